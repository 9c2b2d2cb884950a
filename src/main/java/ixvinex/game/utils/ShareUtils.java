package ixvinex.game.utils;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;

import ixvinex.game.global.Constants;

/**
 * Opens the store: the game's page, or the list of an author's apps.
 */
public class ShareUtils {

	public static void rateApp(Activity activity) {
		// With no app to handle the market scheme, startActivity throws.
		activity.startActivity(new Intent(Intent.ACTION_VIEW,
				Uri.parse("market://details?id=" + Constants.PACKAGE_GAME)));
	}

	public static void searchAppWithAuthor(Context context, String author) {
		context.startActivity(new Intent(Intent.ACTION_VIEW,
				Uri.parse("market://search?q=pub:" + author)));
	}
}

/*
 * Thin static wrappers over the context's default shared preferences: the getters return defValue
 * when the key is absent, and only an int can be written.
 */
package ixvinex.game;

import android.content.Context;
import android.preference.PreferenceManager;

/**
 * Reads and writes the game's settings and records in the default shared preferences.
 */
public class PrefferHelper {

	public static boolean getPreffer(Context context, String key, boolean defValue) {
		return PreferenceManager.getDefaultSharedPreferences(context).getBoolean(key, defValue);
	}

	public static int getPreffer(Context context, String key, int defValue) {
		return PreferenceManager.getDefaultSharedPreferences(context).getInt(key, defValue);
	}

	public static void putPreffer(Context context, String key, int value) {
		// commit writes the value before returning, so a read that follows sees it.
		PreferenceManager.getDefaultSharedPreferences(context).edit().putInt(key, value).commit();
	}
}

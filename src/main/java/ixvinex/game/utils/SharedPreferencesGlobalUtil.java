package ixvinex.game.utils;

import android.content.Context;

/**
 * String settings of the app (ad ids, the config server) in the SharedPreferences file
 * "global_config".
 */
public class SharedPreferencesGlobalUtil {
	private static final String FILE_NAME = "global_config";

	/** The stored value, "" when unset. */
	public static String getValue(Context context, String key) {
		return context.getSharedPreferences(FILE_NAME, Context.MODE_PRIVATE).getString(key, "");
	}

	public static void setValue(Context context, String key, String value) {
		// apply writes to disk in the background; getValue sees the new value at once.
		context.getSharedPreferences(FILE_NAME, Context.MODE_PRIVATE).edit().putString(key, value)
				.apply();
	}
}

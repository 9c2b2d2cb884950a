/*
 * Stand-in for the support library's MultiDex, which no reachable registry serves: the runtimes
 * this project runs on load every dex file themselves, so there is nothing to install.
 */
package android.support.multidex;

import android.content.Context;

public class MultiDex {
	public static void install(Context context) {
	}
}

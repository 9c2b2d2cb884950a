/*
 * Stand-in for the cross-promotion ad library, whose ad service is not rebuilt here: it does
 * nothing with the configuration it is given.
 */
package com.noname.quangcaoads;

import android.app.Activity;

public class QuangCaoSetup {
	public static void setConfig(Activity activity, String appId, String version) {
	}

	public static void initiate(Activity activity) {
	}
}

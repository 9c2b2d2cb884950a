/*
 * Stand-in for the cross-promotion ad library: it only keeps the configuration it is given, as
 * its ad service is not rebuilt here.
 */
package com.noname.quangcaoads;

import android.app.Activity;

public class QuangCaoSetup {
	private static String sAppId;
	private static String sVersion;

	public static void setConfig(Activity activity, String appId, String version) {
		sAppId = appId;
		sVersion = version;
	}

	public static void initiate(Activity activity) {
	}
}

package net.hockeyapp.android;

import android.content.Context;

/**
 * Stand-in for HockeyApp's CrashManager: it logs the check and sends nothing.
 */
public class CrashManager {

	public static void register(Context context, String appIdentifier) {
		// Unlike HockeyApp, it never shows a dialog asking to send reports.
		System.out.println("HockeyApp CrashManager.register(" + appIdentifier + ")");
	}
}

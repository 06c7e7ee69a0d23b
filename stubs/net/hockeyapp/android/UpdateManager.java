package net.hockeyapp.android;

import android.app.Activity;

/**
 * Stand-in for HockeyApp's UpdateManager: it logs the check and asks no service.
 */
public class UpdateManager {

	public static void register(Activity activity, String appIdentifier) {
		// Unlike HockeyApp, no update dialog can ever appear.
		System.out.println("HockeyApp UpdateManager.register(" + appIdentifier + ")");
	}
}

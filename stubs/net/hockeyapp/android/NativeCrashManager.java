package net.hockeyapp.android;

import android.app.Activity;

/**
 * Stand-in for HockeyApp's NativeCrashManager: it logs the call and sends no dump files.
 */
public class NativeCrashManager {

	public static void handleDumpFiles(Activity activity, String identifier) {
		// Dump files stay on disk, unlike the real call.
		System.out.println("HockeyApp NativeCrashManager.handleDumpFiles(" + identifier + ")");
	}
}

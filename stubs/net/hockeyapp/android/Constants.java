package net.hockeyapp.android;

import android.content.Context;

/**
 * Stand-in for HockeyApp's Constants: only the files path that the crash reports use.
 */
public class Constants {
	public static String FILES_PATH = null;

	public static void loadFromContext(Context context) {
		FILES_PATH = context.getFilesDir().getAbsolutePath();
	}
}

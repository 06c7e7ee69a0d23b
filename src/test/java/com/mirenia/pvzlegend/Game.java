/*
 * Test driver for pvzsequel under Robolectric. A static block copies System.out into a buffer that
 * output reads and clear empties. launch grants the manifest's permissions, gives the device an
 * id, starts the server at the meta-data URL and builds the activity, and await pumps the main
 * looper until a marker appears. start, startLoggedOut and startLoggedIn each build on the
 * previous one and clear the output at the end.
 */
package com.mirenia.pvzlegend;

import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.pm.PackageManager;
import android.os.Looper;
import android.provider.Settings;

import com.bw.gamecomb.lite.GcSdkLite;
import com.bw.gamecomb.server.GcServer;
import com.bw.gamecomb.stub.GameCombSDK;
import com.bw.gamecomb.stub.impl.GameCombSDKImpl;

import java.io.ByteArrayOutputStream;
import java.io.OutputStream;
import java.io.PrintStream;
import java.time.Duration;
import java.util.Random;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

/**
 * Starts pvzsequel as an install and the launcher would, with the server stand-in up, and runs the
 * main looper until the output shows what a test waits for. The output is stdout since the last
 * clear(): the native stand-in's calls, the server's requests and answers, and the game's own lines.
 */
final class Game {
	private static final ByteArrayOutputStream output = new ByteArrayOutputStream();

	static {
		final PrintStream console = System.out;
		// Every byte goes both to the real console and to the buffer, and autoflush makes each
		// println reach the buffer at once. This block runs once per JVM, when Game is first used.
		System.setOut(new PrintStream(new OutputStream() {
			public void write(int b) {
				console.write(b);
				output.write(b);
			}

			public void write(byte[] b, int off, int len) {
				console.write(b, off, len);
				output.write(b, off, len);
			}
		}, true));
	}

	private Game() {
	}

	static String serverUrl() throws Exception {
		Application app = RuntimeEnvironment.getApplication();
		return app.getPackageManager().getApplicationInfo(app.getPackageName(), PackageManager.GET_META_DATA)
				.metaData.getString(GcSdkLite.SERVER_URL_KEY);
	}

	/** Installs and launches pvzsequel: created, started and resumed. */
	static ActivityController<pvzsequel> launch() throws Exception {
		Application app = RuntimeEnvironment.getApplication();
		shadowOf(app).grantPermissions(app.getPackageManager()
				.getPackageInfo(app.getPackageName(), PackageManager.GET_PERMISSIONS).requestedPermissions);
		// a device has its own id, which the guest sign-in of the channel stand-in uses
		if (Settings.Secure.getString(app.getContentResolver(), Settings.Secure.ANDROID_ID) == null) {
			Settings.Secure.putString(app.getContentResolver(), Settings.Secure.ANDROID_ID, Long.toHexString(new Random().nextLong()));
		}
		GcServer.start(serverUrl());
		// The output is cleared before the activity is built, so it then holds only the launch's
		// own lines.
		clear();
		return Robolectric.buildActivity(pvzsequel.class).setup();
	}

	/** launch(), then the init flow settles: activation answered, logos shown, channel id given. */
	static ActivityController<pvzsequel> start() throws Exception {
		ActivityController<pvzsequel> game = launch();
		// Each await passes as soon as its text is anywhere in the output, so these three markers
		// may appear in any order.
		await("native getChanelId(");
		await("native startShowLogo()");
		await("onFinished~~~~~~~~~~");
		return game;
	}

	/** start(), then the channel logs out whoever an earlier test left logged in. */
	static ActivityController<pvzsequel> startLoggedOut() throws Exception {
		ActivityController<pvzsequel> game = start();
		((GameCombSDKImpl) GameCombSDK.getInstance()).logout();
		clear();
		return game;
	}

	/** startLoggedOut(), then a login as the native game starts it. */
	static ActivityController<pvzsequel> startLoggedIn() throws Exception {
		ActivityController<pvzsequel> game = startLoggedOut();
		pvzsequel.registerSDK(1);
		await("native goFastEnter(0)");
		clear();
		return game;
	}

	static synchronized void clear() {
		output.reset();
	}

	static String output() {
		return output.toString();
	}

	/** Fails unless out holds the parts in this order. */
	static void assertInOrder(String out, String... parts) {
		int at = -1;
		for (String part : parts) {
			// Searching from at + 1 means each part must start after the previous match. A part
			// that is not found gives -1, which is never greater than at. For example, parts a and
			// b in "ab" give at 0 and then 1.
			int next = out.indexOf(part, at + 1);
			if (next <= at) {
				throw new AssertionError("no \"" + part + "\" after " + at + " in:\n" + out);
			}
			at = next;
		}
	}

	/** Runs the main looper, moving its clock on, until the output holds text; fails after 20 s. */
	static void await(String text) throws InterruptedException {
		// The 20 s limit is real time, while each pass moves the looper's clock on by 100 ms, so a
		// post delayed by 3 s runs after about 30 passes. The 5 ms sleep yields real time to other
		// threads between passes.
		long end = System.currentTimeMillis() + 20000;
		while (!output().contains(text)) {
			if (System.currentTimeMillis() > end) {
				throw new AssertionError("no \"" + text + "\" in:\n" + output());
			}
			shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
			Thread.sleep(5);
		}
	}
}

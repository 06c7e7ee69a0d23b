/*
 * Starts pvzsequel through Game, calls its static bridge methods the way the native side would,
 * and checks the results in printed stdout lines with Game.await, Game.output and
 * Game.assertInOrder. Game.clear drops earlier output, so a later check sees only new lines. Each
 * test begins with Game.start. Robolectric shadows supply the started intents, the telephony ids
 * and the wake lock. One test stops GcServer and restarts it in finally, so the tests after it can
 * still reach the server.
 */
package com.mirenia.pvzlegend;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.PowerManager;
import android.telephony.TelephonyManager;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.ViewGroup;
import android.widget.VideoView;

import com.bw.gamecomb.server.GcServer;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowPowerManager;

@RunWith(RobolectricTestRunner.class)
public class GameTest {

	/**
	 * The version sent decides the answer. Version 1 is below GcServer.LATEST_VERSION 3, so the
	 * server answers code 7 and the native callback gets 1. Version 3 gets code 6 and callback 0.
	 * With the server down, the callback also gets 0.
	 */
	@Test
	public void updateCheckAsksTheServerAndOpensItsUrl() throws Exception {
		pvzsequel game = Game.start().get();
		pvzsequel.updateSDK(new String[] {"1"});
		Game.await("native updateCallback(1)");
		// Built from the same base url the server was started with, so it matches the url field of
		// the code 7 answer.
		String url = Game.serverUrl() + "download/pvzsequel-3.apk";
		// The printed JSON writes each slash as \/, so the expected url is escaped the same way
		// before the search; a/b becomes a\/b.
		assertTrue(Game.output().contains("\"url\":\"" + url.replace("/", "\\/") + "\""));

		// not older: flag 0 and no fields; the url of flag 1 stays
		Game.clear();
		pvzsequel.updateSDK(new String[] {"3"});
		Game.await("native updateCallback(0)");
		assertTrue(Game.output().contains("versionCallback~~~~~~~~~~:{\"flag\":0}"));
		// OpenURL takes no argument, so the url must come from game state; the started intent is
		// read from the activity shadow's queue.
		pvzsequel.OpenURL();
		Intent view = shadowOf(game).getNextStartedActivity();
		assertEquals(Intent.ACTION_VIEW, view.getAction());
		assertEquals(url, view.getDataString());

		Game.clear();
		// With the server stopped the request fails, and a failed check must still report 0, the
		// same as an up-to-date one.
		GcServer.stop();
		try {
			pvzsequel.updateSDK(new String[] {"1"});
			Game.await("native updateCallback(0)");
		} finally {
			// Restarted in finally, so later tests find the server at the same address even if the
			// await throws.
			GcServer.start(Game.serverUrl());
		}
	}

	@Test
	public void backOpensTheExitPopupAndQuits() throws Exception {
		pvzsequel game = Game.start().get();
		Game.clear();
		// Volume keys are left to the system (false). Back is consumed (true) and ends in the quit
		// signal goFastEnter(20).
		assertFalse(game.onKeyDown(KeyEvent.KEYCODE_VOLUME_UP, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_VOLUME_UP)));
		assertTrue(game.onKeyDown(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK)));
		Game.await("native goFastEnter(20)");
		String out = Game.output();
		// Back must reach registerSDK with 4 before the channel is destroyed, and goFastEnter(20)
		// comes last.
		Game.assertInOrder(out, "调用了~registerSDK~~~~~~~~~4~", "channel: onDestroy", "native goFastEnter(20)");
		// Counts matches by splitting. One occurrence inside the text gives two pieces, so the
		// count is 1; a second registerSDK call would make it 2.
		assertEquals(1, out.split("registerSDK").length - 1);
	}

	/**
	 * Plays the intro through the activity that the game starts and returns that activity's
	 * VideoView, the first child of its content view. The built controller goes out through
	 * video[0], so the caller can check whether the activity is finishing. game.playVideo must
	 * start an activity, or the intent is null.
	 */
	private static VideoView playVideo(pvzsequel game, ActivityController<VedioActivity>[] video) {
		game.playVideo();
		Intent intent = shadowOf(game).getNextStartedActivity();
		video[0] = Robolectric.buildActivity(VedioActivity.class, intent).setup();
		ViewGroup content = video[0].get().findViewById(android.R.id.content);
		return (VideoView) content.getChildAt(0);
	}

	@Test
	@SuppressWarnings("unchecked")
	public void introVideoEndsOrIsSkipped() throws Exception {
		pvzsequel game = Game.start().get();
		ActivityController<VedioActivity>[] video = new ActivityController[1];
		VideoView view = playVideo(game, video);
		// getIdentifier gives 0 when no raw resource named intro exists, so the nonzero check
		// proves the video is packaged.
		int raw = game.getResources().getIdentifier("intro", "raw", game.getPackageName());
		assertTrue(raw != 0);
		// The video is addressed by package name and resource id, not by file name.
		assertEquals("android.resource://com.mirenia.pvzlegend/" + raw, shadowOf(view).getVideoURIString());
		// The listener is called by hand with a null player, so the game's handler must not use
		// its MediaPlayer argument.
		shadowOf(view).getOnCompletionListener().onCompletion(null);
		Game.await("native videoFinishedCallback()");
		// Both a natural end and a skip must finish the video activity and notify the native side.
		assertTrue(video[0].get().isFinishing());

		// A second playback starts a new video activity, whose controller replaces video[0].
		view = playVideo(game, video);
		// One touch down at (1, 1) is enough to skip. obtain takes down time, event time, action,
		// x, y and meta state.
		view.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, 1, 1, 0));
		Game.await("native videoSkip()");
		assertTrue(video[0].get().isFinishing());
	}

	@Test
	public void deviceFactsForTheGame() throws Exception {
		Game.start();
		TelephonyManager tm = RuntimeEnvironment.getApplication().getSystemService(TelephonyManager.class);
		// Clearing the static cache forces a fresh read. With no subscriber id the answer is the
		// text null, not a null reference.
		pvzsequel.DeviceIMSI = null;
		assertEquals("null", pvzsequel.getDeviceIMSI());
		shadowOf(tm).setSubscriberId("460001234567890");
		assertEquals("460001234567890", pvzsequel.getDeviceIMSI());
		// A changed subscriber id is not seen: once an IMSI has been read, the first value keeps
		// being returned.
		shadowOf(tm).setSubscriberId("460009999999999");
		assertEquals("460001234567890", pvzsequel.getDeviceIMSI());

		// The id is the device id, a hyphen, then a mac part. With no device id the first part is
		// an underscore, so the text starts with _- and substring(2) leaves the mac part. Setting
		// device id 860000000000001 then gives 860000000000001- followed by that same mac part.
		String mac = pvzsequel.getLogServerDeviceId().substring(2);
		assertTrue(pvzsequel.getLogServerDeviceId().startsWith("_-"));
		shadowOf(tm).setDeviceId("860000000000001");
		assertEquals("860000000000001-" + mac, pvzsequel.getLogServerDeviceId());
	}

	@Test
	public void lifecycleReachesTheSdkWakeLockAnalyticsAndCrashReports() throws Exception {
		ActivityController<pvzsequel> game = Game.start();
		// Game.start leaves the activity resumed, so the channel hooks, the analytics resume and
		// both HockeyApp registrations have already run, in this order.
		Game.assertInOrder(Game.output(), "channel: onStart", "channel: onResume", "TalkingDataGA.onResume(pvzsequel)",
				"HockeyApp CrashManager.register(", "HockeyApp UpdateManager.register(");
		// The lock taken during launch is held while the game runs. It must be released once
		// pause, stop and destroy have all run.
		PowerManager.WakeLock lock = ShadowPowerManager.getLatestWakeLock();
		assertTrue(lock.isHeld());
		Game.clear();
		game.pause().stop().destroy();
		assertFalse(lock.isHeld());
		// On the way down, the channel hears pause before analytics does, then stop and destroy.
		Game.assertInOrder(Game.output(), "channel: onPause", "TalkingDataGA.onPause(pvzsequel)", "channel: onStop",
				"channel: onDestroy");
	}
}

/*
 * Robolectric tests of the account flow as the game drives it through pvzsequel's static entry
 * points: login, failed login, logout, channel account switches and role data. Each test starts
 * the game through Game, triggers a step and waits for a marker in the captured stdout. It then
 * asserts on that text, on the channel implementation's state and on the requests the server
 * logged.
 */
package com.mirenia.pvzlegend;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.provider.Settings;

import com.bw.gamecomb.server.GcServer;
import com.bw.gamecomb.stub.GameCombSDK;
import com.bw.gamecomb.stub.impl.GameCombSDKImpl;

import java.util.Collections;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlertDialog;

@RunWith(RobolectricTestRunner.class)
public class AccountTest {
	/**
	 * Matches a loginSucced line in the output: group 2 is the user name, and groups 3 and 4 are
	 * the numbers around the fixed 1001, which the first test expects to be equal.
	 */
	private static final Pattern LOGIN = Pattern.compile("native loginSucced\\((\\w+), (\\S+), (\\d+), 1001, (\\d+)\\)");

	/**
	 * Replaces the device's ANDROID_ID, from which the guest user name is built, so a1b2c3 logs in
	 * as guest_a1b2c3.
	 */
	private static void device(String androidId) {
		Settings.Secure.putString(RuntimeEnvironment.getApplication().getContentResolver(), Settings.Secure.ANDROID_ID, androidId);
	}

	private static Matcher loginSucced() {
		Matcher m = LOGIN.matcher(Game.output());
		assertTrue(Game.output(), m.find());
		return m;
	}

	/**
	 * GameCombSDK.getInstance is process-wide, so the same channel object serves every test.
	 */
	private static GameCombSDKImpl channel() {
		return (GameCombSDKImpl) GameCombSDK.getInstance();
	}

	@Test
	public void loginSignsInTheDevicesGuestAndTheServersUser() throws Exception {
		Game.startLoggedOut();
		device("a1b2c3");
		pvzsequel.registerSDK(1);
		Game.await("native goFastEnter(0)");
		Matcher m = loginSucced();
		assertEquals("guest_a1b2c3", m.group(2));
		assertEquals(m.group(3), m.group(4));
		assertTrue(Game.output().contains("调用了~registerSDK~~~~~~~~~5~"));

		// the channel logs the user out; registerSDK(3) then logs in again, as the same server user
		channel().logout();
		Game.await("native goFastEnter(10)");
		Game.clear();
		pvzsequel.registerSDK(3);
		Game.await("native goFastEnter(0)");
		// Comparing group 3 with the first login's value shows that the server keeps the same user
		// for the same device.
		assertEquals(m.group(3), loginSucced().group(3));
	}

	@Test
	public void failedLoginTellsTheGameItsStatus() throws Exception {
		Game.startLoggedOut();
		// Stopping the server makes the login request fail. The finally restarts it even if the
		// wait fails, so later tests still find a server.
		GcServer.stop();
		try {
			pvzsequel.registerSDK(2);
			Game.await("native goFastEnter(16)");
		} finally {
			GcServer.start(Game.serverUrl());
		}
		assertTrue(Game.output().contains("logingenericCallback~~~~~~~~~~:{}"));
		assertTrue(Game.output().contains("TDGAMission.onFailed(LoginSDKMission, null)"));
		assertFalse(Game.output().contains("native loginSucced"));
		assertTrue(ShadowAlertDialog.getLatestAlertDialog().isShowing());
		// still logged out: 3 logs in rather than out
		pvzsequel.registerSDK(3);
		Game.await("native goFastEnter(0)");
	}

	@Test
	public void logoutClearsTheLoginAndTearsDownTheSdk() throws Exception {
		Game.startLoggedIn();
		// the activation's answer reaches genericCallback too, but without the marker 3 it keeps the login
		pvzsequel.registerSDK(8);
		Game.await("onFinished~~~~~~~~~~");
		// Marker 12 appears only on logout, so its absence shows that the login survived.
		assertFalse(Game.output().contains("registerSDK~~~~~~~~~12~"));
		pvzsequel.registerSDK(3);
		Game.await("channel: onDestroy");
		assertTrue(Game.output().contains("------------startLogout-------3-------"));
		assertTrue(Game.output().contains("调用了~registerSDK~~~~~~~~~12~"));
		// After logout the channel holds no combined user id.
		assertEquals(null, GameCombSDK.getInstance().getGcUserId());
		Game.clear();
		pvzsequel.registerSDK(3);
		Game.await("native goFastEnter(0)");
		assertTrue(Game.output().contains("..........!islogin...startLogin....3"));
	}

	@Test
	public void channelSwitchLogsTheNewAccountIn() throws Exception {
		ActivityController<pvzsequel> game = Game.startLoggedIn();
		// With a null fourth argument, the user name is built from the channel user id d4e5.
		channel().switchAccount(game.get(), "d4e5", "Guest d4e5", null);
		Game.await("native goFastEnter(0)");
		assertEquals("guest_d4e5", loginSucced().group(2));
		assertTrue(Game.output().contains("setAccountSwitchCallback~~~~~~~~status````~:0"));

		// a channel user id that the server hands back takes over the user name
		Game.clear();
		channel().switchAccount(game.get(), "d4e5", "Guest d4e5", Collections.singletonMap("channelUserId", "f6"));
		Game.await("native goFastEnter(0)");
		assertEquals("guest_f6", loginSucced().group(2));
		assertEquals("f6", GameCombSDK.getInstance().getChannelUserId());
	}

	@Test
	public void roleDataLogsIntoTheGameServerAndIsSubmitted() throws Exception {
		Game.startLoggedOut();
		String[] role = {"role", "r7", "Ann", "12", "3", "Zone 3"};
		pvzsequel.submitSDK(role);
		Game.await("native goFastEnter(0)");
		Game.clear();
		pvzsequel.submitSDK(role);
		Game.await("submitdataresult-->");
		String out = Game.output();
		// The first submitSDK only triggered a login. The second sends gameserverlogin before
		// extend, and the test checks the codes the server returned and the role fields carried in
		// the extend body.
		assertTrue(out, out.contains("server -> {\"code\":10090"));
		assertTrue(out, out.indexOf("server <- gameserverlogin") < out.indexOf("server <- extend"));
		assertTrue(out, out.contains("\"type\":\"role\""));
		assertTrue(out, out.contains("\"roleName\":\"Ann\""));
		assertTrue(out, out.contains("\"zoneId\":\"3\""));
		assertTrue(out, out.contains("submitdataresult--> [ code:  10070  , msg : role saved for guest_"));
	}
}

/*
 * Checks the launch sequence as it appears in printed output, and the failure path when the SDK
 * holds no channel id. The second test clears GameCombSDKBase's private cid by reflection on the
 * shared SDK instance. It must restore that field in finally, because later tests reuse the same
 * instance.
 */
package com.mirenia.pvzlegend;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;

import com.bw.gamecomb.stub.GameCombSDK;
import com.bw.gamecomb.stub.Logo;
import com.bw.gamecomb.stub.impl.GameCombSDKBase;

import java.lang.reflect.Field;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;

@RunWith(RobolectricTestRunner.class)
public class StartTest {

	@Test
	public void startActivatesShowsTheLogosAndGivesTheChannelId() throws Exception {
		pvzsequel game = Game.start().get();
		String out = Game.output();
		// Breakpad is given the app's files dir path.
		assertTrue(out, out.contains("native setUpBreakpad(" + game.getFilesDir().getAbsolutePath() + ")"));
		// Init posts activate with both ids, the server answers 10062, and only then does the init
		// callback print.
		Game.assertInOrder(out, "server <- activate", "server -> {\"code\":10062", "onFinished~~~~~~~~~~");
		// In landscape the company logo comes from its -land file for 2 s, then the channel logo
		// shows for 3 s, and only then is native startShowLogo called.
		Game.assertInOrder(out, "native CombLogo()", "LogoDisplayDialog: company-land.png 2s",
				"LogoDisplayDialog: channel-logo.png 3s", "native startShowLogo()");
		assertTrue(out, out.contains("native getChanelId(1001)"));
		// By the time start returns, the logo dialog is closed.
		assertFalse(pvzsequel.logoDialog.isShowing());

		// portrait has no company-port.png, so the plain names stay, hyphen and all
		List<Logo> logos = GameCombSDK.getInstance().getLogos(null, 1);
		assertEquals("company.png", logos.get(0).assetsName);
		assertEquals("channel-logo.png", logos.get(1).assetsName);
	}

	@Test
	public void initWithoutChannelIdFailsAndTheDialogQuits() throws Exception {
		// init.prop is read once, here; then its cid is taken away
		GameCombSDK.getInstance().getLogos(null, 2);
		// cid is private, so reflection clears it on the shared instance. The finally puts back
		// 1001, the id the other tests expect.
		Field cid = GameCombSDKBase.class.getDeclaredField("cid");
		cid.setAccessible(true);
		cid.set(GameCombSDK.getInstance(), null);
		try {
			Game.launch();
		} finally {
			cid.set(GameCombSDK.getInstance(), "1001");
		}
		AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
		// Init stops before any server request and shows this failure dialog instead.
		assertEquals("初始化失败", shadowOf(dialog).getTitle().toString());
		assertFalse(Game.output().contains("server <- activate"));
		// The positive button quits, which is signalled the same way as the exit popup, by
		// goFastEnter(20).
		dialog.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
		Game.await("native goFastEnter(20)");

		// a login after the failed init gets 2
		pvzsequel.registerSDK(1);
		// Analytics records the login as failed, with no cause.
		Game.await("native goFastEnter(2)");
		assertTrue(Game.output().contains("TDGAMission.onFailed(LoginSDKMission, null)"));
	}
}

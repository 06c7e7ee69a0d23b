/*
 * Covers the game's two payment paths: the channel payment, which posts to GcServer, and the SMS
 * plugin, which is registered by name. Payments go through pvzsequel's static bridge methods with
 * a seven-item array and are checked in printed output. The paid flags of GcServer and
 * SmsPaymentPlugin are static, so each test that sets one resets it in finally. The tests start
 * logged out, so the first payment meets the signed-out case.
 */
package com.mirenia.pvzlegend;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import com.bw.gamecomb.plugin.sms.SmsPaymentPlugin;
import com.bw.gamecomb.server.GcServer;
import com.bw.gamecomb.stub.Callback;
import com.bw.gamecomb.stub.GameCombSDK;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class PaymentTest {

	@Test
	public void paymentGoesThroughTheChannelToTheServer() throws Exception {
		pvzsequel game = Game.startLoggedOut().get();
		// logged out, the payment starts a login instead
		pvzsequel.submitpaySDK(new String[] {"s1", "r9", "Gem", "6", "a", "b", "c"});
		// The guest sign-in finishes with 0 at once, and no pay request reaches the server.
		Game.await("native goFastEnter(0)");
		assertFalse(Game.output().contains("server <- pay"));

		Game.clear();
		// Now signed in, the same payment goes to the server. Item 3 is the price in yuan, so 6
		// gives consumeValue 600. Item 2 is the product name. The channel id 1001 followed by
		// items 0, 1, 4, 5 and 6 makes extraData 1001,s1,r9,a,b,c.
		pvzsequel.submitpaySDK(new String[] {"s1", "r9", "Gem", "6", "a", "b", "c"});
		Game.await("payCallback  status");
		String out = Game.output();
		assertTrue(out, out.contains("\"consumeValue\":600"));
		assertTrue(out, out.contains("\"extraData\":\"1001,s1,r9,a,b,c\""));
		assertTrue(out, out.contains("\"productName\":\"Gem\""));
		// The server's unpaid code is not 0, so the game is told the payment failed.
		assertTrue(out, out.contains("native payFailed()"));

		Game.clear();
		// With the paid flag set, the server answers 10031, which the channel turns into status 0;
		// 30 yuan gives 3000.
		GcServer.setPaid(true);
		try {
			pvzsequel.submitpaySDK(new String[] {"s2", "r9", "Gold pack", "30", "x", "y", "z"});
			Game.await("payCallback  status");
		} finally {
			// Reset in finally because the flag is static and would make later payments succeed.
			GcServer.setPaid(false);
		}
		out = Game.output();
		assertTrue(out, out.contains("\"consumeValue\":3000"));
		assertTrue(out, out.contains("payCallback  status~~~~~~~~~~0"));
		assertFalse(out, out.contains("native payFailed()"));

		// a fraction of a yuan is charged in fen, not dropped
		Game.clear();
		// Calls the SDK directly with a float price, bypassing the game's string array. The
		// callback prints a marker line so that await has something to wait for.
		GameCombSDK.getInstance().startPayment(game, 6.99f, "Gem", "s1", "x", new Callback() {
			public void onFinished(int status, String message, String data) {
				System.out.println("fraction status " + status);
			}
		});
		Game.await("fraction status");
		assertTrue(Game.output(), Game.output().contains("\"consumeValue\":699"));
	}

	@Test
	public void smsPaymentRegistersByItsName() throws Exception {
		Game.startLoggedOut();
		// Upper-case SMS registers the same plugin that lower-case sms does in the next test, so
		// the name is matched without regard to case.
		pvzsequel.MsgPaymentSDK("SMS");
		Game.await("msgPaymentCallback onFinished");
		// In the plugin's print order: game id 127, channel id 1001, orientation 2, server id 0,
		// language zh-cn, test mode off, then the props read for the plugin.
		assertTrue(Game.output().contains("SmsPaymentPlugin.init(127, 1001, 2, 0, zh-cn, false, {appKey=sms-demo-key})"));
		assertTrue(pvzsequel.getSmsCanPay());

		Game.clear();
		// An unknown name gives status 9 and clears the can-pay flag that SMS had set.
		pvzsequel.MsgPaymentSDK("nosuchpay");
		Game.await("msgPaymentCallback onFinished");
		assertTrue(Game.output().contains("status:9"));
		assertFalse(pvzsequel.getSmsCanPay());
	}

	@Test
	public void smsPaymentPaysThroughThePlugin() throws Exception {
		Game.startLoggedOut();
		pvzsequel.MsgPaymentSDK("sms");
		// logged out, the SDK answers 3
		pvzsequel.startMsgPay(new String[] {"s1", "r9", "Gem", "6", "a", "b", "c"});
		Game.await("native payFailed()");
		assertTrue(Game.output().contains("payCallback  status~~~~~~~~~~3"));

		// registerSDK(1) signs the guest in; its goFastEnter(0) marks the login as done before the
		// next payment.
		pvzsequel.registerSDK(1);
		Game.await("native goFastEnter(0)");
		Game.clear();
		pvzsequel.startMsgPay(new String[] {"s1", "r9", "Gem", "6", "a", "b", "c"});
		Game.await("native payFailed()");
		// The plugin prints the price as 6 with no decimal point, so the int overload is used, in
		// yuan rather than fen. The search starts at the comma to skip the user name.
		assertTrue(Game.output().contains(", 6, Gem, s1, 1001,s1,r9,a,b,c): unpaid"));

		Game.clear();
		SmsPaymentPlugin.setPaid(true);
		try {
			pvzsequel.startMsgPay(new String[] {"s3", "r9", "Coins", "12", "a", "b", "c"});
			Game.await("payCallback  status");
		} finally {
			// Reset in finally because the plugin's paid flag is static.
			SmsPaymentPlugin.setPaid(false);
		}
		// Status 0 from the plugin means the game never calls payFailed.
		assertTrue(Game.output().contains(", 12, Coins, s3, 1001,s3,r9,a,b,c): paid"));
		assertFalse(Game.output().contains("native payFailed()"));
	}
}

package com.bw.gamecomb.plugin.sms;

import android.app.Activity;

import com.bw.gamecomb.stub.Callback;
import com.bw.gamecomb.stub.impl.LoginInfo;
import com.bw.gamecomb.stub.impl.PaymentPlugin;

import java.util.Map;

/**
 * Billing stand-in for the SMS payment plugin, registered as plugin.payment.sms. It pays nothing: a
 * payment answers unpaid unless a test's own call to setPaid(true) says otherwise.
 */
public class SmsPaymentPlugin extends PaymentPlugin {
    private static boolean paid = false;

    public static void setPaid(boolean value) {
        paid = value;
    }

    @Override
    public void init(Activity activity, String gameId, String channelId, int orientation, int serverId,
                     String language, boolean testMode, Map<String, String> props, Callback callback) {
        System.out.println("SmsPaymentPlugin.init(" + gameId + ", " + channelId + ", " + orientation + ", "
                + serverId + ", " + language + ", " + testMode + ", " + props + ")");
        // Init succeeds at once, using neither the activity nor the props.
        callback.onFinished(0, null, null);
    }

    @Override
    public void startPayment(LoginInfo loginInfo, Activity activity, float money, String productName,
                             String serverZone, String extraInfo, Callback callback) {
        pay(loginInfo, money, productName, serverZone, extraInfo, callback);
    }

    @Override
    public void startPayment(LoginInfo loginInfo, Activity activity, int money, String productName,
                             String serverZone, String extraInfo, Callback callback) {
        pay(loginInfo, money, productName, serverZone, extraInfo, callback);
    }

    private void pay(LoginInfo loginInfo, Number money, String productName, String serverZone, String extraInfo,
                     Callback callback) {
        System.out.println("SmsPaymentPlugin.startPayment(" + loginInfo.gcUserName + ", " + money + ", "
                + productName + ", " + serverZone + ", " + extraInfo + "): " + (paid ? "paid" : "unpaid"));
        // Unpaid gives status 1. No SMS is sent. Money prints as 6 from the int overload and as
        // 6.0 from the float one.
        callback.onFinished(paid ? 0 : 1, paid ? "paid" : "unpaid", null);
    }
}

package com.bw.gamecomb.stub.impl;

import android.app.Activity;
import android.provider.Settings;

import com.bw.gamecomb.lite.task.BwPayTask;
import com.bw.gamecomb.stub.Callback;

import java.util.Map;

/**
 * Stand-in for the distribution channel (its sign-in and billing SDK) behind GameCombSDKBase. Its init
 * succeeds when the SDK holds its ids, its sign-in signs in a guest account of this device, and its
 * payment goes through the SDK's own performGcPayment. logout() and switchAccount() act as the
 * channel's own account UI would.
 */
public class GameCombSDKImpl extends GameCombSDKBase {

    @Override
    protected void doInit(Activity activity, String gameKey, String channelId, int orientation, int serverId,
                          String language, boolean testMode, Map<String, String> extraProps, Callback callback) {
        // Notifies 0 only when isInited returns true; every other argument goes unused.
        if (isInited(callback)) {
            notifyFinished(callback, 0, null, null);
        }
    }

    @Override
    protected String getChannelType() {
        return "guest";
    }

    @Override
    protected void doStartChannelLogin(Activity activity, LoginResultNotifier channelLoginCallback,
                                       Map<String, String> outExtra) {
        // Signs in at once with ANDROID_ID as the user id, with no channel UI, and always reports
        // 0.
        final String userId = Settings.Secure.getString(activity.getContentResolver(), Settings.Secure.ANDROID_ID);
        final String userName = "Guest " + userId;
        System.out.println("channel: guest sign-in " + userId);
        outExtra.put("channelUserName", userName);
        channelLoginCallback.notifyLoginResult(0, null, userId, userName);
    }

    @Override
    protected void doStartPayment(Activity activity, int money, String productName, String serverZone,
                                  String reserved, Callback callback) {
        pay(activity, money, productName, serverZone, reserved, callback);
    }

    @Override
    protected void doStartPayment(Activity activity, float money, String productName, String serverZone,
                                  String reserved, Callback callback) {
        pay(activity, money, productName, serverZone, reserved, callback);
    }

    private void pay(Activity activity, double money, String productName, String serverZone, String reserved,
                     final Callback callback) {
        performGcPayment(activity, "guest", money, productName, serverZone, reserved, null,
                new BwPayTask.PayTaskListener() {
                    @Override
                    public void onFinished(int result, String message) {
                        // The server answers 10031 for a paid order.
                        notifyFinished(callback, (result == 10031) ? 0 : result, message, null);
                    }
                });
    }

    /** The user logs out in the channel's own UI. */
    public void logout() {
        notifyLogout();
    }

    /** The user switches to another channel account in the channel's own UI. */
    public void switchAccount(Activity activity, String userId, String userName, Map<String, String> info) {
        notifyAccountSwitch(activity, userId, userName, info);
    }

    @Override
    public void onResume(Activity activity) {
        System.out.println("channel: onResume");
    }

    @Override
    public void onPause(Activity activity) {
        System.out.println("channel: onPause");
    }

    @Override
    public void onStart(Activity activity) {
        System.out.println("channel: onStart");
    }

    @Override
    public void onStop(Activity activity) {
        System.out.println("channel: onStop");
    }

    @Override
    public void onDestroy(Activity activity) {
        System.out.println("channel: onDestroy");
    }
}

/*
 * Declares the whole client SDK surface the game calls: lifecycle forwarding, login, logout,
 * payment, activation, update, logos, floating view and extra data, with results returned through
 * Callback. The abstract class itself only holds the singleton. All behaviour comes from the
 * implementation that getInstance loads by a fixed class name, so callers depend on this type
 * alone.
 */
package com.bw.gamecomb.stub;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;

import java.util.List;

/**
 * 融合客户端SDK对外接口。
 */
public abstract class GameCombSDK {

    private static GameCombSDK instance;

    /**
     * 获取渠道实现的唯一实例。渠道实现按类名加载。
     */
    public static synchronized GameCombSDK getInstance() {
        // The implementation is created once through its accessible no-argument constructor. If
        // the class is missing, cannot be instantiated or is not a GameCombSDK, the cause is
        // wrapped in IllegalStateException and instance stays null, so the next call tries again.
        if (instance == null) {
            try {
                instance = (GameCombSDK) Class.forName("com.bw.gamecomb.stub.impl.GameCombSDKImpl").newInstance();
            } catch (Exception e) {
                throw new IllegalStateException("No channel implementation.", e);
            }
        }
        return instance;
    }

    public abstract String getChannelId();

    public abstract String getChannelUserId();

    public abstract String getChannelUserName();

    public abstract String getGameId();

    public abstract String getGcUserId();

    public abstract String getGcUserName();

    public abstract List<Logo> getLogos();

    public abstract List<Logo> getLogos(Activity activity, int screenOrientation);

    public abstract int getOrientation();

    public abstract void hideFloatingView(Activity activity);

    public abstract void init(Activity activity, String gameKey, int screenOrientation,
                              int serverId, String lang, Callback callback);

    public abstract void initExtraPayment(String paymentId, Activity activity, Callback callback);

    public abstract void onActivityResult(Activity activity, int requestCode, int resultCode, Intent data);

    public abstract void onCreate(Activity activity);

    public abstract void onDestroy(Activity activity);

    public abstract void onNewIntent(Activity activity, Intent intent);

    public abstract void onPause(Activity activity);

    public abstract void onResume(Activity activity);

    public abstract void onStart(Activity activity);

    public abstract void onStop(Activity activity);

    public abstract void openExitPopup(Activity activity, Callback callback);

    public abstract void openForum(Activity activity, Callback callback);

    public abstract void openMemberCenter(Activity activity, Callback callback);

    public abstract void setAccountSwitchCallback(Callback callback);

    public abstract void setLogoutCallback(Callback logoutCallback);

    public abstract void showFloatingView(Activity activity);

    public abstract void startActivation(Context context, Callback callback);

    public abstract void startGameServerLogin(Context context, String serverId, Callback callback);

    public abstract void startLogin(Activity activity, Callback callback);

    public abstract void startLogout(Activity activity, Callback callback);

    /**
     * The four startPayment overloads differ only in whether a payment method is named and whether
     * money is a float or an int. Java picks one by the static argument types, so passing 6
     * selects an int version and 6f a float one.
     */
    public abstract void startPayment(Activity activity, float money, String productName,
                                      String serverZone, String reserved, Callback callback);

    public abstract void startPayment(Activity activity, int money, String productName,
                                      String serverZone, String reserved, Callback callback);

    public abstract void startPayment(String paymentMethod, Activity activity, float money,
                                      String productName, String serverZone, String extraInfo, Callback callback);

    public abstract void startPayment(String paymentMethod, Activity activity, int money,
                                      String productName, String serverZone, String extraInfo, Callback callback);

    public abstract void startUpdate(Activity activity, String currentVc, Callback callback);

    /**
     * submitExtendData returns nothing and takes no callback, so its outcome is not visible to the
     * caller through this interface.
     */
    public abstract void submitExtendData(String type, String data);
}

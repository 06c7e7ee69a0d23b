/*
 * Reads init.prop from the classpath assets into the game and channel ids, test mode, logos,
 * payment plugin options and extra properties, then initializes GcSdkLite and hands off to a
 * subclass's doInit. Login runs in two stages: the subclass's channel login reports through
 * DefaultLoginResultNotifier, which stores the channel user and posts GcLoginRunnable to the UI
 * thread, where BwLoginTask sets the combined user id and name. Most public calls first pass
 * isInited or isLogin, which report code 2 or 3 to the callback on failure, then start a task, a
 * do* hook or a payment plugin that is loaded by name and cached. The default hooks do little:
 * logout reports success and both payment hooks report 32.
 */
package com.bw.gamecomb.stub.impl;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.util.Log;
import android.view.Display;
import android.view.WindowManager;

import com.bw.gamecomb.lite.GcSdkLite;
import com.bw.gamecomb.lite.remote.PaymentInfo;
import com.bw.gamecomb.lite.task.BwActivationTask;
import com.bw.gamecomb.lite.task.BwExtendDataTask;
import com.bw.gamecomb.lite.task.BwGameServerLoginTask;
import com.bw.gamecomb.lite.task.BwLoginTask;
import com.bw.gamecomb.lite.task.BwPayTask;
import com.bw.gamecomb.lite.task.BwUpdateTask;
import com.bw.gamecomb.stub.Callback;
import com.bw.gamecomb.stub.GameCombSDK;
import com.bw.gamecomb.stub.Logo;

import java.io.BufferedReader;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.net.URL;
import java.util.Arrays;
import java.util.Enumeration;
import java.util.HashMap;
import java.util.Hashtable;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Properties;
import java.util.Vector;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 融合客户端SDK对外客户端实现类。
 */
public abstract class GameCombSDKBase extends GameCombSDK {

    /**
     * 通道登录回调通知方法接口。
     */
    public interface LoginResultNotifier {

        /**
         * 通知登录结果。
         *
         * @param code       登录结果返回码。
         * @param message    登录结果返回消息。
         * @param userId     通道用户ID。
         * @param userName   通道用户名。
         */
        public void notifyLoginResult(int code, String message,
                                      String userId, String userName);
    }

    /** 游戏ID */
    protected String gid;

    /** 渠道ID */
    protected String cid;

    /** 融合用户ID */
    protected String gcUserId;

    /** 融合用户名 */
    protected String gcUserName;

    /** 通道用户ID */
    protected String channelUserId;

    /** 通道用户名 */
    protected String channelUserName;

    /** 屏幕方向。默认是: 0（按屏幕尺寸判断）。 */
    protected int orientation = 0;
    /**
     * Set only by init, to the activity it receives. getLogos falls back to it when no activity is
     * given, and submitExtendData hands it to its task, so it is null until init runs.
     */
    private Context appContext;
    /**
     * Invoked by notifyLogout after the user fields are cleared. It may stay null, which that
     * method checks.
     */
    private Callback logoutCallback = null;
    /**
     * Receives the outcome of notifyAccountSwitch through the normal login path. If it is null,
     * notifyFinished simply drops the result.
     */
    private Callback accountSwitchCallback = null;
    /**
     * True only when init.prop sets testmode to "yes" or "true", in any case. It is passed to
     * GcSdkLite.init, doInit and plugins. isTestMode asks GcSdkLite instead of reading this field.
     */
    private boolean testMode = false;
    /**
     * Becomes true only after init.prop has been read to the end. After a failed load, each later
     * init or getLogos call tries again.
     */
    private boolean initLoaded = false;
    private Display display = null;

    /**
     * Holds init.prop entries that match no known key, with an "attr." prefix stripped. It is
     * handed to doInit as the extra options.
     */
    private final Hashtable<String, String> extraProps = new Hashtable<String, String>();
    /**
     * Logos in sorted key order, each with its base asset name. getLogos hands out oriented copies
     * and never these objects.
     */
    private final Vector<Logo> logos = new Vector<Logo>();
    /**
     * Maps the text after "plugin." to its value, keeping the key's original case.
     * initExtraPayment filters it by payment id.
     */
    private final Hashtable<String, String> pluginProps = new Hashtable<String, String>();
    /**
     * Keyed by the payment id as passed to loadPlugin. Only plugins that load successfully are
     * stored, so a failed name is retried on each call.
     */
    private final Hashtable<String, BasePlugin> pluginCache = new Hashtable<String, BasePlugin>();

    /**
     * 解析方向资源名。
     *
     * @param resName        资源名。
     * @param orientation    方向。
     *                       <p>含: default/port/land</p>
     *
     * @return  解析后的资源名。
     */
    private String resolveOrientedAsset(String resName, String orientation) {
        // Only a dot after the first character counts as an extension split. "logo.png" with
        // "land" becomes "logo-land.png" if that asset exists, and otherwise stays "logo.png". A
        // name without a dot, or with orientation "default", is returned unchanged.
        int pos;
        if ((pos = resName.lastIndexOf(".")) > 0) {
            if (!"default".equals(orientation)) {
                String orientedName = resName.substring(0, pos) + "-" + orientation + "." + resName.substring(pos + 1);
                if (hasAsset(orientedName)) resName = orientedName;
            }
        }
        return resName;
    }

    /**
     * 获取Android的上下文。
     *
     * @return 上下文。
     */
    private Context getAppContext() {
        return appContext;
    }

    /**
     * 判断指定名字的资源是否存在。
     *
     * @param assetName    资源名。
     *
     * @return  true: 表示存在。
     */
    private boolean hasAsset(final String assetName) {
        boolean hasAsset = false;
        try {
            // The lookup goes through the class loader with an absolute path, so it finds only
            // assets packaged on the classpath. Any exception counts as absent.
            URL url = getClass().getResource("/assets/" + assetName);
            hasAsset = url != null;
        } catch (Exception ignored) {
        }
        return hasAsset;
    }

    /**
     * 加载支付插件。
     *
     * @param name    支付方式名称。
     *
     * @return  支付插件实例。
     */
    BasePlugin loadPlugin(String name) {
        BasePlugin plugin;
        // A cached plugin is returned without reading the resource again.
        if (pluginCache.containsKey(name)) {
            plugin = pluginCache.get(name);
        } else {
            String pluginName = null;
            try {
                // The first line of the classpath resource plugin.payment.<name> is taken as a
                // fully qualified class name. If the resource is missing, the null stream makes
                // the InputStreamReader constructor throw, which is caught, so pluginName stays
                // null and null is returned.
                BufferedReader reader = new BufferedReader(
                        new InputStreamReader(
                                GameCombSDK.class.getResourceAsStream("/com/bw/gamecomb/stub/impl/plugin.payment." + name)));
                pluginName = reader.readLine();
                reader.close();
            } catch (Exception ignored) {
            }
            if (pluginName != null) {
                plugin = null;
                try {
                    Log.i("GCSDK", "Will load plugin " + pluginName);
                    // The class needs a public no-argument constructor and must be a BasePlugin.
                    // Otherwise the exception is printed, plugin stays null and nothing is cached.
                    final Class pluginClass = Class.forName(pluginName);
                    plugin = (BasePlugin) pluginClass.newInstance();
                    pluginCache.put(name, plugin);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            } else {
                plugin = null;
            }
        }
        return plugin;
    }

    /**
     * 加载init.prop配置。
     */
    synchronized void loadInitProperties() {
        // Synchronized, so that concurrent init and getLogos calls don't parse the file twice at
        // once. Every failure, including a missing file (a null stream), ends in the catch below
        // with initLoaded still false.
        try {
            Properties props = new Properties();
            final InputStream in = getClass().getResourceAsStream("/assets/init.prop");
            try {
                props.load(in);
            } finally {
                in.close();
            }
            final Enumeration<?> keys = props.keys();
            final Vector<String> logoList = new Vector<String>();
            while (keys.hasMoreElements()) {
                final String originalKey = keys.nextElement().toString();
                // Keys are matched in lower case, so "GID" and "gid" both set gid. Stored keys and
                // logo entries keep the original spelling.
                final String key = originalKey.toLowerCase();
                final String value = props.getProperty(originalKey, "").trim();
                if (key.equals("testmode")) {
                    testMode = (value.equalsIgnoreCase("yes") || value.equalsIgnoreCase("true"));
                } else if (key.equals("gid")) {
                    gid = value;
                } else if (key.equals("cid")) {
                    cid = value;
                } else if (key.startsWith("logo")) {
                    // Any key starting with "logo" qualifies. Sorting later is on the whole
                    // "key-value" string, which is a text order, so "logo10" comes before "logo2".
                    logoList.add(originalKey + "-" + value);
                } else if (key.startsWith("plugin.")) {
                    // The plugin id keeps its original case. initExtraPayment matches it against a
                    // lowercased payment id, ignoring its case.
                    final String pluginId = originalKey.substring(7);
                    pluginProps.put(pluginId, value);
                } else {
                    // Keys "attr.x" and "x" both end up as "x". Whichever the Properties
                    // enumeration yields last wins, and that order is not defined.
                    if (key.startsWith("attr.")) {
                        extraProps.put(originalKey.substring(5), value);
                    } else {
                        extraProps.put(originalKey, value);
                    }
                }
            }
            if (!logoList.isEmpty()) {
                final String[] logoArray = logoList.toArray(new String[logoList.size()]);
                Arrays.sort(logoArray);
                for (final String logoItem : logoArray) {
                    // Each entry is "key-value". All after the first "-" is the value, so the value
                    // may hold hyphens but the key may not. "splash.png,5" gives asset splash.png
                    // shown 5 seconds. With no comma it is shown 3 seconds.
                    final String[] logoPair = logoItem.split("[-]", 2)[1].split(",");
                    final Logo logo = new Logo();
                    logo.assetsName = logoPair[0];
                    // Only the whole value was trimmed, so "splash.png, 5" hands " 5" to
                    // Integer.valueOf. That throws, lands in the catch below and leaves initLoaded
                    // false.
                    logo.visibleSeconds = (logoPair.length > 1 ? Integer.valueOf(logoPair[1]) : 3);
                    logos.add(logo);
                }
            }
            // Reached only when every entry, logo parsing included, succeeded.
            initLoaded = true;
        } catch (Exception e) {
            Log.w("GCSDK", "Error occurred while loading <init.prop>.", e);
        }
    }

    /**
     * 初始化。
     *
     * @param activity    Activity上下文。
     * @param gameKey     游戏ID。
     * @param channelId   渠道编号。
     * @param orientation 屏幕方向。
     * @param serverId    游戏服务器编号。
     * @param language    指定游戏语言。
     * @param testMode    是否测试模式。
     * @param extraProps  其它配置选项。
     * @param callback    回调。
     */
    protected abstract void doInit(Activity activity,
                                   String gameKey, String channelId,
                                   int orientation, int serverId, String language,
                                   boolean testMode, Map<String, String> extraProps, Callback callback);

    /**
     * 注销登录。默认实现直接回成功。
     *
     * @param activity   当前Activity。
     */
    protected void doLogout(final Activity activity, final Callback callback) {
        if (callback != null) callback.onFinished(0, null, null);
    }

    /**
     * 启动登录。必须先完成初始化并且在主线程中调用。
     *
     * @param activity            当前Activity。
     * @param channelLoginCallback 渠道登录回调通知。
     * @param outExtra            自定义信息。
     */
    protected void doStartChannelLogin(final Activity activity,
                                       final LoginResultNotifier channelLoginCallback,
                                       final Map<String, String> outExtra) {
        /** Do Nothing by default. **/
    }

    /**
     * 启动登录。必须先完成初始化并且在主线程中调用。
     *
     * @param activity  当前Activity。
     * @param callback  回调。
     */
    protected void doStartLogin(final Activity activity, final Callback callback) {
        Log.i("GCSDK", "start doStartLogin");
        // The same map goes to the subclass's channel login and to the notifier. Whatever the
        // subclass puts into it reaches BwLoginTask as extra data. Being a Hashtable, it rejects
        // null keys and values.
        final Hashtable<String, String> outExtra = new Hashtable<String, String>();
        /** 启动登录。 **/
        doStartChannelLogin(activity, new DefaultLoginResultNotifier(activity, callback, outExtra), outExtra);
    }

    /**
     * 启动支付。必须先完成初始化并且在主线程中调用。
     *
     * @param activity     当前Activity。
     * @param money        支付金额。单位为元。
     * @param productName  商品名称。必须。
     * @param serverZone   游戏服务器分区。
     * @param reserved     保留参数。
     * @param callback     回调。
     */
    protected void doStartPayment(final Activity activity,
                                  final float money,
                                  final String productName, final String serverZone,
                                  final String reserved, final Callback callback) {
        // A whole amount goes on to the int overload. That one can't carry a fraction, so a
        // fractional amount gets the same 32 as the int default instead of a short charge.
        if (money == (int) money) {
            doStartPayment(activity, (int) money, productName, serverZone, reserved, callback);
        } else {
            notifyFinished(callback, 32, null, null);
        }
    }

    /**
     * 启动支付。必须先完成初始化并且在主线程中调用。
     *
     * @param activity     当前Activity。
     * @param money        支付金额。单位为元。
     * @param productName  商品名称。必须。
     * @param serverZone   游戏服务器分区。
     * @param reserved     保留参数。
     * @param callback     回调。
     */
    protected void doStartPayment(final Activity activity,
                                  final int money,
                                  final String productName, final String serverZone,
                                  final String reserved, final Callback callback) {
        notifyFinished(callback, 32, null, null);
    }

    @Override
    public String getChannelId() {
        // Comes from GcSdkLite rather than from the cid field read from init.prop.
        return GcSdkLite.getInstance().getChannelId();
    }

    /**
     * 获取渠道类型。
     *
     * <p><b>NOTE:</b> 注意本方法与getChannelId方法含义不同。</p>
     *
     * @return  渠道类型。
     */
    protected String getChannelType() {
        // With this default, DefaultLoginResultNotifier builds user names such as "null_12345",
        // because string concatenation turns null into "null". Subclasses return their own type to
        // get a real prefix.
        return null;
    }

    /**
     * 获取通道用户ID。
     */
    @Override
    public String getChannelUserId() {
        return channelUserId;
    }

    /**
     * 获取通道用户名。
     */
    @Override
    public String getChannelUserName() {
        return channelUserName;
    }

    @Override
    public String getGameId() {
        return GcSdkLite.getInstance().getGameId();
    }

    @Override
    public String getGcUserId() {
        return gcUserId;
    }

    @Override
    public String getGcUserName() {
        return gcUserName;
    }

    public String getLang() {
        return GcSdkLite.getInstance().getLanguage();
    }

    @Override
    public List<Logo> getLogos() {
        // The pair null and -1 is the signal that makes the two-argument version fall back to
        // appContext and the stored orientation.
        return getLogos(null, -1);
    }

    @Override
    public List<Logo> getLogos(Activity activity, int screenOrientation) {
        Log.i("GCSDK", "start getLogos");
        if (!initLoaded) loadInitProperties();
        String orientation = "";
        Context context = activity;
        // The fallback applies only when both values are missing. With a null activity and
        // orientation 0, getSystemService throws, the error is logged and orientation stays "".
        // resolveOrientedAsset then looks for names like "logo-.png".
        if (activity == null && screenOrientation == -1) {
            if (getAppContext() != null) {
                context = getAppContext();
            }
            screenOrientation = this.orientation;
        }
        /** 0: 按屏幕尺寸判断方向；2: 横屏；其它: 竖屏。 **/
        if (screenOrientation == 0) {
            try {
                final WindowManager wm = (WindowManager) context.getSystemService(Context.WINDOW_SERVICE);
                if (null != wm) {
                    display = wm.getDefaultDisplay();
                    // A square display counts as portrait, because only a strictly wider display
                    // gives "land".
                    orientation = (display.getWidth() > display.getHeight()) ? "land" : "port";
                } else {
                    orientation = "default";
                }
            } catch (Exception e) {
                Log.w("GCSDK", "Error occurred while fetch Display.", e);
            }
        } else {
            orientation = (screenOrientation == 2) ? "land" : "port";
        }
        Log.i("GCSDK", "Screen orientation: " + orientation);
        final Vector<Logo> retVal = new Vector<Logo>();
        // A fresh copy is returned on each call, so callers can change the list without touching
        // the loaded logos, and each call resolves orientation again.
        for (final Logo logo : logos) {
            final Logo copy = new Logo();
            copy.visibleSeconds = logo.visibleSeconds;
            copy.assetsName = resolveOrientedAsset(logo.assetsName, orientation);
            Log.i("GCSDK","getLogos: "+copy.assetsName);
            retVal.add(copy);
        }
        return retVal;
    }

    @Override
    public int getOrientation() {
        return orientation;
    }

    public int getServerId() {
        return GcSdkLite.getInstance().getServerId();
    }

    @Override
    public void hideFloatingView(Activity activity) {
    }

    /**
     * 初始化。
     *
     * @param activity       Activity上下文。
     * @param gameKey        游戏ID。
     * @param screenOrientation 屏幕方向。
     * @param serverId       游戏服务器编号。
     * @param lang           指定游戏语言。
     * @param callback       回调。
     */
    @Override
    public final void init(Activity activity, String gameKey, int screenOrientation,
                           int serverId, String lang, Callback callback) {
        Log.i("GCSDK", "start init");
        this.appContext = activity;
        // Stored so that getLogos() and plugins use the same orientation code: 0 means decide by
        // display size, 2 is landscape, anything else is portrait.
        this.orientation = screenOrientation;
        // init.prop must be read before the next line, because a gid from the file takes
        // precedence over the gameKey argument. cid comes only from the file.
        if (!initLoaded) loadInitProperties();
        if (gid == null) gid = gameKey;
        try {
            // GcSdkLite is set up before doInit, so the subclass and later isInited checks see its
            // ids. An exception here is only logged, and this method itself reports nothing to
            // callback.
            GcSdkLite.getInstance().init(activity, gid, cid, testMode);
            GcSdkLite.getInstance().setLocale(serverId, lang);
            doInit(activity, gid, cid, screenOrientation, serverId, lang, testMode, extraProps, callback);
        } catch (Exception e) {
            Log.w("GCSDK", "Error occurred while perform INIT.", e);
        }
        Log.i("GCSDK", "init finish");
    }

    @Override
    public void initExtraPayment(String paymentId, Activity activity, Callback callback) {
        /** 必须先进行初始化。 **/
        if (!isInited(callback))
            return;
        // Lower case makes lookups case-insensitive. "AliPay" and "alipay" share one cache entry
        // and one resource name.
        final String payId = paymentId.toLowerCase();
        final BasePlugin plugin = loadPlugin(payId);
        if (plugin == null) {
            notifyFinished(callback, 9, null, null);
            return;
        }
        final String pluginPropsPrefix = payId + ".";
        final int pluginPropsLen = pluginPropsPrefix.length();
        final Hashtable<String, String> pluginOptions = new Hashtable<String, String>();
        for (final String pluginProp : pluginProps.keySet()) {
            // Keys from "plugin." entries are matched case-insensitively against "<payId>.". The
            // rest of the key keeps its case. For example, "plugin.Alipay.appKey=k" reaches the
            // plugin as option appKey=k.
            if (pluginProp.toLowerCase().startsWith(pluginPropsPrefix)) {
                pluginOptions.put(pluginProp.substring(pluginPropsLen), pluginProps.get(pluginProp));
            }
        }
        // Plugins receive the same gid, cid, orientation and test mode that doInit received, plus
        // the server id and language now held by GcSdkLite.
        plugin.init(activity, gid, cid, orientation, getServerId(), getLang(), testMode, pluginOptions, callback);
    }

    /**
     * Clears all four user fields, so isLogin fails until a new login completes.
     */
    protected void internalLogout() {
        gcUserId = null;
        gcUserName = null;
        channelUserId = null;
        channelUserName = null;
    }

    /**
     * 检查SDK是否已被初始化。
     *
     * @param callback    回调。
     *
     * @return  true: 则表示已被初始化。
     */
    protected final boolean isInited(final Callback callback) {
        final GcSdkLite gcSdkCfg = GcSdkLite.getInstance();
        final String channelId = gcSdkCfg.getChannelId();
        final String gameKey = gcSdkCfg.getGameId();
        // Code 2 means not initialized. Both ids must be present in GcSdkLite; the fields of this
        // class are not checked.
        if (channelId == null || gameKey == null) {
            if (callback != null) {
                callback.onFinished(2, null, null);
            }
            return false;
        } else {
            return true;
        }
    }

    /**
     * 检查是否正处于登录状态。
     *
     * @param callback   回调。
     *
     * @return  true: 则表示已经处于登录状态。
     */
    protected final boolean isLogin(final Callback callback) {
        /** 必须先进行初始化。 **/
        if (!isInited(callback)) {
            return false;
        }
        // Code 3 means not logged in. gcUserId is set only after the combined login succeeds, so a
        // pending login also fails this check.
        if (gcUserId == null || gcUserName == null) {
            if (callback != null) {
                callback.onFinished(3, null, null);
            }
            return false;
        } else {
            return true;
        }
    }

    public boolean isTestMode() {
        return GcSdkLite.getInstance().isTestMode();
    }

    /**
     * 通知账号切换。
     *
     * @param activity    Activity上下文。
     * @param userId      通道用户ID。
     * @param userName    通道用户名。
     * @param otherInfo   其它信息。
     */
    protected void notifyAccountSwitch(Activity activity, String userId, String userName, Map<String, String> otherInfo) {
        // Account switching reuses the successful-login path with result 0. The combined login
        // runs again for the new channel user and reports to accountSwitchCallback. activity must
        // be non-null, because the notifier calls runOnUiThread on it.
        new DefaultLoginResultNotifier(activity, accountSwitchCallback, otherInfo).notifyLoginResult(0, null, userId, userName);
    }

    /**
     * 通知结果。
     *
     * @param callback    回调。
     * @param result      结果码。
     * @param message     结果消息。
     * @param extraInfo   其它信息。
     */
    protected final void notifyFinished(final Callback callback, final int result,
                                        final String message, final String extraInfo) {
        if (callback != null) {
            callback.onFinished(result, message, extraInfo);
        }
    }

    /**
     * 通知注销。
     */
    protected void notifyLogout() {
        // Fields are cleared before the callback, so the callback already sees a logged-out state.
        this.internalLogout();
        if (logoutCallback != null) {
            logoutCallback.onFinished(0, null, null);
        }
    }

    @Override
    public void onActivityResult(Activity activity, int requestCode, int resultCode, Intent data) {
    }

    @Override
    public void onCreate(Activity activity) {
    }

    @Override
    public void onDestroy(Activity activity) {
    }

    @Override
    public void onNewIntent(Activity activity, Intent intent) {
    }

    @Override
    public void onPause(Activity activity) {
    }

    @Override
    public void onResume(Activity activity) {
    }

    @Override
    public void onStart(Activity activity) {
    }

    @Override
    public void onStop(Activity activity) {
    }

    @Override
    public void openExitPopup(final Activity activity, final Callback callback) {
        /** 必须先进行初始化。 **/
        if (!isInited(callback)) {
            return;
        }
        /** 直接返回，调用者需自行退出。 **/
        notifyFinished(callback, 0, null, null);
    }

    @Override
    public void openForum(final Activity activity, final Callback callback) {
        /** 必须先进行初始化。 **/
        if (!isInited(callback)) {
            return;
        }
        /** 直接返回。 **/
        notifyFinished(callback, 0, null, null);
    }

    @Override
    public void openMemberCenter(final Activity activity, final Callback callback) {
        /** 必须先进行初始化。 **/
        if (!isInited(callback)) {
            return;
        }
        /** 直接返回。 **/
        notifyFinished(callback, 0, null, null);
    }

    /**
     * 为服务器进行充值。
     *
     * @param activity       当前Activity。
     * @param paymentMethod  支付方式。必须。
     * @param money          支付金额。单位为元。
     * @param productName    商品名称。必须。
     * @param serverZone     游戏服务器分区。
     * @param extraInfo      额外信息。
     * @param payParams      支付参数。
     * @param listener       监听器。
     */
    protected final void performGcPayment(final Activity activity,
                                          final String paymentMethod, final double money,
                                          final String productName, final String serverZone,
                                          final String extraInfo,
                                          final Map<String, String> payParams,
                                          final BwPayTask.PayTaskListener listener) {
        final PaymentInfo payInfo = new PaymentInfo();
        payInfo.gameId = gid;
        payInfo.channelId = cid;
        // The combined user name, not the numeric id, is sent as the payment's user id.
        payInfo.userId = gcUserName;
        // Money is in yuan and is sent in fen, rounded, so 6.99 becomes 699. The int value
        // overflows once money exceeds 21474836.
        payInfo.consumeValue = (int) Math.round(money * 100);
        payInfo.productName = productName;
        payInfo.extraData = extraInfo;
        payInfo.gameServerZone = serverZone;
        // The order id is the game id, the combined user name and the current time in
        // milliseconds, joined with no separator.
        payInfo.orderId = gid + gcUserName + System.currentTimeMillis();
        payInfo.payInfo = payParams;
        // Same fen value as consumeValue, for example 699 for 6.99.
        payInfo.payValue = (int) Math.round(money * 100);
        new BwPayTask(activity, paymentMethod, payInfo, listener).execute();
    }

    @Override
    public void setAccountSwitchCallback(Callback callback) {
        Log.i("GCSDK", "start setAccountSwitchCallback");
        this.accountSwitchCallback = callback;
    }

    @Override
    public void setLogoutCallback(Callback logoutCallback) {
        Log.i("GCSDK", "start setLogoutCallback");
        this.logoutCallback = logoutCallback;
    }

    @Override
    public void showFloatingView(Activity activity) {
    }

    @Override
    public void startActivation(Context context, final Callback callback) {
        Log.i("GCSDK", "start startActivation");
        if (!isInited(callback))
            return;
        final BwActivationTask.ActivationTaskListener listener = new BwActivationTask.ActivationTaskListener() {
            @Override
            public void onFinished(int result, String message) {
                // Only server code 10062 counts as success and becomes 0. Every other code is
                // reported as 9, with the server message passed on.
                notifyFinished(callback, (result == 10062) ? 0 : 9, message, null);
            }
        };
        new BwActivationTask(context, listener).execute();
    }

    @Override
    public void startGameServerLogin(Context context, String serverId, final Callback callback) {
        Log.i("GCSDK", "start startGameServerLogin");
        if (!isLogin(callback))
            return;
        final BwGameServerLoginTask.GameServerLoginTaskListener listener = new BwGameServerLoginTask.GameServerLoginTaskListener() {
            @Override
            public void onFinished(int result, String message) {
                // Only 10090 becomes 0; anything else becomes 9. Unlike activation, this call
                // needs a completed login, because gcUserName is sent as the first task parameter.
                notifyFinished(callback, (result == 10090) ? 0 : 9, message, null);
            }
        };
        new BwGameServerLoginTask(context, listener).execute(gcUserName, serverId);
    }

    @Override
    public final void startLogin(final Activity activity, final Callback callback) {
        Log.i("GCSDK", "start startLogin");
        if (!isInited(callback))
            return;
        // Clearing first means isLogin fails while the login is in progress, and a failed login
        // leaves no earlier user behind.
        gcUserId = null;
        gcUserName = null;
        channelUserId = null;
        channelUserName = null;
        doStartLogin(activity, callback);
    }

    @Override
    public final void startLogout(final Activity activity, final Callback callback) {
        Log.i("GCSDK", "start startLogout");
        try {
            // A failure in the subclass's logout is only printed. The fields are cleared either
            // way, after any callback doLogout has already fired.
            doLogout(activity, callback);
        } catch (Exception e) {
            e.printStackTrace();
        }
        this.internalLogout();
    }

    /**
     * 启动支付。必须在主线程中调用。
     *
     * @param activity     当前Activity。
     * @param money        支付金额。单位为元。
     * @param productName  商品名称。必须。
     * @param serverZone   游戏服务器分区。
     * @param reserved     保留参数。
     * @param callback     回调。
     */
    @Override
    public final void startPayment(final Activity activity,
                                   final float money,
                                   final String productName, final String serverZone,
                                   final String reserved, final Callback callback) {
        Log.i("GCSDK", "start startPayment");
        /** 必须先进行登录。 **/
        if (!isLogin(callback)) {
            return;
        }
        // The login check is done here, so subclasses that override doStartPayment can assume a
        // logged-in user.
        doStartPayment(activity, money, productName, serverZone, reserved, callback);
    }

    /**
     * 启动支付。必须在主线程中调用。
     *
     * @param activity     当前Activity。
     * @param money        支付金额。单位为元。
     * @param productName  商品名称。必须。
     * @param serverZone   游戏服务器分区。
     * @param reserved     保留参数。
     * @param callback     回调。
     */
    @Override
    public final void startPayment(final Activity activity,
                                   final int money,
                                   final String productName, final String serverZone,
                                   final String reserved, final Callback callback) {
        Log.i("GCSDK", "start startPayment");
        /** 必须先进行登录。 **/
        if (!isLogin(callback)) {
            return;
        }
        doStartPayment(activity, money, productName, serverZone, reserved, callback);
    }

    @Override
    public void startPayment(String paymentMethod, Activity activity,
                             float money, String productName, String serverZone,
                             String extraInfo, Callback callback) {
        /** 必须先进行登录。 **/
        if (isLogin(callback)) {
            /** 启动支付。 **/
            final String payId = paymentMethod.toLowerCase();
            final BasePlugin plugin = loadPlugin(payId);
            // The instanceof test also rules out null. A plugin that loads but is not a
            // PaymentPlugin is reported as 9, the same as a missing one.
            if (plugin == null || !(plugin instanceof PaymentPlugin)) {
                notifyFinished(callback, 9, null, null);
            } else {
                // The plugin gets a snapshot of the current user fields, not a live view of them.
                final LoginInfo loginInfo = new LoginInfo(gcUserName, gcUserId, channelUserName, channelUserId);
                ((PaymentPlugin) plugin).startPayment(loginInfo, activity, money, productName, serverZone, extraInfo, callback);
            }
        }
    }

    @Override
    public void startPayment(String paymentMethod, Activity activity, int money,
                             String productName, String serverZone,
                             String extraInfo, Callback callback) {
        /** 必须先进行登录。 **/
        if (isLogin(callback)) {
            /** 启动支付。 **/
            final String payId = paymentMethod.toLowerCase();
            final BasePlugin plugin = loadPlugin(payId);
            // The same lookup and error handling as the float version. Only the money type passed
            // to the plugin differs.
            if (plugin == null || !(plugin instanceof PaymentPlugin)) {
                notifyFinished(callback, 9, null, null);
            } else {
                final LoginInfo loginInfo = new LoginInfo(gcUserName, gcUserId, channelUserName, channelUserId);
                ((PaymentPlugin) plugin).startPayment(loginInfo, activity, money, productName, serverZone, extraInfo, callback);
            }
        }
    }

    @Override
    public void startUpdate(Activity activity, String currentVc, final Callback callback) {
        Log.i("GCSDK", "start startUpdate");
        if (!isInited(callback))
            return;
        final BwUpdateTask.UpdateTaskListener listener = new BwUpdateTask.UpdateTaskListener() {
            @Override
            public void onFinished(int result, String message, int necessity, String version, String updateUrl) {
                // A null callback skips building the response.
                if (callback != null) {
                    final JSONObject data = new JSONObject();
                    try {
                        // A task result of -4 always gives flag 0. Other results pass the task's
                        // necessity through unchanged.
                        data.put("flag", (result == -4) ? 0 : necessity);
                        // Only result 7 adds version, desc and url. For example, result 7 with
                        // necessity 1 gives {"flag":1,"version":...,"desc":...,"url":...}.
                        if (result == 7) {
                            data.put("version", version);
                            data.put("desc", message);
                            data.put("url", updateUrl);
                        }
                        // The callback code is always 0. The update state is carried only in the
                        // JSON. A JSONException means the callback is not called.
                        callback.onFinished(0, message, data.toString());
                    } catch (JSONException e) {
                        Log.w("GCSDK", "Error occurred while parse UPDATE RESP.", e);
                    }
                }
            }
        };
        new BwUpdateTask(activity, listener).execute(currentVc);
    }


    @Override
    public void submitExtendData(String type, String data) {

        // No isInited or isLogin check comes first, so this can run with a null context or a null
        // user name.
        HashMap<String,String> map = new HashMap<String, String>();
        try {
            JSONObject jsonObject = new JSONObject(data);
            Iterator<String> it = jsonObject.keys();
            while(it.hasNext()){
                String key = it.next();
                // Values become strings by concatenation. Nested objects turn into their JSON
                // text, and JSON null becomes "null". If the parse fails, the map stays empty (or
                // partly filled) and the task still runs.
                map.put(key,jsonObject.get(key)+"");
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
        new BwExtendDataTask(getAppContext(), map, new BwExtendDataTask.ExtendDataTaskListener() {
            @Override
            public void onFinished(int code, String msg) {
                System.out.println(String.format("submitdataresult--> [ code:  %s  , msg : %s ]",code,msg));
            }
        }).execute(getGcUserName(), type);

    }

    /**
     * Connects the subclass's channel login to the combined login. It is created per login, or per
     * account switch, and holds the callback and the extra map until the result arrives.
     */
    class DefaultLoginResultNotifier implements LoginResultNotifier {

        private Activity activity;
        private Callback callback;
        private Map<String, String> extraOut;

        /**
         * 构造方法。
         *
         * @param activity 上下文。
         * @param callback 回调。
         * @param extraOut 其它自定义信息。
         */
        public DefaultLoginResultNotifier(final Activity activity,
                                          final Callback callback,
                                          final Map<String, String> extraOut) {
            this.activity = activity;
            this.callback = callback;
            this.extraOut = extraOut;
        }

        /**
         * 通知结果。
         *
         * @param result    回调结果码。
         * @param message   回调结果消息。
         * @param userId    通道用户ID。
         * @param userName  通道用户名。
         */
        @Override
        public void notifyLoginResult(final int result, final String message,
                                      final String userId, final String userName) {
            //登录失败
            if (result != 0) {
                // Failure codes from the channel pass to the caller unchanged, and no combined
                // login is tried.
                notifyFinished(callback, result, message, null);
                //登录成功
            } else {
                channelUserId = userId;
                channelUserName = userName;
                final String channelType = getChannelType();
                // This is a provisional name of the form "<channelType>_<userId>". GcLoginRunnable
                // sends it to the server and replaces it on success. gcUserId stays null
                // meanwhile, so isLogin still fails.
                gcUserName = channelType + "_" + userId;
                // runOnUiThread moves the combined login onto the UI thread, whichever thread
                // reported the channel result.
                activity.runOnUiThread(new GcLoginRunnable(activity, callback, channelType, extraOut));
            }
        }
    }

    /**
     * Runs the combined-login request on the UI thread. Its listener sets gcUserId and gcUserName
     * and reports to the caller.
     */
    class GcLoginRunnable implements Runnable {

        private Activity activity;
        private Callback callback;
        private String channelType;
        private Map<String, String> extraOut;

        /**
         * 构造方法。
         *
         * @param activity    Activity上下文。
         * @param callback    回调。
         * @param channelType 通道类型。
         * @param extraOut    自定义信息。
         */
        public GcLoginRunnable(final Activity activity, final Callback callback,
                               final String channelType, final Map<String, String> extraOut) {
            this.activity = activity;
            this.callback = callback;
            this.channelType = channelType;
            this.extraOut = extraOut;
        }

        @Override
        public void run() {
            final BwLoginTask.LoginTaskListener listener = new BwLoginTask.LoginTaskListener() {
                @Override
                public void onFinished(int result, String message,
                                       String userName, int userId,
                                       String sign, Map<String, String> gcExtra) {
                    final JSONObject data = new JSONObject();
                    try {
                        // 10023 is the success code. A channelUserId returned by the server
                        // replaces the one from the channel and rebuilds the user name, so "wx"
                        // and "42" give "wx_42".
                        if (result == 10023) {
                            if (gcExtra != null && gcExtra.containsKey("channelUserId")) {
                                channelUserId = gcExtra.get("channelUserId");
                                userName = channelType + "_" + channelUserId;
                            }
                            if (gcExtra != null && gcExtra.containsKey("channelUserName")) {
                                channelUserName = gcExtra.get("channelUserName");
                            }
                        }
                        if (result == 10023) {
                            gcUserId = String.valueOf(userId);
                            gcUserName = userName;
                            data.put("userName", gcUserName);
                            data.put("userId", gcUserId);
                            data.put("sign", sign);
                        }
                        // Success is reported as 0, with userName, userId and sign in the JSON.
                        // Every other result is reported as 16, with "{}" as the extra info.
                        notifyFinished(callback, (result == 10023) ? 0 : 16, message, data.toString());
                    } catch (JSONException e) {
                        Log.w("GCSDK", "Error occurred while parse LOGIN RESP.", e);
                    }
                }
            };
            // The provisional gcUserName is passed as both task parameters. The extra map from the
            // channel login goes along as well.
            new BwLoginTask(activity, listener, extraOut).execute(gcUserName, gcUserName);
        }
    }

}

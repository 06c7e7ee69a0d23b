/*
 * Holds the settings that every server request of the lite SDK reads: the game and channel ids,
 * test mode and the server address, all kept in one process-wide instance. init fills the ids and
 * reads the address from the application's meta-data, so it has to run before any task builds a
 * request; until then the getters return null and false. setLocale stores the server id and
 * language on their own.
 */
package com.bw.gamecomb.lite;

import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;

/**
 * 融合SDK服务端访问的配置。服务器地址取自应用的meta-data: com.bw.gamecomb.SERVER_URL。
 */
public class GcSdkLite {

    /** 服务器地址的meta-data名 */
    public static final String SERVER_URL_KEY = "com.bw.gamecomb.SERVER_URL";

    private static GcSdkLite instance;

    private String gameId;
    private String channelId;
    private boolean testMode;
    private int serverId;
    private String language;
    private String serverUrl;

    /**
     * Creates the instance lazily; synchronized so that two threads calling first at the same time
     * still get the same object.
     */
    public static synchronized GcSdkLite getInstance() {
        if (instance == null) {
            instance = new GcSdkLite();
        }
        return instance;
    }

    /**
     * 初始化。
     *
     * @param context    上下文。
     * @param gameId     游戏ID。
     * @param channelId  渠道编号。
     * @param testMode   是否测试模式。
     */
    public void init(Context context, String gameId, String channelId, boolean testMode)
            throws PackageManager.NameNotFoundException {
        final ApplicationInfo info = context.getPackageManager().getApplicationInfo(
                context.getPackageName(), PackageManager.GET_META_DATA);
        this.serverUrl = info.metaData.getString(SERVER_URL_KEY);
        this.gameId = gameId;
        this.channelId = channelId;
        this.testMode = testMode;
    }

    public void setLocale(int serverId, String language) {
        this.serverId = serverId;
        this.language = language;
    }

    public String getGameId() {
        return gameId;
    }

    public String getChannelId() {
        return channelId;
    }

    public boolean isTestMode() {
        return testMode;
    }

    public int getServerId() {
        return serverId;
    }

    public String getLanguage() {
        return language;
    }

    public String getServerUrl() {
        return serverUrl;
    }
}

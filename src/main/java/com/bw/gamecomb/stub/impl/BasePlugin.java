package com.bw.gamecomb.stub.impl;

import android.app.Activity;

import com.bw.gamecomb.stub.Callback;

import java.util.Map;

/**
 * 插件基类。插件按名字从资源plugin.payment.&lt;name&gt;加载。
 */
public abstract class BasePlugin {

    /**
     * 初始化插件。
     *
     * @param activity     Activity上下文。
     * @param gameId       游戏ID。
     * @param channelId    渠道编号。
     * @param orientation  屏幕方向。
     * @param serverId     游戏服务器编号。
     * @param language     游戏语言。
     * @param testMode     是否测试模式。
     * @param props        init.prop中plugin.&lt;id&gt;.开头的配置，已去掉前缀。
     * @param callback     回调。
     */
    public abstract void init(Activity activity, String gameId, String channelId,
                              int orientation, int serverId, String language,
                              boolean testMode, Map<String, String> props, Callback callback);
}

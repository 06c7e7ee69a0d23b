package com.bw.gamecomb.stub;

/**
 * init.prop中配置的Logo。
 */
public class Logo {

    /** assets下的图片名 */
    public String assetsName;

    /** 显示秒数 */
    public int visibleSeconds;
}

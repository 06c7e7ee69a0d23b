package com.bw.gamecomb.stub;

/**
 * SDK结果回调。
 */
public interface Callback {

    /**
     * @param status   结果码，0表示成功。
     * @param message  结果消息。
     * @param data     结果数据（JSON）。
     */
    public void onFinished(int status, String message, String data);
}

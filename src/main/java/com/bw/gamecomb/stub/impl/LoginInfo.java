/*
 * Immutable record of the signed-in user's combined and channel names and ids, which both
 * startPayment methods of PaymentPlugin take.
 */
package com.bw.gamecomb.stub.impl;

/**
 * 当前登录用户信息。
 */
public class LoginInfo {

    /** 融合用户名 */
    public final String gcUserName;

    /** 融合用户ID */
    public final String gcUserId;

    /** 通道用户名 */
    public final String channelUserName;

    /** 通道用户ID */
    public final String channelUserId;

    public LoginInfo(String gcUserName, String gcUserId, String channelUserName, String channelUserId) {
        this.gcUserName = gcUserName;
        this.gcUserId = gcUserId;
        this.channelUserName = channelUserName;
        this.channelUserId = channelUserId;
    }
}

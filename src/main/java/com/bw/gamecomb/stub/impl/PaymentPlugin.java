/*
 * Payment plugin contract: a payment starts with the current LoginInfo and either an int or a
 * float amount, and its outcome comes back through the Callback.
 */
package com.bw.gamecomb.stub.impl;

import android.app.Activity;

import com.bw.gamecomb.stub.Callback;

/**
 * 支付插件。
 */
public abstract class PaymentPlugin extends BasePlugin {

    public abstract void startPayment(LoginInfo loginInfo, Activity activity, float money,
                                      String productName, String serverZone, String extraInfo, Callback callback);

    public abstract void startPayment(LoginInfo loginInfo, Activity activity, int money,
                                      String productName, String serverZone, String extraInfo, Callback callback);
}

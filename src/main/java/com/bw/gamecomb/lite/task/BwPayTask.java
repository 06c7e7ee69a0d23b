/*
 * Submits a payment for the given method and PaymentInfo on a background thread behind a progress
 * dialog, then passes the server's code and message to the listener. Unlike the other tasks, it
 * takes its ids from the PaymentInfo and not from GcSdkLite.
 */
package com.bw.gamecomb.lite.task;

import android.content.Context;

import com.bw.gamecomb.lite.remote.BwBaseLite;
import com.bw.gamecomb.lite.remote.PaymentInfo;

import org.json.JSONObject;

public class BwPayTask extends BwGcBaseTask {

    public interface PayTaskListener {
        public void onFinished(int result, String message);
    }

    final PayTaskListener mTaskListener;
    final String mPaymentMethod;
    final PaymentInfo mPayInfo;
    final BwBaseLite payLite;

    public BwPayTask(Context context, String paymentMethod, PaymentInfo payInfo, PayTaskListener listener) {
        super(context, true);
        mTaskListener = listener;
        mPaymentMethod = paymentMethod;
        mPayInfo = payInfo;
        payLite = new BwBaseLite();
    }

    @Override
    protected void onTaskFinished(String gcCodeStr) {
        if (mTaskListener != null) {
            mTaskListener.onFinished(Integer.valueOf(gcCodeStr), payLite.getMsgBase());
        }
    }

    @Override
    protected String performTask(String... params) {
        int code;
        try {
            // JSONObject.put with a null value leaves the key out, so unset string fields such as
            // orderId are simply absent from the body. The two amounts are always sent, as 0 when
            // unset.
            JSONObject request = new JSONObject();
            request.put("paymentMethod", mPaymentMethod);
            request.put("gameId", mPayInfo.gameId);
            request.put("channelId", mPayInfo.channelId);
            request.put("userId", mPayInfo.userId);
            request.put("productName", mPayInfo.productName);
            request.put("consumeValue", mPayInfo.consumeValue);
            request.put("payValue", mPayInfo.payValue);
            request.put("orderId", mPayInfo.orderId);
            request.put("gameServerZone", mPayInfo.gameServerZone);
            request.put("extraData", mPayInfo.extraData);
            if (mPayInfo.payInfo != null) {
                request.put("payInfo", new JSONObject(mPayInfo.payInfo));
            }
            code = payLite.request("pay", request);
        } catch (Exception e) {
            // A null PaymentInfo also fails inside the try and is reported as -1.
            e.printStackTrace();
            code = -1;
        }
        return String.valueOf(code);
    }
}

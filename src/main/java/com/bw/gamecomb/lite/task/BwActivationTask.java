/*
 * Runs the activation request on a background thread without a progress dialog, then hands the
 * server's code and message to a listener on the main thread. The request carries only the ids and
 * test mode already stored in GcSdkLite, so init must have run first.
 */
package com.bw.gamecomb.lite.task;

import android.content.Context;

import com.bw.gamecomb.lite.GcSdkLite;
import com.bw.gamecomb.lite.remote.BwBaseLite;

import org.json.JSONObject;

public class BwActivationTask extends BwGcBaseTask {

    public interface ActivationTaskListener {
        public void onFinished(int result, String message);
    }

    final ActivationTaskListener mTaskListener;
    final BwBaseLite activationLite;

    public BwActivationTask(Context context, ActivationTaskListener listener) {
        super(context, false);
        mTaskListener = listener;
        activationLite = new BwBaseLite();
    }

    @Override
    protected void onTaskFinished(String gcCodeStr) {
        if (mTaskListener != null) {
            mTaskListener.onFinished(Integer.valueOf(gcCodeStr), activationLite.getMsgBase());
        }
    }

    @Override
    protected String performTask(String... params) {
        int code;
        try {
            GcSdkLite sdk = GcSdkLite.getInstance();
            JSONObject request = new JSONObject();
            request.put("gameId", sdk.getGameId());
            request.put("channelId", sdk.getChannelId());
            request.put("testMode", sdk.isTestMode());
            code = activationLite.request("activate", request);
        } catch (Exception e) {
            e.printStackTrace();
            code = -1;
        }
        return String.valueOf(code);
    }
}

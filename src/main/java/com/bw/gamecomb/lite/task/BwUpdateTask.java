/*
 * Asks the server whether a newer build exists. A background task with no dialog posts the stored
 * ids and the version code passed to execute, then gives the listener the code, the message and
 * the update fields of the reply.
 */
package com.bw.gamecomb.lite.task;

import android.content.Context;

import com.bw.gamecomb.lite.GcSdkLite;
import com.bw.gamecomb.lite.remote.BwBaseLite;

import org.json.JSONObject;

public class BwUpdateTask extends BwGcBaseTask {

    public interface UpdateTaskListener {
        public void onFinished(int result, String message, int necessity, String version, String updateUrl);
    }

    final UpdateTaskListener mTaskListener;
    final BwBaseLite updateLite;

    public BwUpdateTask(Context context, UpdateTaskListener listener) {
        super(context, false);
        mTaskListener = listener;
        updateLite = new BwBaseLite();
    }

    @Override
    protected void onTaskFinished(String gcCodeStr) {
        if (mTaskListener != null) {
            JSONObject resp = updateLite.getResponse();
            // When a field is missing, necessity defaults to 0 and version and url to null. A
            // failed request (code -1) produces the same values, because the reply object is then
            // still empty. The reply key url feeds the updateUrl argument.
            mTaskListener.onFinished(Integer.valueOf(gcCodeStr), updateLite.getMsgBase(), resp.optInt("necessity"),
                    resp.optString("version", null), resp.optString("url", null));
        }
    }

    @Override
    protected String performTask(String... params) {
        // The caller passes the current version code.
        String versionCode = params[0];
        int code;
        try {
            GcSdkLite sdk = GcSdkLite.getInstance();
            JSONObject request = new JSONObject();
            request.put("gameId", sdk.getGameId());
            request.put("channelId", sdk.getChannelId());
            request.put("versionCode", versionCode);
            code = updateLite.request("update", request);
        } catch (Exception e) {
            e.printStackTrace();
            code = -1;
        }
        return String.valueOf(code);
    }
}

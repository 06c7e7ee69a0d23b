/*
 * Signs a user in with the server. A background task, shown with a progress dialog, posts the
 * stored ids, the name and password passed to execute and an optional extra map. It then unpacks
 * the reply for the listener on the main thread.
 */
package com.bw.gamecomb.lite.task;

import android.content.Context;

import com.bw.gamecomb.lite.GcSdkLite;
import com.bw.gamecomb.lite.remote.BwBaseLite;

import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;

import org.json.JSONObject;

public class BwLoginTask extends BwGcBaseTask {

    public interface LoginTaskListener {
        public void onFinished(int result, String message, String userName, int userId,
                               String sign, Map<String, String> gcExtra);
    }

    final LoginTaskListener mTaskListener;
    final Map<String, String> mExtra;
    final BwBaseLite loginLite;

    public BwLoginTask(Context context, LoginTaskListener listener, Map<String, String> extra) {
        super(context, true);
        mTaskListener = listener;
        mExtra = extra;
        loginLite = new BwBaseLite();
    }

    @Override
    protected void onTaskFinished(String gcCodeStr) {
        if (mTaskListener != null) {
            JSONObject resp = loginLite.getResponse();
            Map<String, String> gcExtra = null;
            // The reply's extra object is flattened to a string map with optString, so a number 5
            // arrives as "5". When the reply has no extra object, the listener gets null rather
            // than an empty map.
            JSONObject extra = resp.optJSONObject("extra");
            if (extra != null) {
                gcExtra = new HashMap<String, String>();
                Iterator<String> it = extra.keys();
                while (it.hasNext()) {
                    String key = it.next();
                    gcExtra.put(key, extra.optString(key));
                }
            }
            // After a failed request the response is still the empty initial object, so the
            // listener sees code -1 with a null message, null user name, null sign, user id 0 and
            // null extras.
            mTaskListener.onFinished(Integer.valueOf(gcCodeStr), loginLite.getMsgBase(),
                    resp.optString("userName", null), resp.optInt("userId"), resp.optString("sign", null), gcExtra);
        }
    }

    @Override
    protected String performTask(String... params) {
        // The caller passes the user name first and the password second.
        String userName = params[0];
        String password = params[1];
        int code;
        try {
            GcSdkLite sdk = GcSdkLite.getInstance();
            JSONObject request = new JSONObject();
            request.put("gameId", sdk.getGameId());
            request.put("channelId", sdk.getChannelId());
            request.put("userName", userName);
            request.put("password", password);
            if (mExtra != null) {
                request.put("extra", new JSONObject(mExtra));
            }
            code = loginLite.request("login", request);
        } catch (Exception e) {
            e.printStackTrace();
            code = -1;
        }
        return String.valueOf(code);
    }
}

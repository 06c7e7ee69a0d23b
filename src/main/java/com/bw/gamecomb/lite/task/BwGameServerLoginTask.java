/*
 * Tells the server which game server a user entered. A background task posts the stored game and
 * channel ids together with the user name and server id passed to execute, and then reports the
 * code and message to the listener on the main thread. No progress dialog is shown.
 */
package com.bw.gamecomb.lite.task;

import android.content.Context;

import com.bw.gamecomb.lite.GcSdkLite;
import com.bw.gamecomb.lite.remote.BwBaseLite;

import org.json.JSONObject;

public class BwGameServerLoginTask extends BwGcBaseTask {

    public interface GameServerLoginTaskListener {
        public void onFinished(int result, String message);
    }

    final GameServerLoginTaskListener mTaskListener;
    final BwBaseLite gameServerLoginLite;

    public BwGameServerLoginTask(Context context, GameServerLoginTaskListener listener) {
        super(context, false);
        mTaskListener = listener;
        gameServerLoginLite = new BwBaseLite();
    }

    @Override
    protected void onTaskFinished(String gcCodeStr) {
        if (mTaskListener != null) {
            mTaskListener.onFinished(Integer.valueOf(gcCodeStr), gameServerLoginLite.getMsgBase());
        }
    }

    @Override
    protected String performTask(String... params) {
        // The caller passes the user name first and the game server id second.
        String userName = params[0];
        String serverId = params[1];
        int code;
        try {
            GcSdkLite sdk = GcSdkLite.getInstance();
            JSONObject request = new JSONObject();
            request.put("gameId", sdk.getGameId());
            request.put("channelId", sdk.getChannelId());
            request.put("userName", userName);
            // The server id is sent as the string it was given and is not converted to a number.
            request.put("serverId", serverId);
            code = gameServerLoginLite.request("gameserverlogin", request);
        } catch (Exception e) {
            e.printStackTrace();
            code = -1;
        }
        return String.valueOf(code);
    }
}

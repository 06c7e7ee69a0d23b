/*
 * Submits a map of extra key/value data through a BwExtendDataLite instance, together with the
 * game and channel ids from GcSdkLite and a user name and type taken from the task parameters. The
 * numeric result travels as a string from performTask and is parsed back to an int for the
 * optional listener, which also receives the message held by the same BwExtendDataLite instance.
 */
package com.bw.gamecomb.lite.task;

import android.content.Context;

import com.bw.gamecomb.lite.GcSdkLite;
import com.bw.gamecomb.lite.remote.BwExtendDataLite;

import java.util.HashMap;

public class BwExtendDataTask extends BwGcBaseTask {


    private HashMap<String, String> mMap;
    public interface ExtendDataTaskListener {
        public void onFinished(int code, String msg);
    }

    final ExtendDataTaskListener mTaskListener;
    final BwExtendDataLite extendDataLite;

    public BwExtendDataTask(Context context,HashMap<String, String> map, ExtendDataTaskListener listener) {
        super(context, false);
        mTaskListener = listener;
        mMap = map;
        extendDataLite = new BwExtendDataLite();
    }

    @Override
    protected void onTaskFinished(String gcCodeStr) {
        if (mTaskListener != null) {
            // Integer.valueOf parses the code string back to an int. The message is read from the
            // same extendDataLite that ran submit in performTask.
            mTaskListener.onFinished(Integer.valueOf(gcCodeStr), extendDataLite.getMsgBase());
        }
    }

    @Override
    protected String performTask(String... params) {
       // Needs at least two parameters: the user name first, then the type. Fewer throws here,
       // outside the try below.
       String userName = params[0];
       String type = params[1];
        int code;
        try {
            GcSdkLite sdk = GcSdkLite.getInstance();
            code = extendDataLite.submit(sdk.getGameId(), sdk.getChannelId(),userName,type,mMap);
        } catch (Exception e) {
            e.printStackTrace();
            // Any failure in getInstance or submit becomes -1, so the returned string is always an
            // integer.
            code = -1;
        }
        return String.valueOf(code);
    }
}

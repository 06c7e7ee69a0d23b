/*
 * Sends one JSON request to the configured server and keeps its reply for the caller. request
 * posts the params to the server address with the action appended, reads the whole reply as JSON
 * and returns its code. getMsgBase and getResponse then expose the msg field and the full reply of
 * the latest successful call, and each task creates its own instance.
 */
package com.bw.gamecomb.lite.remote;

import com.bw.gamecomb.lite.GcSdkLite;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 融合SDK服务端请求。请求体和应答都是JSON，应答带结果码code和消息msg。
 */
public class BwBaseLite {

    private String msgBase;
    /**
     * Starts empty, so before any reply, or after a request that threw, the opt lookups on it give
     * their defaults.
     */
    private JSONObject response = new JSONObject();

    /**
     * 发送请求。
     *
     * @param action  请求名，接在服务器地址之后。
     * @param params  请求参数。
     *
     * @return  服务端返回的结果码。
     */
    public int request(String action, JSONObject params) throws IOException, JSONException {
        // No separator is added, so the meta-data address is used exactly as written, directly
        // before the action name.
        final HttpURLConnection conn = (HttpURLConnection) new URL(GcSdkLite.getInstance().getServerUrl() + action).openConnection();
        try {
            conn.setConnectTimeout(10000);
            conn.setReadTimeout(10000);
            conn.setDoOutput(true);
            conn.setRequestProperty("Content-Type", "application/json; charset=utf-8");
            final OutputStream out = conn.getOutputStream();
            out.write(params.toString().getBytes("UTF-8"));
            out.close();
            final BufferedReader reader = new BufferedReader(new InputStreamReader(conn.getInputStream(), "UTF-8"));
            final StringBuilder text = new StringBuilder();
            String line;
            while ((line = reader.readLine()) != null) {
                text.append(line);
            }
            reader.close();
            response = new JSONObject(text.toString());
        } finally {
            conn.disconnect();
        }
        msgBase = response.optString("msg", null);
        // getInt throws JSONException when the reply has no code, and the tasks report that as -1.
        return response.getInt("code");
    }

    /**
     * @return  服务端返回的消息。
     */
    public String getMsgBase() {
        return msgBase;
    }

    /**
     * @return  服务端应答的全部字段。
     */
    public JSONObject getResponse() {
        return response;
    }
}

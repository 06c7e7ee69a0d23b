/*
 * Posts one record of extra data to the extend action: the ids, the user name, a type label and
 * the map as a nested JSON object. It returns the server's code, and errors propagate to the
 * caller.
 */
package com.bw.gamecomb.lite.remote;

import java.io.IOException;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 提交扩展数据（如角色信息）。
 */
public class BwExtendDataLite extends BwBaseLite {

    public int submit(String gameId, String channelId, String userName, String type,
                      Map<String, String> data) throws IOException, JSONException {
        final JSONObject params = new JSONObject();
        params.put("gameId", gameId);
        params.put("channelId", channelId);
        params.put("userName", userName);
        params.put("type", type);
        params.put("data", new JSONObject(data));
        return request("extend", params);
    }
}

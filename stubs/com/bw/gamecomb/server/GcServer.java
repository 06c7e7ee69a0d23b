package com.bw.gamecomb.server;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.math.BigInteger;
import java.net.InetSocketAddress;
import java.net.URI;
import java.security.MessageDigest;
import java.util.HashMap;
import java.util.Map;

import org.json.JSONObject;

/**
 * Stand-in for the SDK's server that the lite tasks talk to: a JDK HTTP server on the address of the
 * app's setting (meta-data com.bw.gamecomb.SERVER_URL). Each request is a JSON object posted to
 * &lt;url&gt;&lt;action&gt;; it prints the request and its answer, which carries the result codes that
 * GameCombSDKBase checks. A payment answers unpaid unless a test's own call to setPaid(true) says
 * otherwise.
 */
public class GcServer {
    /** The version code of the newest build that the update check offers. */
    public static final int LATEST_VERSION = 3;

    private static HttpServer server;
    private static String baseUrl;
    private static boolean paid = false;
    private static final Map<String, Integer> users = new HashMap<String, Integer>();

    public static synchronized void start(String url) throws IOException {
        // A second start while the server runs keeps the first address and baseUrl.
        if (server != null) {
            return;
        }
        final URI uri = URI.create(url);
        baseUrl = url;
        server = HttpServer.create(new InetSocketAddress(uri.getHost(), uri.getPort()), 0);
        server.createContext(uri.getPath(), GcServer::handle);
        server.start();
    }

    public static synchronized void stop() {
        if (server != null) {
            server.stop(0);
            server = null;
        }
    }

    public static void setPaid(boolean value) {
        paid = value;
    }

    private static void handle(HttpExchange exchange) throws IOException {
        final String action = exchange.getRequestURI().getPath().substring(exchange.getHttpContext().getPath().length());
        final ByteArrayOutputStream body = new ByteArrayOutputStream();
        final InputStream in = exchange.getRequestBody();
        in.transferTo(body);
        String answer;
        try {
            final JSONObject request = new JSONObject(body.toString("UTF-8"));
            System.out.println("server <- " + action + " " + request);
            answer = answer(action, request).toString();
        } catch (Exception e) {
            // A bad body still gets HTTP 200; the failure shows only as code -2.
            answer = "{\"code\":-2,\"msg\":\"" + e + "\"}";
        }
        System.out.println("server -> " + answer);
        final byte[] bytes = answer.getBytes("UTF-8");
        exchange.sendResponseHeaders(200, bytes.length);
        final OutputStream out = exchange.getResponseBody();
        out.write(bytes);
        out.close();
    }

    private static synchronized JSONObject answer(String action, JSONObject request) throws Exception {
        final JSONObject answer = new JSONObject();
        final String userName = request.optString("userName");
        switch (action) {
            case "activate":
                final boolean ids = request.has("gameId") && request.has("channelId");
                return answer.put("code", ids ? 10062 : 10061).put("msg", ids ? "activated" : "no game or channel id");
            case "login":
                if (userName.isEmpty()) {
                    return answer.put("code", 10024).put("msg", "no user name");
                }
                if (!users.containsKey(userName)) {
                    // Ids run from 10001 in first-seen order. The map is static, so it survives
                    // stop and start.
                    users.put(userName, 10000 + users.size() + 1);
                }
                final int userId = users.get(userName);
                // The sign is the lowercase MD5 of gameId, channelId, userName and userId joined
                // together, zero-padded to 32 hex digits.
                final String sign = md5(request.optString("gameId") + request.optString("channelId") + userName + userId);
                return answer.put("code", 10023).put("msg", "login ok").put("userName", userName)
                        .put("userId", userId).put("sign", sign).put("extra", request.optJSONObject("extra"));
            case "gameserverlogin":
                final boolean known = users.containsKey(userName);
                return answer.put("code", known ? 10090 : 10091).put("msg", known ? "game server login ok" : "unknown user");
            case "update":
                int versionCode;
                try {
                    versionCode = Integer.parseInt(request.optString("versionCode"));
                } catch (NumberFormatException e) {
                    // A missing or non-numeric versionCode counts as 0 and is offered the update.
                    versionCode = 0;
                }
                if (versionCode >= LATEST_VERSION) {
                    return answer.put("code", 6).put("msg", "up to date");
                }
                return answer.put("code", 7).put("msg", "version " + LATEST_VERSION + " is out").put("necessity", 1)
                        .put("version", "1.0." + LATEST_VERSION).put("url", baseUrl + "download/pvzsequel-" + LATEST_VERSION + ".apk");
            case "pay":
                return answer.put("code", paid ? 10031 : 10032).put("msg", paid ? "paid" : "unpaid")
                        .put("orderId", request.optString("orderId"));
            case "extend":
                return answer.put("code", 10070).put("msg", request.optString("type") + " saved for " + userName);
            default:
                return answer.put("code", 404).put("msg", "no such action: " + action);
        }
    }

    private static String md5(String text) throws Exception {
        final byte[] digest = MessageDigest.getInstance("MD5").digest(text.getBytes("UTF-8"));
        return String.format("%032x", new BigInteger(1, digest));
    }
}

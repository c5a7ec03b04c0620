/*
 * Stand-in for the game's SDK server (accounts and orders), which is not part of this project:
 * a small HTTP server on loopback for the tests and the examples. It answers from its input:
 * it checks each request's MD5 signature with the app key it was started with, decodes login
 * tokens, makes order ids and echoes the extend parameters it decoded.
 * It also stands in for two sign-in services: WeChat's token endpoint (/sns/oauth2/access_token)
 * and the channel's user server (/v1/user/userLoginByOtherSdk).
 */
package stub.server;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpHandler;
import com.sun.net.httpserver.HttpServer;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.util.Base64;
import java.util.Map;
import java.util.TreeMap;
import java.util.UUID;
import java.util.concurrent.atomic.AtomicInteger;

import org.json.JSONException;
import org.json.JSONObject;

public class SdkServer {
    private static SdkServer sRunning;

    private final HttpServer mServer;
    private final String mGameId;
    private final String mAppKey;
    private final String mConfigId;
    private final AtomicInteger mOrders = new AtomicInteger();
    /** WeChat access tokens issued, with the open id each was issued for. */
    private final Map<String, String> mWxTokens = new java.util.concurrent.ConcurrentHashMap<String, String>();
    /** The last request's parameters, as they arrived. */
    public volatile Map<String, String> lastParams;
    public volatile String lastMethod;
    public volatile Map<String, String> lastHeaders;

    /** Starts the server on 127.0.0.1:port once; later calls answer the running one. */
    public static synchronized SdkServer start(int port, String gameId, String appKey, String configId)
            throws IOException {
        if (sRunning == null) {
            sRunning = new SdkServer(port, gameId, appKey, configId);
        }
        return sRunning;
    }

    private SdkServer(int port, String gameId, String appKey, String configId) throws IOException {
        mGameId = gameId;
        mAppKey = appKey;
        mConfigId = configId;
        mServer = HttpServer.create(new InetSocketAddress("127.0.0.1", port), 0);
        mServer.createContext("/", new HttpHandler() {
            @Override
            public void handle(HttpExchange exchange) throws IOException {
                String reply;
                try {
                    Map<String, String> params = params(exchange);
                    lastParams = params;
                    lastMethod = exchange.getRequestMethod();
                    lastHeaders = new TreeMap<String, String>();
                    for (Map.Entry<String, java.util.List<String>> header : exchange.getRequestHeaders().entrySet()) {
                        lastHeaders.put(header.getKey().toLowerCase(), header.getValue().get(0));
                    }
                    reply = answer(exchange.getRequestURI().getPath(), params);
                } catch (Exception e) {
                    reply = refuse(e.toString());
                }
                byte[] body = reply.getBytes(StandardCharsets.UTF_8);
                exchange.sendResponseHeaders(200, body.length);
                OutputStream out = exchange.getResponseBody();
                out.write(body);
                out.close();
            }
        });
        mServer.start();
    }

    private String answer(String path, Map<String, String> p) throws Exception {
        if (path.equals("/echo")) {
            // Answers what arrived: as JSON, or as form text when asked with as=text.
            if ("text".equals(p.get("as"))) {
                return join(p, null);
            }
            return new JSONObject(p).put("status", 1).put("method", lastMethod).put("headers", new JSONObject(lastHeaders)).toString();
        }
        if (path.equals("/extend")) {
            if (!mConfigId.equals(p.get("sdk_conf_id"))) {
                return refuse("unknown sdk_conf_id");
            }
            JSONObject params = new JSONObject(decode(p.get("params")));
            JSONObject data = new JSONObject().put("sdk_conf_id", mConfigId)
                    .put("cps", params.getString("cps")).put("orderid", params.getString("orderid"));
            return ok("ok").put("data", data).toString();
        }
        if (path.equals("/sns/oauth2/access_token")) {
            String code = p.get("code");
            // Here, any non-empty code with any appid and secret gets a token, while WeChat's
            // endpoint checks that the code was issued to that app and that the secret matches.
            // This reply also leaves out the refresh_token and scope that WeChat returns.
            if (code == null || code.isEmpty() || p.get("appid") == null || p.get("secret") == null) {
                return new JSONObject().put("errcode", 40029).put("errmsg", "invalid code").toString();
            }
            String openId = "o" + md5(p.get("appid") + ":" + code).substring(0, 16);
            String token = md5(p.get("secret") + ":" + code + ":" + mOrders.incrementAndGet());
            mWxTokens.put(token, openId);
            return new JSONObject().put("access_token", token).put("openid", openId).put("expires_in", 7200).toString();
        }
        if (path.equals("/v1/user/userLoginByOtherSdk")) {
            String type = p.get("openType");
            String openId = p.get("userOpenId");
            String token = p.get("access_token");
            if (!"4".equals(type) && !"5".equals(type) || openId == null || openId.isEmpty()
                    || token == null || token.isEmpty()) {
                return refuse("bad login parameters");
            }
            if ("4".equals(type) && !openId.equals(mWxTokens.get(token))) {
                return refuse("access_token not valid for this openid");
            }
            return ok("ok").put("userInfo", new JSONObject().put("uid", type + "_" + openId)
                    .put("userName", ("4".equals(type) ? "wx_" : "qq_") + openId)
                    .put("token", UUID.randomUUID().toString())).toString();
        }
        if (!mGameId.equals(p.get("game_id"))) {
            return refuse("unknown game_id");
        }
        if (!sign(p).equals(p.get("sign"))) {
            return refuse("bad sign");
        }
        if (path.equals("/login/verify")) {
            JSONObject login = new JSONObject(decode(p.get("token")));
            String uid = login.optString("uid");
            if (uid.isEmpty()) {
                return refuse("empty uid");
            }
            return ok("ok").put("userInfo", new JSONObject().put("userId", uid))
                    .put("sdkTicket", UUID.randomUUID().toString())
                    .put("data", new JSONObject().put("uid", uid).put("cps", login.optString("cps"))).toString();
        }
        if (path.equals("/order/create")) {
            for (String key : new String[]{"amount", "user_id", "product_id", "ts"}) {
                if (p.get(key) == null || p.get(key).isEmpty()) {
                    return refuse("missing " + key);
                }
            }
            String orderId = mGameId + "_" + p.get("ts") + "_" + mOrders.incrementAndGet();
            return ok("ok").put("data", new JSONObject().put("order_id", orderId)
                    .put("amount", Integer.parseInt(p.get("amount")))).toString();
        }
        return refuse("no such path " + path);
    }

    /** MD5 of the sorted k=v pairs (all but sign) joined by '&', followed by the app key. */
    private String sign(Map<String, String> p) throws Exception {
        return md5(join(p, "sign") + mAppKey);
    }

    private static String md5(String text) throws Exception {
        byte[] digest = MessageDigest.getInstance("MD5").digest(text.getBytes(StandardCharsets.UTF_8));
        StringBuilder hex = new StringBuilder();
        for (byte b : digest) {
            hex.append(String.format("%02x", b & 0xff));
        }
        return hex.toString();
    }

    /** The parameters (sorted by name, but skip) as k=v joined by '&'. */
    private static String join(Map<String, String> p, String skip) {
        StringBuilder text = new StringBuilder();
        for (Map.Entry<String, String> entry : p.entrySet()) {
            if (!entry.getKey().equals(skip)) {
                text.append(text.length() > 0 ? "&" : "").append(entry.getKey()).append('=').append(entry.getValue());
            }
        }
        return text.toString();
    }

    private static String decode(String base64) {
        return new String(Base64.getDecoder().decode(base64), StandardCharsets.UTF_8);
    }

    private static JSONObject ok(String msg) throws JSONException {
        return new JSONObject().put("status", 1).put("msg", msg);
    }

    private static String refuse(String msg) {
        try {
            return new JSONObject().put("status", 0).put("msg", msg).put("message", msg).toString();
        } catch (JSONException e) {
            throw new IllegalStateException(e);
        }
    }

    private static Map<String, String> params(HttpExchange exchange) throws IOException {
        Map<String, String> params = new TreeMap<String, String>();
        parse(exchange.getRequestURI().getRawQuery(), params);
        InputStream in = exchange.getRequestBody();
        ByteArrayOutputStream body = new ByteArrayOutputStream();
        byte[] buffer = new byte[4096];
        for (int n; (n = in.read(buffer)) > 0; ) {
            body.write(buffer, 0, n);
        }
        parse(body.toString("UTF-8"), params);
        return params;
    }

    private static void parse(String form, Map<String, String> into) throws IOException {
        if (form == null || form.isEmpty()) {
            return;
        }
        for (String pair : form.split("&")) {
            int eq = pair.indexOf('=');
            String key = URLDecoder.decode(eq < 0 ? pair : pair.substring(0, eq), "UTF-8");
            into.put(key, eq < 0 ? "" : URLDecoder.decode(pair.substring(eq + 1), "UTF-8"));
        }
    }
}

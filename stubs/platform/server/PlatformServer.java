// Stand-in for the platform server: its JSON API, the pages the SDK's popups open, and the
// line-based presence socket, on 127.0.0.1 (JDK HttpServer and a ServerSocket).
package platform.server;

import com.sun.net.httpserver.Headers;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.*;
import java.net.*;
import java.security.MessageDigest;
import java.security.SecureRandom;
import java.util.*;

import org.json.JSONException;
import org.json.JSONObject;

import static java.nio.charset.StandardCharsets.UTF_8;

public class PlatformServer {

    /** One accepted presence connection and what it has sent. */
    public static class Presence {
        public volatile String userId;
        public volatile JSONObject gameData;
        public final List<String> lines = Collections.synchronizedList(new ArrayList<>());
        final Socket socket;

        Presence(Socket socket) { this.socket = socket; }
    }

    private final Map<String, JSONObject> configs = new HashMap<>();
    private final Map<String, Map<String, Object>> users = new HashMap<>(); // user_id -> account
    private final Map<String, String> bound = new HashMap<>(); // "weibo:<uid>" -> user_id
    private final Map<String, Map<String, Object>> sessions = new HashMap<>(); // access_token -> session
    private final List<JSONObject> orders = Collections.synchronizedList(new ArrayList<>());
    private final List<Presence> presence = Collections.synchronizedList(new ArrayList<>());
    private final Map<String, byte[]> avatars = new HashMap<>(); // "<user_id>.jpg" -> image
    private final SecureRandom random = new SecureRandom();
    private final ServerSocket socketServer = new ServerSocket();
    private final HttpServer http;
    /** The request headers of the last request served. */
    public volatile Headers lastHeaders;

    private PlatformServer(int httpPort, int socketPort) throws IOException {
        JSONObject all = parse(resource("app_config.json"));
        all.keys().forEachRemaining(appId -> Optional.ofNullable(all.optJSONObject(appId)).ifPresent(c -> configs.put(appId, c)));
        InetAddress loopback = InetAddress.getByName("127.0.0.1");
        socketServer.setReuseAddress(true);
        socketServer.bind(new InetSocketAddress(loopback, socketPort));
        http = HttpServer.create(new InetSocketAddress(loopback, httpPort), 0);
        http.createContext("/", this::handle);
        http.start();
        daemon(this::accept);
    }

    public static PlatformServer start(int httpPort, int socketPort) throws IOException {
        return new PlatformServer(httpPort, socketPort);
    }

    public static void main(String[] args) throws Exception {
        start(4000, 9527);
        System.out.println("Platform stand-in: http://127.0.0.1:4000, presence socket 127.0.0.1:9527");
        Thread.currentThread().join();
    }

    public void stop() {
        http.stop(0);
        close(socketServer);
        dropConnections();
    }

    public JSONObject appConfig(String appId) { return configs.get(appId); }
    public JSONObject signIn(String nickName) { return session(account(null, nickName, false)); }
    public JSONObject signInAnonymous() { return session(account(null, null, true)); }
    public List<JSONObject> orders() { return orders; }
    public List<Presence> presence() { return presence; }

    public void dropConnections() {
        synchronized (presence) {
            presence.forEach(p -> close(p.socket));
        }
    }

    /** The account bound to bindKey ("weibo:<uid>"), else a new one. */
    private synchronized Map<String, Object> account(String bindKey, String nickName, boolean anonymous) {
        if (bindKey != null && bound.containsKey(bindKey)) {
            return users.get(bound.get(bindKey));
        }
        String id = String.valueOf(10001 + users.size());
        String[] binding = bindKey == null ? null : bindKey.split(":", 2);
        users.put(id, map("user_id", id, "nick_name", nickName == null ? "player" + id : nickName,
                "is_anonymous", anonymous, "sdk", "prilarel", "user_email", "", "user_mobile", "", "avatar_url", "",
                "binding", (binding == null ? json() : json(binding[0], binding[1])).toString(),
                "resident_id", "", "resident_name", "", "login_counter", 0));
        if (bindKey != null) {
            bound.put(bindKey, id);
        }
        return users.get(id);
    }

    /** A new session (2 hours) for the account. */
    private synchronized JSONObject session(Map<String, Object> user) {
        long now = System.currentTimeMillis() / 1000;
        user.put("login_counter", (Integer) user.get("login_counter") + 1);
        user.put("last_login_at", now);
        Map<String, Object> s = new HashMap<>(user);
        s.putAll(map("success", true, "access_token", hex(16), "expires_at", now + 7200));
        sessions.put((String) s.get("access_token"), s);
        return new JSONObject(s);
    }

    private synchronized JSONObject updateToken(String token) {
        Map<String, Object> s = token == null ? null : sessions.remove(token);
        if (s == null || (Long) s.get("expires_at") <= System.currentTimeMillis() / 1000) {
            return fail("invalid or expired access_token");
        }
        return session(users.get(s.get("user_id")));
    }

    private synchronized JSONObject updateResident(Map<String, String> q) {
        Map<String, Object> s = sessions.get(q.get("access_token"));
        if (s == null || blank(q.get("resident_id")) || blank(q.get("resident_name"))) {
            return fail("access_token, resident_id and resident_name are required");
        }
        users.get(s.get("user_id")).putAll(map("resident_id", q.get("resident_id"), "resident_name", q.get("resident_name")));
        return json("success", true);
    }

    /** Stores the account's new avatar (as its page uploads it) and returns its URL on this server. */
    public synchronized String uploadAvatar(String accessToken, byte[] image) {
        Map<String, Object> s = sessions.get(accessToken);
        if (s == null) {
            return null;
        }
        avatars.put(s.get("user_id") + ".jpg", image);
        String url = "http://127.0.0.1:" + http.getAddress().getPort() + "/avatar/" + s.get("user_id") + ".jpg";
        users.get(s.get("user_id")).put("avatar_url", url);
        return url;
    }

    private JSONObject login(Map<String, String> q) {
        String nick = blank(q.get("nick_name")) ? null : q.get("nick_name");
        if ("true".equals(q.get("anonymous"))) {
            return signInAnonymous();
        } else if (!blank(q.get("code"))) {
            return session(account("code:" + q.get("code"), nick, false));
        }
        return nick == null ? fail("nick_name is required") : signIn(nick);
    }

    private synchronized JSONObject addOrder(Map<String, String> q, String appId) {
        JSONObject goods = configs.containsKey(appId) ? appConfig(appId).optJSONObject("goods") : null;
        JSONObject item = goods == null || q.get("goods_id") == null ? null : goods.optJSONObject(q.get("goods_id"));
        if (item == null) {
            return fail("unknown goods_id: " + q.get("goods_id"));
        } else if (!String.valueOf(item.optInt("price")).equals(q.get("price_in_cent"))) {
            return fail("price_in_cent does not match the price of " + q.get("goods_id"));
        }
        String orderId = "PO" + (100001 + orders.size());
        orders.add(json("order_id", orderId, "app_id", appId, "cp_order_id", q.get("cp_order_id"),
                "goods_id", q.get("goods_id"), "goods_name", item.optString("name"), "price_in_cent", item.optInt("price"),
                "currency", q.get("currency"), "sdk_user_id", q.get("sdk_user_id"), "paid", false));
        return json("success", true, "order_id", orderId);
    }

    /** What the pay page hands to openAliPayApp and openWechatPay for the order. */
    private JSONObject payInfo(String orderId) {
        JSONObject order = new ArrayList<>(orders).stream().filter(o -> o.optString("order_id").equals(orderId)).findFirst().orElse(null);
        if (order == null) {
            return fail("unknown order_id: " + orderId);
        }
        int price = order.optInt("price_in_cent");
        String alipay = "app_id=" + order.optString("app_id") + "&out_trade_no=" + orderId + "&total_amount=" + price / 100
                + String.format(".%02d", price % 100) + "&subject=" + URLEncoder.encode(order.optString("goods_name"), UTF_8);
        Map<String, Object> wechat = map("partnerid", "1230000001", "prepay_id", "wx" + digest("MD5", orderId),
                "noncestr", hex(16), "timestamp", String.valueOf(System.currentTimeMillis() / 1000));
        wechat.put("sign", digest("MD5", new TreeMap<>(wechat) + order.optString("app_id")).toUpperCase());
        return json("success", true, "order", order, "alipay", alipay + "&sign=" + digest("SHA-256", alipay), "wechat", wechat);
    }

    private void handle(HttpExchange ex) throws IOException {
        lastHeaders = ex.getRequestHeaders();
        Map<String, String> q = form(ex.getRequestURI().getRawQuery());
        q.putAll(form(new String(ex.getRequestBody().readAllBytes(), UTF_8)));
        Object answer = route(ex.getRequestURI().getPath(), q, ex.getRequestHeaders().getFirst("acs-app-id"));
        byte[] body = String.valueOf(answer == null ? fail("not found") : answer).getBytes(UTF_8);
        body = answer instanceof byte[] ? (byte[]) answer : body;
        ex.getResponseHeaders().set("Content-Type", answer instanceof byte[] ? "image/jpeg"
                : (answer instanceof String ? "text/html" : "application/json") + "; charset=utf-8");
        ex.sendResponseHeaders(answer == null ? 404 : 200, body.length);
        try (OutputStream out = ex.getResponseBody()) {
            out.write(body);
        }
    }

    private Object route(String path, Map<String, String> q, String appId) throws IOException {
        switch (path) {
            case "/api/client/get_app_config":
                return configs.containsKey(appId) ? appConfig(appId) : fail("unknown app id: " + appId);
            case "/api/auth/login":
                return login(q);
            case "/api/auth/update_token":
                return updateToken(q.get("access_token"));
            case "/api/auth/bind/wechat": // the WeChat identity is derived from the code
                return blank(q.get("state")) || blank(q.get("code")) ? fail("state and code are required")
                        : session(account("wechat:" + digest("SHA-1", q.get("code")).substring(0, 16), null, false));
            case "/api/auth/bind/weibo":
                return blank(q.get("wb_uid")) || blank(q.get("wb_access_token")) ? fail("wb_uid and wb_access_token are required")
                        : session(account("weibo:" + q.get("wb_uid"), null, false));
            case "/api/account/update_resident":
                return updateResident(q);
            case "/api/account/avatar": { // the account page uploads the picked avatar (base64)
                String url = blank(q.get("image")) ? null : uploadAvatar(q.get("access_token"), Base64.getDecoder().decode(q.get("image")));
                return url == null ? fail("access_token and image are required") : json("success", true, "avatar_url", url);
            }
            case "/api/sdkpay/add_channel_order/":
                return addOrder(q, appId);
            case "/login/selectAccountType":
                return page("login_select.html", json("state", hex(8)));
            case "/login/inputCode":
                return page("login_code.html", null);
            case "/payment/pay_proxy":
                return page("pay_proxy.html", payInfo(q.get("order_id")));
            case "/account/edit_resident":
                return page("edit_resident.html", null);
            case "/package/index":
                return page("package_index.html", configs.containsKey(appId) ? appConfig(appId).optJSONObject("package_info") : null);
            case "/game/index":
                return page("game_index.html", null);
            default:
                return path.startsWith("/avatar/") ? avatars.get(path.substring(8)) : null;
        }
    }

    /** The page file with its data object written in place of the DATA marker. */
    private static String page(String name, JSONObject data) throws IOException {
        return resource("pages/" + name).replace("/*DATA*/null", String.valueOf(data).replace("</", "<\\/"));
    }

    private void accept() {
        try {
            while (true) {
                Presence p = new Presence(socketServer.accept());
                presence.add(p);
                daemon(() -> serve(p));
            }
        } catch (IOException closed) {
            // stopped
        }
    }

    /** Lines end with \r\n: "ping" gets "pong\r\n"; JSON lines of type join/reset/updateGameData are kept. */
    private static void serve(Presence p) {
        try (Socket s = p.socket) {
            BufferedReader in = new BufferedReader(new InputStreamReader(s.getInputStream(), UTF_8));
            for (String line; (line = in.readLine()) != null; p.lines.add(line)) {
                if (line.equals("ping")) {
                    s.getOutputStream().write("pong\r\n".getBytes(UTF_8));
                } else if (line.startsWith("{")) {
                    JSONObject msg = parse(line), payload = msg.optJSONObject("payload");
                    String type = msg.optString("type");
                    if ((type.equals("join") || type.equals("reset")) && payload != null) {
                        p.userId = payload.optString("user_id", null);
                    } else if (type.equals("updateGameData")) {
                        p.gameData = payload;
                    }
                }
            }
        } catch (IOException | IllegalArgumentException closed) {
            // the connection closed (a line that is not JSON closes it too)
        }
    }

    private static void daemon(Runnable r) {
        Thread t = new Thread(r, "platform-stand-in");
        t.setDaemon(true);
        t.start();
    }

    private static void close(Closeable c) {
        try {
            c.close();
        } catch (IOException ignored) {
        }
    }

    private static String resource(String name) throws IOException {
        return new String(PlatformServer.class.getResourceAsStream(name).readAllBytes(), UTF_8);
    }

    private static Map<String, String> form(String s) {
        Map<String, String> m = new HashMap<>();
        for (String kv : s == null ? new String[0] : s.split("&")) {
            String[] pair = kv.split("=", 2);
            m.put(URLDecoder.decode(pair[0], UTF_8), pair.length > 1 ? URLDecoder.decode(pair[1], UTF_8) : "");
        }
        return m;
    }

    private static boolean blank(String s) { return s == null || s.trim().isEmpty(); }

    private static JSONObject fail(String message) { return json("success", false, "message", message); }

    private static Map<String, Object> map(Object... keysAndValues) {
        Map<String, Object> m = new HashMap<>();
        for (int i = 0; i < keysAndValues.length; i += 2) {
            m.put((String) keysAndValues[i], keysAndValues[i + 1]);
        }
        return m;
    }

    private static JSONObject json(Object... keysAndValues) { return new JSONObject(map(keysAndValues)); }

    private static JSONObject parse(String s) {
        try {
            return new JSONObject(s);
        } catch (JSONException e) {
            throw new IllegalArgumentException(e);
        }
    }

    private String hex(int bytes) {
        byte[] b = new byte[bytes];
        random.nextBytes(b);
        return HexFormat.of().formatHex(b);
    }

    private static String digest(String algorithm, String s) {
        try {
            return HexFormat.of().formatHex(MessageDigest.getInstance(algorithm).digest(s.getBytes(UTF_8)));
        } catch (java.security.NoSuchAlgorithmException e) {
            throw new IllegalStateException(e);
        }
    }
}

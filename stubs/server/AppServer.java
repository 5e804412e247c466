// Stand-in for the app's server, which cannot be had: an in-memory HTTP server on 127.0.0.1 that
// answers the network/ApiService endpoints the jobs call with the {code, msg, data} replies that
// rx/BaseObserver reads, keeping real state (users, codes, sessions). It listens on the port of the
// setting "app.base.url" (network.AppConfig); without it, on a free port that it writes there.
package server;

import com.google.gson.Gson;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpHandler;
import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.URI;
import java.nio.charset.StandardCharsets;
import java.util.LinkedHashMap;
import java.util.Map;
import java.util.Random;
import java.util.Set;
import java.util.UUID;
import java.util.concurrent.ConcurrentHashMap;
import java.util.function.Function;

public class AppServer {
    /** Codes a number may ask for before the server wants a captcha ticket. */
    static final int SENDS_WITHOUT_CAPTCHA = 3;
    private static AppServer instance;
    private final Gson gson = new Gson();
    private final Random random = new Random();
    final Map<String, Function<JsonObject, Map<String, Object>>> routes = new ConcurrentHashMap<>();
    /** mobile -> the last code sent and not used yet */
    private final Map<String, String> codes = new ConcurrentHashMap<>();
    /** mobile -> codes sent since the last login */
    private final Map<String, Integer> sends = new ConcurrentHashMap<>();
    private final Map<String, User> users = new ConcurrentHashMap<>();
    /** token -> mobile */
    private final Map<String, String> sessions = new ConcurrentHashMap<>();
    /** numbers refused at login for a pending deactivation (sta 1), which may ask to reactivate */
    private final Set<String> reactivationOffered = ConcurrentHashMap.newKeySet();
    /** numbers that asked to reactivate: their next login with the code sent cancels the deactivation */
    private final Set<String> reactivating = ConcurrentHashMap.newKeySet();
    /** mobile of the last login: the device's account, for requests that carry no token */
    private volatile String signedIn;
    private HttpServer http;

    public static class User {
        public final String mobile;
        public String nick_name;
        public String picture = "";
        /** 0 active, 1 deactivation pending, 2 cancelled */
        public int sta;
        public String personal_cert_car = "0";
        public String company_cert_car = "0";
        public int car_total;
        /** the business card's introduction (its name is nick_name) */
        public String intro = "";

        User(String mobile) {
            this.mobile = mobile;
            this.nick_name = "司机" + mobile.substring(mobile.length() - 4);
        }
    }

    /** Starts the server once; later calls return the running one. */
    public static synchronized AppServer start() throws IOException {
        if (instance == null) {
            instance = new AppServer();
        }
        return instance;
    }

    private AppServer() throws IOException {
        String url = System.getProperty("app.base.url");
        int port = url == null ? 0 : URI.create(url).getPort();
        http = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), port), 0);
        http.createContext("/", this::handle);
        http.start();
        if (url == null) {
            System.setProperty("app.base.url", "http://127.0.0.1:" + http.getAddress().getPort() + "/");
        }
        route("driver/user/send_sms", this::sendCode);
        route("driver/user/login", this::login);
        route("driver/user/info", this::userInfo);
        MatchRoutes.register(this);
        CertRoutes.register(this);
        MyRoutes.register(this);
        SupplyRoutes.register(this);
        TodoRoutes.register(this);
        OrderRoutes.register(this);
    }

    /** Serves an ApiService path (without the leading "/"); the handler runs under the server's lock. */
    void route(String path, Function<JsonObject, Map<String, Object>> handler) {
        routes.put(path, handler);
    }

    /** Serves raw requests (not JSON) under a path prefix, e.g. form uploads. */
    void rawRoute(String prefix, HttpHandler handler) {
        http.createContext("/" + prefix, handler);
    }

    /** Answers a path as a request would, for routes that read another area's data; null if not served. */
    Map<String, Object> call(String path, JsonObject body) {
        Function<JsonObject, Map<String, Object>> route = routes.get(path);
        return route == null ? null : route.apply(body);
    }

    /** The account signed in on the device (the last login); the screens that send no token act for it. */
    public User signedIn() {
        return signedIn == null ? null : users.get(signedIn);
    }

    /** Ends a session (logout): its token stands for no account any more. */
    void endSession(String token) {
        String mobile = sessions.remove(token);
        if (mobile != null && mobile.equals(signedIn)) {
            signedIn = null;
        }
    }

    /** The last code sent to this number, as the server's log shows it. */
    public String code(String mobile) {
        return codes.get(mobile);
    }

    /** The account of this number, opened on first use as a login does. */
    public User user(String mobile) {
        return users.computeIfAbsent(mobile, User::new);
    }

    /** The account a session token belongs to, or null. */
    public User userOf(String token) {
        String mobile = token == null ? null : sessions.get(token);
        return mobile == null ? null : users.get(mobile);
    }

    private void handle(HttpExchange exchange) throws IOException {
        String path = exchange.getRequestURI().getPath().substring(1);
        Function<JsonObject, Map<String, Object>> route = routes.get(path);
        JsonObject body = new JsonObject();
        try (InputStreamReader in = new InputStreamReader(exchange.getRequestBody(), StandardCharsets.UTF_8)) {
            JsonElement parsed = JsonParser.parseReader(in);
            if (parsed.isJsonObject()) {
                body = parsed.getAsJsonObject();
            }
        } catch (RuntimeException ignored) {
            // an empty or non-JSON body carries no fields
        }
        byte[] out;
        int status = 200;
        if (route == null) {
            status = 404;
            out = gson.toJson(reply(-1, "接口不存在", null)).getBytes(StandardCharsets.UTF_8);
        } else {
            Map<String, Object> answer;
            synchronized (this) {
                answer = route.apply(body);
            }
            out = gson.toJson(answer).getBytes(StandardCharsets.UTF_8);
        }
        exchange.getResponseHeaders().set("Content-Type", "application/json; charset=utf-8");
        exchange.sendResponseHeaders(status, out.length);
        try (OutputStream os = exchange.getResponseBody()) {
            os.write(out);
        }
    }

    static Map<String, Object> reply(int code, String msg, Object data) {
        Map<String, Object> map = new LinkedHashMap<>();
        map.put("code", code);
        map.put("msg", msg);
        map.put("data", data);
        return map;
    }

    static String text(JsonObject body, String key) {
        JsonElement e = body.get(key);
        return e == null || e.isJsonNull() ? "" : e.getAsString().trim();
    }

    /** type 1 SMS, 2 voice; after SENDS_WITHOUT_CAPTCHA codes a solved captcha "a+b=c" is needed. */
    private Map<String, Object> sendCode(JsonObject body) {
        String mobile = text(body, "mobile");
        if (!mobile.matches("1\\d{10}")) {
            return reply(0, "手机号码格式不正确", null);
        }
        int sent = sends.getOrDefault(mobile, 0);
        if (sent >= SENDS_WITHOUT_CAPTCHA && !captchaSolved(text(body, "validate"))) {
            return reply(-1, "请先完成安全验证", null);
        }
        String code = String.format("%04d", random.nextInt(10000));
        codes.put(mobile, code);
        sends.put(mobile, sent + 1);
        System.out.println("[server] code for " + mobile + ": " + code);
        if (reactivationOffered.remove(mobile)) {
            reactivating.add(mobile);
            return reply(1, "验证码已发送，登录后账号将恢复使用", null);
        }
        return reply(1, "2".equals(text(body, "type")) ? "语音验证码已发送，请注意接听" : "验证码已发送", null);
    }

    private static boolean captchaSolved(String ticket) {
        String[] parts = ticket.split("[+=]");
        try {
            return parts.length == 3
                    && Integer.parseInt(parts[0]) + Integer.parseInt(parts[1]) == Integer.parseInt(parts[2]);
        } catch (NumberFormatException e) {
            return false;
        }
    }

    private Map<String, Object> login(JsonObject body) {
        String mobile = text(body, "mobile");
        String verify = text(body, "verify");
        if (mobile.isEmpty() || verify.isEmpty()) {
            return reply(-1, "手机号和验证码不能为空", null);
        }
        if (!verify.equals(codes.get(mobile))) {
            return reply(-1, "验证码错误", null);
        }
        codes.remove(mobile);
        sends.remove(mobile);
        User user = user(mobile);
        if (user.sta == 1 && reactivating.remove(mobile)) {
            user.sta = 0;
        } else if (user.sta == 1) {
            reactivationOffered.add(mobile);
        }
        Map<String, Object> token = new LinkedHashMap<>();
        token.put("sta", user.sta);
        token.put("personal_cert_car", Integer.parseInt(user.personal_cert_car));
        if (user.sta == 0) {
            String value = UUID.randomUUID().toString().replace("-", "");
            sessions.put(value, mobile);
            signedIn = mobile;
            token.put("token", value);
        }
        return reply(1, "登录成功", token);
    }

    private Map<String, Object> userInfo(JsonObject body) {
        User user = userOf(text(body, "token"));
        if (user == null) {
            return reply(-8, "登录已过期，请重新登录!", null);
        }
        return reply(1, "", user);
    }
}

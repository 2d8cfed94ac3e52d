// Stand-in for the app's backend, which cannot be had. A small HTTP server on 127.0.0.1 that keeps
// its state in memory and answers every path of ApiService (plus the web pages the app opens) by
// rules: users, SMS codes (logged to stdout), sessions, credit, loans, bills, payments, coupons,
// messages, addresses, feedback, version and patch info.
package stubserver;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * Start with {@link #start(int)} (port 0 picks a free one), stop with {@link #stop()}. Every
 * instance has its own state. The project root (for data.json, the IV asset and config.xml) is the
 * working directory unless -Dstubserver.root is given; -Dstubserver.data points at another data
 * file.
 */
public class StubServer {

    static final Gson GSON = new GsonBuilder().disableHtmlEscaping().create();

    /** A finished answer thrown from inside a handler (errors, -207). */
    static class Reply extends RuntimeException {
        final Map<String, Object> env;

        Reply(int code, String message) {
            this(code, message, null);
        }

        Reply(int code, String message, Object data) {
            super(message, null, false, false);
            env = env(code, message, data);
        }
    }

    /** A raw (non JSON) answer: web pages and files. */
    static class Raw {
        final int status;
        final String type;
        final byte[] body;

        Raw(int status, String type, byte[] body) {
            this.status = status;
            this.type = type;
            this.body = body;
        }
    }

    interface Route {
        Object handle(Req r) throws Exception;
    }

    interface AesRoute {
        Map<String, Object> handle(Req r, JsonObject in) throws Exception;
    }

    /** One request: its parameters (query and form merged), headers, cookies and session. */
    class Req {
        String method, path, base;
        Map<String, String> params = new HashMap<>();
        Map<String, String> cookies = new HashMap<>();
        HttpExchange ex;
        String token;
        Store.User user;

        String p(String name) {
            String v = params.get(name);
            return v == null ? "" : v.trim();
        }

        String header(String name) {
            String v = ex.getRequestHeaders().getFirst(name);
            return v == null ? "" : v.trim();
        }

        /** The device id: PHONEID header, else the PHONEID cookie. */
        String device() {
            String d = header("PHONEID");
            if (d.isEmpty() && cookies.containsKey("PHONEID")) d = cookies.get("PHONEID");
            return d;
        }

        Store.User needUser() {
            if (user == null) throw new Reply(-207, "登录已过期，请重新登录");
            return user;
        }
    }

    final Store store = new Store();
    final Api api;
    final File root;
    private final HttpServer http;
    private final ExecutorService pool;
    private final Map<String, Route> routes = new HashMap<>();
    private Crypto crypto;

    private StubServer(int port) throws IOException {
        root = new File(System.getProperty("stubserver.root", System.getProperty("user.dir")));
        loadData();
        api = new Api(this);
        Pages pages = new Pages(this, api);
        api.register(routes);
        pages.register(routes);
        http = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), port), 0);
        http.createContext("/", this::serve);
        pool = Executors.newFixedThreadPool(4);
        http.setExecutor(pool);
    }

    public static StubServer start(int port) {
        try {
            StubServer s = new StubServer(port);
            s.http.start();
            System.out.println("[stubserver] listening on " + s.baseUrl());
            return s;
        } catch (IOException e) {
            throw new IllegalStateException("stub server cannot listen on port " + port, e);
        }
    }

    public void stop() {
        http.stop(0);
        pool.shutdownNow();
    }

    public int getPort() {
        return http.getAddress().getPort();
    }

    public String baseUrl() {
        return "http://127.0.0.1:" + getPort() + "/";
    }

    public static void main(String[] args) {
        int port = args.length > 0 ? Integer.parseInt(args[0]) : defaultPort(new File(System.getProperty("stubserver.root", System.getProperty("user.dir"))));
        start(port);
    }

    /** The port of base_url in src/main/res/values/config.xml, 8787 when there is none. */
    static int defaultPort(File root) {
        try {
            File f = new File(root, "src/main/res/values/config.xml");
            if (f.exists()) {
                String xml = new String(Files.readAllBytes(f.toPath()), StandardCharsets.UTF_8);
                Matcher m = Pattern.compile("name=\"base_url\"[^>]*>\\s*https?://[^:/<]+:(\\d+)").matcher(xml);
                if (m.find()) return Integer.parseInt(m.group(1));
            }
        } catch (IOException e) {
            e.printStackTrace();
        }
        return 8787;
    }

    // ------------------------------------------------------------------ test-side access

    /** The last SMS code sent to this mobile for this type (1 register, 2 reset/check, 3 login, 5 Alipay). */
    public String lastSmsCode(String mobile, int type) {
        synchronized (store) {
            Store.SmsCode c = store.sms.get(mobile + "|" + type);
            return c == null ? null : c.code;
        }
    }

    public Store.User user(String mobile) {
        synchronized (store) {
            return store.userByMobile(mobile);
        }
    }

    /** Whether the session token (as the app keeps it) is still open. */
    public boolean hasSession(String token) {
        synchronized (store) {
            return store.sessions.containsKey(token);
        }
    }

    public List<Store.User> users() {
        synchronized (store) {
            return new ArrayList<>(store.users);
        }
    }

    public List<Store.Bill> bills(String mobile) {
        synchronized (store) {
            Store.User u = store.userByMobile(mobile);
            return u == null ? new ArrayList<>() : store.billsOf(u.id);
        }
    }

    public List<Store.Message> messages(String mobile) {
        synchronized (store) {
            List<Store.Message> out = new ArrayList<>();
            Store.User u = store.userByMobile(mobile);
            for (Store.Message m : store.messages) if (u != null && m.userId == u.id) out.add(m);
            return out;
        }
    }

    public List<Store.Feedback> feedback() {
        synchronized (store) {
            return new ArrayList<>(store.feedback);
        }
    }

    /**
     * Test set-up for the loan screens: a user who passed the identity, credit and address
     * authorisations (the authorisation screens' own job), with this Alipay account (null: none),
     * the withholding authorisation if dk, and this trade password (null: none set yet). Returns
     * a session token.
     */
    public String auditedUser(String mobile, String alipayAccount, boolean dk, String payPassword) {
        synchronized (store) {
            return api.newSession(audited(mobile, "李四", "110101199003071234", alipayAccount, dk, payPassword));
        }
    }

    /** A new user past the authorisations, with the audited limit; see auditedUser. */
    private Store.User audited(String mobile, String truename, String idNumber, String alipayAccount, boolean dk,
                               String payPassword) {
        Store.User u = api.createUser(mobile, null, "");
        u.truename = truename;
        u.idNumber = idNumber;
        u.creditAuthDone = u.audited = true;
        u.auditLimit = Store.AUDIT_LIMIT;
        u.alipayAccount = alipayAccount;
        u.dkAuthorised = dk;
        if (payPassword != null) u.payPasswordHash = Store.hash(mobile + "#pay", payPassword);
        return u;
    }

    /** Gives the user n more loan coupons (20 yuan off from 1000), valid for 30 days from today. */
    public void grantCoupons(String mobile, int n) {
        synchronized (store) {
            for (int i = 1; i <= n; i++) {
                api.coupon(store.userByMobile(mobile), "5", "活动券" + i, "1", "1", 2000, 100000, null, store.today(), store.today().plusDays(30));
            }
        }
    }

    /** The newest version offered by app/version/update; force makes it a forced update. */
    public void setUpgrade(String version, boolean force) {
        synchronized (store) {
            store.latestVersion = version;
            store.forceUpdate = force ? "1" : "0";
        }
    }

    /** A hot-fix patch offered by app/patch; null or "" means none (needCache "false"). */
    public void setPatch(String patchVersion) {
        synchronized (store) {
            store.patchVersion = patchVersion == null ? "" : patchVersion;
        }
    }

    /** How long a new loan waits before it is paid out (default 30 s). */
    public void setDisburseDelay(long millis) {
        synchronized (store) {
            store.disburseDelay = millis;
        }
    }

    /** Pays out every loan that is still waiting. */
    public void disburseAll() {
        synchronized (store) {
            for (Store.Bill b : store.bills) if ("wait".equals(b.status)) store.disburse(b);
        }
    }

    /** Grants the user a temporary credit (fen) on top of the audited limit, valid for the given days. */
    public void grantTemporaryCredit(String mobile, long fen, int days) {
        synchronized (store) {
            Store.User u = store.userByMobile(mobile);
            u.tempLimit = fen;
            u.tempEnd = store.today().plusDays(days);
        }
    }

    /** Moves the server's "today" forward (deadlines, overdue fines, coupon validity). */
    public void shiftDays(int days) {
        synchronized (store) {
            store.dayOffset += days;
        }
    }

    /**
     * Test set-up for the bill screens: a user who passed the authorisations, bound Alipay and
     * withholding and set the trade password 123456, then took a loan of amount (yuan) by the rules
     * of app/iou/order (waiting to be paid out). Returns the user's session token.
     */
    public String loanUser(String mobile, String amount, int fenqi, int cycle) {
        synchronized (store) {
            Store.User u = audited(mobile, "张三", "110101199001011234", "pay@example.com", true, "123456");
            u.formTokens.add("setup");
            Req r = new Req();
            r.user = u;
            Object reply = api.order(r, amount, String.valueOf(cycle), String.valueOf(fenqi), "setup", "123456", "");
            if (!Integer.valueOf(200).equals(((Map<?, ?>) reply).get("code"))) throw new IllegalStateException(String.valueOf(reply));
            return api.newSession(u);
        }
    }

    /** Test set-up for the authorisation screens: a new user (no identity yet). Returns the session token. */
    public String newUser(String mobile) {
        synchronized (store) {
            return api.newSession(api.createUser(mobile, null, ""));
        }
    }

    /** Test set-up: instalment number order of the user's first bill paid, as a confirmed payment pays it. */
    public void payInstalment(String mobile, int order) {
        synchronized (store) {
            Store.Bill b = store.billsOf(store.userByMobile(mobile).id).get(0);
            Store.Payment p = new Store.Payment();
            p.userId = b.userId;
            p.itemIds.add(b.items.get(order - 1).id);
            p.amount = store.due(b.items.get(order - 1));
            api.completePayment(p);
        }
    }

    // ------------------------------------------------------------------ plumbing

    private void loadData() throws IOException {
        File f = new File(System.getProperty("stubserver.data", new File(root, "stubs/server/data.json").getPath()));
        JsonObject d = new JsonParser().parse(new String(Files.readAllBytes(f.toPath()), StandardCharsets.UTF_8)).getAsJsonObject();
        JsonObject area = d.getAsJsonObject("area");
        store.areaVersion = area.get("version").getAsString();
        store.areaTree = area.getAsJsonArray("area");
        JsonObject up = d.getAsJsonObject("upgrade");
        store.latestVersion = up.get("version").getAsString();
        store.forceUpdate = up.get("force_update").getAsString();
        store.patchVersion = d.getAsJsonObject("patch").get("patch_version").getAsString();
        store.servicePhone = d.get("service_phone").getAsString();
    }

    /** The seed/IV pair, looked up at the first encrypted call. */
    synchronized Crypto crypto() {
        if (crypto == null) crypto = Crypto.load(root);
        return crypto;
    }

    /** Wraps an api/v2 handler: form field json in, {code, message, json} out. */
    Route aes(AesRoute f) {
        return r -> {
            Map<String, Object> env;
            String plain = crypto().decrypt(r.p("json"));
            JsonElement in = null;
            try {
                if (plain != null) in = new JsonParser().parse(plain);
            } catch (Exception ignore) {
            }
            if (in == null || !in.isJsonObject()) {
                env = env(400, "请求参数错误", null);
            } else {
                try {
                    env = f.handle(r, in.getAsJsonObject());
                } catch (Reply e) {
                    env = e.env;
                }
            }
            return obj("code", env.get("code"), "message", env.get("message"), "json", crypto().encrypt(GSON.toJson(env)));
        };
    }

    private void serve(HttpExchange ex) throws IOException {
        Object out;
        try {
            Req r = parse(ex);
            Route route = routes.get(r.method + " " + r.path);
            if (route == null) route = routes.get(r.method + " " + r.path.replaceAll("/[^/]*$", "/*"));
            if (route == null) {
                out = new Raw(404, "application/json; charset=utf-8", GSON.toJson(env(404, "not found: " + r.path, null)).getBytes(StandardCharsets.UTF_8));
            } else {
                synchronized (store) {
                    store.disburseDue();
                    r.user = store.userByToken(r.token);
                    try {
                        out = route.handle(r);
                    } catch (Reply e) {
                        out = e.env;
                    }
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
            out = new Raw(500, "text/plain; charset=utf-8", String.valueOf(e).getBytes(StandardCharsets.UTF_8));
        }
        Raw raw = out instanceof Raw ? (Raw) out
                : new Raw(200, "application/json; charset=utf-8", GSON.toJson(out).getBytes(StandardCharsets.UTF_8));
        ex.getResponseHeaders().set("Content-Type", raw.type);
        ex.sendResponseHeaders(raw.status, raw.body.length == 0 ? -1 : raw.body.length);
        try (OutputStream os = ex.getResponseBody()) {
            os.write(raw.body);
        }
    }

    private Req parse(HttpExchange ex) throws IOException {
        Req r = new Req();
        r.ex = ex;
        r.method = ex.getRequestMethod().toUpperCase();
        String path = ex.getRequestURI().getRawPath();
        r.path = path.replaceAll("^/+", "").replaceAll("/+$", "");
        decodeInto(r.params, ex.getRequestURI().getRawQuery());
        if ("POST".equals(r.method)) {
            try (InputStream in = ex.getRequestBody()) {
                ByteArrayOutputStream bo = new ByteArrayOutputStream();
                byte[] buf = new byte[4096];
                for (int n; (n = in.read(buf)) > 0; ) bo.write(buf, 0, n);
                decodeInto(r.params, bo.toString("UTF-8"));
            }
        }
        for (String line : ex.getRequestHeaders().getOrDefault("Cookie", new ArrayList<>())) {
            for (String part : line.split(";")) {
                int eq = part.indexOf('=');
                if (eq > 0) r.cookies.put(part.substring(0, eq).trim(), part.substring(eq + 1).trim());
            }
        }
        r.token = r.header("AUTH-TOKEN");
        if (r.token.isEmpty() && r.cookies.containsKey("AUTH-TOKEN")) r.token = r.cookies.get("AUTH-TOKEN");
        String host = r.header("Host");
        r.base = "http://" + (host.isEmpty() ? "127.0.0.1:" + getPort() : host) + "/";
        return r;
    }

    private static void decodeInto(Map<String, String> map, String s) throws IOException {
        if (s == null || s.isEmpty()) return;
        for (String pair : s.split("&")) {
            int eq = pair.indexOf('=');
            String k = eq < 0 ? pair : pair.substring(0, eq);
            String v = eq < 0 ? "" : pair.substring(eq + 1);
            // origin (Base64) may arrive with a raw '+', keep it
            v = "origin".equals(k) ? URLDecoder.decode(v.replace("+", "%2B"), "UTF-8") : URLDecoder.decode(v, "UTF-8");
            map.put(URLDecoder.decode(k, "UTF-8"), v);
        }
    }

    // ------------------------------------------------------------------ JSON helpers

    static Map<String, Object> obj(Object... kv) {
        Map<String, Object> m = new LinkedHashMap<>();
        for (int i = 0; i + 1 < kv.length; i += 2) m.put((String) kv[i], kv[i + 1]);
        return m;
    }

    static Map<String, Object> env(int code, String message, Object data) {
        Map<String, Object> m = obj("code", code, "message", message);
        if (data != null) m.put("data", data);
        return m;
    }

    static Map<String, Object> ok(Object data) {
        return env(200, "成功", data);
    }

    static Reply fail(int code, String message) {
        return new Reply(code, message);
    }
}

/*
 * Stand-in for the app's backend (tests and start runner only): an in-process HTTP server on
 * 127.0.0.1 that routes by path, reads the form field business_data (plain or AES JSON), keeps
 * state in memory and answers the envelope {code, message, data}. start() sets the system
 * property easytalk.server to its URL. Add an endpoint with register(path, handler).
 */
package standin;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.sun.net.httpserver.Headers;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.util.Arrays;
import java.util.Base64;
import java.util.LinkedHashMap;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.Executors;
import java.util.concurrent.atomic.AtomicInteger;

import javax.crypto.Cipher;
import javax.crypto.spec.SecretKeySpec;

public class StandInServer {
    public static final Gson GSON = new GsonBuilder().serializeNulls().create();
    static final byte[] AES_KEY = "dalnora-easytalk".getBytes(StandardCharsets.UTF_8);

    /** One endpoint: returns the envelope, or null when it wrote the reply itself (e.g. SSE). */
    public interface Handler {
        JsonObject handle(Req r) throws Exception;
    }

    /** One parsed request. */
    public static final class Req {
        public final String method, path;
        public final Map<String, String> params = new LinkedHashMap<>(); // query + form fields
        public final Map<String, String> cookies = new LinkedHashMap<>();
        public JsonObject data = new JsonObject();                        // business_data
        public final Headers headers;
        public final HttpExchange exchange;
        public String yid;
        boolean sent;

        Req(HttpExchange ex) {
            exchange = ex;
            method = ex.getRequestMethod();
            path = ex.getRequestURI().getPath();
            headers = ex.getRequestHeaders();
        }

        /** business_data field as text, else the query/form parameter, else null. */
        public String str(String key) {
            JsonElement e = data.get(key);
            if (e != null && !e.isJsonNull()) return e.isJsonPrimitive() ? e.getAsString() : e.toString();
            return params.get(key);
        }

        /** Opens a text/event-stream reply; send() writes "data: {json}\n\n", close() ends it. */
        public Sse sse() throws IOException {
            sent = true;
            exchange.getResponseHeaders().set("Content-Type", "text/event-stream; charset=utf-8");
            exchange.getResponseHeaders().set("Cache-Control", "no-cache");
            exchange.sendResponseHeaders(200, 0);
            return new Sse(exchange.getResponseBody());
        }

        /** Writes all events as one SSE reply and closes it. */
        public void sse(Iterable<?> events) throws IOException {
            Sse s = sse();
            for (Object e : events) s.send(e);
            s.close();
        }
    }

    public static final class Sse {
        private final OutputStream out;

        Sse(OutputStream out) {
            this.out = out;
        }

        /** A String is sent as is, anything else as JSON. */
        public void send(Object event) throws IOException {
            String s = event instanceof String ? (String) event : GSON.toJson(event);
            out.write(("data: " + s + "\n\n").getBytes(StandardCharsets.UTF_8));
            out.flush();
        }

        public void close() throws IOException {
            out.close();
        }
    }

    public final Map<String, Handler> routes = new ConcurrentHashMap<>();
    public final Map<String, JsonObject> users = new ConcurrentHashMap<>();   // by yid
    public final Map<String, String> yidByDid = new ConcurrentHashMap<>();    // bd_did -> yid
    public final Map<String, JsonObject> sessions = new ConcurrentHashMap<>();
    final Map<String, ExamEndpoints.Exam> exams = new ConcurrentHashMap<>();  // by exam_id
    private final AtomicInteger ids = new AtomicInteger(1000);
    private volatile int superVipDefault = 0;
    private HttpServer http;

    public static StandInServer start() {
        StandInServer s = new StandInServer();
        try {
            s.http = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        } catch (IOException e) {
            throw new IllegalStateException(e);
        }
        s.http.setExecutor(Executors.newCachedThreadPool(r -> {
            Thread t = new Thread(r, "standin-http");
            t.setDaemon(true);
            return t;
        }));
        s.http.createContext("/", s::serve);
        s.http.start();
        System.setProperty("easytalk.server", s.url());
        return s;
    }

    public void stop() {
        http.stop(0);
        if (url().equals(System.getProperty("easytalk.server"))) System.clearProperty("easytalk.server");
    }

    public String url() {
        return "http://127.0.0.1:" + http.getAddress().getPort();
    }

    public void register(String path, Handler h) {
        routes.put(path, h);
    }

    /** One page_type of /behaviors/tab_info, which serves several areas. */
    public void registerTab(String pageType, Handler h) {
        tabs.put(pageType, h);
    }

    public final Map<String, Handler> tabs = new ConcurrentHashMap<>();

    /** The client config and review mode that /config sends; none unless a caller sets them. */
    public volatile JsonObject clientConf;
    public volatile Integer reviewing;

    StandInServer() {
        register("/config", r -> {
            JsonObject d = new JsonObject(), conf = new JsonObject();
            conf.addProperty("activate", false);
            d.addProperty("is_encrypt", true);
            if (clientConf != null) d.add("client_conf", clientConf);
            if (reviewing != null) d.addProperty("reviewing", reviewing);
            d.add("h5_url_conf", conf);
            return ok(d);
        });
        register("/report_privacy_policy", r -> ok(null));
        ExamEndpoints.register(this);
        MemberEndpoints.register(this);
        ChatEndpoints.register(this);
        CreateEndpoints.register(this);
        CoreEndpoints.register(this);
        DigitalHumanEndpoints.register(this);
        TeachEndpoints.register(this);
        MemberStyleEndpoints.register(this);
        register("/behaviors/tab_info", r -> {
            Handler h = tabs.get(String.valueOf(r.str("page_type")));
            return h == null ? env(-404, "no page_type " + r.str("page_type"), null) : h.handle(r);
        });
        register("/login/auto_submit", r -> {
            String did = r.str("bd_did") == null ? "" : r.str("bd_did");
            // no device id: the tourist that the yid cookie names stays the same user
            JsonObject u = did.isEmpty() && r.yid != null && users.containsKey(r.yid) ? users.get(r.yid) : tourist(did);
            JsonObject d = new JsonObject();
            d.addProperty("yid", u.get("yid").getAsString());
            d.addProperty("user_name", u.get("user_name").getAsString());
            d.addProperty("user_id", u.get("user_id").getAsString());
            d.addProperty("is_tourist", true); // read with optBoolean
            return ok(d);
        });
        register("/behaviors/info", r -> {
            JsonObject u = r.yid == null ? null : users.get(r.yid);
            return u == null ? env(-1, "user not found", null) : ok(u.deepCopy());
        });
    }

    // ---- users ----

    /** The tourist of this bd_did, or a new one with a new yid. */
    public synchronized JsonObject tourist(String did) {
        if (yidByDid.containsKey(did)) return user(yidByDid.get(did));
        int n = ids.incrementAndGet();
        JsonObject u = user("yid_" + n + "_" + Long.toHexString(System.nanoTime()));
        u.addProperty("user_name", "tourist_" + n);
        u.addProperty("user_id", "u" + n);
        u.addProperty("nickname", "tourist_" + n);
        if (!did.isEmpty()) yidByDid.put(did, u.get("yid").getAsString());
        return u;
    }

    /** The user of this yid, created with the defaults of user_defaults.json when new. */
    public JsonObject user(String yid) {
        return users.computeIfAbsent(yid, k -> {
            JsonObject u = JsonParser.parseString(resource("user_defaults.json")).getAsJsonObject();
            u.addProperty("yid", k);
            u.addProperty("user_name", "");
            u.addProperty("user_id", "");
            u.addProperty("super_vip", superVipDefault);
            return u;
        });
    }

    /** Test hook only: super_vip of one user (0 unless a test sets it). */
    public void setSuperVip(String yid, int v) {
        user(yid).addProperty("super_vip", v);
    }

    /** Test hook only: super_vip of every user, present and new. */
    public void setSuperVipAll(int v) {
        superVipDefault = v;
        for (JsonObject u : users.values()) u.addProperty("super_vip", v);
    }

    // ---- envelope and helpers ----

    public static JsonObject env(int code, String message, Object data) {
        JsonObject o = new JsonObject();
        o.addProperty("code", code);
        o.addProperty("message", message);
        o.add("data", data instanceof JsonElement ? (JsonElement) data : GSON.toJsonTree(data));
        return o;
    }

    public static JsonObject ok(Object data) {
        return env(1, "ok", data);
    }

    /** A data file of src/main/resources/standin/ as text. */
    public static String resource(String name) {
        try (InputStream in = StandInServer.class.getResourceAsStream(name)) {
            return new String(readAll(in), StandardCharsets.UTF_8);
        } catch (Exception e) {
            throw new IllegalStateException("resource " + name, e);
        }
    }

    /** business_data: plain JSON, else Base64 -> AES/ECB/PKCS5Padding -> JSON. */
    public static JsonObject parseBusiness(String s) {
        if (s == null || s.trim().isEmpty()) return new JsonObject();
        try {
            JsonElement e = JsonParser.parseString(s);
            if (e.isJsonObject()) return e.getAsJsonObject();
        } catch (Exception ignored) {
        }
        try {
            Cipher c = Cipher.getInstance("AES/ECB/PKCS5Padding");
            c.init(Cipher.DECRYPT_MODE, new SecretKeySpec(AES_KEY, "AES"));
            byte[] plain = c.doFinal(Base64.getMimeDecoder().decode(s.trim()));
            return JsonParser.parseString(new String(plain, StandardCharsets.UTF_8)).getAsJsonObject();
        } catch (Exception e) {
            System.err.println("standin: unreadable business_data: " + s);
            return new JsonObject();
        }
    }

    static void parseForm(String s, Map<String, String> into) {
        if (s == null || s.isEmpty()) return;
        for (String kv : s.split("&")) {
            int i = kv.indexOf('=');
            String k = i < 0 ? kv : kv.substring(0, i), v = i < 0 ? "" : kv.substring(i + 1);
            into.put(URLDecoder.decode(k, StandardCharsets.UTF_8), URLDecoder.decode(v, StandardCharsets.UTF_8));
        }
    }

    static byte[] readAll(InputStream in) throws IOException {
        ByteArrayOutputStream b = new ByteArrayOutputStream();
        byte[] buf = new byte[8192];
        for (int n; (n = in.read(buf)) > 0; ) b.write(buf, 0, n);
        return b.toByteArray();
    }

    private void serve(HttpExchange ex) throws IOException {
        Req r = new Req(ex);
        JsonObject reply;
        try {
            parseForm(ex.getRequestURI().getRawQuery(), r.params);
            String body = new String(readAll("gzip".equalsIgnoreCase(ex.getRequestHeaders().getFirst("Content-Encoding")) ? new java.util.zip.GZIPInputStream(ex.getRequestBody()) : ex.getRequestBody()), StandardCharsets.UTF_8);
            String type = String.valueOf(ex.getRequestHeaders().getFirst("Content-Type"));
            if (type.contains("json")) r.data = parseBusiness(body);
            else parseForm(body, r.params);
            if (r.params.containsKey("business_data")) r.data = parseBusiness(r.params.get("business_data"));
            String cookie = ex.getRequestHeaders().getFirst("Cookie");
            if (cookie != null) for (String c : cookie.split(";")) {
                int i = c.indexOf('=');
                if (i > 0) r.cookies.put(c.substring(0, i).trim(), c.substring(i + 1).trim());
            }
            for (String y : Arrays.asList(r.str("yid"),
                    r.cookies.get("yid"), r.headers.getFirst("yid"))) {
                if (y != null && !y.isEmpty()) { r.yid = y; break; }
            }
            Handler h = routes.get(r.path);
            if (h == null) {
                System.err.println("standin: no handler for " + r.path);
                reply = env(-404, "no handler for " + r.path, null);
            } else {
                reply = h.handle(r);
            }
        } catch (Exception e) {
            e.printStackTrace();
            if (r.sent) { ex.close(); return; }
            reply = env(-500, String.valueOf(e), null);
        }
        if (r.sent || reply == null) { ex.close(); return; }
        byte[] out = GSON.toJson(reply).getBytes(StandardCharsets.UTF_8);
        ex.getResponseHeaders().set("Content-Type", "application/json; charset=utf-8");
        ex.sendResponseHeaders(200, out.length);
        try (OutputStream os = ex.getResponseBody()) {
            os.write(out);
        }
    }
}

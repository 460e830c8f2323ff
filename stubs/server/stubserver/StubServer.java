/*
 * Stand-in for the app's servers (test and start classpath only, never in the app).
 * One small HTTP server on 127.0.0.1; the JVM's http.proxyHost/http.proxyPort point at it, so every
 * request the app sends to its fixed hosts arrives here with the absolute URL and is answered by
 * path (or by host and path). Each part registers its endpoints in its own Routes class, listed in PARTS;
 * data is seeded from the plain files in stubs/server/data and kept in memory.
 */
package stubserver;

import com.google.gson.Gson;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.net.URI;
import java.nio.charset.StandardCharsets;
import java.util.LinkedHashMap;
import java.util.Map;

public final class StubServer {

    /** One part's endpoints. */
    public interface Routes {
        void register(StubServer server);
    }

    /** Answers one request: a String (sent as is), byte[], or any other object (sent as JSON). */
    public interface Handler {
        Object handle(Req req) throws Exception;
    }

    /** Every part's endpoints; a part adds its line here. */
    static Routes[] parts() {
        return new Routes[]{
                new StartRoutes(),
                new WebRoutes(),
                new NewsRoutes(),
                new CoreRoutes(),
                new UserCenterRoutes(),
                new MatrixRoutes(),
                new DiscoverRoutes(),
                new EliveRoutes(),
                new CommunityRoutes(),
                new LiveRoutes(),
                new TvLiveRoutes(),
                new OwnFindRoutes(),
        };
    }

    public static final Gson GSON = new Gson();
    private static StubServer running;
    /** Requests being answered, and when the last one began or ended (the device waits for the network too). */
    static final java.util.concurrent.atomic.AtomicInteger inFlight = new java.util.concurrent.atomic.AtomicInteger();
    static volatile long lastActivity;

    private final Map<String, Handler> routes = new LinkedHashMap<>();
    private final HttpServer http;
    public final Data data;

    private StubServer(File dataDir) throws IOException {
        data = new Data(dataDir);
        for (Routes r : parts()) {
            r.register(this);
        }
        http = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        http.createContext("/", this::serve);
        http.start();
    }

    /** Starts the server (once per JVM) and points the JVM's HTTP proxy at it. */
    public static synchronized StubServer start() throws IOException {
        if (running == null) {
            running = new StubServer(new File(System.getProperty("stub.data", "stubs/server/data")));
            System.setProperty("http.proxyHost", "127.0.0.1");
            System.setProperty("http.proxyPort", String.valueOf(running.port()));
            System.setProperty("http.nonProxyHosts", "");
            // https goes through the tunnel of Tls to the same server
            System.setProperty("https.proxyHost", "127.0.0.1");
            System.setProperty("https.proxyPort", String.valueOf(Tls.start(running.port())));
            // the NTP time the app asks for goes to this machine too (nothing answers: the device clock is used)
            System.setProperty("ntp.server", "127.0.0.1");
        }
        return running;
    }

    /** A fresh copy of the seed data, for a test that needs a clean store. */
    public static synchronized StubServer reset() throws IOException {
        StubServer s = start();
        s.data.reset();
        return s;
    }

    public int port() {
        return http.getAddress().getPort();
    }

    /** Registers a handler for a path ("/api/x/y"), a host and path ("example.org/api/x") or every path of a host ("example.org/*"). */
    public void on(String path, Handler handler) {
        routes.put(normalize(path), handler);
    }

    /** Answers a request with another path's handler (an endpoint that does what another does). */
    public Object forward(String path, Req req) throws Exception {
        return routes.get(normalize(path)).handle(req);
    }

    static String normalize(String path) {
        String p = path.replaceAll("/{2,}", "/");
        if (p.length() > 1 && p.endsWith("/")) {
            p = p.substring(0, p.length() - 1);
        }
        boolean hostFirst = p.indexOf('.') >= 0 && p.indexOf('/') > p.indexOf('.');
        return p.startsWith("/") || hostFirst ? p : "/" + p;
    }

    private void serve(HttpExchange ex) throws IOException {
        inFlight.incrementAndGet();
        lastActivity = System.currentTimeMillis();
        try {
            answer(ex);
        } finally {
            lastActivity = System.currentTimeMillis();
            inFlight.decrementAndGet();
        }
    }

    private void answer(HttpExchange ex) throws IOException {
        URI uri = ex.getRequestURI();
        String host = uri.getHost() != null ? uri.getHost() : String.valueOf(ex.getRequestHeaders().getFirst("Host")).replaceAll(":.*", "");
        String path = normalize(uri.getRawPath() == null ? "/" : uri.getRawPath());
        Handler h = routes.get(host + path);
        if (h == null) {
            h = routes.get(path);
        }
        if (h == null) {
            h = routes.get(host + "/*");
        }
        byte[] body = readAll(ex.getRequestBody());
        int status = 200;
        Object out;
        try {
            if (h == null) {
                status = 404;
                out = error(404, "no stub for " + path);
            } else {
                out = h.handle(new Req(ex, host, path, body));
            }
        } catch (Exception e) {
            e.printStackTrace();
            status = 500;
            out = error(500, String.valueOf(e));
        }
        byte[] bytes = out instanceof byte[] ? (byte[]) out
                : (out instanceof String ? (String) out : GSON.toJson(out)).getBytes(StandardCharsets.UTF_8);
        System.err.println("stub: " + ex.getRequestMethod() + " " + host + path + " -> " + status);
        ex.getResponseHeaders().set("Content-Type", out instanceof byte[] ? "application/octet-stream" : "application/json;charset=utf-8");
        ex.sendResponseHeaders(status, bytes.length == 0 ? -1 : bytes.length);
        try (OutputStream os = ex.getResponseBody()) {
            os.write(bytes);
        }
    }

    static byte[] readAll(InputStream in) throws IOException {
        ByteArrayOutputStream bo = new ByteArrayOutputStream();
        byte[] buf = new byte[8192];
        for (int n; (n = in.read(buf)) > 0; ) {
            bo.write(buf, 0, n);
        }
        return bo.toByteArray();
    }

    /** {"code":200,"msg":"success","data":data}: the envelope most of the app's endpoints use. */
    public static JsonObject ok(Object data) {
        JsonObject o = new JsonObject();
        o.addProperty("code", 200);
        o.addProperty("msg", "success");
        o.add("data", data instanceof JsonElement ? (JsonElement) data : GSON.toJsonTree(data));
        return o;
    }

    public static JsonObject error(int code, String msg) {
        JsonObject o = new JsonObject();
        o.addProperty("code", code);
        o.addProperty("msg", msg);
        return o;
    }
}

// Stand-in for the game's server, which can't be had here: the JDK's HttpServer on 127.0.0.1, on
// the port that src/main/assets/CYPlatform.json names. It keeps its state in memory, answers
// from what it is sent and prints what it does. Each area of the server registers its routes.
package stubserver;

import com.sun.net.httpserver.Headers;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import org.json.JSONObject;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.net.URI;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.LinkedHashMap;
import java.util.Map;

public class StubServer {

    /** One route's answer to one request; a Reply thrown or returned sets the status. */
    public interface Route {
        Object handle(Call call) throws Exception;
    }

    /** A status other than 200, with its body. */
    public static class Reply extends RuntimeException {
        public final int status;
        public final String body;

        public Reply(int status, String body) {
            super(body);
            this.status = status;
            this.body = body;
        }
    }

    /** What a request brought: method, path, decoded query and form fields, body and headers. */
    public static class Call {
        public final String method;
        public final String path;
        public final Map<String, String> query;
        public final byte[] bytes;
        public final Headers headers;
        public final String remote;

        Call(HttpExchange ex, byte[] bytes) {
            URI uri = ex.getRequestURI();
            method = ex.getRequestMethod();
            path = uri.getPath();
            query = decode(uri.getRawQuery());
            this.bytes = bytes;
            headers = ex.getRequestHeaders();
            remote = ex.getRemoteAddress().getAddress().getHostAddress();
        }

        public String body() {
            return new String(bytes, StandardCharsets.UTF_8);
        }

        public JSONObject json() throws Exception {
            return new JSONObject(body());
        }

        public Map<String, String> form() {
            return decode(body());
        }

        /** A query or form field, "" when absent. */
        public String param(String name) {
            String v = query.get(name);
            if (v == null) {
                v = form().get(name);
            }
            return v == null ? "" : v;
        }
    }

    private static StubServer running;

    private final HttpServer http;
    private final String base;

    private StubServer(int port) throws Exception {
        http = HttpServer.create(new InetSocketAddress("127.0.0.1", port), 0);
        base = "http://127.0.0.1:" + port;
    }

    /** Starts the server on the configured port, stopping one this class started before. */
    public static synchronized StubServer start() throws Exception {
        stop();
        running = new StubServer(port());
        CoreEndpoints.register(running);
        AccountEndpoints.register(running);
        PayEndpoints.register(running);
        AdEndpoints.register(running);
        PushEndpoints.register(running);
        SocialEndpoints.register(running);
        running.http.start();
        log("listening on " + running.base);
        return running;
    }

    public static synchronized void stop() {
        if (running != null) {
            running.http.stop(0);
            running = null;
        }
    }

    /** The server's own address, for the links it gives out. */
    public String base() {
        return base;
    }

    static int port() throws Exception {
        File file = new File("src/main/assets/CYPlatform.json");
        JSONObject config = new JSONObject(new String(Files.readAllBytes(file.toPath()), StandardCharsets.UTF_8));
        return URI.create(config.getJSONObject("release_mode").getString("billing_url")).getPort();
    }

    public static void log(String line) {
        System.out.println("server: " + line);
    }

    /** Serves a path and every path under it. */
    public void route(String path, Route route) {
        http.createContext(path, ex -> {
            int status = 200;
            String type = "application/json;charset=UTF-8";
            byte[] out;
            try {
                Call call = new Call(ex, readAll(ex.getRequestBody()));
                Object answer = route.handle(call);
                if (answer instanceof byte[]) {
                    out = (byte[]) answer;
                    type = "image/png";
                } else {
                    out = String.valueOf(answer).getBytes(StandardCharsets.UTF_8);
                }
            } catch (Reply r) {
                status = r.status;
                out = r.body.getBytes(StandardCharsets.UTF_8);
            } catch (Exception e) {
                status = 500;
                out = String.valueOf(e).getBytes(StandardCharsets.UTF_8);
            }
            log(ex.getRequestMethod() + " " + ex.getRequestURI().getPath() + " -> " + status);
            ex.getResponseHeaders().set("Content-Type", type);
            ex.sendResponseHeaders(status, out.length == 0 ? -1 : out.length);
            try (OutputStream os = ex.getResponseBody()) {
                os.write(out);
            }
        });
    }

    static byte[] readAll(InputStream in) throws java.io.IOException {
        ByteArrayOutputStream buf = new ByteArrayOutputStream();
        byte[] chunk = new byte[8192];
        for (int n; (n = in.read(chunk)) > 0; ) {
            buf.write(chunk, 0, n);
        }
        return buf.toByteArray();
    }

    static Map<String, String> decode(String raw) {
        Map<String, String> map = new LinkedHashMap<>();
        if (raw == null || raw.isEmpty()) {
            return map;
        }
        for (String pair : raw.split("&")) {
            int eq = pair.indexOf('=');
            String k = eq < 0 ? pair : pair.substring(0, eq);
            String v = eq < 0 ? "" : pair.substring(eq + 1);
            map.put(URLDecoder.decode(k, StandardCharsets.UTF_8), URLDecoder.decode(v, StandardCharsets.UTF_8));
        }
        return map;
    }
}

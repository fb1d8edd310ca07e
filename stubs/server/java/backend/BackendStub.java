/*
 * Stand-in for the campus backend (not to be had here): a small HTTP server on 127.0.0.1 that
 * answers each request by its path (the host is ignored) from JSON data files, keeps every
 * request it gets, and answers 404 for a path it has no data for.
 *
 * Data: <data>/<path>.<METHOD>.json, else <data>/<path>.json ("/login" POST reads login.POST.json,
 * then login.json). <data> is stubs/server/data, or the folder that the system property
 * "hhstutalent.backend.data" names. Several folders may be given: the first that holds a path's
 * data answers it (stubs/server/users/<user>/ layers a user's login over the default data).
 * A request without a PHPSESSID cookie gets a new session cookie.
 *
 * The app reaches it through the system property "hhstutalent.backend" (see provider/HttpProvider),
 * which start() sets to this server's address.
 */
package backend;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.Collections;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.UUID;

public class BackendStub {
    public static final String ADDRESS_PROPERTY = "hhstutalent.backend";
    public static final String DATA_PROPERTY = "hhstutalent.backend.data";

    /** One request as the stand-in got it. */
    public static class Request {
        public final String method;
        public final String path;
        public final String query;
        public final String body;
        public final Map<String, String> headers;

        Request(String method, String path, String query, String body, Map<String, String> headers) {
            this.method = method;
            this.path = path;
            this.query = query;
            this.body = body;
            this.headers = headers;
        }

        /** A field of the form body or of the query string, decoded; null when absent. */
        public String param(String name) {
            for (String part : ((query == null ? "" : query) + "&" + (body == null ? "" : body)).split("&")) {
                int eq = part.indexOf('=');
                if (eq > 0 && decode(part.substring(0, eq)).equals(name)) {
                    return decode(part.substring(eq + 1));
                }
            }
            return null;
        }

        public String header(String name) {
            for (Map.Entry<String, String> e : headers.entrySet()) {
                if (e.getKey().equalsIgnoreCase(name)) {
                    return e.getValue();
                }
            }
            return null;
        }

        @Override
        public String toString() {
            return method + " " + path + (query == null ? "" : "?" + query) + (body == null || body.isEmpty() ? "" : " " + body);
        }
    }

    private final File[] dataDirs;
    private final List<Request> requests = Collections.synchronizedList(new ArrayList<Request>());
    private HttpServer server;

    public BackendStub() {
        this(new File(System.getProperty(DATA_PROPERTY, "stubs/server/data")));
    }

    public BackendStub(File... dataDirs) {
        this.dataDirs = dataDirs;
    }

    /** Starts on a free port of 127.0.0.1 and points the app at it. */
    public BackendStub start() throws IOException {
        server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        server.createContext("/", this::handle);
        server.start();
        System.setProperty(ADDRESS_PROPERTY, url());
        return this;
    }

    public void stop() {
        System.clearProperty(ADDRESS_PROPERTY);
        if (server != null) {
            server.stop(0);
        }
    }

    public String url() {
        return "http://127.0.0.1:" + server.getAddress().getPort();
    }

    public List<Request> requests() {
        synchronized (requests) {
            return new ArrayList<>(requests);
        }
    }

    /** The last request to the path, or null. */
    public Request last(String path) {
        List<Request> all = requests();
        for (int i = all.size() - 1; i >= 0; i--) {
            if (all.get(i).path.equals(path)) {
                return all.get(i);
            }
        }
        return null;
    }

    private void handle(HttpExchange exchange) throws IOException {
        String method = exchange.getRequestMethod();
        String path = exchange.getRequestURI().getRawPath();
        Map<String, String> headers = new LinkedHashMap<>();
        for (Map.Entry<String, List<String>> e : exchange.getRequestHeaders().entrySet()) {
            headers.put(e.getKey(), String.join(",", e.getValue()));
        }
        String body = new String(readAll(exchange.getRequestBody()), StandardCharsets.UTF_8);
        Request request = new Request(method, decode(path), exchange.getRequestURI().getRawQuery(), body, headers);
        requests.add(request);

        String cookie = request.header("Cookie");
        if (cookie == null || !cookie.contains("PHPSESSID=")) {
            exchange.getResponseHeaders().add("Set-Cookie", "PHPSESSID=" + UUID.randomUUID().toString().replace("-", "") + "; path=/");
        }
        File file = dataFile(request.path, method);
        byte[] out;
        int status;
        if (file != null) {
            out = Files.readAllBytes(file.toPath());
            status = 200;
            exchange.getResponseHeaders().add("Content-Type", "application/json; charset=utf-8");
        } else {
            out = ("no data for " + method + " " + request.path).getBytes(StandardCharsets.UTF_8);
            status = 404;
        }
        exchange.sendResponseHeaders(status, out.length);
        try (OutputStream os = exchange.getResponseBody()) {
            os.write(out);
        }
    }

    private File dataFile(String path, String method) {
        String name = path.replaceAll("/+$", "");
        if (name.isEmpty()) {
            name = "/index";
        }
        for (File dataDir : dataDirs) {
            File exact = new File(dataDir, name + "." + method + ".json");
            if (exact.isFile()) {
                return exact;
            }
            File any = new File(dataDir, name + ".json");
            if (any.isFile()) {
                return any;
            }
        }
        return null;
    }

    private static byte[] readAll(InputStream in) throws IOException {
        ByteArrayOutputStream bos = new ByteArrayOutputStream();
        byte[] buf = new byte[8192];
        int n;
        while ((n = in.read(buf)) > 0) {
            bos.write(buf, 0, n);
        }
        return bos.toByteArray();
    }

    private static String decode(String s) {
        try {
            return URLDecoder.decode(s, "UTF-8");
        } catch (Exception e) {
            return s;
        }
    }
}

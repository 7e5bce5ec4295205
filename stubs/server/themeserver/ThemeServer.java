// Stand-in for the theme server (www.theme-server.example), for the start and the tests: it serves
// the ad config, the theme list and its hash from themes.json, read on each request, and a
// placeholder PNG for every icon. The app reaches it through the JVM's HTTP proxy settings.
package themeserver;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.util.HashMap;
import java.util.Map;

public class ThemeServer {
    public static final Path DATA = Paths.get("stubs", "server", "themes.json");
    private static final Path ICON = Paths.get("stubs", "server", "icon.png");

    private final HttpServer server;
    private final Path data;

    /** Starts serving the given data file on a free loopback port and routes the JVM's HTTP there. */
    public ThemeServer(Path data) throws IOException {
        this.data = data;
        server = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), 0), 0);
        server.createContext("/", this::handle);
        server.start();
        System.setProperty("http.proxyHost", "127.0.0.1");
        System.setProperty("http.proxyPort", String.valueOf(server.getAddress().getPort()));
    }

    public void stop() {
        System.clearProperty("http.proxyHost");
        System.clearProperty("http.proxyPort");
        server.stop(0);
    }

    /** The hash the app compares to decide whether to fetch the list again. */
    public String themesHash() throws IOException {
        return Integer.toHexString(read().get("themes").toString().hashCode());
    }

    private JsonObject read() throws IOException {
        return JsonParser.parseString(Files.readString(data)).getAsJsonObject();
    }

    private void handle(HttpExchange exchange) throws IOException {
        String path = exchange.getRequestURI().getPath();
        Map<String, String> query = new HashMap<String, String>();
        String rawQuery = exchange.getRequestURI().getRawQuery();
        for (String pair : rawQuery == null ? new String[0] : rawQuery.split("&")) {
            String[] kv = pair.split("=", 2);
            query.put(URLDecoder.decode(kv[0], StandardCharsets.UTF_8),
                    kv.length > 1 ? URLDecoder.decode(kv[1], StandardCharsets.UTF_8) : "");
        }
        String action = "/space.php".equals(path) && "kbd".equals(query.get("m_app")) ? query.get("do") : null;
        if (path.startsWith("/icons/")) {
            send(exchange, 200, "image/png", Files.readAllBytes(ICON));
        } else if ("adsinfo".equals(action)) {
            send(exchange, 200, "application/json", read().get("adsinfo").toString());
        } else if ("themes".equals(action) && "1".equals(query.get("hash"))) {
            send(exchange, 200, "text/plain", themesHash());
        } else if ("themes".equals(action)) {
            int start = Integer.parseInt(query.getOrDefault("start", "1"));
            int pageSize = Integer.parseInt(query.getOrDefault("pagesize", "20"));
            JsonArray all = read().getAsJsonArray("themes");
            JsonArray page = new JsonArray();
            for (int i = (start - 1) * pageSize; i < Math.min(all.size(), start * pageSize); i++) {
                page.add(all.get(i));
            }
            JsonObject body = new JsonObject();
            body.add("themes", page);
            send(exchange, 200, "application/json", body.toString());
        } else {
            send(exchange, 404, "text/plain", "not found: " + exchange.getRequestURI());
        }
    }

    private static void send(HttpExchange exchange, int status, String type, String body) throws IOException {
        send(exchange, status, type, body.getBytes(StandardCharsets.UTF_8));
    }

    private static void send(HttpExchange exchange, int status, String type, byte[] body) throws IOException {
        exchange.getResponseHeaders().set("Content-Type", type);
        exchange.sendResponseHeaders(status, body.length);
        try (OutputStream out = exchange.getResponseBody()) {
            out.write(body);
        }
    }
}

/*
 * Stand-in for the app's wallpaper API, whose server can't be had here: a small working server
 * written from the app's callers. It serves what a data folder holds:
 *   POST .../collections.php  (form: token)              -> DATA_DIR/collections.json
 *   POST .../wallpaper.php    (form: token, collection)  -> DATA_DIR/wallpapers/<collection>.json
 *   GET  .../resource.php?token=..&res_id=..             -> the bytes of DATA_DIR/resources/<res_id>
 * A wrong token is refused with 403; an unknown collection or resource is 404.
 *
 * Run: java stubs/ApiServer.java PORT DATA_DIR [TOKEN]   (PORT 0 takes a free port; TOKEN defaults
 * to the app's API_TOKEN). The first line printed is "ApiServer listening on http://127.0.0.1:PORT".
 */
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.Executors;

public class ApiServer {
    private final Path dataDir;
    private final String token;

    ApiServer(Path dataDir, String token) {
        this.dataDir = dataDir;
        this.token = token;
    }

    public static void main(String[] args) throws IOException {
        ApiServer api = new ApiServer(Paths.get(args[1]), args.length > 2 ? args[2] : "YOUR_API_TOKEN");
        HttpServer server = HttpServer.create(new InetSocketAddress("127.0.0.1", Integer.parseInt(args[0])), 0);
        server.createContext("/", api::handle);
        server.setExecutor(Executors.newCachedThreadPool());
        server.start();
        System.out.println("ApiServer listening on http://127.0.0.1:" + server.getAddress().getPort());
    }

    private void handle(HttpExchange exchange) throws IOException {
        String path = exchange.getRequestURI().getPath();
        Map<String, String> params = form(exchange.getRequestURI().getRawQuery());
        params.putAll(form(new String(exchange.getRequestBody().readAllBytes(), StandardCharsets.UTF_8)));
        Path file;
        if (!token.equals(params.get("token"))) {
            reply(exchange, 403, "wrong token");
            return;
        } else if (path.endsWith("/collections.php")) {
            file = dataDir.resolve("collections.json");
        } else if (path.endsWith("/wallpaper.php")) {
            file = dataDir.resolve("wallpapers").resolve(params.getOrDefault("collection", "") + ".json");
        } else if (path.endsWith("/resource.php")) {
            file = dataDir.resolve("resources").resolve(params.getOrDefault("res_id", ""));
        } else {
            reply(exchange, 404, "no such call");
            return;
        }
        if (!Files.isRegularFile(file)) {
            reply(exchange, 404, "not found");
            return;
        }
        exchange.getResponseHeaders().set("Content-Type", file.toString().endsWith(".json") ? "application/json" : "application/octet-stream");
        reply(exchange, 200, Files.readAllBytes(file));
    }

    private static void reply(HttpExchange exchange, int status, String text) throws IOException {
        reply(exchange, status, text.getBytes(StandardCharsets.UTF_8));
    }

    private static void reply(HttpExchange exchange, int status, byte[] body) throws IOException {
        exchange.sendResponseHeaders(status, body.length);
        try (OutputStream out = exchange.getResponseBody()) {
            out.write(body);
        }
    }

    private static Map<String, String> form(String encoded) {
        Map<String, String> values = new HashMap<>();
        if (encoded == null || encoded.isEmpty()) return values;
        for (String pair : encoded.split("&")) {
            String[] kv = pair.split("=", 2);
            values.put(URLDecoder.decode(kv[0], StandardCharsets.UTF_8), kv.length > 1 ? URLDecoder.decode(kv[1], StandardCharsets.UTF_8) : "");
        }
        return values;
    }
}

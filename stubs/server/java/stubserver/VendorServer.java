// Stand-in for the vendor server: answers the app's /api/ routes from the files in its data folder.
package stubserver;

import com.google.gson.Gson;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.io.Reader;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.Arrays;

/**
 * Serves on 127.0.0.1. Data folder (System property "stub.data", default "stubs/server/data"):
 * wallpapers/*.jpg, dials/&lt;name&gt;/{thumb,1x1,2x2,3x3,4x4}.png, config.json (promo icon may be
 * a path in the folder). The update check answers the version in System property
 * "stub.update.version" (default "1.0").
 */
public class VendorServer {

    private static final String[] DIAL_SIZES = {"1x1", "2x2", "3x3", "4x4"};

    private final Path dataDir;
    private HttpServer server;

    public VendorServer() {
        this(new File(System.getProperty("stub.data", "stubs/server/data")));
    }

    public VendorServer(File dataDir) {
        this.dataDir = dataDir.toPath().toAbsolutePath().normalize();
    }

    /** Starts on 127.0.0.1:port (0 = any free port) and returns the base URL. */
    public String start(int port) throws IOException {
        server = HttpServer.create(new InetSocketAddress("127.0.0.1", port), 0);
        server.createContext("/api/settings/", this::wallpapers);
        server.createContext("/api/dials/", this::dials);
        server.createContext("/api/config/", this::config);
        server.createContext("/api/check_order/", this::checkOrder);
        server.createContext("/api/update_check.json", this::updateCheck);
        server.createContext("/files/", this::file);
        server.start();
        return getBaseUrl();
    }

    public void stop() {
        if (server != null) {
            server.stop(0);
            server = null;
        }
    }

    public String getBaseUrl() {
        return "http://127.0.0.1:" + server.getAddress().getPort();
    }

    // POST /api/settings/ {"packagename","tag","w","h"} -> {"wallpapers":[{"thumb","prev","full","max"}]}
    private void wallpapers(HttpExchange exchange) throws IOException {
        readRequest(exchange);
        String base = requestBase(exchange);
        JsonArray list = new JsonArray();
        for (File file : sortedFiles(dataDir.resolve("wallpapers").toFile())) {
            if (file.isFile()) {
                String url = base + "/files/wallpapers/" + file.getName();
                JsonObject wallpaper = new JsonObject();
                wallpaper.addProperty("thumb", url);
                wallpaper.addProperty("prev", url);
                wallpaper.addProperty("full", url);
                wallpaper.addProperty("max", url);
                list.add(wallpaper);
            }
        }
        JsonObject reply = new JsonObject();
        reply.add("wallpapers", list);
        sendJson(exchange, reply);
    }

    // POST /api/dials/ {"packagename","w","h"} -> [{"thumb","1x1","2x2","3x3","4x4"}]
    private void dials(HttpExchange exchange) throws IOException {
        readRequest(exchange);
        String base = requestBase(exchange);
        JsonArray list = new JsonArray();
        for (File dir : sortedFiles(dataDir.resolve("dials").toFile())) {
            if (dir.isDirectory()) {
                String prefix = base + "/files/dials/" + dir.getName() + "/";
                JsonObject dial = new JsonObject();
                dial.addProperty("thumb", prefix + "thumb.png");
                for (String size : DIAL_SIZES) {
                    dial.addProperty(size, prefix + size + ".png");
                }
                list.add(dial);
            }
        }
        sendJson(exchange, list);
    }

    // POST /api/config/ {"packagename","dpi"} -> config.json, with a relative promo icon made absolute
    private void config(HttpExchange exchange) throws IOException {
        readRequest(exchange);
        JsonObject config;
        try (Reader reader = Files.newBufferedReader(dataDir.resolve("config.json"), StandardCharsets.UTF_8)) {
            config = new JsonParser().parse(reader).getAsJsonObject();
        }
        JsonObject promo = config.getAsJsonObject("promo");
        if (promo != null && promo.has("icon") && !promo.get("icon").getAsString().contains("://")) {
            promo.addProperty("icon", requestBase(exchange) + "/files/" + promo.get("icon").getAsString());
        }
        sendJson(exchange, config);
    }

    // POST /api/check_order/ {"packagename","item","purchase_token"} -> false: no order is ever confirmed
    private void checkOrder(HttpExchange exchange) throws IOException {
        readRequest(exchange);
        sendBytes(exchange, 200, "application/json; charset=utf-8",
                "false".getBytes(StandardCharsets.UTF_8));
    }

    // GET /api/update_check.json -> {"latestVersion"}
    private void updateCheck(HttpExchange exchange) throws IOException {
        readRequest(exchange);
        JsonObject reply = new JsonObject();
        reply.addProperty("latestVersion", System.getProperty("stub.update.version", "1.0"));
        sendJson(exchange, reply);
    }

    // GET /files/<path in the data folder>
    private void file(HttpExchange exchange) throws IOException {
        readRequest(exchange);
        String relative = exchange.getRequestURI().getPath().substring("/files/".length());
        Path path = dataDir.resolve(relative).normalize();
        if (!path.startsWith(dataDir) || !Files.isRegularFile(path)) {
            sendBytes(exchange, 404, "text/plain; charset=utf-8", "not found".getBytes(StandardCharsets.UTF_8));
            return;
        }
        String name = path.getFileName().toString().toLowerCase();
        String type = name.endsWith(".png") ? "image/png"
                : name.endsWith(".jpg") || name.endsWith(".jpeg") ? "image/jpeg"
                : "application/octet-stream";
        sendBytes(exchange, 200, type, Files.readAllBytes(path));
    }

    // The replies depend on the data folder and the Host header only; the body is read and dropped.
    private static void readRequest(HttpExchange exchange) throws IOException {
        try (InputStream in = exchange.getRequestBody()) {
            in.readAllBytes();
        }
    }

    private static String requestBase(HttpExchange exchange) {
        String host = exchange.getRequestHeaders().getFirst("Host");
        if (host == null) {
            host = exchange.getLocalAddress().getHostString() + ":" + exchange.getLocalAddress().getPort();
        }
        return "http://" + host;
    }

    private static File[] sortedFiles(File dir) {
        File[] files = dir.listFiles();
        if (files == null) {
            return new File[0];
        }
        Arrays.sort(files);
        return files;
    }

    private static void sendJson(HttpExchange exchange, JsonElement json) throws IOException {
        sendBytes(exchange, 200, "application/json; charset=utf-8",
                new Gson().toJson(json).getBytes(StandardCharsets.UTF_8));
    }

    private static void sendBytes(HttpExchange exchange, int status, String type, byte[] body) throws IOException {
        exchange.getResponseHeaders().set("Content-Type", type);
        exchange.sendResponseHeaders(status, body.length);
        try (OutputStream out = exchange.getResponseBody()) {
            out.write(body);
        }
        exchange.close();
    }

    /** Serves until killed: java stubserver.VendorServer [port]. */
    public static void main(String[] args) throws IOException {
        VendorServer server = new VendorServer();
        System.out.println(server.start(args.length > 0 ? Integer.parseInt(args[0]) : 0));
    }
}

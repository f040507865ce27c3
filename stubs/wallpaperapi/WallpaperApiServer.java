/*
 * Stand-in for the wallpaper API server, which can't be had here: a small working replacement
 * for tests and tries. The app reaches it as the HTTP proxy of its shared client, so requests
 * arrive with absolute URLs and are routed by path. Replies are computed from the records in
 * wallpapers.json and the form fields sent; image paths get placeholder.png.
 */
package wallpaperapi;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Comparator;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.NoSuchElementException;
import java.util.stream.Stream;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class WallpaperApiServer {

    /** Records in one list reply. */
    public static final int PAGE_SIZE = 3;

    /** rtncode for an unknown wallpaper or a missing or malformed field. */
    public static final String FAILURE_CODE = "99";

    private final HttpServer server;
    private final List<JSONObject> records = new ArrayList<>();
    private final byte[] placeholder;

    private WallpaperApiServer(int port) throws IOException, JSONException {
        JSONArray array = new JSONArray(new String(resource("wallpapers.json"), StandardCharsets.UTF_8));
        for (int i = 0; i < array.length(); i++) {
            records.add(array.getJSONObject(i));
        }
        placeholder = resource("placeholder.png");
        server = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), port), 0);
        server.createContext("/", this::handle);
    }

    /** Starts a server with fresh records on a loopback port; 0 picks a free one. */
    public static WallpaperApiServer start(int port) throws IOException, JSONException {
        WallpaperApiServer api = new WallpaperApiServer(port);
        api.server.start();
        return api;
    }

    public int port() {
        return server.getAddress().getPort();
    }

    public void stop() {
        server.stop(0);
    }

    public static void main(String[] args) throws Exception {
        int port = args.length > 0 ? Integer.parseInt(args[0]) : 8080;
        start(port);
        System.out.println("Wallpaper API stand-in on 127.0.0.1:" + port);
    }

    private static byte[] resource(String name) throws IOException {
        try (InputStream in = WallpaperApiServer.class.getResourceAsStream(name)) {
            return in.readAllBytes();
        }
    }

    private synchronized void handle(HttpExchange exchange) throws IOException {
        String path = exchange.getRequestURI().getPath();
        try {
            if (path.endsWith(".png")) {
                send(exchange, 200, "image/png", placeholder);
                return;
            }
            Map<String, String> form = form(exchange);
            JSONObject reply;
            try {
                switch (path) {
                    case "/app/pic/best/list.ncn":
                        reply = popular(Integer.parseInt(field(form, "page")));
                        break;
                    case "/app/pic/recency/list.ncn":
                        reply = recency(Integer.parseInt(field(form, "seq")), form.get("keyword"), null);
                        break;
                    case "/app/pic/cate/list.ncn":
                        reply = recency(Integer.parseInt(field(form, "seq")), null, field(form, "cate"));
                        break;
                    case "/app/pic/detail.ncn":
                        reply = detail(Integer.parseInt(field(form, "seq")));
                        break;
                    case "/comn/board/download.ncn":
                        reply = download(Integer.parseInt(field(form, "parentseq")), field(form, "category"));
                        break;
                    default:
                        send(exchange, 404, "text/plain", "Not found".getBytes(StandardCharsets.UTF_8));
                        return;
                }
            } catch (NumberFormatException | NoSuchElementException e) {
                reply = new JSONObject().put("rtncode", FAILURE_CODE);
            }
            send(exchange, 200, "application/json; charset=UTF-8",
                    reply.toString().getBytes(StandardCharsets.UTF_8));
        } catch (JSONException e) {
            throw new IOException(e);
        }
    }

    /** One page, 1-based, of the records by download count, highest first. */
    private JSONObject popular(int page) throws JSONException {
        return list(records.stream()
                .sorted(Comparator.comparingInt((JSONObject r) -> r.optInt("downloadcnt")).reversed())
                .skip(Math.max(0, (long) (page - 1) * PAGE_SIZE)));
    }

    /**
     * One page of the records older than seq (all of them for seq 0), newest first, kept to those
     * whose keyword or title holds keyword when it is not empty, and to category cate when given.
     */
    private JSONObject recency(int seq, String keyword, String cate) throws JSONException {
        String term = keyword == null ? "" : keyword.toLowerCase(Locale.ROOT);
        return list(records.stream()
                .filter(r -> seq == 0 || r.optInt("seq") < seq)
                .filter(r -> cate == null || cate.equals(r.optString("cate")))
                .filter(r -> term.isEmpty() || r.optString("keyword").toLowerCase(Locale.ROOT).contains(term)
                        || r.optString("title").toLowerCase(Locale.ROOT).contains(term))
                .sorted(Comparator.comparingInt((JSONObject r) -> r.optInt("seq")).reversed()));
    }

    private JSONObject detail(int seq) throws JSONException {
        return ok().put("detail", record(seq, null));
    }

    /** Counts one more download of the wallpaper seq of category cate. */
    private JSONObject download(int seq, String cate) throws JSONException {
        JSONObject record = record(seq, cate);
        record.put("downloadcnt", record.getInt("downloadcnt") + 1);
        return ok();
    }

    private JSONObject record(int seq, String cate) {
        return records.stream()
                .filter(r -> r.optInt("seq") == seq && (cate == null || cate.equals(r.optString("cate"))))
                .findFirst().orElseThrow();
    }

    private static JSONObject list(Stream<JSONObject> found) throws JSONException {
        JSONArray list = new JSONArray();
        found.limit(PAGE_SIZE).forEach(list::put);
        return ok().put("list", list);
    }

    private static JSONObject ok() throws JSONException {
        return new JSONObject().put("rtncode", "00");
    }

    private static String field(Map<String, String> form, String name) {
        String value = form.get(name);
        if (value == null) {
            throw new NoSuchElementException(name);
        }
        return value;
    }

    /** The fields of the query and of the form-encoded body. */
    private static Map<String, String> form(HttpExchange exchange) throws IOException {
        String body = new String(exchange.getRequestBody().readAllBytes(), StandardCharsets.UTF_8);
        String query = exchange.getRequestURI().getRawQuery();
        Map<String, String> fields = new HashMap<>();
        for (String pair : ((query == null ? "" : query) + "&" + body).split("&")) {
            int eq = pair.indexOf('=');
            if (eq > 0) {
                fields.put(URLDecoder.decode(pair.substring(0, eq), StandardCharsets.UTF_8),
                        URLDecoder.decode(pair.substring(eq + 1), StandardCharsets.UTF_8));
            }
        }
        return fields;
    }

    private static void send(HttpExchange exchange, int status, String type, byte[] body) throws IOException {
        exchange.getResponseHeaders().set("Content-Type", type);
        exchange.sendResponseHeaders(status, body.length);
        try (OutputStream out = exchange.getResponseBody()) {
            out.write(body);
        }
    }
}

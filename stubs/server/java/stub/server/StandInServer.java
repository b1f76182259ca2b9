/*
 * Stand-in for the three servers the app talks to (its news API, the Graph API of the page's
 * videos and the YouTube Data API), for running the app and its tests on this machine.
 *
 * Answers are computed from the data file (stubs/server/data.json) by the request's parameters:
 * paging, filtering by category, keyword search, cursors and page tokens. Paths, under
 * http://localhost:8089 (the base URLs in res/values/strings.xml):
 *   /news/news?page=&limit=[&cat=]   /news/news/detail?id=   /news/search?search=   /news/ads
 *   /news/categories?version=100&code=6,62   /news/running-text   /news/radios?type=1|2|3[&ts=]
 *   /graph/{pageId}/videos?fields=&access_token=&limit=[&after=]   /graph/{videoId}?fields=&access_token=
 *   /youtube/v3/search?order=&part=&channelId=&maxResults=&key=[&pageToken=][&q=]
 *   /img/{name}.png and /graph/{videoId}/picture (one small generated PNG)   /stream/{name} (a small placeholder body)
 * Like the real Graph API it caps a videos page, here at GRAPH_PAGE_CAP items whatever limit asks.
 * Unknown paths answer 404, bad parameters 400, as JSON {"error":{"code":..,"message":..}}.
 *
 * In-process: new StandInServer().start(8089); ... stop(). From the shell: main([port]).
 */
package stub.server;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import org.json.JSONArray;
import org.json.JSONObject;

import javax.imageio.ImageIO;
import java.awt.image.BufferedImage;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.Charset;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.util.*;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

public class StandInServer {
    public static final String DEFAULT_DATA = "stubs/server/data.json";
    public static final int GRAPH_PAGE_CAP = 25;
    private static final Charset UTF8 = Charset.forName("UTF-8");
    private static final String VERSION = "100", CODE = "6,62";   // what the app sends for categories
    private static final byte[] PNG = png(8, 0x8899AA);

    private final JSONObject data;
    private HttpServer server;
    private ExecutorService executor;

    /** An answer other than 200. */
    @SuppressWarnings("serial")
    static class Fail extends RuntimeException {
        final int status;
        Fail(int status, String message) { super(message); this.status = status; }
    }

    public StandInServer() throws Exception { this(DEFAULT_DATA); }

    public StandInServer(String dataPath) throws Exception {
        data = new JSONObject(new String(Files.readAllBytes(Paths.get(dataPath)), UTF8));
    }

    public void start(int port) throws IOException {
        server = HttpServer.create(new InetSocketAddress(port), 0);
        server.createContext("/", this::handle);
        server.setExecutor(executor = Executors.newCachedThreadPool());
        server.start();
    }

    public void stop() {
        if (server != null) server.stop(0);
        if (executor != null) executor.shutdownNow();
        server = null;
        executor = null;
    }

    public static void main(String[] args) throws Exception {
        int port = args.length > 0 ? Integer.parseInt(args[0]) : 8089;
        new StandInServer().start(port);
        System.out.println("Stand-in server on http://localhost:" + port + "/ (data " + DEFAULT_DATA + ")");
    }

    private void handle(HttpExchange ex) throws IOException {
        int status = 200;
        String type = "application/json; charset=utf-8", path = ex.getRequestURI().getPath();
        byte[] body;
        try {
            if (!"GET".equals(ex.getRequestMethod())) throw new Fail(405, "only GET");
            if (path.startsWith("/img/") && path.endsWith(".png") || path.matches("/graph/\\d+/picture")) {
                type = "image/png";
                body = PNG;
            } else if (path.startsWith("/stream/") && path.length() > 8) {
                type = "application/octet-stream";
                body = ("stand-in stream " + path.substring(8) + "\n").getBytes(UTF8);
            } else {
                body = route(path.replaceAll("/+$", "").split("/"), query(ex.getRequestURI().getRawQuery()))
                        .toString().getBytes(UTF8);
            }
        } catch (Fail f) {
            status = f.status;
            body = error(f.status, f.getMessage());
        } catch (Exception e) {
            status = 500;
            body = error(500, String.valueOf(e));
        }
        ex.getResponseHeaders().set("Content-Type", type);
        ex.sendResponseHeaders(status, body.length);
        try (OutputStream out = ex.getResponseBody()) { out.write(body); }
    }

    /** p is the path split at "/", so p[0] is "". */
    private Object route(String[] p, Map<String, String> q) throws Exception {
        String path = String.join("/", p);
        if (path.equals("/news/news")) return news(q);
        if (path.equals("/news/news/detail")) {
            JSONObject item = find(data.getJSONArray("news"), "ID", required(q, "id"));
            if (item == null) throw new Fail(404, "no news with id " + q.get("id"));
            return new JSONObject().put("result", newsItem(item));
        }
        if (path.equals("/news/search")) return search(q);
        if (path.equals("/news/ads")) return new JSONObject().put("result", data.getJSONArray("ads"));
        if (path.equals("/news/categories")) {
            String version = required(q, "version"), code = required(q, "code");
            if (!VERSION.equals(version) || !CODE.equals(code)) throw new Fail(403, "wrong version or code");
            return data.getJSONArray("categories");
        }
        if (path.equals("/news/running-text")) {   // the pieces of running_text, each led by "»»"
            StringBuilder text = new StringBuilder();
            JSONArray pieces = data.getJSONArray("running_text");
            for (int i = 0; i < pieces.length(); i++) text.append("»»").append(pieces.getString(i)).append(' ');
            return new JSONObject().put("result", new JSONObject().put("text", text.toString().trim()));
        }
        if (path.equals("/news/radios")) {   // type 1 radio channels, 2 traffic cameras, 3 the live item
            required(q, "type");
            int type = intParam(q, "type", 0, 1, 3);
            if (q.containsKey("ts")) intParam(q, "ts", 0, 0, Long.MAX_VALUE);
            JSONArray result = new JSONArray();
            for (JSONObject r : objects(data.getJSONArray("radios"))) if (r.getInt("radio_type") == type) result.put(r);
            return new JSONObject().put("result", result);
        }
        if (p.length == 4 && p[1].equals("graph") && p[3].equals("videos")) return graphVideos(p[2], q);
        if (p.length == 3 && p[1].equals("graph")) {
            required(q, "access_token");
            JSONObject video = find(data.getJSONObject("graph").getJSONArray("videos"), "id", p[2]);
            if (video == null) throw new Fail(404, "unknown object " + p[2]);
            return fields(video, q.get("fields"));
        }
        if (path.equals("/youtube/v3/search")) return youtube(q);
        throw new Fail(404, "no such path " + path);
    }

    // ---- news API ----

    /** The home feed (all news) or one category with its sub-categories, newest first, paged. */
    private JSONObject news(Map<String, String> q) throws Exception {
        int page = intParam(q, "page", 1, 1, 100000), limit = intParam(q, "limit", 10, 1, 100);
        Integer cat = q.containsKey("cat") ? intParam(q, "cat", 0, 1, Integer.MAX_VALUE) : null;
        if (cat != null && find(data.getJSONArray("categories"), "id", "" + cat) == null)
            throw new Fail(404, "no category " + cat);
        List<JSONObject> all = new ArrayList<>();
        for (JSONObject n : objects(data.getJSONArray("news"))) {
            int c = n.getInt("cat_id");
            if (cat == null || c == cat || category(c).optInt("parent") == cat) all.add(n);
        }
        Collections.sort(all, newestFirst());
        JSONArray result = new JSONArray();
        for (int i = (page - 1) * limit; i < Math.min(all.size(), page * limit); i++) result.put(newsItem(all.get(i)));
        return new JSONObject().put("result", result);
    }

    /** A copy of the stored item with "cat" set to its category's name. */
    private JSONObject newsItem(JSONObject n) throws Exception {
        String cat = category(n.getInt("cat_id")).optString("name").replace("&amp;", "&");
        return new JSONObject(n.toString()).put("cat", cat);
    }

    /** Titles containing the keyword (any case), newest first, as [{id, title:{rendered}}]. */
    private JSONArray search(Map<String, String> q) throws Exception {
        String word = required(q, "search").trim().toLowerCase();
        if (word.isEmpty()) throw new Fail(400, "empty search");
        List<JSONObject> hits = new ArrayList<>();
        for (JSONObject n : objects(data.getJSONArray("news")))
            if (n.getString("post_title").toLowerCase().contains(word)) hits.add(n);
        Collections.sort(hits, newestFirst());
        JSONArray result = new JSONArray();
        for (JSONObject n : hits)
            result.put(new JSONObject().put("id", n.get("ID"))
                    .put("title", new JSONObject().put("rendered", n.getString("post_title"))));
        return result;
    }

    private JSONObject category(int id) throws Exception {
        JSONObject c = find(data.getJSONArray("categories"), "id", "" + id);
        return c != null ? c : new JSONObject();
    }

    // ---- Graph API ----

    /** One page of the page's videos; "after" is the cursor of the last item, absent on the last page. */
    private JSONObject graphVideos(String pageId, Map<String, String> q) throws Exception {
        JSONObject graph = data.getJSONObject("graph");
        required(q, "access_token");
        if (!pageId.equals(graph.getString("page"))) throw new Fail(404, "unknown page " + pageId);
        int limit = Math.min(intParam(q, "limit", GRAPH_PAGE_CAP, 1, 1000), GRAPH_PAGE_CAP);
        int from = has(q, "after") ? decodeCursor(q.get("after"), "idx:") + 1 : 0;
        JSONArray videos = graph.getJSONArray("videos"), page = new JSONArray();
        int to = Math.min(videos.length(), from + limit);
        for (int i = from; i < to; i++) page.put(fields(videos.getJSONObject(i), q.get("fields")));
        JSONObject cursors = new JSONObject();
        if (to > from) cursors.put("before", encodeCursor("idx:", from));
        if (to < videos.length()) cursors.put("after", encodeCursor("idx:", to - 1));
        return new JSONObject().put("data", page).put("paging", new JSONObject().put("cursors", cursors));
    }

    /** The id plus those of the asked fields the video has (all of them when none are asked). */
    private static JSONObject fields(JSONObject video, String fields) throws Exception {
        if (fields == null || fields.isEmpty()) return video;
        JSONObject out = new JSONObject().put("id", video.getString("id"));
        for (String f : fields.split(",")) if (video.has(f.trim())) out.put(f.trim(), video.get(f.trim()));
        return out;
    }

    // ---- YouTube Data API ----

    /** The channel's videos whose titles contain q, ordered, maxResults a page, with page tokens. */
    private JSONObject youtube(Map<String, String> q) throws Exception {
        JSONObject yt = data.getJSONObject("youtube");
        required(q, "key");
        String part = required(q, "part"), order = has(q, "order") ? q.get("order") : "relevance";
        int max = intParam(q, "maxResults", 5, 0, 50);
        int from = has(q, "pageToken") ? decodeCursor(q.get("pageToken"), "off:") : 0;
        String word = has(q, "q") ? q.get("q").trim().toLowerCase() : "";
        List<JSONObject> hits = new ArrayList<>();
        if (!q.containsKey("channelId") || yt.getString("channel").equals(q.get("channelId")))
            for (JSONObject v : objects(yt.getJSONArray("videos")))
                if (v.getString("title").toLowerCase().contains(word)) hits.add(v);
        if (order.equals("date")) Collections.sort(hits, byKey("publishedAt", true));
        else if (order.equals("title")) Collections.sort(hits, byKey("title", false));
        else if (!order.equals("relevance")) throw new Fail(400, "unsupported order " + order);
        JSONArray items = new JSONArray();
        int to = Math.min(hits.size(), from + max);
        for (int i = from; i < to; i++) {
            JSONObject v = hits.get(i), item = new JSONObject().put("kind", "youtube#searchResult")
                    .put("id", new JSONObject().put("kind", "youtube#video").put("videoId", v.getString("videoId")));
            String img = "http://localhost:8089/img/yt-" + v.getString("videoId");
            if (part.contains("snippet"))
                item.put("snippet", new JSONObject().put("title", v.getString("title"))
                        .put("publishedAt", v.getString("publishedAt")).put("channelId", yt.getString("channel"))
                        .put("thumbnails", new JSONObject()
                                .put("medium", new JSONObject().put("url", img + "-m.png").put("width", 320).put("height", 180))
                                .put("high", new JSONObject().put("url", img + "-h.png").put("width", 480).put("height", 360))));
            items.put(item);
        }
        JSONObject answer = new JSONObject().put("kind", "youtube#searchListResponse");
        if (to < hits.size()) answer.put("nextPageToken", encodeCursor("off:", to));
        if (from > 0) answer.put("prevPageToken", encodeCursor("off:", Math.max(0, from - max)));
        answer.put("pageInfo", new JSONObject().put("totalResults", hits.size()).put("resultsPerPage", max));
        return answer.put("items", items);
    }

    // ---- helpers ----

    private static JSONObject find(JSONArray array, String key, String value) throws Exception {
        for (JSONObject o : objects(array)) if (o.optString(key).equals(value)) return o;
        return null;
    }

    private static List<JSONObject> objects(JSONArray array) throws Exception {
        List<JSONObject> out = new ArrayList<>();
        for (int i = 0; i < array.length(); i++) out.add(array.getJSONObject(i));
        return out;
    }

    /** By post_date ("yyyy-MM-dd HH:mm:ss" sorts as text), newest first, then by ID, highest first. */
    private static Comparator<JSONObject> newestFirst() {
        return byKey("post_date", true).thenComparing((a, b) -> Long.compare(b.optLong("ID"), a.optLong("ID")));
    }

    private static Comparator<JSONObject> byKey(String key, boolean descending) {
        return (a, b) -> (descending ? -1 : 1) * a.optString(key).compareTo(b.optString(key));
    }

    /** Cursors and page tokens are opaque to the app: base64 of a prefix and an index. */
    private static String encodeCursor(String prefix, int n) {
        return Base64.getUrlEncoder().withoutPadding().encodeToString((prefix + n).getBytes(UTF8));
    }

    private static int decodeCursor(String cursor, String prefix) {
        try {
            String s = new String(Base64.getUrlDecoder().decode(cursor), UTF8);
            int n = s.startsWith(prefix) ? Integer.parseInt(s.substring(prefix.length())) : -1;
            if (n >= 0) return n;
        } catch (IllegalArgumentException ignored) {
            // not base64 or not a number: the 400 below
        }
        throw new Fail(400, "bad cursor or page token " + cursor);
    }

    /** Present and not empty (an empty cursor or page token means the first page). */
    private static boolean has(Map<String, String> q, String name) {
        return q.containsKey(name) && !q.get(name).isEmpty();
    }

    private static String required(Map<String, String> q, String name) {
        if (!q.containsKey(name)) throw new Fail(400, "missing parameter " + name);
        return q.get(name);
    }

    private static int intParam(Map<String, String> q, String name, int def, long min, long max) {
        long v = def;
        try {
            if (q.containsKey(name)) v = Long.parseLong(q.get(name).trim());
        } catch (NumberFormatException e) {
            throw new Fail(400, name + " is not a number: " + q.get(name));
        }
        if (v < min || v > max) throw new Fail(400, name + " must be between " + min + " and " + max);
        return (int) v;
    }

    /** The query's parameters, decoded (the app's client sends spaces as %20 and "+" as %2B). */
    private static Map<String, String> query(String raw) throws IOException {
        Map<String, String> q = new HashMap<>();
        for (String pair : raw == null || raw.isEmpty() ? new String[0] : raw.split("&")) {
            int eq = pair.indexOf('=');
            try {
                q.put(URLDecoder.decode(eq < 0 ? pair : pair.substring(0, eq), "UTF-8"),
                        URLDecoder.decode(eq < 0 ? "" : pair.substring(eq + 1), "UTF-8"));
            } catch (IllegalArgumentException e) {
                throw new Fail(400, "bad query " + pair);
            }
        }
        return q;
    }

    private static byte[] error(int status, String message) {
        return ("{\"error\":{\"code\":" + status + ",\"message\":" + JSONObject.quote(message) + "}}").getBytes(UTF8);
    }

    /** A size x size PNG of one RGB colour. */
    static byte[] png(int size, int rgb) {
        BufferedImage image = new BufferedImage(size, size, BufferedImage.TYPE_INT_RGB);
        for (int i = 0; i < size * size; i++) image.setRGB(i % size, i / size, rgb);
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        try {
            ImageIO.write(image, "png", out);
        } catch (IOException e) {
            throw new IllegalStateException(e);
        }
        return out.toByteArray();
    }
}

package newsserver;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.awt.Color;
import java.awt.Graphics;
import java.awt.image.BufferedImage;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.lang.reflect.Field;
import java.lang.reflect.Modifier;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;

import javax.imageio.ImageIO;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Stand-in for the news site's server: its WordPress REST API (posts, comments), its JSON API
 * plugin (?json=get_category_index, ?json=submit_comment) and its PHP scripts for likes and
 * banners (getDatas.php, like.php, unlike.php), and the site's images. A small HTTP server on
 * 127.0.0.1 that answers from the sample data in data.json beside this class: it filters posts by
 * category and search text, pages them newest first, stores submitted comments and counts likes.
 * Each image is a small grey picture in the format its name ends with.
 */
public class NewsServer {
    private final HttpServer server;
    private final JSONObject data;

    public NewsServer() throws IOException {
        server = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), 0), 0);
        try (InputStream in = NewsServer.class.getResourceAsStream("data.json")) {
            data = new JSONObject(new String(in.readAllBytes(), StandardCharsets.UTF_8).replace("{base}", url()));
        } catch (JSONException e) {
            throw new IOException(e);
        }
        server.createContext("/", this::handle);
        server.start();
    }

    public String url() {
        return "http://127.0.0.1:" + server.getAddress().getPort();
    }

    public void stop() {
        server.stop(0);
    }

    /** Points every URL in the app's settings class (its static String fields) at this server. */
    public void pointAppHere(Class<?> settings) throws IllegalAccessException {
        for (Field field : settings.getFields()) {
            if (Modifier.isStatic(field.getModifiers()) && !Modifier.isFinal(field.getModifiers())
                    && field.getType() == String.class) {
                field.set(null, ((String) field.get(null)).replaceFirst("^https?://[^/]+", url()));
            }
        }
    }

    private void handle(HttpExchange exchange) throws IOException {
        String path = exchange.getRequestURI().getPath();
        Map<String, String> q = query(exchange.getRequestURI().getRawQuery());
        Object answer;
        String type = "application/json; charset=utf-8";
        try {
            if (q.containsKey("json")) {
                // Any json method other than get_category_index is answered as submit_comment,
                // whereas the JSON API plugin also has methods such as get_recent_posts.
                answer = "get_category_index".equals(q.get("json")) ? new JSONObject()
                        .put("status", "ok").put("categories", data.getJSONArray("categories"))
                        : submitComment(q);
            } else if (path.endsWith("/posts")) {
                answer = posts(q);
            } else if (path.endsWith("/comments")) {
                answer = comments(q.get("post"));
            } else if (path.endsWith("/getDatas.php")) {
                answer = new JSONObject().put("likes", data.getJSONArray("likes"))
                        .put("bunner", data.getJSONArray("banners"));
            } else if (path.startsWith("/images/")) {
                String format = path.substring(path.lastIndexOf('.') + 1);
                type = "image/" + format;
                answer = image(format);
            } else if (path.endsWith("/like.php") || path.endsWith("/unlike.php")) {
                answer = vote(q.get("post_id"), path.endsWith("/like.php") ? "mlike" : "unlike");
            } else {
                answer = null;
            }
        } catch (JSONException e) {
            throw new IOException(e);
        }
        byte[] body = answer == null ? new byte[0] : answer instanceof byte[] ? (byte[]) answer
                : answer.toString().getBytes(StandardCharsets.UTF_8);
        exchange.getResponseHeaders().set("Content-Type", type);
        exchange.sendResponseHeaders(answer == null ? 404 : 200, answer == null ? -1 : body.length);
        try (OutputStream out = exchange.getResponseBody()) {
            out.write(body);
        }
    }

    private static Map<String, String> query(String raw) {
        Map<String, String> q = new HashMap<>();
        for (String pair : raw == null ? new String[0] : raw.split("&")) {
            String[] kv = pair.split("=", 2);
            q.put(URLDecoder.decode(kv[0], StandardCharsets.UTF_8),
                    kv.length > 1 ? URLDecoder.decode(kv[1], StandardCharsets.UTF_8) : "");
        }
        return q;
    }

    /**
     * Posts of a category or matching a search, newest first, one page of per_page. A post without
     * an image has no featured media embedded.
     */
    private JSONArray posts(Map<String, String> q) throws JSONException {
        String search = q.containsKey("search") ? q.get("search").toLowerCase(Locale.ROOT) : null;
        List<JSONObject> found = new ArrayList<>();
        JSONArray all = data.getJSONArray("posts");
        for (int i = 0; i < all.length(); i++) {
            JSONObject post = all.getJSONObject(i);
            boolean inCategory = !q.containsKey("categories");
            for (int c = 0; c < post.getJSONArray("categories").length(); c++) {
                // The categories value is matched whole against a single id, so a list such as
                // "3,5" matches nothing, whereas WordPress accepts a comma-separated list of ids.
                inCategory |= post.getJSONArray("categories").getString(c).equals(q.get("categories"));
            }
            boolean matches = search == null || (post.getString("title") + " " + post.getString("content"))
                    .toLowerCase(Locale.ROOT).contains(search);
            if (inCategory && matches) {
                found.add(post);
            }
        }
        found.sort((a, b) -> b.optString("date").compareTo(a.optString("date")));
        int perPage = Integer.parseInt(q.getOrDefault("per_page", "10"));
        int from = (Integer.parseInt(q.getOrDefault("page", "1")) - 1) * perPage;
        JSONArray page = new JSONArray();
        // A page past the last post gives an empty array with status 200, whereas WordPress
        // answers 400 with rest_post_invalid_page_number.
        for (JSONObject post : found.subList(Math.min(from, found.size()), Math.min(from + perPage, found.size()))) {
            page.put(new JSONObject()
                    .put("id", post.getInt("id"))
                    .put("date", post.getString("date"))
                    .put("link", url() + "/?p=" + post.getInt("id"))
                    .put("title", new JSONObject().put("rendered", post.getString("title")))
                    .put("content", new JSONObject().put("rendered", post.getString("content")))
                    .put("_embedded", !post.has("image") ? new JSONObject() : new JSONObject().put("wp:featuredmedia",
                            new JSONObject().put("first", new JSONObject().put("source_url", post.getString("image"))))));
        }
        return page;
    }

    private static byte[] image(String format) throws IOException {
        BufferedImage picture = new BufferedImage(16, 16, BufferedImage.TYPE_INT_RGB);
        Graphics graphics = picture.getGraphics();
        graphics.setColor(Color.GRAY);
        graphics.fillRect(0, 0, 16, 16);
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        ImageIO.write(picture, format, out);
        return out.toByteArray();
    }

    /** The post's comments, newest first. */
    private JSONArray comments(String postId) throws JSONException {
        List<JSONObject> found = new ArrayList<>();
        JSONArray all = data.getJSONArray("comments");
        for (int i = 0; i < all.length(); i++) {
            // Without a post parameter postId is null and nothing matches, so the answer is empty,
            // whereas WordPress then returns comments from all posts.
            if (String.valueOf(all.getJSONObject(i).getInt("post")).equals(postId)) {
                found.add(all.getJSONObject(i));
            }
        }
        found.sort((a, b) -> b.optString("date").compareTo(a.optString("date")));
        JSONArray page = new JSONArray();
        // All matching comments come back in one answer, whereas WordPress pages comments ten at a
        // time by default.
        for (JSONObject comment : found) {
            page.put(new JSONObject(comment.toString())
                    .put("content", new JSONObject().put("rendered", comment.getString("content"))));
        }
        return page;
    }

    /** Stores a comment; an empty name, e-mail or text gets an error answer, as the plugin does. */
    private JSONObject submitComment(Map<String, String> q) throws JSONException {
        for (String field : new String[]{"post_id", "name", "email", "content"}) {
            if (q.getOrDefault(field, "").trim().isEmpty()) {
                return new JSONObject().put("status", "error")
                        .put("error", "Please include all required arguments (" + field + ").");
            }
        }
        JSONArray all = data.getJSONArray("comments");
        JSONObject comment = new JSONObject()
                .put("id", all.length() + 1)
                .put("post", Integer.parseInt(q.get("post_id")))
                .put("author_name", q.get("name"))
                .put("content", "<p>" + q.get("content") + "</p>")
                .put("date", String.format(Locale.ROOT, "%tFT%<tT", new Date()));
        all.put(comment);
        return new JSONObject().put("status", "ok").put("comment", comment);
    }

    /** Adds one to the post's like or unlike count and answers its likes row. */
    private JSONObject vote(String postId, String count) throws JSONException {
        JSONArray likes = data.getJSONArray("likes");
        JSONObject row = null;
        for (int i = 0; i < likes.length(); i++) {
            if (likes.getJSONObject(i).getString("post_id").equals(postId)) {
                row = likes.getJSONObject(i);
            }
        }
        if (row == null) {
            row = new JSONObject().put("id", String.valueOf(likes.length() + 1)).put("post_id", postId)
                    .put("mlike", "0").put("unlike", "0");
            likes.put(row);
        }
        return row.put(count, String.valueOf(Integer.parseInt(row.getString(count)) + 1));
    }
}

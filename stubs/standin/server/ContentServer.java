/*
 * A stand-in for the app's content server (ServerConfig.baseUrl + "cartoon/" + the CartoonApi paths,
 * and the ad event log at ServerConfig.getLogUrl()), which no registry serves and which can't be had.
 * A small HTTP server on 127.0.0.1 and a port chosen at run time: it reads the form params the app
 * sends and answers in the ResultInfo shape (code, message, data) from the data in content.json
 * beside it and from per-user state kept in memory. Point the app at it by setting
 * ServerConfig.getInstance().baseUrl = server.baseUrl. Start it alone with main().
 */
package standin.server;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.google.gson.JsonPrimitive;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.ByteArrayOutputStream;
import java.io.DataOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.net.URLEncoder;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.Set;
import java.util.zip.CRC32;
import java.util.zip.Deflater;
import java.util.zip.ZipEntry;
import java.util.zip.ZipOutputStream;

public class ContentServer {
    public HttpServer server;
    /** "http://127.0.0.1:PORT/api/", the value for ServerConfig.baseUrl */
    public String baseUrl;
    public String host;
    public JsonObject content;
    public final Map<String, User> users = new HashMap<>();
    /** the paths that answer from the state of the user who asks */
    public static final List<String> USER_PATHS = Arrays.asList("get_user_info", "item_adv", "cartoon_index", "chapter_more", "detail",
            "cartoon_detail", "next_chapter", "cartoon_chapter", "turn_page", "collect", "cartoon_follow", "cartoon_up", "chapter_adv",
            "addRecord", "add_video_num");
    /** the ad events received at pmuplogs.json, in order */
    public final List<JsonObject> events = Collections.synchronizedList(new ArrayList<JsonObject>());

    /** one user's state */
    public static class User {
        public String userid;
        public String device;
        public int vip;
        public int progress;
        public Set<String> follows = new HashSet<>();
        public Set<String> ups = new HashSet<>();
        public Set<String> unlocked = new HashSet<>();
        public Set<String> read = new HashSet<>();
        public Map<String, Integer> adsPerBook = new HashMap<>();
        public Map<String, String> records = new HashMap<>();
        /** the type of each item_adv report, in order */
        public List<String> advTypes = Collections.synchronizedList(new ArrayList<String>());
    }

    public static void main(String[] args) throws IOException {
        ContentServer server = new ContentServer();
        server.start();
        System.out.println(server.baseUrl);
    }

    public String start() throws IOException {
        InputStream in = ContentServer.class.getResourceAsStream("content.json");
        content = JsonParser.parseReader(new InputStreamReader(in, StandardCharsets.UTF_8)).getAsJsonObject();
        in.close();
        server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        server.createContext("/", this::handle);
        server.start();
        host = "http://127.0.0.1:" + server.getAddress().getPort() + "/";
        baseUrl = host + "api/";
        return baseUrl;
    }

    public void stop() {
        server.stop(0);
    }

    public synchronized void handle(HttpExchange ex) throws IOException {
        String path = ex.getRequestURI().getPath();
        Map<String, String> p = new HashMap<>();
        parse(ex.getRequestURI().getRawQuery(), p);
        parse(new String(readAll(ex.getRequestBody()), StandardCharsets.UTF_8), p);
        if (path.startsWith("/h5/")) {
            send(ex, 200, "text/html; charset=utf-8", ("<html><body>" + path + "</body></html>").getBytes(StandardCharsets.UTF_8));
        } else if (path.startsWith("/img/")) {
            send(ex, 200, "image/png", png());
        } else if (path.startsWith("/apk/")) {
            send(ex, 200, "application/vnd.android.package-archive", apk());
        } else if (path.startsWith("/go/")) {
            // a download link that is no APK link: it redirects to /apk/<name>.apk
            ex.getResponseHeaders().set("Location", host + "apk/" + path.substring("/go/".length()) + ".apk");
            send(ex, 302, "text/plain", "moved".getBytes(StandardCharsets.UTF_8));
        } else if (path.equals("/pmuplogs.json")) {
            if (p.containsKey("data")) {
                events.add(JsonParser.parseString(p.get("data")).getAsJsonObject());
            }
            send(ex, 200, "application/json", "{\"code\":1,\"message\":\"ok\"}".getBytes(StandardCharsets.UTF_8));
        } else if (path.startsWith("/api/cartoon/")) {
            JsonObject result = answer(path.substring("/api/cartoon/".length()), p);
            if (result == null) {
                send(ex, 404, "text/plain", "not found".getBytes(StandardCharsets.UTF_8));
            } else {
                send(ex, 200, "application/json", result.toString().replace("{host}", host).getBytes(StandardCharsets.UTF_8));
            }
        } else {
            send(ex, 404, "text/plain", "not found".getBytes(StandardCharsets.UTF_8));
        }
    }

    /** the answer of one CartoonApi path, or null for an unknown path */
    public JsonObject answer(String name, Map<String, String> p) {
        switch (name) {
            case "get_config":
                return ok(content.get("config"));
            case "guest_login": {
                String device = first(p.get("device_id"), p.get("equipment"));
                if (empty(device)) {
                    return error(3002, "缺少设备号");
                }
                return ok(userInfo(userByDevice(device)));
            }
            case "recommend":
                return ok(list(content.getAsJsonArray("recommend")));
            case "recommendList":
                return ok(list(filter(content.getAsJsonArray("apps"), "category_id", p.get("id"))));
            case "softList":
                return ok(list(page(filter(content.getAsJsonArray("apps"), "tab_type", p.get("type")), p)));
            case "novelView":
                return ok(home("novels", "novel_types", "novels", "bannner", p));
            case "novelTypeList":
                return ok(list(page(filter(content.getAsJsonArray("novels"), "data_types", p.get("data_type")), p)));
            case "cartoon_list": {
                JsonObject data = list(page(filter(content.getAsJsonArray("cartoons"), "data_types", p.get("data_type")), p));
                if ("1".equals(p.get("data_scene"))) {
                    data.add("ad_item_config", content.get("ad_item_config"));
                }
                return ok(data);
            }
            case "cartoon_like":
                return ok(list(page(content.getAsJsonArray("cartoons"), p)));
        }
        if (!USER_PATHS.contains(name)) {
            return null;
        }
        User u = user(p);
        if (u == null) {
            return error(3001, "用户不存在,请重新登录");
        }
        String bookId = first(p.get("book_id"), first(p.get("novel_id"), p.get("id")));
        switch (name) {
            case "get_user_info":
                return ok(userInfo(u));
            case "item_adv": {
                u.advTypes.add(p.get("type"));
                if ("1".equals(p.get("type")) && u.vip < content.get("vip_config").getAsInt()) {
                    u.vip++;
                }
                JsonObject data = new JsonObject();
                data.addProperty("vip", String.valueOf(u.vip));
                return ok(data);
            }
            case "cartoon_index":
                if (p.containsKey("id")) {
                    // UserApi.fetchLockerStatusChecked: one more ad watched for this book
                    int num = count(u, bookId);
                    if (num < content.get("more_config").getAsInt()) {
                        u.adsPerBook.put(bookId, num + 1);
                    }
                    return ok(lockerStatus(u, bookId));
                }
                return ok(home("cartoons", "cartoon_types", "books", "banner", p));
            case "chapter_more":
                return ok(lockerStatus(u, bookId));
            case "detail":
            case "cartoon_detail": {
                JsonObject book = find(name.equals("detail") ? "novels" : "cartoons", bookId);
                return book == null ? error(2, "内容不存在") : ok(details(u, book));
            }
            case "next_chapter":
            case "cartoon_chapter":
            case "turn_page":
                return chapter(u, name.equals("next_chapter"), bookId, p.get("chapter_id"));
            case "collect":
            case "cartoon_follow":
            case "cartoon_up": {
                JsonObject data = new JsonObject();
                if (name.equals("cartoon_follow") && p.containsKey("chapter_id")) {
                    // UserApi.unlockChapter: the chapter is now open to this user
                    u.unlocked.add(bookId + "/" + p.get("chapter_id"));
                    data.addProperty("chapter_id", p.get("chapter_id"));
                    return ok(data);
                }
                Set<String> set = name.equals("cartoon_up") ? u.ups : u.follows;
                if (!set.remove(bookId)) {
                    set.add(bookId);
                }
                data.addProperty("status", set.contains(bookId) ? "1" : "0");
                return ok(data);
            }
            case "chapter_adv": {
                int total = content.get("progress_config").getAsInt();
                if (u.progress < total) {
                    u.progress++;
                }
                JsonObject data = new JsonObject();
                data.addProperty("look_num", String.valueOf(u.progress));
                data.addProperty("progress", String.format(Locale.ROOT, "%.2f", u.progress / (double) total));
                data.addProperty("coin", String.format(Locale.ROOT, "%.2f", u.progress * 100.0 / total));
                return ok(data);
            }
            case "addRecord":
                u.records.put(bookId, p.get("chapter_id"));
                return ok(new JsonObject());
            case "add_video_num": {
                int num = count(u, bookId) + 1;
                u.adsPerBook.put(bookId, num);
                JsonObject data = new JsonObject();
                data.addProperty("num", String.valueOf(num));
                return ok(data);
            }
        }
        return null;
    }

    /** userid when the app sends one (unknown: null), else the guest of the device id */
    public User user(Map<String, String> p) {
        if (!empty(p.get("userid"))) {
            return users.get(p.get("userid"));
        }
        String device = first(p.get("device_id"), p.get("imeil"));
        return empty(device) ? null : userByDevice(device);
    }

    public User userByDevice(String device) {
        for (User u : users.values()) {
            if (device.equals(u.device)) {
                return u;
            }
        }
        User u = new User();
        u.userid = String.valueOf(10001 + users.size());
        u.device = device;
        users.put(u.userid, u);
        return u;
    }

    public JsonObject userInfo(User u) {
        JsonObject o = new JsonObject();
        int config = content.get("vip_config").getAsInt();
        o.addProperty("userid", u.userid);
        try {
            o.addProperty("nickname", URLEncoder.encode("游客" + u.userid, "UTF-8"));
        } catch (IOException e) {
            throw new RuntimeException(e);
        }
        o.addProperty("avatar", "{host}img/avatar.png");
        o.addProperty("vip", String.valueOf(u.vip));
        o.addProperty("config", String.valueOf(config));
        o.addProperty("is_vip", u.vip >= config ? "1" : "0");
        return o;
    }

    public int count(User u, String bookId) {
        Integer num = u.adsPerBook.get(bookId);
        return num == null ? 0 : num;
    }

    public JsonObject lockerStatus(User u, String bookId) {
        int configNum = content.get("more_config").getAsInt();
        int num = count(u, bookId);
        JsonObject o = new JsonObject();
        o.addProperty("configNum", String.valueOf(configNum));
        o.addProperty("num", String.valueOf(num));
        o.addProperty("numCode", num >= configNum ? "1" : "0");
        return o;
    }

    /** a home tab: a banner book and one section per type with the first page_size books */
    public JsonObject home(String books, String types, String itemsKey, String bannerKey, Map<String, String> p) {
        JsonObject data = new JsonObject();
        JsonArray all = content.getAsJsonArray(books);
        data.add(bannerKey, strip(all.get(0).getAsJsonObject()));
        JsonArray sections = new JsonArray();
        for (JsonElement t : content.getAsJsonArray(types)) {
            JsonObject section = t.getAsJsonObject().deepCopy();
            Map<String, String> first = new HashMap<>();
            first.put("page_size", p.get("page_size"));
            section.add(itemsKey, page(filter(all, "data_types", section.get("data_type").getAsString()), first));
            sections.add(section);
        }
        data.add("list", sections);
        data.add("ad_item_config", content.get("ad_item_config"));
        return data;
    }

    /** book details with this user's follow, like, reading record and unlocked chapters */
    public JsonObject details(User u, JsonObject book) {
        JsonObject o = book.deepCopy();
        String id = book.get("id").getAsString();
        String record = u.records.get(id);
        JsonArray chapters = new JsonArray();
        for (JsonElement e : book.getAsJsonArray("chapter_list")) {
            JsonObject c = e.getAsJsonObject().deepCopy();
            String cid = c.get("id").getAsString();
            c.remove("content");
            c.remove("images");
            if (u.unlocked.contains(id + "/" + cid)) {
                c.addProperty("free", "1");
            }
            c.addProperty("is_read", u.read.contains(id + "/" + cid) ? "1" : "0");
            chapters.add(c);
        }
        o.remove("chapter_list");
        o.add("chapters", chapters);
        o.addProperty("record_id", record == null ? "" : record);
        o.addProperty("follow", u.follows.contains(id) ? "1" : "0");
        o.addProperty("user_up", u.ups.contains(id) ? "1" : "0");
        o.addProperty("up_num", String.valueOf(book.get("up_num").getAsInt() + (u.ups.contains(id) ? 1 : 0)));
        o.add("comment", content.get("comments"));
        return o;
    }

    /** one chapter, 4000 while it is locked for this user */
    public JsonObject chapter(User u, boolean novel, String bookId, String chapterId) {
        JsonObject book = find(novel ? "novels" : "cartoons", bookId);
        if (book == null || empty(chapterId)) {
            return error(2, "内容不存在");
        }
        JsonArray list = book.getAsJsonArray("chapter_list");
        for (int i = 0; i < list.size(); i++) {
            JsonObject c = list.get(i).getAsJsonObject();
            if (!chapterId.equals(c.get("id").getAsString())) {
                continue;
            }
            if (!"1".equals(c.get("free").getAsString()) && !u.unlocked.contains(bookId + "/" + chapterId)) {
                return error(4000, "章节未解锁,观看视频解锁");
            }
            u.records.put(bookId, chapterId);
            u.read.add(bookId + "/" + chapterId);
            JsonObject next = i + 1 < list.size() ? list.get(i + 1).getAsJsonObject() : null;
            JsonObject data = new JsonObject();
            data.addProperty("now_chapter_id", chapterId);
            data.addProperty("next_chapter_id", next == null ? "" : next.get("id").getAsString());
            data.addProperty("next_chapter_title", next == null ? "" : next.get("chapter_name").getAsString());
            if (novel) {
                data.addProperty("current_chapter_title", c.get("chapter_name").getAsString());
                data.add("content", c.get("content"));
            } else {
                JsonArray images = new JsonArray();
                for (int n = 1; n <= c.get("images").getAsInt(); n++) {
                    JsonObject image = new JsonObject();
                    image.addProperty("img_path", "{host}img/" + bookId + "/" + chapterId + "/" + n + ".png");
                    image.addProperty("width", "720");
                    image.addProperty("height", "960");
                    images.add(image);
                }
                JsonObject ad = new JsonObject();
                ad.addProperty("item_category", "3");
                ad.add("ad_config", content.get("chapter_ad"));
                images.add(ad);
                data.add("list", images);
            }
            return ok(data);
        }
        return error(2, "内容不存在");
    }

    public JsonObject find(String books, String id) {
        for (JsonElement e : content.getAsJsonArray(books)) {
            if (e.getAsJsonObject().get("id").getAsString().equals(id)) {
                return e.getAsJsonObject();
            }
        }
        return null;
    }

    /** the items whose key (a value or an array of values) holds value; all items for an empty value */
    public JsonArray filter(JsonArray items, String key, String value) {
        JsonArray out = new JsonArray();
        for (JsonElement e : items) {
            JsonElement v = e.getAsJsonObject().get(key);
            if (empty(value) || (v != null && (v.isJsonArray() ? v.getAsJsonArray().contains(new JsonPrimitive(value)) : v.getAsString().equals(value)))) {
                out.add(strip(e.getAsJsonObject()));
            }
        }
        return out;
    }

    /** page (from 1) of page_size items */
    public JsonArray page(JsonArray items, Map<String, String> p) {
        int page = empty(p.get("page")) ? 1 : Integer.parseInt(p.get("page"));
        int size = empty(p.get("page_size")) ? 6 : Integer.parseInt(p.get("page_size"));
        JsonArray out = new JsonArray();
        for (int i = (page - 1) * size; i >= 0 && i < items.size() && i < page * size; i++) {
            out.add(strip(items.get(i).getAsJsonObject()));
        }
        return out;
    }

    /** a list item: the book without its chapters */
    public JsonObject strip(JsonObject item) {
        if (!item.has("chapter_list")) {
            return item;
        }
        JsonObject o = item.deepCopy();
        o.remove("chapter_list");
        o.addProperty("chapters", String.valueOf(item.getAsJsonArray("chapter_list").size()));
        return o;
    }

    public JsonObject list(JsonArray items) {
        JsonObject o = new JsonObject();
        o.add("list", items);
        return o;
    }

    public JsonObject ok(JsonElement data) {
        JsonObject o = new JsonObject();
        o.addProperty("code", 1);
        o.addProperty("message", "ok");
        o.add("data", data);
        return o;
    }

    public JsonObject error(int code, String message) {
        JsonObject o = new JsonObject();
        o.addProperty("code", code);
        o.addProperty("message", message);
        return o;
    }

    public static boolean empty(String s) {
        return s == null || s.isEmpty();
    }

    public static String first(String a, String b) {
        return empty(a) ? b : a;
    }

    public static void parse(String query, Map<String, String> p) throws IOException {
        if (empty(query)) {
            return;
        }
        for (String pair : query.split("&")) {
            int i = pair.indexOf('=');
            if (i > 0) {
                p.put(URLDecoder.decode(pair.substring(0, i), "UTF-8"), URLDecoder.decode(pair.substring(i + 1), "UTF-8"));
            }
        }
    }

    public static byte[] readAll(InputStream in) throws IOException {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        byte[] buf = new byte[4096];
        for (int n; (n = in.read(buf)) > 0; ) {
            out.write(buf, 0, n);
        }
        return out.toByteArray();
    }

    public static void send(HttpExchange ex, int status, String type, byte[] body) throws IOException {
        ex.getResponseHeaders().set("Content-Type", type);
        ex.sendResponseHeaders(status, body.length);
        OutputStream out = ex.getResponseBody();
        out.write(body);
        out.close();
    }

    /** a small dark grey placeholder PNG, 60 x 80 */
    public static byte[] png() throws IOException {
        int w = 60, h = 80;
        byte[] raw = new byte[h * (1 + w * 3)];
        for (int i = 0; i < raw.length; i++) {
            raw[i] = (byte) (i % (1 + w * 3) == 0 ? 0 : 0x60);
        }
        Deflater deflater = new Deflater();
        deflater.setInput(raw);
        deflater.finish();
        byte[] buf = new byte[raw.length + 64];
        byte[] idat = Arrays.copyOf(buf, deflater.deflate(buf));
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        DataOutputStream data = new DataOutputStream(out);
        data.write(new byte[]{(byte) 0x89, 'P', 'N', 'G', '\r', '\n', 0x1A, '\n'});
        ByteArrayOutputStream ihdr = new ByteArrayOutputStream();
        DataOutputStream ihdrData = new DataOutputStream(ihdr);
        ihdrData.writeInt(w);
        ihdrData.writeInt(h);
        ihdrData.write(new byte[]{8, 2, 0, 0, 0});
        chunk(data, "IHDR", ihdr.toByteArray());
        chunk(data, "IDAT", idat);
        chunk(data, "IEND", new byte[0]);
        return out.toByteArray();
    }

    public static void chunk(DataOutputStream out, String type, byte[] body) throws IOException {
        CRC32 crc = new CRC32();
        crc.update(type.getBytes(StandardCharsets.US_ASCII));
        crc.update(body);
        out.writeInt(body.length);
        out.write(type.getBytes(StandardCharsets.US_ASCII));
        out.write(body);
        out.writeInt((int) crc.getValue());
    }

    /** an APK-shaped zip: a manifest entry and an empty dex */
    public static byte[] apk() throws IOException {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        ZipOutputStream zip = new ZipOutputStream(out);
        zip.putNextEntry(new ZipEntry("AndroidManifest.xml"));
        zip.write("<manifest package=\"standin.app\"/>".getBytes(StandardCharsets.UTF_8));
        zip.putNextEntry(new ZipEntry("classes.dex"));
        zip.write(new byte[]{'d', 'e', 'x', '\n', '0', '3', '5', 0});
        zip.close();
        return out.toByteArray();
    }
}

/*
 * Stand-in for the catalogue API at the .example hosts the app's URLs name (goods lists, ranking,
 * search, 逛一逛 categories, suggestions, brands, coupons, banners, themes, similar goods, item
 * keywords, pictures), and one path of its own, deals.php, that answers the deals screen
 * (BaoBaoActivity) in the form it parses. Own code written from the app's callers and the JSON they parse, not the real
 * service. It listens on 127.0.0.1 (free port) and answers by path whatever the host, so the app
 * reaches it as an HTTP proxy (http.proxyHost/http.proxyPort). Every answer is computed from one
 * catalogue file, stubs/catalogue/catalogue.json.
 */
package com.ixmerex.fjiukuaijiu.stub;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpHandler;
import com.sun.net.httpserver.HttpServer;

import java.io.ByteArrayOutputStream;
import java.io.DataOutputStream;
import java.io.IOException;
import java.math.BigDecimal;
import java.math.RoundingMode;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.URI;
import java.net.URLDecoder;
import java.nio.ByteBuffer;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.time.LocalDate;
import java.time.format.DateTimeFormatter;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.Comparator;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.zip.CRC32;
import java.util.zip.DeflaterOutputStream;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class CatalogueServer implements HttpHandler {

    private static final int PAGE_SIZE = 30;
    private static final double ANY_PRICE = Double.MAX_VALUE;
    // The item page link the app's screens open, ending in the goods id.
    private static final String ITEM_PAGE = "http://links.example/goto/item.php?app_id=YOUR_APP_ID&sche=fen_nine_anzhong&app_channel=Android&id=";

    // The field names of each kind of goods row the app parses.
    private static final String[] LIST_ROW = {"num_iid", "title", "pic_url", "now_price", "origin_price",
            "discount", "start_discount", "is_onsale", "total_love_number"};
    private static final String[] SEARCH_ROW = {"item_id", "title", "pic_path", "price_with_rate", "price", "sold", "discount"};
    private static final String[] BRAND_ROW = {"num_id", "title", "img", "now_price", "price", "discount"};
    private static final String[] COUPON_ROW = {"num_iid", "title", "pic_url", "now_price", "origin_price", "discount"};
    private static final String[] SIMILAR_ROW = {"is_mall", "num_iid", "title", "pic_url", "now_price", "origin_price"};

    private final JSONObject data;
    private final String imageHost;
    private final List<JSONObject> goods = new ArrayList<JSONObject>();
    private HttpServer server;

    public CatalogueServer(String catalogueJson) throws JSONException {
        data = new JSONObject(catalogueJson);
        imageHost = data.getString("imageHost");
        JSONArray all = data.getJSONArray("goods");
        for (int i = 0; i < all.length(); i++) {
            goods.add(all.getJSONObject(i));
        }
    }

    /** Reads the catalogue file (UTF-8) and starts a server on it. */
    public static CatalogueServer start(Path dataFile) throws IOException, JSONException {
        CatalogueServer catalogue = new CatalogueServer(new String(Files.readAllBytes(dataFile), StandardCharsets.UTF_8));
        catalogue.start();
        return catalogue;
    }

    public void start() throws IOException {
        server = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), 0), 0);
        server.createContext("/", this);
        server.start();
    }

    public int port() {
        return server.getAddress().getPort();
    }

    public void stop() {
        if (server != null) {
            server.stop(0);
            server = null;
        }
    }

    @Override
    public void handle(HttpExchange exchange) throws IOException {
        try {
            // A proxy request carries the full URL; only its path and query count.
            URI uri = exchange.getRequestURI();
            String path = uri.getPath();
            String name = path.substring(path.lastIndexOf('/') + 1);
            if (name.endsWith(".jpg") || name.endsWith(".png")) {
                send(exchange, 200, "image/png", picture(path));
                return;
            }
            Object body = answer(name, query(uri.getRawQuery()));
            if (body == null) {
                exchange.sendResponseHeaders(404, -1);
            } else {
                send(exchange, 200, "application/json; charset=utf-8", body.toString().getBytes(StandardCharsets.UTF_8));
            }
        } catch (JSONException e) {
            throw new IOException(e);
        } finally {
            exchange.close();
        }
    }

    /** The JSON answer for an API file name, or null when there is no such API. */
    private Object answer(String name, Map<String, String> q) throws JSONException {
        String cid = q.get("cid");
        if (name.equals("paiming.php")) {
            // The ranking: on-sale goods by sales; lei=sui ranks the 19.9 zone only.
            double max = "sui".equals(q.get("lei")) ? 19.9 : ANY_PRICE;
            return wrap("list", rows(sorted(select(null, null, 0, max, 0), "sales"), LIST_ROW));
        } else if (name.equals("list_api.php")) {
            return wrap("list", rows(select(cid, null, 0, ANY_PRICE, 0), LIST_ROW));
        } else if (name.equals("tmzk19_9_api.php")) {
            return wrap("list", rows(select(cid, null, 0, 19.9, 0), LIST_ROW));
        } else if (name.equals("tomorrow_api.php")) {
            return wrap("list", rows(select(cid, null, 0, ANY_PRICE, 1), LIST_ROW));
        } else if (name.equals("tmzk_api.php")) {
            return wrap("list", rows(search(q), SEARCH_ROW));
        } else if (name.equals("deals.php")) {
            return wrap("list", deals(search(q)));
        } else if (name.equals("spzt.php")) {
            return wrap("data", banners());
        } else if (name.equals("zhou_if2.php")) {
            return data.getJSONObject("guang");
        } else if (name.equals("suggest.php")) {
            return wrap("result", suggestions(q.containsKey("q") ? q.get("q") : ""));
        } else if (name.equals("brandtitle.php")) {
            return wrap("data", brands());
        } else if (name.equals("brand_cont.php")) {
            JSONObject brand = find(data.getJSONArray("brands"), "brand", q.get("brand"));
            return wrap("cont", rows(brand == null ? new ArrayList<JSONObject>() : goodsOf(brand), BRAND_ROW));
        } else if (name.equals("mshop.php")) {
            if ("data".equals(q.get("model"))) {
                JSONObject coupon = find(data.getJSONArray("coupons"), "id", q.get("id"));
                return rows(coupon == null ? new ArrayList<JSONObject>() : goodsOf(coupon), COUPON_ROW);
            }
            return "index".equals(q.get("model")) ? coupons() : null;
        } else if (name.equals("apphome.php")) {
            return themes(q.get("ids"));
        } else if (name.equals("dbck.php")) {
            return wrap("data", rows(similar(q.get("id")), SIMILAR_ROW));
        } else if (name.equals("mainkey.php")) {
            int number = q.containsKey("number") ? Integer.parseInt(q.get("number")) : 3;
            return wrap("data", keywordsOf(byId(q.get("id")), number));
        }
        return null;
    }

    /** Goods of a day (0 today, 1 tomorrow), category (null, "" or -1: all), title keyword and price range. */
    private List<JSONObject> select(String cid, String keyword, double low, double high, int day) throws JSONException {
        List<JSONObject> found = new ArrayList<JSONObject>();
        for (JSONObject g : goods) {
            double price = g.getDouble("price");
            if (g.getInt("day") == day && price >= low && price <= high
                    && (cid == null || cid.equals("") || cid.equals("-1") || cid.equals(g.getString("cid")))
                    && (keyword == null || g.getString("title").toLowerCase().contains(keyword.toLowerCase()))) {
                found.add(g);
            }
        }
        return found;
    }

    /** tmzk_api: keyword, cid, price=low,high, sort=s|td|pt, one page of 30 from start=offset or page=n. */
    private List<JSONObject> search(Map<String, String> q) throws JSONException {
        double low = 0;
        double high = ANY_PRICE;
        if (q.containsKey("price")) {
            String[] range = q.get("price").split(",");
            low = Double.parseDouble(range[0]);
            high = Double.parseDouble(range[1]);
        }
        List<JSONObject> found = select(q.get("cid"), q.get("keyword"), low, high, 0);
        String sort = q.get("sort");
        if ("s".equals(sort)) {
            found = sorted(found, "likes");     // 流行
        } else if ("td".equals(sort)) {
            found = sorted(found, "sales");     // 热销
        } else if ("pt".equals(sort)) {
            found = sorted(found, "id");        // 上新: the newest goods have the highest ids
        }
        int start = q.containsKey("start") ? Integer.parseInt(q.get("start"))
                : q.containsKey("page") ? Integer.parseInt(q.get("page")) * PAGE_SIZE : 0;
        start = Math.min(Math.max(start, 0), found.size());
        return found.subList(start, Math.min(start + PAGE_SIZE, found.size()));
    }

    /** Deal rows of BaoBaoActivity: deal_url is the item's page, price the price now, list_price the one before. */
    private JSONArray deals(List<JSONObject> list) throws JSONException {
        JSONArray rows = new JSONArray();
        for (JSONObject g : list) {
            rows.put(new JSONObject().put("deal_url", ITEM_PAGE + g.getString("id")).put("deal_title", g.getString("title"))
                    .put("img_url", field(g, "pic_url")).put("list_price", field(g, "origin_price"))
                    .put("price", field(g, "now_price")).put("discount", field(g, "discount")));
        }
        return rows;
    }

    /** A copy sorted by a numeric field, highest first. */
    private static List<JSONObject> sorted(List<JSONObject> list, final String key) {
        List<JSONObject> copy = new ArrayList<JSONObject>(list);
        Collections.sort(copy, new Comparator<JSONObject>() {
            @Override
            public int compare(JSONObject a, JSONObject b) {
                return Double.compare(b.optDouble(key), a.optDouble(key));
            }
        });
        return copy;
    }

    /** dbck: the on-sale goods of the given one's category but itself, best sellers first. */
    private List<JSONObject> similar(String id) throws JSONException {
        JSONObject item = byId(id);
        List<JSONObject> found = new ArrayList<JSONObject>();
        if (item != null) {
            for (JSONObject g : select(item.getString("cid"), null, 0, ANY_PRICE, 0)) {
                if (!g.getString("id").equals(id)) {
                    found.add(g);
                }
            }
        }
        return sorted(found, "sales");
    }

    private static JSONObject wrap(String key, Object value) throws JSONException {
        return new JSONObject().put(key, value);
    }

    private JSONArray rows(List<JSONObject> list, String[] keys) throws JSONException {
        JSONArray rows = new JSONArray();
        for (JSONObject g : list) {
            JSONObject row = new JSONObject();
            for (String key : keys) {
                row.put(key, field(g, key));
            }
            rows.put(row);
        }
        return rows;
    }

    /** One field of a goods row under the name the app reads it by. */
    private String field(JSONObject g, String key) throws JSONException {
        String id = g.getString("id");
        double price = g.getDouble("price");
        double origin = g.getDouble("origin");
        if (Arrays.asList("num_iid", "item_id", "num_id").contains(key)) {
            return id;
        } else if (Arrays.asList("pic_url", "pic_path", "img").contains(key)) {
            return imageHost + "pic/" + id + ".jpg";
        } else if (key.equals("now_price") || key.equals("price_with_rate")) {
            return money(price);
        } else if (key.equals("origin_price") || key.equals("price")) {
            return money(origin);
        } else if (key.equals("discount")) {
            return money(Math.round(price / origin * 100) / 10.0);
        } else if (key.equals("start_discount")) {
            return LocalDate.now().plusDays(g.getInt("day")) + " 10:00:00";
        } else if (key.equals("is_onsale")) {
            return g.getInt("day") == 0 ? "1" : "0";
        } else if (key.equals("total_love_number")) {
            return g.getString("likes");
        } else if (key.equals("sold")) {
            return g.getString("sales");
        } else if (key.equals("is_mall")) {
            return g.getString("mall");
        }
        return g.getString(key);
    }

    private static String money(double value) {
        return BigDecimal.valueOf(value).setScale(2, RoundingMode.HALF_UP).stripTrailingZeros().toPlainString();
    }

    private JSONArray banners() throws JSONException {
        JSONArray banners = data.getJSONArray("banners");
        JSONArray rows = new JSONArray();
        for (int i = 0; i < banners.length(); i++) {
            JSONObject b = banners.getJSONObject(i);
            rows.put(new JSONObject().put("iphoneimg", imageHost + "banner/" + (i + 1) + ".jpg")
                    .put("title", b.getString("title")).put("target", "web").put("link", b.getString("link")));
        }
        return rows;
    }

    /** Up to 10 catalogue words containing q, with how many titles hold each, most first. */
    private JSONArray suggestions(String q) throws JSONException {
        JSONArray words = data.getJSONArray("keywords");
        List<JSONObject> found = new ArrayList<JSONObject>();
        for (int i = 0; i < words.length(); i++) {
            String word = words.getString(i);
            if (word.toLowerCase().contains(q.toLowerCase())) {
                int count = 0;
                for (JSONObject g : goods) {
                    count += g.getString("title").contains(word) ? 1 : 0;
                }
                found.add(new JSONObject().put("word", word).put("count", count));
            }
        }
        JSONArray result = new JSONArray();
        for (JSONObject w : sorted(found, "count").subList(0, Math.min(10, found.size()))) {
            result.put(new JSONArray().put(w.getString("word")).put(w.getString("count")));
        }
        return result;
    }

    /** mainkey: up to number catalogue words found in the item's title. */
    private JSONArray keywordsOf(JSONObject item, int number) throws JSONException {
        JSONArray words = data.getJSONArray("keywords");
        JSONArray result = new JSONArray();
        for (int i = 0; item != null && i < words.length() && result.length() < number; i++) {
            if (item.getString("title").contains(words.getString(i))) {
                result.put(words.getString(i));
            }
        }
        return result;
    }

    private JSONArray brands() throws JSONException {
        JSONArray brands = data.getJSONArray("brands");
        JSONArray rows = new JSONArray();
        for (int i = 0; i < brands.length(); i++) {
            JSONObject b = brands.getJSONObject(i);
            String brand = b.getString("brand");
            rows.put(new JSONObject().put("brand_tit", b.getString("title")).put("brand_cont", b.getString("cont"))
                    .put("brand_img", imageHost + "brand/" + brand + "_logo.png")
                    .put("max_img", imageHost + "brand/" + brand + ".jpg")
                    .put("brand", brand).put("brand_name", b.getString("name")).put("tim", b.getString("days")));
        }
        return rows;
    }

    private JSONArray coupons() throws JSONException {
        JSONArray coupons = data.getJSONArray("coupons");
        JSONArray rows = new JSONArray();
        for (int i = 0; i < coupons.length(); i++) {
            JSONObject c = coupons.getJSONObject(i);
            String id = c.getString("id");
            String until = LocalDate.now().plusDays(c.getInt("days")).format(DateTimeFormatter.ofPattern("yyyy.MM.dd"));
            rows.put(new JSONObject().put("id", id).put("info", c.getString("info"))
                    .put("discount", c.getString("discount")).put("date", "有效期至" + until)
                    .put("logo", imageHost + "coupon/" + id + "_logo.png").put("pic", imageHost + "coupon/" + id + ".jpg")
                    .put("title", c.getString("title")));
        }
        return rows;
    }

    /** apphome: home_list = selected themes (those in ids if given), then the add tile (id 0); add_list = all. */
    private JSONObject themes(String ids) throws JSONException {
        JSONArray themes = data.getJSONArray("themes");
        Set<String> chosen = ids == null ? null : new HashSet<String>(Arrays.asList(ids.split(",")));
        JSONArray home = new JSONArray();
        JSONArray all = new JSONArray();
        for (int i = 0; i < themes.length(); i++) {
            JSONObject t = themes.getJSONObject(i);
            String id = t.getString("id");
            boolean selected = chosen == null ? t.getInt("select") == 1 : chosen.contains(id);
            JSONObject row = theme(id, t.getString("name"), selected, t.getString("url"));
            all.put(row);
            if (selected) {
                home.put(row);
            }
        }
        home.put(theme("0", "添加", true, ""));
        return new JSONObject().put("home_list", home).put("add_list", all);
    }

    private JSONObject theme(String id, String name, boolean selected, String url) throws JSONException {
        return new JSONObject().put("id", id).put("name", name).put("is_select", selected ? "1" : "0")
                .put("url", url).put("logo_2x", imageHost + "theme/" + (id.equals("0") ? "add" : id) + ".png");
    }

    private List<JSONObject> goodsOf(JSONObject owner) throws JSONException {
        JSONArray ids = owner.getJSONArray("goods");
        List<JSONObject> list = new ArrayList<JSONObject>();
        for (int i = 0; i < ids.length(); i++) {
            JSONObject g = byId(ids.getString(i));
            if (g != null) {
                list.add(g);
            }
        }
        return list;
    }

    private JSONObject byId(String id) throws JSONException {
        return find(data.getJSONArray("goods"), "id", id);
    }

    private static JSONObject find(JSONArray array, String key, String value) throws JSONException {
        for (int i = 0; value != null && i < array.length(); i++) {
            if (value.equals(array.getJSONObject(i).getString(key))) {
                return array.getJSONObject(i);
            }
        }
        return null;
    }

    /** Decoded query parameters; a repeated name keeps its last value (the app appends filters). */
    private static Map<String, String> query(String rawQuery) throws IOException {
        Map<String, String> q = new HashMap<String, String>();
        for (String part : rawQuery == null ? new String[0] : rawQuery.split("&")) {
            int eq = part.indexOf('=');
            if (eq > 0) {
                q.put(URLDecoder.decode(part.substring(0, eq), "UTF-8"), URLDecoder.decode(part.substring(eq + 1), "UTF-8"));
            }
        }
        return q;
    }

    /** A 32x32 PNG of one colour that follows the path (the _310x310.jpg size suffix aside). */
    private static byte[] picture(String path) throws IOException {
        int h = path.replace("_310x310.jpg", "").hashCode();
        h ^= h >>> 16;
        h *= 0x85ebca6b;
        h ^= h >>> 13;
        int side = 32;
        int line = 1 + side * 3;
        byte[] raw = new byte[side * line];
        for (int i = 0; i < raw.length; i++) {
            int x = i % line;
            // Each line: filter byte 0, then red, green, blue in 60..219.
            raw[i] = x == 0 ? 0 : (byte) (60 + ((h >>> (8 * ((x - 1) % 3))) & 0xff) % 160);
        }
        ByteArrayOutputStream pixels = new ByteArrayOutputStream();
        DeflaterOutputStream deflater = new DeflaterOutputStream(pixels);
        deflater.write(raw);
        deflater.close();
        ByteArrayOutputStream png = new ByteArrayOutputStream();
        DataOutputStream out = new DataOutputStream(png);
        out.write(new byte[] {(byte) 0x89, 'P', 'N', 'G', '\r', '\n', 0x1a, '\n'});
        chunk(out, "IHDR", ByteBuffer.allocate(13).putInt(side).putInt(side).put((byte) 8).put((byte) 2).array());
        chunk(out, "IDAT", pixels.toByteArray());
        chunk(out, "IEND", new byte[0]);
        return png.toByteArray();
    }

    private static void chunk(DataOutputStream out, String type, byte[] body) throws IOException {
        byte[] name = type.getBytes(StandardCharsets.US_ASCII);
        CRC32 crc = new CRC32();
        crc.update(name);
        crc.update(body);
        out.writeInt(body.length);
        out.write(name);
        out.write(body);
        out.writeInt((int) crc.getValue());
    }

    private static void send(HttpExchange exchange, int status, String type, byte[] body) throws IOException {
        exchange.getResponseHeaders().set("Content-Type", type);
        exchange.sendResponseHeaders(status, body.length);
        exchange.getResponseBody().write(body);
    }
}

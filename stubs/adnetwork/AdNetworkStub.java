/*
 * A plain stand-in for the ad network's servers, used by the tests and the start; it is not the
 * real service. It runs in-process on 127.0.0.1 (JDK HttpServer) and answers what the SDK in
 * com.dradalio.* asks for, computed from the request, the catalogue file
 * (stubs/adnetwork/catalogue.json) and its own state. Every device starts with balance 0; only
 * credit(...) called from Java raises a balance, nothing a request sends can.
 */
package adnetwork;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.awt.image.BufferedImage;
import java.awt.image.DataBufferInt;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Base64;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Random;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import javax.imageio.ImageIO;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public final class AdNetworkStub {
    private static final int DOWNLOAD_SIZE = 12 * 1024;
    private static final int ICON_SIZE = 48;
    private static final Pattern RANGE = Pattern.compile("bytes=(\\d{1,9})-(\\d{0,9})");

    private record Ad(String id, String name, String pkg, String desc, int earn) {
    }

    /** maxnum null: no limit on how many a device may own. */
    private record Good(String id, String name, int price, String type, String desc, Integer maxnum) {
    }

    private final HttpServer server;
    private final ExecutorService pool;
    private final String baseUrl;
    private final String currency;
    private final List<Ad> ads = new ArrayList<>();
    private final List<Good> goods = new ArrayList<>();

    private final Map<String, Integer> balances = new HashMap<>();
    private final Map<String, Map<String, Integer>> owned = new HashMap<>();
    private final Map<String, List<JSONObject>> received = new HashMap<>();
    private final List<String> paths = new ArrayList<>();

    /** Starts with the catalogue at stubs/adnetwork/catalogue.json under the working directory. */
    public static AdNetworkStub start() throws IOException {
        return start(Paths.get("stubs", "adnetwork", "catalogue.json"));
    }

    public static AdNetworkStub start(Path catalogue) throws IOException {
        return new AdNetworkStub(catalogue);
    }

    private AdNetworkStub(Path catalogue) throws IOException {
        try {
            JSONObject json = new JSONObject(new String(Files.readAllBytes(catalogue), StandardCharsets.UTF_8));
            currency = json.getString("currency");
            JSONArray list = json.getJSONArray("ads");
            for (int i = 0; i < list.length(); i++) {
                JSONObject a = list.getJSONObject(i);
                ads.add(new Ad(a.getString("id"), a.getString("name"), a.getString("package"), a.getString("desc"),
                        a.getInt("earn")));
            }
            list = json.getJSONArray("goods");
            for (int i = 0; i < list.length(); i++) {
                JSONObject g = list.getJSONObject(i);
                goods.add(new Good(g.getString("id"), g.getString("name"), g.getInt("price"), g.getString("type"),
                        g.getString("desc"), g.isNull("maxnum") ? null : g.getInt("maxnum")));
            }
        } catch (JSONException e) {
            throw new IOException("bad catalogue " + catalogue + ": " + e.getMessage(), e);
        }
        server = HttpServer.create(new InetSocketAddress(InetAddress.getByName("127.0.0.1"), 0), 0);
        pool = Executors.newFixedThreadPool(8, r -> {
            Thread t = new Thread(r, "adnetwork-stub");
            t.setDaemon(true);
            return t;
        });
        server.setExecutor(pool);
        server.createContext("/", this::handle);
        server.start();
        baseUrl = "http://127.0.0.1:" + server.getAddress().getPort();
    }

    public String baseUrl() {
        return baseUrl;
    }

    public void stop() {
        server.stop(0);
        pool.shutdownNow();
    }

    public synchronized void credit(String imei, int amount) {
        if (amount <= 0) {
            throw new IllegalArgumentException("credit must be positive: " + amount);
        }
        balances.put(imei, balance(imei) + amount);
    }

    public synchronized int balance(String imei) {
        return balances.getOrDefault(imei, 0);
    }

    public synchronized int owned(String imei, String vgoodId) {
        return owned.getOrDefault(imei, Map.of()).getOrDefault(vgoodId, 0);
    }

    public synchronized List<JSONObject> received(String kind) {
        return new ArrayList<>(received.getOrDefault(kind, List.of()));
    }

    public synchronized List<String> paths() {
        return new ArrayList<>(paths);
    }

    // ---- routing ----

    private void handle(HttpExchange ex) throws IOException {
        try {
            String path = ex.getRequestURI().getRawPath();
            synchronized (this) {
                paths.add(path);
            }
            if (path.startsWith("/id/")) {
                idRequest(ex, path.substring("/id/".length()));
            } else if (path.startsWith("/ad/")) {
                adRequest(ex, path.substring("/ad/".length()).split("/"));
            } else if (path.startsWith("/img/") && path.endsWith(".png") && iconKnown(path)) {
                sendBytes(ex, png(path.hashCode()), "image/png");
            } else if (path.startsWith("/download/") && path.length() > "/download/".length()) {
                String name = path.substring("/download/".length());
                ex.getResponseHeaders().set("Content-Disposition", "attachment; filename=" + name);
                sendBytes(ex, fileBytes(name), "application/vnd.android.package-archive");
            } else {
                sendText(ex, 404, "not found");
            }
        } catch (Exception e) {
            try {
                sendText(ex, 500, "error: " + e);
            } catch (IOException | RuntimeException ignored) {
                // the answer had already begun
            }
        } finally {
            ex.close();
        }
    }

    /** /ad/<kind>/<appid>/<imei>, and /ad/page/<ad_id>[/<imei>]. */
    private void adRequest(HttpExchange ex, String[] parts) throws IOException, JSONException {
        String kind = parts[0];
        if (kind.equals("page") && (parts.length == 2 || parts.length == 3) && ad(parts[1]) != null) {
            sendHtml(ex, appPage(ad(parts[1])));
            return;
        }
        String imei = parts.length == 3 && !parts[1].isEmpty() && !parts[2].isEmpty() ? parts[2] : null;
        if (imei != null && kind.equals("banner")) {
            sendText(ex, 200, encode(banner(imei)));
        } else if (imei != null && kind.equals("vgood")) {
            sendText(ex, 200, encode(vgood(imei)));
        } else if (imei != null && kind.equals("wall")) {
            sendHtml(ex, listPage("Earn " + currency, imei));
        } else if (imei != null && kind.equals("feature")) {
            sendHtml(ex, listPage("Featured apps", imei));
        } else {
            sendText(ex, 404, "not found");
        }
    }

    /** /id/<kind>/<Base64 of JSON>: the Base64 may hold '/', '+' and '=' or their %XX forms. */
    private void idRequest(HttpExchange ex, String rest) throws IOException, JSONException {
        int slash = rest.indexOf('/');
        String kind = slash < 0 ? rest : rest.substring(0, slash);
        if (slash < 0 || !List.of("init", "pv", "action", "goodtrad", "changemoney", "svgood").contains(kind)) {
            sendText(ex, 404, "not found");
            return;
        }
        JSONObject body;
        try {
            String b64 = URLDecoder.decode(rest.substring(slash + 1).replace("+", "%2B"), StandardCharsets.UTF_8);
            body = new JSONObject(new String(Base64.getDecoder().decode(b64.trim()), StandardCharsets.UTF_8));
        } catch (IllegalArgumentException | JSONException e) {
            sendText(ex, 400, "bad request");
            return;
        }
        synchronized (this) {
            received.computeIfAbsent(kind, k -> new ArrayList<>()).add(body);
        }
        JSONObject data = body.optJSONObject("data");
        String imei = data == null ? "" : data.optString("imei");
        if (kind.equals("init") || kind.equals("pv") || kind.equals("action")) {
            sendText(ex, 200, "000");
        } else if (imei.isEmpty()) {
            sendText(ex, 400, "bad request");
        } else if (kind.equals("goodtrad")) {
            sendText(ex, 200, encode(buy(imei, data.optString("vgood_id"))));
        } else {
            // changemoney spends "money"; svgood spends price * "scnt" of a known good, else "scnt"
            boolean changemoney = kind.equals("changemoney");
            long count = data.optLong(changemoney ? "money" : "scnt", 0);
            Good good = changemoney ? null : good(data.optString("vgood_id"));
            if (count <= 0) {
                sendText(ex, 400, "bad request");
            } else {
                long cost = good == null ? count : count * good.price();
                sendText(ex, 200, spend(imei, cost) ? "succ" : "Lackofbalance");
            }
        }
    }

    // ---- state changes (requests can only lower a balance) ----

    private synchronized boolean spend(String imei, long cost) {
        if (balance(imei) < cost) {
            return false;
        }
        balances.put(imei, (int) (balance(imei) - cost));
        return true;
    }

    /** Codes: 000 bought, 001 limit already reached, 002 balance short, 004 no such goods. */
    private synchronized JSONObject buy(String imei, String vgoodId) throws JSONException {
        Good good = good(vgoodId);
        if (good == null) {
            return answer("004", "No such goods: " + vgoodId);
        }
        int count = owned(imei, vgoodId);
        if (good.maxnum() != null && count >= good.maxnum()) {
            return answer("001", good.name() + ": you already own the most allowed (" + count + ")");
        }
        if (!spend(imei, good.price())) {
            return answer("002", "Not enough " + currency + ": " + good.name() + " costs " + good.price()
                    + ", you have " + balance(imei));
        }
        owned.computeIfAbsent(imei, k -> new HashMap<>()).put(vgoodId, count + 1);
        return answer("000", "Bought " + good.name() + ", " + balance(imei) + " " + currency + " left");
    }

    private static JSONObject answer(String code, String message) throws JSONException {
        return new JSONObject().put("code", code).put("message", message);
    }

    // ---- answers built from the catalogue ----

    private synchronized JSONObject banner(String imei) throws JSONException {
        JSONArray data = new JSONArray();
        for (Ad ad : ads) {
            data.put(new JSONObject()
                    .put("ad_id", ad.id())
                    .put("ad_name", ad.name())
                    .put("ad_icon", baseUrl + "/img/ad-" + ad.id() + ".png")
                    .put("ad_site", baseUrl + "/ad/page/" + ad.id())
                    .put("ad_targeturl", baseUrl + "/ad/page/" + ad.id() + "/" + imei)
                    .put("ad_earn", "赚" + ad.earn())
                    .put("ad_desc", ad.desc()));
        }
        return new JSONObject().put("balance", String.valueOf(balance(imei))).put("data", data);
    }

    /** "data": goods this device may still buy; "owner": goods it owns, with ownercnt. */
    private synchronized JSONObject vgood(String imei) throws JSONException {
        JSONArray data = new JSONArray();
        JSONArray owner = new JSONArray();
        for (Good good : goods) {
            int count = owned(imei, good.id());
            if (good.maxnum() == null || count < good.maxnum()) {
                data.put(goodItem(good));
            }
            if (count > 0) {
                owner.put(goodItem(good).put("ownercnt", String.valueOf(count)));
            }
        }
        return new JSONObject().put("balance", String.valueOf(balance(imei))).put("vbname", currency)
                .put("data", data).put("owner", owner);
    }

    /** A null maxnum is sent as JSON null, which the SDK shows as "no limit". */
    private JSONObject goodItem(Good good) throws JSONException {
        return new JSONObject()
                .put("vgid", good.id())
                .put("name", good.name())
                .put("price", String.valueOf(good.price()))
                .put("icon", baseUrl + "/img/good-" + good.id() + ".png")
                .put("desc", good.desc())
                .put("vgtype", good.type())
                .put("maxnum", good.maxnum() == null ? JSONObject.NULL : String.valueOf(good.maxnum()));
    }

    private Ad ad(String id) {
        return ads.stream().filter(a -> a.id().equals(id)).findFirst().orElse(null);
    }

    private Good good(String id) {
        return goods.stream().filter(g -> g.id().equals(id)).findFirst().orElse(null);
    }

    private boolean iconKnown(String path) {
        String name = path.substring("/img/".length(), path.length() - ".png".length());
        return name.startsWith("ad-") && ad(name.substring(3)) != null
                || name.startsWith("good-") && good(name.substring(5)) != null;
    }

    // ---- pages: "#juzi=<package>@<id>" marks an app, the closeimg.rar link closes WebActivity ----

    private String listPage(String title, String imei) {
        StringBuilder items = new StringBuilder();
        for (Ad ad : ads) {
            items.append("<li>").append(appEntry(ad)).append("</li>\n");
        }
        return page(title, "<p>You have " + balance(imei) + " " + esc(currency) + ".</p>\n<ul>\n" + items + "</ul>");
    }

    private String appPage(Ad ad) {
        return page(ad.name(), "<p>" + appEntry(ad) + "</p>");
    }

    private String appEntry(Ad ad) {
        return "<img src=\"" + baseUrl + "/img/ad-" + ad.id() + ".png\" width=\"48\" height=\"48\"> "
                + "<a href=\"" + baseUrl + "/ad/page/" + ad.id() + "#juzi=" + ad.pkg() + "@" + ad.id() + "\">"
                + esc(ad.name()) + "</a> " + esc(ad.desc()) + " Install to earn " + ad.earn() + " " + esc(currency) + ". "
                + "<a href=\"" + baseUrl + "/download/" + ad.pkg() + ".apk\">Download</a>";
    }

    private static String page(String title, String body) {
        return "<!DOCTYPE html>\n<html><head><meta charset=\"utf-8\"><title>" + esc(title) + "</title></head><body>\n"
                + "<h1>" + esc(title) + "</h1>\n" + body + "\n"
                + "<p><a href=\"http://www.adnetwork.example/closeimg.rar\">Close</a></p>\n</body></html>\n";
    }

    private static String esc(String s) {
        return s.replace("&", "&amp;").replace("<", "&lt;").replace(">", "&gt;").replace("\"", "&quot;");
    }

    // ---- generated content ----

    /** A solid-colour RGB PNG; the colour comes from the seed. */
    private static byte[] png(int seed) throws IOException {
        BufferedImage image = new BufferedImage(ICON_SIZE, ICON_SIZE, BufferedImage.TYPE_INT_RGB);
        Arrays.fill(((DataBufferInt) image.getRaster().getDataBuffer()).getData(), (seed & 0x7F7F7F) | 0x404040);
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        ImageIO.write(image, "png", out);
        return out.toByteArray();
    }

    /** The same name always gives the same bytes. */
    private static byte[] fileBytes(String name) {
        byte[] bytes = new byte[DOWNLOAD_SIZE];
        new Random(name.hashCode()).nextBytes(bytes);
        return bytes;
    }

    private static String encode(JSONObject json) {
        return Base64.getEncoder().encodeToString(json.toString().getBytes(StandardCharsets.UTF_8));
    }

    // ---- sending ----

    private static void sendText(HttpExchange ex, int code, String text) throws IOException {
        ex.getResponseHeaders().set("Content-Type", "text/plain; charset=utf-8");
        send(ex, code, text.getBytes(StandardCharsets.UTF_8));
    }

    private static void sendHtml(HttpExchange ex, String html) throws IOException {
        ex.getResponseHeaders().set("Content-Type", "text/html; charset=utf-8");
        send(ex, 200, html.getBytes(StandardCharsets.UTF_8));
    }

    /** Whole body, or with "Range: bytes=N-" / "bytes=N-M" (M past the end is cut) a 206 part. */
    private static void sendBytes(HttpExchange ex, byte[] bytes, String type) throws IOException {
        ex.getResponseHeaders().set("Content-Type", type);
        ex.getResponseHeaders().set("Accept-Ranges", "bytes");
        String range = ex.getRequestHeaders().getFirst("Range");
        Matcher m = range == null ? null : RANGE.matcher(range.trim());
        if (m == null || !m.matches()) {
            send(ex, 200, bytes);
            return;
        }
        long start = Long.parseLong(m.group(1));
        long end = m.group(2).isEmpty() ? bytes.length - 1 : Math.min(Long.parseLong(m.group(2)), bytes.length - 1);
        if (start >= bytes.length) {
            ex.getResponseHeaders().set("Content-Range", "bytes */" + bytes.length);
            send(ex, 416, new byte[0]);
        } else if (end < start) {
            send(ex, 200, bytes);
        } else {
            ex.getResponseHeaders().set("Content-Range", "bytes " + start + "-" + end + "/" + bytes.length);
            byte[] part = new byte[(int) (end - start + 1)];
            System.arraycopy(bytes, (int) start, part, 0, part.length);
            send(ex, 206, part);
        }
    }

    private static void send(HttpExchange ex, int code, byte[] body) throws IOException {
        ex.sendResponseHeaders(code, body.length == 0 ? -1 : body.length);
        try (OutputStream out = ex.getResponseBody()) {
            out.write(body);
        }
    }
}

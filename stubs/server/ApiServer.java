// Stand-in for the app's REST API server: the api_v2 form methods, the online payment page and the
// catalogue's images, on a loopback port. Users, orders, feedback and ecoins live in memory; the
// catalogue and the first users come from seed.json. Checksums follow ApiClient's MD5 + secret rule, with
// the secret the server was started with.
package server;

import com.lantalio.android.pizzahut.api.ApiClient;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpHandler;
import com.sun.net.httpserver.HttpServer;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.awt.image.BufferedImage;
import java.io.ByteArrayOutputStream;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.math.BigInteger;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.text.ParsePosition;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Date;
import java.util.HashMap;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.UUID;

import javax.imageio.ImageIO;

public class ApiServer implements HttpHandler {

    private static final String[] USER_KEYS = {"userId", "userFullname", "lastname", "userPhone", "userHash", "ecoinValue"};
    private static final String[] ORDER_KEYS = {"order_no", "orderAmount", "orderDatetime", "orderline"};

    public final String baseHost;
    /** When set, the server's clock reads this time (serverdatetime, order dates). */
    public volatile Date fixedNow;
    private final String secret = ApiClient.secretKey;
    private final HttpServer http;
    private final JSONObject seed;
    private final JSONArray users;
    private final Map<String, JSONObject> orders = new LinkedHashMap<>();
    private final List<JSONObject> feedback = new ArrayList<>();
    private final Map<String, byte[]> images = new HashMap<>();
    private int nextUserId = 1, nextOrderNo = 1001;

    public static ApiServer start(int port) throws IOException {
        return new ApiServer(port, ApiServer.class.getResourceAsStream("/server/seed.json"));
    }

    public static ApiServer start(int port, String seedFile) throws IOException {
        return new ApiServer(port, new FileInputStream(seedFile));
    }

    public static void main(String[] args) throws IOException {
        ApiServer s = args.length > 1 ? start(Integer.parseInt(args[0]), args[1]) : start(args.length > 0 ? Integer.parseInt(args[0]) : 0);
        System.out.println("API stand-in at " + s.baseHost + " (run the app with -Dapi.baseHost=" + s.baseHost + ")");
    }

    private ApiServer(int port, InputStream seedIn) throws IOException {
        InetAddress loopback = InetAddress.getLoopbackAddress();
        http = HttpServer.create(new InetSocketAddress(loopback, port), 0);
        String host = loopback.getHostAddress();
        baseHost = "http://" + (host.contains(":") ? "[" + host + "]" : host) + ":" + http.getAddress().getPort();
        try (InputStream in = seedIn) {
            ByteArrayOutputStream buf = new ByteArrayOutputStream();
            byte[] b = new byte[8192];
            for (int n; (n = in.read(b)) > 0; ) buf.write(b, 0, n);
            seed = new JSONObject(buf.toString("UTF-8"));
            localise(seed);
            users = seed.getJSONArray("users");
            for (int i = 0; i < users.length(); i++) nextUserId = Math.max(nextUserId, users.getJSONObject(i).getInt("userId") + 1);
        } catch (JSONException e) {
            throw new IOException("bad seed: " + e.getMessage(), e);
        }
        http.createContext("/", this);
        http.start();
    }

    public void stop() {
        http.stop(0);
    }

    /** Makes the seed's "/images/.." paths absolute and draws a small placeholder for each. */
    private void localise(Object node) throws JSONException, IOException {
        if (node instanceof JSONArray) {
            for (int i = 0; i < ((JSONArray) node).length(); i++) localise(((JSONArray) node).get(i));
        } else if (node instanceof JSONObject) {
            JSONObject o = (JSONObject) node;
            for (Iterator<String> it = o.keys(); it.hasNext(); ) {
                String k = it.next();
                Object v = o.get(k);
                if (v instanceof String && ((String) v).startsWith("/images/")) {
                    images.put((String) v, png((String) v));
                    o.put(k, baseHost + v);
                } else {
                    localise(v);
                }
            }
        }
    }

    private static byte[] png(String name) throws IOException {
        BufferedImage img = new BufferedImage(16, 16, BufferedImage.TYPE_INT_RGB);
        for (int i = 0; i < 256; i++) img.setRGB(i % 16, i / 16, (i / 16 + i % 16) % 8 == 0 ? 0xffffff : name.hashCode() & 0xffffff);
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        ImageIO.write(img, "png", out);
        return out.toByteArray();
    }

    @Override
    public void handle(HttpExchange ex) throws IOException {
        String path = ex.getRequestURI().getPath().replaceAll("/+", "/");
        String type = "application/json";
        int status = 200;
        byte[] body;
        if (path.startsWith("/api_v2/") && "POST".equals(ex.getRequestMethod())) {
            String ct = ex.getRequestHeaders().getFirst("Content-Type");
            String charset = ct != null && ct.contains("charset=") ? ct.substring(ct.indexOf("charset=") + 8).trim() : "UTF-8";
            ByteArrayOutputStream buf = new ByteArrayOutputStream();
            byte[] b = new byte[8192];
            for (int n; (n = ex.getRequestBody().read(b)) > 0; ) buf.write(b, 0, n);
            String reply;
            try {
                reply = answer(path.substring(8), params(buf.toString("ISO-8859-1"), charset)).toString();
            } catch (RuntimeException | JSONException e) {
                reply = "{\"code\":400,\"status\":\"failure\",\"msg\":" + JSONObject.quote("Bad request: " + e) + "}";
            }
            body = reply.getBytes("UTF-8");
        } else if (path.equals("/paymentgateway_v1/start")) {
            ex.getResponseHeaders().set("Location", pay(params(ex.getRequestURI().getRawQuery(), "UTF-8")));
            status = 302;
            body = new byte[0];
        } else if (path.equals("/paymentgateway_v1/success") || path.equals("/paymentgateway_v1/fail")) {
            type = "text/html";
            body = ("<html><body>Payment " + path.substring(19) + "</body></html>").getBytes("UTF-8");
        } else if (images.containsKey(path)) {
            type = "image/png";
            body = images.get(path);
        } else {
            type = "text/plain";
            status = 404;
            body = "Not found".getBytes("UTF-8");
        }
        ex.getResponseHeaders().set("Content-Type", type);
        ex.sendResponseHeaders(status, body.length == 0 ? -1 : body.length);
        if (body.length > 0) ex.getResponseBody().write(body);
        ex.close();
    }

    /** Form or query pairs; a name sent without a value stands for Java's null, as the client signs it. */
    private static Map<String, String> params(String s, String charset) throws IOException {
        Map<String, String> m = new HashMap<>();
        if (s != null) for (String pair : s.split("&")) {
            int i = pair.indexOf('=');
            if (!pair.isEmpty()) m.put(URLDecoder.decode(i < 0 ? pair : pair.substring(0, i), charset), i < 0 ? null : URLDecoder.decode(pair.substring(i + 1), charset));
        }
        return m;
    }

    private synchronized JSONObject answer(String method, Map<String, String> p) throws JSONException {
        String sum = p.get("checksum"), email = p.get("emailaddress"), userId = p.get("userId");
        JSONObject u;
        switch (method) {
            case "loginByEmail":
                if (!signed(sum, email + p.get("password"))) return badChecksum();
                u = user("email", email);
                return u != null && u.has("password") && u.getString("password").equals(p.get("password")) ? userReply(u) : reply(401, "Invalid email or password");
            case "registerByEmail":
                if (!signed(sum, email + p.get("password") + p.get("firstname") + p.get("lastname"))) return badChecksum();
                if (email == null || email.isEmpty()) return reply(400, "An e-mail is required");
                if (user("email", email) != null) return reply(409, "This e-mail is already registered");
                return userReply(newUser().put("email", email).put("password", p.get("password"))
                        .put("userFullname", p.get("firstname")).put("lastname", p.get("lastname")));
            case "registerByFacebook":
                if (!signed(sum, email + p.get("firstname") + p.get("lastname"))) return badChecksum();
                // The app sends the Facebook id as emailaddress, the e-mail as firstname and the birthday as lastname.
                if (email == null || email.isEmpty()) return reply(400, "A Facebook id is required");
                u = user("facebookId", email);
                return userReply(u != null ? u : newUser().put("facebookId", email).put("email", p.get("firstname"))
                        .put("birthday", p.get("lastname")).put("userFullname", p.get("firstname")));
            case "autoLogin":
                if (!signed(sum, p.get("userHash"))) return badChecksum();
                u = user("userHash", p.get("userHash"));
                return u != null ? userReply(u) : reply(401, "Please log in again");
            case "resetPassword":
                if (!signed(sum, email)) return badChecksum();
                return user("email", email) != null ? reply(200, "Password reset instructions were sent to " + email) : reply(404, "No account uses this e-mail");
            case "getCategories":
                return rows(p, "categoryLastchanged", "categories", "lastUpdated", "childCategories", "lastUpdated");
            case "getProducts":
                return rows(p, "productLastchanged", "products", "lastUpdated");
            case "getExtrasGroup":
                return rows(p, "extraGroupLastchanged", "extraGroups", "lastUpdated");
            case "getExtras":
                return rows(p, "extraLastchanged", "extras", "lastUpdated");
            case "getDeliveryAreas":
                return rows(p, "areaLastchanged", "cities", "cityLastchanged", "cityAreas", "areaLastchanged", "areaBlocks", "blockLasthanged");
            case "getDeliveryLocations":
                return rows(p, "locationLastchanged", "locations", "locationLastchanged");
            case "getOutlets":
                return rows(p, "outletLastchanged", "outlets", "lastUpdated");
            case "getFaq":
                return rows(p, "faqLastchanged", "faq", "lastUpdated");
            case "getEcoins":
                if (!signed(sum, userId)) return badChecksum();
                if ((u = user("userId", userId)) == null) return reply(404, "Unknown user");
                return reply(200, "OK").put("data", new JSONArray().put(new JSONObject().put("ecoins", u.getInt("ecoinValue"))));
            case "getOrders": {
                if (!signed(sum, userId)) return badChecksum();
                if (user("userId", userId) == null) return reply(404, "Unknown user");
                JSONArray list = new JSONArray();
                for (JSONObject o : orders.values()) if (o.getString("userId").equals(userId)) list.put(new JSONObject(o, ORDER_KEYS));
                return reply(200, "OK").put("orders", list);
            }
            case "submitFeedback": {
                String[] ratings = {p.get("accuracyOrderRating"), p.get("speedDeliveryRating"), p.get("tasteRating"), p.get("valueMoneyRating")};
                if (!signed(sum, ratings[0] + ratings[1] + ratings[2] + ratings[3] + p.get("comments") + userId)) return badChecksum();
                if (user("userId", userId) == null) return reply(404, "Unknown user");
                JSONObject f = new JSONObject().put("userId", userId).put("comments", p.get("comments")).put("date", stamp("yyyy-MM-dd HH:mm:ss"));
                for (int i = 0; i < 4; i++) f.put("rating" + i, Integer.parseInt(ratings[i]));
                feedback.add(f);
                return reply(200, "Thank you for your feedback");
            }
            case "submitOrder": {
                if (!signed(sum, userId + p.get("phoneNumber") + p.get("address") + p.get("landmark") + p.get("totalAmount"))) return badChecksum();
                if ((u = user("userId", userId)) == null) return reply(404, "Unknown user");
                String redeemed = p.get("redeemedEcoins");
                int ecoins = redeemed == null || redeemed.trim().isEmpty() ? 0 : Integer.parseInt(redeemed.trim());
                if (ecoins < 0 || ecoins > u.getInt("ecoinValue")) return reply(400, "Not enough ecoins");
                JSONArray lines = new JSONArray(p.get("orderLinesString")), out = new JSONArray();
                if (lines.length() == 0) return reply(400, "The order has no items");
                for (int i = 0; i < lines.length(); i++) {
                    JSONObject l = lines.getJSONObject(i);
                    out.put(new JSONObject().put("orderlineDescription", l.getString("description"))
                            .put("orderlineQuantity", Integer.parseInt(l.getString("quantity")))
                            .put("orderlineAmount", Math.round(Double.parseDouble(l.getString("price")))));
                }
                u.put("ecoinValue", u.getInt("ecoinValue") - ecoins);
                String key = UUID.randomUUID().toString().replace("-", "");
                JSONObject o = new JSONObject().put("order_no", nextOrderNo++).put("orderKey", key).put("userId", userId)
                        .put("orderAmount", Math.round(Double.parseDouble(p.get("totalAmount")))).put("orderDatetime", stamp("yyyy-MM-dd HH:mm:ss"))
                        .put("orderline", out).put("paid", false);
                for (String k : new String[]{"phoneNumber", "city", "area", "block", "address", "landmark", "totalAmountWithOutTax", "totalAmountOfTax", "payOnline", "redeemedEcoins"}) o.put(k, p.get(k));
                orders.put(key, o);
                return reply(200, "Order placed").put("orderKey", key).put("order-no", o.getInt("order_no"));
            }
            case "serverdatetime":
                return "1".equals(sum) ? reply(200, "OK").put("serverdatetime", stamp("dd-MM-yyyy HHmm")) : badChecksum();
            case "currentversion":
                return "1".equals(sum) ? reply(200, "OK").put("android_version", seed.getString("version")) : badChecksum();
            default:
                return reply(404, "Unknown method " + method);
        }
    }

    /** Marks a known unpaid order of the signed-in user paid, then sends the page on to success or fail. */
    private synchronized String pay(Map<String, String> q) {
        String hash = q.get("clientHash"), key = q.get("orderKey");
        JSONObject u = user("userHash", hash), o = key == null ? null : orders.get(key);
        boolean ok = md5(secret + hash + key).equals(q.get("checksum")) && u != null && o != null
                && o.optString("userId").equals(u.optString("userId")) && !o.optBoolean("paid");
        if (ok) {
            try {
                o.put("paid", true);
            } catch (JSONException e) {
                ok = false;
            }
        }
        return baseHost + "/paymentgateway_v1/" + (ok ? "success" : "fail");
    }

    private JSONObject rows(Map<String, String> p, String field, String table, String... keys) throws JSONException {
        String since = p.get(field);
        if (!signed(p.get("checksum"), since)) return badChecksum();
        return reply(200, "OK").put("data", changed(seed.getJSONArray(table), date(since, "dd-MM-yyyy"), keys));
    }

    /** Rows changed on or after since (all when null), keeping a parent whose children changed. */
    private static JSONArray changed(JSONArray rows, Date since, String... keys) throws JSONException {
        JSONArray out = new JSONArray();
        for (int i = 0; i < rows.length(); i++) {
            JSONObject row = new JSONObject(rows.getJSONObject(i).toString());
            Date d = date(row.optString(keys[0]), "yyyy-MM-dd HH:mm:ss");
            boolean keep = since == null || d == null || !d.before(since);
            if (keys.length > 2 && row.has(keys[1])) {
                JSONArray kids = changed(row.getJSONArray(keys[1]), since, Arrays.copyOfRange(keys, 2, keys.length));
                row.put(keys[1], kids);
                keep |= kids.length() > 0;
            }
            if (keep) out.put(row);
        }
        return out;
    }

    private static Date date(String s, String pattern) {
        if (s == null) return null;
        SimpleDateFormat f = new SimpleDateFormat(pattern);
        f.setLenient(false);
        ParsePosition pos = new ParsePosition(0);
        Date d = f.parse(s.trim(), pos);
        return pos.getIndex() == s.trim().length() ? d : null;
    }

    private String stamp(String pattern) {
        return new SimpleDateFormat(pattern).format(fixedNow != null ? fixedNow : new Date());
    }

    private boolean signed(String checksum, String joined) {
        return md5(joined + secret).equals(checksum);
    }

    private static String md5(String s) {
        try {
            return String.format("%032x", new BigInteger(1, MessageDigest.getInstance("MD5").digest(s.getBytes())));
        } catch (NoSuchAlgorithmException e) {
            throw new IllegalStateException(e);
        }
    }

    private JSONObject user(String key, String value) {
        for (int i = 0; value != null && i < users.length(); i++) {
            JSONObject u = users.optJSONObject(i);
            if (value.equalsIgnoreCase(u.optString(key, null))) return u;
        }
        return null;
    }

    private JSONObject newUser() throws JSONException {
        JSONObject u = new JSONObject().put("userId", nextUserId++).put("userFullname", "").put("lastname", "").put("userPhone", "")
                .put("userHash", UUID.randomUUID().toString().replace("-", "")).put("ecoinValue", 0);
        users.put(u);
        return u;
    }

    private static JSONObject userReply(JSONObject u) throws JSONException {
        return reply(200, "OK").put("data", new JSONArray().put(new JSONObject(u, USER_KEYS)));
    }

    private static JSONObject badChecksum() throws JSONException {
        return reply(401, "Checksum mismatch");
    }

    private static JSONObject reply(int code, String msg) throws JSONException {
        return new JSONObject().put("code", code).put("status", code == 200 ? "success" : "failure").put("msg", msg);
    }
}

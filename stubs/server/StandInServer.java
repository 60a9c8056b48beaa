/*
 * Stand-in server: a small working replacement for the app's back end (Constants.strbasePath),
 * which can't be had here. JDK only; its data lives in memory, seeded from seed.tsv beside it.
 * It serves only what the app and its pages call: the log-in, WeChat log-in and pay form posts
 * (answered in JSON, every value a string) and the pages that the app's WebViews load, whose
 * scripts reach the app's activities as "android".
 *
 * Start from the repository's root:  java stubs/server/StandInServer.java [port]   (8080 by default)
 */

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.io.OutputStream;
import java.math.BigDecimal;
import java.math.RoundingMode;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.net.URLEncoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.security.MessageDigest;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.TreeMap;
import java.util.UUID;

/**
 * All state lives in the static maps below. handle is static synchronized, so requests run one at
 * a time on the class lock.
 */
public class StandInServer {
    /**
     * This is the code field inside the JSON body, not the HTTP status. Failures use "300", "400"
     * and "100000".
     */
    static final String OK = "200";
    /**
     * Fixed merchant values: the two ids fill the WeChat pay parameters, and MERCHANT_KEY is
     * appended when signing.
     */
    static final String WECHAT_APP_ID = "wxStandInAppId";
    static final String WECHAT_MCH_ID = "1900000109";
    static final String MERCHANT_KEY = "standInMerchantKey";

    /**
     * passHash is compared as posted by login, and only register sets openid.
     */
    static class User {
        String id, name, passHash, nickname = "", openid;
    }

    /**
     * tons is the quantity left, lowered as orders are taken; price is in yuan per ton.
     */
    static class Goods {
        String id, city, source, name, route;
        int tons;
        BigDecimal price;
    }

    /**
     * fee is in yuan at scale 2, and taker is a user name or "".
     */
    static class Order {
        String orderNo, taker;
        Goods goods;
        int quantity;
        BigDecimal fee;
    }

    /**
     * users is keyed by name and goods by id. tokens maps every issued token to its user and is
     * never pruned. weChatAuths keeps a pending WeChat login's parameters until register consumes
     * them. Insertion-ordered maps make the pages list items in creation order.
     */
    static final Map<String, User> users = new LinkedHashMap<>();
    static final Map<String, User> tokens = new LinkedHashMap<>();
    static final Map<String, Map<String, String>> weChatAuths = new LinkedHashMap<>();
    static final Map<String, Goods> goods = new LinkedHashMap<>();
    static final Map<String, Order> orders = new LinkedHashMap<>();

    public static void main(String[] args) throws Exception {
        // Each line is tab-separated. A "user" line holds name, hash and nickname; a "goods" line
        // holds city, source, name, route, tons and price. Lines of other kinds are skipped. A
        // short or non-numeric line throws and stops startup, and the path is relative, so the
        // server must run from the repository root.
        for (String line : Files.readAllLines(Paths.get("stubs/server/seed.tsv"), StandardCharsets.UTF_8)) {
            String[] f = line.split("\t");
            if (f[0].equals("user")) {
                addUser(f[1], f[2]).nickname = f[3];
            } else if (f[0].equals("goods")) {
                addGoods(f[1], f[2], f[3], f[4], Integer.parseInt(f[5]), new BigDecimal(f[6]));
            }
        }
        int port = args.length > 0 ? Integer.parseInt(args[0]) : 8080;
        // The server listens on localhost only; backlog 0 lets the system choose.
        HttpServer server = HttpServer.create(new InetSocketAddress("localhost", port), 0);
        server.createContext("/", StandInServer::handle);
        server.start();
        System.out.println("stand-in server on http://localhost:" + port + "/");
    }

    static synchronized void handle(HttpExchange ex) throws IOException {
        // Query parameters go in first and body fields are merged after, so on a shared name the
        // body wins.
        Map<String, String> p = params(ex.getRequestURI().getRawQuery());
        boolean post = ex.getRequestMethod().equals("POST");
        if (post) {
            p.putAll(params(new String(ex.getRequestBody().readAllBytes(), StandardCharsets.UTF_8)));
        }
        String path = ex.getRequestURI().getPath();
        try {
            // Routing matches the exact path, which excludes the query.
            switch (path) {
                case "/user/login": json(ex, login(p)); break;
                case "/user/weChatLogin": json(ex, weChatLogin(p)); break;
                case "/pay/weChatParam": json(ex, weChatParam(p)); break;
                case "/pay/aliPayParam": aliPayParam(ex, p); break;
                case "/index": page(ex, "物流大厅", index(p)); break;
                case "/goods/list": page(ex, "承接货源", goodsList(p)); break;
                case "/goods/details": details(ex, p, post); break;
                case "/goods/send": page(ex, "发布货源", post ? sendGoods(p) : sendForm(p)); break;
                case "/driver": page(ex, "司机", orderTable(orders.values())); break;
                case "/user/center": userCenter(ex, p); break;
                case "/user/forgetPwd": page(ex, "忘记密码", post ? resetPassword(p) : forgetForm()); break;
                case "/user/register": page(ex, "用户注册", post ? register(p) : registerForm(p)); break;
                default: send(ex, 404, "text/plain", "not found: " + path);
            }
        } catch (RuntimeException e) {
            send(ex, 400, "text/plain", "bad request: " + e);
        }
    }

    // ---- data

    static User addUser(String name, String passHash) {
        User user = new User();
        // Ids are sequential because no user is ever removed. A name already present would replace
        // its entry, so register checks for that first.
        user.id = String.valueOf(users.size() + 1);
        user.name = name;
        user.passHash = passHash;
        users.put(name, user);
        return user;
    }

    static Goods addGoods(String city, String source, String name, String route, int tons, BigDecimal price) {
        Goods g = new Goods();
        g.id = String.valueOf(goods.size() + 1);
        g.city = city;
        g.source = source;
        g.name = name;
        g.route = route;
        g.tons = tons;
        g.price = price;
        goods.put(g.id, g);
        return g;
    }

    static Map<String, Object> loggedIn(User user) {
        // Every login gets a fresh token, and earlier tokens stay valid.
        String token = UUID.randomUUID().toString();
        tokens.put(token, user);
        return result(OK, "登录成功", map("token", token, "id", user.id));
    }

    // ---- JSON form posts

    static Map<String, Object> login(Map<String, String> p) {
        User user = users.get(p.get("userName"));
        // A missing or unknown name gives null and the same "300" answer. The password must equal
        // the stored hash as posted, ignoring case.
        if (user == null || !user.passHash.equalsIgnoreCase(p.get("userPass"))) {
            return result("300", "账号或密码错误", null);
        }
        return loggedIn(user);
    }

    static Map<String, Object> weChatLogin(Map<String, String> p) {
        // thirdKey is the WeChat openid.
        String openid = p.get("thirdKey");
        if (openid == null || openid.isEmpty()) {
            return result("300", "微信授权信息不全", null);
        }
        for (User user : users.values()) {
            if (openid.equals(user.openid)) {
                return loggedIn(user);
            }
        }
        // The whole parameter map is kept, so register can later read thirdKey and nickname from
        // it.
        String authsId = UUID.randomUUID().toString().replace("-", "");
        weChatAuths.put(authsId, p);
        return result("100000", "请先注册并绑定微信", map("authsId", authsId));
    }

    static Map<String, Object> weChatParam(Map<String, String> p) {
        Order order = orders.get(p.get("orderNo"));
        // totalFee must be the fee in fen exactly as fen() writes it: a 6.00 fee matches "600" but
        // not "600.0".
        if (order == null || !fen(order.fee).equals(p.get("totalFee"))) {
            return result("400", "订单不存在或金额不符", null);
        }
        // A TreeMap sorts the keys, so join builds the string to sign in alphabetical key order.
        Map<String, String> req = new TreeMap<>(Map.of("appid", WECHAT_APP_ID, "partnerid", WECHAT_MCH_ID,
                "prepayid", "wx" + order.orderNo + System.currentTimeMillis(),
                "noncestr", UUID.randomUUID().toString().replace("-", ""),
                "timestamp", String.valueOf(System.currentTimeMillis() / 1000), "package", "Sign=WXPay"));
        // The signature is the uppercase MD5 of the sorted, unencoded pairs followed by "&key="
        // and MERCHANT_KEY.
        String sign = md5(join(req, false) + "&key=" + MERCHANT_KEY).toUpperCase();
        // extdata and sign are added after signing, so they are not part of the signed string.
        Map<String, Object> answer = new TreeMap<>(req);
        answer.put("extdata", order.orderNo);
        answer.put("sign", sign);
        return answer;
    }

    static void aliPayParam(HttpExchange ex, Map<String, String> p) throws IOException {
        Order order = orders.get(p.get("orderNo"));
        // Alipay's totalFee is in yuan and compared by value, so "6" matches 6.00. A missing or
        // non-numeric value throws, and handle answers 400.
        if (order == null || order.fee.compareTo(new BigDecimal(p.get("totalFee"))) != 0) {
            send(ex, 400, "text/plain", "订单不存在或金额不符");
            return;
        }
        Map<String, String> req = new TreeMap<>(Map.of("out_trade_no", order.orderNo,
                "subject", "运输服务费 " + order.goods.name + " " + order.quantity + "吨",
                "total_amount", order.fee.toPlainString()));
        // The answer is the URL-encoded sorted pairs plus a sign. Here the MD5 is lowercase, and
        // the key follows the unencoded pairs directly, with no "&key=".
        send(ex, 200, "text/plain", join(req, true) + "&sign=" + md5(join(req, false) + MERCHANT_KEY));
    }

    // ---- pages

    static String index(Map<String, String> p) {
        // A missing city or 全国 means no filter.
        String city = city(p);
        Set<String> cities = new LinkedHashSet<>(), sources = new LinkedHashSet<>();
        StringBuilder html = new StringBuilder("<div id='cities' style='display:none'>");
        for (Goods g : goods.values()) {
            cities.add(g.city);
            sources.add(g.source);
        }
        // 全国 is offered after the goods' cities; the set keeps it from appearing twice.
        cities.add("全国");
        for (String c : cities) {
            // Each hidden button calls android.cityVal. The div is shown by selectCity(), which
            // the app runs through a javascript: URL.
            html.append(" <button onclick=\"android.cityVal('").append(esc(c)).append("')\">").append(esc(c)).append("</button>");
        }
        html.append("</div><script>function selectCity(){document.getElementById('cities').style.display='block';}</script><p>");
        for (String s : sources) {
            // Each source link passes the current filter city, or "" for the whole country.
            html.append(" <a href=\"javascript:android.goodsList('").append(esc(s)).append("','").append(esc(city)).append("')\">")
                    .append(esc(s)).append("</a>");
        }
        html.append("</p>");
        for (Goods g : goods.values()) {
            if (city.isEmpty() || g.city.equals(city)) {
                html.append("<p><a href=\"javascript:android.toDetails('").append(g.id).append("')\">").append(describe(g)).append("</a></p>");
            }
        }
        return html.toString();
    }

    static String goodsList(Map<String, String> p) {
        String city = city(p), source = p.getOrDefault("source", "");
        StringBuilder html = new StringBuilder();
        for (Goods g : goods.values()) {
            if ((city.isEmpty() || g.city.equals(city)) && (source.isEmpty() || g.source.equals(source))) {
                html.append("<p><a href='details?id=").append(g.id).append("'>").append(describe(g)).append("</a></p>");
            }
        }
        // An empty match shows a single notice instead of an empty page.
        return html.length() == 0 ? "<p>暂无货源</p>" : html.toString();
    }

    static void details(HttpExchange ex, Map<String, String> p, boolean post) throws IOException {
        Goods g = goods.get(p.get("id"));
        if (g == null) {
            page(ex, "货源详情", "<p>货源不存在</p>");
        } else if (post) {
            int quantity = Integer.parseInt(p.get("quantity"));
            // Only 1 to the remaining tons is accepted; otherwise no order is made.
            if (quantity <= 0 || quantity > g.tons) {
                page(ex, "货源详情", "<p>可承接 1 至 " + g.tons + " 吨</p><a href='details?id=" + g.id + "'>返回</a>");
                return;
            }
            Order order = new Order();
            // Order numbers count up from LS000001.
            order.orderNo = String.format("LS%06d", orders.size() + 1);
            order.goods = g;
            order.quantity = quantity;
            // The fee is price × quantity × 0.02, rounded half-up to fen. For example, 120 × 10 ×
            // 0.02 = 24.00.
            order.fee = g.price.multiply(BigDecimal.valueOf(quantity)).multiply(new BigDecimal("0.02")).setScale(2, RoundingMode.HALF_UP);
            // The taker comes from the token cookie that userCenter sets; with no cookie it is "".
            User taker = tokens.get(cookie(ex, "token"));
            order.taker = taker == null ? "" : taker.name;
            orders.put(order.orderNo, order);
            g.tons -= quantity;
            // The 303 sends the WebView back to a GET that shows the new order and its pay button.
            ex.getResponseHeaders().set("Location", "details?id=" + g.id + "&orderNo=" + order.orderNo);
            send(ex, 303, "text/plain", "");
        } else {
            StringBuilder html = new StringBuilder("<p>").append(describe(g)).append("</p>");
            Order order = orders.get(p.get("orderNo"));
            if (order != null) {
                // The pay button's arguments are quantity, price, fee in yuan, fee in fen and
                // orderNo, the order of PayActivity's extras.
                html.append("<p>订单 ").append(order.orderNo).append("：").append(order.quantity).append(" 吨，服务费 ")
                        .append(order.fee.toPlainString()).append(" 元</p><button onclick=\"android.pay('").append(order.quantity)
                        .append("','").append(g.price.toPlainString()).append("','").append(order.fee.toPlainString())
                        .append("','").append(fen(order.fee)).append("','").append(order.orderNo).append("')\">支付服务费</button>");
            }
            // The form's max follows the tons still left.
            html.append("<form method='post' action='details?id=").append(g.id)
                    .append("'>承接吨数 <input name='quantity' type='number' min='1' max='").append(g.tons)
                    .append("'> <button>接单</button></form>");
            page(ex, "货源详情", html.toString());
        }
    }

    static String sendForm(Map<String, String> p) {
        // type is carried as a hidden field; sendGoods doesn't read it.
        return "<form method='post' action='send'><input type='hidden' name='type' value='" + esc(p.getOrDefault("type", ""))
                + "'>" + input("city", "城市") + input("source", "来源") + input("name", "货物") + input("route", "路线")
                + input("tons", "吨数") + input("price", "运价（元/吨）") + "<button>发布</button></form>";
    }

    static String sendGoods(Map<String, String> p) {
        // A missing or non-numeric tons or price throws, and handle answers 400.
        Goods g = addGoods(p.get("city"), p.get("source"), p.get("name"), p.get("route"),
                Integer.parseInt(p.get("tons")), new BigDecimal(p.get("price")));
        return "<p>发布成功：" + describe(g) + "</p>";
    }

    static void userCenter(HttpExchange ex, Map<String, String> p) throws IOException {
        User user = tokens.get(p.get("token"));
        if (user == null) {
            page(ex, "会员中心", "<p>请先登录</p>");
            return;
        }
        // The cookie lets later detail posts from the same WebView record this user as taker.
        ex.getResponseHeaders().add("Set-Cookie", "token=" + p.get("token") + "; Path=/");
        List<Order> own = new ArrayList<>();
        for (Order order : orders.values()) {
            if (order.taker.equals(user.name)) {
                own.add(order);
            }
        }
        page(ex, "会员中心", "<p>账号：" + esc(user.name) + "　昵称：" + esc(user.nickname) + "　微信："
                + (user.openid == null ? "未绑定" : "已绑定") + "</p>" + orderTable(own));
    }

    static String forgetForm() {
        return "<form method='post'>" + input("userName", "账号") + input("userPass", "新密码") + "<button>修改密码</button></form>";
    }

    static String resetPassword(Map<String, String> p) {
        User user = users.get(p.get("userName"));
        if (user == null) {
            return "<p>账号不存在</p>";
        }
        // The new password is stored as lowercase MD5 hex; login compares it ignoring case.
        user.passHash = md5(p.get("userPass"));
        return "<p>密码已修改，请返回登录</p>";
    }

    static String registerForm(Map<String, String> p) {
        return "<form method='post'><input type='hidden' name='authsId' value='" + esc(p.getOrDefault("authsId", ""))
                + "'>" + input("userName", "账号") + input("userPass", "密码") + "<button>注册</button></form>";
    }

    static String register(Map<String, String> p) {
        String name = p.get("userName");
        // An empty or taken name, or an empty password, registers nothing.
        if (name == null || name.isEmpty() || users.containsKey(name) || p.getOrDefault("userPass", "").isEmpty()) {
            return "<p>账号已存在或信息不全</p>";
        }
        User user = addUser(name, md5(p.get("userPass")));
        // remove makes each authsId single-use. An unknown or absent authsId gives a plain account
        // with no openid.
        Map<String, String> weChat = weChatAuths.remove(p.getOrDefault("authsId", ""));
        if (weChat != null) {
            user.openid = weChat.get("thirdKey");
            user.nickname = weChat.get("nickname");
        }
        return "<p>注册成功，请返回登录</p>";
    }

    static String orderTable(Iterable<Order> list) {
        StringBuilder html = new StringBuilder("<table><tr><th>订单</th><th>货物</th><th>吨数</th><th>服务费</th><th>承接人</th></tr>");
        for (Order o : list) {
            html.append("<tr><td>").append(o.orderNo).append("</td><td>").append(esc(o.goods.name)).append("</td><td>")
                    .append(o.quantity).append("</td><td>").append(o.fee.toPlainString()).append("</td><td>")
                    .append(esc(o.taker)).append("</td></tr>");
        }
        return html.append("</table>").toString();
    }

    // ---- helpers

    static String describe(Goods g) {
        // Only the text fields are escaped; the numbers need none.
        return esc(g.city + " " + g.source + " " + g.name + " " + g.route) + " 余 " + g.tons + " 吨 " + g.price.toPlainString() + " 元/吨";
    }

    static String city(Map<String, String> p) {
        String city = p.getOrDefault("city", "");
        return city.equals("全国") ? "" : city;
    }

    static String input(String name, String label) {
        return "<p>" + label + " <input name='" + name + "'></p>";
    }

    static String fen(BigDecimal yuan) {
        // Yuan times 100, rounded half-up to whole fen: 24.00 gives "2400" and 6.005 gives "601".
        return yuan.movePointRight(2).setScale(0, RoundingMode.HALF_UP).toPlainString();
    }

    static Map<String, Object> result(String code, String msg, Map<String, Object> body) {
        // body is left out when null, as on failures.
        Map<String, Object> result = map("code", code, "msg", msg);
        if (body != null) {
            result.put("body", body);
        }
        return result;
    }

    static Map<String, Object> map(String... keysAndValues) {
        Map<String, Object> map = new LinkedHashMap<>();
        // Arguments are name/value pairs; an odd count throws.
        for (int i = 0; i < keysAndValues.length; i += 2) {
            map.put(keysAndValues[i], keysAndValues[i + 1]);
        }
        return map;
    }

    static String join(Map<String, String> sorted, boolean encode) {
        StringBuilder sb = new StringBuilder();
        for (Map.Entry<String, String> e : sorted.entrySet()) {
            // The caller passes a sorted map; only values are URL-encoded, never keys.
            sb.append(sb.length() == 0 ? "" : "&").append(e.getKey()).append('=')
                    .append(encode ? URLEncoder.encode(e.getValue(), StandardCharsets.UTF_8) : e.getValue());
        }
        return sb.toString();
    }

    static String md5(String text) {
        try {
            StringBuilder sb = new StringBuilder();
            for (byte b : MessageDigest.getInstance("MD5").digest(text.getBytes(StandardCharsets.UTF_8))) {
                // Each byte becomes two lowercase hex digits.
                sb.append(String.format("%02x", b & 0xff));
            }
            return sb.toString();
        } catch (Exception e) {
            throw new IllegalStateException(e);
        }
    }

    static Map<String, String> params(String raw) {
        Map<String, String> params = new LinkedHashMap<>();
        if (raw != null && !raw.isEmpty()) {
            for (String pair : raw.split("&")) {
                int eq = pair.indexOf('=');
                // A pair without "=" gets an empty value, and a repeated name keeps its last
                // value. URLDecoder also turns "+" into a space.
                params.put(URLDecoder.decode(eq < 0 ? pair : pair.substring(0, eq), StandardCharsets.UTF_8),
                        eq < 0 ? "" : URLDecoder.decode(pair.substring(eq + 1), StandardCharsets.UTF_8));
            }
        }
        return params;
    }

    static String cookie(HttpExchange ex, String name) {
        // Returns the first matching cookie across all Cookie headers, or null.
        for (String header : ex.getRequestHeaders().getOrDefault("Cookie", List.of())) {
            for (String c : header.split(";\\s*")) {
                if (c.startsWith(name + "=")) {
                    return c.substring(name.length() + 1);
                }
            }
        }
        return null;
    }

    static String esc(String s) {
        // "&" is replaced first, so the entities added after it are not escaped again.
        return s.replace("&", "&amp;").replace("<", "&lt;").replace(">", "&gt;").replace("\"", "&quot;").replace("'", "&#39;");
    }

    static String toJson(Object value) {
        if (value instanceof Map) {
            StringBuilder sb = new StringBuilder("{");
            for (Map.Entry<?, ?> e : ((Map<?, ?>) value).entrySet()) {
                sb.append(sb.length() == 1 ? "" : ",").append(toJson(e.getKey())).append(':').append(toJson(e.getValue()));
            }
            return sb.append('}').toString();
        }
        // Anything that isn't a map is written as a string from toString, with backslashes and
        // quotes escaped.
        return '"' + value.toString().replace("\\", "\\\\").replace("\"", "\\\"") + '"';
    }

    static void json(HttpExchange ex, Map<String, Object> body) throws IOException {
        send(ex, 200, "application/json;charset=UTF-8", toJson(body));
    }

    static void page(HttpExchange ex, String title, String body) throws IOException {
        send(ex, 200, "text/html;charset=UTF-8", "<!DOCTYPE html><html><head><meta charset='utf-8'><meta name='viewport' "
                + "content='width=device-width'><title>" + title + "</title></head><body>" + body + "</body></html>");
    }

    static void send(HttpExchange ex, int status, String type, String body) throws IOException {
        byte[] bytes = body.getBytes(StandardCharsets.UTF_8);
        ex.getResponseHeaders().set("Content-Type", type);
        // -1 tells HttpExchange there is no body, as for the empty 303; otherwise the exact length
        // is sent.
        ex.sendResponseHeaders(status, bytes.length == 0 ? -1 : bytes.length);
        // Closing the body stream ends the exchange.
        try (OutputStream out = ex.getResponseBody()) {
            out.write(bytes);
        }
    }
}

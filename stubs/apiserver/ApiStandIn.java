// Stand-in for the app's own API server and the outside content services it calls (see the class comment).
package apiserver;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;
import com.sun.net.httpserver.HttpsConfigurator;
import com.sun.net.httpserver.HttpsServer;

import javax.net.ssl.KeyManagerFactory;
import javax.net.ssl.SSLContext;
import java.io.ByteArrayOutputStream;
import java.io.DataOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.net.URLEncoder;
import java.nio.charset.StandardCharsets;
import java.security.KeyStore;
import java.security.MessageDigest;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Random;
import java.util.UUID;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.function.Function;
import java.util.function.Predicate;
import java.util.regex.Matcher;
import java.util.regex.Pattern;
import java.util.zip.CRC32;
import java.util.zip.Deflater;

/**
 * Stands in for the app's own API server (http://api.example/api/...) and the outside services the
 * app calls: the horoscope service (route.showapi.com 872-1), the acrostic poem and love line
 * services (api.tianapi.com), WeChat OAuth (api.weixin.qq.com), and the web pages the app opens
 * (article, question, course and confession pages, help and protocol pages). The SMS gateway is
 * stood in for by printing each code on the console. Billing stands in unpaid: orders are made and
 * nothing pays them; only {@link #markPaid} (no HTTP route) makes a user paid. Licence checks
 * (activation codes) always refuse. Content comes from data.json beside this file; users, tokens and
 * what they do live in memory while it runs. HTTP on 127.0.0.1:80, HTTPS on 127.0.0.1:443.
 */
public class ApiStandIn {
    static final Gson GSON = new GsonBuilder().serializeNulls().disableHtmlEscaping().create();
    static final String BASE = "http://api.example/";
    static final String ROUTES = "P index/info youaskianswer/time youaskianswer/category youaskianswer/list"
            + " youaskianswer/like youaskianswer/detail youaskianswer/my/ask youaskianswer/my/question word word/check"
            + " word/list rights/words/switch payment/createPayment case case/classify case/detail case/collect"
            + " case/collect/cancel case/like cheats confession/upload curriculum/info curriculum/comment feedback/save"
            + " friendCircle/type friendCircle/page sms/check/code user/sms/login user/qq/login user/weixin/login"
            + " user/info user/detail/edit user/login/out user/login/del user/collect user/like user/watch video"
            + " video/classify video/like"
            + " G word/chatBot rights/words/list rights/list activationCode couplesPic/type couplesPic/getByType"
            + " couplesPic/allType curriculum curriculum/type display/surface/type fm/info user/fm/watch user/curriculum"
            + " 872-1 cangtoushi/index saylove/index sns/oauth2/access_token case/html/detail youaskianswer/detailPage"
            + " trial/goDetail curriculum/html/detail confession/detailPage confession/detailPage2"
            + " GP couplesPic/wallpaper/type/new couplesPic/getWallpaper display/surface/list fm/list";
    static final String[] STAR = {"summary_star", "work_star", "love_star", "money_star", "lucky_color", "grxz",
            "lucky_direction", "lucky_num", "love_txt", "general_txt"};
    static final Map<String, String> VERBS = new HashMap<>();

    static {
        String verb = "";
        for (String t : ROUTES.split(" ")) {
            if (t.equals("P") || t.equals("G") || t.equals("GP")) verb = t;
            else VERBS.put(t, verb);
        }
    }

    static HttpServer http, https;
    static ExecutorService pool;
    static String dataText, latest;
    static JsonObject D;
    static Map<String, User> tokens, byKey;
    static Map<String, String> codes;
    static Map<String, byte[]> uploads;
    static Map<String, List<JsonObject>> comments;
    static List<JsonObject> feedback, orders, asked;
    static int seq, loveIdx;
    static final Random RND = new Random();

    static class User {
        String id, key, name, mobile, portrait, vipTime = "", words = "0";
        int sex = 1, vip;
        final Map<String, List<String>> lists = new HashMap<>();

        List<String> l(String k) {
            List<String> l = lists.get(k);
            if (l == null) lists.put(k, l = new ArrayList<>());
            return l;
        }
    }

    static class Bin {
        int status = 200;
        String type, range;
        byte[] b;

        Bin(String type, byte[] b) {
            this.type = type;
            this.b = b;
        }
    }

    public static void main(String[] args) throws Exception {
        start();
        Thread.currentThread().join();
    }

    /** Starts HTTP on 127.0.0.1:80 and HTTPS on :443 (key from -Dstandin.keystore); once per JVM. */
    public static synchronized void start() {
        if (http != null) return;
        reset();
        try {
            pool = Executors.newFixedThreadPool(4, r -> {
                Thread t = new Thread(r, "standin");
                t.setDaemon(true);
                return t;
            });
            http = HttpServer.create(new InetSocketAddress("127.0.0.1", 80), 0);
            serve(http);
            String ks = System.getProperty("standin.keystore");
            if (ks == null || !new File(ks).isFile()) {
                System.out.println("[standin] no keystore (standin.keystore=" + ks + "): http only");
                return;
            }
            char[] pw = System.getProperty("standin.password", "").toCharArray();
            KeyStore store = KeyStore.getInstance("PKCS12");
            try (InputStream in = new FileInputStream(ks)) {
                store.load(in, pw);
            }
            KeyManagerFactory kmf = KeyManagerFactory.getInstance(KeyManagerFactory.getDefaultAlgorithm());
            kmf.init(store, pw);
            SSLContext ssl = SSLContext.getInstance("TLS");
            ssl.init(kmf.getKeyManagers(), null, null);
            HttpsServer s = HttpsServer.create(new InetSocketAddress("127.0.0.1", 443), 0);
            s.setHttpsConfigurator(new HttpsConfigurator(ssl));
            https = s;
            serve(https);
        } catch (Exception e) {
            stop();
            throw new IllegalStateException("stand-in server could not start", e);
        }
    }

    public static synchronized void stop() {
        if (http != null) http.stop(0);
        if (https != null) https.stop(0);
        if (pool != null) pool.shutdownNow();
        http = https = null;
        pool = null;
    }

    /** Back to the data file's state: users, tokens, codes, lists, orders and posts cleared. */
    public static synchronized void reset() {
        if (dataText == null) {
            try (InputStream in = ApiStandIn.class.getResourceAsStream("/apiserver/data.json")) {
                dataText = new String(readAll(in), StandardCharsets.UTF_8);
            } catch (IOException e) {
                throw new IllegalStateException(e);
            }
        }
        D = JsonParser.parseString(dataText).getAsJsonObject();
        latest = s(D.get("version"), "number");
        tokens = new HashMap<>();
        byKey = new HashMap<>();
        codes = new HashMap<>();
        uploads = new HashMap<>();
        comments = new HashMap<>();
        feedback = new ArrayList<>();
        orders = new ArrayList<>();
        asked = new ArrayList<>();
        seq = loveIdx = 0;
    }

    /** The last SMS code made for this phone, or null. */
    public static synchronized String smsCode(String phone) {
        return codes.get(phone);
    }

    /** The only way to make a user paid: VIP for a year and the search right. */
    public static synchronized void markPaid(String token) {
        User u = tokens.get(token);
        if (u == null) throw new IllegalArgumentException("unknown token " + token);
        u.vip = 1;
        u.words = "1";
        u.vipTime = new SimpleDateFormat("yyyy-MM-dd").format(new Date(System.currentTimeMillis() + 365L * 86400000));
    }

    /** The app version index/info offers when it is newer than the app's own. */
    public static synchronized void setLatestVersion(String number) {
        latest = number;
    }

    static void serve(HttpServer s) {
        s.setExecutor(pool);
        s.createContext("/", ApiStandIn::handle);
        s.start();
    }

    static void handle(HttpExchange ex) throws IOException {
        String verb = ex.getRequestMethod();
        int status = 200;
        String type = "application/json;charset=utf-8";
        byte[] body;
        Bin bin = null;
        try {
            Map<String, String> p = params(ex);
            String key = ex.getRequestURI().getPath().replaceFirst("^/(api/)?", "");
            Object r;
            synchronized (ApiStandIn.class) {
                r = route(verb, key, p, ex);
            }
            if (r instanceof Integer) {
                status = (Integer) r;
                type = "text/plain";
                body = (status == 404 ? "Not Found" : "Method Not Allowed").getBytes(StandardCharsets.UTF_8);
            } else if (r instanceof Bin) {
                bin = (Bin) r;
                status = bin.status;
                type = bin.type;
                body = bin.b;
            } else if (r instanceof String) {
                type = "text/html;charset=utf-8";
                body = ((String) r).getBytes(StandardCharsets.UTF_8);
            } else {
                body = GSON.toJson((JsonElement) r).getBytes(StandardCharsets.UTF_8);
            }
        } catch (Exception e) {
            e.printStackTrace();
            status = 500;
            type = "text/plain";
            body = String.valueOf(e).getBytes(StandardCharsets.UTF_8);
        }
        System.out.println("[standin] " + verb + " " + ex.getRequestURI() + " -> " + status);
        ex.getResponseHeaders().set("Content-Type", type);
        if (bin != null && bin.range != null) ex.getResponseHeaders().set("Content-Range", bin.range);
        ex.sendResponseHeaders(status, body.length == 0 ? -1 : body.length);
        try (OutputStream out = ex.getResponseBody()) {
            out.write(body);
        }
    }

    static Object route(String verb, String key, Map<String, String> p, HttpExchange ex) throws Exception {
        String verbs = VERBS.get(key);
        if (verbs == null) {
            if (key.startsWith("img/") && key.endsWith(".png")) return new Bin("image/png", png(key));
            if (key.startsWith("upload/") && uploads.containsKey(key.substring(7)))
                return new Bin(key.endsWith(".png") ? "image/png" : "image/jpeg", uploads.get(key.substring(7)));
            if (key.equals("download/app.apk")) return apk(ex.getRequestHeaders().getFirst("Range"));
            JsonObject pages = D.getAsJsonObject("pages");
            JsonElement page = pages.get(key);
            if (page != null && page.isJsonPrimitive()) page = pages.get(page.getAsString());
            return page == null ? (Object) 404 : html(s(page, "title"), paras(s(page, "body")));
        }
        if (!verbs.contains(verb.equals("GET") ? "G" : verb.equals("POST") ? "P" : "-")) return 405;
        String id = p.get("id");
        User u = tokens.get(p.get("token"));
        boolean paid = u != null && u.vip == 1;
        switch (key) {
            case "index/info": {
                JsonObject v = D.getAsJsonObject("version");
                return ok(obj("appRemind", s(D, "appRemind"), "linkInfo", obj("linkWechat", s(D, "linkWechat")),
                        "channelConfig", D.get("channelConfig"), "paySuccessMessage", s(D, "paySuccessMessage"),
                        "excellences", each(where("cases", "excellence", "1"), c -> caseItem(c, u)),
                        "version", newer(latest, p.get("version")) ? obj("links", BASE + "download/app.apk",
                                "updateType", 0, "number", latest, "describes", s(v, "describes"), "equipmentType", "1") : null,
                        "banners", D.get("banners"),
                        "homeVideos", each(all("videos").subList(0, 4), x -> pick(x, "title type like author picUrl videoLink showVip"))));
            }
            case "youaskianswer/time":
                return ok(D.get("times"));
            case "youaskianswer/category":
                return ok(each(all("questionTypes"), t -> obj("id", s(t, "id"), "value", s(t, "value"), "title", s(t, "value"))));
            case "youaskianswer/list":
                return ok(page(filter(all("questions"), q -> match(q, "type", p.get("type")) && match(q, "time", p.get("time"))), p, q -> question(q, u)));
            case "youaskianswer/like":
                return like(u, p, "questions", "qlike", "likeCount");
            case "youaskianswer/detail": {
                JsonObject q = find("questions", id);
                return q == null ? gone() : ok(question(q, u));
            }
            case "youaskianswer/my/ask": {
                if (u == null) return denied(p);
                if (empty(p.get("question"))) return msg(400, "请输入问题");
                asked.add(0, obj("id", "m" + ++seq, "userId", u.id, "problem", p.get("question"), "answer", "",
                        "type", p.get("type"), "time", p.get("time")));
                return msg(200, "提问成功，老师会尽快回复");
            }
            case "youaskianswer/my/question":
                if (u == null) return denied(p);
                return ok(page(filter(asked, q -> s(q, "userId").equals(u.id)), p, q -> pick(q, "id problem answer")));
            case "word":
                return ok(obj("banners", D.get("wordBanners"), "categorys", D.get("wordCategorys")));
            case "word/check":
                return msg(400, empty(p.get("code")) ? "未激活" : "激活码无效，激活失败");
            case "word/list": {
                String w = p.containsKey("word") ? p.get("word").trim() : "", cat = p.get("categoryId");
                // A category's first page is its free part: a user who has not paid gets 1006 past it.
                if (!paid && !empty(cat) && num(p.get("pageNum"), 1) > 1) return msg(1006, "开通会员即可查看更多话术");
                return ok(page(filter(all("words"), x -> match(x, "cat", cat) && (w.isEmpty() || has(x, w))), p, x -> {
                    boolean look = paid || s(x, "look").equals("1");
                    JsonArray cs = new JsonArray();
                    int k = 0;
                    for (JsonElement c : x.getAsJsonArray("contents"))
                        if (look) cs.add(obj("content", s(c, "content"), "sex", c.getAsJsonObject().get("sex"), "sortIndex", ++k));
                    return obj("title", s(x, "title"), "look", look ? 1 : 0, "contents", cs);
                }));
            }
            case "word/chatBot": {
                String w = p.containsKey("word") ? p.get("word").toLowerCase() : "";
                JsonObject bot = D.getAsJsonObject("chatBot");
                for (JsonObject rule : all(bot.getAsJsonArray("rules")))
                    for (String k : s(rule, "keys").split("\\|"))
                        if (w.contains(k)) return ok(s(rule, "reply"));
                return ok(s(bot, "default"));
            }
            case "rights/words/switch":
                return obj("data", obj("words", u == null ? "0" : u.words, "switch", "1"));
            case "rights/words/list":
                return ok(D.get("rightsWords"));
            case "rights/list":
                return ok(D.get("rights"));
            case "payment/createPayment": {
                if (u == null) return denied(p);
                String ot = p.containsKey("orderType") ? p.get("orderType") : "1", pt = p.get("payType");
                JsonObject item = find(ot.equals("2") ? "courses" : ot.equals("3") ? "rightsWords" : "rights", id);
                if (item == null) return msg(400, "商品不存在");
                if (!"1".equals(pt) && !"2".equals(pt)) return msg(400, "不支持的支付方式");
                String no = "LD" + System.currentTimeMillis() + ++seq, price = s(item, ot.equals("2") ? "discountPrice" : "price");
                orders.add(obj("orderNo", no, "userId", u.id, "id", id, "orderType", ot, "payType", pt, "price", price, "status", "未支付"));
                String time = String.valueOf(System.currentTimeMillis() / 1000);
                // In this stub the WeChat Pay fields are fixed, and the sign is only a SHA-256 hex
                // of "sign" plus the order number. WeChat Pay, by contrast, computes the sign over
                // the request fields with the merchant key.
                if (pt.equals("1"))
                    return ok(GSON.toJson(obj("appid", "wx0standin0app", "noncestr", hash(no).substring(0, 16), "package", "Sign=WXPay",
                            "partnerid", "1900000109", "prepayid", "wx" + no, "sign", hash("sign" + no).toUpperCase(), "timestamp", time)));
                String biz = GSON.toJson(obj("out_trade_no", no, "total_amount", price, "subject", s(item, "title"), "product_code", "QUICK_MSECURITY_PAY"));
                // The request claims sign_type RSA2, but in this stub the sign is a SHA-256 hex
                // string of "ali" plus the order number. Alipay's RSA2 sign is an RSA signature
                // over the request.
                return ok("app_id=2021000000000000&biz_content=" + URLEncoder.encode(biz, "UTF-8") + "&charset=utf-8"
                        + "&method=alipay.trade.app.pay&sign_type=RSA2&timestamp=" + time + "&version=1.0&sign=" + hash("ali" + no));
            }
            case "activationCode":
                if (u == null) return denied(p);
                return msg(400, empty(p.get("code")) ? "请输入激活码" : "激活码无效或已被使用");
            case "case": {
                List<JsonObject> l = filter(all("cases"), c -> match(c, "typeId", p.get("typeId"))
                        && (!"1".equals(p.get("excellence")) || s(c, "excellence").equals("1")));
                JsonObject r = ok(page(l, p, c -> caseItem(c, u)));
                r.addProperty("count", String.valueOf(l.size()));
                return r;
            }
            case "case/classify":
                return ok(D.get("caseTypes"));
            case "case/detail": {
                JsonObject c = find("cases", id);
                if (c == null) return gone();
                bump(c, "read", 1);
                if (u != null) push(u.l("watch"), id);
                JsonObject r = ok(obj("id", id, "collect", u != null && u.l("collect").contains(id) ? 1 : 0));
                r.add("comments", c.has("comments") ? c.get("comments") : new JsonArray());
                return r;
            }
            case "case/collect":
            case "case/collect/cancel": {
                if (u == null) return denied(p);
                JsonObject c = find("cases", id);
                if (c == null) return gone();
                if (key.endsWith("cancel")) {
                    if (u.l("collect").remove(id)) bump(c, "collect", -1);
                    return msg(200, "已取消收藏");
                }
                if (push(u.l("collect"), id)) bump(c, "collect", 1);
                return msg(200, "收藏成功");
            }
            case "case/like":
                return like(u, p, "cases", "like", "like");
            case "cheats":
                return ok(page(all("cheats"), p, c -> c));
            case "confession/upload": {
                String file = p.get(":file"), name = p.containsKey(":filename") ? p.get(":filename") : "";
                if (file == null || file.isEmpty()) return msg(400, "请选择图片");
                String stored = "love" + ++seq + (name.toLowerCase().endsWith(".png") ? ".png" : ".jpg");
                uploads.put(stored, file.getBytes(StandardCharsets.ISO_8859_1));
                JsonObject r = msg(200, "上传成功");
                r.addProperty("data", stored);
                return r;
            }
            case "couplesPic/type":
                return ok(D.get("avatarTypes"));
            case "couplesPic/getByType":
                return ok(pics("a", p.get("type"), p));
            case "couplesPic/wallpaper/type/new":
                return ok(D.get("wallpaperTypes"));
            case "couplesPic/getWallpaper":
                return ok(pics("w", p.get("typeId"), p));
            case "couplesPic/allType": {
                JsonArray a = new JsonArray();
                for (JsonObject t : all("wallpaperTypes")) a.addAll(t.getAsJsonArray("childs"));
                return ok(a);
            }
            case "display/surface/type":
                return ok(D.get("surfaceTypes"));
            case "display/surface/list":
                return ok(pics("s", p.get("typeId"), p));
            case "curriculum": {
                JsonArray types = new JsonArray();
                for (JsonObject t : all("courseTypes"))
                    types.add(obj("id", s(t, "id"), "name", s(t, "name"), "curriculums", each(where("courses", "typeId", s(t, "id")), c -> obj("id", s(c, "id"), "title", s(c, "title"), "excellence", s(c, "excellence"),
                                    "studyNum", s(c, "studyNum"), "bannerUrl", s(c, "bannerUrl"), "oldPrice", s(c, "oldPrice"),
                                    "discountPrice", s(c, "discountPrice"), "typeid", s(c, "typeId")))));
                return ok(obj("banners", D.get("banners"), "curriculumTypes", types,
                        "videos", each(all("videos").subList(0, 4), v -> video(v, u))));
            }
            case "curriculum/type":
                return ok(page(where("courses", "typeId", p.get("typeId")), p, ApiStandIn::course));
            case "user/curriculum":
                if (u == null) return denied(p);
                return ok(page(mine(u, "course", "courses"), p, ApiStandIn::course));
            case "curriculum/info": {
                JsonObject c = find("courses", id);
                if (c == null) return gone();
                if (u != null) push(u.l("course"), id);
                JsonObject r = course(c);
                r.add("catalogs", c.get("catalogs"));
                r.add("comments", GSON.toJsonTree(comments.containsKey(id) ? comments.get(id) : new ArrayList<JsonObject>()));
                return ok(r);
            }
            case "curriculum/comment": {
                if (u == null) return denied(p);
                if (find("courses", id) == null) return gone();
                if (empty(p.get("content"))) return msg(400, "请输入评论内容");
                if (!comments.containsKey(id)) comments.put(id, new ArrayList<JsonObject>());
                comments.get(id).add(0, obj("userPic", u.portrait, "date", new SimpleDateFormat("yyyy-MM-dd").format(new Date()),
                        "userName", u.name, "content", p.get("content").trim(), "isVip", u.vip));
                return msg(200, "评论成功");
            }
            case "feedback/save":
                if (empty(p.get("content"))) return msg(400, "请填写反馈内容");
                feedback.add(obj("userId", u == null ? "" : u.id, "title", p.get("title"), "content", p.get("content")));
                System.out.println("[standin] feedback: " + p.get("title") + " / " + p.get("content"));
                return msg(200, "提交成功，感谢您的反馈");
            case "fm/list":
                return ok(page(filter(all("fms"), f -> match(f, "typeId", p.get("typeId")) && match(f, "showVip", p.get("showVip"))
                        && (!"1".equals(p.get("excellence")) || s(f, "excellence").equals("1"))), p, ApiStandIn::fm));
            case "user/fm/watch":
                if (u == null) return denied(p);
                return ok(page(mine(u, "fm", "fms"), p, ApiStandIn::fm));
            case "fm/info": {
                JsonObject f = find("fms", id);
                if (f == null) return gone();
                if (u != null) push(u.l("fm"), id);
                List<JsonObject> l = where("fms", "typeId", s(f, "typeId"));
                l.remove(f);
                l.add(0, f);
                return ok(obj("id", id, "title", s(f, "title"), "bannerUrl", s(f, "bannerUrl"), "catalogs",
                        each(l, x -> obj("name", s(x, "title"), "videoLink", s(x, "videoLink"), "videoSize", s(x, "videoSize")))));
            }
            case "friendCircle/type":
                return ok(D.get("circleTypes"));
            case "friendCircle/page":
                return ok(page(where("circles", "typeId", p.get("typeId")), p, c -> pick(c, "id userName userPic content picList")));
            case "sms/check/code": {
                String phone = p.get("phone");
                if (phone == null || !phone.matches("1\\d{10}")) return msg(400, "请输入正确的手机号");
                String code = String.valueOf(100000 + RND.nextInt(900000));
                codes.put(phone, code);
                System.out.println("[standin] SMS to " + phone + ": 您的验证码是" + code);
                return msg(200, "验证码已发送");
            }
            case "user/sms/login": {
                String phone = p.get("phone");
                if (phone == null || !phone.matches("1\\d{10}")) return msg(400, "请输入正确的手机号");
                if (empty(p.get("code")) || !p.get("code").equals(codes.get(phone))) return msg(400, "验证码错误");
                User n = user(phone, "用户" + phone.substring(7), phone);
                return ok(userData(n, login(n)));
            }
            case "user/qq/login":
            case "user/weixin/login": {
                String open = p.get("openId");
                if (empty(open) || empty(p.get("accessToken"))) return msg(400, "授权失败，请重试");
                boolean qq = key.contains("qq");
                String tail = open.length() > 4 ? open.substring(open.length() - 4) : open;
                User n = user((qq ? "qq:" : "wx:") + open, (qq ? "QQ用户" : "微信用户") + tail, "");
                return ok(userData(n, login(n)));
            }
            case "user/info":
                return u == null ? denied(p) : ok(userData(u, p.get("token")));
            case "user/detail/edit": {
                if (u == null) return denied(p);
                String sex = p.get("sex"), nick = p.get("nickname");
                if (sex != null && !sex.matches("[01]")) return msg(400, "性别参数错误");
                if (sex != null) u.sex = Integer.parseInt(sex);
                if (!empty(nick)) u.name = nick.trim();
                return msg(200, "修改成功");
            }
            case "user/login/out":
                if (u == null) return denied(p);
                tokens.remove(p.get("token"));
                return msg(200, "已退出登录");
            case "user/login/del":
                if (u == null) return denied(p);
                tokens.values().removeIf(x -> x == u);
                byKey.remove(u.key);
                return msg(200, "账号已注销");
            case "user/collect":
            case "user/like":
            case "user/watch":
                if (u == null) return denied(p);
                return ok(page(mine(u, key.substring(5), "cases"), p, c -> caseItem(c, u)));
            case "video":
                return ok(page(where("videos", "typeId", p.get("typeId")), p, v -> video(v, u)));
            case "video/classify":
                return ok(D.get("videoTypes"));
            case "video/like":
                return like(u, p, "videos", "vlike", "like");
            case "872-1": {
                JsonObject star = D.getAsJsonObject("stars").getAsJsonObject(String.valueOf(p.get("star")));
                JsonObject body = star == null ? obj("ret_code", -1, "remark", "星座参数错误") : obj("ret_code", 0, "star", p.get("star"));
                for (String period : new String[]{"day", "tomorrow", "week", "month", "year"})
                    if (star != null && (period.equals("day") || "1".equals(p.get("need" + Character.toUpperCase(period.charAt(0)) + period.substring(1))))) {
                        JsonArray a = star.getAsJsonArray(period);
                        JsonObject o = new JsonObject();
                        for (int k = 0; k < a.size(); k++) o.add(STAR[STAR.length - a.size() + k], a.get(k));
                        body.add(period, o);
                    }
                return obj("showapi_res_error", "", "showapi_res_code", 0, "showapi_res_body", body);
            }
            case "cangtoushi/index": {
                String w = p.containsKey("word") ? p.get("word").replaceAll("\\s", "") : "";
                JsonArray list = new JsonArray();
                for (int v = 0; v < 3 && !w.isEmpty(); v++)
                    list.add(obj("list", poem(w, "1".equals(p.get("len")) ? 7 : 5, num(p.get("type"), 1), num(p.get("pat"), 1), v)));
                return obj("code", 200, "msg", "success", "newslist", list);
            }
            case "saylove/index": {
                JsonArray lines = D.getAsJsonArray("loveLines");
                return obj("code", 200, "msg", "success", "newslist", new JsonObject[]{obj("content", lines.get(loveIdx++ % lines.size()).getAsString())});
            }
            case "sns/oauth2/access_token": {
                // This stub ignores appid, secret and grant_type and accepts any non-empty code,
                // always deriving the same tokens and openid from the same code. WeChat's
                // access_token endpoint checks the code against the app's appid and secret.
                String code = p.get("code");
                if (empty(code)) return obj("errcode", 40029, "errmsg", "invalid code");
                String h = hash(code);
                return obj("access_token", "AT" + hash("at" + code), "expires_in", 7200, "refresh_token", "RT" + h.substring(16),
                        "openid", "o" + h.substring(0, 27), "scope", "snsapi_userinfo");
            }
            case "case/html/detail": {
                JsonObject c = find("cases", id);
                return c == null ? html("内容不存在", "") : html(s(c, "title"), "<p><small>" + typeName(c) + " · 阅读 "
                        + s(c, "read") + "</small></p><img src=\"" + s(c, "picUrl") + "\" width=\"100%\">" + paras(s(c, "body")));
            }
            case "youaskianswer/detailPage": {
                JsonObject q = find("questions", id);
                return q == null ? html("内容不存在", "") : html(s(q, "problem"), paras(s(q, "answer")));
            }
            case "trial/goDetail": {
                JsonObject t = find("trials", id);
                return t == null ? html("内容不存在", "") : html(s(t, "title"), "<img src=\"" + s(t, "bannerUrl") + "\" width=\"100%\">"
                        + paras(s(t, "content")) + "<p>已有" + s(t, "number") + "人参与</p>");
            }
            case "curriculum/html/detail": {
                JsonObject c = find("courses", id);
                if (c == null) return html("内容不存在", "");
                StringBuilder b = new StringBuilder("<p>讲师：" + esc(s(c, "hierophant")) + "</p>" + paras(s(c, "content")) + "<h3>课程目录</h3><ol>");
                for (JsonObject x : all(c.getAsJsonArray("catalogs"))) b.append("<li>").append(esc(s(x, "name"))).append("</li>");
                return html(s(c, "title"), b + "</ol>");
            }
            case "confession/detailPage": {
                JsonObject c = D.getAsJsonObject("confession");
                String head = p.get("headSculpture");
                String img = head != null && uploads.containsKey(head) ? BASE + "upload/" + head : s(c, "picUrl");
                return html(s(c, "title"), "<img src=\"" + esc(img) + "\" width=\"60%\">" + paras(s(c, "body")));
            }
            case "confession/detailPage2": {
                StringBuilder b = new StringBuilder();
                for (JsonElement l : D.getAsJsonArray("loveLines")) b.append(l.getAsString()).append('\n');
                return html("土味情话", paras(b.toString()));
            }
        }
        return 404;
    }

    // ---- users

    static User user(String key, String name, String mobile) {
        User u = byKey.get(key);
        if (u == null) {
            u = new User();
            u.id = String.valueOf(10000 + ++seq);
            u.key = key;
            u.name = name;
            u.mobile = mobile;
            u.portrait = BASE + "img/head" + u.id + ".png";
            byKey.put(key, u);
        }
        return u;
    }

    static String login(User u) {
        String t = UUID.randomUUID().toString().replace("-", "");
        tokens.put(t, u);
        return t;
    }

    static JsonObject userData(User u, String token) {
        return obj("id", u.id, "mobile", u.mobile, "name", u.name, "portraitUrl", u.portrait, "vipTime", u.vipTime,
                "token", token, "sex", u.sex, "vip", u.vip, "isMobileBinding", 1,
                "isWeiXinBinding", u.key.startsWith("wx:") ? 1 : 0, "isQqBinding", u.key.startsWith("qq:") ? 1 : 0);
    }

    static JsonObject denied(Map<String, String> p) {
        return msg(401, empty(p.get("token")) ? "请先登录" : "登录已失效，请重新登录");
    }

    /** Likes an item once per user and counts it up on the item. */
    static JsonObject like(User u, Map<String, String> p, String list, String mine, String counter) {
        if (u == null) return denied(p);
        JsonObject x = find(list, p.get("id"));
        if (x == null) return gone();
        if (u.l(mine).contains(p.get("id"))) return msg(400, "您已经点过赞了");
        push(u.l(mine), p.get("id"));
        bump(x, counter, 1);
        return msg(200, "点赞成功");
    }

    /** A user's list (most recent first) as items of a data list. */
    static List<JsonObject> mine(User u, String mine, String list) {
        List<JsonObject> l = new ArrayList<>();
        for (String id : u.l(mine)) {
            JsonObject x = find(list, id);
            if (x != null) l.add(x);
        }
        return l;
    }

    static boolean push(List<String> l, String id) {
        boolean had = l.remove(id);
        l.add(0, id);
        return !had;
    }

    // ---- items

    static JsonObject caseItem(JsonObject c, User u) {
        String id = s(c, "id");
        JsonObject r = pick(c, "id title picUrl like read showVip");
        r.addProperty("type", typeName(c));
        r.addProperty("collect", num(s(c, "collect"), 0));
        r.addProperty("likeStatus", u != null && u.l("like").contains(id) ? 1 : 0);
        r.addProperty("collectStatus", u != null && u.l("collect").contains(id) ? 1 : 0);
        return r;
    }

    static String typeName(JsonObject c) {
        JsonObject t = find("caseTypes", s(c, "typeId"));
        return t == null ? "" : s(t, "value");
    }

    static JsonObject question(JsonObject q, User u) {
        JsonObject r = pick(q, "id problem likeCount membersCanWatch time");
        JsonObject t = find("questionTypes", s(q, "type")), time = find("times", s(q, "time"));
        r.addProperty("typeId", s(q, "type"));
        r.addProperty("typeName", t == null ? "" : s(t, "value"));
        r.addProperty("timeName", time == null ? "" : s(time, "title"));
        r.addProperty("answer", s(q, "answer"));
        r.addProperty("likeStatus", u != null && u.l("qlike").contains(s(q, "id")) ? 1 : 0);
        return r;
    }

    static JsonObject course(JsonObject c) {
        JsonObject r = pick(c, "id title hierophant discountPrice oldPrice studyNum bannerUrl author excellence content typeId showVip");
        r.addProperty("buyStatus", s(c, "discountPrice").matches("0(\\.0+)?") ? 1 : 0);
        return r;
    }

    static JsonObject fm(JsonObject f) {
        return pick(f, "id title bannerUrl author excellence content typeId showVip studyNum");
    }

    static JsonObject video(JsonObject v, User u) {
        JsonObject r = pick(v, "id title picUrl videoLink type like showVip typeId");
        r.addProperty("likeStatus", u != null && u.l("vlike").contains(s(v, "id")) ? 1 : 0);
        return r;
    }

    static JsonArray pics(String kind, String type, Map<String, String> p) {
        return page(filter(all("pics"), x -> s(x, "kind").equals(kind) && match(x, "type", type)), p,
                x -> obj("id", s(x, "id"), "content", s(x, "content"), "imageUrl", s(x, "imgUrl"), "imgUrl", s(x, "imgUrl")));
    }

    /** A script item matches by title, reply text or the name of its category. */
    static boolean has(JsonObject x, String w) {
        if (s(x, "title").contains(w)) return true;
        for (JsonElement c : x.getAsJsonArray("contents")) if (s(c, "content").contains(w)) return true;
        for (JsonObject cat : all("wordCategorys"))
            for (JsonObject child : all(cat.getAsJsonArray("childs")))
                if (s(child, "id").equals(s(x, "cat")) && s(child, "name").contains(w)) return true;
        return false;
    }

    /** An acrostic poem: each character of the word heads (or sits at `pos` in) one line. */
    static String poem(String word, int len, int pos, int pat, int variant) {
        JsonObject d = D.getAsJsonObject("poem");
        String fill = s(d, "pool");
        JsonArray rhymes = d.getAsJsonArray("rhymes");
        String rhyme = rhymes.get(Math.floorMod(word.hashCode() + variant, rhymes.size())).getAsString();
        Random r = new Random(word.hashCode() * 31L + variant);
        int[] cs = word.codePoints().toArray();
        StringBuilder b = new StringBuilder();
        for (int li = 0; li < cs.length; li++) {
            int at = pos == 2 ? len - 1 : pos == 3 ? len / 2 : pos == 4 ? Math.min(li, len - 1) : pos == 5 ? Math.max(len - 1 - li, 0) : 0;
            boolean rhymed = pat == 2 ? li == 0 || li % 2 == 1 : pat == 3 ? li % 4 != 1 : li % 2 == 1;
            for (int k = 0; k < len; k++) {
                if (k == at) b.appendCodePoint(cs[li]);
                else if (k == len - 1 && rhymed) b.append(rhyme.charAt(r.nextInt(rhyme.length())));
                else b.append(fill.charAt(r.nextInt(fill.length())));
            }
            b.append(li % 2 == 1 || li == cs.length - 1 ? "。" : "，");
        }
        return b.toString();
    }

    // ---- data helpers

    static List<JsonObject> all(String key) {
        return all(D.getAsJsonArray(key));
    }

    static List<JsonObject> all(JsonArray a) {
        List<JsonObject> l = new ArrayList<>();
        for (JsonElement e : a) l.add(e.getAsJsonObject());
        return l;
    }

    static List<JsonObject> filter(List<JsonObject> l, Predicate<JsonObject> f) {
        List<JsonObject> r = new ArrayList<>();
        for (JsonObject o : l) if (f.test(o)) r.add(o);
        return r;
    }

    static List<JsonObject> where(String key, String field, String value) {
        return filter(all(key), o -> match(o, field, value));
    }

    /** An empty filter value matches everything. */
    static boolean match(JsonObject o, String field, String value) {
        return empty(value) || s(o, field).equals(value.trim());
    }

    static JsonObject find(String key, String id) {
        for (JsonObject o : all(key)) if (s(o, "id").equals(id)) return o;
        return null;
    }

    /** One page: page/pageNum (1-based) and pageSize (10 when paging, everything when no page is asked). */
    static JsonArray page(List<JsonObject> l, Map<String, String> p, Function<JsonObject, JsonObject> f) {
        String pg = p.containsKey("page") ? p.get("page") : p.get("pageNum");
        int size = num(p.get("pageSize"), pg == null ? Integer.MAX_VALUE : 10), from = (num(pg, 1) - 1) * size;
        JsonArray a = new JsonArray();
        for (int k = Math.max(from, 0); k < l.size() && k - from < size; k++) a.add(f.apply(l.get(k)));
        return a;
    }

    static JsonArray each(List<JsonObject> l, Function<JsonObject, JsonObject> f) {
        return page(l, new HashMap<String, String>(), f);
    }

    static JsonObject pick(JsonObject o, String fields) {
        JsonObject r = new JsonObject();
        for (String f : fields.split(" ")) if (o.has(f)) r.add(f, o.get(f));
        return r;
    }

    static void bump(JsonObject o, String k, int d) {
        o.addProperty(k, Math.max(num(s(o, k), 0) + d, 0));
    }

    static String s(JsonElement o, String k) {
        JsonElement e = o == null ? null : o.getAsJsonObject().get(k);
        return e == null || e.isJsonNull() ? "" : e.getAsString();
    }

    static int num(String v, int def) {
        try {
            return Integer.parseInt(v.trim());
        } catch (Exception e) {
            return def;
        }
    }

    static boolean empty(String v) {
        return v == null || v.trim().isEmpty();
    }

    /** Dotted version numbers: is a newer than b? */
    static boolean newer(String a, String b) {
        String[] x = a.split("\\."), y = (b == null ? "" : b).split("\\.");
        for (int k = 0; k < Math.max(x.length, y.length); k++) {
            int d = num(k < x.length ? x[k] : "0", 0) - num(k < y.length ? y[k] : "0", 0);
            if (d != 0) return d > 0;
        }
        return false;
    }

    static JsonObject obj(Object... kv) {
        JsonObject o = new JsonObject();
        for (int k = 0; k < kv.length; k += 2) o.add((String) kv[k], GSON.toJsonTree(kv[k + 1]));
        return o;
    }

    static JsonObject ok(Object data) {
        return obj("code", 200, "message", "成功", "data", data);
    }

    static JsonObject msg(int code, String message) {
        return obj("code", code, "message", message);
    }

    static JsonObject gone() {
        return msg(400, "内容不存在");
    }

    static String hash(String s) throws Exception {
        StringBuilder b = new StringBuilder();
        for (byte x : MessageDigest.getInstance("SHA-256").digest(s.getBytes(StandardCharsets.UTF_8)))
            b.append(String.format("%02x", x));
        return b.toString();
    }

    // ---- pages and files

    static String esc(String t) {
        return t.replace("&", "&amp;").replace("<", "&lt;").replace(">", "&gt;").replace("\"", "&quot;");
    }

    static String paras(String t) {
        StringBuilder b = new StringBuilder();
        for (String l : t.split("\n")) if (!l.trim().isEmpty()) b.append("<p>").append(esc(l)).append("</p>");
        return b.toString();
    }

    static String html(String title, String body) {
        return "<!DOCTYPE html><html><head><meta charset=\"utf-8\"><meta name=\"viewport\" content=\"width=device-width\">"
                + "<title>" + esc(title) + "</title></head><body><h2>" + esc(title) + "</h2>" + body + "</body></html>";
    }

    /** A 64x64 PNG of one colour, the colour taken from the name's hash. */
    static byte[] png(String name) throws IOException {
        int h = name.hashCode(), w = 64;
        byte[] raw = new byte[w * (1 + 3 * w)];
        for (int k = 0; k < raw.length; k++) {
            int col = k % (1 + 3 * w);
            raw[k] = col == 0 ? 0 : (byte) (96 + ((h >> (8 * ((col - 1) % 3))) & 127));
        }
        Deflater def = new Deflater();
        def.setInput(raw);
        def.finish();
        ByteArrayOutputStream z = new ByteArrayOutputStream();
        byte[] buf = new byte[4096];
        while (!def.finished()) z.write(buf, 0, def.deflate(buf));
        def.end();
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        DataOutputStream o = new DataOutputStream(out);
        o.write(new byte[]{(byte) 0x89, 'P', 'N', 'G', 13, 10, 26, 10});
        ByteArrayOutputStream ihdr = new ByteArrayOutputStream();
        DataOutputStream i = new DataOutputStream(ihdr);
        i.writeInt(w);
        i.writeInt(w);
        i.write(new byte[]{8, 2, 0, 0, 0});
        chunk(o, "IHDR", ihdr.toByteArray());
        chunk(o, "IDAT", z.toByteArray());
        chunk(o, "IEND", new byte[0]);
        return out.toByteArray();
    }

    static void chunk(DataOutputStream o, String type, byte[] d) throws IOException {
        byte[] t = type.getBytes(StandardCharsets.US_ASCII);
        CRC32 crc = new CRC32();
        crc.update(t);
        crc.update(d);
        o.writeInt(d.length);
        o.write(t);
        o.write(d);
        o.writeInt((int) crc.getValue());
    }

    /** The update download: 100 KB of generated bytes, with "bytes=N-" ranges. */
    static Bin apk(String range) {
        byte[] all = new byte[100 * 1024];
        for (int k = 0; k < all.length; k++) all[k] = (byte) (k < 4 ? "PK\3\4".charAt(k) : k * 31 >> 3);
        Matcher m = Pattern.compile("bytes=(\\d+)-").matcher(range == null ? "" : range);
        int from = m.find() ? Math.min(Integer.parseInt(m.group(1)), all.length) : 0;
        byte[] b = new byte[all.length - from];
        System.arraycopy(all, from, b, 0, b.length);
        Bin r = new Bin("application/vnd.android.package-archive", b);
        if (from > 0) {
            r.status = 206;
            r.range = "bytes " + from + "-" + (all.length - 1) + "/" + all.length;
        }
        return r;
    }

    // ---- requests

    /** Query params, then the form body, or the multipart parts (a file part goes to ":file"/":filename"). */
    static Map<String, String> params(HttpExchange ex) throws IOException {
        Map<String, String> p = new HashMap<>();
        form(ex.getRequestURI().getRawQuery(), p);
        byte[] body = readAll(ex.getRequestBody());
        String ct = ex.getRequestHeaders().getFirst("Content-Type");
        if (ct != null && ct.startsWith("multipart/")) {
            Matcher bm = Pattern.compile("boundary=\"?([^\";]+)").matcher(ct);
            if (!bm.find()) return p;
            for (String part : new String(body, StandardCharsets.ISO_8859_1).split(Pattern.quote("--" + bm.group(1)))) {
                int h = part.indexOf("\r\n\r\n");
                if (h < 0) continue;
                String head = part.substring(0, h), val = part.substring(h + 4);
                if (val.endsWith("\r\n")) val = val.substring(0, val.length() - 2);
                Matcher name = Pattern.compile("[;\\s]name=\"([^\"]*)\"").matcher(head), file = Pattern.compile("filename=\"([^\"]*)\"").matcher(head);
                if (file.find()) {
                    p.put(":file", val);
                    p.put(":filename", file.group(1));
                } else if (name.find()) {
                    p.put(name.group(1), new String(val.getBytes(StandardCharsets.ISO_8859_1), StandardCharsets.UTF_8));
                }
            }
        } else if (body.length > 0) {
            form(new String(body, StandardCharsets.UTF_8), p);
        }
        return p;
    }

    static void form(String s, Map<String, String> p) throws IOException {
        if (s == null || s.isEmpty()) return;
        for (String kv : s.split("&")) {
            int e = kv.indexOf('=');
            p.put(URLDecoder.decode(e < 0 ? kv : kv.substring(0, e), "UTF-8"), e < 0 ? "" : URLDecoder.decode(kv.substring(e + 1), "UTF-8"));
        }
    }

    static byte[] readAll(InputStream in) throws IOException {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        byte[] buf = new byte[8192];
        for (int n; (n = in.read(buf)) > 0; ) out.write(buf, 0, n);
        return out.toByteArray();
    }
}

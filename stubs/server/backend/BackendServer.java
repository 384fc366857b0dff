/*
 * Stand-in for the app's backend, which can't be had here: a small NanoHTTPD server on 127.0.0.1
 * that answers the app's commands from in-memory state seeded from a JSON file
 * (stubs/server/seed.json). Run alone: java backend.BackendServer <port> <seed.json>
 */
package backend;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.google.gson.JsonPrimitive;

import fi.iki.elonen.NanoHTTPD;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.io.UncheckedIOException;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Comparator;
import java.util.Date;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/**
 * 类功能:后端替身。任何路径收 POST 表单字段 json (url 编码或 multipart)，按其中的 cmd 作答；
 * multipart 的文件部分存到临时目录，经 /files/&lt;名字&gt; 取回。成功 result "0"，失败 "1" 加 resultNote。
 */
public class BackendServer extends NanoHTTPD {
    private static final int PAGE_SIZE = 10;
    /** 种子与存下的地址里写作 {base}，作答时换成本服务的地址 */
    private static final String BASE = "{base}";
    private static final Comparator<JsonObject> NEWEST_FIRST = Comparator
            .comparing((JsonObject o) -> opt(o, "isTop"))
            .thenComparing(o -> opt(o, "publisherTime"))
            .thenComparing(o -> Integer.parseInt(opt(o, "publisherId"))).reversed();
    private final Gson gson = new GsonBuilder().disableHtmlEscaping().create();
    private final JsonObject db;
    private final File fileDir;
    private int seq = 1000;

    public BackendServer(int port, File seedJson) {
        super("127.0.0.1", port);
        try {
            db = JsonParser.parseString(new String(Files.readAllBytes(seedJson.toPath()), StandardCharsets.UTF_8)).getAsJsonObject();
            fileDir = Files.createTempDirectory("backend-files").toFile();
        } catch (IOException e) {
            throw new UncheckedIOException(e);
        }
        for (JsonElement p : list("posts")) {
            withDefaults(p.getAsJsonObject(), "postDefaults");
        }
        for (JsonElement s : list("stores")) {
            withDefaults(s.getAsJsonObject(), "storeDefaults");
        }
    }

    public static void main(String[] args) throws IOException {
        BackendServer server = new BackendServer(Integer.parseInt(args[0]), new File(args[1]));
        server.start(SOCKET_READ_TIMEOUT, false);
        System.out.println(server.base() + "/samecitylifeservice/service.action");
    }

    /** 停止时删掉上传的文件 */
    @Override
    public void stop() {
        super.stop();
        for (File file : fileDir.listFiles()) {
            file.delete();
        }
        fileDir.delete();
    }

    private String base() {
        return "http://127.0.0.1:" + getListeningPort();
    }

    @Override
    public synchronized Response serve(IHTTPSession session) {
        if (session.getMethod() == Method.HEAD) {
            // 无正文、无类型故不压缩：HEAD 的答复若带正文，会留在连接上坏了下一个请求
            return newFixedLengthResponse(Response.Status.OK, null, null, 0);
        }
        if (session.getUri().startsWith("/files/")) {
            File file = new File(fileDir, new File(session.getUri()).getName());
            try {
                return newFixedLengthResponse(Response.Status.OK, getMimeTypeForFile(file.getName()), new FileInputStream(file), file.length());
            } catch (FileNotFoundException e) {
                return newFixedLengthResponse(Response.Status.NOT_FOUND, MIME_PLAINTEXT, "not found");
            }
        }
        JsonObject reply;
        try {
            // NanoHTTPD reads multipart text parts as ASCII unless the request names a charset
            String type = session.getHeaders().get("content-type");
            if (type != null && type.startsWith("multipart/") && !type.contains("charset")) {
                session.getHeaders().put("content-type", type + "; charset=UTF-8");
            }
            Map<String, String> parts = new HashMap<>();
            session.parseBody(parts);
            List<String> json = session.getParameters().get("json");
            if (json == null) {
                throw new Refusal("缺少参数: json");
            }
            // NanoHTTPD 2.3.1 names the 2nd, 3rd … file part <name>1, <name>2 …: drop that count, keep that order
            List<String> keys = new ArrayList<>(parts.keySet());
            keys.sort(Comparator.comparingInt(key -> key.matches(".*\\d") ? Integer.parseInt(key.replaceAll(".*\\D", "")) : 0));
            Map<String, List<String>> uploads = new LinkedHashMap<>();
            for (String key : keys) {
                String field = key.replaceAll("\\d+$", ""), name = (++seq) + "_" + field;
                Files.copy(Paths.get(parts.get(key)), new File(fileDir, name).toPath());
                uploads.computeIfAbsent(field, k -> new ArrayList<>()).add(BASE + "/files/" + name);
            }
            reply = handle(JsonParser.parseString(json.get(0)).getAsJsonObject(), uploads);
        } catch (Refusal e) {
            reply = fail(e.getMessage());
        } catch (Exception e) {
            reply = fail("请求有误: " + e);
        }
        return newFixedLengthResponse(Response.Status.OK, "application/json; charset=UTF-8", gson.toJson(reply).replace(BASE, base()));
    }

    private JsonObject handle(JsonObject req, Map<String, List<String>> uploads) {
        String cmd = need(req, "cmd");
        JsonObject r = ok("");
        List<JsonObject> hits = new ArrayList<>();
        switch (cmd) {
            case "login": {
                String phone = need(req, "phone"), password = need(req, "password");
                for (JsonObject u : objects("users")) {
                    if (phone.equals(opt(u, "phone")) && password.equals(opt(u, "password"))) {
                        r.addProperty("uid", opt(u, "uid"));
                        return r;
                    }
                }
                return fail("手机号或密码错误");
            }
            case "getCityInfo":
                r.add("provinceList", list("provinceList"));
                return r;
            case "getMianInfo": {
                String city = need(req, "city"), area = need(req, "area");
                int posts = 0, views = 0;
                for (JsonObject p : objects("posts")) {
                    if (opt(p, "publisherState").equals("1") && match(city, p, "city") && match(area, p, "area")) {
                        posts++;
                        views += p.get("totalBrowsing").getAsInt();
                    }
                }
                JsonArray stores = new JsonArray();
                for (JsonObject s : objects("stores")) {
                    if (match(city, s, "city") && match(area, s, "area")) {
                        JsonObject o = new JsonObject();
                        o.addProperty("storeId", opt(s, "businessId"));
                        o.addProperty("storeTitle", opt(s, "businessName"));
                        o.addProperty("storeIcon", opt(s, "businessLogo"));
                        stores.add(o);
                    }
                }
                r.addProperty("totalBrowsing", String.valueOf(views));
                r.addProperty("totalPosts", String.valueOf(posts));
                r.addProperty("annualFee", opt(db, "annualFee"));
                r.addProperty("describe", opt(db, "describe"));
                for (String key : new String[]{"rotateAdvertisement", "classifyList", "messageList", "informationMenu"}) {
                    r.add(key, list(key));
                }
                r.add("storeList", stores);
                return r;
            }
            case "getMianReleaseInfo": {
                String city = need(req, "city"), area = need(req, "area"), key = opt(req, "searchKey");
                for (JsonObject p : objects("posts")) {
                    if (opt(p, "publisherState").equals("1") && match(city, p, "city") && match(area, p, "area")
                            && match(opt(req, "firstClassifyId"), p, "firstClassifyId") && match(opt(req, "secondClassifyId"), p, "secondClassifyId")
                            && (opt(p, "publisherContent").contains(key) || typeTitle(p).contains(key))) {
                        hits.add(post(p, ""));
                    }
                }
                hits.sort(NEWEST_FIRST);
                return page(hits, req, "publisherList");
            }
            case "getMinePublisher": {
                String uid = opt(user(req), "uid"), state = need(req, "publisherState");
                for (JsonObject p : objects("posts")) {
                    if (uid.equals(opt(p, "uid")) && state.equals(opt(p, "publisherState"))) {
                        hits.add(post(p, uid));
                    }
                }
                hits.sort(NEWEST_FIRST);
                return page(hits, req, "publisherList");
            }
            case "getReleaseInfo": {
                JsonObject p = find(list("posts"), "publisherId", need(req, "publisherId"));
                if (p == null) {
                    return fail("帖子不存在");
                }
                p.addProperty("totalBrowsing", p.get("totalBrowsing").getAsInt() + 1);
                JsonObject o = post(p, opt(req, "uid"));
                o.addProperty("result", "0");
                return o;
            }
            case "submitReleaseInfo": {
                JsonObject u = user(req);
                JsonObject p = new JsonObject();
                p.addProperty("publisherId", String.valueOf(++seq));
                p.addProperty("uid", opt(u, "uid"));
                for (String key : new String[]{"firstClassifyId", "secondClassifyId", "city", "area"}) {
                    p.addProperty(key, need(req, key));
                }
                p.addProperty("publisherContent", need(req, "content"));
                p.addProperty("publisherPhone", need(req, "phone"));
                p.addProperty("publisherAddress", need(req, "address"));
                p.addProperty("publisherTime", now());
                p.add("publisherPicture", urls(uploads));
                if (typeTitle(p).isEmpty()) {
                    return fail("发布栏目不存在");
                }
                list("posts").add(withDefaults(p, "postDefaults"));
                r.addProperty("resultNote", "发布成功");
                return r;
            }
            case "mineNeedDelete": {
                String uid = opt(user(req), "uid"), type = need(req, "deleteType");
                if (!type.equals("1") && !type.equals("2")) {
                    return fail("删除类型有误");
                }
                JsonArray items = list(type.equals("1") ? "posts" : "information");
                JsonObject o = find(items, type.equals("1") ? "publisherId" : "informationID", need(req, "deleteId"));
                if (o == null || !uid.equals(opt(o, "uid"))) {
                    return fail("只能删除自己发布的内容");
                }
                items.remove(o);
                r.addProperty("resultNote", "删除成功");
                return r;
            }
            case "commentContent": {
                String type = need(req, "commentType"), id = need(req, "commentId");
                for (JsonObject c : objects("comments")) {
                    if (type.equals(opt(c, "commentType")) && id.equals(opt(c, "commentId"))) {
                        JsonObject o = c.deepCopy();
                        JsonObject u = find(list("users"), "uid", opt(c, "uid"));
                        o.addProperty("commentName", u == null ? "" : opt(u, "name"));
                        o.addProperty("commentIcon", u == null ? "" : opt(u, "icon"));
                        hits.add(0, o);
                    }
                }
                return page(hits, req, "commentList");
            }
            case "submitPublisherComment":
                if (find(list("posts"), "publisherId", need(req, "commentId")) == null) {
                    return fail("帖子不存在");
                }
                return comment(req, need(req, "commentType"), need(req, "commentId"), "");
            case "submitGoodsStoreComment":
                if (find(list("stores"), "businessId", need(req, "businessId")) == null) {
                    return fail("商家不存在");
                }
                number(req, "commentScore");
                return comment(req, "2", need(req, "businessId"), need(req, "commentScore"));
            case "submitCollection": {
                JsonPrimitive uid = new JsonPrimitive(opt(user(req), "uid"));
                String id = need(req, "collectionId");
                JsonObject o = need(req, "collectionType").equals("1") ? find(list("stores"), "businessId", id) : find(list("posts"), "publisherId", id);
                if (o == null) {
                    return fail("收藏对象不存在");
                }
                JsonArray collection = o.getAsJsonArray("collection");
                // isCollection is the app's state before the tap: "0" asks to collect, else to cancel
                if (need(req, "isCollection").equals("0")) {
                    if (!collection.contains(uid)) {
                        collection.add(uid);
                    }
                    r.addProperty("resultNote", "收藏成功");
                } else {
                    collection.remove(uid);
                    r.addProperty("resultNote", "已取消收藏");
                }
                return r;
            }
            case "submitZan": {
                JsonPrimitive uid = new JsonPrimitive(opt(user(req), "uid"));
                JsonObject p = find(list("posts"), "publisherId", need(req, "zanId"));
                if (p == null) {
                    return fail("帖子不存在");
                }
                if (p.getAsJsonArray("zan").contains(uid)) {
                    return fail("不能重复点赞");
                }
                p.getAsJsonArray("zan").add(uid);
                return r;
            }
            case "submitInformation": {
                JsonObject u = user(req);
                JsonObject info = new JsonObject();
                for (String key : new String[]{"informationMenuid", "informationTitle", "informationContent", "informationCity", "informationArea"}) {
                    info.addProperty(key, need(req, key));
                }
                info.addProperty("informationID", String.valueOf(++seq));
                info.addProperty("uid", opt(u, "uid"));
                info.addProperty("informationSource", opt(u, "name"));
                info.addProperty("informationReadNum", "0");
                info.addProperty("informationTime", now());
                info.add("informationPicture", urls(uploads));
                list("information").add(info);
                return r;
            }
            case "submitPartnerMessage": {
                JsonObject partner = new JsonObject();
                for (String key : new String[]{"partnerName", "idCardNumber", "phoneNumber", "city", "area", "applicationReason"}) {
                    partner.addProperty(key, need(req, key));
                }
                for (String key : new String[]{"idCardFrontFile", "idCardBackFile"}) {
                    if (!uploads.containsKey(key)) {
                        return fail("请上传身份证照片");
                    }
                    partner.addProperty(key, uploads.get(key).get(0));
                }
                list("partners").add(partner);
                return r;
            }
            case "submitBusinessInformation": {
                JsonObject business = new JsonObject();
                business.addProperty("uid", opt(user(req), "uid"));
                for (String key : new String[]{"name", "phone", "address", "city", "area"}) {
                    business.addProperty(key, need(req, key));
                }
                list("businessApplications").add(business);
                return r;
            }
            case "getCustomerService": {
                String city = need(req, "city"), area = need(req, "area");
                r.addProperty("phone", "");
                r.addProperty("code", "");
                for (JsonObject c : objects("customerService")) {
                    if (city.equals(opt(c, "city")) && area.equals(opt(c, "area"))) {
                        r.addProperty("phone", opt(c, "phone"));
                        r.addProperty("code", opt(c, "code"));
                    }
                }
                return r;
            }
            case "getOrderNumber": {
                String uid = opt(user(req), "uid");
                double amount = number(req, "amount");
                if (!(amount > 0)) {
                    return fail("充值金额不正确");
                }
                JsonObject order = new JsonObject();
                order.addProperty("orderId", "CZ" + (++seq));
                order.addProperty("uid", uid);
                order.addProperty("payType", need(req, "payType"));
                order.addProperty("amount", amount);
                list("orders").add(order);
                r.addProperty("orderId", opt(order, "orderId"));
                r.addProperty("totalMoney", amount);
                return r;
            }
            case "getChargeInfo": {
                JsonObject order = find(list("orders"), "orderId", need(req, "orderId"));
                if (order == null) {
                    return fail("订单不存在");
                }
                if (Math.abs(number(req, "amount") - order.get("amount").getAsDouble()) > 0.001) {
                    return fail("金额与订单不符");
                }
                JsonObject charge = new JsonObject();
                charge.addProperty("orderId", opt(order, "orderId"));
                charge.addProperty("amount", order.get("amount").getAsDouble());
                charge.addProperty("channel", need(req, "channel"));
                charge.addProperty("body", opt(req, "body"));
                r.addProperty("charge", charge.toString());
                return r;
            }
            case "getGoodStore":
                need(req, "city");
                need(req, "area");
                for (String key : new String[]{"industryList", "messageList", "rotateAdvertisement"}) {
                    r.add(key, list(key));
                }
                return r;
            case "getStore": {
                String city = need(req, "city"), area = need(req, "area"), key = opt(req, "searchKey");
                for (JsonObject s : objects("stores")) {
                    if (match(city, s, "city") && match(area, s, "area") && match(opt(req, "industryId"), s, "industryId")
                            && (opt(s, "businessName").contains(key) || opt(s, "businessAddress").contains(key))) {
                        hits.add(store(s, "", req));
                    }
                }
                return page(hits, req, "storeList");
            }
            case "getStoreInfo": {
                JsonObject s = find(list("stores"), "businessId", need(req, "businessId"));
                if (s == null) {
                    return fail("商家不存在");
                }
                s.addProperty("totalBrowsing", s.get("totalBrowsing").getAsInt() + 1);
                JsonObject o = store(s, opt(req, "uid"), req);
                o.addProperty("result", "0");
                return o;
            }
            case "share":
                r.addProperty("shareUrl", "http://cityinfo.example/index/index/details?id=" + need(req, "contentid") + "&form=app");
                return r;
            default:
                return fail("未知命令: " + cmd);
        }
    }

    /** 帖子作答：发布者头像与名字、栏目名、浏览与点赞数 (文本)；isZan / isCollection 为 "0" 表示该用户已点赞 / 已收藏 */
    private JsonObject post(JsonObject p, String uid) {
        JsonObject o = p.deepCopy();
        JsonObject u = find(list("users"), "uid", opt(p, "uid"));
        JsonArray zanIcon = new JsonArray();
        for (JsonElement zan : p.getAsJsonArray("zan")) {
            JsonObject z = find(list("users"), "uid", zan.getAsString());
            zanIcon.add(z == null ? "" : opt(z, "icon"));
        }
        o.addProperty("publisherIcon", u == null ? "" : opt(u, "icon"));
        o.addProperty("publisherName", u == null ? "" : opt(u, "name"));
        o.addProperty("publisherTeyp", typeTitle(p));
        o.addProperty("totalBrowsing", opt(p, "totalBrowsing"));
        o.addProperty("totalZan", String.valueOf(zanIcon.size()));
        o.addProperty("isZan", p.getAsJsonArray("zan").contains(new JsonPrimitive(uid)) ? "0" : "1");
        o.addProperty("isCollection", p.getAsJsonArray("collection").contains(new JsonPrimitive(uid)) ? "0" : "1");
        o.add("zanIcon", zanIcon);
        o.remove("zan");
        o.remove("collection");
        return o;
    }

    /** 商家作答：人气即浏览量，距离按请求带的经纬度算 (没有则为空)，isCollection "0" 为已收藏 */
    private JsonObject store(JsonObject s, String uid, JsonObject req) {
        JsonObject o = s.deepCopy();
        o.addProperty("totalBrowsing", opt(s, "totalBrowsing"));
        o.addProperty("businessPopularity", opt(s, "totalBrowsing"));
        o.addProperty("isCollection", s.getAsJsonArray("collection").contains(new JsonPrimitive(uid)) ? "0" : "1");
        o.remove("collection");
        try {
            double lng = Double.parseDouble(opt(req, "longitude")), lat = Double.parseDouble(opt(req, "latitude"));
            double dx = (lng - s.get("businesslongitude").getAsDouble()) * Math.cos(Math.toRadians(lat));
            double dy = lat - s.get("businesslatitude").getAsDouble();
            o.addProperty("businessDistance", String.format("%.1fkm", Math.sqrt(dx * dx + dy * dy) * 111.2));
        } catch (NumberFormatException e) {
            o.addProperty("businessDistance", "");
        }
        return o;
    }

    private JsonObject comment(JsonObject req, String type, String id, String score) {
        JsonObject c = new JsonObject();
        c.addProperty("commentType", type);
        c.addProperty("commentId", id);
        c.addProperty("uid", opt(user(req), "uid"));
        c.addProperty("commentContent", need(req, "commentContent"));
        c.addProperty("commentScore", score);
        c.addProperty("commentTime", now());
        list("comments").add(c);
        return ok("评论成功");
    }

    /** 上传文件的地址，按上传顺序 */
    private static JsonArray urls(Map<String, List<String>> uploads) {
        JsonArray urls = new JsonArray();
        for (List<String> files : uploads.values()) {
            for (String url : files) {
                urls.add(url);
            }
        }
        return urls;
    }

    /** 二级栏目名，栏目不存在时为空 */
    private String typeTitle(JsonObject p) {
        JsonObject first = find(list("classifyList"), "firstClassifyId", opt(p, "firstClassifyId"));
        JsonObject second = first == null ? null : find(first.getAsJsonArray("firstClassifyList"), "secondClassifyId", opt(p, "secondClassifyId"));
        return second == null ? "" : opt(second, "secondClassifyTitle");
    }

    /** 每页 10 条，totalPage 至少为 1 */
    private JsonObject page(List<JsonObject> items, JsonObject req, String key) {
        int nowPage = (int) number(req, "nowPage");
        JsonArray rows = new JsonArray();
        for (int i = Math.max(0, (nowPage - 1) * PAGE_SIZE); i < Math.min(items.size(), nowPage * PAGE_SIZE); i++) {
            rows.add(items.get(i));
        }
        JsonObject r = ok("");
        r.addProperty("totalPage", Math.max(1, (items.size() + PAGE_SIZE - 1) / PAGE_SIZE));
        r.add(key, rows);
        return r;
    }

    private JsonObject user(JsonObject req) {
        JsonObject u = find(list("users"), "uid", need(req, "uid"));
        if (u == null) {
            throw new Refusal("用户不存在，请先登录");
        }
        return u;
    }

    private JsonObject withDefaults(JsonObject o, String defaults) {
        for (Map.Entry<String, JsonElement> d : db.getAsJsonObject(defaults).entrySet()) {
            if (!o.has(d.getKey())) {
                o.add(d.getKey(), d.getValue().deepCopy());
            }
        }
        return o;
    }

    private JsonArray list(String name) {
        if (!db.has(name)) {
            db.add(name, new JsonArray());
        }
        return db.getAsJsonArray(name);
    }

    private List<JsonObject> objects(String name) {
        List<JsonObject> items = new ArrayList<>();
        for (JsonElement e : list(name)) {
            items.add(e.getAsJsonObject());
        }
        return items;
    }

    private static JsonObject find(JsonArray items, String key, String value) {
        for (JsonElement e : items) {
            if (value.equals(opt(e.getAsJsonObject(), key))) {
                return e.getAsJsonObject();
            }
        }
        return null;
    }

    /** 空的筛选条件不筛选 */
    private static boolean match(String want, JsonObject o, String key) {
        return want.isEmpty() || want.equals(opt(o, key));
    }

    private static String need(JsonObject req, String key) {
        if (!req.has(key) || req.get(key).isJsonNull()) {
            throw new Refusal("缺少参数: " + key);
        }
        return req.get(key).getAsString();
    }

    private static double number(JsonObject req, String key) {
        try {
            return Double.parseDouble(need(req, key));
        } catch (NumberFormatException e) {
            throw new Refusal("参数有误: " + key);
        }
    }

    private static String opt(JsonObject o, String key) {
        return o.has(key) && !o.get(key).isJsonNull() ? o.get(key).getAsString() : "";
    }

    private static String now() {
        return new SimpleDateFormat("yyyy-MM-dd HH:mm").format(new Date());
    }

    private static JsonObject ok(String note) {
        JsonObject r = new JsonObject();
        r.addProperty("result", "0");
        r.addProperty("resultNote", note);
        return r;
    }

    private static JsonObject fail(String note) {
        JsonObject r = ok(note);
        r.addProperty("result", "1");
        return r;
    }

    /** 请求缺字段或字段有误 */
    private static class Refusal extends RuntimeException {
        Refusal(String message) {
            super(message);
        }
    }
}

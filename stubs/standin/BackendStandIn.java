/*
 * Every /api/ request is answered under one lock on the class, so the static wallet, profile,
 * code, price and unlock state changes one request at a time, while the request log is a
 * synchronized list that tests read through requests() and last(). start() has to run before
 * host(), url() or any request, and clear() resets all kept state between tests.
 */
package standin;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonNull;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.File;
import java.io.IOException;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.HashMap;
import java.util.HashSet;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Random;
import java.util.Set;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * Stand-in for the app's backend (a server that can't be had here): a JDK HttpServer on 127.0.0.1.
 * Each path under /api/ answers the app's envelope {"code","msg","time","data"}, data read from
 * stubs/standin/data/PATH.json (relative to the working directory); a path without a file answers
 * code 0 "no such api". Placeholders in data files: ${host} (http://127.0.0.1:PORT/), ${socket_host},
 * ${socket_port} (the socket stand-in) and ${upload} (files/NAME of the file uploaded in that request).
 * Rules in code: sms/send makes a 4-digit code per mobile, user/mobilelogin checks it, user/profile keeps
 * the submitted profile and every later "userinfo" reply carries it; payment/interface answers
 * payment/interface_TYPE.json for the order's pay type; user/userinfo answers the profile of the
 * asked user_id from its list; room/before_enter_room answers the room's own password and owner from
 * the room data; the change-phone confirm (the API root) checks the new number's code; bbs/posts and
 * activity/posts keep the asked user's rows (and type); a page after the first of a list is empty.
 * Paid requests spend the wallet's money (user/wallet_info's, which later wallet replies carry) and
 * are refused when the price exceeds it: userattr/photo_lock_pay (the owner's photo_price; later
 * user/userinfo answers that owner's is_unlock_photo 1), Propstore/buy_prop (prop price × days), blindbox/buy_tool_card
 * and blindbox/open_blind_box (card prices of blindbox/get_cardlist; without a card magic_card, free
 * while is_open_box is 0; an advanced open costs advanced_card per box and reveals those boxes of
 * blindbox/blind_box_advanced), gift/give (gift price × number), goldenegg/smashegg and the call's
 * connect (the callee's price of userattr/get_user_price, as userattr/person_set_attr last set it for
 * that type). user/score_to_diamonds turns the wallet's score into as many diamonds, user/apply_score_cash
 * takes it from the score; neither passes the score there is.
 * /files/NAME serves uploads, then stubs/standin/data/files/NAME. Every request is kept for tests.
 */
public final class BackendStandIn {

    /** 一次请求：路径（不含 /api/）、表单字段、上传文件（字段名 -> 文件名） */
    public static final class Request {
        public final String path;
        public final Map<String, String> params = new LinkedHashMap<>();
        public final Map<String, String> files = new LinkedHashMap<>();

        Request(String path) {
            this.path = path;
        }

        public String param(String name) {
            return params.get(name);
        }

        @Override
        public String toString() {
            return path + " " + params + (files.isEmpty() ? "" : " files=" + files);
        }
    }

    private static final File DATA = new File("stubs/standin/data");
    private static final Random RANDOM = new Random();

    private static HttpServer sServer;
    private static final List<Request> sRequests = Collections.synchronizedList(new ArrayList<>());
    /**
     * Keyed by mobile: a second sms/send for the same number replaces the earlier code, and a
     * successful login or phone change removes it, so each code works once.
     */
    private static final Map<String, String> sSms = new HashMap<>();
    private static final Map<String, String> sProfile = new LinkedHashMap<>();
    private static final Map<String, byte[]> sUploads = new HashMap<>();
    /** 钱包钻石余额、积分，首次付费或兑换时从 user/wallet_info 读出 */
    private static Double sMoney;
    private static Double sScore;
    /** 设置过的单价：voice_price、video_price */
    private static final Map<String, String> sPrices = new HashMap<>();
    /** 已付费解锁相册的主人 id */
    private static final Set<String> sUnlocked = new HashSet<>();

    private BackendStandIn() {}

    /** 启动（已启动则不再启动），同时启动 socket 替身；返回接口地址 http://127.0.0.1:PORT/api/ */
    public static synchronized String start() {
        if (sServer == null) {
            SocketStandIn.start();
            RtmStandIn.start();
            try {
                sServer = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), 0), 0);
            } catch (IOException e) {
                throw new IllegalStateException(e);
            }
            sServer.createContext("/api/", BackendStandIn::handleApi);
            sServer.createContext("/files/", BackendStandIn::handleFile);
            sServer.start();
        }
        return url();
    }

    /** 服务根地址，如 http://127.0.0.1:PORT/ */
    public static String host() {
        return "http://127.0.0.1:" + sServer.getAddress().getPort() + "/";
    }

    public static String url() {
        return host() + "api/";
    }

    public static List<Request> requests() {
        synchronized (sRequests) {
            return new ArrayList<>(sRequests);
        }
    }

    /** 最近一次对该路径的请求，没有则为 null */
    public static Request last(String path) {
        List<Request> list = requests();
        for (int i = list.size() - 1; i >= 0; i--) {
            if (list.get(i).path.equals(path)) {
                return list.get(i);
            }
        }
        return null;
    }

    /** 忘掉请求记录、验证码、资料和上传的文件 */
    public static synchronized void clear() {
        sRequests.clear();
        sSms.clear();
        sProfile.clear();
        sUploads.clear();
        sMoney = null;
        sScore = null;
        sPrices.clear();
        sUnlocked.clear();
    }

    /** 替身给该手机号“发送”的最近一个验证码 */
    public static synchronized String lastSms(String mobile) {
        return sSms.get(mobile);
    }

    private static void handleApi(HttpExchange exchange) throws IOException {
        String path = exchange.getRequestURI().getPath().substring("/api/".length());
        Request request = readRequest(exchange, path);
        sRequests.add(request);
        try {
            JsonObject reply;
            synchronized (BackendStandIn.class) {
                reply = answer(request);
            }
            send(exchange, 200, "application/json; charset=utf-8", reply.toString().getBytes(StandardCharsets.UTF_8));
        } catch (RuntimeException e) {
            // 数据文件写坏了等：答 500，不让客户端一直等
            send(exchange, 500, "text/plain; charset=utf-8", e.toString().getBytes(StandardCharsets.UTF_8));
        }
    }

    private static JsonObject answer(Request request) throws IOException {
        String upload = null;
        switch (request.path) {
            case "sms/send": {
                String mobile = request.param("mobile");
                if (mobile == null || !mobile.matches("1\\d{10}")) {
                    return envelope(0, "手机号不正确", null);
                }
                // 1000 + nextInt(9000) falls in 1000..9999, so every code has four digits.
                sSms.put(mobile, String.valueOf(1000 + RANDOM.nextInt(9000)));
                break;
            }
            case "user/mobilelogin": {
                String mobile = request.param("mobile");
                String code = sSms.get(mobile);
                if (code == null || !code.equals(request.param("captcha"))) {
                    return envelope(0, "验证码不正确", null);
                }
                sSms.remove(mobile);
                sProfile.put("mobile", mobile);
                break;
            }
            case "user/profile":
                for (String key : new String[]{"nickname", "avatar", "gender", "birthday", "city", "age"}) {
                    if (request.params.containsKey(key)) {
                        sProfile.put(key, request.param(key));
                    }
                }
                break;
            case "Propstore/buy_prop": {
                // 道具单价 × 天数超过钻石余额时答余额不足，商城据此弹出充值
                JsonObject prop = row(data("Propstore/list").getAsJsonObject().getAsJsonArray("data"), "id", request.param("prop_id"));
                double price = prop == null ? 0 : prop.get("prop_price").getAsDouble();
                // Example: a prop_price of 30 for 7 days costs 210; an unknown prop_id has price
                // 0.
                return pay(price * Double.parseDouble(request.param("days"))) ? envelope(1, "购买成功", null) : poor();
            }
            case "": {
                // 更换手机号（ChangePhoneApi 的路径是接口根）：新号码的验证码须是替身发给它的
                String mobile = request.param("newmobile");
                String code = sSms.get(mobile);
                if (code == null || !code.equals(request.param("newcaptcha"))) {
                    return envelope(0, "验证码不正确", null);
                }
                sSms.remove(mobile);
                sProfile.put("mobile", mobile);
                return envelope(1, "ok", null);
            }
            case "user/userinfo": {
                JsonObject user = row(read(request.path, null).getAsJsonArray(), "id", request.param("user_id"));
                if (user != null && sUnlocked.contains(request.param("user_id"))) {
                    user.addProperty("is_unlock_photo", 1);
                }
                return user == null ? envelope(0, "用户不存在", null) : envelope(1, "ok", user);
            }
            case "userattr/photo_lock_pay": {
                // 解锁相册：付相册主人的 photo_price
                JsonObject owner = row(data("user/userinfo").getAsJsonArray(), "id", request.param("buy_user_id"));
                if (owner == null) {
                    return envelope(0, "用户不存在", null);
                }
                if (!pay(owner.get("photo_price").getAsDouble())) {
                    return poor();
                }
                sUnlocked.add(request.param("buy_user_id"));
                return envelope(1, "解锁成功", null);
            }
            case "userattr/person_set_attr":
                sPrices.put(request.param("type") + "_price", request.param("price"));
                break;
            case "user/score_to_diamonds":
            case "user/apply_score_cash": {
                // 兑换按一积分一钻石（ExchangeActivity 所示），提现只扣积分
                double score = Double.parseDouble(request.param("score_num"));
                if (sScore == null) {
                    sScore = data("user/wallet_info").getAsJsonObject().get("score").getAsDouble();
                }
                if (score > sScore) {
                    return envelope(0, "积分不足", null);
                }
                sScore -= score;
                if (request.path.equals("user/apply_score_cash")) {
                    return envelope(1, "提现申请已提交", null);
                }
                pay(-score); // 付负的价钱即进账
                break;
            }
            case "room/before_enter_room": {
                // 房间资料：房间列表、搜索结果和自己的房间（room_exists、build_room，不上锁）
                JsonArray rooms = data("frontindex/room_list").getAsJsonObject().getAsJsonArray("data").deepCopy();
                rooms.addAll(data("frontindex/search_room").getAsJsonObject().getAsJsonArray("data"));
                rooms.add(data("room/room_exists"));
                rooms.add(data("room/build_room"));
                JsonObject room = row(rooms, "id", request.param("room_id"));
                if (room == null) {
                    return envelope(0, "房间不存在", null);
                }
                JsonObject data = new JsonObject();
                data.addProperty("room_online", 1);
                data.addProperty("room_password", room.has("room_password") ? room.get("room_password").getAsInt() : 0);
                data.add("room_userid", room.get("user_id"));
                return envelope(1, "ok", data);
            }
            case "blindbox/buy_tool_card":
                return pay(data("blindbox/get_cardlist").getAsJsonObject().get(request.param("buy_key")).getAsDouble()) ? envelope(1, "购买成功", null) : poor();
            case "blindbox/open_blind_box": {
                JsonObject cards = data("blindbox/get_cardlist").getAsJsonObject();
                String prop = request.param("prop");
                List<String> ids = Arrays.asList(String.valueOf(request.param("blind_id")).split(","));
                JsonArray opened = new JsonArray();
                // 不带卡的开启是宇宙星球（magic_card），新手（is_open_box 为 0）免费
                double price = prop != null && !prop.isEmpty() ? cards.get(prop).getAsDouble()
                        : "0".equals(request.param("is_open_box")) ? 0 : cards.get("magic_card").getAsDouble();
                if (request.params.containsKey("type")) {
                    // 高级盲盒（OpenBoxActivity 带 type）：每个盒子一张高级卡的价钱，答开的那些盒子；
                    // 全部开启（type all）答该用户的全部盒子，应用用它替换整个列表
                    price = ids.size() * cards.get("advanced_card").getAsDouble();
                    for (JsonElement box : read("blindbox/blind_box_advanced", null).getAsJsonArray()) {
                        if ("all".equals(request.param("type")) || ids.contains(box.getAsJsonObject().get("id").getAsString())) {
                            opened.add(box);
                        }
                    }
                }
                if (!pay(price)) {
                    return poor();
                }
                // A plain open, or an advanced one that matches no box, falls through and answers
                // the blindbox/open_blind_box data file.
                if (opened.size() > 0) {
                    return envelope(1, "ok", opened);
                }
                break;
            }
            case "gift/give": {
                JsonObject gift = row(data("gift/list").getAsJsonObject().getAsJsonArray("data"), "id", request.param("gift_id"));
                if (!pay(gift.get("price").getAsDouble() * Double.parseDouble(request.param("gift_num")))) {
                    return poor();
                }
                break;
            }
            case "goldenegg/smashegg": {
                // 每砸一次的价钱：普通 10、高级（magic）100 钻石，即 OpenLuckyNumDialog 所示
                if (!pay("magic".equals(request.param("type")) ? 100 : 10)) {
                    return poor();
                }
                break;
            }
            case "message/complete_process_voice":
                if ("connect".equals(request.param("rocess_node"))) {
                    // 接通先付第一分钟：被叫的语音/视频单价
                    String type = request.param("type") + "_price";
                    String price = sPrices.getOrDefault(type, data("userattr/get_user_price").getAsJsonObject().get(type).getAsString());
                    if (!pay(Double.parseDouble(price))) {
                        return poor();
                    }
                }
                break;
            default:
                break;
        }
        if (!request.files.isEmpty()) {
            // 以请求中的第一个文件作为 ${upload}
            upload = "files/" + request.files.values().iterator().next();
        }

        String name = request.path;
        if ("payment/interface".equals(name)) {
            // 下单：每种支付方式答各自的 data（支付宝订单串、网页支付地址、微信 App 参数）
            name += "_" + request.param("type");
        }
        JsonElement data = read(name, upload);
        if (data == null) {
            return envelope(0, "no such api", null);
        }
        // Once a payment or exchange has loaded the balance, wallet replies show the tracked
        // amounts; before that the file's own values stand.
        if ("user/wallet_info".equals(name) && sMoney != null) {
            data.getAsJsonObject().addProperty("money", amount(sMoney));
        }
        if ("user/wallet_info".equals(name) && sScore != null) {
            data.getAsJsonObject().addProperty("score", amount(sScore));
        }
        if ("userattr/get_user_price".equals(name)) {
            for (Map.Entry<String, String> price : sPrices.entrySet()) {
                data.getAsJsonObject().addProperty(price.getKey(), price.getValue());
            }
        }
        if (request.path.equals("bbs/posts") || request.path.equals("activity/posts")) {
            // 个人主页：只留该用户的（动态页不给 type 时是 bbs）
            JsonArray rows = new JsonArray();
            for (JsonElement row : data.getAsJsonObject().getAsJsonArray("data")) {
                JsonObject object = row.getAsJsonObject();
                if (object.get("user_id").getAsString().equals(request.param("user_id"))
                        && (!object.has("type") || object.get("type").getAsString().equals(request.params.getOrDefault("type", "bbs")))) {
                    rows.add(row);
                }
            }
            data.getAsJsonObject().add("data", rows);
        }
        String page = request.param("page");
        if (page != null && page.matches("\\d+") && Integer.parseInt(page) > 1) {
            // 数据文件的行都在第一页
            if (data.isJsonArray()) {
                data = new JsonArray();
            } else if (data.isJsonObject() && data.getAsJsonObject().get("data") instanceof JsonArray) {
                data.getAsJsonObject().add("data", new JsonArray());
            }
        }
        // A kept value over a numeric field of the file is written back as a number when it is an
        // integer string, so gender "1" becomes 1, while "25a" or a field the file lacks is
        // written as a string.
        if (data.isJsonObject() && data.getAsJsonObject().has("userinfo")) {
            JsonObject userinfo = data.getAsJsonObject().getAsJsonObject("userinfo");
            for (Map.Entry<String, String> entry : sProfile.entrySet()) {
                JsonElement old = userinfo.get(entry.getKey());
                if (old != null && old.isJsonPrimitive() && old.getAsJsonPrimitive().isNumber()
                        && entry.getValue().matches("-?\\d+")) {
                    userinfo.addProperty(entry.getKey(), Integer.parseInt(entry.getValue()));
                } else {
                    userinfo.addProperty(entry.getKey(), entry.getValue());
                }
            }
        }
        return envelope(1, "ok", data);
    }

    /** 数据文件原样解析（不替换占位符） */
    private static JsonElement data(String path) throws IOException {
        return JsonParser.parseString(new String(Files.readAllBytes(new File(DATA, path + ".json").toPath()), StandardCharsets.UTF_8));
    }

    /** 替换了占位符的数据文件，没有该文件则为 null */
    private static JsonElement read(String path, String upload) throws IOException {
        File file = new File(DATA, path + ".json");
        if (!file.isFile()) {
            return null;
        }
        return JsonParser.parseString(new String(Files.readAllBytes(file.toPath()), StandardCharsets.UTF_8)
                .replace("${host}", host())
                .replace("${socket_host}", SocketStandIn.host())
                .replace("${socket_port}", String.valueOf(SocketStandIn.port()))
                .replace("${upload}", upload == null ? "" : upload));
    }

    /** 列表中 field 等于 value 的那一行，没有则为 null */
    private static JsonObject row(JsonArray rows, String field, String value) {
        for (JsonElement row : rows) {
            if (row.getAsJsonObject().get(field).getAsString().equals(value)) {
                return row.getAsJsonObject();
            }
        }
        return null;
    }

    /** 钱包金额，整数不带小数 */
    private static String amount(double value) {
        // amount(12.0) gives "12", amount(12.5) gives "12.5".
        return value % 1 == 0 ? String.valueOf((long) value) : String.valueOf(value);
    }

    /** 付 price 钻石：够付就扣下，答是否付了 */
    private static boolean pay(double price) throws IOException {
        if (sMoney == null) {
            sMoney = data("user/wallet_info").getAsJsonObject().get("money").getAsDouble();
        }
        if (price > sMoney) {
            return false;
        }
        sMoney -= price;
        return true;
    }

    /** 余额不足：各页面按“余额”或“充值”弹出充值 */
    private static JsonObject poor() {
        return envelope(0, "钻石余额不足，请先去充值", null);
    }

    private static JsonObject envelope(int code, String msg, JsonElement data) {
        JsonObject object = new JsonObject();
        object.addProperty("code", code);
        object.addProperty("msg", msg);
        object.addProperty("time", String.valueOf(System.currentTimeMillis() / 1000));
        object.add("data", data == null ? JsonNull.INSTANCE : data);
        return object;
    }

    private static void handleFile(HttpExchange exchange) throws IOException {
        String name = exchange.getRequestURI().getPath().substring("/files/".length());
        byte[] bytes;
        synchronized (BackendStandIn.class) {
            bytes = sUploads.get(name);
        }
        File file = new File(DATA, "files/" + name);
        // Uploads are looked up first, so an upload shadows a data file of the same name; the disk
        // is read only for names without "..".
        if (bytes == null && !name.contains("..") && file.isFile()) {
            bytes = Files.readAllBytes(file.toPath());
        }
        if (bytes == null) {
            send(exchange, 404, "text/plain", "not found".getBytes(StandardCharsets.UTF_8));
            return;
        }
        String type = Files.probeContentType(new File(name).toPath());
        send(exchange, 200, type == null ? "application/octet-stream" : type, bytes);
    }

    private static Request readRequest(HttpExchange exchange, String path) throws IOException {
        Request request = new Request(path);
        byte[] body = exchange.getRequestBody().readAllBytes();
        String type = exchange.getRequestHeaders().getFirst("Content-Type");
        type = type == null ? "" : type;
        parseForm(exchange.getRequestURI().getRawQuery(), request.params);
        if (type.startsWith("multipart/")) {
            parseMultipart(body, type.substring(type.indexOf("boundary=") + "boundary=".length()), request);
        } else if (type.startsWith("application/x-www-form-urlencoded")) {
            parseForm(new String(body, StandardCharsets.UTF_8), request.params);
        }
        return request;
    }

    private static void parseForm(String text, Map<String, String> params) {
        if (text == null || text.isEmpty()) {
            return;
        }
        for (String pair : text.split("&")) {
            int index = pair.indexOf('=');
            String key = index < 0 ? pair : pair.substring(0, index);
            String value = index < 0 ? "" : pair.substring(index + 1);
            params.put(URLDecoder.decode(key, StandardCharsets.UTF_8), URLDecoder.decode(value, StandardCharsets.UTF_8));
        }
    }

    /** 拆分 multipart：文字字段进 params，文件存下并记入 files（字段名 -> 保存的文件名） */
    private static void parseMultipart(byte[] body, String boundary, Request request) {
        if (boundary.startsWith("\"")) {
            boundary = boundary.substring(1, boundary.length() - 1);
        }
        byte[] delimiter = ("--" + boundary).getBytes(StandardCharsets.ISO_8859_1);
        int start = indexOf(body, delimiter, 0);
        while (start >= 0) {
            // The +2 skips the CRLF after the boundary; the closing --boundary-- has no later
            // delimiter, so next is -1 and the loop ends.
            int partStart = start + delimiter.length + 2; // 跳过 \r\n
            int next = indexOf(body, delimiter, partStart);
            if (next < 0 || partStart > body.length) {
                break;
            }
            int headerEnd = indexOf(body, "\r\n\r\n".getBytes(StandardCharsets.ISO_8859_1), partStart);
            String headers = new String(body, partStart, headerEnd - partStart, StandardCharsets.UTF_8);
            byte[] content = Arrays.copyOfRange(body, headerEnd + 4, next - 2); // 去掉结尾 \r\n
            String name = headerValue(headers, "name");
            String fileName = headerValue(headers, "filename");
            if (fileName == null) {
                request.params.put(name, new String(content, StandardCharsets.UTF_8));
            } else {
                String saved;
                synchronized (BackendStandIn.class) {
                    // The saved name starts with a running number: with two uploads kept, "photo
                    // 1.jpg" is saved as "3_photo_1.jpg", since every character other than a word
                    // character or dot becomes an underscore.
                    saved = (sUploads.size() + 1) + "_" + fileName.replaceAll("[^\\w.]", "_");
                    sUploads.put(saved, content);
                }
                request.files.put(name, saved);
            }
            start = next;
        }
    }

    private static String headerValue(String headers, String key) {
        Matcher matcher = Pattern.compile("[; ]" + key + "=\"([^\"]*)\"").matcher(headers);
        return matcher.find() ? matcher.group(1) : null;
    }

    private static int indexOf(byte[] data, byte[] pattern, int from) {
        outer:
        for (int i = Math.max(from, 0); i <= data.length - pattern.length; i++) {
            for (int j = 0; j < pattern.length; j++) {
                if (data[i + j] != pattern[j]) {
                    continue outer;
                }
            }
            return i;
        }
        return -1;
    }

    private static void send(HttpExchange exchange, int status, String type, byte[] bytes) throws IOException {
        exchange.getResponseHeaders().set("Content-Type", type);
        exchange.sendResponseHeaders(status, bytes.length);
        try (OutputStream out = exchange.getResponseBody()) {
            out.write(bytes);
        }
    }
}

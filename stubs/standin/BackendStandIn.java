package standin;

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
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Random;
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
 * payment/interface_TYPE.json for the order's pay type; Propstore/buy_prop refuses a prop whose price
 * times days exceeds the wallet's money. /files/NAME serves uploads, then
 * stubs/standin/data/files/NAME. Every request is kept for tests.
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
    private static final Map<String, String> sSms = new HashMap<>();
    private static final Map<String, String> sProfile = new LinkedHashMap<>();
    private static final Map<String, byte[]> sUploads = new HashMap<>();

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
                // 道具单价 × 天数超过钻石余额（user/wallet_info 的 money）时答余额不足，商城据此弹出充值
                double price = 0;
                for (JsonElement prop : data("Propstore/list").getAsJsonObject().getAsJsonArray("data")) {
                    if (prop.getAsJsonObject().get("id").getAsString().equals(request.param("prop_id"))) {
                        price = prop.getAsJsonObject().get("prop_price").getAsDouble();
                    }
                }
                double money = data("user/wallet_info").getAsJsonObject().get("money").getAsDouble();
                if (price * Double.parseDouble(request.param("days")) > money) {
                    return envelope(0, "钻石余额不足", null);
                }
                return envelope(1, "购买成功", null);
            }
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
        File file = new File(DATA, name + ".json");
        if (!file.isFile()) {
            return envelope(0, "no such api", null);
        }
        String text = new String(Files.readAllBytes(file.toPath()), StandardCharsets.UTF_8)
                .replace("${host}", host())
                .replace("${socket_host}", SocketStandIn.host())
                .replace("${socket_port}", String.valueOf(SocketStandIn.port()))
                .replace("${upload}", upload == null ? "" : upload);
        JsonElement data = JsonParser.parseString(text);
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

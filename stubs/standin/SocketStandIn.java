/*
 * Answers JSON objects from loopback TCP connections. listen() binds a free loopback port and
 * accepts on a daemon thread, giving each connection its own daemon thread running serve().
 * serve() reads objects written back to back with a lenient JsonReader, records each one's text in
 * sReceived, then lets handle() reply. sClients maps every open connection to its signed-in token,
 * which is empty until a sign-in. Writes lock on the socket so that pushes from tests and replies
 * don't interleave, and a failed write closes the connection and drops it from sClients.
 */
package standin;

import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.google.gson.stream.JsonReader;
import com.google.gson.stream.JsonToken;

import java.io.IOException;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.ServerSocket;
import java.net.Socket;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.function.Consumer;

/**
 * Stand-in for the app's voice-call socket server (a server that can't be had here): a TCP server on
 * 127.0.0.1. The app (socket/SocketClient) writes JSON objects back to back ({"handle":"connection_sign"|
 * "connection_again"|"connection_heart","token",...}); each is kept for tests and answered with one JSON
 * line {"code":1,...}. An empty token answers code 0; a token signing in on a second connection gets the
 * earlier connection a code 2 reply (signed in elsewhere), as kickOut() does for every connection.
 */
public final class SocketStandIn {

    private static ServerSocket sServer;
    private static final List<String> sReceived = Collections.synchronizedList(new ArrayList<>());
    /** 连接 -> 登录的 token */
    private static final Map<Socket, String> sClients = new ConcurrentHashMap<>();

    private SocketStandIn() {}

    /** 启动（已启动则不再启动），返回端口 */
    public static synchronized int start() {
        if (sServer == null) {
            sServer = listen("SocketStandIn", SocketStandIn::serve);
        }
        return port();
    }

    /** 在 127.0.0.1 的空闲端口上监听，每个连接在自己的（守护）线程上交给 serve */
    static ServerSocket listen(String name, Consumer<Socket> serve) {
        ServerSocket server;
        try {
            server = new ServerSocket();
            server.bind(new InetSocketAddress(InetAddress.getLoopbackAddress(), 0));
        } catch (IOException e) {
            throw new IllegalStateException(e);
        }
        Thread thread = new Thread(() -> {
            while (!server.isClosed()) {
                try {
                    Socket socket = server.accept();
                    Thread client = new Thread(() -> serve.accept(socket), name + "-client");
                    client.setDaemon(true);
                    client.start();
                } catch (IOException e) {
                    return;
                }
            }
        }, name);
        thread.setDaemon(true);
        thread.start();
        return server;
    }

    public static String host() {
        return "127.0.0.1";
    }

    public static int port() {
        return sServer.getLocalPort();
    }

    /** 收到的每条消息（JSON 文本） */
    public static List<String> received() {
        synchronized (sReceived) {
            return new ArrayList<>(sReceived);
        }
    }

    /** 向所有连接推送一条消息 */
    public static void push(String json) {
        for (Socket socket : sClients.keySet()) {
            write(socket, json);
        }
    }

    /** 通知所有连接：账号已在别处登录（code 2） */
    public static void kickOut() {
        push(reply(2, "您的账号已在其他设备登录", "connection_sign"));
    }

    /** 客户端发来的 JSON 之间没有分隔符，用宽松模式的 JsonReader 逐个读出 */
    private static void serve(Socket socket) {
        sClients.put(socket, "");
        try {
            JsonReader reader = new JsonReader(new InputStreamReader(socket.getInputStream(), StandardCharsets.UTF_8));
            reader.setLenient(true);
            while (reader.peek() != JsonToken.END_DOCUMENT) {
                JsonObject message = JsonParser.parseReader(reader).getAsJsonObject();
                sReceived.add(message.toString());
                handle(socket, message);
            }
        } catch (Exception ignored) {
            // 断开或发来的不是 JSON 对象
        } finally {
            close(socket);
        }
    }

    private static void handle(Socket socket, JsonObject message) {
        String handle = message.has("handle") ? message.get("handle").getAsString() : "";
        String token = message.has("token") && !message.get("token").isJsonNull() ? message.get("token").getAsString() : "";
        if (token.isEmpty()) {
            write(socket, reply(0, "请先登录", handle));
            return;
        }
        if (handle.equals("connection_sign") || handle.equals("connection_again")) {
            // 同一 token 在新连接登录，旧连接被挤下线
            for (Map.Entry<Socket, String> entry : sClients.entrySet()) {
                if (entry.getKey() != socket && entry.getValue().equals(token)) {
                    write(entry.getKey(), reply(2, "您的账号已在其他设备登录", handle));
                    entry.setValue("");
                }
            }
            sClients.put(socket, token);
            write(socket, reply(1, "连接成功", handle));
        } else if (handle.equals("connection_heart")) {
            write(socket, reply(1, "ok", handle));
        }
    }

    private static String reply(int code, String msg, String handle) {
        JsonObject object = new JsonObject();
        object.addProperty("code", code);
        object.addProperty("msg", msg);
        object.addProperty("handle", handle);
        return object.toString();
    }

    private static void write(Socket socket, String json) {
        try {
            synchronized (socket) {
                OutputStream out = socket.getOutputStream();
                out.write((json + "\n").getBytes(StandardCharsets.UTF_8));
                out.flush();
            }
        } catch (IOException e) {
            close(socket);
        }
    }

    private static void close(Socket socket) {
        sClients.remove(socket);
        try {
            socket.close();
        } catch (IOException ignored) {
        }
    }
}

/*
 * Unlike Agora's RTM SDK, whose client comes from RtmClient.createInstance and whose calls report
 * their results through ResultCallback objects, this client is built directly with its Listener,
 * and no call tells the caller whether it worked.
 */
package io.agora.rtm;

import android.util.Log;

import com.google.gson.Gson;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.google.gson.reflect.TypeToken;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.net.Socket;
import java.nio.charset.StandardCharsets;
import java.util.Map;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/**
 * Replacement for Agora's RTM SDK (the room messaging service's client), which no registry serves: only
 * what the app's manager/VoiceRoomManager calls. It signs in to the relay at the address of the system
 * property {@code blindbox.rtm} (host:port; here the stand-in standin/RtmStandIn) over TCP, one JSON object
 * a line, sends in call order on its own thread, and hands what the relay passes on to the Listener on its
 * reading thread.
 */
public class RtmClient {

    private static final String TAG = "RtmClient";

    public interface Listener {
        /** 频道成员及其属性：刚进来的（joined），进频道时已在的，或属性有变化的 */
        void onMemberUpdated(String userId, Map<String, String> attributes, boolean joined);

        void onMemberLeft(String userId);

        void onChannelMessage(String userId, String text);

        void onPeerMessage(String userId, String text);
    }

    private final Listener mListener;
    private final ExecutorService mSender = Executors.newSingleThreadExecutor(runnable -> {
        Thread thread = new Thread(runnable, TAG);
        thread.setDaemon(true);
        return thread;
    });
    /** 只在发送线程上读写 */
    private Socket mSocket;

    public RtmClient(Listener listener) {
        mListener = listener;
    }

    /** 以 token 登录（重新连接服务），之后的调用依次发出 */
    public void login(String token, String userId) {
        mSender.execute(() -> {
            close();
            String address = System.getProperty("blindbox.rtm", "");
            int colon = address.lastIndexOf(':');
            try {
                Socket socket = new Socket();
                socket.connect(new InetSocketAddress(address.substring(0, Math.max(colon, 0)),
                        Integer.parseInt(address.substring(colon + 1))));
                mSocket = socket;
                Thread reader = new Thread(() -> read(socket), TAG + "-read");
                reader.setDaemon(true);
                reader.start();
            } catch (IOException | RuntimeException e) {
                Log.w(TAG, "login: no messaging service at '" + address + "'", e);
                return;
            }
            JsonObject message = op("login");
            message.addProperty("token", token);
            message.addProperty("user", userId);
            write(message);
        });
    }

    /** 进入频道（离开原来的频道），带上自己的成员属性 */
    public void joinChannel(String channelId, Map<String, String> attributes) {
        JsonObject message = op("join");
        message.addProperty("channel", channelId);
        message.add("attrs", new Gson().toJsonTree(attributes));
        send(message);
    }

    /** 更新自己的成员属性，频道里的其他成员收到 onMemberUpdated */
    public void setLocalUserAttributes(Map<String, String> attributes) {
        JsonObject message = op("attrs");
        message.add("attrs", new Gson().toJsonTree(attributes));
        send(message);
    }

    /** 发给频道里的其他成员 */
    public void sendChannelMessage(String text) {
        JsonObject message = op("channel");
        message.addProperty("text", text);
        send(message);
    }

    /** 发给一个用户 */
    public void sendPeerMessage(String userId, String text) {
        JsonObject message = op("peer");
        message.addProperty("to", userId);
        message.addProperty("text", text);
        send(message);
    }

    public void leaveChannel() {
        send(op("leave"));
    }

    private static JsonObject op(String op) {
        JsonObject message = new JsonObject();
        message.addProperty("op", op);
        return message;
    }

    private void send(JsonObject message) {
        mSender.execute(() -> write(message));
    }

    private void write(JsonObject message) {
        if (mSocket == null) {
            return;
        }
        try {
            OutputStream out = mSocket.getOutputStream();
            out.write((message + "\n").getBytes(StandardCharsets.UTF_8));
            out.flush();
        } catch (IOException e) {
            Log.w(TAG, "connection lost", e);
            close();
        }
    }

    private void close() {
        if (mSocket != null) {
            try {
                mSocket.close();
            } catch (IOException ignored) {
            }
            mSocket = null;
        }
    }

    private void read(Socket socket) {
        try {
            BufferedReader reader = new BufferedReader(new InputStreamReader(socket.getInputStream(), StandardCharsets.UTF_8));
            String line;
            while ((line = reader.readLine()) != null) {
                JsonObject message = JsonParser.parseString(line).getAsJsonObject();
                String user = message.has("user") ? message.get("user").getAsString() : "";
                switch (message.get("op").getAsString()) {
                    case "member":
                        Map<String, String> attributes = new Gson().fromJson(message.get("attrs"),
                                new TypeToken<Map<String, String>>() {}.getType());
                        mListener.onMemberUpdated(user, attributes, message.get("joined").getAsBoolean());
                        break;
                    case "left":
                        mListener.onMemberLeft(user);
                        break;
                    case "channel":
                        mListener.onChannelMessage(user, message.get("text").getAsString());
                        break;
                    case "peer":
                        mListener.onPeerMessage(user, message.get("text").getAsString());
                        break;
                    case "login":
                        if (message.get("code").getAsInt() != 1) {
                            Log.w(TAG, "login refused: " + message.get("msg").getAsString());
                        }
                        break;
                    default:
                        break;
                }
            }
        } catch (IOException e) {
            // 连接已关闭
        }
    }
}

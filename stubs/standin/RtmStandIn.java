/*
 * Relays JSON lines among loopback TCP connections. start() opens the listener once through
 * SocketStandIn.listen, and serve() reads each connection on its own daemon thread, handing every
 * line to handle(). handle() and close() both lock the class, so sign-ins, channel changes and
 * relays happen one at a time across connections. A connection that has not signed in is ignored
 * except for login. Joining calls leave() first, so a member is in at most one channel, and
 * closing or any unreadable line removes the member and tells its channel.
 */
package standin;

import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.net.ServerSocket;
import java.net.Socket;
import java.nio.charset.StandardCharsets;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

/**
 * Stand-in for the room messaging service (a service that can't be had here): a TCP relay on 127.0.0.1 for
 * io.agora.rtm.RtmClient, one JSON object a line. A connection signs in ({"op":"login","token","user"};
 * an empty token is answered code 0 and the connection closed), joins one channel at a time with its member
 * attributes ({"op":"join","channel","attrs"}), changes them ({"op":"attrs","attrs"}), sends to the
 * channel's other members ({"op":"channel","text"}) or to one user ({"op":"peer","to","text"}), and leaves
 * ({"op":"leave"}, or by closing). The relay passes them on as {"op":"member","user","attrs","joined"}
 * (a joiner first gets every member already there, joined false), {"op":"left","user"} and
 * {"op":"channel"|"peer","user","text"}.
 */
public final class RtmStandIn {

    private static ServerSocket sServer;
    /** 连接 -> 登录的用户、所在频道和成员属性 */
    private static final Map<Socket, Member> sMembers = new ConcurrentHashMap<>();

    private static final class Member {
        String user;
        String channel;
        JsonObject attrs = new JsonObject();
    }

    private RtmStandIn() {}

    /** 启动（已启动则不再启动），返回地址 127.0.0.1:PORT */
    public static synchronized String start() {
        if (sServer == null) {
            sServer = SocketStandIn.listen("RtmStandIn", RtmStandIn::serve);
        }
        return address();
    }

    public static String address() {
        return "127.0.0.1:" + sServer.getLocalPort();
    }

    private static void serve(Socket socket) {
        try {
            BufferedReader reader = new BufferedReader(new InputStreamReader(socket.getInputStream(), StandardCharsets.UTF_8));
            String line;
            while ((line = reader.readLine()) != null) {
                handle(socket, JsonParser.parseString(line).getAsJsonObject());
            }
        } catch (Exception ignored) {
            // 断开或发来的不是 JSON 对象
        } finally {
            close(socket);
        }
    }

    private static synchronized void handle(Socket socket, JsonObject message) {
        String op = message.get("op").getAsString();
        Member me = sMembers.get(socket);
        if (op.equals("login")) {
            String token = message.has("token") ? message.get("token").getAsString() : "";
            JsonObject reply = event("login", null);
            reply.addProperty("code", token.isEmpty() ? 0 : 1);
            reply.addProperty("msg", token.isEmpty() ? "请先登录" : "ok");
            write(socket, reply);
            if (token.isEmpty()) {
                close(socket);
            } else {
                me = new Member();
                me.user = message.get("user").getAsString();
                sMembers.put(socket, me);
            }
            return;
        }
        if (me == null) {
            return;
        }
        switch (op) {
            case "join":
                leave(socket, me);
                me.channel = message.get("channel").getAsString();
                me.attrs = message.getAsJsonObject("attrs");
                for (Map.Entry<Socket, Member> other : sMembers.entrySet()) {
                    if (other.getKey() != socket && me.channel.equals(other.getValue().channel)) {
                        write(socket, member(other.getValue(), false));
                        write(other.getKey(), member(me, true));
                    }
                }
                break;
            case "attrs":
                me.attrs = message.getAsJsonObject("attrs");
                toChannel(socket, me, member(me, false));
                break;
            case "channel":
                JsonObject text = event("channel", me.user);
                text.add("text", message.get("text"));
                toChannel(socket, me, text);
                break;
            case "peer":
                JsonObject peer = event("peer", me.user);
                peer.add("text", message.get("text"));
                for (Map.Entry<Socket, Member> other : sMembers.entrySet()) {
                    if (other.getValue().user.equals(message.get("to").getAsString())) {
                        write(other.getKey(), peer);
                    }
                }
                break;
            case "leave":
                leave(socket, me);
                break;
            default:
                break;
        }
    }

    private static void leave(Socket socket, Member me) {
        toChannel(socket, me, event("left", me.user));
        me.channel = null;
    }

    /** 发给同频道的其他成员 */
    private static void toChannel(Socket socket, Member me, JsonObject message) {
        if (me.channel == null) {
            return;
        }
        for (Map.Entry<Socket, Member> other : sMembers.entrySet()) {
            if (other.getKey() != socket && me.channel.equals(other.getValue().channel)) {
                write(other.getKey(), message);
            }
        }
    }

    private static JsonObject member(Member member, boolean joined) {
        JsonObject message = event("member", member.user);
        message.add("attrs", member.attrs);
        message.addProperty("joined", joined);
        return message;
    }

    private static JsonObject event(String op, String user) {
        JsonObject message = new JsonObject();
        message.addProperty("op", op);
        if (user != null) {
            message.addProperty("user", user);
        }
        return message;
    }

    private static void write(Socket socket, JsonObject message) {
        try {
            OutputStream out = socket.getOutputStream();
            out.write((message + "\n").getBytes(StandardCharsets.UTF_8));
            out.flush();
        } catch (IOException e) {
            // 对方已断开，读线程会收尾
        }
    }

    private static void close(Socket socket) {
        synchronized (RtmStandIn.class) {
            Member me = sMembers.remove(socket);
            if (me != null) {
                leave(socket, me);
            }
        }
        try {
            socket.close();
        } catch (IOException ignored) {
        }
    }
}

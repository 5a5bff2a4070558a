/*
 * Keeps one process-wide TCP connection to a JSON message server, with all connection state held
 * in static fields shared through the singleton. start opens the socket on a pool thread and sends
 * a handshake carrying the token and handle. That same thread then reads the incoming stream of
 * JSON values and hands each one to the registered SocketCallBack. sendBeatData adds a 15-second
 * heartbeat on a Timer; a heartbeat or connect failure runs restart, which tears everything down,
 * waits 15 seconds and calls start again.
 */
package com.elvevan.blindbox.socket;

import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;
import android.util.Log;

import com.elvevan.blindbox.other.ConstantUtils;
import com.elvevan.blindbox.sp.SpConfigUtils;
import com.google.gson.Gson;
import com.google.gson.JsonParser;
import com.google.gson.stream.JsonReader;
import com.google.gson.stream.JsonToken;

import java.io.IOException;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.Socket;
import java.net.UnknownHostException;
import java.nio.charset.StandardCharsets;
import java.util.Timer;
import java.util.TimerTask;
import java.util.concurrent.Executors;

public class SocketClient {
    public static int port = 2346;
    public static Socket socket;
    private static SocketClient instance = null;
    private static Timer timer = new Timer();
    /**
     * The only listener for every event; setCall replaces it and it is null until set, so each use
     * is guarded by a null check.
     */
    private static SocketCallBack call;
    private static OutputStream outputStream;
    private static TimerTask task;
    private static Thread sendTheard, connectThread;
    public String ipString = "203.0.113.10";// 服务端ip
    private long checkDelay = 10;
    private long keepAliveDelay = 1000 * 60;

    public SocketClient() {
    }

    public void setCall(SocketCallBack ca) {
        call = ca;
    }

    /**
     * Lazy singleton with no synchronization; because the connection fields are static, instances
     * made with the public constructor still share one socket, timer and listener.
     */
    public static SocketClient getInstance() {
        if (instance == null) {
            instance = new SocketClient();
        }

        return instance;
    }

    private static Handler mHandler = new Handler();
    private static Runnable mRunnable = new Runnable() {
        @Override
        public void run() {
            mHandler.postDelayed(this, 3000);
        }
    };

    /**
     * The heartbeat is cancelled before the stream and socket close, and socket is nulled because
     * start only connects when it is null. The 15-second sleep runs on the thread that failed, the
     * reader or timer thread, before reconnecting with handle connection_again.
     */
    private void restart() {
        if (task != null) {
            task.cancel();
            task = null;
        }
        if (timer != null) {
            timer.purge();
            timer.cancel();
            timer = null;
        }
        if (outputStream != null) {
            try {
                outputStream.close();
            } catch (IOException e) {
                e.printStackTrace();
            }
            outputStream = null;
        }
        if (socket != null) {
            try {
                socket.close();
            } catch (IOException e) {
                e.printStackTrace();
            }
            socket = null;
        }
        try {
            Thread.sleep(15000);
            start("connection_again");
        } catch (InterruptedException e) {
            e.printStackTrace();
        }
    }

    /**
     * 开始socket连接
     */
    public void start(String conn) {
        // isConnected reports whether the socket ever connected, so any non-null socket that once
        // connected returns here without starting a new thread.
        if (socket != null && socket.isConnected()) {
            return;
        }
        Executors.newCachedThreadPool().execute(() -> {
            try {
                Looper.prepare();
                // Host and port come from stored settings, not from ipString and port; a
                // non-numeric port makes parseInt throw, which goes to the failure branch and
                // restart.
                if (socket == null) {
                    InetAddress ip = InetAddress.getByName(SpConfigUtils.getSocketUrl());
                    socket = new Socket(ip, Integer.parseInt(SpConfigUtils.getSocketPort()));
                    Log.e("socketIp:", SpConfigUtils.getSocketUrl());
                    Log.e("socketPort:", SpConfigUtils.getSocketPort() + "");
                    if (socket.isConnected()) {
                        SocketDataBean socketDataBean = new SocketDataBean();
                        socketDataBean.setToken(SpConfigUtils.getToken());
                        socketDataBean.setClient("android");
                        // room_id is set only when the stored room equals
                        // ConstantUtils.xToastRoomID: 12 and 12 sends 12, both empty sends 0, and
                        // 12 with 7 leaves room_id unset.
                        if (SpConfigUtils.getRoomID().equals(ConstantUtils.xToastRoomID)) {
                            if (TextUtils.isEmpty(ConstantUtils.xToastRoomID)) {
                                socketDataBean.setRoom_id("0");
                            } else {
                                socketDataBean.setRoom_id(ConstantUtils.xToastRoomID);
                            }
                        }
                        socketDataBean.setHandle(conn);
                        String jsonstr = new Gson().toJson(socketDataBean);
                        Send(jsonstr);
                    }
                    if (call != null) {
                        call.success();
                    }
                }
            } catch (Exception e) {
                if (call != null) {
                    call.connectFail("连接服务器失败 " + e.toString());
                }
                restart();
            }
            try {
                if (socket != null) {
                    // 一次读到的可能是半条或几条消息：按 JSON 逐条读出
                    JsonReader reader = new JsonReader(new InputStreamReader(socket.getInputStream(), StandardCharsets.UTF_8));
                    reader.setLenient(true);
                    // Lenient mode accepts top-level values back to back, so input {"a":1}{"b":2}
                    // gives two Print calls. peek returns END_DOCUMENT when the server closes the
                    // stream, which ends the loop. Read errors only reach connectFail and do not
                    // trigger a restart.
                    while (socket.isConnected() && reader.peek() != JsonToken.END_DOCUMENT) {
                        String result = JsonParser.parseReader(reader).toString();
                        if (call != null) {
                            call.Print(result);
                        }
                    }
                }
            } catch (Exception e) {
                if (call != null) {
                    call.connectFail("接收socket信息失败" + e.toString());
                }
            }
        });
    }

    // 每次间隔15秒向服务器发送一次心跳包
    public void sendBeatData() {
        // The timer is recreated if restart or disconnect dropped it, and a task is scheduled only
        // when none exists, so repeated calls add no second heartbeat. The first beat fires at
        // once, then every 15000 ms.
        if (timer == null) {
            timer = new Timer();
        }
        if (task == null) {
            task = new TimerTask() {
                public void run() {
                    try {
                        SocketDataBean socketDataBean = new SocketDataBean();
                        socketDataBean.setToken(SpConfigUtils.getToken());
                        socketDataBean.setClient("android");
                        // Unlike the handshake, the heartbeat always carries a room_id: the
                        // current ConstantUtils.xToastRoomID, or 0 when it is empty.
                        if (TextUtils.isEmpty(ConstantUtils.xToastRoomID)) {
                            socketDataBean.setRoom_id("0");
                        } else {
                            socketDataBean.setRoom_id(ConstantUtils.xToastRoomID);
                        }
                        socketDataBean.setHandle("connection_heart");
                        String jsonstr = new Gson().toJson(socketDataBean);
                        // Writes directly on the timer thread rather than through Send. Any
                        // failure, including a null socket, reports connectFail and runs restart,
                        // which also cancels this task.
                        outputStream = socket.getOutputStream();
                        byte[] bytes = jsonstr.getBytes();
                        outputStream.write(bytes);
                        if (call != null) {
                            call.Send(jsonstr);
                        }
                        outputStream.flush();
                    } catch (Exception e) {
                        if (call != null) {
                            call.connectFail("连接失败，正在重连");
                        }
                        restart();
                        e.printStackTrace();
                    }
                }
            };
            timer.schedule(task, 0, 1000 * 15);
        }
    }

    /*发送消息*/
    public void Send(final String data) {
        // Each call writes on a new thread and returns at once; both success and failure come back
        // through call.Send, the failure as a fixed text.
        if (socket != null && socket.isConnected()) {
            new Thread(new Runnable() {
                @Override
                public void run() {
                    try {
                        outputStream = socket.getOutputStream();
                        byte[] bytes = data.getBytes();
                        outputStream.write(bytes);
                        outputStream.flush();
                        if (call != null) {
                            call.Send(data);
                        }
                    } catch (IOException e) {
                        if (call != null) {
                            call.Send("发送socket信息失败！");
                        }
                    }
                }
            }).start();
        } else {
            if (call != null) {
                call.connectFail("未连接服务器！清先连接后，再发送。");
            }
        }

    }

    /**
     * Only a connected socket is closed, nulled and reported through connectFail; the heartbeat
     * timer and task are stopped either way, and nothing here reconnects.
     */
    public void disconnect() {
        try {
            if (socket != null && socket.isConnected()) {
                socket.close();
                socket = null;
                if (call != null) {
                    call.connectFail("服务器已断开！ ");
                }
            }
            if (timer != null) {
                timer.cancel();
                timer.purge();
                timer = null;
            }
            if (task != null) {
                task.cancel();
                task = null;
            }

        } catch (Exception e) {
            if (call != null) {
                call.connectFail("断开socket失败!");
            }
        }
    }

    /**
     * Keeps opening a new socket to ipString and port until isServerClose returns false; errors
     * are swallowed and the loop retries without delay.
     */
    public void resetSocket() {
        while (isServerClose()) {
            try {
                //尝试连接
                socket = new Socket(ipString, port);
            } catch (UnknownHostException e) {
                //连接出错
            } catch (IOException e) {
                System.out.println("正在重连....");
            }
        }
    }

    /**
     * Probes the link by sending one urgent byte; any exception, including one from a null socket,
     * counts as closed.
     */
    public Boolean isServerClose() {
        try {
            socket.sendUrgentData(0);//发送1个字节的紧急数据，默认情况下，服务器端没有开启紧急数据处理，不影响正常通信
            return false;
        } catch (Exception se) {
            return true;
        }
    }

}

package com.elvevan.blindbox.socket;

public interface SocketCallBack {
    /**
     * socket连接失败
     *
     * @param msg
     */
    void connectFail(String msg);

    /**
     * socket连接成功
     */
    void success();

    /**
     * socket接收到的信息
     *
     * @param info
     */
    void Print(final String info);

    /**
     * socket发送的信息
     *
     * @param msg
     */
    void Send(final String msg);
}

package com.elvevan.blindbox.socket;

/**
 * One message to the socket server, sent as JSON: the login token, the client type, the room the
 * user is in ("0" for none) and what the message does (connection_sign, connection_heart ...).
 */
public class SocketDataBean {

    private String token;
    private String client;
    private String room_id;
    private String handle;

    public void setToken(String token) {
        this.token = token;
    }

    public void setClient(String client) {
        this.client = client;
    }

    public void setRoom_id(String room_id) {
        this.room_id = room_id;
    }

    public void setHandle(String handle) {
        this.handle = handle;
    }
}

/*
 * Reports a voice-call step to message/complete_process_voice. Callers chain the seven setters to
 * fill in the stream, both user ids, the node, the voice id, the duration and the type. CallBean
 * models a reply that carries the duration, pay_next, status and voice id.
 */
package com.elvevan.blindbox.http.api;

import com.hjq.http.config.IRequestApi;

public class CallApi implements IRequestApi {
    @Override
    public String getApi() {
        return "message/complete_process_voice";
    }
    private String streamid;
    private String from_user_id;
    private String to_user_id;
    /**
     * Spelled rocess_node; the field name is what is sent as the parameter name, so renaming it
     * changes the parameter the server receives.
     */
    private String rocess_node;
    private String voice_id;
    /**
     * Sent as text, while CallBean reads total_time back as an int, so the request and the reply
     * use different types for the same key.
     */
    private String total_time;
    private String type;

    public CallApi setStreamid(String streamid) {
        this.streamid = streamid;
        return this;
    }

    public CallApi setFrom_user_id(String from_user_id) {
        this.from_user_id = from_user_id;
        return this;
    }

    public CallApi setTo_user_id(String to_user_id) {
        this.to_user_id = to_user_id;
        return this;
    }

    public CallApi setRocess_node(String rocess_node) {
        this.rocess_node = rocess_node;
        return this;
    }

    public CallApi setVoice_id(String voice_id) {
        this.voice_id = voice_id;
        return this;
    }

    public CallApi setTotal_time(String total_time) {
        this.total_time = total_time;
        return this;
    }

    public CallApi setType(String type) {
        this.type = type;
        return this;
    }

    public class CallBean{

        /**
         * The int fields read 0 when the reply leaves them out.
         */
        private int total_time;
        private int pay_next;
        private int status;
        private String voice_id;

        public int getTotal_time() {
            return total_time;
        }

        public void setTotal_time(int total_time) {
            this.total_time = total_time;
        }

        public int getPay_next() {
            return pay_next;
        }

        public void setPay_next(int pay_next) {
            this.pay_next = pay_next;
        }

        public int getStatus() {
            return status;
        }

        public void setStatus(int status) {
            this.status = status;
        }

        public String getVoice_id() {
            return voice_id;
        }

        public void setVoice_id(String voice_id) {
            this.voice_id = voice_id;
        }
    }
}

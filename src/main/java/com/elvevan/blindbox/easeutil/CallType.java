/*
 * Integer and string codes for voice and video calls. CallAction values travel as the action field
 * of the CallBean JSON in CMD messages, and ChatPresenter dispatches on that field.
 */
package com.elvevan.blindbox.easeutil;

public class CallType {
    //通话类型
    public static final int VOICE_CALL = 1;
    public static final int VIDEO_CALL = 2;

    /**
     * ChatPresenter has branches for CALL, BUSY, CANCEL, REFUSE, HANGUP, TIMEOUT and FEE_ERROR;
     * ANSWER and SURE reach it with no event posted.
     */
    public class CallAction {
        public static final int ACTION_CALL = 0;
        public static final int ACTION_ANSWER = 1;//主叫点击接听
        public static final int ACTION_REFUSE = 2;//被叫点击拒绝
        public static final int ACTION_CANCEL = 3;//主叫点击取消
        public static final int ACTION_HANGUP = 4;//被叫点击挂断
        public static final int ACTION_TIMEOUT = 5;//通话建立超时
        public static final int ACTION_BUSY = 6;//主叫点击呼叫时，被叫在忙
        public static final int ACTION_SURE = 7;//主叫点击接听时，二次确认
        public static final int ACTION_FEE_ERROR = 8;//通话中余额不足
    }

    public class CallUserType {
        public static final int CALL_USER_ZHUJIAO = 1;
        public static final int CALL_USER_BEIJIAO = 2;
    }

    public class CallUser {
        public static final String CALL_USER_ZHUJIAO_STRING = "publisher";
        public static final String CALL_USER_BEIJIAO_STRING = "subscriber";
    }
}

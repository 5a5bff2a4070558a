/*
 * String action names for call invite, accept, refuse, hangup, cancel and fee-error signals. The
 * CMD handling in ChatPresenter dispatches on CallBean's integer action codes and reads none of
 * these.
 */
package com.elvevan.blindbox.easeutil;

public class CmdMessageBean {
    public static final String USER_ACTION_INVITE = "user_action_invite";//主叫发起邀请
    public static final String USER_ACTION_FEE_ERROR = "user_action_fee_error";//主叫通话中余额不足
    public static final String USER_ACTION_HANGUP = "user_action_hangup";//主叫挂断通话
    public static final String USER_ACTION_CANCEL = "user_action_cancel";//主叫取消通话

    public static final String INVITE_ACTION_ACCEPT = "invite_action_accept";//被叫同意通话
    public static final String INVITE_ACTION_REFUSE = "invite_action_refuse";//被叫拒绝通话
    public static final String INVITE_ACTION_FEE_ERROR = "invite_action_fee_error";//被叫聊天余额不足
    public static final String INVITE_ACTION_HANGUP = "invite_action_hangup";//被叫挂断通话


}

/*
 * AspectJ around-closure whose run calls the body of VoiceRoomActivity's initData for the activity
 * stored in state.
 */
package com.elvevan.blindbox.ui.activity;

import org.aspectj.lang.JoinPoint;
import org.aspectj.runtime.internal.AroundClosure;

public class VoiceRoomActivity$AjcClosure5 extends AroundClosure {
    public VoiceRoomActivity$AjcClosure5(Object[] args) {
        super(args);
    }

    @Override // org.aspectj.runtime.internal.AroundClosure
    public Object run(Object[] args) {
        Object[] state = this.state;
        // state[0] is the activity instance and state[1] is the JoinPoint; null is returned.
        VoiceRoomActivity.initData_aroundBody4((VoiceRoomActivity) state[0], (JoinPoint) state[1]);
        return null;
    }
}

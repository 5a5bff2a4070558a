/*
 * AspectJ around-closure: when the advice proceeds, run unpacks the stored arguments and calls the
 * body of VoiceRoomActivity's static start method.
 */
package com.elvevan.blindbox.ui.activity;

import android.content.Context;

import org.aspectj.lang.JoinPoint;
import org.aspectj.runtime.internal.AroundClosure;
import org.aspectj.runtime.internal.Conversions;

public class VoiceRoomActivity$AjcClosure3 extends AroundClosure {
    public VoiceRoomActivity$AjcClosure3(Object[] args) {
        super(args);
    }

    @Override // org.aspectj.runtime.internal.AroundClosure
    public Object run(Object[] args) {
        Object[] state = this.state;
        // state holds the Context, a boxed int that Conversions.intValue unboxes, three Strings
        // and the JoinPoint. Any result is dropped and null is returned.
        VoiceRoomActivity.start_aroundBody2((Context) state[0], Conversions.intValue(state[1]), (String) state[2], (String) state[3], (String) state[4], (JoinPoint) state[5]);
        return null;
    }
}

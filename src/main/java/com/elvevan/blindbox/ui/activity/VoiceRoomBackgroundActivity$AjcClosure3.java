package com.elvevan.blindbox.ui.activity;

import android.content.Context;

import org.aspectj.lang.JoinPoint;
import org.aspectj.runtime.internal.AroundClosure;

/**
 * Around-closure for start(): state holds context, id, background URL and the join point, in that
 * order.
 */
public class VoiceRoomBackgroundActivity$AjcClosure3 extends AroundClosure {
    public VoiceRoomBackgroundActivity$AjcClosure3(Object[] objs) {
        super(objs);
    }

    @Override
    public Object run(Object[] objArr) {
        Object[] objArr2 = this.state;
        VoiceRoomBackgroundActivity.startChecked((Context) objArr2[0], (String) objArr2[1], (String) objArr2[2], (JoinPoint) objArr2[3]);
        return null;
    }
}

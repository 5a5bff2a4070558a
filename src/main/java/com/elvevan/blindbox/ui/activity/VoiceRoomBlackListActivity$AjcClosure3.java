package com.elvevan.blindbox.ui.activity;

import android.content.Context;

import org.aspectj.lang.JoinPoint;
import org.aspectj.runtime.internal.AroundClosure;

/**
 * Around-closure for start(): state holds context, id and the join point, in that order.
 */
public class VoiceRoomBlackListActivity$AjcClosure3 extends AroundClosure {
    public VoiceRoomBlackListActivity$AjcClosure3(Object[] objs) {
        super(objs);
    }

    @Override
    public Object run(Object[] objArr) {
        Object[] objArr2 = this.state;
        VoiceRoomBlackListActivity.startChecked((Context) objArr2[0], (String) objArr2[1], (JoinPoint) objArr2[2]);
        return null;
    }
}

/*
 * Closure that stores the activity and its join point; its run ignores its arguments and calls
 * GoddessCertificateActivity.initDataBody with that stored pair, so the body executes when the
 * permission aspect proceeds.
 */
package com.elvevan.blindbox.ui.activity;

import org.aspectj.lang.JoinPoint;
import org.aspectj.runtime.internal.AroundClosure;

public class GoddessCertificateActivity$AjcClosure1 extends AroundClosure {
    public GoddessCertificateActivity$AjcClosure1(Object[] state) {
        super(state);
    }

    @Override
    public Object run(Object[] args) {
        Object[] closureState = this.state;
        GoddessCertificateActivity.initDataBody((GoddessCertificateActivity) closureState[0], (JoinPoint) closureState[1]);
        return null;
    }
}

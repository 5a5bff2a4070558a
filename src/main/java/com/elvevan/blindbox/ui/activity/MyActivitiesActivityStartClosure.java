/*
 * Carries the arguments of MyActivitiesActivity.start. When run, it calls startBody with the
 * stored context, type and JoinPoint, in that order, and returns null.
 */
package com.elvevan.blindbox.ui.activity;

import android.content.Context;

import org.aspectj.lang.JoinPoint;
import org.aspectj.runtime.internal.AroundClosure;

public class MyActivitiesActivityStartClosure extends AroundClosure {
    public MyActivitiesActivityStartClosure(Object[] args) {
        super(args);
    }

    @Override
    public Object run(Object[] args) {
        Object[] state = (Object[]) (this.state);
        MyActivitiesActivity.startBody((Context) state[0], (String) state[1], (JoinPoint) state[2]);
        return null;
    }
}

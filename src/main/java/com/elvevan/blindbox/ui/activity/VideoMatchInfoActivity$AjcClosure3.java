/*
 * Around closure that LogAspect's advice proceeds into. Its run method passes the saved start
 * arguments on to the network-check step of VideoMatchInfoActivity.start.
 */
package com.elvevan.blindbox.ui.activity;

import android.content.Context;

import org.aspectj.lang.JoinPoint;
import org.aspectj.runtime.internal.AroundClosure;
import org.aspectj.runtime.internal.Conversions;

public class VideoMatchInfoActivity$AjcClosure3 extends AroundClosure {
    public VideoMatchInfoActivity$AjcClosure3(Object[] args) {
        super(args);
    }

    @Override
    public Object run(Object[] args) {
        Object[] state = this.state;
        // The index is stored boxed in the state array and is unboxed back to an int here.
        VideoMatchInfoActivity.start_aroundBody2((Context)state[0], (String)state[1], Conversions.intValue(state[2]), ((JoinPoint)state[3]));
        return null;
    }
}

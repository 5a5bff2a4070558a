/*
 * Called by the log aspect when it proceeds: run unpacks the state array built in start() and
 * continues into VideoListActivity.startLogged.
 */
package com.elvevan.blindbox.ui.activity;

import android.content.Context;

import org.aspectj.lang.JoinPoint;
import org.aspectj.runtime.internal.AroundClosure;
import org.aspectj.runtime.internal.Conversions;

public class VideoListActivityStartClosure extends AroundClosure {
    public VideoListActivityStartClosure(Object[] args) {
        super(args);
    }

    @Override
    public Object run(Object[] args) {
        Object[] state = this.state;
        VideoListActivity.startLogged((Context) state[0], (String) state[1], Conversions.intValue(state[2]), (JoinPoint) state[3]);
        return null;
    }
}

/*
 * Holds the arguments of MusicListActivity.start and calls startBody with them when LogAspect
 * proceeds. run ignores its parameter and reads the stored activity, listener and JoinPoint in the
 * order start() packed them.
 */
package com.elvevan.blindbox.ui.activity;

import com.hjq.base.BaseActivity;

import org.aspectj.lang.JoinPoint;
import org.aspectj.runtime.internal.AroundClosure;

public class MusicListActivityStartClosure extends AroundClosure {
    public MusicListActivityStartClosure(Object[] args) {
        super(args);
    }

    @Override
    public Object run(Object[] args) {
        Object[] state = (Object[]) (this.state);
        MusicListActivity.startBody((BaseActivity) state[0],(MusicListActivity.OnMusicSelectListener) state[1],  (JoinPoint)state[2]);
        return null;
    }
}

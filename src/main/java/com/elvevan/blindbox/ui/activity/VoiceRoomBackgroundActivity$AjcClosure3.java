/*
 * Casts the stored state entries 0 to 3 to context, room id, background URL and join point, passes
 * them to VoiceRoomBackgroundActivity.startChecked and returns null. Its own args parameter is
 * ignored.
 */
package com.elvevan.blindbox.ui.activity;

import android.content.Context;

import org.aspectj.lang.JoinPoint;
import org.aspectj.runtime.internal.AroundClosure;

public class VoiceRoomBackgroundActivity$AjcClosure3 extends AroundClosure {
    public VoiceRoomBackgroundActivity$AjcClosure3(Object[] args) {
        super(args);
    }

    @Override
    public Object run(Object[] args) {
        Object[] state = this.state;
        VoiceRoomBackgroundActivity.startChecked((Context) state[0], (String) state[1], (String) state[2], (JoinPoint) state[3]);
        return null;
    }
}

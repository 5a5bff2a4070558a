/*
 * Casts the stored state entries 0 to 2 to context, room id and join point, passes them to
 * VoiceRoomBlackListActivity.startChecked and returns null. Its own args parameter is ignored.
 */
package com.elvevan.blindbox.ui.activity;

import android.content.Context;

import org.aspectj.lang.JoinPoint;
import org.aspectj.runtime.internal.AroundClosure;

public class VoiceRoomBlackListActivity$AjcClosure3 extends AroundClosure {
    public VoiceRoomBlackListActivity$AjcClosure3(Object[] args) {
        super(args);
    }

    @Override
    public Object run(Object[] args) {
        Object[] state = this.state;
        VoiceRoomBlackListActivity.startChecked((Context) state[0], (String) state[1], (JoinPoint) state[2]);
        return null;
    }
}

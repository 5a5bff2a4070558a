/*
 * Routes a permission-checked extend-menu click to its body: run unpacks the state array built in
 * EaseChatFragment.onChatExtendMenuItemClick (fragment, view, boxed item id, join point) and calls
 * onChatExtendMenuItemClickBody, returning null.
 */
package com.elvevan.blindbox.easeui.modules.chat;

import android.view.View;

import org.aspectj.lang.JoinPoint;
import org.aspectj.runtime.internal.AroundClosure;
import org.aspectj.runtime.internal.Conversions;

class ChatExtendMenuItemClickClosure extends AroundClosure {

    public ChatExtendMenuItemClickClosure(Object[] args) {
        super(args);
    }

    public Object run(Object[] args) {
        Object[] state = (Object[]) this.state;
        EaseChatFragment.onChatExtendMenuItemClickBody((EaseChatFragment) state[0], (View) state[1], Conversions.intValue(state[2]), (JoinPoint) state[3]);
        return null;
    }
}

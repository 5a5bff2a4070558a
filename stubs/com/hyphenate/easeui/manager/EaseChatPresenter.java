// Stand-in for the Easemob UI kit (com.hyphenate.easeui, the copy this app built on), not served by any registry: a small working replacement written from this app's calls.
package com.hyphenate.easeui.manager;

import android.content.Context;

import com.hyphenate.EMMessageListener;
import com.hyphenate.chat.EMMessage;

import java.util.List;

/**
 * Told of every received message while the app runs (registered with EaseIM.addChatPresenter).
 */
public class EaseChatPresenter implements EMMessageListener {

    protected Context context;
    private EaseNotifier notifier;

    public void attachApp(Context context) {
        this.context = context;
        notifier = new EaseNotifier(context);
    }

    public EaseNotifier getNotifier() {
        if (notifier == null) {
            notifier = new EaseNotifier(context);
        }
        return notifier;
    }

    @Override
    public void onMessageReceived(List<EMMessage> messages) {
    }

    @Override
    public void onCmdMessageReceived(List<EMMessage> messages) {
    }
}

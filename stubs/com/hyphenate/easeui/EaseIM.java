// Stand-in for the Easemob UI kit (com.hyphenate.easeui, the copy this app built on), not served by any registry: a small working replacement written from this app's calls.
package com.hyphenate.easeui;

import android.content.Context;

import com.hyphenate.chat.EMClient;
import com.hyphenate.chat.EMOptions;
import com.hyphenate.easeui.manager.EaseChatPresenter;
import com.hyphenate.easeui.provider.EaseSettingsProvider;
import com.hyphenate.easeui.provider.EaseUserProfileProvider;

import java.util.ArrayList;
import java.util.List;

/**
 * The UI kit's entry: starts the SDK, hands received messages to the chat presenters, and holds the
 * app's settings and user-profile providers.
 */
public class EaseIM {

    private static final EaseIM INSTANCE = new EaseIM();

    private final List<EaseChatPresenter> presenters = new ArrayList<>();
    private Context context;
    private EaseSettingsProvider settingsProvider;
    private EaseUserProfileProvider userProvider;

    public static EaseIM getInstance() {
        return INSTANCE;
    }

    public synchronized boolean init(Context context, EMOptions options) {
        this.context = context.getApplicationContext();
        EMClient.getInstance().init(this.context, options);
        for (EaseChatPresenter presenter : presenters) {
            presenter.attachApp(this.context);
        }
        return true;
    }

    public synchronized void addChatPresenter(EaseChatPresenter presenter) {
        if (presenters.contains(presenter)) {
            return;
        }
        presenters.add(presenter);
        if (context != null) {
            presenter.attachApp(context);
        }
        EMClient.getInstance().chatManager().addMessageListener(presenter);
    }

    public EaseIM setSettingsProvider(EaseSettingsProvider provider) {
        settingsProvider = provider;
        return this;
    }

    public EaseSettingsProvider getSettingsProvider() {
        return settingsProvider;
    }

    public EaseIM setUserProvider(EaseUserProfileProvider provider) {
        userProvider = provider;
        return this;
    }

    public EaseUserProfileProvider getUserProvider() {
        return userProvider;
    }
}

/*
 * A WebView that turns on JavaScript, DOM storage, a wide viewport and overview zoom. It allows
 * mixed content and installs a plain WebViewClient, so page loads stay inside this view.
 */
package com.elvevan.blindbox.widget;

import android.annotation.SuppressLint;
import android.content.Context;
import android.util.AttributeSet;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;

/**
 * 浏览器控件：开启网页常用设置，链接在本控件内打开
 */
public final class BrowserView extends WebView {

    public BrowserView(Context context, AttributeSet attrs) {
        // Inflation from XML uses this constructor, which passes the platform's default WebView
        // style attribute.
        this(context, attrs, android.R.attr.webViewStyle);
    }

    @SuppressLint("SetJavaScriptEnabled")
    public BrowserView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        WebSettings settings = getSettings();
        settings.setJavaScriptEnabled(true);
        settings.setDomStorageEnabled(true);
        settings.setUseWideViewPort(true);
        settings.setLoadWithOverviewMode(true);
        // 允许 https 页面加载 http 的资源
        settings.setMixedContentMode(WebSettings.MIXED_CONTENT_ALWAYS_ALLOW);
        setWebViewClient(new WebViewClient());
    }

    /**
     * Replaces the default client set in the constructor, so the given client handles page events
     * from then on.
     */
    public void setBrowserViewClient(BrowserViewClient client) {
        setWebViewClient(client);
    }

    /**
     * 网页事件回调
     */
    public static class BrowserViewClient extends WebViewClient {
    }
}

/*
 * Shows the page passed to start under the "url" extra in a BrowserView and copies each page title
 * into the title bar. Back steps through the page history before closing the screen, and the view
 * is destroyed along with the activity.
 */
package com.elvevan.blindbox.ui.activity;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;
import android.webkit.WebChromeClient;
import android.webkit.WebView;

import com.elvevan.blindbox.R;
import com.elvevan.blindbox.app.AppActivity;
import com.elvevan.blindbox.widget.BrowserView;

/**
 *    desc   : 浏览器界面（协议、文章、横幅链接）
 */
public final class BrowserActivity extends AppActivity {

    private static final String INTENT_KEY_IN_URL = "url";

    public static void start(Context context, String url) {
        // A null or empty URL opens nothing.
        if (TextUtils.isEmpty(url)) {
            return;
        }
        Intent intent = new Intent(context, BrowserActivity.class);
        intent.putExtra(INTENT_KEY_IN_URL, url);
        // A non-Activity context such as an Application has no task to join, so
        // FLAG_ACTIVITY_NEW_TASK is needed to start the screen.
        if (!(context instanceof Activity)) {
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        context.startActivity(intent);
    }

    private BrowserView mBrowserView;

    @Override
    protected int getLayoutId() {
        return R.layout.browser_activity;
    }

    @Override
    protected void initView() {
        mBrowserView = findViewById(R.id.wv_browser_view);
    }

    @Override
    protected void initData() {
        mBrowserView.setWebChromeClient(new WebChromeClient() {
            @Override
            public void onReceivedTitle(WebView view, String title) {
                // 标题栏显示网页的标题
                if (!TextUtils.isEmpty(title)) {
                    setTitle(title);
                }
            }
        });
        mBrowserView.loadUrl(getString(INTENT_KEY_IN_URL));
    }

    @Override
    public void onBackPressed() {
        // 网页能后退就先后退
        if (mBrowserView.canGoBack()) {
            mBrowserView.goBack();
            return;
        }
        super.onBackPressed();
    }

    @Override
    protected void onDestroy() {
        // Frees the web view's resources when the screen closes.
        mBrowserView.destroy();
        super.onDestroy();
    }
}

/*
 * Bottom-anchored dialog that hosts a BrowserView for a payment page and passes app-scheme links
 * to external apps. The Builder inflates the layout and attaches MyBrowserViewClient. setData then
 * sizes the view by payment type and loads the URL. As the page redirects,
 * shouldOverrideUrlLoading decides for each URL whether the view keeps loading it, an external
 * activity takes it, or it is dropped.
 */
package com.elvevan.blindbox.ui.dialog;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.view.Gravity;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.FrameLayout;

import androidx.core.content.ContextCompat;

import com.elvevan.blindbox.R;
import com.elvevan.blindbox.action.ToastAction;
import com.elvevan.blindbox.widget.BrowserView;
import com.hjq.base.BaseDialog;

public class PayWebViewDialog {

    public static final class Builder extends BaseDialog.Builder<PayWebViewDialog.Builder>
            implements ToastAction {

        // 自定义的内核
        private BrowserView mBrowserView;

        public Builder(Activity activity) {
            super(activity);
            setContentView(R.layout.dialog_pay_webview);
            setGravity(Gravity.BOTTOM);

            mBrowserView = (BrowserView) findViewById(R.id.wv_pay_webview_view);
            mBrowserView.setBackgroundColor(ContextCompat.getColor(getContext(), R.color.transparent));
            // The client must be attached before setData loads a URL, so that the first redirect
            // already goes through shouldOverrideUrlLoading.
            mBrowserView.setBrowserViewClient(new MyBrowserViewClient());

        }

        public Builder setData(String payType, String url) {
            FrameLayout.LayoutParams linearParams = (FrameLayout.LayoutParams) mBrowserView.getLayoutParams(); //取控件mBrowserView当前的布局参数
            // payType must be non-null, since equals is called on it. Only "alipay_pfb" shows the
            // page at full height. Any other type collapses the view to zero height, so the page
            // still loads and redirects but stays invisible.
            if (payType.equals("alipay_pfb")) {
                linearParams.height = ViewGroup.LayoutParams.MATCH_PARENT;
            } else {
                linearParams.height = 0;
            }
            mBrowserView.setLayoutParams(linearParams); //使设置好的布局参数应用到控件mBrowserView
            mBrowserView.loadUrl(url);
            return this;
        }

        private class MyBrowserViewClient extends BrowserView.BrowserViewClient {

            @Override
            public void onPageStarted(WebView webView, String url, Bitmap bitmap) {
                //start loading
            }

            @Override
            public void onPageFinished(WebView webView, String url) {
                //end loading
            }

            @Override
            public void onReceivedError(WebView webView, int i, String s, String s1) {

            }

            @Override
            public boolean shouldOverrideUrlLoading(WebView view, String url) {
                //处理weixin://wap/pay?
                if (url.startsWith("weixin://wap/pay?")) {
                    // If no app can handle the intent, startActivity throws, and the catch shows a
                    // toast and closes the dialog.
                    try {
                        Intent intent = new Intent();
                        intent.setAction(Intent.ACTION_VIEW);
                        intent.setData(Uri.parse(url));
                        startActivity(intent);
                    } catch (Exception e) {
                        toast("未检测到微信客户端");
                        dismiss();
                    }
                    return true;
                } else if (url.startsWith("alipays:") || url.startsWith("alipay")) {
                    try {
                        Intent intent = new Intent(
                                "android.intent.action.VIEW",
                                Uri.parse(url));
                        startActivity(intent);
                    } catch (Exception e) {
                        toast("未检测到支付宝客户端");
                        dismiss();
                    }
                    return true;
                } else if (url.startsWith("http") || url.startsWith("https")) {
                    return false;
                } else {
                    return true;
                }
            }

        }


    }

}

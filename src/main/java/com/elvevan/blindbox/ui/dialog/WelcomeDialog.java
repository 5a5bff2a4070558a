/*
 * Builds a consent dialog whose body text carries two tappable, colored agreement titles; tapping
 * either title posts a request and opens the returned string in BrowserActivity. The constructor
 * inflates the layout, routes the agree and disagree views to onClick, and builds the spanned
 * text. Agreeing calls the listener given through setListener and closes the dialog. Disagreeing
 * closes it and asks ActivityManager to finish every activity.
 */
package com.elvevan.blindbox.ui.dialog;

import android.content.Context;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.method.LinkMovementMethod;
import android.text.style.ClickableSpan;
import android.text.style.ForegroundColorSpan;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import com.elvevan.blindbox.R;
import com.elvevan.blindbox.action.ToastAction;
import com.elvevan.blindbox.aop.SingleClick;
import com.elvevan.blindbox.http.api.ArticlesApi;
import com.elvevan.blindbox.http.api.UserAgreementApi;
import com.elvevan.blindbox.http.model.HttpData;
import com.elvevan.blindbox.manager.ActivityManager;
import com.elvevan.blindbox.ui.activity.BrowserActivity;
import com.hjq.base.BaseDialog;
import com.hjq.http.EasyHttp;
import com.hjq.http.listener.OnHttpListener;

public class WelcomeDialog {

    public static final class Builder 
            extends BaseDialog.Builder<Builder>
            implements  ToastAction{

        private final TextView mContent;
        private final Button mAgree;
        private final TextView mDisAgree;



        /**
         * Receives onConfirm when the user agrees; onClick calls it without a null check, so it
         * must be set before the agree button is tapped.
         */
        private OnListener mListener;

        public Builder(Context context) {
            super(context);

            setContentView(R.layout.dialog_welcom);

            mContent = findViewById(R.id.tv_welcome_content);
            mAgree = findViewById(R.id.btn_welcome_agree);
            mDisAgree = findViewById(R.id.tv_welcome_disagree);

            // Both ids are sent to onClick below, which tells them apart by view id.
            setOnClickListener(R.id.btn_welcome_agree, R.id.tv_welcome_disagree);



            // Both bracketed titles must stay in this text exactly as written, because their
            // positions are found with indexOf; a missing title would give -1 and make setSpan
            // throw.
            String zhucehuiyuan = "在您使用和ta APP前，请您务必仔细阅读并透彻理解相关条款内容，在确认充分理解并同意后使用本软件相关产品或服务，" +
                    "点击同意即代表您已阅读并同意《隐私权政策》及《用户许可协议》，如果不同意，将可能影响使用本软件的产品和服务。我们将按照法律法规要求，" +
                    "采取相应安全保护措施，尽力保护您的个人信息安全可控。";

            SpannableStringBuilder style = new SpannableStringBuilder();

            style.append(zhucehuiyuan);
            final ClickableSpan weiqiaoxinjinsekaquan = new ClickableSpan() {
                @Override
                public void onClick(View widget) {
                    getUserAgreement();
                }
            };
            // The span runs from i to i plus the title length, which is 8 characters including
            // both book-title brackets, so the brackets are tappable and colored too.
            int i=zhucehuiyuan.indexOf("《用户许可协议》");
            style.setSpan(weiqiaoxinjinsekaquan, i, i + "《用户许可协议》".length(),
                    Spanned.SPAN_INCLUSIVE_EXCLUSIVE);

            // Each title gets its own ForegroundColorSpan over the same range as its
            // ClickableSpan; a span object set twice on one builder is only moved, so the second
            // title needs a new color span.
            ForegroundColorSpan redSpan = new ForegroundColorSpan(getResources().getColor(R.color.color_d379fd));

            style.setSpan(redSpan, i, i + "《用户许可协议》".length(),
                    Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);

            final ClickableSpan weiqiaoxinjin = new ClickableSpan() {
                @Override
                public void onClick(View widget) {
                    getArticles();
                }
            };
            // The privacy title, 7 characters with brackets, is handled the same way but triggers
            // getArticles instead of getUserAgreement.
            int i1=zhucehuiyuan.indexOf("《隐私权政策》");
            style.setSpan(weiqiaoxinjin, i1, i1 + "《隐私权政策》".length(),
                    Spanned.SPAN_INCLUSIVE_EXCLUSIVE);

            ForegroundColorSpan redSpan1 = new ForegroundColorSpan(getResources().getColor(R.color.color_d379fd));

            style.setSpan(redSpan1, i1, i1 + "《隐私权政策》".length(),
                    Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);



            // Without LinkMovementMethod the ClickableSpans would still render but taps on them
            // would never reach onClick.
            mContent.setMovementMethod(LinkMovementMethod.getInstance());
            mContent.setText(style);

        }

        public Builder setListener(OnListener listener) {
            mListener = listener;
            return this;
        }

        @SingleClick
        @Override
        public void onClick(View view) {
            int viewId = view.getId();
            if (viewId == R.id.btn_welcome_agree) {
                mListener.onConfirm();
                dismiss();
            } else if (viewId == R.id.tv_welcome_disagree) {
                // The dialog is dismissed before every activity is finished.
                dismiss();
                ActivityManager.getInstance().finishAllActivities();
            }
        }



        //获取协议
        private void getUserAgreement(){
            // Posts UserAgreementApi; on success the string in the response data is passed to
            // BrowserActivity.start with the hosting activity, and on failure the exception
            // message is shown as a toast.
            EasyHttp.post(getDialog())
                    .api(new UserAgreementApi())
                    .request(new OnHttpListener<HttpData<String>>() {
                        @Override
                        public void onSucceed(HttpData<String> result) {
                            BrowserActivity.start(getActivity(),result.getData());
                        }

                        @Override
                        public void onFail(Exception e) {
                            toast(e.getMessage());
                        }
                    });
        }

        /**
         * Same flow as getUserAgreement, but posts ArticlesApi with type "2".
         */
        private void getArticles(){
            EasyHttp.post(getDialog())
                    .api(new ArticlesApi().setType("2"))
                    .request(new OnHttpListener<HttpData<String>>() {
                        @Override
                        public void onSucceed(HttpData<String> result) {
                            BrowserActivity.start(getActivity(),result.getData());
                        }

                        @Override
                        public void onFail(Exception e) {
                            toast(e.getMessage());
                        }
                    });
        }

    }

    public interface OnListener {

        /**
         * 确定按钮被点击了
         */
        void onConfirm();
    }
}

/*
 * Lets the user exchange a score, passed in under the key "score", for diamonds. initView shows
 * the score and derives exchange_Diamond, the cap on what may be requested. onClick checks the
 * typed amount against that cap and, if it passes, exChangeDiamond posts it with ExchangeScoreApi
 * and closes the screen on success. The agreement line holds a tappable span that posts
 * ArticlesApi and opens the returned data in BrowserActivity.
 */
package com.elvevan.blindbox.ui.activity;

import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.TextUtils;
import android.text.method.LinkMovementMethod;
import android.text.style.ClickableSpan;
import android.text.style.ForegroundColorSpan;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.core.content.ContextCompat;

import com.elvevan.blindbox.R;
import com.elvevan.blindbox.app.AppActivity;
import com.elvevan.blindbox.http.api.ArticlesApi;
import com.elvevan.blindbox.http.api.ExchangeScoreApi;
import com.elvevan.blindbox.http.model.HttpData;
import com.hjq.http.EasyHttp;
import com.hjq.http.listener.HttpCallback;
import com.hjq.http.request.PostRequest;

/**
 * @desc: 分数兑换钻石
 */

public class ExchangeActivity extends AppActivity {
    private TextView exchange_score_tv;
    /**
     * Raw score text read in initView; it is parsed as a double each time it is used, so it must
     * hold a number.
     */
    private String score;
    private AppCompatTextView exchange_score_tips_tv;
    private AppCompatTextView exchange_commit_tv;
    private EditText exchange_input_number_tv;
    private int exchange_Diamond = 0;   //根据积分 计算出 可兑换的钻石数量
    private AppCompatTextView tvExchangeAgreement;

    @Override
    protected int getLayoutId() {
        return R.layout.activity_exchange;
    }

    @Override
    protected void initView() {
        score = getString("score");
        exchange_score_tv = findViewById(R.id.exchange_score_tv);
        exchange_score_tips_tv = findViewById(R.id.exchange_score_tips_tv);
        exchange_commit_tv = findViewById(R.id.exchange_commit_tv);
        exchange_input_number_tv = findViewById(R.id.exchange_input_number_tv);
        // 设置分数
        exchange_score_tv.setText(score);
        // Scores below 10 leave exchange_Diamond at 0, so any positive amount is refused. From 10
        // up, the cap is the score with its fraction dropped: for example "25.7" gives 25, while
        // "9.5" gives 0.
        if (Double.parseDouble(score) >= 10) {
            exchange_Diamond = (int) Double.parseDouble(score);
            exchange_score_tips_tv.setText("您当前可兑换" + ((int) Double.parseDouble(score)) + "个钻石");
        } else {
            exchange_score_tips_tv.setText("您当前可兑换0个钻石");
        }
        // Registers the commit button so its taps reach onClick below.
        setOnClickListener(R.id.exchange_commit_tv);
        tvExchangeAgreement = findViewById(R.id.tv_exchange_agreement);
        //设置可点击
        tvExchangeAgreement.setMovementMethod(LinkMovementMethod.getInstance());
        tvExchangeAgreement.setText(setAgreementText());

    }

    @Override
    protected void initData() {

    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.exchange_commit_tv:
                // An empty field stops here with a prompt, before any parsing is tried.
                if (TextUtils.isEmpty(exchange_input_number_tv.getText().toString())) {
                    toast("请输入您要兑换的金额");
                    return;
                } else {
                    // Input that does not parse as an int is refused. An amount equal to
                    // exchange_Diamond is accepted, and only larger amounts are refused.
                    int amount;
                    try {
                        amount = Integer.parseInt(exchange_input_number_tv.getText().toString());
                    } catch (NumberFormatException e) {
                        toast("输入金额大于可兑换金额");
                        return;
                    }
                    if (amount > exchange_Diamond) {
                        toast("输入金额大于可兑换金额");
                        return;
                    } else {
                        exChangeDiamond(amount);
                    }
                }
                break;
        }

    }

    // 进行兑换
    private void exChangeDiamond(int score) {
        ((PostRequest) EasyHttp.post(this).api(new ExchangeScoreApi().setScore_num(score + "")))
                .request(new HttpCallback<HttpData>(this) {
                    @Override
                    public void onSucceed(HttpData result) {
                        toast("兑换成功");
                        finish();
                    }

                    @Override
                    public void onFail(Exception e) {
                        super.onFail(e);
                    }
                });

    }

    //设置用户协议
    private SpannableStringBuilder setAgreementText() {
        String msg = "点击“立即兑换”代表你同意《钱包协议》";

        String price = "《钱包协议》";
        SpannableStringBuilder spanBuilder = new SpannableStringBuilder();
        spanBuilder.append(msg);
        // start is the offset of the bracketed title inside msg, so both spans begin there. The
        // colour span ends after price.length() characters, while the clickable span's end is
        // taken from the length of the login_agreement_user string resource.
        int start = msg.indexOf(price);

        spanBuilder.setSpan(new ClickableSpan() {
            @Override
            public void onClick(@NonNull View widget) {
                getArticles();
            }
        }, start, start + getString(R.string.login_agreement_user).length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        //设置字体颜色
        spanBuilder.setSpan(new ForegroundColorSpan(ContextCompat.getColor(this, R.color.color_d379fd)), start, start + price.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        // The builder is returned for initView to set on tvExchangeAgreement, whose
        // LinkMovementMethod lets the ClickableSpan receive taps.
        return spanBuilder;
    }


    /**
     * 跳转文章详情
     *
     */
    private void getArticles() {
        ((PostRequest) EasyHttp.post(this)
                .api(new ArticlesApi().setType("11")))
                .request(new HttpCallback<HttpData<String>>(this) {
                    @Override
                    public void onSucceed(HttpData<String> result) {
                        BrowserActivity.start(getContext(), result.getData());
                    }
                });
    }

}

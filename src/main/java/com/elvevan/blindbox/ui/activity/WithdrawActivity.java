/*
 * Lets the user withdraw points to a bound account. initData loads the point balance and the
 * withdrawal explanation once. onResume reloads the bound account each time, so coming back from
 * BindAlipayActivity updates accountID. Submitting needs a non-empty accountID and amount, sends
 * both to ApplyScoreCashApi, and closes the screen on success. Tapping the agreement line fetches
 * an article URL and opens it in BrowserActivity, and the title bar's right action opens the
 * withdrawal history.
 */
package com.elvevan.blindbox.ui.activity;

import android.text.Spannable;
import android.text.SpannableStringBuilder;
import android.text.method.LinkMovementMethod;
import android.text.style.ClickableSpan;
import android.text.style.ForegroundColorSpan;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import androidx.appcompat.widget.AppCompatTextView;
import androidx.core.content.ContextCompat;

import com.elvevan.blindbox.R;
import com.elvevan.blindbox.app.AppActivity;
import com.elvevan.blindbox.http.api.ApplyScoreCashApi;
import com.elvevan.blindbox.http.api.ArticlesApi;
import com.elvevan.blindbox.http.api.GetWithdrawalAccountApi;
import com.elvevan.blindbox.http.api.ScoreCashNumListApi;
import com.elvevan.blindbox.http.api.WalletInfoApi;
import com.elvevan.blindbox.http.model.HttpData;
import com.elvevan.blindbox.sp.SpConfigUtils;
import com.hjq.http.EasyHttp;
import com.hjq.http.listener.HttpCallback;

/**
 * desc   : 提现
 */
public class WithdrawActivity extends AppActivity {
    private AppCompatTextView tvWithdrawBindAlipy;
    private AppCompatTextView tvWithdrawExplain;
    /**
     * Id of the bound withdrawal account, where an empty string means none is bound. It starts
     * empty, so a submit before getWithdrawalAccount returns is refused.
     */
    private String accountID = "";
    private TextView tvWithdrawScore;
    private EditText etWithdrawMoney;
    private AppCompatTextView tvWithdrawAgreement;

    @Override
    protected int getLayoutId() {
        return R.layout.activity_withdraw;
    }

    @Override
    public void onRightClick(View view) {
        // 提现明细
        startActivity(WithDrawInfoActivity.class);
    }

    @Override
    protected void initView() {
        setOnClickListener(R.id.tv_withdraw_bind_alipy, R.id.tv_withdraw_all, R.id.tv_withdraw_commit);

        tvWithdrawBindAlipy = findViewById(R.id.tv_withdraw_bind_alipy);
        tvWithdrawExplain = findViewById(R.id.tv_withdraw_explain);
        tvWithdrawAgreement = findViewById(R.id.tv_withdraw_agreement);
        tvWithdrawScore = findViewById(R.id.tv_withdraw_score);
        etWithdrawMoney = findViewById(R.id.et_withdraw_money);
        // LinkMovementMethod is needed for the ClickableSpan in the agreement text to receive
        // taps.
        tvWithdrawAgreement.setMovementMethod(LinkMovementMethod.getInstance());
        tvWithdrawAgreement.setText(setAgreementText());
    }

    @Override
    protected void initData() {
        getWalletInfo();
        getScoreCashNumList();
    }

    @Override
    protected void onResume() {
        super.onResume();

        // The account is loaded on every resume rather than in initData, so an account bound on
        // another screen shows up on return.
        getWithdrawalAccount();
    }

    @Override
    public void onClick(View view) {
        // The "全部" branch copies the displayed point balance into the amount field, so "all" means
        // the value last loaded by getWalletInfo.
        int vId = view.getId();
        if (vId == R.id.tv_withdraw_bind_alipy) {
            // 跳转至绑定支付宝
            startActivity(BindAlipayActivity.class);
        } else if (vId == R.id.tv_withdraw_all) {
            // 全部
            etWithdrawMoney.setText(tvWithdrawScore.getText());
        } else if (vId == R.id.tv_withdraw_commit) {
            // 确认提现
            if (accountID.isEmpty()) {
                toast("请先绑定提现账户");
                return;
            }
            // Only an empty field is refused here; no range or number check is made, and the text
            // is sent as typed.
            if (etWithdrawMoney.getText().toString().isEmpty()) {
                toast("请输入提现积分");
                return;
            }
            getApplyScoreCash();
        }
    }

    private void getWithdrawalAccount() {
        EasyHttp.post(this)
                .api(new GetWithdrawalAccountApi())
                .request(new HttpCallback<HttpData<GetWithdrawalAccountApi.Bean>>(this) {

                    @Override
                    public void onSucceed(HttpData<GetWithdrawalAccountApi.Bean> result) {
                        // Null data means no bound account: the label goes back to the bind prompt
                        // and accountID is cleared, so submission is blocked again.
                        if (result.getData() != null) {
                            // Shows the account name and number; the id is kept as a String
                            // because the apply request sends it that way.
                            tvWithdrawBindAlipy.setText(result.getData().getName() + " " + result.getData().getAcctount());
                            accountID = result.getData().getId().toString();
                        } else {
                            tvWithdrawBindAlipy.setText("绑定支付宝");
                            accountID = "";
                        }
                    }
                });
    }

    private void getWalletInfo() {
        EasyHttp.post(this)
                .api(new WalletInfoApi())
                .request(new HttpCallback<HttpData<WalletInfoApi.Bean>>(this) {
                    @Override
                    public void onSucceed(HttpData<WalletInfoApi.Bean> result) {
                        if (result != null && result.getData() != null) {
                            // This balance is what the "全部" button copies into the amount field;
                            // money and score are also saved through SpConfigUtils, as the wallet
                            // screen does.
                            tvWithdrawScore.setText(result.getData().getScore());
                            SpConfigUtils.setUserDiamond(result.getData().getMoney());
                            SpConfigUtils.setUserInte(result.getData().getScore());
                        }
                    }
                });
    }

    private void getScoreCashNumList() {
        EasyHttp.post(this)
                .api(new ScoreCashNumListApi())
                .request(new HttpCallback<HttpData<ScoreCashNumListApi.Bean>>(this) {

                    @Override
                    public void onSucceed(HttpData<ScoreCashNumListApi.Bean> result) {
                        if (result != null) {
                            // Fills the explanation text under the form from the server's
                            // description.
                            tvWithdrawExplain.setText(result.getData().getDescription());
                        }
                    }
                });
    }

    /**
     * Sends the bound account id and the typed point amount; on success it shows the server's
     * message and finishes, returning to the previous screen.
     */
    private void getApplyScoreCash() {
        EasyHttp.post(this)
                .api(new ApplyScoreCashApi()
                        .setWithdrawal_accountID(accountID)
                        .setScore_num(etWithdrawMoney.getText().toString()))
                .request(new HttpCallback<HttpData<String>>(this) {
                    @Override
                    public void onSucceed(HttpData<String> result) {
                        if (result != null) {
                            toast(result.getMessage());
                            finish();
                        }
                    }
                });
    }

    /**
     * Builds the agreement line so that 《钱包协议》 is coloured and tappable; indexOf finds where the
     * title starts, and the colour span covers exactly the bracketed title.
     */
    private SpannableStringBuilder setAgreementText() {
        String textAgreement = "点击“提现”代表同意《钱包协议》";
        SpannableStringBuilder style = new SpannableStringBuilder();
        style.append(textAgreement);

        int indexUser = textAgreement.indexOf("《钱包协议》");
        style.setSpan(new ClickableSpan() {
            @Override
            public void onClick(View widget) {
                // Each tap requests the agreement link again rather than reusing an earlier one.
                getArticles();
            }
        }, indexUser, indexUser + getString(R.string.login_agreement_user).length(), Spannable.SPAN_INCLUSIVE_EXCLUSIVE);
        style.setSpan(new ForegroundColorSpan(ContextCompat.getColor(this, R.color.color_d379fd)),
                indexUser, indexUser + "《钱包协议》".length(), Spannable.SPAN_INCLUSIVE_EXCLUSIVE);
        return style;
    }

    private void getArticles() {
        // Asks ArticlesApi with type "11" for a URL string and opens that URL in BrowserActivity.
        EasyHttp.post(this).api(new ArticlesApi().setType("11")).request(new HttpCallback<HttpData<String>>(this) {
            @Override
            public void onSucceed(HttpData<String> result) {
                BrowserActivity.start(getContext(), result.getData());
            }
        });
    }
}

/*
 * Collects a name and an account number and, after the user confirms in a dialog, saves them as
 * the withdrawal account, closing the screen on success. Both fields must be non-empty before the
 * dialog appears.
 */
package com.elvevan.blindbox.ui.activity;

import android.view.View;

import androidx.appcompat.widget.AppCompatTextView;

import com.elvevan.blindbox.R;
import com.elvevan.blindbox.app.AppActivity;
import com.elvevan.blindbox.http.api.WithdrawalAccountApi;
import com.elvevan.blindbox.http.model.HttpData;
import com.elvevan.blindbox.ui.dialog.MessageDialog;
import com.hjq.http.EasyHttp;
import com.hjq.http.listener.HttpCallback;
import com.hjq.widget.view.ClearEditText;

public class BindAlipayActivity extends AppActivity {

  private ClearEditText etBindAlipayAccount;
  private ClearEditText etBindAlipayName;
  private AppCompatTextView tvBindAlipayCommit;

  @Override
  protected int getLayoutId() {
    return R.layout.activity_bind_alipay;
  }

  @Override
  protected void initView() {
    etBindAlipayAccount = findViewById(R.id.et_bind_alipay_account);
    etBindAlipayName = findViewById(R.id.et_bind_alipay_name);
    tvBindAlipayCommit = findViewById(R.id.tv_bind_alipay_commit);
    setOnClickListener(tvBindAlipayCommit);
  }

  @Override
  protected void initData() {

  }

  @Override
  public void onClick(View view) {
    if (view == tvBindAlipayCommit) {
      // The name is checked before the account, so with both empty only the name toast shows; text
      // holding only spaces passes both checks.
      if (etBindAlipayName.getText().toString().isEmpty()) {
        toast("姓名不能为空");
        return;
      }
      if (etBindAlipayAccount.getText().toString().isEmpty()) {
        toast("账号不能为空");
        return;
      }
      // The request is sent only from the dialog's confirm listener, so dismissing the dialog
      // saves nothing.
      new MessageDialog.Builder(this)
              .setTitle("提示")
              .setMessage("确定要绑定该账户吗？")
              .setListener(dialog -> setWithdrawalAccount())
              .show();

    }
  }

  private void setWithdrawalAccount() {
    // Both fields are read when the request is built, so an edit made while the dialog is open is
    // what gets sent.
    EasyHttp.post(this)
            .api(new WithdrawalAccountApi().setType().setName(etBindAlipayName.getText().toString()).setAccount(etBindAlipayAccount.getText().toString()))
            .request(new HttpCallback<HttpData<String>>(this) {
              @Override
              public void onSucceed(HttpData<String> result) {
                // The server's message is shown and the screen closes only on success; on failure
                // the entered values remain for another try.
                toast(result.getMessage());
                finish();
              }
            });
  }
}

/*
 * Shows the account settings screen, labels the phone row according to whether a phone number is
 * stored, and opens PhoneResetActivity when that row is tapped.
 */
package com.elvevan.blindbox.ui.activity;

import android.text.TextUtils;
import android.view.View;

import com.elvevan.blindbox.R;
import com.elvevan.blindbox.app.AppActivity;
import com.elvevan.blindbox.sp.SpConfigUtils;
import com.hjq.widget.layout.SettingBar;

public class AccountSettingActivity extends AppActivity{

    private SettingBar sbBindPhone;
    private SettingBar sbBindWechat;
    @Override
    protected int getLayoutId() {
        return R.layout.activity_account_setting;
    }

    @Override
    protected void initView() {
        sbBindPhone =  findViewById(R.id.sb_bind_phone);
        sbBindWechat =  findViewById(R.id.sb_bind_wechat);
        // Only the phone row gets the click listener, so onClick never receives the WeChat row.
        setOnClickListener(sbBindPhone);
    }

    @Override
    protected void initData() {
        // TextUtils.isEmpty treats null and "" alike, and getPhone returns "" when unset, so a
        // missing number shows "绑定手机".
        if (TextUtils.isEmpty(SpConfigUtils.getPhone())){
            sbBindPhone.setLeftText("绑定手机");
        }else{
            sbBindPhone.setLeftText("修改手机");
        }
        sbBindPhone.setRightText(SpConfigUtils.getPhone());
    }
    @Override
    public void onClick(View view) {
        if (view==sbBindPhone){
            startActivity(PhoneResetActivity.class);
        }
    }
}

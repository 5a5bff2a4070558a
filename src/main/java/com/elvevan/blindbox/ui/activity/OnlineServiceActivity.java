/*
 * Customer-service screen. initData fetches service info through getCustomInfo, which fills the
 * WeChat and email rows and keeps the whole bean in data. Tapping either of those rows copies its
 * right text to the clipboard. Tapping the online row opens a chat with the service account's
 * easemob username, but only once data holds a non-empty one.
 */
package com.elvevan.blindbox.ui.activity;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;

import com.blankj.utilcode.util.ClipboardUtils;
import com.elvevan.blindbox.R;
import com.elvevan.blindbox.app.AppActivity;
import com.elvevan.blindbox.http.api.CustomInfoApi;
import com.elvevan.blindbox.http.model.HttpData;
import com.hjq.http.EasyHttp;
import com.hjq.http.listener.HttpCallback;
import com.hjq.widget.layout.SettingBar;

/**
 * 在线客服
 *
 */
public class OnlineServiceActivity extends AppActivity {
    private SettingBar service_wechat_sb;
    private SettingBar service_email_sb;
    private SettingBar service_wechat_online;
    /**
     * Null until getCustomInfo succeeds; the online-chat click checks it before use.
     */
    private CustomInfoApi.Bean data;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_online_service;
    }

    @Override
    protected void initView() {
        service_wechat_sb = findViewById(R.id.service_wechat_sb);
        service_email_sb = findViewById(R.id.service_email_sb);
        service_wechat_online = findViewById(R.id.service_wechat_online);
        setOnClickListener(R.id.service_email_sb,
                R.id.service_wechat_sb,
                R.id.service_wechat_online);
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.service_email_sb:
                // Copies the text the row shows at click time, which is the layout's text until
                // the request fills it.
                ClipboardUtils.copyText(service_email_sb.getRightText());
                toast("复制成功");
                break;
            case R.id.service_wechat_online:
                // 客服信息尚未加载时同样视为不在线
                if (data == null || data.getCustom_app() == null
                        || TextUtils.isEmpty(data.getCustom_app().getEasemob_username())) {
                    toast("客服不在线");
                    return;
                }
                // The easemob username is the chat target, and 在线客服 is passed as the chat title.
                ChatActivity.actionStart(this, data.getCustom_app().getEasemob_username(), 1, "在线客服");
                break;
            case R.id.service_wechat_sb:
                ClipboardUtils.copyText(service_wechat_sb.getRightText());
                toast("复制成功");
                break;
        }

    }

    @Override
    protected void initData() {
        getCustomInfo();
    }

    private void getCustomInfo() {
        EasyHttp.post(this).api(new CustomInfoApi())
                .request(new HttpCallback<HttpData<CustomInfoApi.Bean>>(this) {
                    @Override
                    public void onSucceed(HttpData<CustomInfoApi.Bean> result) {
                        if (result != null) {
                            // The bean is kept for the chat button, and the two rows take its
                            // WeChat id and email as the right text that the copy clicks read.
                            data = result.getData();
                            service_wechat_sb.setRightText(result.getData().getCustom_wechat());
                            service_email_sb.setRightText(result.getData().getCustom_email());
                        }
                    }
                });

    }
}

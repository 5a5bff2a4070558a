/*
 * Shows the About screen, filling tv_about_version with the app_name string, a space and the
 * installed version name read through AppUtils.
 */
package com.elvevan.blindbox.ui.activity;

import android.widget.TextView;

import com.blankj.utilcode.util.AppUtils;
import com.elvevan.blindbox.R;
import com.elvevan.blindbox.app.AppActivity;

/**
 *    desc   : 关于我们
 */
public final class AboutActivity extends AppActivity {

    @Override
    protected int getLayoutId() {
        return R.layout.activity_about;
    }

    @Override
    protected void initView() {

    }

    @Override
    protected void initData() {
        TextView versionView = findViewById(R.id.tv_about_version);
        versionView.setText(getString(R.string.app_name) + " " + AppUtils.getAppVersionName());
    }
}

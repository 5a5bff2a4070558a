/*
 * Shows the activity_soubrette_what layout, opened from SoubretteCenterActivity. Both initView and
 * initData are empty, so the screen binds nothing.
 */
package com.elvevan.blindbox.ui.activity;

import com.elvevan.blindbox.R;
import com.elvevan.blindbox.app.AppActivity;

public class SoubretteWhatActivity extends AppActivity {

    @Override
    protected int getLayoutId() {
        return R.layout.activity_soubrette_what;
    }

    @Override
    protected void initView() {

    }

    @Override
    protected void initData() {

    }
}

/*
 * Shows the activity_soubrette_invite_info layout. Both initView and initData are empty, so the
 * screen binds no views and loads no data.
 */
package com.elvevan.blindbox.ui.activity;

import com.elvevan.blindbox.R;
import com.elvevan.blindbox.app.AppActivity;

public class SoubretteInviteInfoActivity extends AppActivity {

    @Override
    protected int getLayoutId() {
        return R.layout.activity_soubrette_invite_info;
    }

    @Override
    protected void initView() {

    }

    @Override
    protected void initData() {

    }
}

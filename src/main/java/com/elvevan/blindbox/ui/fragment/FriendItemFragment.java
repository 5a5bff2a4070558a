/*
 * Offers three notice rows, each opening SystemNoticeActivity with a "system_type" extra: the
 * system row passes "0", and the wallet and dynamic rows both pass "1".
 */
package com.elvevan.blindbox.ui.fragment;

import android.content.Intent;
import android.view.View;

import com.elvevan.blindbox.R;
import com.elvevan.blindbox.app.AppFragment;
import com.elvevan.blindbox.ui.activity.SystemNoticeActivity;

public class FriendItemFragment extends AppFragment {
    @Override
    protected int getLayoutId() {
        return R.layout.fragment_friend_item;
    }

    @Override
    protected void initView() {
        // All three rows route their clicks to onClick below, which picks the extra by the clicked
        // view's id.
        setOnClickListener(R.id.notice_sys_ll,R.id.notice_wallet_ll,R.id.notice_dyn_ll);
    }

    @Override
    protected void initData() {

    }

    @Override
    public void onClick(View v) {
        switch (v.getId()){
            case R.id.notice_dyn_ll:
                startActivity(new Intent(getActivity(), SystemNoticeActivity.class).putExtra("system_type","1"));
                break;
            case R.id.notice_wallet_ll:
                startActivity(new Intent(getActivity(), SystemNoticeActivity.class).putExtra("system_type","1"));
                break;
            case R.id.notice_sys_ll:
                startActivity(new Intent(getActivity(), SystemNoticeActivity.class).putExtra("system_type","0"));
                break;
        }
    }
}

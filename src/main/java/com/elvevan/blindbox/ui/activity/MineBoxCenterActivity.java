/*
 * Shows a screen titled 我的星球 that holds one MineBoxFragment in its fragment container, and opens
 * OpenBoxRulerActivity when the title bar's right action is clicked. The views are looked up in
 * initData, not initView, and the fragment is attached after the title is set.
 */
package com.elvevan.blindbox.ui.activity;

import android.view.View;

import androidx.fragment.app.FragmentContainerView;

import com.elvevan.blindbox.R;
import com.elvevan.blindbox.app.AppActivity;
import com.elvevan.blindbox.ui.fragment.MineBoxFragment;
import com.hjq.bar.TitleBar;

public class MineBoxCenterActivity extends AppActivity {
    private FragmentContainerView fl_fragment;
    private MineBoxFragment mineBoxFragment;
    private TitleBar common_layout;

    @Override
    protected int getLayoutId() {
        return R.layout.activity_mine_box_center;
    }

    @Override
    protected void initView() {

    }
    private void initChatFragment() {
        mineBoxFragment=MineBoxFragment.newInstance();
        // replace swaps out any fragment already in the container if this runs again, and the tag
        // "minebox" names the fragment in the manager.
        getSupportFragmentManager().beginTransaction().replace(R.id.fl_fragment,mineBoxFragment,"minebox").commit() ;

    }
    @Override
    protected void initData() {
        fl_fragment=findViewById(R.id.fl_fragment);
        common_layout=findViewById(R.id.common_layout);
        common_layout.setTitle("我的星球");
        initChatFragment();

    }

    @Override
    public void onRightClick(View view) {
        startActivity(OpenBoxRulerActivity.class);
    }
}

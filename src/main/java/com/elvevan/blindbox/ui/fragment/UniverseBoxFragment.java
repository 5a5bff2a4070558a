/*
 * Shows the user's own box. Each resume chooses between a placeholder that opens MakeBoxActivity
 * and the box layout, based on SpConfigUtils.getCommitBox(), and then refetches the user's info.
 * The box image spins continuously from initData onward. Tapping it opens MineInfoBoxDialog with
 * the most recently fetched UserInfoBean, and a counter shows that bean's open_my value.
 */
package com.elvevan.blindbox.ui.fragment;

import android.view.View;
import android.view.animation.LinearInterpolator;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.appcompat.widget.AppCompatImageView;

import com.elvevan.blindbox.R;
import com.elvevan.blindbox.animation.CustomRotateAnim;
import com.elvevan.blindbox.app.AppActivity;
import com.elvevan.blindbox.app.AppFragment;
import com.elvevan.blindbox.http.api.UserInfoApi;
import com.elvevan.blindbox.http.model.HttpData;
import com.elvevan.blindbox.sp.SpConfigUtils;
import com.elvevan.blindbox.ui.activity.EditUserInfoActivity;
import com.elvevan.blindbox.ui.activity.MakeBoxActivity;
import com.elvevan.blindbox.ui.bean.UserInfoBean;
import com.elvevan.blindbox.ui.dialog.MineInfoBoxDialog;
import com.hjq.http.EasyHttp;
import com.hjq.http.listener.HttpCallback;

public class UniverseBoxFragment extends AppFragment<AppActivity> {

    private AppCompatImageView iv_blind_box;
    private ImageView uniberse_box_not_iv;
    private RelativeLayout uniberse_box_rl;
    private TextView mine_box_make_box;
    private TextView tvMineBoxMakeNumber;
    /**
     * Null until the first getUserInfo call succeeds, so tapping the box earlier passes null to
     * the dialog.
     */
    private UserInfoBean userInfoBean;

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_uniberse;
    }

    @Override
    protected void initView() {
        uniberse_box_not_iv = findViewById(R.id.uniberse_box_not_iv);
        uniberse_box_rl = findViewById(R.id.uniberse_box_rl);
        iv_blind_box = findViewById(R.id.iv_blind_box);
        mine_box_make_box = findViewById(R.id.mine_box_make_box);
        mine_box_make_box.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                startActivity(EditUserInfoActivity.class);
            }
        });
        uniberse_box_not_iv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                startActivity(MakeBoxActivity.class);
            }
        });
        iv_blind_box.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The dialog receives the bean as it stands at the moment of the tap, not a fresh
                // fetch.
                MineInfoBoxDialog mineInfoBoxDialog = new MineInfoBoxDialog(getActivity(), R.style.home_vip_dialog, userInfoBean);
                mineInfoBoxDialog.show();
            }
        });
        tvMineBoxMakeNumber = findViewById(R.id.tv_mine_box_make_number);
    }

    @Override
    protected void initData() {
        showAnimation();
    }

    @Override
    public void onResume() {
        super.onResume();
        // The flag is read on every resume, so returning from MakeBoxActivity switches the view
        // without recreating the fragment.
        if (SpConfigUtils.getCommitBox()) {
            uniberse_box_not_iv.setVisibility(View.GONE);
            uniberse_box_rl.setVisibility(View.VISIBLE);
        } else {
            uniberse_box_not_iv.setVisibility(View.VISIBLE);
            uniberse_box_rl.setVisibility(View.GONE);
        }
        // User info is requested again on every resume so the counter reflects changes made
        // elsewhere.
        getUserInfo();

    }

    private void getUserInfo() {
        EasyHttp.post(this).api(new UserInfoApi().setUser_id("" + SpConfigUtils.getUserId())).request(new HttpCallback<HttpData<UserInfoBean>>(this) {
            @Override
            public void onSucceed(HttpData<UserInfoBean> result) {
                // A missing response or missing data leaves the previous bean and counter
                // untouched.
                if (result != null) {
                    if (result.getData() != null) {
                        userInfoBean = result.getData();
                        tvMineBoxMakeNumber.setText("" + userInfoBean.getOpen_my());
                    }
                }
            }
        });
    }

    private void showAnimation() {
        //初始化动画
        CustomRotateAnim customRotateAnim = CustomRotateAnim.getCustomRotateAnim();
        // One turn every 3000 ms; a repeat count of -1 repeats indefinitely, and the linear
        // interpolator keeps the speed constant.
        customRotateAnim.setDuration(3000);
        customRotateAnim.setRepeatCount(-1);
        customRotateAnim.setInterpolator(new LinearInterpolator());
        iv_blind_box.startAnimation(customRotateAnim);
    }
}

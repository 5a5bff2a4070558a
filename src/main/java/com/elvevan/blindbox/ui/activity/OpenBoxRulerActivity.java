/*
 * Guide screen for opening a box. initData fetches user info once to label two buttons from
 * is_makeblind and is_verify_video and to keep the bean for the info dialog. The go button fetches
 * it again and then sends the user to box creation, photo selection or the issue dialog. The two
 * buttons branch on their own current label, so the labels the requests set decide what a tap
 * does. The back key and the title's left button show the same leave dialog.
 */
package com.elvevan.blindbox.ui.activity;

import android.content.Intent;
import android.graphics.Paint;
import android.os.Bundle;
import android.view.View;

import androidx.appcompat.widget.AppCompatTextView;

import com.elvevan.blindbox.R;
import com.elvevan.blindbox.app.AppActivity;
import com.elvevan.blindbox.http.api.UserInfoApi;
import com.elvevan.blindbox.http.model.HttpData;
import com.elvevan.blindbox.sp.SpConfigUtils;
import com.elvevan.blindbox.ui.bean.UserInfoBean;
import com.elvevan.blindbox.ui.dialog.IssueDialog;
import com.elvevan.blindbox.ui.dialog.LeaveDialog;
import com.elvevan.blindbox.ui.dialog.MineInfoBoxDialog;
import com.hjq.base.BaseDialog;
import com.hjq.http.EasyHttp;
import com.hjq.http.listener.HttpCallback;
import com.hjq.shape.view.ShapeButton;

/**
 * 开箱指南
 *
 */
public class OpenBoxRulerActivity extends AppActivity {

    private ShapeButton tvOpenBoxRulerOne;
    private ShapeButton tvOpenBoxRulerTwo;
    private AppCompatTextView tvOpenBoxRulerLook;
    private UserInfoBean userInfoBean;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Views are looked up and click listeners set right after super.onCreate.
        initView();
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_open_box_ruler;
    }

    @Override
    protected void initView() {
        tvOpenBoxRulerOne = findViewById(R.id.tv_open_box_ruler_one);
        tvOpenBoxRulerTwo = findViewById(R.id.tv_open_box_ruler_two);
        tvOpenBoxRulerLook = findViewById(R.id.tv_open_box_ruler_look);
        // Underline is added to the existing paint flags, so any flags set before this
        // are kept.
        tvOpenBoxRulerLook.getPaint().setFlags(tvOpenBoxRulerLook.getPaint().getFlags() | Paint.UNDERLINE_TEXT_FLAG);
        // R.id.go has no field; onClick handles it by id alone.
        setOnClickListener(R.id.go, R.id.tv_open_box_ruler_one, R.id.tv_open_box_ruler_two, R.id.tv_open_box_ruler_look);
    }

    @Override
    public void onLeftClick(View view) {
        // Confirm checks the stored is-ver flag: "1" opens IssueDialog and any other value opens
        // the verification instructions. The dis callback finishes the activity.
        new LeaveDialog.Builder(getContext())
                .setListener(new LeaveDialog.OnListener() {

                    @Override
                    public void onConfirm(BaseDialog dialog) {
                        if (SpConfigUtils.getIsVer().equals("1")) {
                            new IssueDialog.Builder(getContext()).show();
                        } else {
                            startActivity(CertificationInstructionsActivity.class);
                        }
                    }

                    @Override
                    public void dis(BaseDialog dialog) {
                        finish();

                    }
                })
                .show();
    }

    @Override
    public void onBackPressed() {
        // Same dialog as onLeftClick; super.onBackPressed is not called, so back closes the screen
        // only through the dialog's dis callback.
        new LeaveDialog.Builder(getContext())
                .setListener(new LeaveDialog.OnListener() {

                    @Override
                    public void onConfirm(BaseDialog dialog) {
                        if (SpConfigUtils.getIsVer().equals("1")) {
                            new IssueDialog.Builder(getContext()).show();
                        } else {
                            startActivity(CertificationInstructionsActivity.class);
                        }
                    }

                    @Override
                    public void dis(BaseDialog dialog) {
                        finish();

                    }
                })
                .show();
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.go:
                getUserInfo();
                break;
            case R.id.tv_open_box_ruler_one:
                // This label is set whenever is_makeblind is not 1, so the tap opens profile
                // editing. Any other label shows MineInfoBoxDialog with userInfoBean, which stays
                // null until getUserInfoData succeeds.
                if (tvOpenBoxRulerOne.getText().equals("花3秒完善资料")) {
                    EditUserInfoActivity.start(getContext());
                } else {
                    MineInfoBoxDialog mineInfoBoxDialog = new MineInfoBoxDialog(getActivity(), R.style.home_vip_dialog, userInfoBean);
                    mineInfoBoxDialog.show();
                }

                break;
            case R.id.tv_open_box_ruler_two:
                // 立即真颜认证 is set whenever is_verify_video is not 1, so that label leads to
                // verification instructions; any other label opens the issue dialog.
                if (tvOpenBoxRulerTwo.getText().equals("立即真颜认证")) {
                    startActivity(CertificationInstructionsActivity.class);
                } else {
                    new IssueDialog.Builder(getContext()).show();
                }
                break;
            case R.id.tv_open_box_ruler_look:
                startActivity(MineBoxCenterActivity.class);
                break;
        }
    }

    /**
     * Fetches user info fresh on each go tap and acts on those flags without storing the bean in
     * userInfoBean. If is_makeblind is 1 and video is not verified, it goes to photo selection; if
     * both are 1, it opens the issue dialog; otherwise it resets both labels and opens
     * MakeBoxActivity.
     */
    private void getUserInfo() {
        EasyHttp.post(this).api(new UserInfoApi().setUser_id(SpConfigUtils.getUserId() + "")).request(new HttpCallback<HttpData<UserInfoBean>>(this) {

            @Override
            public void onSucceed(HttpData<UserInfoBean> result) {
                if (result == null || result.getData() == null)
                    return;
                UserInfoBean d = result.getData();
                if (d.getIs_makeblind() == 1) {
                    // The label becomes 创建成功 here but 查看宇宙星球 in getUserInfoData; either way it is
                    // not 花3秒完善资料, so a later tap opens the info dialog.
                    tvOpenBoxRulerOne.setText("创建成功");
                    tvOpenBoxRulerTwo.setText(d.getIs_verify_video() == 1 ? "发布星球星球" : "立即真颜认证");
                    // The committed-box flag is set on this path and in getUserInfoData whenever
                    // is_makeblind is 1; neither path clears it.
                    SpConfigUtils.setCommitBox(true);
                    if (d.getIs_verify_video() != 1) {
                        SelectPhotoActivity.start(getContext(), false);
                    } else {
                        new IssueDialog.Builder(getContext()).show();
                    }
                } else {
                    tvOpenBoxRulerOne.setText("花3秒完善资料");
                    tvOpenBoxRulerTwo.setText("立即真颜认证");
                    startActivity(new Intent(getActivity(), MakeBoxActivity.class));
                }
            }
        });
    }


    @Override
    protected void initData() {
        getUserInfoData();
    }

    private void getUserInfoData() {
        EasyHttp.post(this)
                .api(new UserInfoApi().setUser_id(SpConfigUtils.getUserId() + ""))
                .request(new HttpCallback<HttpData<UserInfoBean>>(this) {

                    @Override
                    public void onSucceed(HttpData<UserInfoBean> result) {
                        if (result == null || result.getData() == null)
                            return;
                        UserInfoBean d = result.getData();
                        // The bean is stored before the label branches, so the info dialog gets
                        // the data from this request.
                        userInfoBean = d;
                        if (d.getIs_makeblind() == 1) {
                            tvOpenBoxRulerOne.setText("查看宇宙星球");
                            SpConfigUtils.setCommitBox(true);
                        } else {
                            tvOpenBoxRulerOne.setText("花3秒完善资料");
                        }
                        // The second label is set on its own flag whatever is_makeblind is, so
                        // both labels can change in one response.
                        if (d.getIs_verify_video() == 1) {
                            tvOpenBoxRulerTwo.setText("发布星球星球");
                        } else {
                            tvOpenBoxRulerTwo.setText("立即真颜认证");
                        }
                    }
                });
    }
}

/*
 * Shows a user's level on one of two tracks, chosen by the "type" argument: the value "wealth"
 * selects the wealth track and any other value selects the charm track. getInstance puts the type
 * into the arguments. initView reads it back and sets up an empty list adapter, and initData then
 * posts a LevelApi request for that type. On success the callback fills the adapter with the level
 * table. It then uses the user's level record to set the heading, the remaining-energy line, the
 * avatar, the current and next level badges, and the progress bar.
 */
package com.elvevan.blindbox.ui.fragment;

import android.os.Bundle;
import android.widget.ProgressBar;

import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.elvevan.blindbox.R;
import com.elvevan.blindbox.app.AppFragment;
import com.elvevan.blindbox.http.api.LevelApi;
import com.elvevan.blindbox.http.glide.GlideApp;
import com.elvevan.blindbox.http.model.HttpData;
import com.elvevan.blindbox.other.ConstantUtils;
import com.elvevan.blindbox.ui.activity.MineLevelActivity;
import com.elvevan.blindbox.ui.adapter.LevelInfoAdapter;
import com.elvevan.blindbox.ui.bean.LevelInfoBean;
import com.hjq.http.EasyHttp;
import com.hjq.http.listener.HttpCallback;

import java.util.ArrayList;
import java.util.List;

public class LevelFragment extends AppFragment<MineLevelActivity> {

    private RecyclerView rv_my_grade_list;
    private LevelInfoAdapter levelInfoAdapter;
    private List<LevelInfoBean.LevelinfoBean> mList;
    private AppCompatTextView tv_my_grade_title;
    private AppCompatTextView tv_my_grade_content;
    private String type;
    /**
     * Overwritten by every getInstance call, so it holds only the most recently created fragment.
     */
    private static LevelFragment instance;
    private AppCompatImageView iv_me_grade_this_img;
    private AppCompatImageView iv_me_grade_next_img;
    private AppCompatImageView iv_me_grade_img;
    private ProgressBar pb_update_progress;

    /**
     * Stores the given type under the "type" argument key, which initView later reads, so both
     * places must use the same key.
     */
    public static LevelFragment getInstance(String type) {
        instance = new LevelFragment();
        Bundle bundle = new Bundle();
        bundle.putString("type", type);
        instance.setArguments(bundle);
        return instance;
    }


    @Override
    protected int getLayoutId() {
        return R.layout.fragment_level;
    }

    @Override
    protected void initView() {
        // Precondition: the fragment is created through getInstance, so that the arguments bundle
        // exists and carries the type.
        type = getArguments().getString("type");
        mList = new ArrayList<>();
        rv_my_grade_list = findViewById(R.id.rv_my_grade_list);
        tv_my_grade_title = findViewById(R.id.tv_my_grade_title);
        tv_my_grade_content = findViewById(R.id.tv_my_grade_content);
        iv_me_grade_this_img = findViewById(R.id.iv_me_grade_this_img);
        iv_me_grade_next_img = findViewById(R.id.iv_me_grade_next_img);
        iv_me_grade_img = findViewById(R.id.iv_me_grade_img);
        pb_update_progress = findViewById(R.id.pb_update_progress);

        rv_my_grade_list.setLayoutManager(new LinearLayoutManager(getActivity()));
        // The adapter shares mList and also receives the type, so rows can be drawn for the
        // selected track; the list stays empty until the request returns.
        levelInfoAdapter = new LevelInfoAdapter(R.layout.item_my_grade, mList, type);
        levelInfoAdapter.openLoadAnimation();
        rv_my_grade_list.setAdapter(levelInfoAdapter);
    }

    @Override
    protected void initData() {
        getLevel();
    }

    private void getLevel() {

        EasyHttp.post(this)
                .api(new LevelApi().setType(type))
                .request(new HttpCallback<HttpData<LevelInfoBean>>(this) {


                    @Override
                    public void onSucceed(HttpData<LevelInfoBean> data) {
                        // When the response carries no data, nothing on screen changes and the
                        // empty list stays.
                        if (data.getData() != null) {
                            levelInfoAdapter.setNewData(data.getData().getLevelinfo());
                            // Exact string comparison: only "wealth" picks this branch, and every
                            // other type falls to the charm branch.
                            if (type.equals("wealth")) {
                                tv_my_grade_title.setText("财富等级对应消耗表");
                                // Takes the level table entry at the index equal to the user's
                                // level and appends the remaining energy, max_needexp minus the
                                // parsed experience. For example, level 3 with max 1000 and
                                // experience "250" gives entry 3's name followed by 750.0, because
                                // the double is concatenated as it is.
                                String config = data.getData().getLevelinfo().get(data.getData().getUserlevel().getLevel()).getName()+"级，还需要能量"+(data.getData().getUserlevel().getMax_needexp()-Double.parseDouble(data.getData().getUserlevel().getWealth_exp()));
                                tv_my_grade_content.setText("距财富"+config);
                                GlideApp.with(getActivity()).load(data.getData().getUserlevel().getImages()).circleCrop().into(iv_me_grade_img);
                                iv_me_grade_this_img.setImageResource(ConstantUtils.getWealth(data.getData().getUserlevel().getLevel() + ""));
                                // The next badge uses level plus one, so level 3 shows badges for
                                // 3 and 4.
                                iv_me_grade_next_img.setImageResource(ConstantUtils.getWealth((data.getData().getUserlevel().getLevel() + 1) + ""));
                                // Percent toward the next level, truncated by the int cast:
                                // experience "250" of 1000 gives 25, and "333" of 1000 gives 33.
                                int progress = (int) (Double.parseDouble(data.getData().getUserlevel().getWealth_exp())/data.getData().getUserlevel().getMax_needexp()*100);
                                pb_update_progress.setProgress(progress);

                            } else {
                                tv_my_grade_title.setText("魅力等级对应消耗表");
                                // Same text as the wealth branch, but with charm experience as the
                                // amount already gained.
                                String config = data.getData().getLevelinfo().get(data.getData().getUserlevel().getLevel()).getName()+"级，还需要能量"+(data.getData().getUserlevel().getMax_needexp()-Double.parseDouble(data.getData().getUserlevel().getCharm_exp()));
                                tv_my_grade_content.setText("距魅力"+config);
                                GlideApp.with(getActivity()).load(data.getData().getUserlevel().getImages()).circleCrop().into(iv_me_grade_img);
                                iv_me_grade_this_img.setImageResource(ConstantUtils.getCharm(data.getData().getUserlevel().getLevel() + ""));
                                iv_me_grade_next_img.setImageResource(ConstantUtils.getCharm((data.getData().getUserlevel().getLevel() + 1) + ""));
                                int progress = (int) (Double.parseDouble(data.getData().getUserlevel().getCharm_exp())/data.getData().getUserlevel().getMax_needexp()*100);
                                pb_update_progress.setProgress(progress);
                            }
                        }
                    }
                });
    }


}

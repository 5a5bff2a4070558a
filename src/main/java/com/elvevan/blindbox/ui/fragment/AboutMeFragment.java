/*
 * Shows a profile's details on the PersonalCenterActivity tab: city, name, work, height, weight,
 * two tag lists and a photo strip, with an optional lock overlay over the album. initView binds
 * the views, gives both tag lists a wrapping flex layout and sets up the photo adapter. initData
 * reads the host activity's mUserinfo, fills the text, starts the photo request and decides
 * whether the lock overlay shows. The photo callback fills mPhotos and passes at most three items
 * to the adapter. A tap on the overlay opens an unlock dialog, then a confirmation dialog, then
 * payPhoto, which hides the overlay on success.
 */
package com.elvevan.blindbox.ui.fragment;

import android.os.Bundle;
import android.view.View;
import android.widget.LinearLayout;

import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.recyclerview.widget.RecyclerView;

import com.elvevan.blindbox.R;
import com.elvevan.blindbox.aop.Log;
import com.elvevan.blindbox.aop.SingleClick;
import com.elvevan.blindbox.app.AppFragment;
import com.elvevan.blindbox.http.api.UserInfoApi;
import com.elvevan.blindbox.http.api.UserPhotoPayApi;
import com.elvevan.blindbox.http.api.UserPhotoSettingApi;
import com.elvevan.blindbox.http.api.UserVideoImgGetApi;
import com.elvevan.blindbox.http.glide.GlideApp;
import com.elvevan.blindbox.http.model.HttpData;
import com.elvevan.blindbox.other.ConstantUtils;
import com.elvevan.blindbox.ui.activity.ImagePreviewActivity;
import com.elvevan.blindbox.ui.activity.PersonalCenterActivity;
import com.elvevan.blindbox.ui.activity.PictureActivity;
import com.elvevan.blindbox.ui.activity.VipCenterActivity;
import com.elvevan.blindbox.ui.adapter.LabelListAdapter;
import com.elvevan.blindbox.ui.adapter.UserPhontAdapter;
import com.elvevan.blindbox.ui.dialog.MessageDialog;
import com.elvevan.blindbox.ui.dialog.UnlockPhotoDialog;
import com.google.android.flexbox.AlignItems;
import com.google.android.flexbox.FlexDirection;
import com.google.android.flexbox.FlexWrap;
import com.google.android.flexbox.FlexboxLayoutManager;
import com.google.android.flexbox.JustifyContent;
import com.hjq.base.BaseDialog;
import com.hjq.http.EasyHttp;
import com.hjq.http.listener.HttpCallback;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/**
 * Reads the host activity's mUserid and mUserinfo fields in initData, in the click handlers and
 * when building both requests.
 */
public class AboutMeFragment extends AppFragment<PersonalCenterActivity> {

    /**
     * These find the same view ids as meLabelRv and herLabelRv; only these two get layout managers
     * and adapters.
     */
    private RecyclerView my_label_rv, her_label_rv;
    private AppCompatTextView tv_user_center_real_name, tv_user_center_height, tv_user_center_weight, tv_user_center_work
            , tv_user_center_resident_city
            , tv_user_center_wechat, tv_user_center_wechat_code  ;

    private RecyclerView meLabelRv;

    private RecyclerView herLabelRv;

    /**
     * Stays "0" unless initData reaches the locked-album branch; onClick passes it to the unlock
     * dialog.
     */
    private String photoPrice="0";
    private LabelListAdapter labelListAdapter;
    private RecyclerView rl_user_info_photo;
    private UserPhontAdapter mUserPhontAdapter;

    /**
     * Null until a non-empty photo list arrives; holds every URL, not just the three shown, so
     * previews can page through all photos.
     */
    private List<String> mPhotos;//寄存照片链接
    private LinearLayout ll_user_center_photo;//照片上锁父布局
    private AppCompatTextView tv_user_info_lock_price;//照片解锁价格
    private AppCompatTextView tv_user_info_photo_num;//照片数量

    private AppCompatImageView iv_user_info_vip_lock;//照片锁图标

    private LinearLayout ll_user_center_photo_empty;//照片暂无


    @Log
    public static AboutMeFragment newInstance(String type) {
        // The type is stored under the key "Type" in the arguments bundle, which Android keeps
        // when it recreates the fragment.
        AboutMeFragment fragment = new AboutMeFragment();
        Bundle bundle = new Bundle();
        bundle.putString("Type", type);
        fragment.setArguments(bundle);
        return fragment;
    }


    @Override
    protected int getLayoutId() {
        return R.layout.fragment_about_me;
    }

    @Override
    protected void initView() {
        my_label_rv = findViewById(R.id.me_label_rv);
        her_label_rv = findViewById(R.id.her_label_rv);

        //设置布局管理器
        FlexboxLayoutManager my_label_rv_manager = new FlexboxLayoutManager(getActivity());
        //设置为横向排列（默认的）
        my_label_rv_manager.setFlexDirection(FlexDirection.ROW);
        //可以设置为换行
        my_label_rv_manager.setFlexWrap(FlexWrap.WRAP);
        //设置item间隔样式
        my_label_rv_manager.setAlignItems(AlignItems.STRETCH);
        my_label_rv_manager.setJustifyContent(JustifyContent.FLEX_START);
        // Row direction with wrap and FLEX_START lets tags of different widths flow left to right
        // and onto new lines.
        my_label_rv.setLayoutManager(my_label_rv_manager);

        //设置布局管理器
        FlexboxLayoutManager her_label_rv_manager = new FlexboxLayoutManager(getActivity());
        //设置为横向排列（默认的）
        her_label_rv_manager.setFlexDirection(FlexDirection.ROW);
        //可以设置为换行
        her_label_rv_manager.setFlexWrap(FlexWrap.WRAP);
        //设置item间隔样式
        her_label_rv_manager.setAlignItems(AlignItems.STRETCH);
        her_label_rv_manager.setJustifyContent(JustifyContent.FLEX_START);
        her_label_rv.setLayoutManager(her_label_rv_manager);

        rl_user_info_photo=findViewById(R.id.rl_user_info_photo);
        iv_user_info_vip_lock=findViewById(R.id.iv_user_info_vip_lock);//照片锁
        meLabelRv = findViewById(R.id.me_label_rv);
        herLabelRv = findViewById(R.id.her_label_rv);

        // One adapter instance lives for the fragment's lifetime; getUserPhoto only replaces its
        // data and type.
        mUserPhontAdapter = new UserPhontAdapter(getContext(), true);
        // Adapter positions are 0 to 2 and match the first three entries of mPhotos, so the tapped
        // index opens the same photo in the preview.
        mUserPhontAdapter.setOnItemClickListener((recyclerView, itemView, position) -> {

            if (ConstantUtils.isMyself(String.valueOf(getAttachActivity().mUserid))) {
                startActivity(PictureActivity.class);
            } else {
                ImagePreviewActivity.start(getContext(), mPhotos,position);
            }

        });
        rl_user_info_photo.setAdapter(mUserPhontAdapter);

        // Listeners are attached by view id, so the fields assigned below are not needed here.
        setOnClickListener(R.id.ll_user_center_photo,R.id.iv_user_info_vip_lock);

        ll_user_center_photo=findViewById(R.id.ll_user_center_photo);

        tv_user_center_real_name = findViewById(R.id.tv_user_center_real_name);

        tv_user_center_height = findViewById(R.id.tv_user_center_height);

        tv_user_center_weight = findViewById(R.id.tv_user_center_weight);

        tv_user_center_work = findViewById(R.id.tv_user_center_work);

        tv_user_center_resident_city = findViewById(R.id.tv_user_center_resident_city);

        tv_user_center_wechat = findViewById(R.id.tv_user_center_wechat);

        tv_user_center_wechat_code = findViewById(R.id.tv_user_center_wechat_code);

        ll_user_center_photo_empty=findViewById(R.id.ll_user_center_photo_empty);

        tv_user_info_lock_price=findViewById(R.id.tv_user_info_lock_price);

        tv_user_info_photo_num=findViewById(R.id.tv_user_info_photo_num);
    }

    @Override
    protected void initData() {


        // Null when the activity has no profile loaded; each block below checks for that before
        // reading fields.
        UserInfoApi.Bean userinfo = getAttachActivity().mUserinfo;
        if (userinfo == null) {
            tv_user_center_resident_city.setText("未知");
        } else {
            // City falls back from resident city to position city to "未知". For example, a null
            // resident city and a position city of "X" shows "X".
            if (userinfo.getResident_city() != null) {
                tv_user_center_resident_city.setText(userinfo.getResident_city());
            } else if (userinfo.getPosition_city() != null) {
                tv_user_center_resident_city.setText(userinfo.getPosition_city());
            } else {
                tv_user_center_resident_city.setText("未知");
            }
        }


        // A null field leaves that view with the text the layout gave it.
        if (userinfo != null) {
            if (userinfo.getTruename() != null) {
                tv_user_center_real_name.setText(userinfo.getTruename());
            }

            if (userinfo.getWork() != null) {
                tv_user_center_work.setText(userinfo.getWork());
            }

            if (userinfo.getHeight() != null) {
                tv_user_center_height.setText(userinfo.getHeight());
            }

            if (userinfo.getWeight() != null) {
                tv_user_center_weight.setText(userinfo.getWeight());
            }

        }

        //设置个人评价标签
        if (userinfo != null && userinfo.getMy_tag() != null) {
            // Splitting on commas turns "a,b,c" into three labels and drops trailing empties, so
            // "a,b," gives two. An empty tag string still gives one empty label.
            LabelListAdapter adapter1 = new LabelListAdapter(R.layout.item_center_label,
                    Arrays.asList(userinfo.getMy_tag().split(",")));
            my_label_rv.setAdapter(adapter1);
        }
        //设置个人梦想标签
        if (userinfo != null && userinfo.getDream_tag() != null) {
            LabelListAdapter adapter2 = new LabelListAdapter(R.layout.item_center_label,
                    Arrays.asList(userinfo.getDream_tag().split(",")));
            her_label_rv.setAdapter(adapter2);
        }

        // The response arrives asynchronously, and its callback reads the overlay visibility that
        // the code below sets.
        getUserPhoto();

        // The overlay shows in only one case: the profile is not the viewer's, vip_level is 0,
        // photo_lock is 1 and is_unlock_photo is not 1. Every other combination, including a null
        // profile, hides it.
        if (userinfo == null || ConstantUtils.isMyself(String.valueOf(userinfo.getId()))){
            ll_user_center_photo.setVisibility(View.GONE);
        }else {
            if (userinfo.getVip_level()!=0){
                ll_user_center_photo.setVisibility(View.GONE);

            }else {
                if (userinfo.getPhoto_lock()!=1){
                    ll_user_center_photo.setVisibility(View.GONE);
                }else {
                    if (userinfo.getIs_unlock_photo()==1){
                        ll_user_center_photo.setVisibility(View.GONE);
                    }else {
                        ll_user_center_photo.setVisibility(View.VISIBLE);
                        // If the price is "30", the label reads "30钻石即刻解锁相册", and onClick sends
                        // the same value to the dialog.
                        photoPrice=userinfo.getPhoto_price();
                        tv_user_info_lock_price.setText(photoPrice+"钻石即刻解锁相册");
                        //加载图片
                        GlideApp.with(getContext())
                                .load(R.drawable.user_info_vip_lock_ic)
                                .into(iv_user_info_vip_lock);
                    }
                }

            }
        }


    }


    @SingleClick
    @Override
    public void onClick(View view) {
        int id = view.getId();
        // The lock icon and the overlay open the same unlock dialog.
        if (id == R.id.iv_user_info_vip_lock || id == R.id.ll_user_center_photo) {
            new UnlockPhotoDialog.Builder(getContext())
                    .setPrice(photoPrice)
                    .setAvatar(getAttachActivity().mUserinfo.getAvatar())
                    .setListener(new UnlockPhotoDialog.OnListener() {
                        @Override
                        public void onLock(BaseDialog dialog) {
                            // The first dialog closes before the confirmation opens, and payPhoto
                            // runs only when the confirmation's listener fires.
                            dialog.dismiss();
                            //创建钻石支付消息
                            new MessageDialog.Builder(getContext())
                                    .setMessage("你确定要解锁该相册吗？")
                                    .setListener(dialog1 -> {
                                        payPhoto();
                                    })
                                    .show();
                        }

                        @Override
                        public void onOpenVip(BaseDialog dialog) {
                            // Opens the VIP center and then closes the unlock dialog.
                            startActivity(VipCenterActivity.class);
                            dialog.dismiss();
                        }
                    }).show();
        }
    }


    //解锁照片
    final void payPhoto() {
        // Sends the viewed profile's user id as buy_user_id; the response is parsed as
        // UserPhotoSettingApi.Bean.
        EasyHttp.post(this)
                .api(new UserPhotoPayApi().setBuy_user_id(String.valueOf(getAttachActivity().mUserid)))
                .request(new HttpCallback<HttpData<UserPhotoSettingApi.Bean>>(this) {

                    @Override
                    public void onSucceed(HttpData<UserPhotoSettingApi.Bean> result) {

                        // Shows the server message and hides the overlay. The photo list is not
                        // fetched again, so the strip keeps its current items.
                        toast(result.getMessage());
                        ll_user_center_photo.setVisibility(View.GONE);

                    }
                });
    }

    /**
     * 获取用户照片
     */
    private void getUserPhoto() {
        // Asks for the viewed profile's uploaded files, passing the user id as a string built by
        // concatenation.
        EasyHttp.post(this)
                .api(new UserVideoImgGetApi().setBe_user_id(""+getAttachActivity().mUserid)
                        .setFile_type()
                        .setSecurity()
                        .setList_rows()
                        .setPage()
                )
                .request(new HttpCallback<HttpData<UserVideoImgGetApi.Bean>>(this) {
                    @Override
                    public void onSucceed(HttpData<UserVideoImgGetApi.Bean> result) {
                        if (result!=null){
                            // An empty list shows the placeholder and hides both the strip and the
                            // overlay, even if initData made the overlay visible.
                            if (result.getData().getData().isEmpty()){
                                ll_user_center_photo_empty.setVisibility(View.VISIBLE);
                                rl_user_info_photo.setVisibility(View.GONE);
                                ll_user_center_photo.setVisibility(View.GONE);
                            }else {
                                ll_user_center_photo_empty.setVisibility(View.GONE);
                                rl_user_info_photo.setVisibility(View.VISIBLE);
                                //重新设置图片数据
                                mUserPhontAdapter.setType(result.getData().getData().size());
                                // The count line is only filled while the overlay is visible, for
                                // example "内含本人照片5张".
                                if (ll_user_center_photo.getVisibility()==View.VISIBLE){
                                    tv_user_info_photo_num.setText("内含本人照片"+result.getData().getData().size()+"张");
                                }
                                mPhotos=new ArrayList<>();
                                for (int i = 0; i < result.getData().getData().size(); i++) {
                                    mPhotos.add(result.getData().getData().get(i).getFile_path_image());
                                }
                                // 最多展示前三张
                                List<UserVideoImgGetApi.Bean.PhotoData> mData;
                                // For 5 photos, subList(0,3) is a view of indexes 0 to 2. With 3
                                // or fewer photos the whole list is used.
                                if (result.getData().getData().size()>3){
                                    mData=result.getData().getData().subList(0,3);
                                }else {
                                    mData=result.getData().getData();
                                }
                                mUserPhontAdapter.setData(mData);
                            }
                        }
                    }
                });
    }
}

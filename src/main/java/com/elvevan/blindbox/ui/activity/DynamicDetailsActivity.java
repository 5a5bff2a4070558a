/*
 * Shows one post, chosen by the id in the launching intent: its author, text, time, place, images,
 * like count and latest comments. From here the user can like the post, comment on it, open a chat
 * with the author, or delete or report it. start() packs the intent extras, initView() binds the
 * views and the comment adapter, and initData() reads the extras and may start a location request.
 * onResume() reloads the detail and the comments each time the screen comes back. Every change
 * (like, comment, delete) is followed by a reload from the server, so counts and icons are never
 * updated locally. The author fields are filled by the detail response and read by the chat button
 * and the menus, while the location fields are filled by the location callback and sent with each
 * comment.
 */
package com.elvevan.blindbox.ui.activity;

import android.Manifest;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;
import android.location.Location;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.core.app.ActivityCompat;
import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.load.MultiTransformation;
import com.bumptech.glide.load.resource.bitmap.CenterCrop;
import com.bumptech.glide.load.resource.bitmap.CircleCrop;
import com.bumptech.glide.request.target.SimpleTarget;
import com.bumptech.glide.request.transition.Transition;
import com.elvevan.blindbox.R;
import com.elvevan.blindbox.aop.Permissions;
import com.elvevan.blindbox.aop.SingleClick;
import com.elvevan.blindbox.app.AppActivity;
import com.elvevan.blindbox.app.CardConfig;
import com.elvevan.blindbox.http.api.DynamicCommentApi;
import com.elvevan.blindbox.http.api.DynamicCommentsApi;
import com.elvevan.blindbox.http.api.DynamicDetailApi;
import com.elvevan.blindbox.http.api.DynamicLikeApi;
import com.elvevan.blindbox.http.api.DynamicdelApi;
import com.elvevan.blindbox.http.glide.GlideApp;
import com.elvevan.blindbox.http.model.HttpData;
import com.elvevan.blindbox.other.ConstantUtils;
import com.elvevan.blindbox.other.GetTimeAgo;
import com.elvevan.blindbox.other.LocationUtils;
import com.elvevan.blindbox.other.OtherUtil;
import com.elvevan.blindbox.sp.SpConfigUtils;
import com.elvevan.blindbox.ui.adapter.DynamicCommentsAdapter;
import com.elvevan.blindbox.ui.adapter.NineImageAdapter;
import com.elvevan.blindbox.ui.dialog.MenuDialog;
import com.elvevan.blindbox.ui.dialog.SendMsgFullDialog;
import com.elvevan.blindbox.widget.NineImageLayout;
import com.hjq.base.BaseDialog;
import com.hjq.http.EasyHttp;
import com.hjq.http.listener.HttpCallback;

import java.util.ArrayList;
import java.util.List;

/**
 * Implements the location listener so that a posted comment can carry the latitude, longitude and
 * city of the device.
 */
public class DynamicDetailsActivity extends AppActivity implements LocationUtils.OnLocationChangeListener {


    /**
     * Extra keys written by start(). The post id is never cached in a field: every request reads
     * it again through getInt with this key.
     */
    private static final String INTENT_KEY_IN_DYNAMIC_ID = "DynamicId";
    private static final String INTENT_KEY_IN_DYNAMIC_FROM = "from";
    private static final String INTENT_KEY_IN_DYNAMIC_VER = "is_ver";
    private static final String INTENT_KEY_IN_DYNAMIC_IS_OPEN = "is_open";
    private static final String INTENT_KEY_IN_DYNAMIC_EASE_NAME = "ease_name";

    private String from;
    private int ver;
    private int mIsOpenBox;
    private String easeUser;
    /**
     * Text form of the loaded post's id, overwritten on each detail response; it stays empty until
     * the first one arrives.
     */
    private String DynaId="";

    /**
     * Builds the intent from the six arguments. FLAG_ACTIVITY_NEW_TASK is added only for a
     * non-Activity context, because Android refuses to start an activity from such a context
     * without it.
     */
    public static void start(Context context, int DynamicId, String from, int ver, int isOpen, String easeUser) {
        Intent intent = new Intent(context, DynamicDetailsActivity.class);
        intent.putExtra(INTENT_KEY_IN_DYNAMIC_ID, DynamicId);
        intent.putExtra(INTENT_KEY_IN_DYNAMIC_FROM, from);
        intent.putExtra(INTENT_KEY_IN_DYNAMIC_VER, ver);
        intent.putExtra(INTENT_KEY_IN_DYNAMIC_IS_OPEN, isOpen);
        intent.putExtra(INTENT_KEY_IN_DYNAMIC_EASE_NAME, easeUser);
        if (!(context instanceof Activity)) {
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        context.startActivity(intent);
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_dynamic_details;
    }

    private LinearLayout llDynamicDetails;
    private AppCompatImageView ivDynamicDetailsAvatar;
    private AppCompatTextView tvDynamicDetailsName;
    private AppCompatTextView tvDynamicDetailsListAgeSex;
    private AppCompatTextView tvDynamicDetailsTime;
    private AppCompatTextView tvDynamicDetailsOpenBox;
    private AppCompatTextView tvDynamicDetailsContent;
    private NineImageLayout nilDynamicDetailsNineImage;
    private AppCompatTextView tvDynamicDetailsMessage;
    private AppCompatTextView tvDynamicDetailsLike;
    private AppCompatTextView tvDynamicDetailsComments;
    private RecyclerView rlDynamicDetailsCommentsList;
    private LinearLayout llDynamicDetailsSend;
    private AppCompatTextView etDynamicDetailsContent;


    /**
     * Runs before initData(), so the views and the adapter exist by the time initData() sets the
     * chat button text.
     */
    @Override
    protected void initView() {
        ivDynamicDetailsAvatar = findViewById(R.id.iv_dynamic_details_avatar);
        tvDynamicDetailsName = findViewById(R.id.tv_dynamic_details_name);
        tvDynamicDetailsListAgeSex = findViewById(R.id.tv_dynamic_details_list_age_sex);
        tvDynamicDetailsTime = findViewById(R.id.tv_dynamic_details_time);
        tvDynamicDetailsOpenBox = findViewById(R.id.tv_dynamic_details_open_box);
        tvDynamicDetailsContent = findViewById(R.id.tv_dynamic_details_content);
        nilDynamicDetailsNineImage = findViewById(R.id.nil_dynamic_details_nine_image);
        tvDynamicDetailsMessage = findViewById(R.id.tv_dynamic_details_message);
        tvDynamicDetailsLike = findViewById(R.id.tv_dynamic_details_like);
        tvDynamicDetailsComments = findViewById(R.id.tv_dynamic_details_comments);
        rlDynamicDetailsCommentsList = findViewById(R.id.rl_dynamic_details_comments_list);
        llDynamicDetails = findViewById(R.id.ll_dynamic_details);
        llDynamicDetailsSend = findViewById(R.id.ll_dynamic_details_send);
        etDynamicDetailsContent = findViewById(R.id.et_dynamic_details_content);

        // Like, chat and the send bar all go to onClick(), which tells them apart by reference.
        setOnClickListener(tvDynamicDetailsLike,tvDynamicDetailsOpenBox,llDynamicDetailsSend);

        // Sets the starting visibility of the chat button. INVISIBLE keeps its space in the
        // layout, unlike the GONE used later by the detail response for the user's own post.
        if (CardConfig.isVis) {
            tvDynamicDetailsOpenBox.setVisibility(View.VISIBLE);
        }else {
            tvDynamicDetailsOpenBox.setVisibility(View.INVISIBLE);
        }

        mDynamicCommentsAdapter=new DynamicCommentsAdapter(this);
        // A tapped comment offers deletion only when ConstantUtils.isMyself accepts mUserId, the
        // poster's id from the last detail response. Until that response arrives, mUserId is 0.
        mDynamicCommentsAdapter.setOnItemClickListener((recyclerView, itemView, position) -> {
            if (ConstantUtils.isMyself(String.valueOf(mUserId))){
                showDelDialog("comment",mDynamicCommentsAdapter.getItem(position).getId());
            }
        });
        rlDynamicDetailsCommentsList.setAdapter(mDynamicCommentsAdapter);


    }

    /**
     * Reloads on every resume, so returning from chat, feedback or image preview shows fresh data.
     * The two requests are independent and may finish in either order.
     */
    @Override
    protected void onResume() {
        super.onResume();
        getDynamicDetail();
        getDynamicComments();
    }

    @Override
    protected void initData() {
        // Reads the extras written by start() through the base-class helpers, using the same keys.
        from = getString(INTENT_KEY_IN_DYNAMIC_FROM);
        ver = getInt(INTENT_KEY_IN_DYNAMIC_VER);
        mIsOpenBox = getInt(INTENT_KEY_IN_DYNAMIC_IS_OPEN);
        easeUser = getString(INTENT_KEY_IN_DYNAMIC_EASE_NAME);

        // The label is set here and never changed. Only visibility varies, driven by
        // CardConfig.isVis and by the detail response.
        tvDynamicDetailsOpenBox.setText("私聊ta");
        // A location is requested only when OtherUtil.afterTime() returns true. Otherwise every
        // comment is sent with the default coordinates and the city "保密".
        if (OtherUtil.afterTime()) {
            getLocation();
        }
    }

    private DynamicCommentsAdapter mDynamicCommentsAdapter;
    private int mUserId=0;
    @SingleClick
    @Override
    public void onClick(View view) {
        if (tvDynamicDetailsLike==view) {
            dynamicLike();
        }else if (tvDynamicDetailsOpenBox == view) {
            ChatActivity.actionStart(this, easeUser,1, username);
        } else if (view == llDynamicDetailsSend) {
            new SendMsgFullDialog.Builder(this)
                    .setListener(content->{
                         setDynamicComment(content);
                    }).show();
        }
    }




    /**
     * Builds a one-item menu: "删除" (delete) when the post belongs to the user per
     * ConstantUtils.isMyself, otherwise "举报" (report). The choice is matched by its label text, so
     * these strings must match the case labels below.
     */
    @Override
    public void onRightClick(View view) {
        super.onRightClick(view);
        List<String> data = new ArrayList<>();
        if (ConstantUtils.isMyself(String.valueOf(mUserId))){
            data.add("删除");
        }else {
            data.add("举报");
        }
        new MenuDialog.Builder(this)
                .setList(data)
                .setListener(new MenuDialog.OnListener<String>() {

                    @Override
                    public void onSelected(BaseDialog dialog, int position, String string) {
                        switch (string){
                            case "删除":
                                // Deleting with type "bbs" closes this screen once the server
                                // confirms, as handled in setDelCon().
                                setDelCon("bbs",getInt(INTENT_KEY_IN_DYNAMIC_ID));
                                break;
                            case "举报":
                                // Opens the feedback screen with the post id as text and the type
                                // "bbs".
                                FeedbackActivity.start(getContext(), String.valueOf(getInt(INTENT_KEY_IN_DYNAMIC_ID)),"bbs","动态举报");
                                break;
                            default:
                                break;
                        }
                    }

                }).show();
    }


    /**
     * Sends a delete request for either the post ("bbs") or a comment ("comment") with the given
     * id. On success it shows the server message and reloads the detail. It then finishes the
     * activity for a post, or reloads the comments for a comment. A null result does nothing.
     */
    private void setDelCon(String type,int id) {
        EasyHttp.post(this)
                .api(new DynamicdelApi().setType(type).setId(String.valueOf(id)))
                .request(new HttpCallback<HttpData<DynamicdelApi.Bean>>(this) {
                    @Override
                    public void onSucceed(HttpData<DynamicdelApi.Bean> result) {
                        if (result != null) {
                            toast(result.getMessage());
                            getDynamicDetail();
                            if (type.equals("bbs")){
                                finish();
                            }else {
                                getDynamicComments();
                            }
                        }
                    }
                });
    }

    /**
     * Author fields filled by getDynamicDetail(). username feeds the chat button; the others are
     * only stored.
     */
    private String username;
    private String userIcon;
    private int userId;
    private int age;
    private int gender;

    /**
     * Fetches the post by the id from the intent and redraws the whole header. onSucceed
     * dereferences data.getData().getInfo() and the nested user without null checks, so the
     * response must contain both.
     */
    private void getDynamicDetail() {
        EasyHttp.post(this)
                .api(new DynamicDetailApi().setId(getInt(INTENT_KEY_IN_DYNAMIC_ID) + ""))
                .request(new HttpCallback<HttpData<DynamicDetailApi.Bean>>(this) {
                    @Override
                    public void onSucceed(HttpData<DynamicDetailApi.Bean> data) {

                        DynamicDetailApi.Bean.InfoDTO info = data.getData().getInfo();
                        // Two ids are kept: mUserId from the post's own user_id field, which gates
                        // deletion, and userId from the nested user object.
                        mUserId=info.getUser_id();
                        userId =info.getUser().getId();
                        username=info.getUser().getNickname();
                        userIcon=info.getUser().getAvatar();
                        gender=info.getUser().getGender();
                        age=info.getUser().getAge();
                        // The transformations run in order, so the avatar is first cropped to fill
                        // the view and then clipped to a circle.
                        GlideApp.with(getContext())
                                .load(info.getUser().getAvatar())
                                .transform(new MultiTransformation<>(new CenterCrop(), new CircleCrop()))
                                .into(ivDynamicDetailsAvatar);
                        DynaId = data.getData().getInfo().getId() + "";
                        // The chat button is hidden when the logged-in user's id (SpConfigUtils)
                        // equals the author's id. This runs only when CardConfig.isVis is set;
                        // otherwise the button keeps the INVISIBLE state from initView().
                        if (CardConfig.isVis){
                            if (SpConfigUtils.getUserId() == info.getUser().getId() ){
                                tvDynamicDetailsOpenBox.setVisibility(View.GONE);
                            }else {
                                tvDynamicDetailsOpenBox.setVisibility(View.VISIBLE);
                            }
                        }
                        tvDynamicDetailsName.setText(info.getUser().getNickname());
                        tvDynamicDetailsContent.setText(info.getContent());
                        tvDynamicDetailsListAgeSex.setText(info.getUser().getAge() + "");

                        // The age badge background is chosen by gender: 0 selects the men icon,
                        // and any other value selects the women icon.
                        if (info.getUser().getGender() ==0){
                            tvDynamicDetailsListAgeSex.setBackgroundResource(R.mipmap.arrow_men_ic);
                        }else {
                            tvDynamicDetailsListAgeSex.setBackgroundResource(R.mipmap.arrow_women_ic);
                        }
                        // The address is shown only when openswitch is 1; every other value shows
                        // "保密". createtime is multiplied by 1000L to turn seconds into
                        // milliseconds. The long literal makes the product long, so a value such
                        // as 2,000,000,000 × 1000 does not overflow int.
                        if (info.getOpenswitch() == 1) {
                            tvDynamicDetailsTime.setText(info.getAddress() + " • " + GetTimeAgo.getTimeAgo(info.getCreatetime() * 1000L));
                        }else {
                            tvDynamicDetailsTime.setText("保密" + " • " + GetTimeAgo.getTimeAgo(info.getCreatetime() * 1000L)   );
                        }

                        Drawable right = null;
                        // is_like 0 shows the not-liked icon and any other value shows the liked
                        // icon, drawn to the left of the count at its intrinsic size.
                        if (info.getIs_like() == 0) {
                            right = getContext().getResources().getDrawable(R.mipmap.arrow_praise_no);
                        } else {
                            right = getContext().getResources().getDrawable(R.mipmap.arrow_praise_yes);
                        }
                        tvDynamicDetailsLike.setCompoundDrawablesWithIntrinsicBounds( right, null, null, null );
                        tvDynamicDetailsLike.setText(info.getLikes() + "");
                        tvDynamicDetailsMessage.setText(info.getComments() + "");



                        List<String> mData = new ArrayList<>();
                        // getImages_url() must not return null, because addAll would then throw
                        // NullPointerException. With an empty list the grid is removed from the
                        // layout.
                        mData.addAll(info.getImages_url());

                        if (mData.isEmpty()) {
                            nilDynamicDetailsNineImage.setVisibility(View.GONE);
                        }else {
                            nilDynamicDetailsNineImage.setVisibility(View.VISIBLE);
                            // A new adapter is built on every detail load, replacing the previous
                            // one. getItemCount reads the live list size, while bindView reads the
                            // copied mData, which has the same length at build time.
                            nilDynamicDetailsNineImage.setAdapter(new NineImageAdapter() {
                                @Override
                                public int getItemCount() {
                                    return info.getImages_url().size();
                                }

                                @Override
                                public View createView(LayoutInflater inflater, ViewGroup parent, int position) {
                                    return inflater.inflate(R.layout.item_img_layout, parent, false);
                                }

                                @Override
                                public void bindView(View view, int position) {
                                    ImageView imageView = view.findViewById(R.id.iv_image_show_image);
                                    GlideApp.with(getContext())
                                            .load(mData.get(position))
                                            .into(imageView);
                                    // The bitmap request is made only to read the real pixel size.
                                    // For example, a 1080×720 image is passed to setSingleImage as
                                    // 1080 and 720 together with the view to size.
                                    if (mData.size() == 1) {
                                        // A single image is laid out by its own size
                                        GlideApp.with(getContext())
                                                .asBitmap()
                                                .load(mData.get(0))
                                                .into(new SimpleTarget<Bitmap>() {

                                                    @Override
                                                    public void onResourceReady(@NonNull Bitmap resource, @Nullable Transition<? super Bitmap> transition) {
                                                        int width = resource.getWidth();
                                                        int height = resource.getHeight();
                                                        nilDynamicDetailsNineImage.setSingleImage(width, height, imageView);
                                                    }
                                                });
                                        GlideApp.with(getContext())
                                                .load(mData.get(0))
                                                .into(imageView);
                                    } else {
                                        GlideApp.with(getContext())
                                                .load(mData.get(position))
                                                .into(imageView);
                                    }
                                }
                                @Override
                                public void OnItemClick(int position, View view) {
                                    super.OnItemClick(position, view);
                                    // The preview receives every URL and the tapped index, so it
                                    // opens on the image the user touched.
                                    ImagePreviewActivity.start(getContext(), mData, position);
                                }
                            });
                        }
                    }
                });
    }

    /**
     * Requests only page 1, with at most 50 rows, of type "bbs". The header shows the server's
     * total, so a post with 120 comments reads 120 while the list holds the first 50.
     */
    private void getDynamicComments() {
        EasyHttp.post(this)
                .api(new DynamicCommentsApi().setId(String.valueOf(getInt(INTENT_KEY_IN_DYNAMIC_ID))).setList_rows("50").setPage("1").setType("bbs"))
                .request(new HttpCallback<HttpData<DynamicCommentsApi.Bean>>(this) {

                    @Override
                    public void onSucceed(HttpData<DynamicCommentsApi.Bean> result) {
                        if (result != null) {
                            List<DynamicCommentsApi.Bean.DataDTO> mData = new ArrayList<>();
                            mData.addAll(result.getData().getData());
                            // With no comments, the header is set to 0 and the adapter is
                            // emptied.
                            if (mData.size()==0){
                                mDynamicCommentsAdapter.clearData();
                                tvDynamicDetailsComments.setText("最新评论 " + 0);
                            }else {
                                // The adapter is cleared before adding, so repeated onResume
                                // reloads replace the list rather than append to it.
                                mDynamicCommentsAdapter.clearData();
                                tvDynamicDetailsComments.setText("最新评论 " + result.getData().getTotal());
                                mDynamicCommentsAdapter.addData(mData);
                            }
                        }
                    }
                });
    }

    /**
     * Posts the comment with the current latitude and longitude as text and the city. If no
     * location fix has arrived, the defaults declared below are sent. On success it shows the
     * server message and reloads only the comments, so the comment count next to the message icon
     * updates on the next detail load.
     */
    private void setDynamicComment(String edit) {
        EasyHttp.post(this)
                .api(new DynamicCommentApi().setId(String.valueOf(getInt(INTENT_KEY_IN_DYNAMIC_ID))).setContent(edit).setLatitude(String.valueOf(mLatitude)).setLongitude(String.valueOf(mLongitude)).setAddress(mCity).setType("bbs"))
                .request(new HttpCallback<HttpData<String>>(this) {

                    @Override
                    public void onSucceed(HttpData<String> result) {
                        if (result != null) {
                            toast(result.getMessage());
                            getDynamicComments();
                        }
                    }
                });
    }


    /**
     * Sends the like request for this post. On success the whole detail is reloaded, so the icon
     * and count come from the server state rather than a local toggle.
     */
    private void dynamicLike() {
        EasyHttp.post(this)
                .api(new DynamicLikeApi().setId(getInt(INTENT_KEY_IN_DYNAMIC_ID) + "").setType("bbs"))
                .request(new HttpCallback<HttpData<DynamicLikeApi.Bean> >(this) {

                    @Override
                    public void onSucceed(HttpData<DynamicLikeApi.Bean>  data) {
                        getDynamicDetail();
                    }
                });
    }


    /**
     * Shows a one-item menu labelled by type ("删除动态" for a post, otherwise "删除评论"). Any selection
     * deletes through setDelCon() with the same type and id; the only call shown passes "comment".
     */
    private void showDelDialog(String type, int id) {
        List<String> dataEmptyWheat = new ArrayList<>();
        if (type.equals("bbs")){
            dataEmptyWheat.add("删除动态");
        }else {
            dataEmptyWheat.add("删除评论");
        }
        new MenuDialog.Builder(this)
                .setList(dataEmptyWheat)
                .setListener(new MenuDialog.OnListener() {
                    @Override
                    public void onSelected(BaseDialog dialog, int position, Object data) {
                        setDelCon(type,id);
                    }

                }).show();
    }



    /** 当前位置的纬度 */
    private double mLatitude = 39.5427;

    /** 当前位置的经度 */
    private double mLongitude = 116.2317;

    /** 当前位置城市 */
    private String mCity = "保密";

    /**
     * The annotation names both fine and coarse location for this method. When a provider is
     * enabled, this activity is registered as the listener, with the two 5000 values passed
     * straight to LocationUtils.
     */
    @Permissions({Manifest.permission.ACCESS_FINE_LOCATION, Manifest.permission.ACCESS_COARSE_LOCATION})
    private void getLocation() {
        // Without any location provider, send the user to the system settings
        if (!LocationUtils.isGpsEnabled()  && !LocationUtils.isLocationEnabled()) {
            LocationUtils.openGpsSettings();
        }else {
            LocationUtils.register(5000,5000,this);
        }
    }


    @Override
    public void getLastKnownLocation(Location location) {
        // Overwrites the defaults and resolves the city name from the new coordinates. The
        // listener is then unregistered when coarse permission is granted, so one fix is enough
        // for later comments.
        mLatitude = location.getLatitude();
        mLongitude = location.getLongitude();
        mCity = LocationUtils.getLocality(mLatitude,mLongitude);
        if (ActivityCompat.checkSelfPermission(this, Manifest.permission.ACCESS_COARSE_LOCATION) == PackageManager.PERMISSION_GRANTED){
            LocationUtils.unregister();
        }
    }

    /**
     * Left empty, so only getLastKnownLocation() updates the location fields that
     * setDynamicComment() sends.
     */
    @Override
    public void onLocationChanged(Location location) {

    }

    @Override
    public void onStatusChanged(String provider, int status, android.os.Bundle extras) {

    }




    /**
     * Unregisters the location listener when coarse permission is granted, so it does not keep
     * calling back into a destroyed activity.
     */
    @Override
    protected void onDestroy() {
        super.onDestroy();
        if (ActivityCompat.checkSelfPermission(this, Manifest.permission.ACCESS_COARSE_LOCATION) == PackageManager.PERMISSION_GRANTED){
            LocationUtils.unregister();
        }
    }
}

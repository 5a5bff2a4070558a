/*
 * Drives the blind-box screen: it asks the server for a box to open, filtered by gender, lets the
 * user open it directly or with a prop card, and then greets and shows the user that comes back.
 * Box state lives in shared string fields (boxId, userid, prop, cityname, isOpenBox).
 * getAnotherBox fills them, the card dialogs and onClick adjust them, and openBox sends them and
 * then resets them before fetching the next box. When an open or a card purchase fails with a
 * message containing 充值, control moves to getWalletInfo, then showRechargeDialog, then
 * getPayOrder, which branches by pay type into Alipay, a web view or WeChat. initData relies on
 * views found in initView and on pay lists it creates before starting the requests that fill them.
 */
package com.elvevan.blindbox.ui.fragment;

import android.Manifest;
import android.animation.Keyframe;
import android.animation.ObjectAnimator;
import android.animation.PropertyValuesHolder;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.location.Location;
import android.media.MediaPlayer;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.util.Log;
import android.view.Gravity;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.view.animation.LinearInterpolator;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.alipay.sdk.app.PayTask;
import com.elvevan.blindbox.R;
import com.elvevan.blindbox.animation.CustomRotateAnim;
import com.elvevan.blindbox.aop.Permissions;
import com.elvevan.blindbox.aop.SingleClick;
import com.elvevan.blindbox.app.CardConfig;
import com.elvevan.blindbox.app.TitleBarFragment;
import com.elvevan.blindbox.easeutil.EaseMessageUtil;
import com.elvevan.blindbox.http.api.AnotherBoxApi;
import com.elvevan.blindbox.http.api.ArticlesApi;
import com.elvevan.blindbox.http.api.BuyCardToolsApi;
import com.elvevan.blindbox.http.api.OpenBoxApi;
import com.elvevan.blindbox.http.api.PayOrderApi;
import com.elvevan.blindbox.http.api.PayTypeListApi;
import com.elvevan.blindbox.http.api.RechargeNumListApi;
import com.elvevan.blindbox.http.api.WalletInfoApi;
import com.elvevan.blindbox.http.glide.GlideApp;
import com.elvevan.blindbox.http.model.BlindBoxBottomData;
import com.elvevan.blindbox.http.model.HttpData;
import com.elvevan.blindbox.http.model.PayAlipayResult;
import com.elvevan.blindbox.other.LocationUtils;
import com.elvevan.blindbox.other.OtherUtil;
import com.elvevan.blindbox.other.PaymentHelper;
import com.elvevan.blindbox.sp.SpConfigUtils;
import com.elvevan.blindbox.ui.activity.BrowserActivity;
import com.elvevan.blindbox.ui.activity.CardExplainActivity;
import com.elvevan.blindbox.ui.activity.ChatActivity;
import com.elvevan.blindbox.ui.activity.HomeActivity;
import com.elvevan.blindbox.ui.activity.MakeBoxActivity;
import com.elvevan.blindbox.ui.activity.MineOpenAnyOneActivity;
import com.elvevan.blindbox.ui.activity.OpenBoxRulerActivity;
import com.elvevan.blindbox.ui.activity.PersonalCenterActivity;
import com.elvevan.blindbox.ui.activity.SearchUserActivity;
import com.elvevan.blindbox.ui.activity.UserListActivity;
import com.elvevan.blindbox.ui.activity.VideoMatchListActivity;
import com.elvevan.blindbox.ui.adapter.BlindBoxAdapter;
import com.elvevan.blindbox.ui.bean.AnotherBoxBean;
import com.elvevan.blindbox.ui.bean.BoxUserInfoBean;
import com.elvevan.blindbox.ui.bean.PayAmountEntity;
import com.elvevan.blindbox.ui.dialog.CityNameDialog;
import com.elvevan.blindbox.ui.dialog.PayOrderDialog;
import com.elvevan.blindbox.ui.dialog.PayWebViewDialog;
import com.elvevan.blindbox.ui.dialog.PerspectiveDialog;
import com.elvevan.blindbox.ui.dialog.PropsCardDialog;
import com.elvevan.blindbox.ui.dialog.RechargeDialog;
import com.elvevan.blindbox.ui.dialog.UserInfoDialog;
import com.elvevan.blindbox.widget.MyRadioRelativeLayout;
import com.hjq.base.BaseDialog;
import com.hjq.http.EasyHttp;
import com.hjq.http.listener.HttpCallback;
import com.hjq.xtoast.XToast;
import com.opensource.svgaplayer.SVGAImageView;
import com.opensource.svgaplayer.SVGAParser;
import com.opensource.svgaplayer.SVGAVideoEntity;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Map;

/**
 * Hosted by HomeActivity; it also registers itself with LocationUtils as the listener for location
 * callbacks.
 */
public class BlindBoxFragment extends TitleBarFragment<HomeActivity> implements LocationUtils.OnLocationChangeListener {

    /**
     * Plain factory with no arguments, so all state starts from the field initializers below.
     */
    public static BlindBoxFragment newInstance() {
        return new BlindBoxFragment();
    }

    private AppCompatTextView blind_box_city;
    private TextView blind_box_num;
    private ImageView blind_sex_iv;
    private ImageView new_user_iv;

    /**
     * Recharge amounts and pay types are fetched once in initData and appended to asynchronously.
     * The recharge dialog receives them in whatever state they have reached when it opens.
     */
    private List<RechargeNumListApi.Bean> mPayRecharge;
    private List<PayTypeListApi.Bean> mPayType;
    /**
     * Replaced by a new builder on each wechat_pfb order.
     */
    private PayWebViewDialog.Builder mPayWebViewDialog;

    private AppCompatImageView ivBlindBox;
    private MyRadioRelativeLayout rlBlindBox;


    private RecyclerView rvBlindBoxBottom;
    private BlindBoxAdapter mBlindBoxAdapter;

    private AppCompatImageView ivBlindBoxHammer;
    private SVGAImageView mIvBlindBoxSvga;

    /**
     * Non-null only while a clip is playing. The completion listener and stopPlay both release the
     * player and reset this to null, which lets the next open create a fresh one.
     */
    private MediaPlayer mPlayer = null;

    private void playMusic() {
        // 播放音乐的实现
        try {
            // Because of the null guard, a second open during playback starts no overlapping clip;
            // the call is simply skipped.
            if (mPlayer == null) {
                // 调用raw下的音频文件
                mPlayer = MediaPlayer.create(getActivity(), R.raw.open_box_music);
                mPlayer.setLooping(false);
                mPlayer.start();
                // Releasing on completion frees the player as soon as the clip ends, and nulling
                // the field makes a later stopPlay do nothing.
                mPlayer.setOnCompletionListener(mp -> {
                    mPlayer.release();
                    mPlayer = null;
                });
            }
        } catch (Exception e) {
            // Any failure to create or start the player only prints a stack trace; the open itself
            // goes on without sound.
            e.printStackTrace();
        }
    }

    /**
     * Called from onStop so audio does not continue past it. It stops and then releases the
     * player, and the null reset keeps playMusic able to start again.
     */
    private void stopPlay() {
        if (mPlayer != null) {
            mPlayer.stop();
            mPlayer.release();
            mPlayer = null;
        }
    }

    /**
     * Box selection state shared by the card dialogs, onClick and openBox. A boxId of "0" together
     * with an empty userid is the condition the open guards refuse. Both a successful and a failed
     * open reset boxId to "0" and prop and cityname to empty before fetching the next box.
     */
    String boxId = "0";
    String userid = "";
    String prop = "";
    String cityname = "";
    /**
     * sexType and gender always change together as pairs: 1/"all", 2/"0", 3/"1". gender is the
     * filter that getAnotherBox sends.
     */
    private int sexType = 1;
    private String gender = "all";
    /**
     * Copied as a string from the server's is_open_box on every getAnotherBox response that has
     * data. "0" shows the new-user badge, and openBox sends the value back unchanged.
     */
    private String isOpenBox = "0";

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_blind_box;
    }

    @Override
    protected void initView() {
        rlBlindBox = findViewById(R.id.rl_blind_box);
        new_user_iv = findViewById(R.id.new_user_iv);
        blind_box_num = findViewById(R.id.blind_box_num);
        blind_box_city = findViewById(R.id.blind_box_city);
        blind_sex_iv = findViewById(R.id.blind_sex_iv);
        ivBlindBoxHammer = findViewById(R.id.iv_blind_box_hammer);
        mIvBlindBoxSvga = findViewById(R.id.iv_blind_box_svga);
        // The SVGA asset decodes asynchronously, and the completion callback binds it only if the
        // view was found.
        try {
            SVGAParser parser = new SVGAParser(getContext());
            parser.decodeFromAssets("star_new.svga", new SVGAParser.ParseCompletion() {
                @Override
                public void onComplete(SVGAVideoEntity svgaVideoEntity) {
                    if (mIvBlindBoxSvga != null) {
                        mIvBlindBoxSvga.setVideoItem(svgaVideoEntity);
                        // Binds the decoded animation, steps to frame 0 and, with the true flag,
                        // starts playback from the beginning.
                        mIvBlindBoxSvga.stepToFrame(0, true);
                    }
                }
                @Override
                public void onError() {

                }
            }, null);
        } catch (Exception e) {
            // A decode failure, whether thrown here or reported through the empty onError, leaves
            // the view without an animation and is otherwise ignored.
            e.printStackTrace();
        }

        List<String> nums = new ArrayList<>();
        for (int i =0 ; i<10 ;i++){
            nums.add( i +"");
        }
        Collections.shuffle(nums);
        // Each id here is routed to onClick below; tapping the svga view opens the magic-card
        // payment dialog.
        setOnClickListener(R.id.blind_box_city, R.id.blind_box_mine_box, R.id.tv_box_rule, R.id.tv_box_add, R.id.blind_sex_rl,R.id.iv_blind_box_search,R.id.iv_blind_box_svga);

        // 呼吸灯动画
        startShakeByPropertyAnim(new_user_iv, 0.9f, 1.1f,  2f, 1000);
        GlideApp.with(getAttachActivity())
                .load(R.drawable.arrow_blind_box_hammer)                          // 图片地址
                .into(ivBlindBoxHammer);

        // Sets up the horizontal card strip together with its click actions.
        initBottomCard();
    }



    @Override
    protected void initData() {
        // Location is requested only when OtherUtil.afterTime() returns true. Otherwise mCity
        // stays null and this fragment never sets the city label.
        if (OtherUtil.afterTime()) {
            getLocation();
        }
        // The lists must exist before the two requests below, because their success callbacks call
        // addAll on them.
        mPayRecharge = new ArrayList<>();
        mPayType = new ArrayList<>();
        getPayTypeList();
        getRechargeNum();

        // Seeds the gender filter from the stored gender: stored 1 selects state 2 (gender "0"),
        // stored 0 selects state 3 (gender "1"), and any other value keeps state 1 with "all". The
        // first getAnotherBox call then uses that filter.
        if (SpConfigUtils.getGender() == 1) {
            sexType = 2;
            blind_sex_iv.setImageResource(R.mipmap.sex_man);
            gender = "0";
        } else if (SpConfigUtils.getGender() == 0) {
            sexType = 3;
            blind_sex_iv.setImageResource(R.mipmap.sex_woman);
            gender = "1";
        }
        getAnotherBox();
    }

    private void initBottomCard() {
        rvBlindBoxBottom = findViewById(R.id.rv_blind_box_bottom);
        rvBlindBoxBottom.setLayoutManager(new LinearLayoutManager(getContext(), RecyclerView.HORIZONTAL, false));
        mBlindBoxAdapter = new BlindBoxAdapter(getContext());
        // Positions follow the order of mData below. Position 3 exists only when
        // OtherUtil.afterTime() added the fourth card.
        mBlindBoxAdapter.setOnItemClickListener((recyclerView, itemView, position) -> {
            switch (position) {
                case 0:
                    // Plain open. After the empty-box guard it clears prop and cityname, so
                    // openBox sends boxId and userid without any card.
                    PropsCardDialog.Builder mPropsCardOpen = new PropsCardDialog.Builder(getContext());
                    mPropsCardOpen.isOpenBox(isOpenBox).setIndex(0)
                            .setListener(new PropsCardDialog.OnListener() {
                                @Override
                                public void onOpen(BaseDialog dialog) {
                                    // Refuses only when boxId is "0" and userid is also empty. A
                                    // userid kept from an earlier fetch still lets the open go
                                    // ahead with boxId "0".
                                    if (boxId.equals("0")) {
                                        if (TextUtils.isEmpty(userid)) {
                                            toast("暂无可开启的星球");
                                            return;
                                        }
                                    }

                                    prop = "";
                                    cityname = "";
                                    openBox();
                                }

                                @Override
                                public void onCardInfo(BaseDialog dialog) {
                                    startActivity(CardExplainActivity.class);
                                }
                            }).show();
                    break;
                case 1:
                    startActivity(UserListActivity.class);
                    break;
                case 2:
                    startActivity(VideoMatchListActivity.class);
                    break;
                case 3:
                    toast("暂未开放");
                    break;
                case 4:
                    // City card. It sets prop to city_card and cityname to mCity as
                    // getLastKnownLocation last stored it, so openBox sends an empty blind_id and
                    // user_id and lets the city select the box.
                    new PropsCardDialog.Builder(getContext()).setIndex(1).setListener(new PropsCardDialog.OnListener() {
                        @Override
                        public void onOpen(BaseDialog dialog) {
                            prop = "city_card";
                            cityname = mCity;
                            dialog.dismiss();
                            openBox();
                        }

                        @Override
                        public void onCardInfo(BaseDialog dialog) {
                            startActivity(CardExplainActivity.class);
                        }
                    }).show();
                    break;
                case 5:
                    // Location card. The builder is kept in a variable so the city picker callback
                    // can write the chosen name back into the dialog.
                    PropsCardDialog.Builder mPropsCardCity = new PropsCardDialog.Builder(getContext());
                    mPropsCardCity.setIndex(2).setListener(new PropsCardDialog.OnListener() {
                        @Override
                        public void onOpen(BaseDialog dialog) {
                            // Example: picking a city in onCity sets cityname, so the next tap
                            // here sends prop location_card with that city. If no name is set, a
                            // toast asks for a city and nothing is sent.
                            if (TextUtils.isEmpty(cityname)){
                                toast("请选择要定位的城市");
                                return;
                            }
                            // openBox reads the fields as soon as it is called, so dismissing the
                            // dialog afterwards does not change what is sent.
                            openBox();
                            dialog.dismiss();
                        }

                        @Override
                        public void onCity(BaseDialog dialog) {
                            // The picker sets prop and cityname as soon as a name is chosen,
                            // before onOpen runs.
                            CityNameDialog cityNameDialog = new CityNameDialog(getActivity(), R.style.home_vip_dialog);
                            cityNameDialog.show();
                            cityNameDialog.setAddressSelectListener(name -> {
                                prop = "location_card";
                                cityname = name;
                                // Shows the chosen city inside the still-open card dialog.
                                mPropsCardCity.setText(name);
                            });
                        }

                        @Override
                        public void onCardInfo(BaseDialog dialog) {
                            startActivity(CardExplainActivity.class);
                        }
                    });
                    mPropsCardCity.show();

                    break;

            }
        });
        rvBlindBoxBottom.setAdapter(mBlindBoxAdapter);

        // The order here defines the click positions handled above: 0 is the props card dialog, 1
        // the user list, 2 the video list, and 3 (added only after the time check) shows a toast.
        List<BlindBoxBottomData> mData = new ArrayList<>();
        mData.add(new BlindBoxBottomData(ContextCompat.getDrawable(getContext(), R.mipmap.blind_box_bottom_card1), "宇宙星球", "全网活跃的ta"));
        mData.add(new BlindBoxBottomData(ContextCompat.getDrawable(getContext(), R.mipmap.blind_box_bottom_card3), "用户列表", "甄选同城交友"));
        mData.add(new BlindBoxBottomData(ContextCompat.getDrawable(getContext(), R.mipmap.blind_box_bottom_card4), "视频星球", "有颜有料有趣"));
        if (OtherUtil.afterTime()) {
            mData.add(new BlindBoxBottomData(ContextCompat.getDrawable(getContext(), R.mipmap.blind_box_bottom_card2), "语音速配", "发现心动声音"));
        }
        mBlindBoxAdapter.setData(mData);
    }

    /**
     * 使用属性动画做呼吸灯效果
     * @param view                  属性动画支持任意的view，不是View设置视觉属性时，都可以用这个方法进行效果抖动
     * @param minScaleSmall         动画缩小倍数
     * @param maxScaleSmall         动画放大倍数
     * @param ratationMax           最大动画旋转角度,向两边晃动
     * @param duration              动画总时长
     */
    private void startShakeByPropertyAnim(View view, float minScaleSmall, float maxScaleSmall, float ratationMax, long duration) {
        // A null view is ignored, so a view that was not found causes no crash.
        if (view == null) return;
        // X轴缩放动画
        PropertyValuesHolder valuesHolderY1 = PropertyValuesHolder.ofKeyframe(View.SCALE_X,
                Keyframe.ofFloat(0.00f, 1f),//
                Keyframe.ofFloat(.25f, minScaleSmall),//
                Keyframe.ofFloat(.5f, maxScaleSmall),
                Keyframe.ofFloat(.75f, maxScaleSmall),
                Keyframe.ofFloat(1f, 1f));
        // Y轴缩放动画
        PropertyValuesHolder valuesHolderY2 = PropertyValuesHolder.ofKeyframe(View.SCALE_Y,
                Keyframe.ofFloat(0.00f, 1f),//
                Keyframe.ofFloat(.25f, minScaleSmall),//
                Keyframe.ofFloat(.5f, maxScaleSmall),
                Keyframe.ofFloat(.75f, maxScaleSmall),
                Keyframe.ofFloat(1f, 1f));
        // 旋转动画
        PropertyValuesHolder valuesHolderY = PropertyValuesHolder.ofKeyframe(View.ROTATION,
                Keyframe.ofFloat(0.00f, 0),//
                Keyframe.ofFloat(.1f, -ratationMax),//
                Keyframe.ofFloat(.2f, ratationMax),//
                Keyframe.ofFloat(.3f, -ratationMax),//
                Keyframe.ofFloat(.4f, ratationMax),//
                Keyframe.ofFloat(.5f, -ratationMax),//
                Keyframe.ofFloat(.6f, ratationMax),//
                Keyframe.ofFloat(.7f, -ratationMax),//
                Keyframe.ofFloat(.8f, ratationMax),//
                Keyframe.ofFloat(.9f, -ratationMax),//
                Keyframe.ofFloat(1f, 0));//
        // Worked example with the call in initView (0.9, 1.1, 2°, 1000 ms): the badge shrinks to
        // 0.9 at 250 ms, grows to 1.1 at 500 ms, holds until 750 ms and returns to 1 at 1000 ms.
        // Meanwhile the rotation flips between -2° and 2° every 100 ms and ends at 0. Both scale
        // holders share the same keyframes, so the view scales uniformly.
        ObjectAnimator animator = ObjectAnimator.ofPropertyValuesHolder(
                view,
                valuesHolderY1,
                valuesHolderY2,
                valuesHolderY
        );
        animator.setDuration(duration);
        // The infinite restart loops without a jump because every holder starts and ends at scale
        // 1 and rotation 0.
        animator.setRepeatCount(ObjectAnimator.INFINITE);
        animator.setRepeatMode(ObjectAnimator.RESTART);
        animator.start();
    }


    @SingleClick
    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.blind_box_city:
                toast("当前定位城市：" + (mCity == null ? "" : mCity));
                break;
            case R.id.blind_sex_rl:
                // Each tap cycles the state 1 → 2 → 3 → 1, updating the icon and gender, then
                // fetches a box with the new filter. Example: from state 3 a tap returns to "all"
                // with the sex_all icon.
                if (sexType == 1) {
                    sexType = 2;
                    blind_sex_iv.setImageResource(R.mipmap.sex_man);
                    gender = "0";
                    toast("男性星球");
                } else if (sexType == 2) {
                    sexType = 3;
                    blind_sex_iv.setImageResource(R.mipmap.sex_woman);
                    gender = "1";
                    toast("女性星球");
                } else if (sexType == 3) {
                    sexType = 1;
                    blind_sex_iv.setImageResource(R.mipmap.sex_all);
                    gender = "all";
                    toast("全部星球");
                }
                getAnotherBox();
                break;
            case R.id.tv_box_add:
                startActivity(OpenBoxRulerActivity.class);
                break;
            case R.id.blind_box_mine_box:
                startActivity(MineOpenAnyOneActivity.class);
                break;
            case R.id.tv_box_rule:
                // Fetches article type "14" through getArticles and opens the returned string in
                // BrowserActivity.
                getArticles("14");
                break;
            case R.id.iv_blind_box_search:
                startActivity(SearchUserActivity.class);
                break;
            case R.id.iv_blind_box_svga:
                // A new PayOrderDialog replaces the field on every tap. Its listener applies the
                // same empty-box guard as card 0, then opens with whatever prop and cityname are
                // set at that moment.
                payOrderDialog = new PayOrderDialog(getActivity(), R.style.home_vip_dialog,CardConfig.magic_card);
                payOrderDialog.show();
                payOrderDialog.setPayOrderListener(() -> {
                    if (boxId.equals("0")) {
                        if (TextUtils.isEmpty(userid)) {
                            toast("暂无可开启的星球");
                            return;
                        }
                    }
                    openBox();
                    payOrderDialog.dismiss();
                });
                break;
        }
    }

    /**
     * Held in a field so the lambda can dismiss the dialog it belongs to.
     */
    private PayOrderDialog payOrderDialog;
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Both codes must be 100. The request code comes from showXToast launching
        // MakeBoxActivity, and HomeActivity switches to MineBoxFragment only if that activity
        // returns result code 100.
        if (requestCode == 100 && resultCode == 100) {
            HomeActivity.start(getActivity(), MineBoxFragment.class);
        }
    }

    /**
     * Last box info from getAnotherBox. buyTools passes it to PerspectiveDialog, so it reflects
     * the latest fetch.
     */
    private AnotherBoxBean.InfoBean infoBean;

    private void getAnotherBox() {
        EasyHttp.post(this)
                .api(new AnotherBoxApi().setGender(gender))
                .request(new HttpCallback<HttpData<AnotherBoxBean>>(this) {
                    @Override
                    public void onSucceed(HttpData<AnotherBoxBean> data) {
                        // When info is null, boxId and userid keep their previous values and only
                        // a toast is shown. The badge and the box count below still update from
                        // the same response.
                        if (data != null) {
                            if (data.getData().getInfo() == null) {
                                toast("暂未有可开启的星球");
                            } else {
                                infoBean = data.getData().getInfo();
                                // Concatenation turns the numeric ids into the strings openBox
                                // sends. With info present, both fields are overwritten on each
                                // fetch.
                                if (!TextUtils.isEmpty("" + data.getData().getInfo().getId())) {
                                    boxId = "" + data.getData().getInfo().getId();
                                }

                                if (!TextUtils.isEmpty("" + data.getData().getInfo().getUser_id())) {
                                    userid = "" + data.getData().getInfo().getUser_id();
                                }

                            }
                            // Any value other than "0" hides the new-user badge.
                            isOpenBox = "" + data.getData().getIs_open_box();
                            if (isOpenBox.equals("0")) {
                                new_user_iv.setVisibility(View.VISIBLE);
                            } else {
                                new_user_iv.setVisibility(View.GONE);
                            }
                            blind_box_num.setText("当前有" + data.getData().getBlindboxnum() + "个星球");
                        }
                    }

                    @Override
                    public void onFail(Exception e) {
                        // Errors are only shown; the box fields keep their earlier values.
                        toast(e.getMessage());
                    }
                });
    }

    @Override
    public void onStop() {
        // Audio is stopped before the superclass handles onStop.
        stopPlay();
        super.onStop();
    }

    /**
     * Buys a perspective card and, on success, shows the current infoBean. Closing that dialog
     * fetches a new box. Opening from it sets boxId to the chosen id and calls openBox with the
     * current prop and userid.
     */
    private void buyTools() {
        EasyHttp.post(this)
                .api(new BuyCardToolsApi().setBuy_key("perspective_card"))
                .request(new HttpCallback<HttpData>(this) {
                    @Override
                    public void onSucceed(HttpData data) {
                        if (data != null) {
                            PerspectiveDialog perspectiveDialog = new PerspectiveDialog(getActivity(), R.style.home_vip_dialog, infoBean);
                            perspectiveDialog.show();
                            perspectiveDialog.setUserInfoClickListener(new PerspectiveDialog.UserInfoClickListener() {
                                @Override
                                public void AnotherDismiss() {
                                    getAnotherBox();
                                }

                                @Override
                                public void open(int bId) {
                                    boxId = "" + bId;
                                    openBox();
                                }
                            });
                        }
                    }
                    @Override
                    public void onFail(Exception e) {
                        toast(e.getMessage());
                        // A failure message containing 充值 leads into the wallet and recharge flow;
                        // any other failure only shows the message.
                        if (e.getMessage().contains("充值")) {
                            getWalletInfo();
                        }
                    }
                });
    }

    /**
     * Sends the open request from the shared fields. For prop location_card or city_card, blind_id
     * and user_id go out as empty strings and cityname selects the box. For any other prop,
     * including empty, boxId and userid are sent. Example: after card 5 with city X, the request
     * carries prop location_card, cityname X, and empty blind_id and user_id.
     */
    final void openBox() {
        EasyHttp.post(this)
                .api(new OpenBoxApi()
                        .setBlind_id(prop.equals("location_card") || prop.equals("city_card") ? "" : boxId)
                        .setProp(prop)
                        .setFrom("normal")
                        .setCityname(cityname)
                        .setUser_id(prop.equals("location_card") || prop.equals("city_card") ? "" : userid)
                        .setIs_open_box(isOpenBox))
                .request(new HttpCallback<HttpData<List<BoxUserInfoBean>>>(this) {
                    @Override
                    public void onSucceed(HttpData<List<BoxUserInfoBean>> data) {
                        if (data != null) {
                            // Resetting the fields before the next fetch keeps a later open from
                            // reusing this box or card; getAnotherBox may then refill boxId and
                            // userid.
                            boxId = "0";
                            prop = "";
                            cityname = "";
                            getAnotherBox();
                            // Sound plays on every successful response with data, even when the
                            // returned list is empty.
                            playMusic();
                            // Only the first entry of the returned list is used, both for the
                            // greeting message and for the dialog. An empty list shows nothing.
                            if (data.getData() == null || data.getData().isEmpty()) {
                                return;
                            }
                            // Sends the greeting text from OtherUtil to the first user's chat
                            // account before their info dialog appears.
                            EaseMessageUtil.sendHxTextMsg(OtherUtil.getAnOtherSayHi(getActivity()),
                                    data.getData().get(0).getEasemob_username());

                            UserInfoDialog userInfoDialog = new UserInfoDialog(getActivity(), R.style.home_vip_dialog, data.getData().get(0));
                            userInfoDialog.show();
                            userInfoDialog.setUserInfoClickListener(new UserInfoDialog.UserInfoClickListener() {
                                @Override
                                public void AnotherDismiss() {

                                }

                                @Override
                                public void gotoUserCenter(int userid) {
                                    PersonalCenterActivity.start(getActivity(), userid, 1, "normal");
                                }

                                @Override
                                public void gotoChat(String easemob_username, String nickname) {
                                    ChatActivity.actionStart(getActivity(), easemob_username, 1, nickname);
                                }
                            });
                        }
                    }

                    @Override
                    public void onFail(Exception e) {
                        toast(e.getMessage());
                        // A failed open resets the same fields as a success and fetches a new box,
                        // so the next attempt starts fresh.
                        boxId = "0";
                        prop = "";
                        cityname = "";
                        getAnotherBox();
                        if (e.getMessage().contains("充值")) {
                            getWalletInfo();
                        }
                    }
                });
    }

    /**
     * Stores the returned money and score through SpConfigUtils, then opens the recharge dialog
     * with that money. A response without data opens nothing.
     */
    private void getWalletInfo() {
        EasyHttp.post(this)
                .api(new WalletInfoApi())
                .request(new HttpCallback<HttpData<WalletInfoApi.Bean>>(this) {

                    @Override
                    public void onSucceed(HttpData<WalletInfoApi.Bean> data) {
                        if (data != null && data.getData() != null) {
                            SpConfigUtils.setUserDiamond(data.getData().getMoney());
                            SpConfigUtils.setUserInte(data.getData().getScore());
                            showRechargeDialog(data.getData().getMoney());
                        }
                    }
                });
    }

    /**
     * Pay amounts and pay types come from the lists filled in initData; if those requests have not
     * finished, the dialog gets whatever the lists hold. Choosing a price and a type starts
     * getPayOrder and closes the dialog.
     */
    private void showRechargeDialog(String money) {
        RechargeDialog rechargeDialog = new RechargeDialog(getActivity(), R.style.home_vip_dialog);
        rechargeDialog.show();
        rechargeDialog.setTitleTips("哎呀,钻石不够了!");
        rechargeDialog.setMoney(money);
        rechargeDialog.setPayRechargeNum(mPayRecharge);
        rechargeDialog.setPayType(mPayType);
        rechargeDialog.setPayTypeOnSelectListener(new RechargeDialog.PayOnSelectListener() {
            @Override
            public void pay(String price, String payType) {
                getPayOrder(price, payType);
                rechargeDialog.dismiss();
            }
        });
    }

    /**
     * Creates a recharge order for the chosen amount, then branches on payType. alipay_app expects
     * an order string for the Alipay SDK, wechat_pfb a bean whose pay_url opens in a web view, and
     * wechat_app an entity handed to PaymentHelper. Any other type sends no request.
     */
    private void getPayOrder(String price, String payType) {
        if ("alipay_app".equals(payType)) {
            EasyHttp.post(this)
                    .api(new PayOrderApi().setType(payType).setAct("recharge").setAmount(price).setDevice_id())
                    .request(new HttpCallback<HttpData<String>>(this) {

                        @Override
                        public void onSucceed(HttpData<String> data) {
                            if (data != null) {
                                setAlipay(data.getData());
                            }
                        }
                    });
        } else if ("wechat_pfb".equals(payType)) {
            EasyHttp.post(this)
                    .api(new PayOrderApi().setType(payType).setAct("recharge").setAmount(price).setDevice_id())
                    .request(new HttpCallback<HttpData<PayOrderApi.Bean>>(this) {

                        @Override
                        public void onSucceed(HttpData<PayOrderApi.Bean> data) {
                            if (data != null) {
                                mPayWebViewDialog = new PayWebViewDialog.Builder(getActivity());
                                mPayWebViewDialog.setData(payType, data.getData().getPay_url());
                                mPayWebViewDialog.show();

                            }
                        }
                    });
        } else if ("wechat_app".equals(payType)) {
            EasyHttp.post(this)
                    .api(new PayOrderApi().setType(payType).setAct("recharge").setAmount(price).setDevice_id())
                    .request(new HttpCallback<HttpData<PayAmountEntity>>(this) {
                        @Override
                        public void onSucceed(HttpData<PayAmountEntity> data) {
                            if (data != null) {
                                PaymentHelper paymentHelper = new PaymentHelper();
                                paymentHelper.startWeChatPay(getAttachActivity(), data.getData());
                            }
                        }
                    });
        }
    }

    /**
     * payV2 is a synchronous SDK call, so it runs on a new thread. The result map returns to
     * mHandler as message 1001.
     */
    private void setAlipay(String orderInfo) {
        new Thread(() -> {
            PayTask alipay = new PayTask(getActivity());
            Map<String, String> result = alipay.payV2(orderInfo, true);
            Message msg = new Message();
            msg.what = 1001;
            msg.obj = result;
            mHandler.sendMessage(msg);
        }).start();
    }

    /**
     * Built with the no-argument constructor, so it is bound to the looper of the thread that
     * constructs the fragment. Messages from setAlipay are handled there, where toast can run.
     */
    Handler mHandler = new Handler() {
        @Override
        public void handleMessage(@NonNull Message msg) {
            super.handleMessage(msg);
            // Only message 1001 from setAlipay is handled. Status "9000" shows success; every
            // other status is logged and reported as a failure.
            if (msg.what == 1001) {
                PayAlipayResult alipayResult = new PayAlipayResult((Map<String, String>) msg.obj);
                // 查看返回结果
                alipayResult.getResult();
                String resultStatus = alipayResult.getResultStatus();

                if (TextUtils.equals(resultStatus, "9000")) {
                    toast("支付成功");
                } else {
                    Log.e("handleMessage.........", resultStatus);
                    toast("支付失败");
                }

            }
        }
    };

    private void getPayTypeList() {
        EasyHttp.post(this)
                .api(new PayTypeListApi())
                .request(new HttpCallback<HttpData<List<PayTypeListApi.Bean>>>(this) {

                    @Override
                    public void onSucceed(HttpData<List<PayTypeListApi.Bean>> data) {
                        // A missing or empty list is skipped, leaving mPayType as it was.
                        if (data != null && data.getData() != null && data.getData().size() > 0) {
                            mPayType.addAll(data.getData());
                        }
                    }
                });
    }


    private void getRechargeNum() {
        EasyHttp.post(this)
                .api(new RechargeNumListApi())
                .request(new HttpCallback<HttpData<List<RechargeNumListApi.Bean>>>(this) {
                    @Override
                    public void onSucceed(HttpData<List<RechargeNumListApi.Bean>> data) {
                        // Appends the returned amounts to mPayRecharge for the recharge dialog.
                        if (data != null) {
                            mPayRecharge.addAll(data.getData());
                        }
                    }
                });
    }


    /**
     * This flag and the dark-font flag below both invert whatever the superclass returns.
     */
    @Override
    public boolean isStatusBarEnabled() {
        return !super.isStatusBarEnabled();
    }

    @Override
    protected boolean isStatusBarDarkFont() {
        return !super.isStatusBarDarkFont();
    }

    /**
     * Shows a toast at the top whose make button launches MakeBoxActivity with request code 100,
     * the code onActivityResult matches.
     */
    public void showXToast() {
        new XToast<>(getAttachActivity())
                .setContentView(R.layout.toast_blind_box_add)
                .setGravity(Gravity.TOP)
                .setAnimStyle(R.style.TopAnimStyle)
                .setOutsideTouchable(false)
                .setOnClickListener(R.id.btn_blind_box_make, (toast, view) -> {
                    startActivityForResult(new Intent(getActivity(), MakeBoxActivity.class), 100);
                })
                .show();
    }

    /**
     * The returned string is passed straight to BrowserActivity as the page to open.
     */
    private void getArticles(String type) {
        EasyHttp.post(this)
                .api(new ArticlesApi().setType(type))
                .request(new HttpCallback<HttpData<String>>(this) {
                    @Override
                    public void onSucceed(HttpData<String> data) {
                        BrowserActivity.start(getContext(), data.getData());
                    }
                });
    }

    /**
     * Continuous spin on ivBlindBox: one 3000 ms cycle with a linear interpolator, repeating until
     * another animation replaces it.
     */
    private void showAnimation() {
        CustomRotateAnim customRotateAnim = CustomRotateAnim.getCustomRotateAnim();
        customRotateAnim.setDuration(3000);
        customRotateAnim.setRepeatCount(Animation.INFINITE);
        customRotateAnim.setInterpolator(new LinearInterpolator());
        ivBlindBox.startAnimation(customRotateAnim);
    }

    /**
     * Chains three animations on ivBlindBox: the right-out resource, then right-in once it ends,
     * then the endless spin from showAnimation. The listener is attached after startAnimation, and
     * the end callback still fires because the animation finishes on later frames.
     */
    private void startleftAnimation() {
        // 动画出去
        Animation animationout = AnimationUtils.loadAnimation(getContext(), R.anim.right_out_activity);
        // 动画进来
        Animation animationin = AnimationUtils.loadAnimation(getContext(), R.anim.right_in_activity);
        ivBlindBox.startAnimation(animationout);
        // 动画监听
        animationout.setAnimationListener(new Animation.AnimationListener() {
            @Override
            public void onAnimationStart(Animation animation) {

            }

            @Override
            public void onAnimationEnd(Animation animation) {
                // 动画结束后开始第二个动画
                ivBlindBox.startAnimation(animationin);
            }

            @Override
            public void onAnimationRepeat(Animation animation) {

            }
        });
        animationin.setAnimationListener(new Animation.AnimationListener() {
            @Override
            public void onAnimationStart(Animation animation) {

            }

            @Override
            public void onAnimationEnd(Animation animation) {
                // 第二个动画结束后开始旋转动画
                showAnimation();
            }

            @Override
            public void onAnimationRepeat(Animation animation) {

            }
        });
    }

    /**
     * Same chain as startleftAnimation, using the left-out and left-in resources instead.
     */
    private void startRightAnimation() {
        // 动画出去
        Animation animationout = AnimationUtils.loadAnimation(getContext(), R.anim.left_out_activity);
        // 动画进来
        Animation animationin = AnimationUtils.loadAnimation(getContext(), R.anim.left_in_activity);
        ivBlindBox.startAnimation(animationout);
        // 动画监听
        animationout.setAnimationListener(new Animation.AnimationListener() {
            @Override
            public void onAnimationStart(Animation animation) {

            }

            @Override
            public void onAnimationEnd(Animation animation) {
                // 动画结束后开始第二个动画
                ivBlindBox.startAnimation(animationin);
            }

            @Override
            public void onAnimationRepeat(Animation animation) {

            }
        });
        animationin.setAnimationListener(new Animation.AnimationListener() {
            @Override
            public void onAnimationStart(Animation animation) {

            }

            @Override
            public void onAnimationEnd(Animation animation) {
                // 第二个动画结束后开始旋转动画
                showAnimation();
            }

            @Override
            public void onAnimationRepeat(Animation animation) {

            }
        });
    }

    /**
     * Set only by getLastKnownLocation. The city card reads it, and the city toast shows an empty
     * string while it is null.
     */
    String mCity;
    private double mLatitude, mLongitude;

    /**
     * Incoming updates are ignored here; in this class only getLastKnownLocation stores a
     * position.
     */
    @Override
    public void onLocationChanged(Location location) {
    }

    @Override
    public void onStatusChanged(String provider, int status, Bundle extras) {

    }

    /**
     * 获取定位
     */
    @Permissions({Manifest.permission.ACCESS_FINE_LOCATION, Manifest.permission.ACCESS_COARSE_LOCATION})
    private void getLocation() {
        // 判断 GPS 是否开启
        if (!LocationUtils.isGpsEnabled() && !LocationUtils.isLocationEnabled()) {
            // If GPS and general location are both off, the user is sent to settings and nothing
            // is registered; getLocation makes no second attempt.
            LocationUtils.openGpsSettings();
            return;
        }
        // 注册状态更新监听
        LocationUtils.register(5000, 5000, this);
    }



    @Override
    public void getLastKnownLocation(Location location) {
        // Resolves the locality from the coordinates and shows it on the city label. When coarse
        // location permission is held, it unregisters, so updates stop after this first result.
        mLatitude = location.getLatitude();
        mLongitude = location.getLongitude();
        mCity = LocationUtils.getLocality( mLatitude, mLongitude);
        blind_box_city.setText(mCity);

        if (ActivityCompat.checkSelfPermission(getActivity(), Manifest.permission.ACCESS_COARSE_LOCATION) == PackageManager.PERMISSION_GRANTED) {
            // 移除定位监听
            LocationUtils.unregister();
        }
    }

    @Override
    public void onDestroy() {
        // Unregisters again on destroy, covering the case where no location arrived before the
        // fragment went away; the permission check matches the one in getLastKnownLocation.
        if (ActivityCompat.checkSelfPermission(getActivity(), Manifest.permission.ACCESS_COARSE_LOCATION) == PackageManager.PERMISSION_GRANTED) {
            // 移除定位监听
            LocationUtils.unregister();
        }
        super.onDestroy();

    }
}

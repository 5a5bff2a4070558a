/*
 * Shows one user's profile header above a shuffled horizontal row of boxes. One box belongs to
 * that user and the others belong to other people, and the viewer pays to open one box or every
 * unopened box. initData reads the intent extras and loads the boxes, payment types and recharge
 * amounts. An item click selects a box id, and the commit buttons confirm through PayOrderDialog
 * before openBox posts the request and marks the boxes open. A bought tips card marks a random
 * non-target box through getRandom. If a request fails for want of recharge, the recharge dialog
 * leads to getPayOrder, which either runs PayTask on a worker thread and reports back through
 * mHandler, or opens a returned pay URL in a web view dialog.
 */
package com.elvevan.blindbox.ui.activity;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.media.MediaPlayer;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.view.animation.LinearInterpolator;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.alipay.sdk.app.PayTask;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.elvevan.blindbox.R;
import com.elvevan.blindbox.animation.CustomRotateAnim;
import com.elvevan.blindbox.aop.CheckNet;
import com.elvevan.blindbox.app.AppActivity;
import com.elvevan.blindbox.app.CardConfig;
import com.elvevan.blindbox.http.api.BuyCardToolsApi;
import com.elvevan.blindbox.http.api.OpenBoxApi;
import com.elvevan.blindbox.http.api.PayOrderApi;
import com.elvevan.blindbox.http.api.PayTypeListApi;
import com.elvevan.blindbox.http.api.RechargeNumListApi;
import com.elvevan.blindbox.http.api.SqueraBoxApi;
import com.elvevan.blindbox.http.glide.GlideApp;
import com.elvevan.blindbox.http.model.HttpData;
import com.elvevan.blindbox.http.model.PayAlipayResult;
import com.elvevan.blindbox.ui.adapter.OpenBoxAdapter;
import com.elvevan.blindbox.ui.bean.BoxUserInfoBean;
import com.elvevan.blindbox.ui.dialog.PayOrderDialog;
import com.elvevan.blindbox.ui.dialog.PayWebViewDialog;
import com.elvevan.blindbox.ui.dialog.RechargeDialog;
import com.elvevan.blindbox.ui.dialog.UserInfoDialog;
import com.elvevan.blindbox.widget.CustomButton;
import com.hjq.http.EasyHttp;
import com.hjq.http.listener.HttpCallback;
import com.hjq.http.request.PostRequest;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Map;
import java.util.Random;

@SuppressWarnings("all")
public class OpenBoxActivity extends AppActivity {
    /**
     * Extra keys that start writes and initData reads back, so each pair must keep the same key.
     */
    private static final String INTENT_KEY_IN_USER_ID = "user_id";
    private static final String INTENT_KEY_IN_USER_NAME = "user_name";
    private static final String INTENT_KEY_IN_FROM = "box_from";
    private static final String INTENT_KEY_IN_USER_ICON = "user_icon";
    private static final String INTENT_KEY_IN_USER_AGE = "user_age";
    private static final String INTENT_KEY_IN_USER_GENDER = "user_gender";
    private static final String INTENT_KEY_IN_USER_VER = "user_is_verify";
    private static final String INTENT_KEY_IN_SEND = "is_send";

    private AppCompatTextView tvOpenBoxNext;
    private AppCompatImageView ivDynamicAvatar;
    private AppCompatTextView tvDynamicName;
    private TextView tvDynamicListAgeSex;
    private AppCompatTextView tvDynamicTime;
    private AppCompatImageView ivOpenBox;
    private AppCompatTextView open_box_tips;
    private ImageView ivOpenBoxSex,ivUserAuth;
    private ImageView open_box_tips_card;
    private CustomButton makeBoxOneNextBtn;
    private RecyclerView box_list_rv;

    private int userId = 0;
    private String userName = "";
    private String from = "";//来源
    private String userIcon = "";
    private int userAge = 0;
    private int userGender = 0;
    private int userVer = 0;
    /**
     * Index in mBoxList of the box whose user_id equals userId, found after the shuffle in
     * getAllBox. It stays -1 if no entry matches, and getRandom returns it when no other unopened
     * box is left.
     */
    private int mePosition = -1;
    /**
     * Set to true only when a tips card actually marked a box, and onClick then refuses a second
     * purchase.
     */
    private boolean isUseTipsCard = false;
    private OpenBoxAdapter openBoxAdapter;
    private List<BoxUserInfoBean> mBoxList;
    /**
     * Holds a single id after an item click, or a comma-joined id list for open-all. It is reset
     * to "" after a successful open, and "" means nothing is selected.
     */
    private String boxId = "";//待开启的星球ID
    /**
     * Collects the boxId of each successful open. getRandom only checks whether it is empty.
     */
    private List<String> mOpenBoxId;
    /**
     * Ids of boxes still unopened: getAllBox adds every id, a single open removes its id, and
     * open-all clears the list.
     */
    private List<String> mOpenedBoxId;
    /**
     * Adapter position of the last clicked unopened box, which the single-open success path
     * updates in place.
     */
    private int openBoxPosition = -1;
    /**
     * "" for a single open and "all" for open-all. Each pay callback sets it right before openBox,
     * which reads it both when building the request and in its success branch.
     */
    private String type = "";
    private boolean isSend = false;
    /**
     * Non-null only while the open sound is playing. It is released and nulled either on
     * completion or in stopPlay.
     */
    private MediaPlayer mPlayer;
    private UserInfoDialog userInfoDialog;

    //支付
    private List<RechargeNumListApi.Bean> mPayRecharge;
    /**
     * Filled asynchronously in initData and handed to RechargeDialog, so it can still be empty if
     * the dialog opens before the request returns.
     */
    private List<PayTypeListApi.Bean> mPayType;
    /**
     * Kept as a field so the builder outlives the getPayOrder callback that creates it.
     */
    private PayWebViewDialog.Builder mPayWebViewDialog;

    /**
     * 跳转
     * @param from 来源
     */
    @CheckNet
    @com.elvevan.blindbox.aop.Log
    public static void start(Context context,int userId,String username, int age,int gender,String userIcon,int ver,String from,boolean isSend) {
        // Packs every argument under the keys above. The age, gender and verify values travel as
        // ints and isSend as a boolean.
        Intent intent = new Intent(context, OpenBoxActivity.class);
        intent.putExtra(INTENT_KEY_IN_USER_ID, userId);
        intent.putExtra(INTENT_KEY_IN_USER_NAME, username);
        intent.putExtra(INTENT_KEY_IN_USER_AGE, age);
        intent.putExtra(INTENT_KEY_IN_USER_GENDER, gender);
        intent.putExtra(INTENT_KEY_IN_USER_ICON, userIcon);
        intent.putExtra(INTENT_KEY_IN_USER_VER, ver);
        intent.putExtra(INTENT_KEY_IN_FROM, from);
        intent.putExtra(INTENT_KEY_IN_SEND, isSend);
        // Starting an activity from a non-activity context such as the application requires
        // FLAG_ACTIVITY_NEW_TASK on Android.
        if (!(context instanceof Activity)) {
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        context.startActivity(intent);
    }
    /**
     * Plays the open sound once. A player is created only when none exists, so a second open while
     * the sound runs neither restarts nor stacks it.
     */
    private void playMusic() {
        try {
            if (mPlayer == null) {
                mPlayer = MediaPlayer.create(getActivity() , R.raw.open_box_music);
                mPlayer.setLooping(false);
                mPlayer.start();
                //播放完毕后释放播放器
                mPlayer.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
                    @Override
                    public void onCompletion(MediaPlayer mp) {
                        mPlayer.release();
                        mPlayer = null;
                    }
                });
            }
        } catch (Exception e) {
            // Any exception while creating or starting the player is printed and ignored, so the
            // open itself goes on without sound.
            e.printStackTrace();
        }
    }

    @Override
    protected void onStop() {
        super.onStop();
        stopPlay();
    }

    /**
     * Does nothing when no sound is playing. Otherwise it stops and frees the player and clears
     * the field, so playMusic can build a new one.
     */
    private void stopPlay() {
        if (mPlayer != null) {
            mPlayer.stop();
            mPlayer.release();
            mPlayer = null;
        }
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_open_box;
    }

    @Override
    protected void initView() {
        ivDynamicAvatar = findViewById(R.id.iv_dynamic_avatar);
        tvDynamicName = findViewById(R.id.tv_dynamic_name);
        tvDynamicListAgeSex = findViewById(R.id.tv_dynamic_list_age_sex);
        tvDynamicTime = findViewById(R.id.tv_dynamic_time);
        ivOpenBox = findViewById(R.id.iv_open_box);
        open_box_tips = findViewById(R.id.open_box_tips);
        ivOpenBoxSex = findViewById(R.id.user_info_sex);
        ivUserAuth = findViewById(R.id.user_info_auth);
        open_box_tips_card = findViewById(R.id.open_box_tips_card);
        makeBoxOneNextBtn = findViewById(R.id.make_box_one_next_btn);
        box_list_rv = findViewById(R.id.box_list_rv);

        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(this);
        //设置水平滑动
        linearLayoutManager.setOrientation(RecyclerView.HORIZONTAL);
        box_list_rv.setLayoutManager(linearLayoutManager);

        // Clicks on these four views reach onClick.
        setOnClickListener(R.id.open_box_tips_card , R.id.commit_open_box,R.id.commit_open_box_all,R.id.blind_box_tips_box);

        mBoxList = new ArrayList<>();
        mOpenBoxId = new ArrayList<>();
        // The adapter starts on an empty list. getAllBox later hands it the loaded list through
        // setNewData.
        openBoxAdapter = new OpenBoxAdapter(R.layout.item_open_box , mBoxList);
        box_list_rv.setAdapter(openBoxAdapter);
        openBoxAdapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
                // An opened box shows its owner's profile dialog. An unopened box becomes the
                // current selection instead.
                if(((BoxUserInfoBean)adapter.getData().get(position)).isOpen()){
                    userInfoDialog = new UserInfoDialog(getActivity(),R.style.home_vip_dialog, ((BoxUserInfoBean)adapter.getData().get(position)));
                    userInfoDialog.show();
                    userInfoDialog.setUserInfoClickListener(new UserInfoDialog.UserInfoClickListener() {
                        @Override
                        public void AnotherDismiss() {
                            stopPlay();
                        }

                        @Override
                        public void gotoUserCenter(int userid) {
                            PersonalCenterActivity.start(getActivity(), userid,1,from);
                        }

                        @Override
                        public void gotoChat(String hxName,String nickName) {
                            ChatActivity.actionStart(getActivity(),hxName,1,nickName);
                        }
                    });

                }else{
                    // Later clicks overwrite the position and boxId, so only the last clicked box
                    // is selected for a single open.
                    openBoxAdapter.setmPosition(position);
                    openBoxPosition = position;

                    // Plays the slide-out and slide-in sequence on the central image as visual
                    // feedback for the choice.
                    startBgAnimation();

                    // The numeric id is turned into a string because openBox sends boxId as a
                    // string.
                    boxId = ((BoxUserInfoBean)adapter.getData().get(position)).getId() + "";

                }
            }
        });

        // Created before the box request can answer, since getAllBox adds into it.
        mOpenedBoxId = new ArrayList<>();

        // Starts the endless rotation; startBgAnimation temporarily replaces it.
        showAnimation();

    }

    @Override
    protected void initData() {
        userId = getInt(INTENT_KEY_IN_USER_ID);
        userAge = getInt(INTENT_KEY_IN_USER_AGE);
        userGender = getInt(INTENT_KEY_IN_USER_GENDER);
        // The explicit default of 0 means a missing extra hides the verified badge.
        userVer = getInt(INTENT_KEY_IN_USER_VER,0);
        userName = getString(INTENT_KEY_IN_USER_NAME);
        userIcon = getString(INTENT_KEY_IN_USER_ICON);
        from = getString(INTENT_KEY_IN_FROM);
        isSend = getBoolean(INTENT_KEY_IN_SEND);
        tvDynamicName.setText(userName);
        tvDynamicListAgeSex.setText(userAge + "");
        // Only a gender of 0 gets the men icon. Every other value gets the women icon.
        if(userGender == 0){
            ivOpenBoxSex.setImageResource(R.mipmap.i_men);
        }else{
            ivOpenBoxSex.setImageResource(R.mipmap.i_women);
        }

        if (userVer == 0) {
            ivUserAuth.setVisibility(View.GONE);
        } else {
            ivUserAuth.setVisibility(View.VISIBLE);
        }

        // Loads the avatar URL into the header image, cropped to a circle.
        GlideApp.with(this)
                .load(userIcon)
                .circleCrop()
                .into(ivDynamicAvatar);

        getAllBox();

        // These lists must exist before the two requests below, because their callbacks add into
        // them.
        mPayRecharge = new ArrayList<>();
        mPayType = new ArrayList<>();

        getPayTypeList();
        getRechargeNum();
    }

    //开启盲盒，type 为 all 时开启全部
    private void openBox(){
        ((PostRequest) EasyHttp.post(this)
                .api(new OpenBoxApi()
                        .setBlind_id(boxId)
                        .setCityname("")
                        .setFrom(from)
                        .setProp("")
                        .setIs_open_box("1")
                        .setType(type))
        ).request(new HttpCallback<HttpData<List<BoxUserInfoBean>>>(this) {

            // For the open-all type the server's list replaces the local one and every box is
            // marked open. For a single open, the first returned entry describes the box that was
            // opened.
            @Override
            public void onSucceed(HttpData<List<BoxUserInfoBean>> result) {
                if (result != null) {
                    // For open-all, boxId is the comma-joined list, so it is stored as one entry.
                    mOpenBoxId.add(boxId);
                    // Open-all leaves nothing unopened, so the list is cleared. A single open
                    // removes only its own id, which keeps open-all priced by what remains.
                    if(type.equals("all")){
                        mOpenedBoxId.clear();
                    }else{
                        mOpenedBoxId.remove(boxId);
                    }
                    // Clearing the selection makes commit_open_box demand a new choice before the
                    // next single open.
                    boxId = "";
                    playMusic();
                    if(type.equals("all")){
                        // Each pass takes the returned list as mBoxList, marks entry i open and
                        // gives the list to the adapter. The loop bound is read from mBoxList
                        // after that assignment.
                        for(int i = 0 ; i < mBoxList.size();i++){
                            mBoxList = result.getData();
                            mBoxList.get(i).setOpen(true);
                            openBoxAdapter.replaceData(mBoxList);
                        }

                        // After opening all boxes, the profile dialog is shown for the entry owned
                        // by the target user. Closing it stops the sound.
                        for(int i = 0 ; i < result.getData().size() ; i++){
                            if(result.getData().get(i).getUser_id() == userId){
                                userInfoDialog = new UserInfoDialog(getActivity(),R.style.home_vip_dialog, result.getData().get(i));
                                userInfoDialog.show();
                                userInfoDialog.setUserInfoClickListener(new UserInfoDialog.UserInfoClickListener() {
                                    @Override
                                    public void AnotherDismiss() {
                                        stopPlay();
                                    }

                                    @Override
                                    public void gotoUserCenter(int userid) {
                                        PersonalCenterActivity.start(getActivity(), userid,1,from);
                                    }

                                    @Override
                                    public void gotoChat(String hxName,String nickName) {
                                        ChatActivity.actionStart(getActivity(),hxName,1,nickName);
                                    }
                                });
                            }
                        }
                    }else{
                        // Only the chat username is copied from the response into the local entry.
                        // The entry is then redrawn as open at its stored position.
                        mBoxList.get(openBoxPosition).setOpen(true);
                        mBoxList.get(openBoxPosition).setEasemob_username(result.getData().get(0).getEasemob_username());
                        openBoxAdapter.notifyItemChanged(openBoxPosition);

                        // The dialog shows the returned entry. Its dismiss callback is empty here,
                        // so the sound plays to its end.
                        userInfoDialog = new UserInfoDialog(getActivity(),R.style.home_vip_dialog,result.getData().get(0));
                        userInfoDialog.show();
                        userInfoDialog.setUserInfoClickListener(new UserInfoDialog.UserInfoClickListener() {
                            @Override
                            public void AnotherDismiss() {

                            }

                            @Override
                            public void gotoUserCenter(int userid) {
                                PersonalCenterActivity.start(getActivity(), userid,1,from);
                            }

                            @Override
                            public void gotoChat(String hxName,String nickName) {
                                ChatActivity.actionStart(getActivity(),hxName,1,nickName);
                            }
                        });
                    }

                }
            }
            // Failures are shown as a toast. A message containing "充值" (recharge) also opens the
            // recharge dialog so the user can top up and retry.
            @Override
            public void onFail(Exception e) {
                toast(e.getMessage());
                if (e.getMessage().contains("充值")) {
                    showRechargeDialog();
                }
            }
        });
    }
    /**
     * Loads the boxes for userId, shuffles them and records the target's position and every box id
     * as unopened.
     */
    private void getAllBox(){
        ((PostRequest) EasyHttp.post(this)
                .api(new SqueraBoxApi()
                        .setUser_id(userId + "")

                )
        ).request(new HttpCallback<HttpData<List<BoxUserInfoBean>>>(this) {

            @Override
            public void onSucceed(HttpData<List<BoxUserInfoBean>> result) {
                // The count of other people's boxes is the list size minus one, e.g. 6 boxes gives
                // "5".
                open_box_tips.setText("呀！混入了" + (result.getData().size() - 1) + "个其他人的星球，猜一猜哪个是TA？");
                mBoxList = result.getData();

                // The shuffle puts the target's box at a random position, so mePosition must be
                // computed after it, as the loop below does.
                Collections.shuffle(mBoxList);
                openBoxAdapter.setNewData(mBoxList);
                for(int i = 0 ; i < mBoxList.size() ; i++){
                    mOpenedBoxId.add(mBoxList.get(i).getId() + "");
                    if(mBoxList.get(i).getUser_id() == userId){
                        mePosition = i;
                    }
                }
            }
            // The screen cannot work without boxes, so a failure closes it.
            @Override
            public void onFail(Exception e) {
                toast(e.getMessage());
                finish();
            }

        });
    }

    //购买道具卡-提示卡
    private void buyTools(){
        ((PostRequest) EasyHttp.post(this)
                .api(new BuyCardToolsApi()
                        .setBuy_key("cue_card")
                )
        ).request(new HttpCallback<HttpData>(this) {

            // The tips card is bought first. On success a confirm dialog priced at
            // CardConfig.cue_card appears, and its pay action marks a random box.
            @Override
            public void onSucceed(HttpData result) {
                 if(null != result){
                    PayOrderDialog payOrderDialog = new PayOrderDialog(OpenBoxActivity.this,R.style.home_vip_dialog, CardConfig.cue_card);
                    payOrderDialog.show();
                    payOrderDialog.setPayOrderListener(new PayOrderDialog.PayOrderListener() {
                        @Override
                        public void pay() {

                            // When getRandom falls back to mePosition, nothing is marked and
                            // isUseTipsCard stays false, so the card can be tried again.
                            int n = getRandom();
                            if(mBoxList.get(n).getUser_id() != userId){
                                openBoxAdapter.setIsNot(n);
                                isUseTipsCard = true;
                            }
                            payOrderDialog.dismiss();
                        }
                    });
                 }
            }
            // Handled the same way as openBox failures: a toast, plus the recharge dialog when the
            // message mentions recharge.
            @Override
            public void onFail(Exception e) {
                toast(e.getMessage());
                if (e.getMessage().contains("充值")) {
                    showRechargeDialog();
                }
            }
        });
    }
    /**
     * Draws an index in [0, mBoxList.size()) of an unopened box other than the target's. Returns
     * mePosition when no such box is left.
     */
    private int getRandom(){
        // Checks first that some unopened non-target box exists. Without that check the retries
        // below would find nothing to land on.
        boolean hasOther = false;
        for(int i = 0 ; i < mBoxList.size() ; i++){
            if(i != mePosition && !mBoxList.get(i).isOpen()){
                hasOther = true;
            }
        }
        if(!hasOther){
            return mePosition;
        }
        // Draws uniformly over all positions and draws again when it hits the target.
        int n = new Random().nextInt(mBoxList.size());
        if(n == mePosition){
            return getRandom();
        }else if(!mOpenBoxId.isEmpty()){
            if(mBoxList.get(n).isOpen()){
                return getRandom();
            }else{
                return n;
            }
        }
        return n;
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()){
            case R.id.blind_box_tips_box:
                startActivity(MineOpenAnyOneActivity.class);
                break;
            case R.id.commit_open_box:
                // A single open needs a box chosen by an item click first.
                if(boxId.equals("")){
                    toast("请选择将要开启的星球");
                }else{
                    // The confirm dialog is priced at one CardConfig.advanced_card.
                    PayOrderDialog openDialog = new PayOrderDialog(getActivity(),R.style.home_vip_dialog, CardConfig.advanced_card);
                    openDialog.show();
                    openDialog.setPayOrderListener(new PayOrderDialog.PayOrderListener() {
                        @Override
                        public void pay() {
                            // type must be reset because an earlier open-all left it at "all".
                            type = "";
                            openBox();
                            openDialog.dismiss();
                        }
                    });
                }
                break;
            case R.id.commit_open_box_all:
                //没有可开启的星球
                if(mOpenedBoxId.isEmpty()){
                    break;
                }
                String id = "";
                // Joins the unopened ids. For ids 7, 9 and 12 the loop builds "7,9,12," and the
                // substring drops the trailing comma, leaving "7,9,12".
                for(int i = 0 ; i < mOpenedBoxId.size() ; i++){
                    id = id + mOpenedBoxId.get(i) + ",";
                }
                boxId = id.substring(0, id.length() - 1);
                // The price is the number of unopened boxes times the card value parsed as an int.
                // For example, 3 boxes at "10" shows "30".
                PayOrderDialog openAllDialog = new PayOrderDialog(getActivity(),R.style.home_vip_dialog, mOpenedBoxId.size() * Integer.parseInt(CardConfig.advanced_card) + "");
                openAllDialog.show();
                openAllDialog.setPayOrderListener(new PayOrderDialog.PayOrderListener() {
                    @Override
                    public void pay() {
                        type = "all";
                        openBox();
                        openAllDialog.dismiss();
                    }
                });
                break;
            case R.id.open_box_tips_card:
                // The tips card works once per screen and only after it has marked a box.
                if(isUseTipsCard){
                    toast("您已经使用过了");
                }else{
                    buyTools();
                }
                break;
        }
    }

    //开始动画
    private void showAnimation() {
        // Repeat count -1 equals Animation.INFINITE, so the 3-second turn loops until another
        // animation replaces it. The linear interpolator keeps the speed constant.
        CustomRotateAnim rotateAnim = CustomRotateAnim.getCustomRotateAnim();
        rotateAnim.setDuration(3 * 1000);               //设置动画持续周期
        rotateAnim.setRepeatCount(-1);                 //设置重复次数
        rotateAnim.setInterpolator(new LinearInterpolator());
        ivOpenBox.startAnimation(rotateAnim);
    }

    /**
     * Chains three animations: slide out, slide in, then the endless rotation again.
     */
    private void startBgAnimation(){
        Animation animationout = AnimationUtils.loadAnimation(getContext(), R.anim.right_out_activity);
        Animation animationin = AnimationUtils.loadAnimation(getContext(), R.anim.right_in_activity);
        // Starting the slide-out replaces the running rotation on this view.
        ivOpenBox.startAnimation(animationout);
        animationout.setAnimationListener(new Animation.AnimationListener() {
            @Override
            public void onAnimationStart(Animation animation) {
            }

            @Override
            public void onAnimationEnd(Animation animation) {
                //滑出结束后开始滑入动画
                ivOpenBox.startAnimation(animationin);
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
                //滑入结束后恢复旋转动画
                showAnimation();
            }

            @Override
            public void onAnimationRepeat(Animation animation) {

            }
        });

    }

    //弹出充值dialog
    private void showRechargeDialog(){
        // Collects a recharge amount and a payment type, then starts the order.
        final RechargeDialog rechargeDialog = new RechargeDialog(this,R.style.home_vip_dialog);
        rechargeDialog.show();

        // These lists come from initData and may still be empty if the lookups have not returned.
        rechargeDialog.setPayRechargeNum(mPayRecharge);
        rechargeDialog.setTitleTips("哎呀,钻石不够了!");
        rechargeDialog.setMoney("0");
        rechargeDialog.setPayType(mPayType);

        // Choosing an option creates the order and closes this dialog.
        rechargeDialog.setPayTypeOnSelectListener(new RechargeDialog.PayOnSelectListener() {
            @Override
            public void pay(String price, String payType) {
                getPayOrder(price,payType);
                rechargeDialog.dismiss();
            }
        });
    }

    //支付订单
    private void getPayOrder(String price, String payType) {
        // Only these two type strings start an order. Any other value does nothing.
        if ("alipay_app".equals(payType)) {
            ((PostRequest) EasyHttp.post(this)
                    .api(new PayOrderApi()
                            .setType(payType)
                            .setAct("recharge")
                            .setAmount(price)
                            .setDevice_id())
            ).request(new HttpCallback<HttpData<String>>(this) {

                // The returned string is the order data that PayTask consumes in setAlipay.
                @Override
                public void onSucceed(HttpData<String> result) {
                    if (result != null) {
                        setAlipay(result.getData());
                    }
                }
            });
        } else if ("wechat_pfb".equals(payType)) {
            ((PostRequest) EasyHttp.post(this)
                    .api(new PayOrderApi()
                            .setType(payType)
                            .setAct("recharge")
                            .setAmount(price)
                            .setDevice_id())
            ).request(new HttpCallback<HttpData<PayOrderApi.Bean>>(this) {

                // The returned pay URL is opened in a web view dialog, and this code receives no
                // result back from it.
                @Override
                public void onSucceed(HttpData<PayOrderApi.Bean> result) {
                    if (result != null) {
                        mPayWebViewDialog = new PayWebViewDialog.Builder(getActivity());
                        mPayWebViewDialog.setData(payType,result.getData().getPay_url());
                        mPayWebViewDialog.show();
                    }
                }
            });
        }
    }

    /**
     * A Handler built without a Looper binds to the creating thread's looper. This field is
     * initialized on the main thread, so payment results arrive where toasts can be shown.
     */
    Handler mHandler = new Handler(){
        @Override
        public void handleMessage(@NonNull Message msg) {
            super.handleMessage(msg);
            // Only message 1001, which setAlipay sends, is handled.
            if (msg.what == 1001){
                //支付宝支付逻辑：支付是否成功
                PayAlipayResult payResult = new PayAlipayResult((Map<String, String>) msg.obj);
                payResult.getResult();
                String resultStatus = payResult.getResultStatus();
                // Only the status "9000" counts as success. Any other status is logged and
                // reported as a failure.
                if (TextUtils.equals(resultStatus, "9000")) {
                    toast("支付成功");

                } else {
                    Log.e("handleMessage.........",resultStatus);

                    toast("支付失败");
                }
            }
        }
    };

    /**
     * PayTask.payV2 blocks until the payment flow ends, so it runs on a new thread. The result map
     * returns to the main thread through mHandler.
     */
    private void setAlipay(String result) {
        //执行sdk
        new Thread(() -> {
        // 构造PayTask 对象
        PayTask alipay = new PayTask(getActivity());

        // 调用支付接口，获取支付结果
        Map<String, String> payResult = alipay.payV2(result, true);

        // The message carries the raw result map that handleMessage wraps in PayAlipayResult.
        Message msg = new Message();
        msg.what = 1001;
        msg.obj = payResult;
        mHandler.sendMessage(msg);
        }).start();

    }
    /**
     * @desc 充值方式
     */
    private void getPayTypeList() {
        ((PostRequest) EasyHttp.post(this).api(new PayTypeListApi()))
                .request(new HttpCallback<HttpData<List<PayTypeListApi.Bean>>>(this) {

                    // Appends to the list created in initData, so a repeated call would add
                    // duplicates.
                    @Override
                    public void onSucceed(HttpData<List<PayTypeListApi.Bean>> result) {
                        if (result != null) {
                            mPayType.addAll(result.getData());
                        }
                    }
                });
    }
    /**
     * @desc 充值金额
     */
    private void getRechargeNum() {
        ((PostRequest) EasyHttp.post(this).api(new RechargeNumListApi()))
                .request(new HttpCallback<HttpData<List<RechargeNumListApi.Bean>>>(this) {

                    // Appends to mPayRecharge in the same way, and the recharge dialog reads it
                    // when it opens.
                    @Override
                    public void onSucceed(HttpData<List<RechargeNumListApi.Bean>> result) {
                        if (result != null) {
                            mPayRecharge.addAll(result.getData());
                        }
                    }
                });
    }
}

/*
 * Shows a user's profile screen. The static start entry passes the launch through a logging aspect
 * and a connectivity check before sending an Intent that carries the user id, the open flag and
 * the source. On every resume, getUserInfo reloads the profile, fills the header views, stores the
 * chat and contact fields, rebuilds the four-page pager with its matching tab strip, and records a
 * visit. The available actions depend on whether the profile is the signed-in user's own: other
 * users' profiles get chat, like, hide and complaint actions. Payment method and amount lists load
 * once at start and feed the recharge dialog, whose Alipay path reports back through mHandler.
 */
package com.elvevan.blindbox.ui.activity;

import android.animation.Keyframe;
import android.animation.ObjectAnimator;
import android.animation.PropertyValuesHolder;
import android.animation.ValueAnimator;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;
import android.media.MediaPlayer;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.appcompat.widget.Toolbar;
import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.ViewPager;

import com.alipay.sdk.app.PayTask;
import com.blankj.utilcode.util.ClipboardUtils;
import com.bumptech.glide.load.MultiTransformation;
import com.bumptech.glide.load.resource.bitmap.CenterCrop;
import com.bumptech.glide.load.resource.bitmap.CircleCrop;
import com.elvevan.blindbox.R;
import com.elvevan.blindbox.aop.CheckNet;
import com.elvevan.blindbox.aop.CheckNetAspect;
import com.elvevan.blindbox.aop.LogAspect;
import com.elvevan.blindbox.app.AppActivity;
import com.elvevan.blindbox.app.AppFragment;
import com.elvevan.blindbox.app.CardConfig;
import com.elvevan.blindbox.easeutil.EaseMessageUtil;
import com.elvevan.blindbox.http.api.AddVisitorApi;
import com.elvevan.blindbox.http.api.OpenBoxApi;
import com.elvevan.blindbox.http.api.PayOrderApi;
import com.elvevan.blindbox.http.api.PayTypeListApi;
import com.elvevan.blindbox.http.api.RechargeNumListApi;
import com.elvevan.blindbox.http.api.SetInvibleApi;
import com.elvevan.blindbox.http.api.UserFollowApi;
import com.elvevan.blindbox.http.api.UserInfoApi;
import com.elvevan.blindbox.http.glide.GlideApp;
import com.elvevan.blindbox.http.model.HttpData;
import com.elvevan.blindbox.http.model.PayAlipayResult;
import com.elvevan.blindbox.manager.ActivityManager;
import com.elvevan.blindbox.other.ConstantUtils;
import com.elvevan.blindbox.other.OtherUtil;
import com.elvevan.blindbox.sp.SpConfigUtils;
import com.elvevan.blindbox.ui.adapter.PersonalCenterTabAdapter;
import com.elvevan.blindbox.ui.bean.BoxUserInfoBean;
import com.elvevan.blindbox.ui.dialog.MenuDialog;
import com.elvevan.blindbox.ui.dialog.PayWebViewDialog;
import com.elvevan.blindbox.ui.dialog.RechargeDialog;
import com.elvevan.blindbox.ui.dialog.UserInfoDialog;
import com.elvevan.blindbox.ui.dialog.WechatDialog;
import com.elvevan.blindbox.ui.fragment.AboutMeFragment;
import com.elvevan.blindbox.ui.fragment.PersonalActivesFragment;
import com.elvevan.blindbox.ui.fragment.PersonalDynamicFragment;
import com.elvevan.blindbox.ui.fragment.PersonalVideoDynamicFragment;
import com.elvevan.blindbox.widget.DrawableCenterTextView;
import com.google.gson.Gson;
import com.hjq.base.FragmentPagerAdapter;
import com.hjq.http.EasyHttp;
import com.hjq.http.listener.HttpCallback;
import com.hjq.http.listener.OnHttpListener;
import com.hjq.toast.ToastUtils;
import com.opensource.svgaplayer.SVGAImageView;
import com.opensource.svgaplayer.SVGAParser;
import com.opensource.svgaplayer.SVGAVideoEntity;

import java.lang.annotation.Annotation;
import java.net.URL;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import org.aspectj.lang.JoinPoint;
import org.aspectj.lang.ProceedingJoinPoint;
import org.aspectj.runtime.internal.Conversions;
import org.aspectj.runtime.reflect.Factory;

public class PersonalCenterActivity extends AppActivity
        implements ViewPager.OnPageChangeListener, PersonalCenterTabAdapter.OnTabListener {

   /**
    * Intent extra keys are written by doStart and read back in initData, so both sides must use
    * these same constants.
    */
   private static final String INTENT_KEY_IN_USER_ID = "user_id";
   private static final String INTENT_KEY_IN_IS_OPEN = "is_open";
   private static final String INTENT_KEY_IN_FROM = "from";

   /**
    * Entry point for opening a profile. Instead of starting the activity directly, it packs the
    * arguments into a JoinPoint and an around-closure and hands them to LogAspect.aroundJoinPoint.
    * The closure's run leads to startCheckNet, which checks connectivity before doStart sends the
    * Intent. Any Throwable along the way is rethrown unchanged through rethrow.
    */
   @CheckNet
   @com.elvevan.blindbox.aop.Log
   public static void start(Context context, int userId,int is_open,String from) {
      try {
         // The ints are boxed with Conversions so the JoinPoint argument array matches the
         // parameter list recorded for start in initJoinPoints.
         JoinPoint joinPoint = Factory.makeJP(startJoinPoint, (Object) null, (Object) null, new Object[]{context, Conversions.intObject(userId), Conversions.intObject(is_open), from});
         LogAspect logAspect = LogAspect.aspectOf();
         // The closure state holds the four arguments and then the JoinPoint, in this order.
         // PersonalCenterActivityStartClosure.run reads them back by index 0 to 4, so the two
         // orders must stay identical.
         Object[] args = new Object[]{context, Conversions.intObject(userId), Conversions.intObject(is_open), from, joinPoint};
         ProceedingJoinPoint proceedingJoinPoint = new PersonalCenterActivityStartClosure(args).linkClosureAndJoinPoint(65536);
         // The @Log annotation is looked up by reflection only on the first call and is cached in
         // the static logAnnotation field. The parameter types passed to getDeclaredMethod must
         // match start exactly, or NoSuchMethodException is thrown and rethrown to the caller.
         Annotation annotation = logAnnotation;
         if (annotation == null) {
            annotation = PersonalCenterActivity.class
                    .getDeclaredMethod("start", Context.class, int.class, int.class, String.class)
                    .getAnnotation(com.elvevan.blindbox.aop.Log.class);
            logAnnotation = annotation;
         }
         logAspect.aroundJoinPoint(proceedingJoinPoint, (com.elvevan.blindbox.aop.Log) annotation);
      } catch (Throwable throwable) {
         throw rethrow(throwable);
      }
   }

   static {
      initJoinPoints();
   }

   @Override
   protected int getLayoutId() {
      return R.layout.activity_personal_center;
   }

   private AppCompatImageView tvPersonalCenterRealname;
   private AppCompatImageView ivPersonalCenterAvatar;
   private SVGAImageView ivPersonalCenterHeadwear;
   private AppCompatTextView tvPersonalCenterNickname;
   private AppCompatTextView tvPersonalCenterAge;
   private AppCompatImageView ivPersonalCenterVip;
   private AppCompatTextView tvPersonalCenterCity;
   private AppCompatTextView tvPersonalCenterSignature;
   private RelativeLayout rlUserCenterEdit;

   private RecyclerView rvPersonalCenterTab;
   private ViewPager vpPersonalCenterPager;
   private AppCompatTextView tvPersonalCenterId;
   private AppCompatTextView tvPersonalCenterIdCopy;
   private DrawableCenterTextView editUserInfo;
   private AppCompatTextView tvUserInfoWechat;
   private DrawableCenterTextView dctvUserInfoOpenChat;
   private AppCompatTextView tvUserInfoLike;
   private ImageView ivUserInfoChat;

   /**
    * Level badges whose images are chosen by ConstantUtils from the wealth and charm levels in
    * each profile load.
    */
   private AppCompatImageView ivPersonalCenterWealth,ivPersonalCenterCharm;
   private Toolbar tbPersonalCenterTitle;
   private LinearLayout llUserInfo;
   /**
    * Both adapters are replaced with new instances on every successful profile load.
    */
   private PersonalCenterTabAdapter mPersonalCenterTabAdapter;
   private FragmentPagerAdapter<AppFragment<?>> mPagerAdapter;

   /**
    * The profile owner's id and the open flag, both taken from the launch Intent. mUserid is the
    * id sent with every request this screen makes.
    */
   public int mUserid,mIsOpen;

   @Override
   protected void initView() {
      rvPersonalCenterTab =findViewById(R.id. rv_personal_center_tab);
      vpPersonalCenterPager =findViewById(R.id. vp_personal_center_pager);
      ivPersonalCenterAvatar =findViewById(R.id. iv_personal_center_avatar);
      tvPersonalCenterNickname =findViewById(R.id. tv_personal_center_nickname);
      tvPersonalCenterCity =findViewById(R.id. tv_personal_center_city);
      tvPersonalCenterAge =findViewById(R.id. tv_personal_center_age);
      tvPersonalCenterRealname =findViewById(R.id. tv_personal_center_realname);
      ivPersonalCenterVip =findViewById(R.id. iv_personal_center_vip);
      tvPersonalCenterSignature =findViewById(R.id. tv_personal_center_signature);
      tbPersonalCenterTitle =findViewById(R.id. tb_personal_center_title);
      editUserInfo =findViewById(R.id. edit_user_info);
      dctvUserInfoOpenChat =findViewById(R.id. dctv_user_info_open_chat);
      tvUserInfoLike =findViewById(R.id. tv_user_info_like);
      tvUserInfoWechat =findViewById(R.id. tv_user_info_wechat);
      ivPersonalCenterWealth =findViewById(R.id. iv_personal_center_wealth);
      ivPersonalCenterCharm =findViewById(R.id. iv_personal_center_charm);
      tvPersonalCenterId =findViewById(R.id. tv_personal_center_id);
      tvPersonalCenterIdCopy =findViewById(R.id. tv_personal_center_id_copy);
      rlUserCenterEdit =findViewById(R.id. rl_user_center_edit);
      ivPersonalCenterHeadwear =findViewById(R.id. iv_personal_center_headwear);
      ivUserInfoChat =findViewById(R.id. iv_user_info_chat);
      setOnClickListener(tvPersonalCenterIdCopy, editUserInfo, tvUserInfoWechat,
              dctvUserInfoOpenChat, tvUserInfoLike,ivUserInfoChat);
   }

   /**
    * hxName starts empty, so the chat button reports an unregistered user until a profile load
    * sets it. openBox resets boxId to "0", and each profile load overwrites it.
    */
   private String hxName = "",boxId="";
   /**
    * Local follow state. Each profile load sets it from is_follow, and each successful follow
    * request flips it.
    */
   private Boolean isFllow = false;
   /**
    * Non-null only while the open-box sound is playing. playMusic creates it, and both its
    * completion listener and stopPlay release it and set it back to null.
    */
   private MediaPlayer mPlayer;
   /**
    * A value of 0 makes the menu offer hiding from this user; any other value offers undoing it.
    */
   private int Is_set_invisible =0;
   @Override
   protected void initData() {
      ivUserInfoChat.setVisibility(View.GONE);
      mUserid=getInt(INTENT_KEY_IN_USER_ID);
      mIsOpen=getInt(INTENT_KEY_IN_IS_OPEN);
      from=getString(INTENT_KEY_IN_FROM);

      if (SpConfigUtils.getUserId() == mUserid) {
         setRightIcon(null);
      }else {
         setRightIcon(R.mipmap.arrow_more_ic);
      }
      if (getInt(INTENT_KEY_IN_USER_ID)==SpConfigUtils.getUserId()){
         if (CardConfig.isVis){
            editUserInfo.setVisibility(View.VISIBLE);
         }else {
            editUserInfo.setVisibility(View.GONE);
         }
         dctvUserInfoOpenChat.setVisibility(View.GONE);
         tvUserInfoLike.setVisibility(View.GONE);
         tvUserInfoWechat.setVisibility(View.GONE);
      } else {
         editUserInfo.setVisibility(View.GONE);
         dctvUserInfoOpenChat.setVisibility(View.VISIBLE);
         dctvUserInfoOpenChat.setText("私聊ta");
         tvUserInfoLike.setVisibility(View.VISIBLE);
         tvUserInfoWechat.setVisibility(View.GONE);
      }

      // The lists must exist before the requests below, because their callbacks append into them.
      // Until those replies arrive, the recharge dialog receives empty lists.
      mPayRecharge = new ArrayList<>();
      mPayType = new ArrayList<>();
      getPayTypeList();
      getRechargeNum();
   }


   /**
    * Loads the payment methods into mPayType. Results are appended rather than replacing the list,
    * and this runs once, from initData.
    */
   private void getPayTypeList() {
      EasyHttp.post(this)
              .api(new PayTypeListApi())
              .request(new HttpCallback<HttpData<List<PayTypeListApi.Bean>>>(this) {
                 @Override
                 public void onSucceed(HttpData<List<PayTypeListApi.Bean>> result) {
                    if (result != null) {
                       mPayType.addAll(result.getData());
                    }
                 }
              });
   }

   /**
    * Loads the recharge amounts into mPayRecharge, appending in the same way as getPayTypeList.
    */
   private void getRechargeNum() {
      EasyHttp.post(this)
              .api(new RechargeNumListApi())
              .request(new HttpCallback<HttpData<List<RechargeNumListApi.Bean>>>(this) {
                 @Override
                 public void onSucceed(HttpData<List<RechargeNumListApi.Bean>> result) {
                    if (result != null) {
                       mPayRecharge.addAll(result.getData());
                    }
                 }
              });
   }

   @Override
   protected void onResume() {
      super.onResume();
      getUserInfo();
   }

   @Override
   public void onClick(View view) {
      if (view == tvPersonalCenterIdCopy) {
         // getUserInfo writes the ID text as "ID:" followed by the unique id, so stripping the
         // prefix copies only the id: "ID:10086" copies "10086".
         ClipboardUtils.copyText(tvPersonalCenterId.getText().toString().replace("ID:", ""));
         toast("复制成功");
      } else if (view == editUserInfo) {
         EditUserInfoActivity.start(getContext());
      } else if (view == tvUserInfoWechat) {
         // The WeChat dialog opens only when the launch flag is_open was 1. wechat, wechat_code
         // and userIcon come from the last profile load.
         if (mIsOpen==1){
            new WechatDialog(this, R.style.home_vip_dialog,wechat,wechat_code,userIcon).show();
         }else {
            toast("您还没有开过ta的星球");
         }
      } else if (view == dctvUserInfoOpenChat) {
         // isEmpty covers both the initial "" and a null easemob username from the server.
         if (TextUtils.isEmpty(hxName)) {
            toast("该用户暂未注册环信");
         } else {
            ChatActivity.actionStart(this, hxName,1,username);
         }
      } else if (view == tvUserInfoLike) {
         setUserFollow();
      }else if (view == ivUserInfoChat) {
         ChatActivity.actionStart(this, hxName,1,username);
      }
   }

   /**
    * Creates and starts the open-box sound only when no player exists, so calls made while it is
    * playing do nothing. On completion the player releases itself and clears mPlayer, which lets
    * the next call play again. Exceptions from create or start are only printed.
    */
   private void playMusic() {
      try {
         if (mPlayer==null){
            mPlayer= MediaPlayer.create(getActivity(), R.raw.open_box_music);
            mPlayer.setLooping(false);
            mPlayer.start();
            mPlayer.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
               @Override
               public void onCompletion(MediaPlayer mp) {
                  mPlayer.release();
                  mPlayer=null;
               }
            });
         }

      }catch (Exception e){
         e.printStackTrace();
      }
   }

   /**
    * Does nothing when no sound is playing.
    */
   private void stopPlay() {
      if (mPlayer != null) {
         mPlayer.stop();
         mPlayer.release();
         mPlayer = null;
      }
   }


   /**
    * Requests opening box Id with fixed parameters. On success it resets boxId to "0", plays the
    * sound, sends a greeting text to the first returned user's chat name, and shows that user in a
    * UserInfoDialog. Only element 0 of the returned list is used.
    */
   private void openBox(String Id) {
      EasyHttp.post(this)
              .api(new OpenBoxApi().setBlind_id(Id).setProp("").setFrom("normal").setCityname("").setIs_open_box("1"))
              .request(new HttpCallback<HttpData<List<BoxUserInfoBean>>>(this) {
                 @Override
                 public void onSucceed(HttpData<List<BoxUserInfoBean>> result) {
                    if (result != null) {
                       boxId="0";
                       playMusic();
                       EaseMessageUtil.sendHxTextMsg(OtherUtil.getAnOtherSayHi(getActivity()),result.getData().get(0).getEasemob_username());
                       // 匹配的用户信息
                       UserInfoDialog userInfoDialog=new UserInfoDialog(getActivity(), R.style.home_vip_dialog,result.getData().get(0));
                       userInfoDialog.show();
                       userInfoDialog.setUserInfoClickListener(new UserInfoDialog.UserInfoClickListener() {
                          @Override
                          public void AnotherDismiss() {
                          }

                          @Override
                          public void gotoUserCenter(int userid) {
                             // Reloads the profile for mUserid.
                             getUserInfo();
                          }

                          @Override
                          public void gotoChat(String hxName,String nickName) {
                             ChatActivity.actionStart(getActivity(), hxName,1,nickName);
                          }
                       });
                    }

                 }

                 @Override
                 public void onFail(Exception e) {
                    toast(e.getMessage());
                    boxId="0";
                    if (e.getMessage().contains("充值")){
                       showRechargeDialog();
                    }
                 }
              });
   }

   private PayWebViewDialog.Builder mPayWebViewDialog;
   private List<PayTypeListApi.Bean> mPayType;
   private List<RechargeNumListApi.Bean> mPayRecharge;
   /**
    * Shows the recharge dialog with the payment lists loaded in initData. When the user picks an
    * amount and a method, the order is requested first and the dialog is dismissed after that.
    */
   private void showRechargeDialog() {
      RechargeDialog rechargeDialog = new RechargeDialog(this, R.style.home_vip_dialog);
      rechargeDialog.show();

      rechargeDialog.setTitleTips("哎呀,钻石不够了!");
      rechargeDialog.setMoney("0");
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
    * 获取支付订单
    */
   private void getPayOrder(String price, String payType) {
      // Only "alipay_app" and "wechat_pfb" are handled; any other payType sends no request.
      if ("alipay_app".equals(payType)) {
         EasyHttp.post(this)
                 .api(new PayOrderApi().setType(payType).setAct("recharge").setAmount(price).setDevice_id())
                 .request(new HttpCallback<HttpData<String>>(this) {
                    @Override
                    public void onSucceed(HttpData<String> result) {
                       if (result != null) {
                          setAlipay(result.getData());
                       }
                    }
                 });
      } else if ("wechat_pfb".equals(payType)) {
         EasyHttp.post(this)
                 .api(new PayOrderApi().setType(payType).setAct("recharge").setAmount(price).setDevice_id())
                 .request(new HttpCallback<HttpData<PayOrderApi.Bean>>(this) {
                    @Override
                    public void onSucceed(HttpData<PayOrderApi.Bean> result) {
                       if (result != null) {
                          mPayWebViewDialog = new PayWebViewDialog.Builder(getActivity());
                          mPayWebViewDialog.setData(payType, result.getData().getPay_url());
                          mPayWebViewDialog.show();
                       }
                    }
                 });
      }

   }

   /**
    * Created while the activity is constructed on the main thread, so the no-argument Handler
    * binds to the main looper and handleMessage runs there, where toasts may be shown. It receives
    * the Alipay result map that setAlipay posts under what 1001.
    */
   Handler mHandler = new Handler() {
      @Override
      public void handleMessage(Message msg) {
         super.handleMessage(msg);
         String resultStatus;
         switch (msg.what) {
            case 1001:
               // msg.obj is the map returned by PayTask.payV2.
               PayAlipayResult payResult = new PayAlipayResult((Map<String, String>) msg.obj);

               payResult.getResult();
               resultStatus = payResult.getResultStatus();
               // 判断resultStatus 为9000则代表支付成功
               if (TextUtils.equals(resultStatus, "9000")) {
                  toast("支付成功");

               } else {
                  Log.e("handleMessage.........", resultStatus);
                  toast("支付失败");
               }


               break;
         }
      }
   };

   /**
    * PayTask.payV2 blocks until the payment flow ends, so it runs on a new thread. Its result map
    * goes back to the main thread through mHandler with what 1001, the value handleMessage
    * switches on.
    */
   private void setAlipay(String result) {
      new Thread(() -> {
         PayTask alipay = new PayTask(getActivity());
         Map<String, String> alipayResultMap = alipay.payV2(result, true);

         Message message = new Message();
         message.what = 1001;
         message.obj = alipayResultMap;
         mHandler.sendMessage(message);
      }).start();
   }

   @Override
   public void onRightClick(View view) {
      // The menu appears only on another user's profile, which matches initData showing the right
      // icon only in that case. Entry 0 is the hide or unhide option, labelled from
      // Is_set_invisible, and entry 1 opens FeedbackActivity to report the user. The positions
      // checked in the listener depend on this order.
      if (getInt(INTENT_KEY_IN_USER_ID) != SpConfigUtils.getUserId()) {
         List<String> data = new ArrayList<>();
         if (Is_set_invisible==0){
            data.add("对其隐身");
         }else{
            data.add("取消对其隐身");
         }
         data.add("投诉");
         new MenuDialog.Builder(this)
                 .setCancel(getString(R.string.common_cancel))
                 .setList(data)
                 .setListener((MenuDialog.OnListener<String>) (dialog, position, string) -> {
                    if (position == 0) {
                       setVisiable();
                    } else if (position == 1) {
                       FeedbackActivity.start(this, mUserid+"", "user", "举报用户");
                    }
                 })
                 .show();
      }
   }

   /**
    * Posts the profile id to SetInvibleApi and, on success, reloads the profile. That refreshes
    * Is_set_invisible and therefore the next menu label. Failures produce no message.
    */
   private void setVisiable(){
      EasyHttp.post(this)
              .api(new SetInvibleApi()
                      .setId(mUserid+""))
              .request(new OnHttpListener<HttpData>() {
                 @Override
                 public void onSucceed(HttpData result) {
                    toast("操作成功");
                    getUserInfo();
                 }

                 @Override
                 public void onFail(Exception e) {

                 }
              });
   }

   /**
    * Records a visit to this profile, ignoring both outcomes. It is called from every successful
    * getUserInfo load.
    */
   private void addVisitor() {
      EasyHttp.post(this)
              .api(new AddVisitorApi().setId(mUserid+""))
              .request(new OnHttpListener<HttpData>() {
                 @Override
                 public void onSucceed(HttpData result) {

                 }

                 @Override
                 public void onFail(Exception e) {

                 }
              });
   }

   /**
    * Top icon for the like button, chosen in both setUserFollow and getUserInfo.
    */
   Drawable drawableFllow;

   /**
    * Sends a follow request and, on success, flips isFllow locally without reading the response
    * body. The label stays "喜欢" and only the top icon switches between the yes and no images. For
    * example, after a load with is_follow 1, one successful tap sets isFllow to false and shows
    * the no icon.
    */
   private void setUserFollow() {
      EasyHttp.post(this)
              .api(new UserFollowApi()
                      .setId(mUserid+""))
              .request(new HttpCallback<HttpData<UserFollowApi.Bean>>(this) {
                 @Override
                 public void onSucceed(HttpData<UserFollowApi.Bean> result) {

                    if (isFllow == false) {
                       isFllow = true;
                       tvUserInfoLike.setText("喜欢");
                       drawableFllow = getContext().getResources().getDrawable(R.mipmap.user_info_like_yes_ic);
                    } else {
                       isFllow = false;
                       tvUserInfoLike.setText("喜欢");
                       drawableFllow = getContext().getResources().getDrawable(R.mipmap.user_info_like_no_ic);
                    }
                    tvUserInfoLike.setCompoundDrawablesWithIntrinsicBounds(null, drawableFllow, null, null);
                 }
              });

   }

   /**
    * Fields copied from the most recent profile load. wechat, wechat_code and userIcon feed the
    * WeChat dialog, and username is the name passed to the chat screen.
    */
   private String userIcon,username;
   private int userId,age,gender,isVer,isMakeBlind=0;
   private String wechat,wechat_code;
   public UserInfoApi.Bean mUserinfo;
   /**
    * Loads the profile for mUserid and refreshes the whole header. On success it records a visit,
    * copies the ids and chat name into fields, picks the badge image, rebuilds the pager and tabs,
    * and then fills in the avatar, name, age, city, signature, like state, level icons and the
    * optional headwear. On failure, a message containing "不存在" closes the screen.
    */
   private void getUserInfo() {
      EasyHttp.post(this)
              .api(new UserInfoApi().setUser_id(mUserid+""))
              .request(new HttpCallback<HttpData<UserInfoApi.Bean>>(this) {
                 @Override
                 public void onSucceed(HttpData<UserInfoApi.Bean> result) {
                    Log.e("PersonalCenter--用户信息",new Gson().toJson(result));
                    if (result != null) {
                       addVisitor();
                       // Only a non-null value overwrites Is_set_invisible, so a missing field
                       // keeps the previous state.
                       if (result.getData().getIs_set_invisible()!=null){
                          Is_set_invisible=result.getData().getIs_set_invisible();
                       }

                       tvPersonalCenterId.setText("ID:" + result.getData().getUnique_id());

                       boxId=result.getData().getBlindbox_id();
                       mUserinfo = result.getData();
                       userId = mUserinfo.getId();
                       username = mUserinfo.getNickname();
                       userIcon = mUserinfo.getAvatar();
                       age = mUserinfo.getAge();
                       gender = mUserinfo.getGender();
                       isVer = mUserinfo.getIs_verify_video();
                       isMakeBlind = mUserinfo.getIs_makeblind();
                       hxName = result.getData().getEasemob_username();
                       dctvUserInfoOpenChat.setText("私聊ta");

                       // Badge priority: the GIF shown for is_beauty 1 takes precedence. Otherwise
                       // the verified or unverified image depends on whether is_verify_video is 1.
                       if (mUserinfo.getIs_beauty()==1){
                          // 美艳
                          GlideApp.with(PersonalCenterActivity.this)
                                  .asGif()
                                  .load(R.drawable.beauty)
                                  .into(tvPersonalCenterRealname);

                       }else{
                          if (mUserinfo.getIs_verify_video()==1){
                             // 已认证
                             tvPersonalCenterRealname.setImageResource(R.mipmap.ic_immortal);

                          }else{
                             // 未认证
                             tvPersonalCenterRealname.setImageResource(R.mipmap.ic_immortal_n);
                          }
                       }
                       wechat = mUserinfo.getWechat();
                       wechat_code = mUserinfo.getWechat_code();

                       // The pager and tab adapters are rebuilt on every successful load, and this
                       // listener is added again each time. Tab titles must keep the same order as
                       // the fragments, because tab and page positions map one to one. The page
                       // shown before the rebuild is shown again.
                       int currentPage = vpPersonalCenterPager.getCurrentItem();
                       mPagerAdapter = new FragmentPagerAdapter<>(PersonalCenterActivity.this);
                       mPagerAdapter.addFragment(AboutMeFragment.newInstance("1"), "关于我");
                       mPagerAdapter.addFragment(PersonalDynamicFragment.getInstance(mUserid + ""), "动态");
                       mPagerAdapter.addFragment(PersonalActivesFragment.getInstance(mUserid + ""), "活动");
                       mPagerAdapter.addFragment(PersonalVideoDynamicFragment.getInstance(mUserid + ""), "视频");
                       vpPersonalCenterPager.setAdapter(mPagerAdapter);
                       vpPersonalCenterPager.addOnPageChangeListener(PersonalCenterActivity.this);
                       mPersonalCenterTabAdapter = new PersonalCenterTabAdapter(PersonalCenterActivity.this);
                       rvPersonalCenterTab.setAdapter(mPersonalCenterTabAdapter);
                       mPersonalCenterTabAdapter.addItem("关于我");
                       mPersonalCenterTabAdapter.addItem("动态");
                       mPersonalCenterTabAdapter.addItem("活动");
                       mPersonalCenterTabAdapter.addItem("视频");
                       mPersonalCenterTabAdapter.setOnTabListener(PersonalCenterActivity.this);
                       vpPersonalCenterPager.setCurrentItem(currentPage);

                       // CenterCrop fills a square before CircleCrop cuts it round, so non-square
                       // avatars are cropped rather than stretched.
                       GlideApp.with(getActivity())
                               .load(mUserinfo.getAvatar())
                               .transform(new MultiTransformation<Bitmap>(new CenterCrop(),new CircleCrop()))
                               .into(ivPersonalCenterAvatar);
                       tvPersonalCenterNickname.setText(mUserinfo.getNickname());
                       tvPersonalCenterAge.setText(mUserinfo.getAge() + "");
                       // Gender 0 gets the men background; any other value gets the women one.
                       if (mUserinfo.getGender()==0){
                          tvPersonalCenterAge.setBackgroundResource(R.mipmap.arrow_men_ic);
                       }else {
                          tvPersonalCenterAge.setBackgroundResource(R.mipmap.arrow_women_ic);
                       }
                       tvPersonalCenterCity.setText(mUserinfo.getCity() + " • 今日活跃");
                       // Only null falls back to the placeholder text; an empty bio string is
                       // shown as empty.
                       if (mUserinfo.getBio() == null) {
                          tvPersonalCenterSignature.setText("这个人很懒，什么都没留下~~~");
                       } else {
                          tvPersonalCenterSignature.setText(mUserinfo.getBio());
                       }

                       GlideApp.with(getContext())
                               .load(R.drawable.arrow_vip_ic)
                               .into(ivPersonalCenterVip);

                       if (mUserinfo.getIs_follow() == 1) {
                          isFllow = true;
                          tvUserInfoLike.setText("喜欢");
                          drawableFllow = getContext().getResources().getDrawable(R.mipmap.user_info_like_yes_ic);
                       } else {
                          isFllow = false;
                          tvUserInfoLike.setText("喜欢");
                          drawableFllow = getContext().getResources().getDrawable(R.mipmap.user_info_like_no_ic);
                       }
                       tvUserInfoLike.setCompoundDrawablesWithIntrinsicBounds(null, drawableFllow, null, null);

                       // The levels are turned into strings and mapped to drawable ids by
                       // ConstantUtils.
                       ivPersonalCenterWealth.setImageResource(ConstantUtils.getWealth(mUserinfo.getWealth_level()+""));
                       ivPersonalCenterCharm.setImageResource(ConstantUtils.getCharm(mUserinfo.getCharm_level()+""));

                       // The headwear is an SVGA animation decoded from the prop image URL. A
                       // malformed URL throws inside the try and is only printed, and decode
                       // errors are ignored, so in either case the headwear view stays empty.
                       if (result.getData().getHeader_prop() != null) {
                          try {
                             SVGAParser parser = new SVGAParser(getContext());
                             URL url = new URL(result.getData().getHeader_prop().getProp_image());

                             parser.decodeFromURL(url, new SVGAParser.ParseCompletion() {
                                @Override
                                public void onComplete(SVGAVideoEntity svgaVideoEntity) {
                                   // Decoding finishes asynchronously, so the view field is
                                   // checked before the animation is set. stepToFrame(0, true)
                                   // then plays it from the first frame.
                                   if (ivPersonalCenterHeadwear != null) {
                                      ivPersonalCenterHeadwear.setVideoItem(svgaVideoEntity);
                                      ivPersonalCenterHeadwear.stepToFrame(0, true);
                                   }

                                }

                                @Override
                                public void onError() {
                                }
                             }, null);

                          } catch (Exception e) {
                             e.printStackTrace();
                          }
                       }
                    }
                 }

                 @Override
                 public void onFail(Exception e) {
                    // super.onFail runs the default failure handling before the message check.
                    super.onFail(e);
                    if (e.getMessage().contains("不存在")){
                       finish();
                    }
                 }
              });
   }

   /**
    * Builds an endlessly repeating pulse and wobble on view, and returns at once for a null view.
    * Scale goes from 1 to scaleSmall at 25%, holds scaleLarge from 50% to 75%, and returns to 1 at
    * the end. Rotation alternates between -shakeDegrees and +shakeDegrees every tenth of duration
    * and ends at 0. With scaleSmall 0.9, scaleLarge 1.1, shakeDegrees 5 and duration 1000, the
    * view is 0.9x at 250 ms, 1.1x from 500 to 750 ms, at -5° at 100 ms and at +5° at 200 ms.
    */
   private void startShakeByPropertyAnim(View view, float scaleSmall, float scaleLarge, float shakeDegrees, long duration) {
      if (view == null) return;

      PropertyValuesHolder scaleX = PropertyValuesHolder.ofKeyframe(View.SCALE_X,
              Keyframe.ofFloat(0f, 1f),
              Keyframe.ofFloat(0.25f, scaleSmall),
              Keyframe.ofFloat(0.5f, scaleLarge),
              Keyframe.ofFloat(0.75f, scaleLarge),
              Keyframe.ofFloat(1f, 1f)
      );

      PropertyValuesHolder scaleY = PropertyValuesHolder.ofKeyframe(View.SCALE_Y,
              Keyframe.ofFloat(0f, 1f),
              Keyframe.ofFloat(0.25f, scaleSmall),
              Keyframe.ofFloat(0.5f, scaleLarge),
              Keyframe.ofFloat(0.75f, scaleLarge),
              Keyframe.ofFloat(1f, 1f)
      );

      PropertyValuesHolder rotation = PropertyValuesHolder.ofKeyframe(View.ROTATION,
              Keyframe.ofFloat(0f, 0f),
              Keyframe.ofFloat(0.1f, -shakeDegrees),
              Keyframe.ofFloat(0.2f, shakeDegrees),
              Keyframe.ofFloat(0.3f, -shakeDegrees),
              Keyframe.ofFloat(0.4f, shakeDegrees),
              Keyframe.ofFloat(0.5f, -shakeDegrees),
              Keyframe.ofFloat(0.6f, shakeDegrees),
              Keyframe.ofFloat(0.7f, -shakeDegrees),
              Keyframe.ofFloat(0.8f, shakeDegrees),
              Keyframe.ofFloat(0.9f, -shakeDegrees),
              Keyframe.ofFloat(1f, 0f)
      );

      ObjectAnimator animator = ObjectAnimator.ofPropertyValuesHolder(view, scaleX, scaleY, rotation);
      animator.setDuration(duration);
      animator.setRepeatCount(ValueAnimator.INFINITE);
      animator.setRepeatMode(-1);
      animator.start();
   }

   @Override
   public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

   }

   @Override
   public void onPageSelected(int position) {
      if (mPersonalCenterTabAdapter == null) {
         return;
      }
      mPersonalCenterTabAdapter.setSelectedPosition(position);
   }

   @Override
   public void onPageScrollStateChanged(int state) {

   }

   @Override
   public boolean onTabSelected(RecyclerView recyclerView, int position) {
      vpPersonalCenterPager.setCurrentItem(position);
      return true;
   }

   @Override
   public void onDestroy() {
      super.onDestroy();
      vpPersonalCenterPager.setAdapter(null);
      vpPersonalCenterPager.removeOnPageChangeListener(this);
      if (mPersonalCenterTabAdapter != null) {
         mPersonalCenterTabAdapter.setOnTabListener(null);
      }

   }

   private String from;

   //Annotation样板代码
   private static JoinPoint.StaticPart startJoinPoint;
   private static Annotation checkNetAnnotation;
   private static Annotation logAnnotation;

   /**
    * Records the static description of start (its name, declaring class, parameter types and
    * names, and return type) that every JoinPoint built by start refers to.
    */
   private static void initJoinPoints() {
      Factory factory = new Factory("PersonalCenterActivity.java", PersonalCenterActivity.class);

      startJoinPoint = factory.makeSJP("method-execution", factory.makeMethodSig("9", "start", "com.elvevan.blindbox.ui.activity.PersonalCenterActivity", "android.content.Context:int:int:java.lang.String", "context:userId:is_open:from", "", "void"), 140);
   }

   /**
    * Builds the Intent with the three extras that initData reads back.
    */
   private static final void doStart(Context context, int userId,int is_open,String from, JoinPoint joinPoint) {
      Intent intent = new Intent(context, PersonalCenterActivity.class);
      intent.putExtra(INTENT_KEY_IN_USER_ID, userId);
      intent.putExtra(INTENT_KEY_IN_IS_OPEN, is_open);
      intent.putExtra(INTENT_KEY_IN_FROM, from);
      // A non-Activity context has no task to launch into, so FLAG_ACTIVITY_NEW_TASK is added;
      // without it, startActivity from such a context throws.
      if (!(context instanceof Activity)) {
         intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
      }
      context.startActivity(intent);
   }

   // 由 @Log 切面回调，再进入 @CheckNet 的网络检查
   static final void startCheckNet(Context context, int userId,int is_open,String from, JoinPoint joinPoint){
      // Casts the JoinPoint to ProceedingJoinPoint, loads and caches @CheckNet on first use, and
      // then runs the network check. Any Throwable is rethrown unchanged.
      try {
         CheckNetAspect aspectOf = CheckNetAspect.aspectOf();
         ProceedingJoinPoint proceedingJoinPoint = (ProceedingJoinPoint) joinPoint;
         Annotation annotation = checkNetAnnotation;
         if (annotation == null) {
            annotation = PersonalCenterActivity.class
                    .getDeclaredMethod("start", Context.class, int.class, int.class, String.class)
                    .getAnnotation(CheckNet.class);
            checkNetAnnotation = annotation;
         }
         startCheckNetAdvice(context, userId, is_open, from, joinPoint, aspectOf, proceedingJoinPoint, (CheckNet) annotation);
      } catch (Throwable throwable) {
         throw rethrow(throwable);
      }
   }

   /**
    * Shows the network hint and skips the launch only when a connectivity manager is available and
    * reports no active network or a disconnected one. If the application context or the manager is
    * null, the check is skipped and the activity starts anyway.
    */
   private static final void startCheckNetAdvice(Context context, int userId,int is_open,String from, JoinPoint thisJoinPoint, CheckNetAspect aspectInstance, ProceedingJoinPoint joinPoint, CheckNet checkNet) {
      Context application = ActivityManager.getInstance().getApplication();
      if (application != null) {
         ConnectivityManager connectivityManager = ContextCompat.getSystemService(application, ConnectivityManager.class);
         if (connectivityManager != null) {
            NetworkInfo activeNetworkInfo = connectivityManager.getActiveNetworkInfo();
            if (activeNetworkInfo == null || !activeNetworkInfo.isConnected()) {
               ToastUtils.show(R.string.common_network_hint);
               return;
            }
         }
      }
      doStart(context, userId,is_open,from, joinPoint);
   }

   /**
    * The cast to T is erased at run time, so any Throwable, checked or not, escapes unchanged
    * without wrapping. The RuntimeException return type lets callers write throw rethrow(e),
    * although the method never returns normally.
    */
   private static <T extends Throwable> RuntimeException rethrow(Throwable thrown) throws T {
      throw (T) thrown;
   }
}

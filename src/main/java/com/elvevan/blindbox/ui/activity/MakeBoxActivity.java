/*
 * Runs a scripted, chat-style questionnaire that collects a profile, then posts it with the user's
 * account data and closes with a result. A fixed list of prompts is shown one at a time in a
 * RecyclerView. The shared index count marks the prompt awaiting an answer, and it moves forward
 * as answers arrive through the two click targets. Each answer is stored in a field, echoed as a
 * right-hand bubble and followed by delayed prompts; a Handler message then switches the bottom
 * area between a picker button and a text input. Three requests started in initData fill the job
 * list, the tag data and the account fields that the dialogs and the final submission read.
 */
package com.elvevan.blindbox.ui.activity;

import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Rect;
import android.location.Location;
import android.media.MediaPlayer;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.view.ViewTreeObserver;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;
import androidx.core.app.ActivityCompat;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.elvevan.blindbox.R;
import com.elvevan.blindbox.aop.Permissions;
import com.elvevan.blindbox.app.AppActivity;
import com.elvevan.blindbox.http.api.CommitUserInfoApi;
import com.elvevan.blindbox.http.api.GetTagsApi;
import com.elvevan.blindbox.http.api.GetWorksApi;
import com.elvevan.blindbox.http.api.UserInfoApi;
import com.elvevan.blindbox.http.model.HttpData;
import com.elvevan.blindbox.other.DisplayUtils;
import com.elvevan.blindbox.other.LocationUtils;
import com.elvevan.blindbox.sp.SpConfigUtils;
import com.elvevan.blindbox.ui.MakeBoxEntity;
import com.elvevan.blindbox.ui.adapter.MakeBoxAdapter;
import com.elvevan.blindbox.ui.bean.UserInfoBean;
import com.elvevan.blindbox.ui.dialog.LabelListDialog;
import com.elvevan.blindbox.ui.dialog.SingleSelectDialog;
import com.hjq.http.EasyHttp;
import com.hjq.http.listener.HttpCallback;

import java.util.ArrayList;
import java.util.List;

/**
 * 制作盲盒
 */
public class MakeBoxActivity extends AppActivity implements LocationUtils.OnLocationChangeListener{

    /**
     * Shared by the job, height and weight pickers; each click on the picker button replaces it
     * with a new SingleSelectDialog.
     */
    private SingleSelectDialog weightDialog;
    /**
     * Weight choices built in initView as the strings "35" through "99".
     */
    private List<String> weightList;
    /**
     * Height choices built in initView as the strings "140" through "199".
     */
    private List<String> heightList;
    private RecyclerView make_box_rv;
    /**
     * Index into mQuestionList of the entry the user is answering. It starts at -1, becomes 0 in
     * initView, and onClick matches on mQuestionList.get(count).contentType, so it must always
     * point at a valid entry when a button is pressed.
     */
    private int count=-1;
    private MakeBoxAdapter makeBoxAdapter;
    /**
     * mList backs the adapter and holds every bubble shown so far; mQuestionList is the fixed
     * script that count walks through.
     */
    private List<MakeBoxEntity> mList,mQuestionList;
    /**
     * Created lazily by playMusic and released by stopPlay; null means nothing is playing.
     */
    private MediaPlayer mPlayer;
    /**
     * Filled by getWorks and handed to the job picker; it stays null until that request succeeds.
     */
    private List<String> jobList;
    private LabelListDialog labelListDialog;
    /**
     * Picker button row; handleMessage shows it for the selection steps and for the final submit,
     * and hides it for the typed steps.
     */
    private RelativeLayout make_box_select_rl;
    /**
     * Text input row with et_content and the send button; visible only for the two typed WeChat
     * steps.
     */
    private LinearLayout make_box_bottom_ll;
    /**
     * Answers collected during the dialog plus account fields from getUserInfo; all are sent by
     * CommitUserInfo.
     */
    private String nickname, avatar, gender, birthday, truename, work, height, weight, my_tag, dream_tag, wechat, wechat_code;
    /**
     * city is overwritten by getUserInfo; mCity keeps its default unless getLastKnownLocation
     * runs, and is sent as the resident city.
     */
    private String city="全国",mCity="全国", age;
    /**
     * Sent with the profile; they change only in getUserInfo, not from the location fields below.
     */
    private String lng="0.0",lat="0.0";
    private double mLatitude;
    private double mLongitude;
    /**
     * Tag data from getAllTags, passed as-is to both label dialogs; null until that request
     * returns data.
     */
    private GetTagsApi.Bean allTagsBean;
    private TextView make_box_tv_button_content;
    private RelativeLayout make_box_root_rl;
    private EditText et_content;

    //发送消息
    private Message message;
   /**
    * Visible-frame height seen on the first layout pass; 0 means not yet recorded. Later heights
    * are compared with it to estimate the keyboard height.
    */
   private int mWindowHeight=0;
    /**
     * Shifts make_box_root_rl up by the soft keyboard height through its bottom margin, so the
     * input row stays above the keyboard. It is added in onCreate and removed in onDestroy.
     */
    private ViewTreeObserver.OnGlobalLayoutListener mGlobalLayoutListener = new ViewTreeObserver.OnGlobalLayoutListener() {
        @Override
        public void onGlobalLayout() {
            //判断窗口可见区域大小
            Rect r = new Rect();
            //获取屏幕的高度
            getWindow().getDecorView().getWindowVisibleDisplayFrame(r);
            // Height of the part of the window not covered by system bars or the keyboard.
            int screenHeight = r.height();
            //如果屏幕高度和Window高度相同，则 软键盘未显示，两边则相反
            if (screenHeight == DisplayUtils.getHeightPixels() || (screenHeight < DisplayUtils.getHeightPixels() + 200) && (screenHeight > DisplayUtils.getHeightPixels() - 200)) {
                // The cast assumes make_box_root_rl sits inside a LinearLayout; any other parent
                // would throw ClassCastException here and at the second cast below.
                LinearLayout.LayoutParams params = (LinearLayout.LayoutParams) make_box_root_rl.getLayoutParams();
                // 边距不变时不再设置：每次设置都会重新布局，又回到这里
                if (params.bottomMargin != 0) {
                    params.setMargins(0, 0, 0, 0);
                    make_box_root_rl.setLayoutParams(params);
                }
            }
            //设置mWindowHeight为当前的screenHeight
            if (mWindowHeight == 0) { //一般为第一次取值，窗口可见区域的初始大小
                mWindowHeight = screenHeight;
            } else { //会多次进行调用
                if (mWindowHeight != screenHeight) { //当前的screenHeight和默认的mWindowHeight不同 则说明窗口大小发生了变化
                    // Example: first pass records 2000; after the keyboard opens the frame is
                    // 1200, giving a margin of 800. When it closes the frame is 2000 again, equal
                    // to mWindowHeight, so only the branch above resets the margin.
                    int softKeyboardHeight = mWindowHeight - screenHeight; //得到键盘高度
                    LinearLayout.LayoutParams params = (LinearLayout.LayoutParams) make_box_root_rl.getLayoutParams();
                    if (params.bottomMargin != softKeyboardHeight) {
                        params.setMargins(0, 0, 0, softKeyboardHeight);
                        make_box_root_rl.setLayoutParams(params);
                    }
                }
            }
        }
    };
    /**
     * Step codes stored as contentType on each MakeBoxEntity. onClick branches on them, and they
     * are separate from the arg1 codes sent to handleMessage.
     */
    private static final int MAKE_NAME = 1;
    private static final int MAKE_JOB = 4;
    private static final int MAKE_HEIGHT = 2;
    private static final int MAKE_WEIGHT = 3;
    private static final int MAKE_TAG = 5;
    private static final int MAKE_DREAM_TAG = 6;
    private static final int MAKE_WECHAT = 7;
    private static final int MAKE_WECHAT_CODE = 8;
    private static final int MAKE_UPDATA = 9;
    private static final int EMPTY_BUTTON = 10;
    @Override
    protected int getLayoutId() {
        return R.layout.activity_make_box;
    }

    /**
     * Sets up the chat list, builds the fixed script, schedules the welcome bubble and first
     * prompt, and builds the picker value lists.
     */
    @Override
    protected void initView() {
        make_box_rv = findViewById(R.id.make_box_rv);
        make_box_select_rl = findViewById(R.id.make_box_select_rl);
        make_box_bottom_ll = findViewById(R.id.make_box_bottom_ll);
        make_box_root_rl = findViewById(R.id.make_box_root_rl);
        et_content = findViewById(R.id.et_content);
        make_box_tv_button_content = findViewById(R.id.make_box_tv_button_content);
        setOnClickListener(R.id.make_box_tv_button_content,R.id.iv_push_commit);
        LinearLayoutManager linearLayoutManager=new LinearLayoutManager(this);
        linearLayoutManager.setOrientation(LinearLayoutManager.VERTICAL);
        // Stacks items from the bottom so new bubbles appear at the bottom of the list, as in a
        // chat.
        linearLayoutManager.setStackFromEnd(true);
        make_box_rv.setLayoutManager(linearLayoutManager);
        mList=new ArrayList<>();
        makeBoxAdapter=new MakeBoxAdapter(mList);
        make_box_rv.setAdapter(makeBoxAdapter);
        // Script order: an answer-taking entry (name, job, height, weight, tag, dream tag, WeChat,
        // code) is mostly followed by a MAKE_UPDATA acknowledgment. Index 0 is name, 1 job, 3
        // height, 5 weight, 7 tag, 9 dream tag, 11 WeChat, 13 code and 14 the final EMPTY_BUTTON
        // entry.
        mQuestionList = new ArrayList<>();
        mQuestionList.add(new MakeBoxEntity("小主,告诉星球君你的真实姓名", MakeBoxEntity.LEFT, "诚信第一步,真名来开路!",MAKE_NAME));
        mQuestionList.add(new MakeBoxEntity("选择一下你的职业吧", MakeBoxEntity.LEFT, "术业有专攻,你是哪方面的大神呢?",MAKE_JOB));
        // MAKE_UPDATA entries match no branch in onClick, so presses while count points at one do
        // nothing; the answer handlers step over them with their own count++.
        mQuestionList.add(new MakeBoxEntity("Good job!", MakeBoxEntity.LEFT, "",MAKE_UPDATA));
        mQuestionList.add(new MakeBoxEntity("告诉星球君你的身高吧", MakeBoxEntity.LEFT, "掐指一算，你有一根大长腿！",MAKE_HEIGHT));
        mQuestionList.add(new MakeBoxEntity("嗯，果然没错！", MakeBoxEntity.LEFT, "",MAKE_UPDATA));
        mQuestionList.add(new MakeBoxEntity("告诉星球君你的体重吧", MakeBoxEntity.LEFT, "嘘，星球君给你保密~",MAKE_WEIGHT));
        mQuestionList.add(new MakeBoxEntity("Nice！只有拆开星球的人才能知道你的小秘密", MakeBoxEntity.LEFT, "",MAKE_UPDATA));
        mQuestionList.add(new MakeBoxEntity("告诉星球君你是一个什么样的人呢？", MakeBoxEntity.LEFT, "选择适合你的标签吧！",MAKE_TAG));
        mQuestionList.add(new MakeBoxEntity("Nice！跟我想的一模一样", MakeBoxEntity.LEFT, "",MAKE_UPDATA));
        mQuestionList.add(new MakeBoxEntity("你理想中的TA是个什么样子呢？", MakeBoxEntity.LEFT, "选择你理想的标签吧！",MAKE_DREAM_TAG));
        mQuestionList.add(new MakeBoxEntity("So easy！这里有的是", MakeBoxEntity.LEFT, "",MAKE_UPDATA));
        mQuestionList.add(new MakeBoxEntity("小主留个微信号呗!", MakeBoxEntity.LEFT, "请填写真实信息，只有拆开星球的人才能看到",MAKE_WECHAT));
        mQuestionList.add(new MakeBoxEntity("好哒!", MakeBoxEntity.LEFT, "如果输入错误，引导完成后可以重新编辑~",MAKE_UPDATA));
        mQuestionList.add(new MakeBoxEntity("最后一步，留个暗号!", MakeBoxEntity.LEFT, "请填写TA添加微信的验证暗号",MAKE_WECHAT_CODE));
        // Last entry; when count reaches index 14, a press on the picker button calls
        // CommitUserInfo.
        mQuestionList.add(new MakeBoxEntity("小主我准备好了，点击星球托管，剩下的交给我啦！", MakeBoxEntity.LEFT, "",EMPTY_BUTTON));
        // After one second, shows the greeting bubble and starts the sound once; left-side bubbles
        // use animation 4 and user answers use 5 throughout.
        handler.postDelayed(new Runnable() {
            @Override
            public void run() {
                makeBoxAdapter.openLoadAnimation(4);
                makeBoxAdapter.addData(new MakeBoxEntity("你好主人，欢迎来到和ta\n让我陪你一起制作甜蜜的爱情星球吧", MakeBoxEntity.LEFT, "",MAKE_UPDATA));
                make_box_rv.smoothScrollToPosition(makeBoxAdapter.getItemCount());
                playMusic();
            }
        }, 1000);
        // count is -1 here, so this resets nothing on a fresh start, and the increment below makes
        // it 0 (the name question).
        if(count>=mQuestionList.size()){
            count=-1;
        }
        count++;
        // Shows the name prompt at 5.5 s, after the greeting; count is already 0, so the send
        // button accepts a name even before the prompt appears.
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                makeBoxAdapter.openLoadAnimation(4);
                makeBoxAdapter.addData(mQuestionList.get(count));
                make_box_rv.smoothScrollToPosition(makeBoxAdapter.getItemCount());
            }
        }, 5500);
        weightList = new ArrayList<>();
        // i < 100 stops at 99, giving 65 values.
        for (int i = 35; i < 100; i++) {
            weightList.add(String.format("%d", i));
        }
        heightList = new ArrayList<>();
        // i < 200 stops at 199, giving 60 values.
        for (int i = 140; i < 200; i++) {
            heightList.add(String.format("%d", i));
        }
    }

    /**
     * Stops and releases the sound whenever the screen is no longer visible.
     */
    @Override
    protected void onStop() {
        super.onStop();
        stopPlay();
    }

    /**
     * 捕获手机上面返回键的事件
     */
    @Override
    public void onBackPressed() {
   }

    /**
     * Instead of leaving directly, asks for confirmation; "8 questions" matches the eight
     * answer-taking entries in the script.
     */
    @Override
    public void onLeftClick(View view) {
        AlertDialog.Builder builder = new AlertDialog.Builder(getActivity());
        builder.setTitle("提示");
        builder.setMessage("你和TA仅有8个问题的距离，真的要离开吗？");
        builder.setCancelable(true);
        builder.setPositiveButton("继续填写", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                dialog.dismiss();
            }
        });
        // Only this choice finishes the activity; since onBackPressed does nothing, this dialog is
        // the way out besides submitting.
        builder.setNegativeButton("离开", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                dialog.dismiss();
                finish();
            }
        });
        AlertDialog dialog = builder.create();
        dialog.show();
    }

    /**
     * Registers the keyboard listener once per creation; onDestroy removes the same instance.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        getWindow().getDecorView().getViewTreeObserver().addOnGlobalLayoutListener(mGlobalLayoutListener);
    }

    @Override
    public void onRightClick(View view) {

    }

    /**
     * Starts three independent requests whose results land in fields; nothing waits for them, so
     * the pickers read whatever has arrived by the time they are opened.
     */
    @Override
    protected void initData() {
        getAllTags();
        getWorks();
        getUserInfo();
    }

    /**
     * Runs on the thread that creates the activity and switches the bottom controls for the next
     * step. Only what == 1 is handled; arg1 is its own step numbering, from 2 (job) to 9 (submit),
     * and any other arg1 leaves the views unchanged.
     */
    private Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            if (msg.what == 1) {
                switch (msg.arg1){
                    // arg1 2 to 6 are the picker steps: hide the text input, show the button and
                    // label it for the coming choice.
                    case 2:
                        make_box_bottom_ll.setVisibility(View.GONE);
                        make_box_select_rl.setVisibility(View.VISIBLE);
                        make_box_tv_button_content.setText("请选择你的职业");
                        break;
                    case 3:
                        make_box_bottom_ll.setVisibility(View.GONE);
                        make_box_select_rl.setVisibility(View.VISIBLE);
                        make_box_tv_button_content.setText("请选择你的身高");
                        break;
                    case 4:
                        make_box_bottom_ll.setVisibility(View.GONE);
                        make_box_select_rl.setVisibility(View.VISIBLE);
                        make_box_tv_button_content.setText("请选择你的体重");
                        break;

                    case 5:
                        make_box_bottom_ll.setVisibility(View.GONE);
                        make_box_select_rl.setVisibility(View.VISIBLE);
                        make_box_tv_button_content.setText("请选择你的标签");
                        break;

                    case 6:
                        make_box_bottom_ll.setVisibility(View.GONE);
                        make_box_select_rl.setVisibility(View.VISIBLE);
                        make_box_tv_button_content.setText("请选择ta的标签");
                        break;

                    // arg1 7 and 8 precede the typed WeChat id and code: show the text input and
                    // hide the button row.
                    case 7:
                        make_box_bottom_ll.setVisibility(View.VISIBLE);
                        make_box_select_rl.setVisibility(View.GONE);
                        make_box_tv_button_content.setText("");
                        break;

                    case 8:
                        make_box_bottom_ll.setVisibility(View.VISIBLE);
                        make_box_select_rl.setVisibility(View.GONE);
                        make_box_tv_button_content.setText("");
                        break;
                    // After the code prompt the button row returns, labelled for submission; the
                    // next press on it calls CommitUserInfo.
                    case 9:
                        make_box_bottom_ll.setVisibility(View.GONE);
                        make_box_select_rl.setVisibility(View.VISIBLE);
                        make_box_tv_button_content.setText("提交星球");
                        break;
                }
            }
        }
    };


    /**
     * Posts every collected answer together with the account fields from getUserInfo and the
     * location defaults, with an empty bio. Answers never given stay null. On success it stores
     * the submitted flag, returns result code 100 to the caller and closes; failures are left to
     * the callback's inherited handling.
     */
    private void CommitUserInfo() {
        EasyHttp.post(this)
                .api(new CommitUserInfoApi()
                        .setNickname(nickname)
                        .setGender(gender)
                        .setBirthday(birthday)
                        .setAvatar(avatar)
                        .setCity(city)
                        .setLng(lng)
                        .setLat(lat)
                        .setAge(age)
                        .setResident_city(mCity)
                        .setTruename(truename)
                        .setWork(work)
                        .setHeight(height)
                        .setWeight(weight)
                        .setMy_tag(my_tag)
                        .setDream_tag(dream_tag)
                        .setWechat(wechat)
                        .setWechat_code(wechat_code)
                        .setBio("")).request(new HttpCallback<HttpData>(this) {

            @Override
            public void onSucceed(HttpData result) {
                toast(result.getMessage());
                SpConfigUtils.setCommitBox(true);
                Intent intent = new Intent();
                // The caller can detect a completed submission by this result code.
                setResult(100, intent);
                finish();
            }
        });
    }
    /**
     * 个人资料
     */
    private void getUserInfo() {
        // Loads the account's own profile so that fields the questionnaire does not ask for can be
        // sent back with the answers.
        EasyHttp.post(this)
                .api(new UserInfoApi()
                        .setUser_id("" + SpConfigUtils.getUserId()))
                .request(new HttpCallback<HttpData<UserInfoBean>>(this) {

                    @Override
                    public void onSucceed(HttpData<UserInfoBean> result) {
                        // A missing body leaves every field at its prior value, so city, lng and
                        // lat keep their defaults.
                        if (result == null || result.getData() == null) {
                            return;
                        }
                        nickname = result.getData().getNickname();
                        avatar = result.getData().getAvatar();
                        // Concatenation with "" turns the gender and age values into strings for
                        // the request.
                        gender = result.getData().getGender() + "";
                        birthday = result.getData().getBirthday();
                        avatar = result.getData().getAvatar();
                        // Replaces the default city and the default coordinates with whatever the
                        // server returns, null included.
                        city = result.getData().getCity();
                        lng = result.getData().getLng();
                        lat = result.getData().getLat();
                        age = result.getData().getAge() + "";
                    }
                });
    }

    /**
     * 获取当前位置城市
     */
    @Permissions("android.permission.ACCESS_FINE_LOCATION")
    private void getLocation() {
        // Registers for updates when GPS or location is on, otherwise sends the user to the system
        // settings; results arrive through the listener methods below.
        if(LocationUtils.isGpsEnabled()||LocationUtils.isLocationEnabled()){
            LocationUtils.register(5000, 5000, this);
        }else {
            LocationUtils.openGpsSettings();
        }
    }

    /**
     * 获取所有标签
     */
    private void getAllTags() {
        // Requests page "1" of the tags; the whole payload is kept for the label dialogs.
        EasyHttp.post(this)
                .api(new GetTagsApi()
                        .setListRows()
                        .setPage("1"))
                .request(new HttpCallback<HttpData<GetTagsApi.Bean>>(this) {

                    @Override
                    public void onSucceed(HttpData<GetTagsApi.Bean> result) {
                        if (result != null) {
                            // Stores getData() even if it is null, so the label dialogs may
                            // receive null.
                            allTagsBean = result.getData();
                        }
                    }
                });
    }

    /**
     * 获取职业列表
     */
    private void getWorks() {
        // Loads the job names for the first picker step.
        EasyHttp.post(this)
                .api(new GetWorksApi())
                .request(new HttpCallback<HttpData<List<String>>>(this) {

                    @Override
                    public void onSucceed(HttpData<List<String>> result) {
                        if (result != null && result.getData() != null) {
                            // A fresh list is built on success; on a null body jobList stays as it
                            // was.
                            jobList = new ArrayList<>();
                            jobList.addAll(result.getData());
                        }
                    }
                });
    }

    /**
     * Location updates are ignored; only getLastKnownLocation uses a location.
     */
    @Override
    public void onLocationChanged(Location location) {

    }

    @Override
    public void onStatusChanged(String provider, int status, Bundle extras) {

    }

    /**
     * Records the coordinates, resolves them to a locality for mCity, and stops listening once
     * coarse location permission is granted, so a single fix is enough.
     */
    @Override
    public void getLastKnownLocation(Location location) {
        mLatitude = location.getLatitude();
        mLongitude = location.getLongitude();
        // Only mCity reaches the request; mLatitude and mLongitude are not copied into lat and
        // lng.
        mCity = LocationUtils.getLocality(mLatitude, mLongitude);
        Log.e("当前城市=",mCity+mLatitude+"==="+mLongitude);
        if (ActivityCompat.checkSelfPermission(this, "android.permission.ACCESS_COARSE_LOCATION")  == PackageManager.PERMISSION_GRANTED) {
            LocationUtils.unregister();
        }

    }

    /**
     * Undoes what the activity set up: location updates, pending delayed steps on handler, the
     * sound and the keyboard listener.
     */
    @Override
    protected void onDestroy() {
        super.onDestroy();
        if (ActivityCompat.checkSelfPermission(getActivity(), "android.permission.ACCESS_COARSE_LOCATION") == PackageManager.PERMISSION_GRANTED) {
            LocationUtils.unregister();
        }
        // Clears every pending runnable and message on handler, so delayed prompts do not touch
        // views after destruction.
        handler.removeCallbacksAndMessages(null);
        stopPlay();
        getWindow().getDecorView().getViewTreeObserver().removeOnGlobalLayoutListener(mGlobalLayoutListener);
    }

    /**
     * Plays the intro sound once; the null check keeps a second call from starting a second player
     * while one exists.
     */
    private void playMusic() {
        try {
            if (mPlayer == null) {
                // Uses the application context so the player is not tied to this activity; any
                // failure here is only printed.
                mPlayer = MediaPlayer.create(this.getApplicationContext(), R.raw.make_box);
                mPlayer.setLooping(false);
                mPlayer.start();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    /**
     * Idempotent: the null check makes repeat calls from onStop and onDestroy harmless.
     */
    private void stopPlay() {
        if (mPlayer != null) {
            mPlayer.stop();
            mPlayer.release();
            mPlayer = null;
        }
    }

    /**
     * Handles the two inputs. The picker button opens a dialog for the current selection step, and
     * the send button takes typed text for the name, WeChat and code steps. Each answer is echoed
     * on the right, then delayed prompts follow and the controls switch for the next step.
     */
    @Override
    public void onClick(View v) {
        switch (v.getId()){

            // 选择类问题的按钮
            case R.id.make_box_tv_button_content:
                // Each branch reads the script entry at count, so a press does something only when
                // count points at a matching answer step.
                if(mQuestionList.get(count).contentType==MAKE_JOB){
                    // Passes jobList as it stands, which is null if getWorks has not succeeded.
                    weightDialog = new SingleSelectDialog(this.getActivity(), R.style.home_vip_dialog, jobList,"");
                    weightDialog.show();
                    weightDialog.setTitle("职业");
                    weightDialog.setSelectCommitListener(new SingleSelectDialog.SelectCommitListener() {
                        @Override
                        public void selectResult(String result) {
                            // An empty choice keeps the previous value, but the echo bubble below
                            // is still added with the empty text.
                            if (!TextUtils.isEmpty(result)) {
                                work = result;
                            }
                            makeBoxAdapter.openLoadAnimation(5);
                            makeBoxAdapter.addData(new MakeBoxEntity(result, MakeBoxEntity.RIGHT, "",MAKE_JOB));
                            make_box_rv.smoothScrollToPosition(makeBoxAdapter.getItemCount());
                            // Moves from the job entry (1) to its acknowledgment (2) at once, so
                            // further presses match nothing until the next prompt arrives.
                            count++;
                            // At 1.5 s shows the acknowledgment and advances to the next question;
                            // the 2.5 s runnable below relies on running after this one to read
                            // the updated count.
                            handler.postDelayed(new Runnable() {
                                @Override
                                public void run() {
                                    makeBoxAdapter.openLoadAnimation(4);
                                    makeBoxAdapter.addData(mQuestionList.get(count));
                                    make_box_rv.smoothScrollToPosition(makeBoxAdapter.getItemCount());
                                    count++;
                                }
                            }, 1500);
                            // At 2.5 s shows the height question at count 3 and asks the handler
                            // to label the button for height.
                            handler.postDelayed(new Runnable() {
                                @Override
                                public void run() {
                                    makeBoxAdapter.openLoadAnimation(4);
                                    makeBoxAdapter.addData(mQuestionList.get(count));
                                    make_box_rv.smoothScrollToPosition(makeBoxAdapter.getItemCount());
                                    message = Message.obtain();
                                    message.what = 1;
                                    message.arg1 = 3;
                                    handler.sendMessage(message);
                                }
                            }, 2500);

                        }
                    });
                }else if(mQuestionList.get(count).contentType==MAKE_HEIGHT){
                    // Same pattern as the job step with the height list and "cm": count goes 3 to
                    // 4, then 5, and the weight question follows with arg1 4.
                    weightDialog = new SingleSelectDialog(this.getActivity(), R.style.home_vip_dialog, heightList,"cm");
                    weightDialog.show();
                    weightDialog.setTitle("身高");
                    weightDialog.setSelectCommitListener(new SingleSelectDialog.SelectCommitListener() {
                        @Override
                        public void selectResult(String result) {
                            if (!TextUtils.isEmpty(result)) {
                                height = result;
                            }
                            makeBoxAdapter.openLoadAnimation(5);
                            makeBoxAdapter.addData(new MakeBoxEntity(result, MakeBoxEntity.RIGHT, "",MAKE_HEIGHT));
                            make_box_rv.smoothScrollToPosition(makeBoxAdapter.getItemCount());
                            // After this and the 1.5 s step, count is 5 (weight) when the 2.5 s
                            // runnable runs.
                            count++;
                            handler.postDelayed(new Runnable() {
                                @Override
                                public void run() {
                                    makeBoxAdapter.openLoadAnimation(4);
                                    makeBoxAdapter.addData(mQuestionList.get(count));
                                    make_box_rv.smoothScrollToPosition(makeBoxAdapter.getItemCount());
                                    count++;
                                }
                            }, 1500);
                            handler.postDelayed(new Runnable() {
                                @Override
                                public void run() {
                                    makeBoxAdapter.openLoadAnimation(4);
                                    makeBoxAdapter.addData(mQuestionList.get(count));
                                    make_box_rv.smoothScrollToPosition(makeBoxAdapter.getItemCount());
                                    message = Message.obtain();
                                    message.what = 1;
                                    message.arg1 = 4;
                                    handler.sendMessage(message);
                                }
                            }, 2500);

                        }
                    });

                }else if(mQuestionList.get(count).contentType==MAKE_WEIGHT){
                    // Weight step: count goes 5 to 6 to 7, the tag question follows, and arg1 5
                    // labels the button for tags.
                    weightDialog = new SingleSelectDialog(this.getActivity(), R.style.home_vip_dialog, weightList,"kg");
                    weightDialog.show();
                    weightDialog.setTitle("体重");
                    weightDialog.setSelectCommitListener(new SingleSelectDialog.SelectCommitListener() {
                        @Override
                        public void selectResult(String result) {
                            if (!TextUtils.isEmpty(result)) {
                                weight = result;
                            }
                            makeBoxAdapter.openLoadAnimation(5);
                            makeBoxAdapter.addData(new MakeBoxEntity(result, MakeBoxEntity.RIGHT, "",MAKE_WEIGHT));
                            make_box_rv.smoothScrollToPosition(makeBoxAdapter.getItemCount());
                            count++;
                            handler.postDelayed(new Runnable() {
                                @Override
                                public void run() {
                                    makeBoxAdapter.openLoadAnimation(4);
                                    makeBoxAdapter.addData(mQuestionList.get(count));
                                    make_box_rv.smoothScrollToPosition(makeBoxAdapter.getItemCount());
                                    count++;
                                }
                            }, 1500);
                            handler.postDelayed(new Runnable() {
                                @Override
                                public void run() {
                                    makeBoxAdapter.openLoadAnimation(4);
                                    makeBoxAdapter.addData(mQuestionList.get(count));
                                    make_box_rv.smoothScrollToPosition(makeBoxAdapter.getItemCount());
                                    message = Message.obtain();
                                    message.what = 1;
                                    message.arg1 = 5;
                                    handler.sendMessage(message);
                                }
                            }, 2500);

                        }
                    });

                }else if(mQuestionList.get(count).contentType==MAKE_TAG){
                    // Opens the tag dialog with the data from getAllTags; count moves from 7
                    // through 8 to 9 (dream tag).
                    labelListDialog = new LabelListDialog(this, R.style.home_vip_dialog, allTagsBean);
                    labelListDialog.show();
                    labelListDialog.setTitle("自己的标签");
                    labelListDialog.setLabelSelectResultListener(new LabelListDialog.LabelSelectResultListener() {
                        @Override
                        public void selectResult(String result) {
                            if (!TextUtils.isEmpty(result)) {
                                my_tag = result;
                            }
                            makeBoxAdapter.openLoadAnimation(5);
                            // The echo wraps the chosen tags in a sentence; the stored my_tag is
                            // the raw result string.
                            makeBoxAdapter.addData(new MakeBoxEntity("我是个" + result + "的人", MakeBoxEntity.RIGHT, "",MAKE_TAG));
                            make_box_rv.smoothScrollToPosition(makeBoxAdapter.getItemCount());
                            count++;
                            handler.postDelayed(new Runnable() {
                                @Override
                                public void run() {
                                    makeBoxAdapter.openLoadAnimation(4);
                                    makeBoxAdapter.addData(mQuestionList.get(count));
                                    make_box_rv.smoothScrollToPosition(makeBoxAdapter.getItemCount());
                                    count++;
                                }
                            }, 1500);
                            handler.postDelayed(new Runnable() {
                                @Override
                                public void run() {
                                    makeBoxAdapter.openLoadAnimation(4);
                                    makeBoxAdapter.addData(mQuestionList.get(count));
                                    make_box_rv.smoothScrollToPosition(makeBoxAdapter.getItemCount());
                                    message = Message.obtain();
                                    message.what = 1;
                                    message.arg1 = 6;
                                    handler.sendMessage(message);
                                }
                            }, 2500);
                        }
                    });
                }else if(mQuestionList.get(count).contentType==MAKE_DREAM_TAG){
                    // Ideal-partner tags: count goes 9 to 10 to 11 (WeChat), and arg1 7 switches
                    // to the text input.
                    labelListDialog = new LabelListDialog(this, R.style.home_vip_dialog, allTagsBean);
                    labelListDialog.show();
                    labelListDialog.setTitle("ta的标签");
                    labelListDialog.setLabelSelectResultListener(new LabelListDialog.LabelSelectResultListener() {
                        @Override
                        public void selectResult(String result) {
                            if (!TextUtils.isEmpty(result)) {
                                dream_tag = result;
                            }
                            makeBoxAdapter.openLoadAnimation(5);
                            makeBoxAdapter.addData(new MakeBoxEntity("我想找一个" + result + "的人", MakeBoxEntity.RIGHT, "",MAKE_DREAM_TAG));
                            make_box_rv.smoothScrollToPosition(makeBoxAdapter.getItemCount());
                            count++;
                            handler.postDelayed(new Runnable() {
                                @Override
                                public void run() {
                                    makeBoxAdapter.openLoadAnimation(4);
                                    makeBoxAdapter.addData(mQuestionList.get(count));
                                    make_box_rv.smoothScrollToPosition(makeBoxAdapter.getItemCount());
                                    count++;
                                }
                            }, 1500);
                            handler.postDelayed(new Runnable() {
                                @Override
                                public void run() {
                                    makeBoxAdapter.openLoadAnimation(4);
                                    makeBoxAdapter.addData(mQuestionList.get(count));
                                    make_box_rv.smoothScrollToPosition(makeBoxAdapter.getItemCount());
                                    message = Message.obtain();
                                    message.what = 1;
                                    message.arg1 = 7;
                                    handler.sendMessage(message);
                                }
                            }, 2500);
                        }
                    });
                }else if(mQuestionList.get(count).contentType==EMPTY_BUTTON){
                    // Reached only at the last script entry, index 14.
                    CommitUserInfo();
                }
                break;
                //发送消息
            case R.id.iv_push_commit:
                // Name step at count 0: an empty field shows a toast and leaves everything
                // unchanged.
                if(mQuestionList.get(count).contentType==MAKE_NAME){
                    if (TextUtils.isEmpty(et_content.getText().toString())) {
                        toast("真实姓名不能为空");
                        return;
                    }
                    makeBoxAdapter.openLoadAnimation(5);
                    makeBoxAdapter.addData(new MakeBoxEntity(et_content.getText().toString(), MakeBoxEntity.RIGHT, "",MAKE_NAME));
                    truename=et_content.getText().toString();
                    et_content.setText("");
                    hideKeyboard(getWindow().getDecorView());
                    // The reply quoting the name is built here rather than taken from the script,
                    // which has no acknowledgment after the name. count moves from 0 to 1 only
                    // when it appears.
                    handler.postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            makeBoxAdapter.openLoadAnimation(4);
                            makeBoxAdapter.addData(new MakeBoxEntity("好的," + truename + "名字很好听，星球君记住你的大名了", MakeBoxEntity.LEFT, "如果输入错误，引导完成后可以重新编辑~",MAKE_UPDATA));
                            make_box_rv.smoothScrollToPosition(makeBoxAdapter.getItemCount());
                            // Advances to the job entry, which the 2.5 s runnable then shows.
                            count++;
                        }
                    }, 1500);
                    // Shows the job question and sends arg1 2 to switch from the text input to the
                    // picker button.
                    handler.postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            makeBoxAdapter.openLoadAnimation(4);
                            makeBoxAdapter.addData(mQuestionList.get(count));
                            make_box_rv.smoothScrollToPosition(makeBoxAdapter.getItemCount());
                            message = Message.obtain();
                            message.what = 1;
                            message.arg1 = 2;
                            handler.sendMessage(message);
                        }
                    }, 2500);


                }else if(mQuestionList.get(count).contentType==MAKE_WECHAT){
                    // WeChat id at count 11: count goes to 12 at once, 13 after the
                    // acknowledgment, and the code question follows with arg1 8, which keeps the
                    // text input.
                    if (TextUtils.isEmpty(et_content.getText().toString())) {
                        toast("微信号不能为空");
                        return;
                    }
                    makeBoxAdapter.openLoadAnimation(5);
                    makeBoxAdapter.addData(new MakeBoxEntity(et_content.getText().toString(), MakeBoxEntity.RIGHT, "",MAKE_WECHAT));
                    make_box_rv.smoothScrollToPosition(makeBoxAdapter.getItemCount());
                    wechat=et_content.getText().toString();
                    et_content.setText("");
                    // Advancing before the delays means a second send before the next prompt
                    // matches no branch.
                    count++;
                    handler.postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            makeBoxAdapter.openLoadAnimation(4);
                            makeBoxAdapter.addData(mQuestionList.get(count));
                            make_box_rv.smoothScrollToPosition(makeBoxAdapter.getItemCount());
                            count++;
                        }
                    }, 1500);
                    handler.postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            makeBoxAdapter.openLoadAnimation(4);
                            makeBoxAdapter.addData(mQuestionList.get(count));
                            make_box_rv.smoothScrollToPosition(makeBoxAdapter.getItemCount());
                            message = Message.obtain();
                            message.what = 1;
                            message.arg1 = 8;
                            handler.sendMessage(message);
                        }
                    }, 2500);
                }else if(mQuestionList.get(count).contentType==MAKE_WECHAT_CODE){
                    // Code step at count 13: there is no acknowledgment, so one increment reaches
                    // the final entry 14.
                    if (TextUtils.isEmpty(et_content.getText().toString())) {
                        toast("微信暗号不能为空");
                        return;
                    }
                    makeBoxAdapter.openLoadAnimation(5);
                    makeBoxAdapter.addData(new MakeBoxEntity(et_content.getText().toString(), MakeBoxEntity.RIGHT, "",MAKE_WECHAT));
                    wechat_code=et_content.getText().toString();
                    et_content.setText("");
                    make_box_rv.smoothScrollToPosition(makeBoxAdapter.getItemCount());
                    count++;
                    // The single delayed step shows the closing prompt and, through arg1 9, brings
                    // back the button labelled for submission.
                    handler.postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            makeBoxAdapter.openLoadAnimation(4);
                            makeBoxAdapter.addData(mQuestionList.get(count));
                            make_box_rv.smoothScrollToPosition(makeBoxAdapter.getItemCount());
                            message = Message.obtain();
                            message.what = 1;
                            message.arg1 = 9;
                            handler.sendMessage(message);
                        }
                    }, 1500);
                }
            break;
        }
    }
}

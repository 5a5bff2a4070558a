/*
 * Hosts the five bottom-navigation tabs and starts the app's chat and voice-call services.
 * initView wires the navigation child at position i to switchFragment(i) and builds the five
 * fragments, swapping in any that the FragmentManager restored under tags "0" to "4". initData
 * logs into IM, starts VoiceCallService and picks the starting tab from the intent. It also
 * listens on LiveEventBus for voice-room window events and loads prop-card prices into CardConfig.
 * switchFragment keeps each added fragment attached and only hides the others, while mCurrentIndex
 * and the navigation selected state track the visible tab.
 */
package com.elvevan.blindbox.ui.activity;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.view.ViewGroup;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;
import androidx.lifecycle.Lifecycle;

import com.elvevan.blindbox.R;
import com.elvevan.blindbox.app.AppActivity;
import com.elvevan.blindbox.http.api.VoiceRoomListApi;
import com.elvevan.blindbox.other.ConstantUtils;
import com.elvevan.blindbox.ui.bean.SearchRoomBean;
import com.elvevan.blindbox.ui.fragment.RoomFragment;
import com.jeremyliao.liveeventbus.LiveEventBus;
import com.elvevan.blindbox.app.EaseImUtil;
import com.elvevan.blindbox.easeutil.HxInitHelper;
import com.elvevan.blindbox.socket.VoiceCallService;
import com.elvevan.blindbox.sp.SpConfigUtils;
import com.hyphenate.chat.EMOptions;
import com.hyphenate.easeui.EaseIM;
import com.elvevan.blindbox.app.CardConfig;
import com.elvevan.blindbox.http.api.BoxCardConfigApi;
import com.elvevan.blindbox.http.model.HttpData;
import com.elvevan.blindbox.ui.fragment.BlindBoxFragment;
import com.elvevan.blindbox.ui.fragment.DynamicFragment;
import com.elvevan.blindbox.ui.fragment.MessageFragment;
import com.elvevan.blindbox.ui.fragment.MineFragment;
import com.hjq.http.EasyHttp;
import com.hjq.http.listener.HttpCallback;

/**
 *    desc   : 首页界面：底部导航切换盲盒、动态、房间、消息、我的
 */
public final class HomeActivity extends AppActivity {

    private static final String INTENT_KEY_IN_FRAGMENT_CLASS = "fragmentClass";

    public static void start(Context context) {
        start(context, null);
    }

    /**
     * 打开首页并切到 fragmentClass 所在的标签（不在底部导航里时停在当前标签）
     */
    public static void start(Context context, Class<? extends Fragment> fragmentClass) {
        Intent intent = new Intent(context, HomeActivity.class);
        // A null class is allowed; getFragmentIndex then finds no match and initData falls back to
        // tab 0.
        intent.putExtra(INTENT_KEY_IN_FRAGMENT_CLASS, fragmentClass);
        if (!(context instanceof Activity)) {
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        context.startActivity(intent);
    }

    /** 底部导航的页面，和导航按钮一一对应 */
    private final Fragment[] mFragments = new Fragment[5];

    private ViewGroup mNavigationView;
    /**
     * -1 means no tab is shown yet, so the first switchFragment call is never rejected as a
     * repeat.
     */
    private int mCurrentIndex = -1;

    @Override
    protected int getLayoutId() {
        return R.layout.home_activity;
    }

    @Override
    protected void initView() {
        mNavigationView = findViewById(R.id.ll_home_navigation);
        for (int i = 0; i < mNavigationView.getChildCount(); i++) {
            int index = i;
            // Copying i into index gives each listener its own value, since the changing loop
            // variable cannot be captured.
            mNavigationView.getChildAt(i).setOnClickListener(view -> switchFragment(index));
        }

        // 各页面随自己那一期加入，顺序和底部导航一致：
        mFragments[0] = BlindBoxFragment.newInstance();
        mFragments[1] = DynamicFragment.newInstance();
        mFragments[2] = RoomFragment.newInstance();
        mFragments[3] = MessageFragment.newInstance();
        mFragments[4] = MineFragment.newInstance();

        // 界面重建时沿用系统恢复的页面
        for (int i = 0; i < mFragments.length; i++) {
            // The tag is the tab index as a string, the same tag switchFragment uses when adding,
            // so after recreation the restored instances replace the fresh ones and are not added
            // a second time.
            Fragment fragment = getSupportFragmentManager().findFragmentByTag(String.valueOf(i));
            if (fragment != null) {
                mFragments[i] = fragment;
            }
        }
    }

    @Override
    protected void initData() {
        // 登录环信（会话、聊天、通话信令），启动语音通话服务（socket 登录、被挤下线）
        EaseIM.getInstance().init(getApplication(), new EMOptions());
        HxInitHelper.getInstance().init(getApplication());
        EaseImUtil.getInstance().loginEM(SpConfigUtils.getHxAccount(), SpConfigUtils.getHxPassword());
        VoiceCallService.start(this);
        int index = getFragmentIndex(getSerializable(INTENT_KEY_IN_FRAGMENT_CLASS));
        // A class that is not one of the tabs gives -1, which opens tab 0.
        switchFragment(index == -1 ? 0 : index);

        // 语聊房最小化：悬浮窗；从列表或搜索进入别的房间时先退出当前房间
        LiveEventBus.get("ShowVoiceRoomToast").observe(this, o -> showVoiceRoomToast());
        LiveEventBus.get("XToastCloseOpen").observe(this, o -> backToVoiceRoom());
        LiveEventBus.get("XToastCloseEnterNew", VoiceRoomListApi.Bean.VoiceRoomData.class).observe(this, data -> {
            destroy();
            enterOtherRoom(data.getId(), data.getRoom_unique_id(), data.getRoom_name(), data.getRoom_image(), data.getUser_id());
        });
        LiveEventBus.get("XToastCloseEnterNewsearch", SearchRoomBean.DataBean.class).observe(this, data -> {
            destroy();
            enterOtherRoom(data.getId(), data.getRoom_unique_id(), data.getRoom_name(), data.getRoom_image(), data.getUser_id());
        });
        getCardConfig();
    }

    /**
     * 道具卡价格
     */
    private void getCardConfig() {
        EasyHttp.post(this)
                .api(new BoxCardConfigApi())
                .request(new HttpCallback<HttpData<BoxCardConfigApi.Bean>>(this) {

                    @Override
                    public void onSucceed(HttpData<BoxCardConfigApi.Bean> data) {
                        BoxCardConfigApi.Bean bean = data.getData();
                        // A null payload leaves CardConfig at its previous values.
                        if (bean == null) {
                            return;
                        }
                        CardConfig.magic_card = bean.getMagic_card();
                        CardConfig.magic_card_prime = bean.getMagic_card_prime();
                        CardConfig.city_card = bean.getCity_card();
                        CardConfig.city_card_prime = bean.getCity_card_prime();
                        CardConfig.location_card = bean.getLocation_card();
                        CardConfig.location_card_prime = bean.getLocation_card_prime();
                        CardConfig.perspective_card = bean.getPerspective_card();
                        CardConfig.perspective_card_prime = bean.getPerspective_card_prime();
                        CardConfig.cue_card = bean.getCue_card();
                        CardConfig.advanced_card = bean.getAdvanced_card();
                    }
                });
    }

    private void enterOtherRoom(int id, int uniqueId, String name, String image, int userId) {
        // The ids are stored as strings in ConstantUtils before setBeForeEnterRoom is called with
        // the numeric id.
        ConstantUtils.xToastRoomID = String.valueOf(id);
        ConstantUtils.xToastRoomUniqueId = String.valueOf(uniqueId);
        ConstantUtils.xToastRoomName = name;
        ConstantUtils.xToastRoomImage = image;
        ConstantUtils.xToastRoomUserID = String.valueOf(userId);
        setBeForeEnterRoom(id);
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        setIntent(intent);
        int index = getFragmentIndex(getSerializable(INTENT_KEY_IN_FRAGMENT_CLASS));
        // Unlike a fresh start, a new intent without a known tab class keeps the current tab.
        if (index != -1) {
            switchFragment(index);
        }
    }

    private int getFragmentIndex(Class<?> fragmentClass) {
        for (int i = 0; i < mFragments.length; i++) {
            // Compares exact classes, so a subclass of a tab fragment does not match.
            if (mFragments[i] != null && mFragments[i].getClass() == fragmentClass) {
                return i;
            }
        }
        return -1;
    }

    /**
     * 显示第 index 个页面，其他页面隐藏并停在 STARTED（只有显示的页面走 onResume）
     */
    private void switchFragment(int index) {
        Fragment fragment = mFragments[index];
        // Returns for an empty slot or a repeat tap on the current tab, so no empty transaction is
        // committed.
        if (fragment == null || index == mCurrentIndex) {
            return;
        }
        FragmentManager manager = getSupportFragmentManager();
        FragmentTransaction transaction = manager.beginTransaction();
        for (Fragment other : mFragments) {
            if (other != null && other != fragment && other.isAdded()) {
                // Hidden tabs stay added with their views, but capping them at STARTED keeps them
                // out of onResume while another tab is visible.
                transaction.hide(other).setMaxLifecycle(other, Lifecycle.State.STARTED);
            }
        }
        if (!fragment.isAdded()) {
            // Added on its first visit and tagged with its index, so initView can find it again
            // after recreation.
            transaction.add(R.id.fl_home_fragment, fragment, String.valueOf(index));
        }
        transaction.show(fragment).setMaxLifecycle(fragment, Lifecycle.State.RESUMED).commit();

        for (int i = 0; i < mNavigationView.getChildCount(); i++) {
            // Marks only the child at index as selected and clears the selection on all the
            // others.
            mNavigationView.getChildAt(i).setSelected(i == index);
        }
        mCurrentIndex = index;
    }
}

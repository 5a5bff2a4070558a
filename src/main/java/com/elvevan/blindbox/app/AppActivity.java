/*
 * Base activity for app screens. During layout setup it wires the title bar and the immersive
 * status bar. It keeps a counted loading dialog that HTTP start and end callbacks drive. It also
 * carries the voice room flow used by subclasses. Room entry, the minimized-room floating window
 * and leaving a room all read and write the room fields in ConstantUtils, so callers fill those
 * fields before setBeForeEnterRoom or showVoiceRoomToast. The floating window is held in one
 * static field, so a window opened from one activity can be closed from another.
 */
package com.elvevan.blindbox.app;

import android.view.View;

import androidx.annotation.Nullable;

import com.elvevan.blindbox.R;
import com.elvevan.blindbox.action.TitleBarAction;
import com.elvevan.blindbox.action.ToastAction;
import com.elvevan.blindbox.http.api.BeForeEnterRoomApi;
import com.elvevan.blindbox.http.api.IntoExitRoomApi;
import com.elvevan.blindbox.http.api.OpenCloseRoomApi;
import com.elvevan.blindbox.http.model.HttpData;
import com.elvevan.blindbox.other.ConstantUtils;
import com.elvevan.blindbox.sp.SpConfigUtils;
import com.elvevan.blindbox.ui.activity.VoiceRoomActivity;
import com.elvevan.blindbox.ui.dialog.LockInputDialog;
import com.elvevan.blindbox.widget.VoiceRoomToast;
import com.hjq.http.EasyHttp;
import com.hjq.http.listener.HttpCallback;
import com.gyf.immersionbar.ImmersionBar;
import com.hjq.bar.TitleBar;
import com.hjq.base.BaseActivity;
import com.hjq.base.BaseDialog;
import com.hjq.http.listener.OnHttpListener;
import com.hjq.xtoast.XToast;

import okhttp3.Call;

/**
 *    desc   : Activity 业务基类
 */
public abstract class AppActivity extends BaseActivity
        implements ToastAction, TitleBarAction, OnHttpListener<Object> {

    /** 语聊房悬浮窗（离开房间时由首页打开，回到房间时关闭；全局只有一个） */
    public static XToast<?> xToast;

    /** 标题栏对象 */
    private TitleBar mTitleBar;
    /** 状态栏沉浸 */
    private ImmersionBar mImmersionBar;

    /** 加载对话框 */
    private BaseDialog mDialog;
    /** 对话框数量 */
    private int mDialogCount;

    /**
     * 显示加载对话框
     */
    public void showDialog() {
        // Nothing is counted once the activity is going away, since the dialog could not be shown.
        if (isFinishing() || isDestroyed()) {
            return;
        }
        // Each call raises the counter. The dialog appears after 300 ms only if the count is still
        // positive, so a request that ends sooner never flashes it.
        mDialogCount++;
        postDelayed(() -> {
            // Rechecked after the delay: a hideDialog in between that brought the count back to 0
            // cancels the show.
            if (mDialogCount <= 0 || isFinishing() || isDestroyed()) {
                return;
            }
            // Created once and reused; it is not cancelable, so only hideDialog or onDestroy
            // removes it.
            if (mDialog == null) {
                mDialog = new BaseDialog.Builder<>(this)
                        .setContentView(R.layout.app_dialog_wait)
                        .setCancelable(false)
                        .create();
            }
            if (!mDialog.isShowing()) {
                mDialog.show();
            }
        }, 300);
    }

    /**
     * 隐藏加载对话框
     */
    public void hideDialog() {
        if (isFinishing() || isDestroyed()) {
            return;
        }
        // The count never drops below zero. For example, two shows then one hide leave it at 1
        // with the dialog still up.
        if (mDialogCount > 0) {
            mDialogCount--;
        }
        if (mDialogCount != 0 || mDialog == null || !mDialog.isShowing()) {
            return;
        }
        mDialog.dismiss();
    }

    @Override
    protected void initLayout() {
        super.initLayout();

        // The title bar found in the content view sends its clicks to this activity's
        // OnTitleBarListener methods.
        if (getTitleBar() != null) {
            getTitleBar().setOnTitleBarListener(this);
        }

        // 初始化沉浸式状态栏
        getStatusBarConfig().init();

        // 设置标题栏沉浸
        if (getTitleBar() != null) {
            ImmersionBar.setTitleBar(this, getTitleBar());
        }
    }

    /**
     * 状态栏字体深色模式
     */
    protected boolean isStatusBarDarkFont() {
        // Subclasses override this to choose light status bar text.
        return true;
    }

    /**
     * 获取状态栏沉浸的配置对象
     */
    public ImmersionBar getStatusBarConfig() {
        // Built once on first use; later calls return the same config object.
        if (mImmersionBar == null) {
            mImmersionBar = createStatusBarConfig();
        }
        return mImmersionBar;
    }

    /**
     * 初始化沉浸式状态栏
     */
    protected ImmersionBar createStatusBarConfig() {
        return ImmersionBar.with(this)
                // 默认状态栏字体颜色为黑色
                .statusBarDarkFont(isStatusBarDarkFont());
    }

    /**
     * 设置标题栏的标题
     */
    @Override
    public void setTitle(CharSequence title) {
        super.setTitle(title);
        if (getTitleBar() != null) {
            getTitleBar().setTitle(title);
        }
    }

    @Override
    @Nullable
    public TitleBar getTitleBar() {
        // Cached after the first successful search of the content view; a null result is searched
        // again on each call.
        if (mTitleBar == null) {
            mTitleBar = obtainTitleBar(getContentView());
        }
        return mTitleBar;
    }

    @Override
    public void onLeftClick(View view) {
        // The left title bar button behaves like the back key.
        onBackPressed();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // A still-showing dialog is dismissed before the reference is dropped, so it does not
        // remain attached to the finished activity.
        if (mDialog != null && mDialog.isShowing()) {
            mDialog.dismiss();
        }
        mDialog = null;
    }

    /**
     * 进入语聊房前检查：房主以主持身份进入；上锁的房间（room_password 不为 0）先输入密码。
     * 房间信息（ConstantUtils.xToastRoom*）由调用方先填好
     */
    public void setBeForeEnterRoom(int roomId) {
        EasyHttp.post(this)
                .api(new BeForeEnterRoomApi()
                        .setRoom_id(String.valueOf(roomId))
                        .setUser_id(String.valueOf(SpConfigUtils.getUserId())))
                .request(new HttpCallback<HttpData<BeForeEnterRoomApi.Bean>>(this) {
                    @Override
                    public void onSucceed(HttpData<BeForeEnterRoomApi.Bean> data) {
                        // Ownership compares the room's user id with the saved user id; the owner
                        // enters as anchor and everyone else as joiner.
                        BeForeEnterRoomApi.Bean bean = data.getData();
                        boolean owner = bean.getRoom_userid() == SpConfigUtils.getUserId();
                        ConstantUtils.xToastRoomUserType = owner ? VoiceRoomActivity.ROOM_USER_TYPE_ANCHOR : VoiceRoomActivity.ROOM_USER_TYPE_JOIN;
                        // Owners and rooms whose password is 0 skip the dialog. Otherwise the
                        // typed text must equal the password's decimal string, e.g. 1234 matches
                        // only "1234".
                        if (owner || bean.getRoom_password() == 0) {
                            enterRoom();
                            return;
                        }
                        new LockInputDialog.Builder(AppActivity.this)
                                .setTitle("房间已上锁")
                                .setHint("请输入4位密码")
                                .setInputTypeNUmber()
                                .setConfirm(getString(R.string.common_confirm))
                                .setCancel(getString(R.string.common_cancel))
                                .setListener((dialog, content) -> {
                                    if (String.valueOf(bean.getRoom_password()).equals(content)) {
                                        enterRoom();
                                    } else {
                                        toast("密码错误");
                                    }
                                })
                                .show();
                    }
                });
    }

    private void enterRoom() {
        // The room id is saved before VoiceRoomActivity starts, using the values the caller filled
        // in ConstantUtils.
        SpConfigUtils.setRoomID(ConstantUtils.xToastRoomID);
        VoiceRoomActivity.start(this, ConstantUtils.xToastRoomUserType, ConstantUtils.xToastRoomID,
                ConstantUtils.xToastRoomUniqueId, ConstantUtils.xToastRoomUserID);
    }

    /**
     * 语聊房最小化后的悬浮窗（房间封面），点击回到房间
     */
    public void showVoiceRoomToast() {
        // Any open window is cancelled first, so at most one floating window is showing.
        if (xToast != null) {
            xToast.cancel();
        }
        VoiceRoomToast toast = new VoiceRoomToast(this).setLayout(R.layout.toast_voice_room);
        toast.setImageToView(R.id.iv_toast_voice_room, ConstantUtils.xToastRoomImage);
        toast.setGravity(android.view.Gravity.END | android.view.Gravity.CENTER_VERTICAL);
        toast.setOnClickListener(R.id.iv_toast_voice_room, (t, view) -> backToVoiceRoom());
        toast.show();
        xToast = toast;
        // Set together with the static window; backToVoiceRoom and destroy reset it to false.
        ConstantUtils.xToast = true;
    }

    /**
     * 关闭悬浮窗，回到最小化的房间
     */
    public void backToVoiceRoom() {
        if (xToast != null) {
            xToast.cancel();
            xToast = null;
        }
        ConstantUtils.xToast = false;
        // Reopens the room with the same saved parameters used on entry.
        VoiceRoomActivity.start(this, ConstantUtils.xToastRoomUserType, ConstantUtils.xToastRoomID,
                ConstantUtils.xToastRoomUniqueId, ConstantUtils.xToastRoomUserID);
    }

    /**
     * 通知服务器进入（enter）或退出（exit）房间
     */
    public void setIntoExitRoom(String status, String room_id) {
        EasyHttp.post(this)
                .api(new IntoExitRoomApi()
                        .setRoom_id(room_id)
                        .setStatus(status)
                        .setUser_id(String.valueOf(SpConfigUtils.getUserId())))
                .request(new HttpCallback<HttpData<IntoExitRoomApi.Bean>>(this) {
                    // The reply is not used; the callback built with this activity still passes
                    // start, end and failure to it.
                    @Override
                    public void onSucceed(HttpData<IntoExitRoomApi.Bean> data) {
                    }
                });
    }

    /**
     * 房主开播（open）或关播（close）
     */
    public void setOpenCloseRoom(String type, String room_id) {
        EasyHttp.post(this)
                .api(new OpenCloseRoomApi()
                        .setType(type)
                        .setRoom_id(room_id))
                .request(new HttpCallback<HttpData<OpenCloseRoomApi.Bean>>(this) {
                    @Override
                    public void onSucceed(HttpData<OpenCloseRoomApi.Bean> data) {
                    }
                });
    }

    /**
     * 离开当前语聊房（ConstantUtils.manager）：退出频道，房主关播，关闭悬浮窗
     */
    public void destroy() {
        // The server exit is sent only when a room id is set; the owner also closes the room.
        if (ConstantUtils.xToastRoomID != null) {
            setIntoExitRoom("exit", ConstantUtils.xToastRoomID);
            if (ConstantUtils.xToastRoomUserType == VoiceRoomActivity.ROOM_USER_TYPE_ANCHOR) {
                setOpenCloseRoom("close", ConstantUtils.xToastRoomID);
            }
        }
        // The channel is left and the manager cleared whether or not a room id was set.
        if (ConstantUtils.manager != null) {
            ConstantUtils.manager.leaveChannel();
            ConstantUtils.manager = null;
        }
        if (xToast != null) {
            xToast.cancel();
            xToast = null;
        }
        ConstantUtils.xToast = false;
        // Message list and second-seat user id are reset (the seat id to -1) for the next room.
        ConstantUtils.msgList = null;
        ConstantUtils.twoSeatUserId = "-1";
    }

    /**
     * {@link OnHttpListener}
     */

    @Override
    public void onStart(Call call) {
        // onStart and onEnd pair up on the dialog counter, so overlapping requests keep one dialog
        // until the last one ends.
        showDialog();
    }

    @Override
    public void onSucceed(Object result) {
    }

    @Override
    public void onFail(Exception e) {
        // Failures are shown as a toast of the exception message.
        toast(e.getMessage());
    }

    @Override
    public void onEnd(Call call) {
        hideDialog();
    }
}

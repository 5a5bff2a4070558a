/*
 * Lets the user change a voice room's background, either by picking from a server-supplied list or
 * by uploading an image from storage, and saves the choice through VoiceRoomManageApi. initData
 * loads the list and marks the entry whose upload URL equals the "background_url" value, storing
 * its position in mIndex; tapping an entry calls setManageRoom. The title-bar right button checks
 * storage permission, opens ImageSelectActivity and uploads the first picked file in
 * updateCropImage, which hands the returned URL to setSelectRoomImage. Both save paths toast, post
 * 1 on the "UpdataRoomInfo" bus channel and finish. start and startChecked build the same intent
 * with "id" and "background_url" extras.
 */
package com.elvevan.blindbox.ui.activity;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.RecyclerView;

import com.elvevan.blindbox.R;
import com.elvevan.blindbox.aop.CheckNet;
import com.elvevan.blindbox.aop.Log;
import com.elvevan.blindbox.app.AppActivity;
import com.elvevan.blindbox.http.api.UpdateImageApi;
import com.elvevan.blindbox.http.api.VoiceRoomBackgroundApi;
import com.elvevan.blindbox.http.api.VoiceRoomManageApi;
import com.elvevan.blindbox.http.model.HttpData;
import com.elvevan.blindbox.manager.ActivityManager;
import com.elvevan.blindbox.other.OtherUtil;
import com.elvevan.blindbox.ui.adapter.VoiceRoomBackgroundAdapter;
import com.hjq.http.EasyHttp;
import com.hjq.http.listener.HttpCallback;
import com.hjq.toast.ToastUtils;
import com.jeremyliao.liveeventbus.LiveEventBus;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

import org.aspectj.lang.JoinPoint;

/**
 * 语音房背景选择
 */
@SuppressLint("NonConstantResourceId")
public class VoiceRoomBackgroundActivity extends AppActivity {

    private RecyclerView rvRoomBackgroundList;
    private VoiceRoomBackgroundAdapter mVoiceRoomBackgroundAdapter;

    /**
     * Position of the currently selected list entry, set when the list loads and after a save. If
     * no entry matches the initial URL it stays 0, so setManageRoom clears entry 0's selection.
     */
    private int mIndex = 0;
    /**
     * URL returned by the last image upload; it is stored just before setSelectRoomImage sends it.
     */
    private String roomBackGroundUrl = "";

    @Override
    protected int getLayoutId() {
        return R.layout.activity_voice_room_background;
    }

    @Override
    protected void initView() {
        mVoiceRoomBackgroundAdapter = new VoiceRoomBackgroundAdapter(this);
        mVoiceRoomBackgroundAdapter.setOnItemClickListener((recyclerView, itemView, position) -> {
            setManageRoom(position);
        });
        rvRoomBackgroundList = findViewById(R.id.rv_room_background_list);
        rvRoomBackgroundList.setAdapter(mVoiceRoomBackgroundAdapter);
    }

    @Override
    protected void initData() {
        getRoomBackgrounds();
    }

    @Override
    public void onRightClick(View view) {
        // Without read-storage permission, this requests it with code 200 and
        // onRequestPermissionsResult opens the picker once it is granted; with the permission, the
        // picker opens directly.
        if (OtherUtil.lacksSinglePermission(this, "android.permission.READ_EXTERNAL_STORAGE")) {
            OtherUtil.requestSinglePermissions(this, "android.permission.READ_EXTERNAL_STORAGE", 200);
        } else {
            ImageSelectActivity.start(this, data -> {
                // Only the first selected path is uploaded.
                updateCropImage(new File(data.get(0)), false);
            });
        }
    }

    /**
     * {@link android.app.Activity#onRequestPermissionsResult(int, String[], int[])}
     */
    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // Code 200 is the one onRightClick uses. A result of 0 is
        // PackageManager.PERMISSION_GRANTED. The picker opens once per granted entry, and
        // onRightClick asks for a single permission.
        if (requestCode == 200) {
            for (int i = 0; i < permissions.length; i++) {
                if (grantResults[i] == 0) {
                    ImageSelectActivity.start(this, data -> {
                        updateCropImage(new File(data.get(0)), false);
                    });
                } else {
                    toast("请同意权限");
                }
            }
        }
    }

    /**
     * 裁剪图片上传
     *
     * @param crop 是否需要载剪
     */
    private void updateCropImage(File file, boolean crop) {
        // Uploads the file under event "roomcover"; on success the returned URL is kept and saved
        // as the room background. No failure handler is set here, so on failure the activity stays
        // open.
        EasyHttp.post(this)
                .api(new UpdateImageApi().setImage(file).setEvent("roomcover"))
                .request(new HttpCallback<HttpData<UpdateImageApi.Bean>>(this) {

                    @Override
                    public void onSucceed(HttpData<UpdateImageApi.Bean> result) {
                        roomBackGroundUrl = result.getData().getUrl();
                        setSelectRoomImage(roomBackGroundUrl);
                    }
                });
    }


    // 描述   语音房背景
    // 提交方式    Post
    private void getRoomBackgrounds() {
        EasyHttp.post(this)
                .api(new VoiceRoomBackgroundApi())
                .request(new HttpCallback<HttpData<VoiceRoomBackgroundApi.Bean>>(this) {

                    @Override
                    public void onSucceed(HttpData<VoiceRoomBackgroundApi.Bean> result) {
                        if (result != null) {
                            // Copies the server list so the selection flags can be set before the
                            // adapter gets it. Example: with three entries where entry 1's upload
                            // URL equals the "background_url" value, mIndex becomes 1 and only
                            // entry 1 is selected. With no match all entries are cleared and
                            // mIndex keeps its value.
                            List<VoiceRoomBackgroundApi.Bean.RoomBackgroundData> mList = new ArrayList<>();
                            mList.addAll(result.getData().getList());
                            for (int i = 0; i < mList.size(); i++) {
                                if (getString("background_url").equals(mList.get(i).getBackground_image_upload())) {
                                    mIndex = i;
                                    mList.get(i).setSelect(true);
                                } else {
                                    mList.get(i).setSelect(false);
                                }
                            }
                            mVoiceRoomBackgroundAdapter.setData(mList);
                        }
                    }
                });
    }

    // 描述   语音房管理
    // 提交方式    Post
    private void setManageRoom(int position) {
        // Saves the tapped entry's upload URL, turned into text with + "", as the room background.
        // On success the new entry is selected, the one at mIndex is cleared, both rows are
        // redrawn and mIndex moves to the new position. Observers of "UpdataRoomInfo" then receive
        // 1 and the activity closes.
        EasyHttp.post(this)
                .api(new VoiceRoomManageApi()
                        .setRoom_id(getString("id"))
                        .setRoom_background_url(mVoiceRoomBackgroundAdapter.getItem(position).getBackground_image_upload() + "")
                )
                .request(new HttpCallback<HttpData<String>>(this) {
                    @Override
                    public void onSucceed(HttpData<String> result) {
                        if (result != null) {
                            mVoiceRoomBackgroundAdapter.getItem(position).setSelect(true);
                            mVoiceRoomBackgroundAdapter.notifyItemChanged(position);
                            mVoiceRoomBackgroundAdapter.getItem(mIndex).setSelect(false);
                            mVoiceRoomBackgroundAdapter.notifyItemChanged(mIndex);
                            mIndex = position;
                            toast("设置成功");
                            LiveEventBus.get("UpdataRoomInfo").post(1);
                            finish();
                        }
                    }
                });
    }

    // 描述   语音房管理
    // 提交方式    Post
    private void setSelectRoomImage(String url) {
        // Saves an uploaded image URL as the room background. The list is left as it is because
        // the upload is not one of its entries; the same toast, bus post and finish follow.
        EasyHttp.post(this)
                .api(new VoiceRoomManageApi()
                        .setRoom_id(getString("id"))
                        .setRoom_background_url(url)
                )
                .request(new HttpCallback<HttpData<String>>(this) {
                    @Override
                    public void onSucceed(HttpData<String> result) {
                        if (result != null) {
                            toast("设置成功");
                            LiveEventBus.get("UpdataRoomInfo").post(1);
                            finish();
                        }
                    }
                });
    }

    @CheckNet
    @Log
    public static void start(Context context, String id, String backgroundUrl) {
        // Opens the screen with the room id and the current background URL as extras.
        // FLAG_ACTIVITY_NEW_TASK is added for non-Activity contexts, which Android requires to
        // start an activity from outside a task.
        Intent intent = new Intent(context, VoiceRoomBackgroundActivity.class);
        intent.putExtra("id", id);
        intent.putExtra("background_url", backgroundUrl);
        if (!(context instanceof Activity)) {
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        context.startActivity(intent);
    }

    /**
     * 检查网络连接后打开页面，无网络时只提示
     */
    static void startChecked(Context context, String id, String backgroundUrl, JoinPoint joinPoint) {
        // Blocks the launch only when the network can be checked and is down. A null application
        // or ConnectivityManager skips the check and opens the screen. With no active network, or
        // one that is not connected, it shows common_network_hint and returns.
        Application application = ActivityManager.getInstance().getApplication();
        if (application != null) {
            ConnectivityManager manager = ContextCompat.getSystemService(application, ConnectivityManager.class);
            if (manager != null) {
                NetworkInfo info = manager.getActiveNetworkInfo();
                if (info == null || !info.isConnected()) {
                    ToastUtils.show(R.string.common_network_hint);
                    return;
                }
            }
        }
        // Builds the same intent as start.
        Intent intent = new Intent(context, VoiceRoomBackgroundActivity.class);
        intent.putExtra("id", id);
        intent.putExtra("background_url", backgroundUrl);
        if (!(context instanceof Activity)) {
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        context.startActivity(intent);
    }
}

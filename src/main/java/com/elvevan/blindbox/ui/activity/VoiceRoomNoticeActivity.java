/*
 * Lets a user edit a voice room's announcement. start packs the room id and the current notice
 * into the launching intent, initView shows that notice in the edit box, and the right toolbar
 * click validates the text and sends it with the id through VoiceRoomManageApi. A non-null reply
 * closes the screen after alerting other listeners.
 */
package com.elvevan.blindbox.ui.activity;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.view.View;

import com.elvevan.blindbox.R;
import com.elvevan.blindbox.aop.CheckNet;
import com.elvevan.blindbox.aop.Log;
import com.elvevan.blindbox.app.AppActivity;
import com.elvevan.blindbox.http.api.VoiceRoomManageApi;
import com.elvevan.blindbox.http.model.HttpData;
import com.hjq.http.EasyHttp;
import com.hjq.http.listener.HttpCallback;
import com.hjq.widget.view.RegexEditText;
import com.jeremyliao.liveeventbus.LiveEventBus;

/**
 *  房间公告页面
 */
public class VoiceRoomNoticeActivity extends AppActivity {

    /**
     * Extra keys that start writes and this screen reads back by the same names.
     */
    private static final String NOTICE = "notice";
    private static final String ID = "id";

    @CheckNet
    @Log
    public static void start(Context context, String id, String notice) {
        Intent intent = new Intent(context, VoiceRoomNoticeActivity.class);
        intent.putExtra(ID, id);
        intent.putExtra(NOTICE, notice);
        // A non-Activity context has no task to launch into, so Android requires
        // FLAG_ACTIVITY_NEW_TASK here.
        if (!(context instanceof Activity)) {
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        context.startActivity(intent);
    }

    private RegexEditText etRoomNoticConent;

    @Override
    protected int getLayoutId() {
        return R.layout.activity_voice_room_notice;
    }

    @Override
    protected void initView() {
        etRoomNoticConent = findViewById(R.id.et_room_notic_conent);
        etRoomNoticConent.setText(getString(NOTICE));
    }

    @Override
    protected void initData() {

    }

    @Override
    public void onRightClick(View view) {
        // Only an empty string is rejected; whitespace-only text passes and is sent.
        if (etRoomNoticConent.getText().toString().isEmpty()) {
            toast("公告不能为空");
            return;
        }
        setManageRoom();
    }

    private void setManageRoom() {
        EasyHttp.post(this).api(new VoiceRoomManageApi().setRoom_id(getString(ID)).setRoom_notice(etRoomNoticConent.getText().toString())).request(new HttpCallback<HttpData<String>>(this) {
            @Override
            public void onSucceed(HttpData<String> data) {
                // On a null body nothing happens and the screen stays open.
                if (data != null) {
                    toast(data.getMessage());
                    // Subscribers to "UpdataRoomInfo" receive 2 before this screen finishes.
                    LiveEventBus.get("UpdataRoomInfo").post(2);
                    finish();
                }
            }
        });
    }
}

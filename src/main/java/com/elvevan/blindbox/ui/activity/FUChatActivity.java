package com.elvevan.blindbox.ui.activity;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;

import com.elvevan.blindbox.R;
import com.elvevan.blindbox.app.AppActivity;

/**
 *    desc   : 美颜设置。Stand-in: the beauty preview is a camera renderer (FaceUnity) that is not
 *             rebuilt here, so the screen only says the preview is not available
 */
public final class FUChatActivity extends AppActivity {

    public static void start(Context context) {
        Intent intent = new Intent(context, FUChatActivity.class);
        if (!(context instanceof Activity)) {
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        context.startActivity(intent);
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_fu_chat;
    }

    @Override
    protected void initView() {

    }

    @Override
    protected void initData() {

    }
}

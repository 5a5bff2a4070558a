/*
 * A floating toast built on XToast whose layout is set from a resource id and whose image views
 * are filled with a URL loaded through Glide as a circle-cropped picture. setLayout must run
 * before setImageToView so the view id can be found.
 */
package com.elvevan.blindbox.widget;

import android.app.Activity;
import android.content.Context;
import android.widget.ImageView;

import androidx.annotation.IdRes;

import com.elvevan.blindbox.http.glide.GlideApp;
import com.hjq.xtoast.XToast;

public class VoiceRoomToast extends XToast {

    /**
     * Holds the activity passed in, so Glide loads are tied to it.
     */
    private Context context;

    public VoiceRoomToast(Activity activity) {
        super(activity);

        this.context = activity;
    }

    public VoiceRoomToast setLayout(int layoutid) {
        setContentView(layoutid);

        return this;
    }

    public XToast setImageToView(@IdRes int viewId, String url) {
        ImageView roomIcon = findViewById(viewId);

        GlideApp.with(context).load(url).circleCrop().into(roomIcon);

        return this;
    }


}

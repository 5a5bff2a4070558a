/*
 * Shows a centered dialog that plays an SVGA animation loaded from a URL, with a close image that
 * dismisses it. setGiftUrl first turns the string into a URL, which throws MalformedURLException
 * before any loading starts. It then decodes the animation in the background; on success the view
 * gets the entity and steps to frame 0 with playback on, while errors leave the view unchanged.
 */
package com.elvevan.blindbox.ui.dialog;

import android.content.Context;
import android.view.Gravity;
import android.view.View;
import android.widget.ImageView;

import androidx.annotation.NonNull;

import com.elvevan.blindbox.R;
import com.elvevan.blindbox.aop.SingleClick;
import com.hjq.base.BaseDialog;
import com.opensource.svgaplayer.SVGAImageView;
import com.opensource.svgaplayer.SVGAParser;
import com.opensource.svgaplayer.SVGAVideoEntity;

import java.net.MalformedURLException;
import java.net.URL;

public class GiftPreviewDialog {

    public static final class Builder extends BaseDialog.Builder<GiftPreviewDialog.Builder> implements View.OnClickListener {
        private final ImageView mClose;

        private final SVGAImageView mGiftUrl;

        public Builder(Context context) {
            super(context);
            setContentView(R.layout.dialog_gift_preview);
            // 设置 Dialog 对齐方式
            setGravity(Gravity.CENTER);
            mClose = findViewById(R.id.iv_gift_preview_close);
            mGiftUrl = findViewById(R.id.iv_gift_preview_svga);
            // 设置点击监听
            setOnClickListener(R.id.iv_gift_preview_close);
        }

        @SingleClick
        @Override
        public void onClick(View v) {
            if(v.getId()==R.id.iv_gift_preview_close){
                dismiss();
            }
        }

        /**
         * Returns right away, before decoding finishes, so the dialog can already be showing while
         * the animation is still loading.
         */
        public Builder setGiftUrl(String Url) throws MalformedURLException {
            new SVGAParser(getContext()).decodeFromURL(new URL(Url),new SVGAParser.ParseCompletion(){
                @Override
                public void onComplete(@NonNull SVGAVideoEntity videoItem) {
                    mGiftUrl.setVideoItem(videoItem);
                    // Passing true starts playback from the first frame rather than only showing
                    // it.
                    mGiftUrl.stepToFrame(0, true);
                }

                @Override
                public void onError() {

                }
            },null);
            return this;
        }
    }
}

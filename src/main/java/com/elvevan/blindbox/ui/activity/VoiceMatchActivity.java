/*
 * Shows a matching screen with the user's cached avatar in a circle and an SVGA animation decoded
 * from the asset "svga_matching.svga"; there is no data loading.
 */
package com.elvevan.blindbox.ui.activity;

import android.widget.ImageView;

import com.bumptech.glide.Glide;
import com.elvevan.blindbox.R;
import com.elvevan.blindbox.app.AppActivity;
import com.elvevan.blindbox.sp.SpConfigUtils;
import com.opensource.svgaplayer.SVGAImageView;
import com.opensource.svgaplayer.SVGAParser;
import com.opensource.svgaplayer.SVGAVideoEntity;

public class VoiceMatchActivity extends AppActivity {

    private SVGAImageView mIvBlindBoxSvga;

    private ImageView mVoiceMatchIconIv;

    @Override
    protected int getLayoutId() {
        return R.layout.activity_voice_match;
    }

    @Override
    protected void initView() {
        mIvBlindBoxSvga = findViewById(R.id.iv_blind_box_svga);
        mVoiceMatchIconIv = findViewById(R.id.voice_match_icon_iv);
        Glide.with(this)
                .load(SpConfigUtils.getAvatar())
                .circleCrop()
                .into(mVoiceMatchIconIv);
        try {
            SVGAParser parser = new SVGAParser(getContext());
            // Decoding finishes asynchronously, so the view is null-checked; stepToFrame(0, true)
            // starts playback from the first frame, and decode errors leave the view blank.
            parser.decodeFromAssets("svga_matching.svga", new SVGAParser.ParseCompletion() {

                @Override
                public void onComplete(SVGAVideoEntity svgaVideoEntity) {
                    if (mIvBlindBoxSvga != null) {
                        mIvBlindBoxSvga.setVideoItem(svgaVideoEntity);
                        mIvBlindBoxSvga.stepToFrame(0, true);
                    }
                }

                @Override
                public void onError() {
                }
            }, null);
        } catch (Exception e) {
            // A failure setting up the parser is only printed, leaving the avatar without the
            // animation.
            e.printStackTrace();
        }
    }

    @Override
    protected void initData() {
    }
}

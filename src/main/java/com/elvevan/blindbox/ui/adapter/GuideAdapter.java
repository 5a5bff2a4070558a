/*
 * Supplies the three onboarding pages. The constructor adds three background drawables, and each
 * bind shows the page image and an "n/3" counter. On the last page only, it also shows the two box
 * buttons and gives the next button a different label.
 */
package com.elvevan.blindbox.ui.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.AppCompatTextView;

import com.elvevan.blindbox.R;
import com.elvevan.blindbox.app.AppAdapter;
import com.hjq.shape.view.ShapeButton;

public final class GuideAdapter extends AppAdapter<Integer> {

    public GuideAdapter(Context context ) {
        super(context);
        addItem(R.drawable.guide_1_bg);
        addItem(R.drawable.guide_2_bg);
        addItem(R.drawable.guide_3_bg);
    }

    @NonNull
    @Override
    public GuideAdapter.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType ) {
        return new ViewHolder();
    }

    private final class ViewHolder extends AppAdapter<?>.ViewHolder {

        private AppCompatImageView mIvGuideImage;
        private AppCompatTextView mTvGuideNumber;
        private ShapeButton mSbGuideNext;

        private AppCompatTextView mTvGuideBoxCreat;
        private ShapeButton mTvGuideBoxOpen;

        private ViewHolder(){
            super( R.layout.guide_item);
            mIvGuideImage = findViewById(R.id.iv_guide_image);
            mTvGuideNumber = findViewById(R.id.tv_guide_number);
            mSbGuideNext = findViewById(R.id.sb_guide_next);
            mTvGuideBoxCreat = findViewById(R.id.tv_guide_box_creat);
            mTvGuideBoxOpen = findViewById(R.id.tv_guide_box_open);
        }

        @Override
        public void onBindView(int position ) {
            mIvGuideImage.setBackgroundResource(getItem(position));
            // The 0-based position is incremented before use, so the counter is 1-based; e.g.
            // index 2 shows "3/3". The denominator is fixed at 3, matching the three pages added
            // in the constructor.
            mTvGuideNumber.setText( (++position) + "/" + 3);
            // After the increment, 3 means the last page, where the next button reads "skip" and
            // both box entries are shown. Earlier pages hide the box entries again, which matters
            // for recycled views.
            if (position == 3) {
                mSbGuideNext.setText("跳过");
                mTvGuideBoxCreat.setVisibility(View.VISIBLE);
                mTvGuideBoxOpen.setVisibility(View.VISIBLE);
            } else {
                mSbGuideNext.setText("下一步");
                mTvGuideBoxCreat.setVisibility(View.GONE);
                mTvGuideBoxOpen.setVisibility(View.GONE);
            }
        }
    }
}

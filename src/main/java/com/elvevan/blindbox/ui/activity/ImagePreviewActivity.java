/*
 * Shows a list of image URLs in a swipeable pager with a "current/total" counter, and closes when
 * any page is tapped. Callers go through start, which packs the list and the starting index into
 * the intent. initView wires the adapter and the page listener first, then initData reads those
 * extras, fills the adapter and jumps to the index.
 */
package com.elvevan.blindbox.ui.activity;

import android.content.Context;
import android.content.Intent;

import androidx.appcompat.widget.AppCompatTextView;
import androidx.viewpager2.widget.ViewPager2;

import com.elvevan.blindbox.R;
import com.elvevan.blindbox.app.AppActivity;
import com.elvevan.blindbox.ui.adapter.ImagePreviewAdapter;

import java.util.ArrayList;
import java.util.List;

/**
 *    desc   : 查看大图，左右滑动切换，点击关闭
 */
public final class ImagePreviewActivity extends AppActivity {

    private static final String INTENT_KEY_IN_IMAGE_LIST = "imageList";
    private static final String INTENT_KEY_IN_IMAGE_INDEX = "imageIndex";

    public static void start(Context context, String url) {
        // Wraps the single URL as a one-item list opened at index 0.
        start(context, java.util.Collections.singletonList(url), 0);
    }

    public static void start(Context context, List<String> urls, int index) {
        Intent intent = new Intent(context, ImagePreviewActivity.class);
        // Copied into an ArrayList because putStringArrayListExtra only accepts an ArrayList.
        intent.putStringArrayListExtra(INTENT_KEY_IN_IMAGE_LIST, new ArrayList<>(urls));
        intent.putExtra(INTENT_KEY_IN_IMAGE_INDEX, index);
        // Starting an activity from a non-Activity context, such as the application, requires
        // FLAG_ACTIVITY_NEW_TASK or startActivity throws.
        if (!(context instanceof android.app.Activity)) {
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        context.startActivity(intent);
    }

    private ViewPager2 mViewPager;
    private AppCompatTextView mIndicatorView;
    private ImagePreviewAdapter mAdapter;

    @Override
    protected int getLayoutId() {
        return R.layout.image_preview_activity;
    }

    @Override
    protected void initView() {
        mViewPager = findViewById(R.id.vp_image_preview_pager);
        mIndicatorView = findViewById(R.id.tv_image_preview_indicator);
        mAdapter = new ImagePreviewAdapter(this);
        mAdapter.setOnItemClickListener((recyclerView, itemView, position) -> finish());
        mViewPager.setAdapter(mAdapter);
        mViewPager.registerOnPageChangeCallback(new ViewPager2.OnPageChangeCallback() {
            @Override
            public void onPageSelected(int position) {
                // Position is zero-based, so the second of five pages shows "2/5".
                mIndicatorView.setText((position + 1) + "/" + mAdapter.getCount());
            }
        });
    }

    @Override
    protected void initData() {
        ArrayList<String> images = getIntent().getStringArrayListExtra(INTENT_KEY_IN_IMAGE_LIST);
        // With nothing to show, the screen closes at once.
        if (images == null || images.isEmpty()) {
            finish();
            return;
        }
        mAdapter.setData(images);
        int index = getInt(INTENT_KEY_IN_IMAGE_INDEX);
        // An out-of-range index falls back to the first page; for example, index 7 with 3 images
        // opens "1/3".
        if (index < 0 || index >= images.size()) {
            index = 0;
        }
        // Moving to the page already shown reports no page change, so the counter is also written
        // directly below.
        mViewPager.setCurrentItem(index, false);
        mIndicatorView.setText((index + 1) + "/" + images.size());
    }
}

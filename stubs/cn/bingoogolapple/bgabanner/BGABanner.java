// Stand-in for BGABanner (cn.bingoogolapple.bgabanner): the served 2.1.7 is built on the Support
// Library, so this is a small working AndroidX replacement written from this app's calls.
package cn.bingoogolapple.bgabanner;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewpager.widget.PagerAdapter;
import androidx.viewpager.widget.ViewPager;

import java.util.ArrayList;
import java.util.List;

/**
 * Pages through a list of models, one ImageView per model: the {@link Adapter} fills each page,
 * the {@link Delegate} hears a tap on one.
 */
public class BGABanner extends FrameLayout {

    /** Fills the page view of one model. */
    public interface Adapter<V extends View, M> {
        void fillBannerItem(BGABanner banner, V itemView, @Nullable M model, int position);
    }

    /** Hears a tap on the page of one model. */
    public interface Delegate<V extends View, M> {
        void onBannerItemClick(BGABanner banner, V itemView, @Nullable M model, int position);
    }

    private final ViewPager mViewPager;
    private final List<Object> mModels = new ArrayList<>();
    private Adapter<View, Object> mAdapter;
    private Delegate<View, Object> mDelegate;

    public BGABanner(Context context, AttributeSet attrs) {
        super(context, attrs);
        mViewPager = new ViewPager(context);
        addView(mViewPager, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
        mViewPager.setAdapter(new PagesAdapter());
    }

    /** Models to show, one page each; tips (page captions) are not shown. */
    public void setData(@Nullable List<?> models, @Nullable List<String> tips) {
        mModels.clear();
        if (models != null) {
            mModels.addAll(models);
        }
        refresh();
    }

    @SuppressWarnings("unchecked")
    public void setAdapter(@Nullable Adapter<? extends View, ?> adapter) {
        mAdapter = (Adapter<View, Object>) adapter;
        refresh();
    }

    @SuppressWarnings("unchecked")
    public void setDelegate(@Nullable Delegate<? extends View, ?> delegate) {
        mDelegate = (Delegate<View, Object>) delegate;
    }

    private void refresh() {
        // A new pager adapter makes the pager rebuild every page with the current adapter.
        mViewPager.setAdapter(new PagesAdapter());
    }

    private final class PagesAdapter extends PagerAdapter {

        @Override
        public int getCount() {
            return mModels.size();
        }

        @Override
        public boolean isViewFromObject(@NonNull View view, @NonNull Object object) {
            return view == object;
        }

        @NonNull
        @Override
        public Object instantiateItem(@NonNull ViewGroup container, int position) {
            ImageView page = new ImageView(container.getContext());
            page.setScaleType(ImageView.ScaleType.CENTER_CROP);
            Object model = mModels.get(position);
            page.setOnClickListener(v -> {
                if (mDelegate != null) {
                    mDelegate.onBannerItemClick(BGABanner.this, v, model, position);
                }
            });
            if (mAdapter != null) {
                mAdapter.fillBannerItem(BGABanner.this, page, model, position);
            }
            container.addView(page, new ViewGroup.LayoutParams(
                    ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
            return page;
        }

        @Override
        public void destroyItem(@NonNull ViewGroup container, int position, @NonNull Object object) {
            container.removeView((View) object);
        }
    }
}

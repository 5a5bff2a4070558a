/*
 * Shows a vertical list of four fixed video sources, one snapped row at a time, each played in a
 * JzvdStd player. PagerSnapHelper makes scrolling stop on a single row. When scrolling stops, the
 * scroll listener finds that row and starts its video if it differs from currentPosition, then
 * records it. The inner adapter binds each row with its source and a position-based title, and
 * starts playback while binding only for the row equal to currentPosition. Because currentPosition
 * starts at 0, the first row plays when it is first bound.
 */
package com.elvevan.blindbox.ui.fragment;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.PagerSnapHelper;
import androidx.recyclerview.widget.RecyclerView;

import cn.jzvd.JzvdStd;

import com.elvevan.blindbox.R;
import com.elvevan.blindbox.aop.Log;
import com.elvevan.blindbox.app.AppActivity;
import com.elvevan.blindbox.app.AppAdapter;
import com.elvevan.blindbox.app.AppFragment;
import com.hjq.base.BaseAdapter;

import java.util.ArrayList;
import java.util.List;

public class DouFragment extends AppFragment<AppActivity> {

    private RecyclerView rvFragmentDou;
    private ListVideoAdapter videoAdapter;
    private List<String> urlList;
    private LinearLayoutManager layoutManager;
    private PagerSnapHelper snapHelper;
    /**
     * Adapter position of the row last snapped into place; starts at 0, is updated by the scroll
     * listener and is read by the adapter while binding.
     */
    private int currentPosition;


    @Log
    public static DouFragment newInstance() {
        return new DouFragment();
    }

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_dou;
    }

    @Override
    protected void initView() {
        rvFragmentDou = findViewById(R.id.rv_fragment_dou);
    }

    @Override
    protected void initData() {
        // Fixed sources in display order; list indexes become adapter positions and row titles.
        urlList = new ArrayList<>();
        urlList.add("https://v-cdn.zjol.com.cn/280443.mp4");
        urlList.add("https://v-cdn.zjol.com.cn/276982.mp4");
        urlList.add("https://v-cdn.zjol.com.cn/276984.mp4");
        urlList.add("https://v-cdn.zjol.com.cn/276985.mp4");
        // The snap helper is kept so the scroll listener can ask it which row is snapped.
        snapHelper = new PagerSnapHelper();
        snapHelper.attachToRecyclerView(rvFragmentDou);
        videoAdapter = new ListVideoAdapter(getContext());
        layoutManager = new LinearLayoutManager(getContext(),LinearLayoutManager.VERTICAL,false);
        rvFragmentDou.setLayoutManager(layoutManager);
        rvFragmentDou.setAdapter(videoAdapter);
        videoAdapter.setData(urlList);

        rvFragmentDou.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(@NonNull RecyclerView recyclerView, int newState) {
                // Acts only once scrolling has fully stopped, so rows passed over during a fling
                // never start playing.
                if (newState==RecyclerView.SCROLL_STATE_IDLE){
                    View view = snapHelper.findSnapView(layoutManager);
                    int position = recyclerView.getChildAdapterPosition(view);
                    // A drag that settles back on the same row does not restart its video.
                    if (position != currentPosition) {
                        JzvdStd video = view.findViewById(R.id.mp_video);
                        video.startVideo();
                    }
                    currentPosition = position;
                }
            }

            @Override
            public void onScrolled(@NonNull RecyclerView recyclerView, int dx, int dy) {

            }
        });
    }

    /**
     * Inner class, so binding can compare positions against the fragment's currentPosition.
     */
    class ListVideoAdapter extends AppAdapter<String> {

        public ListVideoAdapter(Context context) {
            super(context);
        }

        @NonNull
        @Override
        public ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
            return new ViewHolder();
        }

        private final class ViewHolder extends BaseAdapter<BaseAdapter<?>.ViewHolder>.ViewHolder {

            /**
             * Field initializers run after the super constructor call with the row layout, so
             * these lookups search that row's views.
             */
            public JzvdStd mp_video = findViewById(R.id.mp_video);
            public TextView tv_title = findViewById(R.id.tv_title);

            private ViewHolder() {
                super(R.layout.item_dou_video_list);
            }

            @Override
            public void onBindView(int position) {
                // Playback starts on bind only for the current row; other rows start when they snap into place.
                mp_video.setUp(getItem(position),"第"+position+"个视频");
                if (position == currentPosition) {
                    mp_video.startVideo();
                }
                // The title uses the same position-based text as the label passed to setUp.
                tv_title.setText("第"+position+"个视频");
            }
        }
    }
}

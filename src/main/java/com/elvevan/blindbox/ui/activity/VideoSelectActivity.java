/*
 * Lists videos from the device gallery in a four-column grid and returns the tapped one to the
 * caller. start launches this screen for a result. initData queries MediaStore off the main thread
 * and posts the list back to the adapter. A tap wraps the chosen VideoBean in a one-element list,
 * sets it as a Serializable result and finishes. The callback in start hands a non-empty list to
 * onSelected and anything else to onCancel.
 */
package com.elvevan.blindbox.ui.activity;

import android.content.Intent;
import android.database.Cursor;
import android.provider.MediaStore;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.elvevan.blindbox.R;
import com.elvevan.blindbox.app.AppActivity;
import com.elvevan.blindbox.app.AppAdapter;
import com.elvevan.blindbox.http.glide.GlideApp;
import com.hjq.base.BaseActivity;

import java.io.File;
import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

/**
 *    desc   : 选择视频（从系统相册），点击即选中返回
 */
public final class VideoSelectActivity extends AppActivity {

    private static final String INTENT_KEY_OUT_VIDEO_LIST = "videoList";

    public static void start(BaseActivity activity, OnVideoSelectListener listener) {
        Intent intent = new Intent(activity, VideoSelectActivity.class);
        // Runs when this screen finishes; a back press sets no RESULT_OK and ends in onCancel.
        activity.startActivityForResult(intent, (resultCode, data) -> {
            if (listener == null) {
                return;
            }
            if (resultCode == RESULT_OK && data != null) {
                // The single value written under this key, in the item click handler, is an
                // ArrayList of VideoBean, which is what this cast expects.
                @SuppressWarnings("unchecked")
                ArrayList<VideoBean> list = (ArrayList<VideoBean>) data.getSerializableExtra(INTENT_KEY_OUT_VIDEO_LIST);
                if (list != null && !list.isEmpty()) {
                    listener.onSelected(list);
                    return;
                }
            }
            // Cancel, missing data and an empty list all end here.
            listener.onCancel();
        });
    }

    private AppCompatTextView mEmptyView;
    private VideoSelectAdapter mAdapter;

    @Override
    protected int getLayoutId() {
        return R.layout.video_select_activity;
    }

    @Override
    protected void initView() {
        RecyclerView recyclerView = findViewById(R.id.rv_video_select_list);
        mEmptyView = findViewById(R.id.tv_video_select_empty);
        mAdapter = new VideoSelectAdapter();
        mAdapter.setOnItemClickListener((view, itemView, position) -> {
            // Always holds exactly one video; the list form matches
            // OnVideoSelectListener.onSelected.
            ArrayList<VideoBean> list = new ArrayList<>();
            list.add(mAdapter.getItem(position));
            // ArrayList and VideoBean are both Serializable, so the whole list travels as one
            // extra.
            setResult(RESULT_OK, new Intent().putExtra(INTENT_KEY_OUT_VIDEO_LIST, list));
            finish();
        });
        recyclerView.setLayoutManager(new GridLayoutManager(this, 4));
        recyclerView.setAdapter(mAdapter);
    }

    @Override
    protected void initData() {
        // 在子线程中读取相册
        new Thread(() -> {
            // The query runs off the main thread; post returns to the UI thread before the adapter
            // and empty view are touched.
            List<VideoBean> videos = queryVideos();
            post(() -> {
                mAdapter.setData(videos);
                mEmptyView.setVisibility(videos.isEmpty() ? View.VISIBLE : View.GONE);
            });
        }).start();
    }

    /**
     * 相册里的视频，新的在前
     */
    private List<VideoBean> queryVideos() {
        List<VideoBean> videos = new ArrayList<>();
        // DATE_MODIFIED descending puts the newest videos first; only the file path column is
        // read.
        try (Cursor cursor = getContentResolver().query(MediaStore.Video.Media.EXTERNAL_CONTENT_URI,
                new String[]{MediaStore.Video.Media.DATA}, null, null,
                MediaStore.Video.Media.DATE_MODIFIED + " DESC")) {
            // A null cursor gives an empty list.
            while (cursor != null && cursor.moveToNext()) {
                String path = cursor.getString(0);
                // Rows without a path, or whose file is gone, are skipped.
                if (path != null && new File(path).isFile()) {
                    videos.add(new VideoBean(path));
                }
            }
        } catch (SecurityException e) {
            // 没有读取相册的权限
            e.printStackTrace();
        }
        // Without permission the exception is caught, and the empty list makes the empty view
        // visible.
        return videos;
    }

    private final class VideoSelectAdapter extends AppAdapter<VideoBean> {

        VideoSelectAdapter() {
            super(VideoSelectActivity.this);
        }

        @NonNull
        @Override
        public ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
            ViewHolder holder = new ViewHolder();
            // 正方形的格子
            holder.getItemView().getLayoutParams().height = getResources().getDisplayMetrics().widthPixels / 4;
            return holder;
        }

        private final class ViewHolder extends AppAdapter<?>.ViewHolder {

            private final AppCompatImageView mImageView;

            ViewHolder() {
                super(R.layout.video_select_item);
                mImageView = findViewById(R.id.iv_video_select_image);
            }

            @Override
            public void onBindView(int position) {
                // Glide is given the local video path and draws a frame of it as the thumbnail.
                GlideApp.with(VideoSelectActivity.this)
                        .load(getItem(position).getVideoPath())
                        .into(mImageView);
            }
        }
    }

    /**
     * 选中的视频
     */
    public static final class VideoBean implements Serializable {

        private final String mVideoPath;

        public VideoBean(String path) {
            mVideoPath = path;
        }

        public String getVideoPath() {
            return mVideoPath;
        }
    }

    /**
     * onCancel has an empty default, so a caller only has to implement onSelected.
     */
    public interface OnVideoSelectListener {

        /**
         * 选择结果回调
         *
         * @param data 视频列表
         */
        void onSelected(List<VideoBean> data);

        /**
         * 取消回调
         */
        default void onCancel() {}
    }
}

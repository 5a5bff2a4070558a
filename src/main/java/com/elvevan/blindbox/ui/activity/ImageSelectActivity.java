/*
 * Lets the user pick one or more images from the device gallery and returns their file paths to
 * the caller's listener. start launches this screen for a result and passes the maximum count.
 * initData reads that count and queries MediaStore on a background thread, then posts the list to
 * the grid on the main thread. Taps go through onImageClick. With a maximum of one, the tapped
 * path returns at once. Otherwise the tap toggles the path in mSelectImage up to the limit, and
 * onRightClick sets the result and finishes. The callback in start turns a non-empty list into
 * onSelected and every other outcome into onCancel.
 */
package com.elvevan.blindbox.ui.activity;

import android.content.Intent;
import android.database.Cursor;
import android.provider.MediaStore;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.appcompat.widget.AppCompatCheckBox;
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
import java.util.ArrayList;
import java.util.List;

/**
 *    desc   : 选择图片（从系统相册）
 */
public final class ImageSelectActivity extends AppActivity {

    private static final String INTENT_KEY_IN_MAX_SELECT = "maxSelect";
    private static final String INTENT_KEY_OUT_IMAGE_LIST = "imageList";

    public static void start(BaseActivity activity, OnPhotoSelectListener listener) {
        // Single-select default: one tap returns one image.
        start(activity, 1, listener);
    }

    public static void start(BaseActivity activity, int maxSelect, OnPhotoSelectListener listener) {
        Intent intent = new Intent(activity, ImageSelectActivity.class);
        intent.putExtra(INTENT_KEY_IN_MAX_SELECT, maxSelect);
        // Runs when this screen finishes; leaving without a set result arrives as RESULT_CANCELED
        // and ends in onCancel.
        activity.startActivityForResult(intent, (resultCode, data) -> {
            if (listener == null) {
                return;
            }
            if (resultCode == RESULT_OK && data != null) {
                ArrayList<String> list = data.getStringArrayListExtra(INTENT_KEY_OUT_IMAGE_LIST);
                if (list != null && !list.isEmpty()) {
                    listener.onSelected(list);
                    return;
                }
            }
            // Reached for a cancelled result, missing data or an empty list, so a non-null
            // listener gets exactly one of its two callbacks.
            listener.onCancel();
        });
    }

    private AppCompatTextView mEmptyView;
    private ImageSelectAdapter mAdapter;

    /** 最大选中 */
    private int mMaxSelect = 1;
    /** 选中列表 */
    private final ArrayList<String> mSelectImage = new ArrayList<>();

    @Override
    protected int getLayoutId() {
        return R.layout.image_select_activity;
    }

    @Override
    protected void initView() {
        RecyclerView recyclerView = findViewById(R.id.rv_image_select_list);
        mEmptyView = findViewById(R.id.tv_image_select_empty);
        mAdapter = new ImageSelectAdapter();
        // The path is looked up by position at click time, so it matches the data bound at that
        // moment.
        mAdapter.setOnItemClickListener((view, itemView, position) -> onImageClick(mAdapter.getItem(position)));
        // Four columns; onCreateViewHolder sets each cell's height to a quarter of the screen
        // width to match.
        recyclerView.setLayoutManager(new GridLayoutManager(this, 4));
        recyclerView.setAdapter(mAdapter);
    }

    @Override
    protected void initData() {
        // Keeps the default of 1 when the caller passed no limit.
        mMaxSelect = getInt(INTENT_KEY_IN_MAX_SELECT, mMaxSelect);
        // 在子线程中读取相册
        new Thread(() -> {
            // The cursor walk can be slow on a large gallery, so it runs off the main thread; post
            // returns to the UI thread before any view or adapter is touched.
            List<String> images = queryImages();
            post(() -> {
                mAdapter.setData(images);
                mEmptyView.setVisibility(images.isEmpty() ? View.VISIBLE : View.GONE);
            });
        }).start();
    }

    /**
     * 相册里的图片路径，新的在前
     */
    private List<String> queryImages() {
        List<String> images = new ArrayList<>();
        // Sorted by DATE_MODIFIED descending so the newest files come first; only the DATA column,
        // a file path, is read.
        try (Cursor cursor = getContentResolver().query(MediaStore.Images.Media.EXTERNAL_CONTENT_URI,
                new String[]{MediaStore.Images.Media.DATA}, null, null,
                MediaStore.Images.Media.DATE_MODIFIED + " DESC")) {
            // A null cursor skips the loop and yields an empty list.
            while (cursor != null && cursor.moveToNext()) {
                String path = cursor.getString(0);
                // Rows with no path, or whose file no longer exists, are dropped.
                if (path != null && new File(path).isFile()) {
                    images.add(path);
                }
            }
        } catch (SecurityException e) {
            // 没有读取相册的权限
            e.printStackTrace();
        }
        // Without gallery permission the SecurityException is caught, and the empty list makes
        // initData show the empty view.
        return images;
    }

    private void onImageClick(String path) {
        // With a limit of one the checkbox is hidden (see onBindView), so a tap replaces any
        // earlier choice and finishes straight away through onRightClick.
        if (mMaxSelect == 1) {
            // 单选：点击即返回
            mSelectImage.clear();
            mSelectImage.add(path);
            onRightClick(null);
            return;
        }
        // Tapping a chosen image unselects it. Otherwise it is added only while below the limit.
        // For example, with a limit of 3 and three chosen, a fourth tap shows the hint instead.
        if (mSelectImage.contains(path)) {
            mSelectImage.remove(path);
        } else if (mSelectImage.size() < mMaxSelect) {
            mSelectImage.add(path);
        } else {
            // The hint string takes the limit as its format argument.
            toast(String.format(getString(R.string.image_select_max_hint), mMaxSelect));
            return;
        }
        // Refreshes only the tapped cell so its checkbox follows mSelectImage.
        mAdapter.notifyItemChanged(mAdapter.getData().indexOf(path));
    }

    @Override
    public void onRightClick(View view) {
        // 完成选择
        if (mSelectImage.isEmpty()) {
            // Finishing with nothing chosen is refused, so the caller never gets an empty
            // RESULT_OK list.
            toast(R.string.image_select_empty_hint);
            return;
        }
        setResult(RESULT_OK, new Intent().putStringArrayListExtra(INTENT_KEY_OUT_IMAGE_LIST, mSelectImage));
        finish();
    }

    private final class ImageSelectAdapter extends AppAdapter<String> {

        ImageSelectAdapter() {
            super(ImageSelectActivity.this);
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
            private final AppCompatCheckBox mCheckBox;

            ViewHolder() {
                super(R.layout.image_select_item);
                mImageView = findViewById(R.id.iv_image_select_image);
                mCheckBox = findViewById(R.id.cb_image_select_check);
            }

            @Override
            public void onBindView(int position) {
                String path = getItem(position);
                GlideApp.with(ImageSelectActivity.this)
                        .load(path)
                        .into(mImageView);
                // Checked state is read from mSelectImage on every bind, so recycled cells show
                // the right state.
                mCheckBox.setVisibility(mMaxSelect == 1 ? View.GONE : View.VISIBLE);
                mCheckBox.setChecked(mSelectImage.contains(path));
            }
        }
    }

    /**
     * onCancel has an empty default, so a caller only has to implement onSelected.
     */
    public interface OnPhotoSelectListener {

        /**
         * 选择结果回调
         *
         * @param data 图片列表
         */
        void onSelected(List<String> data);

        /**
         * 取消回调
         */
        default void onCancel() {}
    }
}

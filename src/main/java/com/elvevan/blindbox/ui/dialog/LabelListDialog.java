/*
 * A plain Dialog rather than a BaseDialog builder, so its views exist only after onCreate runs on
 * first show, and setTitle must follow show(). The tag objects passed in are added to the list as
 * they are, not copied. onCreate clears each tag's selection flag and taps then toggle those same
 * objects, so the caller's GetTagsApi.Bean reflects the selection.
 */
package com.elvevan.blindbox.ui.dialog;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.view.Gravity;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.elvevan.blindbox.R;
import com.elvevan.blindbox.http.api.GetTagsApi;
import com.elvevan.blindbox.ui.adapter.HerLabelListAdapter;

import java.util.ArrayList;
import java.util.List;

/**
 * Bottom sheet of tags from GetTagsApi. Tapping a tag toggles it; commit reports the chosen tags
 * joined by "," (the form the profile screens split), then closes.
 */
public class LabelListDialog extends Dialog {

    /**
     * May be null or hold null data, which gives an empty grid.
     */
    private final GetTagsApi.Bean mTags;
    /**
     * Null until onCreate runs.
     */
    private TextView mTitleView;
    private HerLabelListAdapter mAdapter;
    private LabelSelectResultListener mListener;

    public LabelListDialog(@NonNull Context context, int themeResId, GetTagsApi.Bean tags) {
        super(context, themeResId);
        mTags = tags;
    }

    public void setLabelSelectResultListener(LabelSelectResultListener listener) {
        mListener = listener;
    }

    /** 在 show() 之后调用 */
    public void setTitle(String title) {
        // Throws NullPointerException before show(), because mTitleView is assigned only in
        // onCreate.
        mTitleView.setText(title);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.dialog_label_list);
        mTitleView = findViewById(R.id.label_list_title);
        RecyclerView recyclerView = findViewById(R.id.label_list_rv);
        // Three tags per row.
        recyclerView.setLayoutManager(new GridLayoutManager(getContext(), 3));
        // 标签还没取到时列表为空
        List<GetTagsApi.Bean.TagDataBean> list = new ArrayList<>();
        if (mTags != null && mTags.getData() != null) {
            for (GetTagsApi.Bean.TagDataBean tag : mTags.getData()) {
                // Clears flags left from an earlier opening, so each dialog starts with nothing
                // chosen.
                tag.setSelect(false);
                list.add(tag);
            }
        }
        mAdapter = new HerLabelListAdapter(R.layout.item_her_label, list);
        recyclerView.setAdapter(mAdapter);
        mAdapter.setOnItemClickListener((adapter, view, position) -> {
            GetTagsApi.Bean.TagDataBean tag = mAdapter.getData().get(position);
            // Flips the flag on the shared tag object; tapping the same tag twice undoes the
            // choice.
            tag.setSelect(!tag.getSelect());
            mAdapter.setmPosition(position);
        });
        findViewById(R.id.label_list_commit).setOnClickListener(view -> {
            // Joins the selected contents in list order with commas and no spaces: choosing A and
            // C out of A, B, C gives "A,C", and choosing nothing gives an empty string.
            StringBuilder result = new StringBuilder();
            for (GetTagsApi.Bean.TagDataBean tag : mAdapter.getData()) {
                if (tag.getSelect()) {
                    // A comma goes only between items, so there is no leading or trailing comma.
                    if (result.length() > 0) {
                        result.append(",");
                    }
                    result.append(tag.getContent());
                }
            }
            // The listener is called even for an empty result, and the dismiss comes after the
            // callback.
            if (mListener != null) {
                mListener.selectResult(result.toString());
            }
            dismiss();
        });

        Window window = getWindow();
        // Window settings run after setContentView: DialogAnimations, bottom gravity and full
        // width.
        window.setWindowAnimations(R.style.DialogAnimations);
        WindowManager.LayoutParams params = window.getAttributes();
        params.gravity = Gravity.BOTTOM;
        params.width = ViewGroup.LayoutParams.MATCH_PARENT;
        window.setAttributes(params);
    }

    /**
     * Receives the comma-joined tag string once per commit.
     */
    public interface LabelSelectResultListener {
        void selectResult(String result);
    }
}

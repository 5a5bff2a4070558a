/*
 * Shows a bottom sheet that lists arbitrary objects as text rows, with an optional cancel button.
 * setList feeds the adapter. A row tap goes through onItemClick to the OnListener with its
 * position and item, and the cancel button only dismisses. Items are stored and handed back as
 * Object, so the listener's type parameter is never checked.
 */
package com.elvevan.blindbox.ui.dialog;

import android.content.Context;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.elvevan.blindbox.R;
import com.elvevan.blindbox.aop.SingleClick;
import com.elvevan.blindbox.app.AppAdapter;
import com.hjq.base.BaseAdapter;
import com.hjq.base.BaseDialog;

import java.util.List;

/**
 *    desc   : 菜单选择框
 */
public final class MenuDialog {

    public static final class Builder
            extends BaseDialog.Builder<Builder>
            implements BaseAdapter.OnItemClickListener {

        private final TextView mCancelView;
        private final MenuAdapter mAdapter;

        /**
         * The field uses a raw type because the builder does not carry the item type. The
         * unchecked call in onItemClick passes each item on as whatever type the caller declared.
         */
        @SuppressWarnings("rawtypes")
        private OnListener mListener;

        public Builder(Context context) {
            super(context);
            setContentView(R.layout.menu_dialog);
            setWidth(ViewGroup.LayoutParams.MATCH_PARENT);
            setGravity(Gravity.BOTTOM);
            setAnimStyle(BaseDialog.ANIM_BOTTOM);

            RecyclerView recyclerView = findViewById(R.id.rv_menu_list);
            mCancelView = findViewById(R.id.tv_menu_cancel);
            setOnClickListener(mCancelView);

            mAdapter = new MenuAdapter(getContext());
            mAdapter.setOnItemClickListener(this);
            recyclerView.setLayoutManager(new LinearLayoutManager(getContext()));
            recyclerView.setAdapter(mAdapter);
        }

        /**
         * The cast accepts any element type. Rows show String.valueOf of each item, so a custom
         * class shows its toString and a null element shows "null".
         */
        @SuppressWarnings("unchecked")
        public Builder setList(List<?> data) {
            mAdapter.setData((List<Object>) data);
            return this;
        }

        /** 设置 null 表示不显示取消按钮 */
        public Builder setCancel(CharSequence text) {
            mCancelView.setText(text);
            // An empty text hides the button as well, so setCancel("") leaves only the list.
            mCancelView.setVisibility(text == null || "".contentEquals(text) ? View.GONE : View.VISIBLE);
            return this;
        }

        @SuppressWarnings("rawtypes")
        public Builder setListener(OnListener listener) {
            mListener = listener;
            return this;
        }

        @SingleClick
        @Override
        public void onClick(View view) {
            // Only the cancel view is registered for clicks, so any click here is a cancel, and no
            // listener callback follows.
            dismiss();
        }

        @SuppressWarnings("unchecked")
        @Override
        public void onItemClick(RecyclerView recyclerView, View itemView, int position) {
            // The dialog closes before the callback, so the listener receives a dialog that is
            // already dismissed.
            dismiss();
            if (mListener != null) {
                mListener.onSelected(getDialog(), position, mAdapter.getItem(position));
            }
        }
    }

    private static final class MenuAdapter extends AppAdapter<Object> {

        private MenuAdapter(Context context) {
            super(context);
        }

        @NonNull
        @Override
        public ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
            return new ViewHolder();
        }

        /**
         * Java runs field initializers after the super(R.layout.menu_item) call returns, so
         * findViewById runs against the item view handed to the superclass.
         */
        private final class ViewHolder extends AppAdapter<?>.ViewHolder {

            private final TextView mTextView = findViewById(R.id.tv_menu_text);

            private ViewHolder() {
                super(R.layout.menu_item);
            }

            @Override
            public void onBindView(int position) {
                mTextView.setText(String.valueOf(getItem(position)));
            }
        }
    }

    public interface OnListener<T> {

        /** 选择条目时回调 */
        void onSelected(BaseDialog dialog, int position, T t);
    }
}

/*
 * Shows a bottom sheet of room actions as a four-column icon grid. setList supplies
 * VoiceRoomSettingEntity items, and the adapter draws each one as an icon plus a name. A tap
 * dismisses the sheet and passes the position and entity to OnListener.
 */
package com.elvevan.blindbox.ui.dialog;

import android.content.Context;
import android.view.Gravity;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.DrawableRes;
import androidx.annotation.NonNull;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.elvevan.blindbox.R;
import com.elvevan.blindbox.app.AppAdapter;
import com.hjq.base.BaseAdapter;
import com.hjq.base.BaseDialog;

import java.util.List;

/**
 *    desc   : 语聊房底部“更多”菜单
 */
public final class RoomMoreDialog {

    public static final class Builder
            extends BaseDialog.Builder<Builder> {

        private final ItemAdapter mAdapter;
        private OnListener mListener;

        public Builder(Context context) {
            super(context);
            setContentView(R.layout.dialog_room_more);
            setGravity(Gravity.BOTTOM);
            setAnimStyle(BaseDialog.ANIM_BOTTOM);
            RecyclerView recyclerView = findViewById(R.id.rv_room_more);
            // The grid holds four items per row, so six entities fill one row of four and a second
            // row of two.
            recyclerView.setLayoutManager(new GridLayoutManager(context, 4));
            mAdapter = new ItemAdapter(context);
            // The lambda reads mListener at tap time rather than at construction, so setListener
            // may be called after the constructor.
            mAdapter.setOnItemClickListener((view, itemView, position) -> {
                dismiss();
                if (mListener != null) {
                    mListener.onSelected(getDialog(), position, mAdapter.getItem(position));
                }
            });
            recyclerView.setAdapter(mAdapter);
        }

        public Builder setList(List<VoiceRoomSettingEntity> data) {
            mAdapter.setData(data);
            return this;
        }

        public Builder setListener(OnListener listener) {
            mListener = listener;
            return this;
        }
    }

    /** 一个菜单项：图标、名称、状态（0 普通，1 开，2 关） */
    public static final class VoiceRoomSettingEntity {
        /**
         * icon and state have no getters. The nested adapter reads them directly, which access
         * within the enclosing class allows.
         */
        private final int icon;
        private final String name;
        private final int state;

        public VoiceRoomSettingEntity(@DrawableRes int icon, String name, int state) {
            this.icon = icon;
            this.name = name;
            this.state = state;
        }

        public String getName() {
            return name;
        }
    }

    private static final class ItemAdapter extends AppAdapter<VoiceRoomSettingEntity> {

        private ItemAdapter(Context context) {
            super(context);
        }

        @NonNull
        @Override
        public ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
            return new ViewHolder();
        }

        private final class ViewHolder extends BaseAdapter<?>.ViewHolder {

            private final ImageView mIcon;
            private final TextView mName;

            /**
             * The views are looked up after the super call has been given item_room_more.
             */
            private ViewHolder() {
                super(R.layout.item_room_more);
                mIcon = findViewById(R.id.iv_room_more_icon);
                mName = findViewById(R.id.tv_room_more_name);
            }

            @Override
            public void onBindView(int position) {
                VoiceRoomSettingEntity entity = getItem(position);
                mIcon.setImageResource(entity.icon);
                // Only state 1 marks the icon as selected, so a state-list icon can show its
                // selected image. States 0 and 2 both draw it unselected.
                mIcon.setSelected(entity.state == 1);
                mName.setText(entity.name);
            }
        }
    }

    public interface OnListener {

        /** 选中菜单项 */
        void onSelected(BaseDialog dialog, int position, VoiceRoomSettingEntity entity);
    }
}

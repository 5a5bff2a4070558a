/*
 * Keeps item-click, long-click and per-child-id click listeners on the adapter. Each bind calls
 * bindListeners, which makes the holder the click handler of the row and of each registered child
 * id found in it. onClick and onLongClick then pass the layout position to the matching listener,
 * dropping taps whose position is out of range. Setting any listener rebinds all rows so that
 * holders already on screen pick it up. When attached without a layout manager, the adapter posts
 * a check that installs a vertical LinearLayoutManager.
 */
package com.hjq.base;

// Stand-in for the AndroidProject template's base library (com.hjq.base), not served by any registry:
// a small working replacement written from this app's calls.

import android.content.Context;
import android.util.SparseArray;
import android.view.LayoutInflater;
import android.view.View;

import androidx.annotation.IdRes;
import androidx.annotation.LayoutRes;
import androidx.annotation.NonNull;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.hjq.base.action.ResourcesAction;

/**
 *    desc   : RecyclerView 适配器技术基类（条目点击、子控件点击、条目长按）
 */
public abstract class BaseAdapter<VH extends BaseAdapter<?>.ViewHolder>
        extends RecyclerView.Adapter<VH> implements ResourcesAction {

    private final Context mContext;
    /** RecyclerView 对象 */
    private RecyclerView mRecyclerView;

    private OnItemClickListener mItemClickListener;
    private OnItemLongClickListener mItemLongClickListener;
    private SparseArray<OnChildClickListener> mChildClickListeners;

    public BaseAdapter(Context context) {
        mContext = context;
        if (mContext == null) {
            throw new IllegalArgumentException("are you ok?");
        }
    }

    @Override
    public final void onBindViewHolder(@NonNull VH holder, int position) {
        holder.bindListeners();
        holder.onBindView(position);
    }

    @Override
    public Context getContext() {
        return mContext;
    }

    @Override
    public void onAttachedToRecyclerView(@NonNull RecyclerView recyclerView) {
        mRecyclerView = recyclerView;
        // 没有设置布局管理器就用默认的；放到子类的 onAttachedToRecyclerView 之后，子类自己选的布局管理器优先
        recyclerView.post(() -> {
            if (recyclerView.getLayoutManager() == null) {
                RecyclerView.LayoutManager layoutManager = generateDefaultLayoutManager(mContext);
                if (layoutManager != null) {
                    recyclerView.setLayoutManager(layoutManager);
                }
            }
        });
    }

    /** 默认的布局管理器：竖向列表 */
    protected RecyclerView.LayoutManager generateDefaultLayoutManager(Context context) {
        return new LinearLayoutManager(context);
    }

    @Override
    public void onDetachedFromRecyclerView(@NonNull RecyclerView recyclerView) {
        mRecyclerView = null;
    }

    public void setOnItemClickListener(OnItemClickListener listener) {
        mItemClickListener = listener;
        notifyItemRangeChanged(0, getItemCount());
    }

    public void setOnItemLongClickListener(OnItemLongClickListener listener) {
        mItemLongClickListener = listener;
        notifyItemRangeChanged(0, getItemCount());
    }

    public void setOnChildClickListener(@IdRes int id, OnChildClickListener listener) {
        if (mChildClickListeners == null) {
            mChildClickListeners = new SparseArray<>();
        }
        mChildClickListeners.put(id, listener);
        notifyItemRangeChanged(0, getItemCount());
    }

    /**
     * 条目 ViewHolder
     */
    public abstract class ViewHolder extends RecyclerView.ViewHolder
            implements View.OnClickListener, View.OnLongClickListener {

        public ViewHolder(@LayoutRes int id) {
            this(LayoutInflater.from(getContext()).inflate(id, mRecyclerView, false));
        }

        public ViewHolder(View itemView) {
            super(itemView);
        }

        /** 数据绑定回调 */
        public abstract void onBindView(int position);

        /** 获取 ViewHolder 位置 */
        protected final int getViewHolderPosition() {
            return getLayoutPosition();
        }

        public final View getItemView() {
            return itemView;
        }

        public final <V extends View> V findViewById(@IdRes int id) {
            return itemView.findViewById(id);
        }

        /** 按适配器当前的监听器挂上点击事件 */
        final void bindListeners() {
            if (mItemClickListener != null) {
                itemView.setOnClickListener(this);
            }
            if (mItemLongClickListener != null) {
                itemView.setOnLongClickListener(this);
            }
            if (mChildClickListeners != null) {
                for (int i = 0; i < mChildClickListeners.size(); i++) {
                    View childView = findViewById(mChildClickListeners.keyAt(i));
                    if (childView != null) {
                        childView.setOnClickListener(this);
                    }
                }
            }
        }

        @Override
        public void onClick(View view) {
            int position = getViewHolderPosition();
            if (position < 0 || position >= getItemCount()) {
                return;
            }
            if (view == getItemView()) {
                if (mItemClickListener != null) {
                    mItemClickListener.onItemClick(mRecyclerView, view, position);
                }
                return;
            }
            if (mChildClickListeners != null) {
                OnChildClickListener listener = mChildClickListeners.get(view.getId());
                if (listener != null) {
                    listener.onChildClick(mRecyclerView, view, position);
                }
            }
        }

        @Override
        public boolean onLongClick(View view) {
            int position = getViewHolderPosition();
            if (position < 0 || position >= getItemCount()) {
                return false;
            }
            return mItemLongClickListener != null
                    && mItemLongClickListener.onItemLongClick(mRecyclerView, view, position);
        }
    }

    /** RecyclerView 条目点击监听类 */
    public interface OnItemClickListener {

        void onItemClick(RecyclerView recyclerView, View itemView, int position);
    }

    /** RecyclerView 条目长按监听类 */
    public interface OnItemLongClickListener {

        boolean onItemLongClick(RecyclerView recyclerView, View itemView, int position);
    }

    /** RecyclerView 条目子控件点击监听类 */
    public interface OnChildClickListener {

        void onChildClick(RecyclerView recyclerView, View childView, int position);
    }
}

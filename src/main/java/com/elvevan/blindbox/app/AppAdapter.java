/*
 * RecyclerView adapter base that holds the item list and pairs each data change with the matching
 * notify call. setData stores the caller's list by reference without copying. Later addData,
 * addItem and remove calls therefore change that same list.
 */
package com.elvevan.blindbox.app;

import android.content.Context;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.hjq.base.BaseAdapter;

import java.util.ArrayList;
import java.util.List;

/**
 *    desc   : RecyclerView 适配器业务基类（持有一份数据列表）
 */
public abstract class AppAdapter<T> extends BaseAdapter<BaseAdapter<?>.ViewHolder> {

    /** 列表数据 */
    private List<T> mDataSet;

    public AppAdapter(@NonNull Context context) {
        super(context);
    }

    @Override
    public int getItemCount() {
        // Item count follows the list size; a null list counts as 0.
        return getCount();
    }

    /**
     * 获取数据总数
     */
    public int getCount() {
        return mDataSet == null ? 0 : mDataSet.size();
    }

    /**
     * 设置新的数据
     */
    public void setData(@Nullable List<T> data) {
        mDataSet = data;
        notifyDataSetChanged();
    }

    /**
     * 获取当前数据
     */
    @Nullable
    public List<T> getData() {
        return mDataSet;
    }

    /**
     * 追加一些数据
     */
    public void addData(List<T> data) {
        if (data == null || data.isEmpty()) {
            return;
        }
        // A null or empty current list is replaced by the incoming list itself rather than
        // appended to.
        if (mDataSet == null || mDataSet.isEmpty()) {
            setData(data);
        } else {
            mDataSet.addAll(data);
            // The new range starts at the old size: 3 items plus 2 added notifies an insertion at
            // position 3 with count 2.
            notifyItemRangeInserted(mDataSet.size() - data.size(), data.size());
        }
    }

    /**
     * 清空当前数据
     */
    public void clearData() {
        // Skips the refresh when there is nothing to clear.
        if (mDataSet == null || mDataSet.isEmpty()) {
            return;
        }
        mDataSet.clear();
        notifyDataSetChanged();
    }

    /**
     * 获取某个位置上的数据
     */
    public T getItem(int position) {
        return mDataSet.get(position);
    }

    /**
     * 更新某个位置上的数据
     */
    public void setItem(int position, T item) {
        if (mDataSet == null) {
            mDataSet = new ArrayList<>();
        }
        mDataSet.set(position, item);
        notifyItemChanged(position);
    }

    /**
     * 添加单条数据
     */
    public void addItem(T item) {
        if (mDataSet == null) {
            mDataSet = new ArrayList<>();
        }
        mDataSet.add(item);
        // The item just added sits at index size - 1; a null list is first replaced by a new
        // ArrayList.
        notifyItemInserted(mDataSet.size() - 1);
    }

    /**
     * 删除单条数据
     */
    public void removeItem(T item) {
        // Removes only the first equal element; a missing item or a null list does nothing.
        int index = mDataSet == null ? -1 : mDataSet.indexOf(item);
        if (index != -1) {
            removeItem(index);
        }
    }

    public void removeItem(int position) {
        mDataSet.remove(position);
        notifyItemRemoved(position);
    }
}

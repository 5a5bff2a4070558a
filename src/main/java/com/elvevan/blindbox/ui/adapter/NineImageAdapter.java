/*
 * Abstract contract for a nine-cell image grid: subclasses report the cell count and create and
 * bind each cell's view by position, and OnItemClick does nothing unless overridden.
 */
package com.elvevan.blindbox.ui.adapter;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

/**
 * NineImageLayout 的适配器：给出格子数，创建并绑定每个格子，处理格子点击
 */
public abstract class NineImageAdapter {

    public abstract int getItemCount();

    public abstract View createView(LayoutInflater inflater, ViewGroup parent, int position);

    public abstract void bindView(View view, int position);

    /** 点击了第 position 个格子 */
    public void OnItemClick(int position, View view) {
    }
}

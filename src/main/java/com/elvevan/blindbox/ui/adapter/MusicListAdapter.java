/*
 * Binds each SongBean as name and singer text and registers the music_add button, so taps on it
 * reach the list's item-child click listener.
 */
package com.elvevan.blindbox.ui.adapter;

import androidx.annotation.Nullable;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.elvevan.blindbox.R;
import com.elvevan.blindbox.ui.bean.SongBean;

import java.util.List;

/**
 * 本机音乐列表：歌名、歌手和“添加”按钮
 */
public class MusicListAdapter extends BaseQuickAdapter<SongBean, BaseViewHolder> {

    public MusicListAdapter(int layoutResId, @Nullable List<SongBean> data) {
        super(layoutResId, data);
    }

    @Override
    protected void convert(BaseViewHolder helper, SongBean item) {
        // The item must not be null, since its getters are called without a check.
        helper.setText(R.id.tv_music_name, item.getName())
                .setText(R.id.tv_music_singer, item.getSinger())
                .addOnClickListener(R.id.music_add);
    }
}

package com.elvevan.blindbox.ui.adapter;

import androidx.annotation.Nullable;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.elvevan.blindbox.R;
import com.elvevan.blindbox.http.api.BlackListApi;

import java.util.List;

/**
 * Lists blacklist entries in BRVAH rows, each showing the entry's nickname and its forbid time.
 */
public class IIIegalPubAdapter extends BaseQuickAdapter<BlackListApi.Bean, BaseViewHolder> {
    public IIIegalPubAdapter(int layoutResId, @Nullable List<BlackListApi.Bean> data) {
        super(layoutResId, data);
    }

    @Override
    protected void convert(BaseViewHolder helper, BlackListApi.Bean item) {

        // The forbid time is shown exactly as getForbidtime returns it, with no formatting applied
        // here.
        helper.setText(R.id.tv_iiiegal_pub_name,item.getNickname())
                .setText(R.id.tv_iiiegal_pub_time,item.getForbidtime())
        ;
    }
}

/*
 * Lists banned users with their ban times, filled by a single BlackListApi request when the screen
 * opens. There is no paging or refresh, and the list is replaced by the response's data.
 */
package com.elvevan.blindbox.ui.activity;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.elvevan.blindbox.R;
import com.elvevan.blindbox.app.AppActivity;
import com.elvevan.blindbox.http.api.BlackListApi;
import com.elvevan.blindbox.http.model.HttpData;
import com.elvevan.blindbox.ui.adapter.IIIegalPubAdapter;
import com.hjq.http.EasyHttp;
import com.hjq.http.listener.HttpCallback;

import java.util.ArrayList;
import java.util.List;

/**
 *    desc   : 违规公示：被封禁的用户和封禁时间
 */
public final class IIIegalPublicityActivity extends AppActivity {

    private IIIegalPubAdapter mAdapter;

    @Override
    protected int getLayoutId() {
        return R.layout.activity_iiiegal_publicity;
    }

    @Override
    protected void initView() {
        RecyclerView recyclerView = findViewById(R.id.rv_iiiegal_pub_list);
        recyclerView.setLayoutManager(new LinearLayoutManager(this));
        // Starts with an empty list so the RecyclerView has an adapter before the request returns.
        mAdapter = new IIIegalPubAdapter(R.layout.item_iiiegal_pub, new ArrayList<>());
        recyclerView.setAdapter(mAdapter);
    }

    @Override
    protected void initData() {
        EasyHttp.post(this)
                .api(new BlackListApi())
                .request(new HttpCallback<HttpData<List<BlackListApi.Bean>>>(this) {
                    @Override
                    public void onSucceed(HttpData<List<BlackListApi.Bean>> result) {
                        mAdapter.setNewData(result.getData());
                    }
                });
    }
}

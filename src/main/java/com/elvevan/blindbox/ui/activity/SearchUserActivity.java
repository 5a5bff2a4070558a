/*
 * Searches users by a typed nickname or ID and lists the matches; tapping a match opens that user
 * in PersonalCenterActivity. The search button's click trims the input, rejects empty text, hides
 * the keyboard and posts the keyword through SearchUserApi. The callback either replaces the
 * adapter data or clears it and shows a toast when nothing matches.
 */
package com.elvevan.blindbox.ui.activity;

import android.text.TextUtils;
import android.view.View;

import androidx.appcompat.widget.AppCompatEditText;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.elvevan.blindbox.R;
import com.elvevan.blindbox.aop.SingleClick;
import com.elvevan.blindbox.app.AppActivity;
import com.elvevan.blindbox.http.api.SearchUserApi;
import com.elvevan.blindbox.http.model.HttpData;
import com.elvevan.blindbox.ui.adapter.SearchUserAdapter;
import com.hjq.http.EasyHttp;
import com.hjq.http.listener.HttpCallback;

/**
 * 搜索用户：按昵称或 ID 搜，点结果进个人中心
 */
public final class SearchUserActivity extends AppActivity {

    private AppCompatEditText mEtSearchUser;
    private SearchUserAdapter mAdapter;

    @Override
    protected int getLayoutId() {
        return R.layout.activity_search_user;
    }

    @Override
    protected void initView() {
        mEtSearchUser = findViewById(R.id.et_search_user);
        RecyclerView rvSearchUser = findViewById(R.id.rv_search_user);
        rvSearchUser.setLayoutManager(new LinearLayoutManager(this));
        mAdapter = new SearchUserAdapter(this);
        mAdapter.setOnItemClickListener((recyclerView, itemView, position) ->
                PersonalCenterActivity.start(this, mAdapter.getItem(position).getId(), 1, "other"));
        rvSearchUser.setAdapter(mAdapter);
        // Only the search text view is registered, and onClick checks for its id.
        setOnClickListener(R.id.tv_search_user);
    }

    @Override
    protected void initData() {

    }

    @SingleClick
    @Override
    public void onClick(View view) {
        if (view.getId() == R.id.tv_search_user) {
            // A null text counts as empty, and trimming makes input of only spaces empty as well.
            String keyword = mEtSearchUser.getText() == null ? "" : mEtSearchUser.getText().toString().trim();
            if (TextUtils.isEmpty(keyword)) {
                toast("请输入昵称或ID");
                return;
            }
            // Keyboard hides only once a non-empty keyword goes out.
            hideKeyboard(getCurrentFocus());
            search(keyword);
        }
    }

    private void search(String keyword) {
        EasyHttp.post(this)
                .api(new SearchUserApi().setKeyword(keyword))
                .request(new HttpCallback<HttpData<SearchUserApi.Bean>>(this) {

                    @Override
                    public void onSucceed(HttpData<SearchUserApi.Bean> result) {
                        // A null wrapper, a null list or an empty list all count as no match;
                        // clearing removes the previous search's results.
                        if (result.getData() == null || result.getData().getData() == null
                                || result.getData().getData().isEmpty()) {
                            mAdapter.clearData();
                            toast("没有找到该用户");
                            return;
                        }
                        // Replaces, rather than appends to, the previous results.
                        mAdapter.setData(result.getData().getData());
                    }
                });
    }
}

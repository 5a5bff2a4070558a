/*
 * Shows six authentication tip images in a horizontal list and links to the certification
 * instructions screen. initView builds the list from mipmap ids and attaches AuthTipsAdapter,
 * onClick opens CertificationInstructionsActivity, and the title bar's right button closes the
 * screen.
 */
package com.elvevan.blindbox.ui.activity;

import android.os.Bundle;
import android.view.View;

import androidx.annotation.Nullable;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.elvevan.blindbox.R;
import com.elvevan.blindbox.app.AppActivity;
import com.elvevan.blindbox.ui.adapter.AuthTipsAdapter;

import java.util.ArrayList;
import java.util.List;

public class AuthTipsActivity extends AppActivity {


  private RecyclerView auth_tips_rv;
    private  int[] images = {R.mipmap.auth_pic1, R.mipmap.auth_pic2, R.mipmap.auth_pic3, R.mipmap.auth_pic4, R.mipmap.auth_pic5, R.mipmap.auth_pic6};
  private List<Integer> mList;
  private AuthTipsAdapter authTipsAdapter;

  @Override
  protected void onCreate(@Nullable Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
  }

  @Override
  protected int getLayoutId() {
    return R.layout.activity_auth_tips;
  }

  @Override
  protected void initView() {
    auth_tips_rv=findViewById(R.id.auth_tips_rv);
    //初始化recyclerView
    LinearLayoutManager mgr=new LinearLayoutManager(this);
    // Horizontal orientation makes the tip images scroll sideways rather than stack.
    mgr.setOrientation(LinearLayoutManager.HORIZONTAL);
    auth_tips_rv .setLayoutManager(mgr);
    //加载recyclerView的适配器
    mList = new ArrayList<>();
    mList.add(R.mipmap.auth_pic1);
    mList.add(R.mipmap.auth_pic2);
    mList.add(R.mipmap.auth_pic3);
    mList.add(R.mipmap.auth_pic4);
    mList.add(R.mipmap.auth_pic5);
    mList.add(R.mipmap.auth_pic6);
   authTipsAdapter = new AuthTipsAdapter(R.layout.item_auth_tips,mList);
    authTipsAdapter.openLoadAnimation();
    auth_tips_rv.setAdapter(authTipsAdapter);
    // Registered by view id, matching the id switch in onClick.
    setOnClickListener(R.id.auth_tips_go_auth);
  }

  @Override
  protected void initData() {

  }

  @Override
  public void onClick(View view) {
    switch (view.getId()) {
      case R.id.auth_tips_go_auth:
        startActivity(CertificationInstructionsActivity.class);
        break;
    }
  }

  @Override
  public void onRightClick(View v) {
    finish();
  }
}

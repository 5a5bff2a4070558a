/*
 * Shows a centered, full-width dialog with one user's profile, filled entirely in onCreate from
 * the BoxUserInfoBean given to the three-argument constructor. onCreate finds the views and wires
 * three click handlers. It then copies profile fields into text and image views and splits the
 * comma-separated tag and dream strings into two flex-wrapped tag lists. Last, it sets the
 * window's animation, gravity, width and margin. The close, chat and user-center actions are
 * reported through UserInfoClickListener, which onCreate's handlers call without a null check, so
 * it has to be set with setUserInfoClickListener before any button is tapped.
 */
package com.elvevan.blindbox.ui.dialog;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.RecyclerView;

import com.elvevan.blindbox.R;
import com.elvevan.blindbox.http.glide.GlideApp;
import com.elvevan.blindbox.other.FlowTagRecyclerViewItemDecoration;
import com.elvevan.blindbox.ui.adapter.LabelListAdapter;
import com.elvevan.blindbox.ui.bean.BoxUserInfoBean;
import com.google.android.flexbox.AlignItems;
import com.google.android.flexbox.FlexDirection;
import com.google.android.flexbox.FlexWrap;
import com.google.android.flexbox.FlexboxLayoutManager;
import com.google.android.flexbox.JustifyContent;
import com.hjq.toast.ToastUtils;

import java.util.ArrayList;
import java.util.List;

public class UserInfoDialog extends Dialog {

    //控件
    private RecyclerView complete_about_me_rv;    //我的标签列表
    private RecyclerView mine_want_rv;    //我的梦想列表

    //标签/梦想集合
    private List<String> mList;
    private List<String> dreamTags;

    private LabelListAdapter labelListAdapter;

    private ImageView user_info_dis;

    private RelativeLayout user_info_go_chat;
    private RelativeLayout user_info_go_user_center;

    private Context context;

    private BoxUserInfoBean boxUserInfoBean;

    private TextView user_info_city, user_info_nick_name, user_info_work, user_info_age;

    private ImageView user_info_icon, user_info_sex, user_info_auth;


    private UserInfoClickListener userInfoClickListener;

    /**
     * Callbacks for the dialog's buttons: AnotherDismiss when the close icon is tapped, gotoChat
     * with the chat username and nickname, gotoUserCenter with the user id; the dialog dismisses
     * itself right after each call.
     */
    public interface UserInfoClickListener {
        void AnotherDismiss();

        void gotoChat(String chatId, String userNick);

        void gotoUserCenter(int userId);
    }

    public void setUserInfoClickListener(UserInfoClickListener userInfoClickListener) {
        this.userInfoClickListener = userInfoClickListener;
    }

    public UserInfoDialog(@NonNull Context context) {
        super(context);
    }

    /**
     * Of the three constructors, only this one stores the context and the bean; onCreate loads the
     * avatar and builds the layout managers with this context and reads every displayed field from
     * this bean.
     */
    public UserInfoDialog(@NonNull Context context, int themeResId, BoxUserInfoBean boxUserInfoBean) {
        super(context, themeResId);
        this.context = context;
        this.boxUserInfoBean = boxUserInfoBean;
    }

    protected UserInfoDialog(@NonNull Context context, boolean cancelable, @Nullable DialogInterface.OnCancelListener cancelListener) {
        super(context, cancelable, cancelListener);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.dialog_user_info);

        complete_about_me_rv = findViewById(R.id.complete_about_me_rv);
        mine_want_rv = findViewById(R.id.mine_want_rv);

        /**
         * 初始化控件
         */
        user_info_city = findViewById(R.id.user_info_city);
        user_info_nick_name = findViewById(R.id.user_info_nick_name);
        user_info_work = findViewById(R.id.user_info_work);
        user_info_icon = findViewById(R.id.user_info_icon);
        user_info_sex = findViewById(R.id.user_info_sex);
        user_info_age = findViewById(R.id.user_info_age);
        user_info_dis = findViewById(R.id.user_info_dis);
        user_info_auth = findViewById(R.id.user_info_auth);

        user_info_go_chat = findViewById(R.id.user_info_go_chat);
        user_info_go_user_center = findViewById(R.id.user_info_go_user_center);


        user_info_dis.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                userInfoClickListener.AnotherDismiss();
                dismiss();
            }
        });

        user_info_go_chat.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Without a chat username there is nothing to open a chat with, so the user gets a
                // toast and the dialog stays open; TextUtils.isEmpty treats both null and "" as
                // missing.
                if (TextUtils.isEmpty(boxUserInfoBean.getEasemob_username())){
                    ToastUtils.show("该用户暂未注册环信");
                    return;
                }
                userInfoClickListener.gotoChat(boxUserInfoBean.getEasemob_username(),boxUserInfoBean.getNickname());
                dismiss();
            }
        });

        user_info_go_user_center.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                userInfoClickListener.gotoUserCenter(boxUserInfoBean.getUser_id());
                dismiss();
            }
        });

        // The verification badge shows only when the video-verified flag equals exactly 1; any
        // other value hides it with GONE, so it also takes no space in the layout.
        if (boxUserInfoBean.getIs_verify_video()==1){
            user_info_auth.setVisibility(View.VISIBLE);
        } else {
            user_info_auth.setVisibility(View.GONE);
        }

        // Gender 0 picks the male icon; every other value, not just 1, gets the female icon.
        if (boxUserInfoBean.getGender() == 0) {
            user_info_sex.setImageResource(R.mipmap.i_men);
        } else {
            user_info_sex.setImageResource(R.mipmap.i_women);
        }
        // Appending an empty string hands setText a String, so a numeric age appears as text
        // instead of being treated as a string resource id.
        user_info_age.setText(boxUserInfoBean.getAge() + "");
        // City falls back in order: resident city, then position city, then a fixed placeholder
        // when both are null or empty.
        if (TextUtils.isEmpty(boxUserInfoBean.getResident_city())) {
            if (TextUtils.isEmpty(boxUserInfoBean.getPosition_city())) {
                user_info_city.setText("未知");
            } else {
                user_info_city.setText(boxUserInfoBean.getPosition_city());
            }
        } else {
            user_info_city.setText(boxUserInfoBean.getResident_city());
        }
        user_info_nick_name.setText(boxUserInfoBean.getNickname());
        user_info_work.setText(boxUserInfoBean.getWork());
        GlideApp.with(context).load(boxUserInfoBean.getAvatar()).centerCrop().into(user_info_icon);

        /**
         * 初始化流式布局管理器
         */
        FlexboxLayoutManager layoutManager = new FlexboxLayoutManager
                (context);
        // Wrapping rows laid out left to right let tags of different widths flow onto new lines
        // like words in text, instead of stacking in one column.
        layoutManager.setFlexWrap(FlexWrap.WRAP);
        layoutManager.setFlexDirection(FlexDirection.ROW);
        layoutManager.setAlignItems(AlignItems.STRETCH);
        layoutManager.setJustifyContent(JustifyContent.FLEX_START);
        complete_about_me_rv.setLayoutManager(layoutManager);
        mList = new ArrayList<>();
        // Turns the comma-separated tag string into list items: null or empty gives an empty list,
        // "music" gives one item and "music,travel" gives two; String.split drops trailing empty
        // parts, so "a,b," yields two items, while ",a" yields an empty first item.
        if (!TextUtils.isEmpty(boxUserInfoBean.getMy_tag())) {
            if (!boxUserInfoBean.getMy_tag().contains(",")) {
                mList.add(boxUserInfoBean.getMy_tag());
            } else {
                String[] myTags = boxUserInfoBean.getMy_tag().split(",");
                for (int i = 0; i < myTags.length; i++) {
                    mList.add(myTags[i]);
                }
            }
        }
        /**
         * 设置我的标签框
         */
        complete_about_me_rv.addItemDecoration(new FlowTagRecyclerViewItemDecoration(25));
        labelListAdapter = new LabelListAdapter(R.layout.item_label, mList);
        complete_about_me_rv.setAdapter(labelListAdapter);

        /**
         * 初始化流式布局管理器
         */
        FlexboxLayoutManager flexboxLayoutManager = new FlexboxLayoutManager
                (context);
        // A second manager is needed because a RecyclerView layout manager can be attached to only
        // one RecyclerView at a time.
        flexboxLayoutManager.setFlexWrap(FlexWrap.WRAP);
        flexboxLayoutManager.setFlexDirection(FlexDirection.ROW);
        flexboxLayoutManager.setAlignItems(AlignItems.STRETCH);
        flexboxLayoutManager.setJustifyContent(JustifyContent.FLEX_START);
        mine_want_rv.setLayoutManager(flexboxLayoutManager);
        /**
         * 设置我的梦想框
         */
        mine_want_rv.addItemDecoration(new FlowTagRecyclerViewItemDecoration(25));
        dreamTags = new ArrayList<>();
        // Same splitting rules as the tag list above, applied to the dream string.
        if (!TextUtils.isEmpty(boxUserInfoBean.getDream_tag())) {
            if (!boxUserInfoBean.getDream_tag().contains(",")) {
                dreamTags.add(boxUserInfoBean.getDream_tag());
            } else {
                String[] myTags = boxUserInfoBean.getDream_tag().split(",");
                for (int i = 0; i < myTags.length; i++) {
                    dreamTags.add(myTags[i]);
                }
            }
        }
        // The field is reassigned here, so afterwards it refers to the dream adapter; the tag
        // adapter stays attached to its own RecyclerView.
        labelListAdapter = new LabelListAdapter(R.layout.item_label, dreamTags);
        mine_want_rv.setAdapter(labelListAdapter);

        //设置具体信息
        Window window = this.getWindow();
        setCancelable(true);                         //可以点击返回键消失
        setCanceledOnTouchOutside(true);     //可以点击对话框外面消失
        window.setWindowAnimations(R.style.DialogAnimations);
        // The attributes object is edited and then passed back through setAttributes, which is
        // what applies the changes to the window.
        WindowManager.LayoutParams layoutParam = window.getAttributes();
        layoutParam.gravity = Gravity.CENTER;            //居中
        layoutParam.width = WindowManager.LayoutParams.MATCH_PARENT;    //匹配父控件
        // horizontalMargin is a fraction of the screen width, so dividing 20 by the width in
        // pixels gives a 20-pixel margin; on a 1080-pixel-wide screen that is 20 / 1080 ≈ 0.0185.
        layoutParam.horizontalMargin = 20f / getContext().getResources().getDisplayMetrics().widthPixels;
        window.setAttributes(layoutParam);

    }
}

/*
 * Centred, non-cancelable card that shows another user's profile from an AnotherBoxBean.InfoBean:
 * avatar, gender icon, age, city, nickname, work, a verified badge and two wrapped tag lists.
 * onCreate binds every view from the bean and splits its comma-separated tag strings into lists
 * for two flexbox RecyclerViews. It also wires the close icon and two action buttons. The action
 * buttons report to UserInfoClickListener before dismissing, so the listener must be set before
 * either is tapped.
 */
package com.elvevan.blindbox.ui.dialog;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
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
import com.elvevan.blindbox.ui.bean.AnotherBoxBean;
import com.google.android.flexbox.AlignItems;
import com.google.android.flexbox.FlexDirection;
import com.google.android.flexbox.FlexWrap;
import com.google.android.flexbox.FlexboxLayoutManager;
import com.google.android.flexbox.JustifyContent;

import java.util.ArrayList;
import java.util.List;

public class PerspectiveDialog extends Dialog {

    private RecyclerView complete_about_me_rv, mine_want_rv;
    private TextView user_info_city, user_info_nick_name, user_info_work,user_info_true_name;
    private ImageView user_info_icon, user_info_sex, user_info_dis, user_info_auth;
    private TextView user_info_age;
    private Context context;
    /**
     * Only the three-argument constructor sets this and context, and onCreate reads both. The
     * other constructors leave the dialog without the data it binds.
     */
    private AnotherBoxBean.InfoBean infoBean;
    private RelativeLayout user_info_go_chat,user_info_go_user_center;

    private List<String> mList;
    /**
     * Reassigned in onCreate: it first holds the adapter for the about-me tags, then the one for
     * the dream tags.
     */
    private LabelListAdapter labelListAdapter;
    //需要展示tag的数据源
    private List<String> dreamTags;


    private UserInfoClickListener userInfoClickListener;

    public void setUserInfoClickListener(UserInfoClickListener userInfoClickListener) {
        this.userInfoClickListener = userInfoClickListener;
    }

    /**
     * Callbacks for the dialog's two action buttons; the dialog calls dismiss() after each one.
     */
    public interface UserInfoClickListener {

        /**
         * 开聊
         */

        void AnotherDismiss();

        /**
         * 跳转对方页面
         */
        void open(int userId);

    }

    public PerspectiveDialog(@NonNull Context context) {
        super(context);
    }


    /**
     * The constructor to use. It stores the context used by Glide and the layout managers, and the
     * bean that onCreate binds.
     */
    public PerspectiveDialog(@NonNull Context context, int themeResId, AnotherBoxBean.InfoBean infoBean) {
        super(context, themeResId);
        this.context = context;
        this.infoBean = infoBean;
    }

    protected PerspectiveDialog(@NonNull Context context, boolean cancelable, @Nullable OnCancelListener cancelListener) {
        super(context, cancelable, cancelListener);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.dialog_perspective);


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


        // Cancel and outside touch are turned off below, so this icon and the two action buttons
        // are what close the dialog from its own UI.
        user_info_dis.setOnClickListener(new ImageView.OnClickListener() {
            @Override
            public void onClick(View view) {
                dismiss();
            }
        });


        user_info_go_chat.setOnClickListener(new RelativeLayout.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The listener runs before dismiss(), while the dialog is still showing.
                userInfoClickListener.AnotherDismiss();
                dismiss();
            }
        });

        user_info_go_user_center.setOnClickListener(new RelativeLayout.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Passes the bean's id so the caller can open that user's page.
                userInfoClickListener.open(infoBean.getId());
                dismiss();
            }
        });

        //用户是否认证
        if (infoBean.getIs_verify_video() == 1) {
            user_info_auth.setVisibility(View.VISIBLE);
        } else {
            user_info_auth.setVisibility(View.GONE);
        }

        // Gender 0 selects the i_men icon; every other value falls through to i_women.
        if (infoBean.getGender() == 0) {
            user_info_sex.setImageResource(R.mipmap.i_men);
        } else {
            user_info_sex.setImageResource(R.mipmap.i_women);
        }
        // Concatenating with "" makes the age a String before it reaches setText.
        user_info_age.setText(infoBean.getAge() + "");
        user_info_city.setText(infoBean.getPosition_city());
        user_info_nick_name.setText(infoBean.getNickname());
        user_info_work.setText(infoBean.getWork());
        GlideApp.with(context).load(infoBean.getAvatar()).centerCrop().into(user_info_icon);


        //完善-----------------------------------------
        complete_about_me_rv = findViewById(R.id.complete_about_me_rv);
        // Wrapping, start-aligned flex rows let tags of different widths flow onto as many lines
        // as they need.
        FlexboxLayoutManager layoutManager = new FlexboxLayoutManager(context);
        //设置主轴排列方式
        layoutManager.setFlexWrap(FlexWrap.WRAP);
        layoutManager.setFlexDirection(FlexDirection.ROW);

        layoutManager.setAlignItems(AlignItems.STRETCH);
        //水平方向的摆放
        layoutManager.setJustifyContent(JustifyContent.FLEX_START);

        complete_about_me_rv.setLayoutManager(layoutManager);


        mList = new ArrayList<>();

        // A string without a comma becomes a one-item list; otherwise it is split on commas. For
        // example, "a,b,c" gives [a, b, c], and "a,b," gives [a, b] because String.split drops
        // trailing empty strings.
        if (!infoBean.getMy_tag().contains(",")) {
            mList.add(infoBean.getMy_tag());
        } else {
            //原始数据
            String[] tags = infoBean.getMy_tag().split(",");
            for (int i = 0; i < tags.length; i++) {
                mList.add(tags[i]);
            }
        }


        // Both tag lists use the same decoration with 25, so they are spaced alike.
        complete_about_me_rv.addItemDecoration(new FlowTagRecyclerViewItemDecoration(25));
        labelListAdapter = new LabelListAdapter(R.layout.item_label, mList);
        complete_about_me_rv.setAdapter(labelListAdapter);



        //想要--------------------------------

        mine_want_rv = findViewById(R.id.mine_want_rv);

        // A second manager is needed because a LayoutManager can be attached to only one
        // RecyclerView.
        FlexboxLayoutManager layoutManager1 = new FlexboxLayoutManager(context);
        //设置主轴排列方式
        layoutManager1.setFlexWrap(FlexWrap.WRAP);
        layoutManager1.setFlexDirection(FlexDirection.ROW);

        layoutManager1.setAlignItems(AlignItems.STRETCH);
        //水平方向的摆放
        layoutManager1.setJustifyContent(JustifyContent.FLEX_START);

        mine_want_rv.setLayoutManager(layoutManager1);

        mine_want_rv.addItemDecoration(new FlowTagRecyclerViewItemDecoration(25));
        dreamTags = new ArrayList<>();
        //原始数据
        if (!infoBean.getDream_tag().contains(",")) {
            dreamTags.add(infoBean.getDream_tag());
        } else {
            //原始数据
            String[] tags = infoBean.getDream_tag().split(",");
            for (int i = 0; i < tags.length; i++) {
                dreamTags.add(tags[i]);
            }
        }


        labelListAdapter = new LabelListAdapter(R.layout.item_label, dreamTags);
        mine_want_rv.setAdapter(labelListAdapter);


        Window window = getWindow();
        // 点击外部不可取消
        setCancelable(false);
        setCanceledOnTouchOutside(false);

        // 设置窗口动画
        window.setWindowAnimations(R.style.DialogAnimations);
        WindowManager.LayoutParams params = window.getAttributes();
        params.gravity = Gravity.CENTER;
        params.width = WindowManager.LayoutParams.MATCH_PARENT;
        // horizontalMargin is a fraction of the container width, so 20dp is converted to pixels
        // and divided by the screen width. For example, density 3 and 1080px give 20*3/1080 ≈
        // 0.056, about 60px of margin.
        params.horizontalMargin = 20.0f * getContext().getResources().getDisplayMetrics().density / getContext().getResources().getDisplayMetrics().widthPixels;
        window.setAttributes(params);



    }


}

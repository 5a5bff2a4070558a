/*
 * Displays a user's profile card from a UserInfoBean: verified badge, gender icon, age, city,
 * nickname, work, avatar and two wrapping tag lists. onCreate reads everything from the bean, so
 * the dialog must be built with the three-argument constructor; the other constructors leave the
 * bean and the stored context null. Each tag string is split on commas into a list, which a
 * LabelListAdapter shows through a FlexboxLayoutManager that wraps rows. Only the close icon, the
 * back key and outside taps close the dialog.
 */
package com.elvevan.blindbox.ui.dialog;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.os.Bundle;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.elvevan.blindbox.R;
import com.elvevan.blindbox.http.glide.GlideApp;
import com.elvevan.blindbox.other.FlowTagRecyclerViewItemDecoration;
import com.elvevan.blindbox.ui.adapter.LabelListAdapter;
import com.elvevan.blindbox.ui.bean.UserInfoBean;
import com.google.android.flexbox.AlignItems;
import com.google.android.flexbox.FlexDirection;
import com.google.android.flexbox.FlexWrap;
import com.google.android.flexbox.FlexboxLayoutManager;
import com.google.android.flexbox.JustifyContent;

import java.util.ArrayList;
import java.util.List;

public class MineInfoBoxDialog extends Dialog {
    private RecyclerView complete_about_me_rv, mine_want_rv;
    private LabelListAdapter labelListAdapter;
    private List<String> mList,dreamTags;
    /**
     * Stored apart from getContext() because Glide and both layout managers are given this value;
     * only the three-argument constructor sets it.
     */
    private Context context;
    private UserInfoClickListener userInfoClickListener;
    private ImageView user_info_sex, user_info_dis,user_info_auth,user_info_icon;
    private TextView user_info_age, user_info_city, user_info_nick_name, user_info_work,user_info_true_name;
    private RelativeLayout user_info_go_chat, user_info_go_user_center;
    private UserInfoBean infoBean;

    public void setUserInfoClickListener(UserInfoClickListener userInfoClickListener) {
        this.userInfoClickListener = userInfoClickListener;
    }

    public MineInfoBoxDialog(Context context) {
        super(context);

    }

    /**
     * The only constructor that supplies the bean and the context that onCreate relies on.
     */
    public MineInfoBoxDialog(Context context, int themeResId, UserInfoBean infoBean) {
        super(context, themeResId);
        this.context = context;
        this.infoBean = infoBean;

    }

    protected MineInfoBoxDialog(Context context, boolean cancelable, DialogInterface.OnCancelListener cancelListener) {
        super(context, cancelable, cancelListener);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.dialog_mine_box);
        complete_about_me_rv = findViewById(R.id.complete_about_me_rv);
        mine_want_rv = findViewById(R.id.mine_want_rv);
        user_info_city = findViewById(R.id.user_info_city);
        user_info_nick_name = findViewById(R.id.user_info_nick_name);
        user_info_work = findViewById(R.id.user_info_work);
        user_info_icon = findViewById(R.id.user_info_icon);
        user_info_sex = findViewById(R.id.user_info_sex);
        user_info_age = findViewById(R.id.user_info_age);
        user_info_dis = findViewById(R.id.user_info_dis);
        user_info_auth = findViewById(R.id.user_info_auth);

        user_info_dis.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                dismiss();
            }
        });

        // The verified badge shows only when the flag is exactly 1; any other value hides it.
        if (infoBean.getIs_verify_video() == 1){
            user_info_auth.setVisibility(View.VISIBLE);
        }else {
            user_info_auth.setVisibility(View.GONE);
        }

        // Gender 0 picks the men icon; every other value picks the women icon.
        if (infoBean.getGender() == 0){
            user_info_sex.setImageResource(R.mipmap.i_men);
        }else {
            user_info_sex.setImageResource(R.mipmap.i_women);
        }
        // Appending "" turns the int into a String; passing the int alone would make setText treat
        // it as a string resource id.
        user_info_age.setText(infoBean.getAge()+"");
        user_info_city.setText(infoBean.getCity());
        user_info_nick_name.setText(infoBean.getNickname());
        user_info_work.setText(infoBean.getWork());
        GlideApp.with(context).load(infoBean.getAvatar()).centerCrop().into(user_info_icon);

        // A wrapping row layout lets tags flow left to right and start a new line when the width
        // runs out.
        FlexboxLayoutManager layoutManager = new FlexboxLayoutManager(context);
        layoutManager.setFlexWrap(FlexWrap.WRAP);
        layoutManager.setFlexDirection(FlexDirection.ROW);
        layoutManager.setAlignItems(AlignItems.STRETCH);
        layoutManager.setJustifyContent(JustifyContent.FLEX_START);
        complete_about_me_rv.setLayoutManager(layoutManager);

        mList = new ArrayList<>();

        // A tag string with no comma becomes a single tag, e.g. "music" gives ["music"]. Otherwise
        // split breaks it up, e.g. "music,travel" gives ["music", "travel"]. split drops trailing
        // empty parts, so "a,b," yields two tags, and an empty string becomes one empty tag.
        if (!infoBean.getMy_tag().contains(",")){
            mList.add(infoBean.getMy_tag());
        }else {
            String [] mytags = infoBean.getMy_tag().split(",");
            for (int i =0 ; i< mytags.length ; i ++){
                mList.add(mytags[i]);
            }
        }
        complete_about_me_rv.addItemDecoration(new FlowTagRecyclerViewItemDecoration(25));
        labelListAdapter = new LabelListAdapter(R.layout.item_label, mList);
        complete_about_me_rv.setAdapter(labelListAdapter);

        FlexboxLayoutManager flexboxLayoutManager = new FlexboxLayoutManager(context);
        flexboxLayoutManager.setFlexWrap(FlexWrap.WRAP);
        flexboxLayoutManager.setFlexDirection(FlexDirection.ROW);
        flexboxLayoutManager.setAlignItems(AlignItems.STRETCH);
        flexboxLayoutManager.setJustifyContent(JustifyContent.FLEX_START);
        mine_want_rv.setLayoutManager(flexboxLayoutManager);
        mine_want_rv.addItemDecoration(new FlowTagRecyclerViewItemDecoration(25));
        dreamTags = new ArrayList<>();
        // Dream tags follow the same comma rule as the personal tags above.
        if (!infoBean.getDream_tag().contains(",")){
            dreamTags.add(infoBean.getDream_tag());
        }else {
            String [] mytags = infoBean.getDream_tag().split(",");
            for (int i =0 ; i< mytags.length ; i ++){
                dreamTags.add(mytags[i]);
            }
        }
        // The field is reused, so after this line it points at the dream-tag adapter, while the
        // first adapter stays attached to complete_about_me_rv.
        labelListAdapter = new LabelListAdapter(R.layout.item_label, dreamTags);
        mine_want_rv.setAdapter(labelListAdapter);
        Window window = this.getWindow();
        this.setCancelable(true);
        this.setCanceledOnTouchOutside(true);
        window.setWindowAnimations(R.style.DialogAnimations);
        WindowManager.LayoutParams params = window.getAttributes();
        params.gravity = Gravity.CENTER;
        params.width = ViewGroup.LayoutParams.MATCH_PARENT;
        params.horizontalMargin = 20;
        window.setAttributes(params);
    }

    public interface UserInfoClickListener {
        void open(int count);
        void AnotherDismiss();
    }
}

/*
 * Shows a bottom-anchored, full-width dialog with two tabs, one for today's winning records and
 * one for history records, each in its own RecyclerView. Tab taps only restyle the tab headers and
 * call WinningListener. The caller then pushes data back through setTodayList or setHistoryList,
 * which replace the adapter data and show the matching list. Views and adapters are created in
 * onCreate, which Dialog runs on first show. The three-argument constructor, a listener and a
 * prior show are needed before those setters or tab taps work.
 */
package com.elvevan.blindbox.ui.dialog;

import android.app.Dialog;
import android.content.Context;
import android.graphics.Color;
import android.os.Bundle;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.elvevan.blindbox.R;
import com.elvevan.blindbox.ui.adapter.TodayWinningAdapter;
import com.elvevan.blindbox.ui.adapter.WinningGiftAdapter;
import com.elvevan.blindbox.ui.bean.TodayWinningBean;
import com.elvevan.blindbox.ui.bean.WinningDataBean;

import java.util.ArrayList;
import java.util.List;

public class WinningDialog extends Dialog {
    /**
     * Set only by the three-argument constructor; onCreate uses it to inflate the empty views and
     * build both layout managers.
     */
    private Context context;
    private RecyclerView winning_rv,winning_history_rv;
    private LinearLayout winning_today_ll,winning_history_ll;
    private TextView winning_today_tv,winning_history_tv;
    private View winning_today_view,winning_history_view;
    private TodayWinningAdapter todayWinningAdapter;
    private WinningDataBean winningDataBean;
    private TodayWinningBean todayWinningBean;
    private WinningGiftAdapter winningGiftAdapter;
    /**
     * Two separate empty views are inflated because a View can have only one parent, so each
     * adapter needs its own.
     */
    private View emptyView,empty1View;
    private WinningListener winningListener;

    public void setWinningListener(WinningListener winningListener) {
        this.winningListener = winningListener;
    }

    public WinningDialog(@NonNull Context context) {
        super(context);
    }

    /**
     * The only constructor that stores the context and today's data; onCreate dereferences both,
     * so the other two constructors leave them null.
     */
    public WinningDialog(@NonNull Context context, int themeResId,TodayWinningBean todayWinningBean) {
        super(context, themeResId);
        this.context = context;
        this.todayWinningBean = todayWinningBean;
    }

    protected WinningDialog(Context context, boolean cancelable, OnCancelListener cancelListener) {
        super(context, cancelable, cancelListener);
    }

    /**
     * Swaps in the new today records and shows the today list while hiding history;
     * todayWinningAdapter exists only after onCreate.
     */
    public void setTodayList(TodayWinningBean todayWinningBean){
        todayWinningAdapter.setNewData(todayWinningBean.getData());
        winning_rv.setVisibility(View.VISIBLE);
        winning_history_rv.setVisibility(View.GONE);

    }

    /**
     * Mirror of setTodayList for the history adapter, showing the history list and hiding today's.
     */
    public void setHistoryList(WinningDataBean winningDataBean){
        winningGiftAdapter.setNewData(winningDataBean.getData());
        winning_rv.setVisibility(View.GONE);
        winning_history_rv.setVisibility(View.VISIBLE);

    }


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.dialog_winning);
        // Inflated with no parent, so the layout is attached only when the adapter places it as
        // its empty view.
        emptyView = LayoutInflater.from(context).inflate(R.layout.layout_default_no_data, null);
        empty1View = LayoutInflater.from(context).inflate(R.layout.layout_default_no_data, null);
        winning_rv = findViewById(R.id.winning_rv);
        winning_history_rv = findViewById(R.id.winning_history_rv);
        winning_today_ll = findViewById(R.id.winning_today_ll);
        winning_history_ll = findViewById(R.id.winning_history_ll);
        winning_today_tv = findViewById(R.id.winning_today_tv);
        winning_today_view = findViewById(R.id.winning_today_view);
        winning_history_tv = findViewById(R.id.winning_history_tv);
        winning_history_view = findViewById(R.id.winning_history_view);
        winning_today_ll.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Both tab titles get the same color; the selected tab is marked only by its 20sp
                // size against 15sp and by its visible indicator view.
                winning_history_tv.setTextColor(Color.parseColor("#522EA9"));
                winning_today_tv.setTextColor(Color.parseColor("#522EA9"));
                winning_today_tv.setTextSize(TypedValue.COMPLEX_UNIT_SP,20);
                winning_history_tv.setTextSize(TypedValue.COMPLEX_UNIT_SP,15);
                winning_today_view.setVisibility(View.VISIBLE);
                winning_history_view.setVisibility(View.INVISIBLE);
                // Data is not loaded here; the listener is expected to fetch it and call
                // setTodayList, and it must be set before this tab is tapped.
                winningListener.today();

            }
        });
        winning_history_ll.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                winning_today_tv.setTextColor(Color.parseColor("#522EA9"));
                winning_history_tv.setTextColor(Color.parseColor("#522EA9"));
                winning_history_tv.setTextSize(TypedValue.COMPLEX_UNIT_SP,20);
                winning_today_tv.setTextSize(TypedValue.COMPLEX_UNIT_SP,15);
                winning_today_view.setVisibility(View.INVISIBLE);
                winning_history_view.setVisibility(View.VISIBLE);
                // As with today, the listener is expected to answer by calling setHistoryList.
                winningListener.history();


            }
        });


        findViewById(R.id.dialog_winning_close).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
            }
        });



        winning_rv.setLayoutManager(new LinearLayoutManager(context));
        // The today list starts with the data passed to the constructor, so it shows content
        // without waiting for the listener.
        todayWinningAdapter = new TodayWinningAdapter(R.layout.item_winning_dialog, todayWinningBean.getData());
        todayWinningAdapter.openLoadAnimation();
        winning_rv.setAdapter(todayWinningAdapter);
        todayWinningAdapter.setEmptyView(emptyView);


        winning_history_rv.setLayoutManager(new LinearLayoutManager(context));
        // History starts with an empty list, so its empty view stays visible until setHistoryList
        // supplies data.
        List<WinningDataBean.DataBean> mList=new ArrayList<>();
        winningGiftAdapter=new WinningGiftAdapter(R.layout.item_winning_dialog,mList);
        winningGiftAdapter.openLoadAnimation();
        winning_history_rv.setAdapter(winningGiftAdapter);
        winningGiftAdapter.setEmptyView(empty1View);

        //获得当前窗体对象
        Window window = this.getWindow();

        setCancelable(true);
        setCanceledOnTouchOutside(true);

        window.setWindowAnimations(R.style.DialogAnimations);            //设置窗口弹出动画
        WindowManager.LayoutParams lp = window.getAttributes();     //获取窗口当前的参数
        // Bottom gravity plus MATCH_PARENT width makes the dialog a full-width sheet at the bottom
        // of the screen, using the DialogAnimations window animation.
        lp.gravity = Gravity.BOTTOM;                                      //设置对话框置底显示
        lp.width = WindowManager.LayoutParams.MATCH_PARENT;    //设置宽度撑满全屏
        window.setAttributes(lp);                                   //设置生效

    }

    public interface WinningListener{
        void today();
        void history();
    }
}

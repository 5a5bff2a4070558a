/*
 * Shows the user's guild: its name and room flow totals for today, the week, the month and
 * overall. initData loads the figures once through getMyTeam, and each pull-to-refresh calls
 * getMyTeam again. getMyTeam stops the refresh spinner on success and on failure. The title bar's
 * right action sends a leave-guild request through outTeam and closes the screen when the server
 * answers with success. The right title is blank when the intent marks the user as leader.
 */
package com.elvevan.blindbox.ui.activity;

import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import com.elvevan.blindbox.R;
import com.elvevan.blindbox.app.AppActivity;
import com.elvevan.blindbox.http.api.MyTeamApi;
import com.elvevan.blindbox.http.api.OutTeamApi;
import com.elvevan.blindbox.http.model.HttpData;
import com.elvevan.blindbox.other.OtherUtil;
import com.elvevan.blindbox.ui.bean.MyTeamBean;
import com.hjq.http.EasyHttp;
import com.hjq.http.listener.HttpCallback;
import com.scwang.smart.refresh.layout.SmartRefreshLayout;
import com.scwang.smart.refresh.layout.api.RefreshLayout;
import com.scwang.smart.refresh.layout.listener.OnRefreshListener;

/**
 * 我的公会
 *
 */
public class MyTeamActivity extends AppActivity {
    private SmartRefreshLayout guile_info_smart;
    private TextView team_name;
    private TextView team_total;
    private TextView guild_total_bill;
    private TextView guild_week_bill;
    private TextView guild_today_bill;
    private TextView guild_month_bill;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_my_team;
    }

    @Override
    protected void initView() {
        team_name = findViewById(R.id.team_name);
        team_total = findViewById(R.id.team_total);
        guild_today_bill = findViewById(R.id.guild_today_bill);
        guild_week_bill = findViewById(R.id.guild_week_bill);
        guild_month_bill = findViewById(R.id.guild_month_bill);
        guile_info_smart = findViewById(R.id.guile_info_smart);
        guild_total_bill = findViewById(R.id.guild_total_bill);
        // is_guild_leader defaults to 0 when the extra is missing, so only an explicit 1 blanks
        // the leave-guild label and any other value shows it.
        int is_guild_leader = getIntent().getIntExtra("is_guild_leader", 0);
        if (is_guild_leader == 1) {
            setRightTitle("");
        } else {
            setRightTitle("退出公会");
        }

    }

    @Override
    protected void initData() {
        getMyTeam();
        // Only pull-to-refresh is used, because the screen holds a single MyTeamBean result rather
        // than a paged list.
        guile_info_smart.setEnableLoadMore(false);
        guile_info_smart.setOnRefreshListener(new OnRefreshListener() {
            @Override
            public void onRefresh(RefreshLayout refreshLayout) {
                getMyTeam();
            }
        });
    }

    @Override
    public void onRightClick(View view) {
        outTeam();
    }

    /**
     * Sends the leave request with no confirmation step; the server's message is shown as a toast.
     */
    private void outTeam() {
        EasyHttp.post(this)
                .api(new OutTeamApi())
                .request(new HttpCallback<HttpData>(this) {
                    @Override
                    public void onSucceed(HttpData result) {
                        toast(result.getMessage());
                        // finish runs only in onSucceed, so on a failed request the callback's
                        // default handling applies and the screen stays open.
                        finish();
                    }
                });
    }

    private void getMyTeam() {
        EasyHttp.post(this)
                .api(new MyTeamApi())
                .request(new HttpCallback<HttpData<MyTeamBean>>(this) {
                    @Override
                    public void onSucceed(HttpData<MyTeamBean> result) {
                        // The spinner is stopped only when a pull gesture started the request,
                        // since the first load from initData does not show it.
                        if (guile_info_smart.isRefreshing()) {
                            guile_info_smart.finishRefresh();
                        }
                        if (result.getData() != null) {
                            // An is_build_roonm of 0 writes zero into every flow field instead of
                            // reading the server's numbers.
                            if (result.getData().getIs_build_roonm() == 0) {
                                team_total.setText("房间总流水：0");
                                guild_total_bill.setText("房间总流水：0");
                                guild_today_bill.setText("0");
                                guild_week_bill.setText("0");
                                guild_month_bill.setText("0");
                            } else {
                                // formatNum is given strings: the today, week and month values are
                                // turned into strings by appending an empty string before the
                                // call.
                                team_total.setText("房间总流水：" + OtherUtil.formatNum(result.getData().getRoom_total_flow()));
                                guild_total_bill.setText("房间总流水：" + OtherUtil.formatNum(result.getData().getRoom_total_flow()));
                                guild_today_bill.setText(OtherUtil.formatNum(result.getData().getRoom_today_member_flow() + ""));
                                guild_week_bill.setText(OtherUtil.formatNum(result.getData().getRoom_week_member_flow() + ""));
                                guild_month_bill.setText(OtherUtil.formatNum(result.getData().getRoom_month_member_flow() + ""));
                            }
                            // The guild name is written whichever flow branch ran above.
                            team_name.setText(result.getData().getGuild_leader().getGuild_name());
                        }
                    }

                    @Override
                    public void onFail(Exception e) {
                        // super.onFail keeps the callback's default failure handling before the
                        // spinner is stopped.
                        super.onFail(e);
                        if (guile_info_smart.isRefreshing()) {
                            guile_info_smart.finishRefresh();
                        }
                    }
                });
    }
}

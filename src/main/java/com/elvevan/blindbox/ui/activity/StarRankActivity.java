/*
 * Shows a room's ranking screen, with a podium header for the first three entries and a scrolling
 * list for everyone after them. start() launches it with a room id in the intent. initData reads
 * that id and sends the first request, and each period tab in onClick changes the shared time
 * field, restyles the tabs and requests again. Each reply is split: entries 0 to 2 fill the three
 * header slots, and entries from index 3 on replace the list's contents. A reply whose period no
 * longer matches the selected tab is dropped, so a slow earlier response cannot overwrite a newer
 * one.
 */
package com.elvevan.blindbox.ui.activity;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.elvevan.blindbox.R;
import com.elvevan.blindbox.aop.CheckNet;
import com.elvevan.blindbox.aop.Log;
import com.elvevan.blindbox.app.AppActivity;
import com.elvevan.blindbox.http.api.StarRankApi;
import com.elvevan.blindbox.http.glide.GlideApp;
import com.elvevan.blindbox.http.model.HttpData;
import com.elvevan.blindbox.ui.adapter.StarRankAdapter;
import com.elvevan.blindbox.ui.bean.StarRankBean;
import com.hjq.http.EasyHttp;
import com.hjq.http.listener.HttpCallback;

import java.util.ArrayList;
import java.util.List;

public class StarRankActivity extends AppActivity {

    /**
     * Vertical list holding only fourth place and below; the top three never appear here because
     * they go to the header.
     */
    private RecyclerView star_rank_rv;
    /**
     * Backing list for the adapter. The same instance is given to the adapter in initView and
     * passed to setNewData after each reply, and it is cleared and refilled rather than replaced.
     */
    private List<StarRankBean.DataBean> mList;
    private StarRankAdapter starRankAdapter;
    /**
     * Header slot containers. Their visibility follows how many entries a reply holds, and
     * INVISIBLE, unlike GONE, keeps their space so the remaining podium positions do not move.
     */
    private LinearLayout star_rank_top2_ll, star_rank_top1_ll, star_rank_top3_ll;
    private ImageView star_rank_top3_user_icon, star_rank_top2_user_icon, star_rank_top1_user_icon;
    private ImageView star_rank_top1_sex, star_rank_top2_sex, star_rank_top3_sex;
    private TextView star_rank_top1_age, star_rank_top2_age, star_rank_top3_age;
    private TextView star_rank_top1_username, star_rank_top2_username, star_rank_top3_username;
    private TextView star_rank_top1_number, star_rank_top2_number, star_rank_top3_number;
    /**
     * Sent with every request. No shown code assigns it again, so every request asks for "wealth".
     */
    private String type = "wealth";
    /**
     * Selected period, one of "day", "week" or "total". It starts as "day", which is what the
     * first request from initData sends. It is read when the request is built and again when the
     * reply arrives.
     */
    private String time = "day";
    /**
     * Set once in initData and sent unchanged with every later request.
     */
    private String roomId;
    private TextView star_rank_total, star_rank_week, star_rank_day;
    /**
     * Intent extra key shared by start(), which writes the room id, and initData, which reads it
     * back.
     */
    public static final String STAR_RANK_ROOM_ID = "roomId";

    /**
     * Builds an intent for this screen carrying the room id under STAR_RANK_ROOM_ID and starts it
     * from the given context.
     */
    @CheckNet
    @Log
    public static void start(Context context, String roomId) {
        Intent intent = new Intent(context, StarRankActivity.class);
        intent.putExtra(STAR_RANK_ROOM_ID,roomId);
        // Android refuses to start an activity from a non-Activity context, such as the
        // application or a service, unless FLAG_ACTIVITY_NEW_TASK is set. An Activity context can
        // start it in its own task.
        if (!(context instanceof Activity)) {
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        context.startActivity(intent);
    }



    /**
     * Adds nothing to the superclass; view and data setup live in the initView and initData
     * overrides.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    /**
     * This layout must contain every view id looked up in initView and the three tab ids
     * registered for clicks.
     */
    @Override
    protected int getLayoutId() {
        return R.layout.activity_star_rank;
    }

    /**
     * Binds the header, tab and list views that onClick and the reply callback write to, and
     * connects the adapter to mList.
     */
    @Override
    protected void initView() {
        star_rank_rv = findViewById(R.id.star_rank_rv);

        star_rank_day = findViewById(R.id.star_rank_day);
        star_rank_week = findViewById(R.id.star_rank_week);
        star_rank_total = findViewById(R.id.star_rank_total);
        star_rank_top2_ll = findViewById(R.id.star_rank_top2_ll);
        star_rank_top1_ll = findViewById(R.id.star_rank_top1_ll);
        star_rank_top3_ll = findViewById(R.id.star_rank_top3_ll);
        star_rank_top3_user_icon = findViewById(R.id.star_rank_top3_user_icon);
        star_rank_top2_user_icon = findViewById(R.id.star_rank_top2_user_icon);
        star_rank_top1_user_icon = findViewById(R.id.star_rank_top1_user_icon);
        star_rank_top1_username = findViewById(R.id.star_rank_top1_username);
        star_rank_top2_username = findViewById(R.id.star_rank_top2_username);
        star_rank_top3_username = findViewById(R.id.star_rank_top3_username);
        star_rank_top2_number = findViewById(R.id.star_rank_top2_number);
        star_rank_top1_number = findViewById(R.id.star_rank_top1_number);
        star_rank_top3_number = findViewById(R.id.star_rank_top3_number);
        star_rank_top1_age = findViewById(R.id.star_rank_top1_age);
        star_rank_top2_age = findViewById(R.id.star_rank_top2_age);
        star_rank_top3_age = findViewById(R.id.star_rank_top3_age);
        star_rank_top2_sex = findViewById(R.id.star_rank_top2_sex);
        star_rank_top1_sex = findViewById(R.id.star_rank_top1_sex);
        star_rank_top3_sex = findViewById(R.id.star_rank_top3_sex);


        // LinearLayoutManager defaults to vertical orientation, so the ranks stack top to bottom.
        star_rank_rv.setLayoutManager(new LinearLayoutManager(this));
        //设置适配器到控件中
        mList = new ArrayList<>();
        // Each row uses item_star_rank. The adapter starts on the shared, still empty mList, so
        // nothing shows until the first reply fills it.
        starRankAdapter = new StarRankAdapter(R.layout.item_star_rank, mList);
        starRankAdapter.openLoadAnimation();
        star_rank_rv.setAdapter(starRankAdapter);
        // Routes taps on the three period tabs to onClick. The ids here must match its case
        // labels, or a tab would do nothing.
        setOnClickListener(R.id.star_rank_total, R.id.star_rank_week, R.id.star_rank_day);
    }

    /**
     * Each case sets time before calling getStarRank, because getStarRank reads it for the request
     * and for the staleness check. For example, tapping week while a day request is pending sets
     * time to "week". When the day reply arrives, its saved "day" no longer matches, so it is
     * ignored.
     */
    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.star_rank_day:
                time = "day";

                // The tapped tab gets white text and the white background drawable, and the other
                // two get the unselected colour and the gray drawable. Tapping the tab that is
                // already selected repeats this styling and fetches again.
                star_rank_day.setTextColor(Color.WHITE);
                star_rank_total.setTextColor(Color.parseColor("#FCB1AF"));
                star_rank_week.setTextColor(Color.parseColor("#FCB1AF"));

                star_rank_day.setBackground(getResources().getDrawable(R.drawable.shape_white_15_bk));
                star_rank_total.setBackground(getResources().getDrawable(R.drawable.shape_gray_15_bk));
                star_rank_week.setBackground(getResources().getDrawable(R.drawable.shape_gray_15_bk));
                getStarRank();
                break;
            case R.id.star_rank_week:
                time = "week";

                star_rank_week.setTextColor(Color.WHITE);
                star_rank_total.setTextColor(Color.parseColor("#FCB1AF"));
                star_rank_day.setTextColor(Color.parseColor("#FCB1AF"));

                star_rank_week.setBackground(getResources().getDrawable(R.drawable.shape_white_15_bk));
                star_rank_total.setBackground(getResources().getDrawable(R.drawable.shape_gray_15_bk));
                star_rank_day.setBackground(getResources().getDrawable(R.drawable.shape_gray_15_bk));

                getStarRank();
                break;
            case R.id.star_rank_total:
                time = "total";

                star_rank_total.setTextColor(Color.WHITE);
                star_rank_week.setTextColor(Color.parseColor("#FCB1AF"));
                star_rank_day.setTextColor(Color.parseColor("#FCB1AF"));

                star_rank_total.setBackground(getResources().getDrawable(R.drawable.shape_white_15_bk));
                star_rank_week.setBackground(getResources().getDrawable(R.drawable.shape_gray_15_bk));
                star_rank_day.setBackground(getResources().getDrawable(R.drawable.shape_gray_15_bk));


                getStarRank();
                break;
        }
    }

    /**
     * Runs the first load for the room using the default period "day". The tabs' first look comes
     * from the layout, not from code here.
     */
    @Override
    protected void initData() {
        // Looks up the room id by the same key start() stored it under.
        roomId = getString(STAR_RANK_ROOM_ID);
        getStarRank();
    }

    /**
     * Posts one ranking request for roomId, the current time and type. It then fills the header
     * and list from the reply's inner entry list, which is expected to be in rank order.
     */
    private void getStarRank() {
        // Copies the period at send time into a final local, because the callback runs later and
        // time may change in between.
        final String requestTime = time;
        EasyHttp.post(this)
                .api(new StarRankApi().setRoom_id(roomId).setTime(time).setType(type))
                .request(new HttpCallback<HttpData<StarRankBean>>(this) {
                    @Override
                    public void onSucceed(HttpData<StarRankBean> result) {
                        // Drops replies for a period other than the selected one, so only the
                        // latest selected tab's data reaches the screen.
                        if (!requestTime.equals(time)) {
                            return;
                        }
                        // When the reply carries no data object, no branch runs, and the header
                        // and list keep what the previous reply showed.
                        if (result.getData() != null) {
                            if (!result.getData().getData().isEmpty()) {
                                // More than three entries: all three slots show. For example, with
                                // 5 entries, indexes 0, 1 and 2 fill slots 1, 2 and 3, and indexes
                                // 3 and 4 become the list's two rows.
                                if (result.getData().getData().size() > 3) {
                                    star_rank_top1_ll.setVisibility(View.VISIBLE);
                                    star_rank_top2_ll.setVisibility(View.VISIBLE);
                                    star_rank_top3_ll.setVisibility(View.VISIBLE);
                                    // The top three are shown in the header, the rest go to the list
                                    mList.clear();
                                    // Starts at index 3 so the list skips the three entries
                                    // already shown in the header.
                                    for (int i = 3; i < result.getData().getData().size(); i++) {
                                        mList.add(result.getData().getData().get(i));
                                    }
                                    // Gives the refilled mList back to the adapter so the list
                                    // shows the new rows.
                                    starRankAdapter.setNewData(mList);
                                    // Each avatar is circle-cropped into its slot: index 0 goes to
                                    // slot 1, index 1 to slot 2 and index 2 to slot 3.
                                    GlideApp.with(StarRankActivity.this)
                                            .load(result.getData().getData().get(0).getAvatar())
                                            .circleCrop()
                                            .into(star_rank_top1_user_icon);
                                    GlideApp.with(StarRankActivity.this)
                                            .load(result.getData().getData().get(1).getAvatar())
                                            .circleCrop()
                                            .into(star_rank_top2_user_icon);
                                    GlideApp.with(StarRankActivity.this)
                                            .load(result.getData().getData().get(2).getAvatar())
                                            .circleCrop()
                                            .into(star_rank_top3_user_icon);
                                    star_rank_top1_username.setText(result.getData().getData().get(0).getNickname());
                                    star_rank_top2_username.setText(result.getData().getData().get(1).getNickname());
                                    star_rank_top3_username.setText(result.getData().getData().get(2).getNickname());
                                    // Shows each of the first three entries' total values in their
                                    // matching slots.
                                    star_rank_top1_number.setText(result.getData().getData().get(0).getTotal());
                                    star_rank_top2_number.setText(result.getData().getData().get(1).getTotal());
                                    star_rank_top3_number.setText(result.getData().getData().get(2).getTotal());
                                    // A gender of 0 selects the men icon. Any other value,
                                    // whatever it is, selects the women icon.
                                    if (result.getData().getData().get(0).getGender() == 0) {
                                        star_rank_top1_sex.setImageResource(R.mipmap.i_men);
                                    } else {
                                        star_rank_top1_sex.setImageResource(R.mipmap.i_women);
                                    }
                                    if (result.getData().getData().get(1).getGender() == 0) {
                                        star_rank_top2_sex.setImageResource(R.mipmap.i_men);
                                    } else {
                                        star_rank_top2_sex.setImageResource(R.mipmap.i_women);
                                    }
                                    if (result.getData().getData().get(2).getGender() == 0) {
                                        star_rank_top3_sex.setImageResource(R.mipmap.i_men);
                                    } else {
                                        star_rank_top3_sex.setImageResource(R.mipmap.i_women);
                                    }

                                } else if (result.getData().getData().size() > 0) {
                                    // Only 1 to 3 entries reach here, and this branch empties the
                                    // list and updates the header slots.
                                    mList.clear();
                                    starRankAdapter.setNewData(mList);
                                    // One entry: only slot 1 shows. Slots 2 and 3 still hold text
                                    // and images from an earlier reply, but INVISIBLE hides them.
                                    if (result.getData().getData().size() == 1) {
                                        star_rank_top1_ll.setVisibility(View.VISIBLE);
                                        star_rank_top2_ll.setVisibility(View.INVISIBLE);
                                        star_rank_top3_ll.setVisibility(View.INVISIBLE);
                                        GlideApp.with(StarRankActivity.this)
                                                .load(result.getData().getData().get(0).getAvatar())
                                                .circleCrop()
                                                .into(star_rank_top1_user_icon);
                                        star_rank_top1_username.setText(result.getData().getData().get(0).getNickname());
                                        star_rank_top1_number.setText(result.getData().getData().get(0).getTotal());
                                        if (result.getData().getData().get(0).getGender() == 0) {
                                            star_rank_top1_sex.setImageResource(R.mipmap.i_men);
                                        } else {
                                            star_rank_top1_sex.setImageResource(R.mipmap.i_women);
                                        }
                                    } else if (result.getData().getData().size() == 2) {
                                        star_rank_top1_ll.setVisibility(View.VISIBLE);
                                        star_rank_top2_ll.setVisibility(View.VISIBLE);
                                        star_rank_top3_ll.setVisibility(View.INVISIBLE);
                                        GlideApp.with(StarRankActivity.this)
                                                .load(result.getData().getData().get(0).getAvatar())
                                                .circleCrop()
                                                .into(star_rank_top1_user_icon);
                                        GlideApp.with(StarRankActivity.this)
                                                .load(result.getData().getData().get(1).getAvatar())
                                                .circleCrop()
                                                .into(star_rank_top2_user_icon);
                                        star_rank_top1_username.setText(result.getData().getData().get(0).getNickname());
                                        star_rank_top2_username.setText(result.getData().getData().get(1).getNickname());
                                        star_rank_top1_number.setText(result.getData().getData().get(0).getTotal());
                                        star_rank_top2_number.setText(result.getData().getData().get(1).getTotal());
                                        if (result.getData().getData().get(0).getGender() == 0) {
                                            star_rank_top1_sex.setImageResource(R.mipmap.i_men);
                                        } else {
                                            star_rank_top1_sex.setImageResource(R.mipmap.i_women);
                                        }
                                        if (result.getData().getData().get(1).getGender() == 0) {
                                            star_rank_top2_sex.setImageResource(R.mipmap.i_men);
                                        } else {
                                            star_rank_top2_sex.setImageResource(R.mipmap.i_women);
                                        }
                                    } else {
                                        star_rank_top1_ll.setVisibility(View.VISIBLE);
                                        star_rank_top2_ll.setVisibility(View.VISIBLE);
                                        star_rank_top3_ll.setVisibility(View.VISIBLE);
                                        GlideApp.with(StarRankActivity.this)
                                                .load(result.getData().getData().get(0).getAvatar())
                                                .circleCrop()
                                                .into(star_rank_top1_user_icon);
                                        GlideApp.with(StarRankActivity.this)
                                                .load(result.getData().getData().get(1).getAvatar())
                                                .circleCrop()
                                                .into(star_rank_top2_user_icon);
                                        GlideApp.with(StarRankActivity.this)
                                                .load(result.getData().getData().get(2).getAvatar())
                                                .circleCrop()
                                                .into(star_rank_top3_user_icon);
                                        star_rank_top1_username.setText(result.getData().getData().get(0).getNickname());
                                        star_rank_top2_username.setText(result.getData().getData().get(1).getNickname());
                                        star_rank_top3_username.setText(result.getData().getData().get(2).getNickname());

                                        star_rank_top1_number.setText(result.getData().getData().get(0).getTotal());
                                        star_rank_top2_number.setText(result.getData().getData().get(1).getTotal());
                                        star_rank_top3_number.setText(result.getData().getData().get(2).getTotal());

                                        if (result.getData().getData().get(0).getGender() == 0) {
                                            star_rank_top1_sex.setImageResource(R.mipmap.i_men);
                                        } else {
                                            star_rank_top1_sex.setImageResource(R.mipmap.i_women);
                                        }
                                        if (result.getData().getData().get(1).getGender() == 0) {
                                            star_rank_top2_sex.setImageResource(R.mipmap.i_men);
                                        } else {
                                            star_rank_top2_sex.setImageResource(R.mipmap.i_women);
                                        }
                                        if (result.getData().getData().get(2).getGender() == 0) {
                                            star_rank_top3_sex.setImageResource(R.mipmap.i_men);
                                        } else {
                                            star_rank_top3_sex.setImageResource(R.mipmap.i_women);
                                        }
                                    }
                                }
                            } else {
                                // Empty ranking: all header slots are hidden and the list is
                                // emptied, so nothing from the previous period stays on screen.
                                star_rank_top1_ll.setVisibility(View.INVISIBLE);
                                star_rank_top2_ll.setVisibility(View.INVISIBLE);
                                star_rank_top3_ll.setVisibility(View.INVISIBLE);
                                mList.clear();
                                starRankAdapter.setNewData(mList);
                            }
                        }
                    }
                });

    }
}

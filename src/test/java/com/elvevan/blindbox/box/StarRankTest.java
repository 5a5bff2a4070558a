/*
 * Opens StarRankActivity for room 88 and checks that the first three ranks fill the header views
 * while the list starts from fourth place. The first load asks frontindex/popularity_list for the
 * day period. Tapping the week tab asks again with time "week" and the same wealth type.
 */
package com.elvevan.blindbox.box;

import static org.junit.Assert.assertEquals;

import android.content.Intent;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;
import androidx.test.core.app.ApplicationProvider;

import com.elvevan.blindbox.R;
import com.elvevan.blindbox.TestApp;
import com.elvevan.blindbox.ui.activity.StarRankActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import standin.BackendStandIn;

/** The star ranking: the top three above, the rest in the list, a period tab reloads it. */
@RunWith(RobolectricTestRunner.class)
public class StarRankTest {

    private static String text(StarRankActivity activity, int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }

    @Test
    public void showsTheRankingOfTheRoom() {
        // The room id travels in the intent under STAR_RANK_ROOM_ID and is sent on as room_id.
        Intent intent = new Intent(ApplicationProvider.getApplicationContext(), StarRankActivity.class)
                .putExtra(StarRankActivity.STAR_RANK_ROOM_ID, "88");
        StarRankActivity activity = Robolectric.buildActivity(StarRankActivity.class, intent).setup().get();
        RecyclerView list = activity.findViewById(R.id.star_rank_rv);
        // Waiting for list row 1 means both rows checked below are bound.
        TestApp.await(() -> list.findViewHolderForAdapterPosition(1) != null);
        assertEquals("榜一", text(activity, R.id.star_rank_top1_username));
        assertEquals("榜三", text(activity, R.id.star_rank_top3_username));
        // Second place's total is shown with two decimals, as "300.00", while list rows show whole
        // numbers such as "66".
        assertEquals("300.00", text(activity, R.id.star_rank_top2_number));
        // Row 0 of the list is fourth place, since the top three are shown above it.
        TextView fourth = list.findViewHolderForAdapterPosition(0).itemView.findViewById(R.id.star_rank_user_name);
        assertEquals("第四名", fourth.getText().toString());
        assertEquals("26", ((TextView) list.findViewHolderForAdapterPosition(0).itemView.findViewById(R.id.star_rank_age)).getText().toString());
        TextView fifthTotal = list.findViewHolderForAdapterPosition(1).itemView.findViewById(R.id.star_rank_num);
        assertEquals("66", fifthTotal.getText().toString());
        BackendStandIn.Request first = BackendStandIn.last("frontindex/popularity_list");
        assertEquals("88", first.param("room_id"));
        assertEquals("day", first.param("time"));

        activity.findViewById(R.id.star_rank_week).performClick();
        TestApp.await(() -> "week".equals(BackendStandIn.last("frontindex/popularity_list").param("time")));
        assertEquals("wealth", BackendStandIn.last("frontindex/popularity_list").param("type"));
    }
}

/*
 * Robolectric test of the fifth home tab for a logged-in user: token and user id are written to
 * SpConfigUtils before HomeActivity is built, the fifth navigation child is clicked, and the tab's
 * labels, photo grid, copy button and three entries are checked. Screens started by those entries
 * are read in order through next.
 */
package com.elvevan.blindbox.mine;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.elvevan.blindbox.R;
import com.elvevan.blindbox.TestApp;
import com.elvevan.blindbox.sp.SpConfigUtils;
import com.elvevan.blindbox.ui.activity.HomeActivity;
import com.elvevan.blindbox.ui.activity.JoinTeamActivity;
import com.elvevan.blindbox.ui.activity.SettingActivity;
import com.elvevan.blindbox.ui.activity.VisitorActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

/** The fifth home tab: the user's own page and the screens it opens. */
@RunWith(RobolectricTestRunner.class)
public class MineTabTest {

    private static String text(View root, int id) {
        return ((TextView) root.findViewById(id)).getText().toString();
    }

    /**
     * getNextStartedActivity removes the intent it returns, so successive calls read started
     * screens in order; with none left it returns null and the assertion fails on a null class
     * name instead of throwing.
     */
    private static String next(HomeActivity home) {
        Intent intent = shadowOf(home).getNextStartedActivity();
        return intent == null ? null : intent.getComponent().getClassName();
    }

    @Test
    public void mineTabShowsTheUserAndOpensItsPages() {
        // Written before setup(), so the login state is in place when the home screen first runs.
        SpConfigUtils.setToken("t1");
        SpConfigUtils.setUserId(10001);
        HomeActivity home = Robolectric.buildActivity(HomeActivity.class).setup().get();
        ViewGroup navigation = home.findViewById(R.id.ll_home_navigation);
        // Child index 4 is the fifth navigation entry.
        navigation.getChildAt(4).performClick();
        View root = home.getWindow().getDecorView();
        // The tab's view may not exist yet right after the click, so the condition checks for the
        // view before reading its text.
        TestApp.await(() -> root.findViewById(R.id.mine_user_name) != null
                && "小雨".equals(text(root, R.id.mine_user_name)));
        assertEquals("ID:880001", text(root, R.id.tv_me_id));
        assertEquals("21", text(root, R.id.mine_look_me_tv));
        // A label that already ends in the unit but still reads zero is not accepted; the test
        // waits for the loaded balance.
        TestApp.await(() -> text(root, R.id.mine_diamonds).endsWith("钻石") && !"0钻石".equals(text(root, R.id.mine_diamonds)));
        // 4 张照片：格子里 3 张，第三格显示还有 1 张
        RecyclerView photos = root.findViewById(R.id.mine_photo_rv);
        // Four photos fill three grid cells; the third cell, position 2, shows the one that does
        // not fit as "+1".
        TestApp.await(() -> photos.findViewHolderForAdapterPosition(2) != null);
        assertEquals("+1", text(photos.findViewHolderForAdapterPosition(2).itemView, R.id.tv_user_photo_num));

        // The copy button puts the bare id, without the "ID:" prefix, on the clipboard.
        root.findViewById(R.id.tv_user_id_copy).performClick();
        ClipboardManager clipboard = (ClipboardManager) home.getSystemService(Context.CLIPBOARD_SERVICE);
        assertEquals("880001", clipboard.getPrimaryClip().getItemAt(0).getText().toString());
        assertEquals("复制成功", ShadowToast.getTextOfLatestToast());

        // Clears intents started during setup, so next reads only what the following clicks start.
        shadowOf(home).clearNextStartedActivities();
        root.findViewById(R.id.tv_me_tool_set).performClick();
        assertEquals(SettingActivity.class.getName(), next(home));
        root.findViewById(R.id.mine_look_me_ll).performClick();
        assertEquals(VisitorActivity.class.getName(), next(home));
        // guild_id 0：没有公会，去加入
        root.findViewById(R.id.tv_me_goddess_team).performClick();
        // With guild_id 0 the team entry starts JoinTeamActivity rather than a team page.
        assertEquals(JoinTeamActivity.class.getName(), next(home));
    }
}

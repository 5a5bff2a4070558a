/*
 * Robolectric tests for the screens that list the user's own data: visitors, guild search and
 * membership, wealth level, sharing, the matchmaker centre and online service. Each test builds an
 * activity with Robolectric.buildActivity(...).setup(), reaches list rows through row and reads
 * labels through text. Backend traffic is checked afterwards with BackendStandIn.last, read here
 * as the newest recorded request for a path, whose form fields come from param. Screens a click
 * starts are read from the shadow activity's next started intent, copied text from the system
 * ClipboardManager, and messages from ShadowToast.
 */
package com.elvevan.blindbox.mine;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.ClipboardManager;
import android.content.Context;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;
import android.view.inputmethod.EditorInfo;

import androidx.recyclerview.widget.RecyclerView;

import com.elvevan.blindbox.R;
import com.elvevan.blindbox.TestApp;
import com.elvevan.blindbox.ui.activity.JoinTeamActivity;
import com.elvevan.blindbox.ui.activity.MineLevelActivity;
import com.elvevan.blindbox.ui.activity.MyTeamActivity;
import com.elvevan.blindbox.ui.activity.OnlineServiceActivity;
import com.elvevan.blindbox.ui.activity.PersonalCenterActivity;
import android.content.Intent;
import static org.robolectric.Shadows.shadowOf;
import com.elvevan.blindbox.ui.activity.ShareActivity;
import com.elvevan.blindbox.ui.activity.SoubretteCenterActivity;
import com.elvevan.blindbox.ui.activity.SoubretteTeamActivity;
import com.elvevan.blindbox.ui.activity.VisitorActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import standin.BackendStandIn;

/** The user's own list pages: visitors, teams, levels. */
@RunWith(RobolectricTestRunner.class)
public class MinePagesTest {

    /**
     * Casts the found view to TextView, so an id that is absent under root gives a
     * NullPointerException and an id of a non-text view gives a ClassCastException.
     */
    private static String text(View root, int id) {
        return ((TextView) root.findViewById(id)).getText().toString();
    }

    /**
     * findViewHolderForAdapterPosition returns null until the RecyclerView has laid that position
     * out, so the lookup is repeated under TestApp.await before the second, unchecked call returns
     * the row's itemView for reading or clicking.
     */
    private static View row(Activity activity, int listId, int position) {
        RecyclerView list = activity.findViewById(listId);
        TestApp.await(() -> list.findViewHolderForAdapterPosition(position) != null);
        return list.findViewHolderForAdapterPosition(position).itemView;
    }

    @Test
    public void visitorsAreListedWithAnUnknownCityShown() {
        VisitorActivity activity = Robolectric.buildActivity(VisitorActivity.class).setup().get();
        // Row 0 is a visitor with a known city; row 1 checks the placeholder shown when the city
        // is unknown.
        View first = row(activity, R.id.her_open_box_rv, 0);
        assertEquals("小红", text(first, R.id.her_open_nick_name));
        assertEquals("杭州", text(first, R.id.her_open_work_box));
        assertEquals("未知", text(row(activity, R.id.her_open_box_rv, 1), R.id.her_open_work_box));
        // The visitor list asks for its first page as "1", so paging here starts at one rather
        // than zero.
        assertEquals("1", BackendStandIn.last("user/guests").param("page"));
    }

    @Test
    public void visitorOpensTheirPageWhereTheyCanBeLiked() {
        VisitorActivity visitors = Robolectric.buildActivity(VisitorActivity.class).setup().get();
        row(visitors, R.id.her_open_box_rv, 0).performClick();
        // The intent the click started is kept and passed to the next buildActivity, so the
        // profile page gets exactly the extras the visitor row put in.
        Intent intent = shadowOf(visitors).getNextStartedActivity();
        assertEquals(PersonalCenterActivity.class.getName(), intent.getComponent().getClassName());

        PersonalCenterActivity page = Robolectric.buildActivity(PersonalCenterActivity.class, intent).setup().get();
        View root = page.getWindow().getDecorView();
        // The nickname is filled in only once the profile reply arrives, so the test waits for it
        // before reading the user_id the page asked for.
        TestApp.await(() -> "小红".equals(text(root, R.id.tv_personal_center_nickname)));
        assertEquals("10002", BackendStandIn.last("user/userinfo").param("user_id"));
        assertEquals(View.VISIBLE, root.findViewById(R.id.tv_user_info_like).getVisibility());
        root.findViewById(R.id.tv_user_info_like).performClick();
        // The like click sends user/follow with the same user id as the profile request.
        TestApp.await(() -> BackendStandIn.last("user/follow") != null);
        assertEquals("10002", BackendStandIn.last("user/follow").param("id"));

        // 右上角菜单：第二项投诉这个用户
        android.app.Dialog before = org.robolectric.shadows.ShadowDialog.getLatestDialog();
        // onRightClick(null) opens the top-right menu; comparing with the dialog taken before the
        // call proves a new dialog opened rather than an old one still showing.
        page.onRightClick(null);
        android.app.Dialog menu = org.robolectric.shadows.ShadowDialog.getLatestDialog();
        assertEquals(true, menu != before && menu.isShowing());
        RecyclerView items = menu.findViewById(R.id.rv_menu_list);
        TestApp.await(() -> items.findViewHolderForAdapterPosition(1) != null);
        // Position 1 is the second menu entry; its label and its click are checked on the same
        // view holder.
        assertEquals("投诉", text(items.findViewHolderForAdapterPosition(1).itemView, R.id.tv_menu_text));
        items.findViewHolderForAdapterPosition(1).itemView.performClick();
        // Choosing the entry starts FeedbackActivity with the viewed user's id as the userId extra
        // and closes the menu.
        Intent complaint = shadowOf(page).getNextStartedActivity();
        assertEquals("com.elvevan.blindbox.ui.activity.FeedbackActivity", complaint.getComponent().getClassName());
        assertEquals("10002", complaint.getStringExtra("userId"));
        assertEquals(false, menu.isShowing());
    }

    @Test
    public void teamIsSearchedAndJoined() {
        JoinTeamActivity activity = Robolectric.buildActivity(JoinTeamActivity.class).setup().get();
        // The first guild row shows its id with the label prefix before any search runs.
        assertEquals("ID：900007", text(row(activity, R.id.join_team_rv, 0), R.id.join_team_id));
        EditText search = activity.findViewById(R.id.join_team_et);
        search.setText("星光");
        // Firing IME_ACTION_SEARCH on the field is what starts the search; setting the text alone
        // is not what the test waits on.
        search.onEditorAction(EditorInfo.IME_ACTION_SEARCH);
        TestApp.await(() -> "星光".equals(BackendStandIn.last("guild/lists").param("searchvalue")));
        // The join button in row 1 sends guild/join carrying that guild's id, 8.
        row(activity, R.id.join_team_rv, 1).findViewById(R.id.join_team_tv).performClick();
        TestApp.await(() -> BackendStandIn.last("guild/join") != null);
        assertEquals("8", BackendStandIn.last("guild/join").param("id"));
    }

    @Test
    public void myTeamShowsFlowsAndCanBeLeft() {
        MyTeamActivity activity = Robolectric.buildActivity(MyTeamActivity.class).setup().get();
        TestApp.await(() -> "星光公会".equals(text(activity.getWindow().getDecorView(), R.id.team_name)));
        // The total is shown in units of ten thousand with its label, while the weekly bill is the
        // plain number.
        assertEquals("房间总流水：12.34万", text(activity.getWindow().getDecorView(), R.id.team_total));
        assertEquals("8800", text(activity.getWindow().getDecorView(), R.id.guild_week_bill));
        // The right-bar action leaves the guild: the activity finishes and the reply message "ok"
        // appears as a toast.
        activity.onRightClick(null);
        TestApp.await(activity::isFinishing);
        assertEquals("ok", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void levelPagesShowTheDistanceToTheNextLevel() {
        MineLevelActivity activity = Robolectric.buildActivity(MineLevelActivity.class).setup().get();
        // The content view is looked up inside the condition and must also hold text, so the
        // assertion never reads an empty label.
        TestApp.await(() -> activity.findViewById(R.id.tv_my_grade_content) != null
                && text(activity.getWindow().getDecorView(), R.id.tv_my_grade_content).length() > 0);
        assertEquals("距财富3级，还需要能量750.0", text(activity.getWindow().getDecorView(), R.id.tv_my_grade_content));
        // Reads the first user/get_level_rule request rather than the newest, so later requests to
        // that path cannot change the type checked.
        assertEquals("wealth", BackendStandIn.requests().stream()
                .filter(r -> r.path.equals("user/get_level_rule")).findFirst().get().param("type"));
    }

    @Test
    public void shareCopiesTheInviteLinkAndNeedsWeChatToShare() {
        ShareActivity activity = Robolectric.buildActivity(ShareActivity.class).setup().get();
        // getShare() is non-null only once the share data has loaded; rows are clicked after that.
        TestApp.await(() -> activity.getShare() != null);
        row(activity, R.id.rv_share_list, 0).performClick();
        // Share item 0 needs WeChat, which the test device lacks, so the toast is the expected
        // result.
        assertEquals("您尚未安装微信", ShadowToast.getTextOfLatestToast());

        // Tab 1 swaps the item list, and the test waits until position 2 reads as the copy-link
        // item before clicking it.
        row(activity, R.id.rv_share_tab, 1).performClick();
        TestApp.await(() -> "复制链接".equals(text(row(activity, R.id.rv_share_list, 2), R.id.tv_share_text)));
        row(activity, R.id.rv_share_list, 2).performClick();
        ClipboardManager clipboard = (ClipboardManager) activity.getSystemService(Context.CLIPBOARD_SERVICE);
        // The copied link is the backend host followed by the invite path and the user's invite
        // code.
        assertEquals(BackendStandIn.host() + "invite?code=880001", clipboard.getPrimaryClip().getItemAt(0).getText().toString());
        assertEquals("已复制到剪切板", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void matchmakerCenterShowsLevelTeamAndPlans() {
        SoubretteCenterActivity activity = Robolectric.buildActivity(SoubretteCenterActivity.class).setup().get();
        View root = activity.getWindow().getDecorView();
        // The level label comes from a reply, so the member count and plan price are read only
        // after it has appeared.
        TestApp.await(() -> "银牌红娘".equals(text(root, R.id.soubrette_level)));
        assertEquals("3人", text(root, R.id.team_sou_total));
        assertEquals("￥299", text(row(activity, R.id.rl_soubrette_center_card, 1), R.id.tv_soubrette_card_price));

        // The team page is a separate activity built directly; its first member row carries the
        // verification and VIP markers.
        SoubretteTeamActivity team = Robolectric.buildActivity(SoubretteTeamActivity.class).setup().get();
        View member = row(team, R.id.rv_soubrette_team, 0);
        assertEquals("小橙", text(member, R.id.tv_soubrette_team_name));
        // verified by video, not a VIP
        assertEquals(View.VISIBLE, member.findViewById(R.id.tv_soubrette_team_realname).getVisibility());
        assertEquals(View.GONE, member.findViewById(R.id.iv_soubrette_team_vip).getVisibility());
    }

    @Test
    public void serviceContactsAreCopiedAndOnlineServiceOpensTheChat() {
        OnlineServiceActivity activity = Robolectric.buildActivity(OnlineServiceActivity.class).setup().get();
        com.hjq.widget.layout.SettingBar wechat = activity.findViewById(R.id.service_wechat_sb);
        // The WeChat id comes from a reply and is shown as the bar's right text; clicking the bar
        // copies that same text.
        TestApp.await(() -> "blindbox_kefu".contentEquals(wechat.getRightText()));
        wechat.performClick();
        ClipboardManager clipboard = (ClipboardManager) activity.getSystemService(Context.CLIPBOARD_SERVICE);
        assertEquals("blindbox_kefu", clipboard.getPrimaryClip().getItemAt(0).getText().toString());
        // The online button starts ChatActivity, checked by class name from the next started
        // intent.
        activity.findViewById(R.id.service_wechat_online).performClick();
        Intent chat = shadowOf(activity).getNextStartedActivity();
        assertEquals("com.elvevan.blindbox.ui.activity.ChatActivity", chat.getComponent().getClassName());
    }
}

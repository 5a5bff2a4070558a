package com.elvevan.blindbox.box;

import static org.junit.Assert.assertEquals;

import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.elvevan.blindbox.R;
import com.elvevan.blindbox.TestApp;
import com.elvevan.blindbox.ui.activity.ChatActivity;
import com.elvevan.blindbox.ui.activity.UserListActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import standin.BackendStandIn;

/** The user list: a page of users; saying hi to one not yet greeted, chatting with one already greeted. */
@RunWith(RobolectricTestRunner.class)
public class UserListTest {

    @Test
    public void listsUsersAndSaysHi() {
        UserListActivity activity = Robolectric.buildActivity(UserListActivity.class).setup().get();
        RecyclerView list = activity.findViewById(R.id.user_list_rv);
        TestApp.await(() -> list.findViewHolderForAdapterPosition(1) != null);
        assertEquals("1", BackendStandIn.last("user/user_list").param("page"));
        assertEquals("小红", ((TextView) list.findViewHolderForAdapterPosition(0).itemView.findViewById(R.id.user_name_tv)).getText().toString());
        assertEquals("该用户很懒，什么也没有留下", ((TextView) list.findViewHolderForAdapterPosition(1).itemView.findViewById(R.id.user_bio_tv)).getText().toString());

        list.findViewHolderForAdapterPosition(0).itemView.findViewById(R.id.user_list_say_hi_iv).performClick();
        TestApp.await(() -> BackendStandIn.last("message/accost") != null);
        assertEquals("10002", BackendStandIn.last("message/accost").param("accost_userid"));

        list.findViewHolderForAdapterPosition(1).itemView.findViewById(R.id.user_list_say_hi_iv).performClick();
        assertEquals("hx10003", TestApp.awaitStarted(ChatActivity.class).getStringExtra("conversationId"));
    }
}

/*
 * Extends the chat UI kit's conversation list with app-wide event handling. In initData it
 * subscribes to named LiveEventBus events tied to this fragment's lifecycle: one reloads the list
 * and one refreshes the shown rows. Four more delete conversations older than three, seven or
 * fifteen days, or all of them, and each is followed by a reload. The list is also reloaded on
 * every resume, and tapping a row opens ChatActivity for that conversation.
 */
package com.elvevan.blindbox.ui.fragment;

import android.view.View;

import androidx.lifecycle.Observer;

import com.elvevan.blindbox.ui.activity.ChatActivity;
import com.hyphenate.chat.EMClient;
import com.hyphenate.chat.EMConversation;
import com.hyphenate.easeui.modules.conversation.EaseConversationListFragment;
import com.hyphenate.easeui.utils.EaseCommonUtils;
import com.jeremyliao.liveeventbus.LiveEventBus;

public class MessageItemFragment extends EaseConversationListFragment {

    private static MessageItemFragment instance;

    public static MessageItemFragment getInstance(){
        return new MessageItemFragment();
    }

    @Override
    public void initData() {
        // Base initialisation runs before any observer is attached.
        super.initData();
        // 内部会话监听 通知页面刷新聊天数据
        LiveEventBus.get("refresh_msg", String.class)
                .observe(this, new Observer<String>() {
                    @Override
                    public void onChanged(String event) {
                        // The event payload is ignored; loadDefaultData reloads the conversations,
                        // whereas refresh_user below only redraws through refreshList.
                        conversationListLayout.loadDefaultData();
                    }
                });
        // 接受到广播
        LiveEventBus.get("refresh_user", String.class)
                .observe(this, new Observer<String>() {
                    @Override
                    public void onChanged(String event) {
                        conversationListLayout.refreshList();
                    }
                });
        // 接受到广播
        LiveEventBus.get("clear_three_days", String.class)
                .observe(this, new Observer<String>() {
                    @Override
                    public void onChanged(String event) {

                        // The loop reads the adapter's list while deleting through the chat
                        // manager, and the list is reloaded only after the loop ends.
                        for (int i = 0; i < conversationListLayout.getListAdapter().mData.size(); i++){
                            // Age is the current time minus the row's timestamp in milliseconds.
                            // Three days is 3*24*60*60*1000 = 259,200,000, so rows last active
                            // longer ago than that are deleted.
                            if (System.currentTimeMillis() - conversationListLayout.getListAdapter().mData.get(i).getTimestamp() > 3*24*60*60*1000){
                                // Passing true asks the chat manager to delete the stored messages
                                // along with the conversation.
                                EMClient.getInstance().chatManager().deleteConversation(((EMConversation) conversationListLayout.getListAdapter().mData.get(i).getInfo()).conversationId(),true);
                            }
                        }
                        conversationListLayout.loadDefaultData();
                    }
                });
        LiveEventBus.get("clear_seven_days", String.class)
                .observe(this, new Observer<String>() {
                    @Override
                    public void onChanged(String event) {
                        for (int i = 0; i < conversationListLayout.getListAdapter().mData.size(); i++){
                            // Seven days is 604,800,000 ms.
                            if (System.currentTimeMillis() - conversationListLayout.getListAdapter().mData.get(i).getTimestamp() > 7*24*60*60*1000){
                                EMClient.getInstance().chatManager().deleteConversation(((EMConversation) conversationListLayout.getListAdapter().mData.get(i).getInfo()).conversationId(),true);
                            }
                        }
                        conversationListLayout.loadDefaultData();
                    }
                });
        LiveEventBus.get("clear_fifteen_days", String.class)
                .observe(this, new Observer<String>() {
                    @Override
                    public void onChanged(String event) {

                        for (int i = 0; i < conversationListLayout.getListAdapter().mData.size(); i++){
                            // Fifteen days is 1,296,000,000 ms, which is still under the int
                            // maximum of 2,147,483,647, so the int product does not overflow.
                            if (System.currentTimeMillis() - conversationListLayout.getListAdapter().mData.get(i).getTimestamp() > 15*24*60*60*1000){
                                EMClient.getInstance().chatManager().deleteConversation(((EMConversation) conversationListLayout.getListAdapter().mData.get(i).getInfo()).conversationId(),true);
                            }
                        }
                        conversationListLayout.loadDefaultData();
                    }
                });
        LiveEventBus.get("clear_all_days", String.class)
                .observe(this, new Observer<String>() {
                    @Override
                    public void onChanged(String event) {
                        for (int i = 0; i < conversationListLayout.getListAdapter().mData.size(); i++){
                            // No age check here: every conversation in the adapter list is
                            // deleted.
                            EMClient.getInstance().chatManager().deleteConversation(((EMConversation) conversationListLayout.getListAdapter().mData.get(i).getInfo()).conversationId(),true);
                        }
                        conversationListLayout.loadDefaultData();
                    }
                });
        // All four callbacks are empty, so those taps do nothing in this fragment.
        setClickSystemListener(new EaseConversationListFragment.ClickSystemListener() {
            @Override
            public void toSystem() {
            }


            @Override
            public void toKefu() {

            }

            @Override
            public void toFK() {

            }

            @Override
            public void toFS(){

            }

        });
    }

    @Override
    public void onResume() {
        super.onResume();
        // Reloads on every resume, so the list picks up changes made while the fragment was not
        // shown.
        conversationListLayout.loadDefaultData();
    }

    @Override
    public void onItemClick(View view, int position) {
        super.onItemClick(view, position);
        // Each row's info is cast to EMConversation. Its id is passed both as the chat target and
        // as the last argument, with the chat type derived from the conversation.
        EMConversation conversation = (EMConversation) conversationListLayout.getItem(position).getInfo();
        ChatActivity.actionStart(getActivity(),
                conversation.conversationId(),
                EaseCommonUtils.getChatType(conversation),conversation.conversationId());
    }
}

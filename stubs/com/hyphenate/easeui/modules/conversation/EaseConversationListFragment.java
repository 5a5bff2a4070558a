// Stand-in for the Easemob UI kit (com.hyphenate.easeui, the copy this app built on), not served by any registry: a small working replacement written from this app's calls.
package com.hyphenate.easeui.modules.conversation;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;

/**
 * The conversation list page; subclasses react to a tapped row in onItemClick.
 */
public class EaseConversationListFragment extends Fragment implements EaseConversationListLayout.OnItemClickListener {

    /** 列表上方系统入口的点击（系统消息、客服、反馈、粉丝） */
    public interface ClickSystemListener {
        void toSystem();

        void toKefu();

        void toFK();

        void toFS();
    }

    protected EaseConversationListLayout conversationListLayout;
    protected ClickSystemListener clickSystemListener;

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        conversationListLayout = new EaseConversationListLayout(inflater.getContext());
        return conversationListLayout;
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        conversationListLayout.setOnItemClickListener(this);
        initData();
    }

    public void initData() {
        conversationListLayout.loadDefaultData();
    }

    public void setClickSystemListener(ClickSystemListener listener) {
        clickSystemListener = listener;
    }

    @Override
    public void onItemClick(View view, int position) {
    }
}

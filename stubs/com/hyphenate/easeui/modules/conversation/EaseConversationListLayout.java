// Stand-in for the Easemob UI kit (com.hyphenate.easeui, the copy this app built on), not served by any registry: a small working replacement written from this app's calls.
package com.hyphenate.easeui.modules.conversation;

import android.content.Context;
import android.text.format.DateFormat;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.elvevan.blindbox.R;
import com.hyphenate.chat.EMClient;
import com.hyphenate.chat.EMConversation;
import com.hyphenate.chat.EMMessage;
import com.hyphenate.easeui.EaseIM;
import com.hyphenate.easeui.domain.EaseUser;
import com.hyphenate.easeui.utils.EaseCommonUtils;

import java.util.ArrayList;
import java.util.List;

/**
 * The list of the logged-in account's conversations, newest first: avatar, name, last message, time, unread count.
 */
public class EaseConversationListLayout extends FrameLayout {

    public interface OnItemClickListener {
        void onItemClick(View view, int position);
    }

    private final ListAdapter adapter = new ListAdapter();
    private OnItemClickListener listener;

    public EaseConversationListLayout(Context context) {
        super(context);
        RecyclerView recyclerView = new RecyclerView(context);
        recyclerView.setId(R.id.ease_conversation_list);
        recyclerView.setLayoutManager(new LinearLayoutManager(context));
        recyclerView.setAdapter(adapter);
        addView(recyclerView, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
    }

    public void setOnItemClickListener(OnItemClickListener listener) {
        this.listener = listener;
    }

    /**
     * 从 SDK 重新读取有消息的会话，按最后一条消息的时间倒序
     */
    public void loadDefaultData() {
        List<EaseConversationInfo> data = new ArrayList<>();
        for (EMConversation conversation : EMClient.getInstance().chatManager().getAllConversations().values()) {
            EMMessage last = conversation.getLastMessage();
            if (last == null) {
                continue;
            }
            EaseConversationInfo info = new EaseConversationInfo();
            info.setInfo(conversation);
            info.setTimestamp(last.getMsgTime());
            data.add(info);
        }
        data.sort((a, b) -> Long.compare(b.getTimestamp(), a.getTimestamp()));
        adapter.mData = data;
        adapter.notifyDataSetChanged();
    }

    /** 数据不变，重新显示（如用户资料更新后） */
    public void refreshList() {
        adapter.notifyDataSetChanged();
    }

    public ListAdapter getListAdapter() {
        return adapter;
    }

    public EaseConversationInfo getItem(int position) {
        return adapter.mData.get(position);
    }

    public class ListAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

        public List<EaseConversationInfo> mData = new ArrayList<>();

        @NonNull
        @Override
        public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
            return new RecyclerView.ViewHolder(LayoutInflater.from(parent.getContext())
                    .inflate(R.layout.ease_conversation_item, parent, false)) {
            };
        }

        @Override
        public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
            View view = holder.itemView;
            EMConversation conversation = (EMConversation) mData.get(position).getInfo();
            String id = conversation.conversationId();
            EaseUser user = EaseIM.getInstance().getUserProvider() == null ? null
                    : EaseIM.getInstance().getUserProvider().getUser(id);
            ((TextView) view.findViewById(R.id.ease_conversation_name)).setText(user == null ? id : user.getNickname());
            Glide.with(view).load(user == null ? null : user.getAvatar())
                    .placeholder(R.drawable.ease_default_avatar).error(R.drawable.ease_default_avatar)
                    .circleCrop().into((ImageView) view.findViewById(R.id.ease_conversation_avatar));
            EMMessage last = conversation.getLastMessage();
            ((TextView) view.findViewById(R.id.ease_conversation_message)).setText(EaseCommonUtils.getMessageDigest(last));
            ((TextView) view.findViewById(R.id.ease_conversation_time)).setText(DateFormat.format("MM-dd HH:mm", last.getMsgTime()));
            TextView unread = view.findViewById(R.id.ease_conversation_unread);
            int count = conversation.getUnreadMsgCount();
            unread.setVisibility(count > 0 ? View.VISIBLE : View.GONE);
            unread.setText(count > 99 ? "99+" : String.valueOf(count));
            view.setOnClickListener(v -> {
                if (listener != null) {
                    listener.onItemClick(v, holder.getBindingAdapterPosition());
                }
            });
        }

        @Override
        public int getItemCount() {
            return mData.size();
        }
    }
}

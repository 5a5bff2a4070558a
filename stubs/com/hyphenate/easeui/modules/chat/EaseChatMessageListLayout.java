// Stand-in for the Easemob UI kit (com.hyphenate.easeui, the copy this app built on), not served by any registry: a small working replacement written from this app's calls.
package com.hyphenate.easeui.modules.chat;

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
import com.bumptech.glide.RequestBuilder;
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
 * The messages of one conversation, oldest at the top: received ones on the left, sent ones on the right.
 */
public class EaseChatMessageListLayout extends FrameLayout {

    interface OnAvatarClickListener {
        void onUserAvatarClick(String username);
    }

    private final RecyclerView recyclerView;
    private final MessageAdapter adapter = new MessageAdapter();
    private String conversationId;
    private int avatarShapeType;
    private OnAvatarClickListener avatarClickListener;

    public EaseChatMessageListLayout(Context context) {
        super(context);
        recyclerView = new RecyclerView(context);
        recyclerView.setId(R.id.ease_message_list);
        recyclerView.setLayoutManager(new LinearLayoutManager(context));
        recyclerView.setAdapter(adapter);
        addView(recyclerView, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
    }

    void init(String conversationId) {
        this.conversationId = conversationId;
    }

    void setOnAvatarClickListener(OnAvatarClickListener listener) {
        avatarClickListener = listener;
    }

    /** 1：圆形头像 */
    public void setAvatarShapeType(int type) {
        avatarShapeType = type;
        adapter.notifyDataSetChanged();
    }

    public void loadDefaultData() {
        refreshToLatest();
    }

    /** 重新读取会话的消息 */
    public void refreshMessages() {
        EMConversation conversation = conversationId == null ? null
                : EMClient.getInstance().chatManager().getConversation(conversationId, EMConversation.EMConversationType.Chat, true);
        // This stub reads every message of the conversation in one call and always asks for a
        // one-to-one (Chat) conversation, whatever chat type the page was given, creating it if
        // absent. The kit's list instead loads messages a page at a time from the local store,
        // fetches older ones on pull-down, and uses the page's own chat type.
        adapter.data = conversation == null ? new ArrayList<>() : conversation.getAllMessages();
        adapter.notifyDataSetChanged();
    }

    /** 重新读取并滚到最新一条 */
    public void refreshToLatest() {
        refreshMessages();
        if (adapter.getItemCount() > 0) {
            recyclerView.scrollToPosition(adapter.getItemCount() - 1);
        }
    }

    private class MessageAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

        List<EMMessage> data = new ArrayList<>();

        @NonNull
        @Override
        public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
            return new RecyclerView.ViewHolder(LayoutInflater.from(parent.getContext())
                    .inflate(R.layout.ease_chat_row, parent, false)) {
            };
        }

        @Override
        public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
            View view = holder.itemView;
            EMMessage message = data.get(position);
            boolean sent = message.direct() == EMMessage.Direct.SEND;
            view.findViewById(R.id.ease_row).setLayoutDirection(sent ? View.LAYOUT_DIRECTION_RTL : View.LAYOUT_DIRECTION_LTR);
            TextView content = view.findViewById(R.id.tv_chatcontent);
            // In this stub every row, pictures and files included, shows only the message's digest
            // text in a plain bubble. The kit's list gives pictures, files, voice and other
            // message types rows of their own.
            content.setText(EaseCommonUtils.getMessageDigest(message));
            content.setBackgroundResource(sent ? R.drawable.ease_chat_bubble_send : R.drawable.ease_chat_bubble_receive);
            ((TextView) view.findViewById(R.id.timestamp)).setText(DateFormat.format("MM-dd HH:mm", message.getMsgTime()));
            TextView status = view.findViewById(R.id.msg_status);
            status.setVisibility(message.status() == EMMessage.Status.FAIL ? View.VISIBLE : View.GONE);
            String from = message.getFrom();
            EaseUser user = EaseIM.getInstance().getUserProvider() == null || from == null ? null
                    : EaseIM.getInstance().getUserProvider().getUser(from);
            ImageView avatar = view.findViewById(R.id.iv_userhead);
            RequestBuilder<?> request = Glide.with(view).load(user == null ? null : user.getAvatar())
                    .placeholder(R.drawable.ease_default_avatar).error(R.drawable.ease_default_avatar);
            (avatarShapeType == 1 ? request.circleCrop() : request).into(avatar);
            avatar.setOnClickListener(v -> {
                if (avatarClickListener != null) {
                    avatarClickListener.onUserAvatarClick(from);
                }
            });
        }

        @Override
        public int getItemCount() {
            return data.size();
        }
    }
}

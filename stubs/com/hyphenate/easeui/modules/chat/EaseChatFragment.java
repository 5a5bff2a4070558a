// Stand-in for the Easemob UI kit (com.hyphenate.easeui, the copy this app built on), not served by any registry: a small working replacement written from this app's calls.
package com.hyphenate.easeui.modules.chat;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;

import com.elvevan.blindbox.R;
import com.hyphenate.EMMessageListener;
import com.hyphenate.chat.EMClient;
import com.hyphenate.chat.EMConversation;
import com.hyphenate.chat.EMMessage;
import com.hyphenate.easeui.utils.EaseCommonUtils;
import com.hyphenate.easeui.utils.EaseFileUtils;

import java.io.File;
import java.util.List;

/**
 * The chat page of one conversation (arguments "conversationId", "chatType"): shows its messages, keeps them
 * read while open, sends text, pictures and files.
 */
public class EaseChatFragment extends Fragment {

    protected static final int REQUEST_CODE_CAMERA = 2;
    protected static final int REQUEST_CODE_LOCAL = 3;
    protected static final int REQUEST_CODE_SELECT_VIDEO = 11;
    protected static final int REQUEST_CODE_SELECT_FILE = 12;

    public EaseChatLayout chatLayout;
    public String conversationId;
    public int chatType;
    protected File cameraFile;

    private final EMMessageListener messageListener = new EMMessageListener() {
        @Override
        public void onMessageReceived(List<EMMessage> messages) {
            for (EMMessage message : messages) {
                if (TextUtils.equals(message.conversationId(), conversationId)) {
                    chatLayout.getChatMessageListLayout().refreshToLatest();
                    markRead();
                    return;
                }
            }
        }
    };

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        Bundle bundle = getArguments();
        if (bundle != null) {
            conversationId = bundle.getString("conversationId");
            chatType = bundle.getInt("chatType", EaseCommonUtils.CHATTYPE_SINGLE);
        }
        chatLayout = new EaseChatLayout(inflater.getContext());
        chatLayout.setId(R.id.layout_chat);
        return chatLayout;
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        chatLayout.init(conversationId, chatType);
        chatLayout.getChatMessageListLayout().setOnAvatarClickListener(this::onUserAvatarClick);
        chatLayout.getChatInputMenu().setOnExtendItemClickListener(this::onChatExtendMenuItemClick);
        EMClient.getInstance().chatManager().addMessageListener(messageListener);
        initData();
    }

    public void initData() {
        chatLayout.loadDefaultData();
        markRead();
    }

    @Override
    public void onResume() {
        super.onResume();
        chatLayout.getChatMessageListLayout().refreshMessages();
        markRead();
    }

    @Override
    public void onDestroyView() {
        EMClient.getInstance().chatManager().removeMessageListener(messageListener);
        super.onDestroyView();
    }

    private void markRead() {
        EMConversation conversation = EMClient.getInstance().chatManager().getConversation(conversationId);
        if (conversation != null) {
            conversation.markAllMessagesAsRead();
        }
    }

    /** 点了输入框下的扩展项（拍照、相册…），由页面处理 */
    public void onChatExtendMenuItemClick(View view, int itemId) {
    }

    /** 点了消息旁的头像 */
    public void onUserAvatarClick(String username) {
    }

    protected void selectVideoFromLocal() {
        startActivityForResult(new Intent(Intent.ACTION_GET_CONTENT).setType("video/*")
                .addCategory(Intent.CATEGORY_OPENABLE), REQUEST_CODE_SELECT_VIDEO);
    }

    protected void selectFileFromLocal() {
        startActivityForResult(new Intent(Intent.ACTION_GET_CONTENT).setType("*/*")
                .addCategory(Intent.CATEGORY_OPENABLE), REQUEST_CODE_SELECT_FILE);
    }

    /**
     * 选位置要地图服务（这里没有），不打开任何页面
     */
    protected void startMapLocation(int requestCode) {
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, @Nullable Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (resultCode != android.app.Activity.RESULT_OK) {
            return;
        }
        if (requestCode == REQUEST_CODE_CAMERA) {
            if (cameraFile != null && cameraFile.exists()) {
                chatLayout.sendImageMessage(Uri.fromFile(cameraFile));
            }
        } else if (data != null && data.getData() != null) {
            Uri uri = data.getData();
            String path = EaseFileUtils.getFilePath(getContext(), uri);
            Uri local = !TextUtils.isEmpty(path) && new File(path).exists() ? Uri.fromFile(new File(path)) : uri;
            if (requestCode == REQUEST_CODE_LOCAL) {
                chatLayout.sendImageMessage(local);
            } else if (requestCode == REQUEST_CODE_SELECT_VIDEO || requestCode == REQUEST_CODE_SELECT_FILE) {
                chatLayout.sendFileMessage(local);
            }
        }
    }
}

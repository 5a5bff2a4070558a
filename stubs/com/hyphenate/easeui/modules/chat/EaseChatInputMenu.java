// Stand-in for the Easemob UI kit (com.hyphenate.easeui, the copy this app built on), not served by any registry: a small working replacement written from this app's calls.
package com.hyphenate.easeui.modules.chat;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.elvevan.blindbox.R;
import com.hyphenate.easeui.modules.chat.interfaces.IChatExtendMenu;
import com.hyphenate.easeui.modules.chat.interfaces.IChatInputMenuListener;

/**
 * The input bar: text box and send button, picture / call / gift buttons, and the "+" panel of extend items.
 */
public class EaseChatInputMenu extends LinearLayout implements IChatExtendMenu {

    interface OnSendListener {
        void onSend(String text);
    }

    interface OnExtendItemClickListener {
        void onExtendItemClick(View view, int itemId);
    }

    private final EditText editText;
    private final LinearLayout extendMenu;
    private IChatInputMenuListener inputMenuListener;
    private OnSendListener sendListener;
    private OnExtendItemClickListener extendItemClickListener;

    public EaseChatInputMenu(Context context) {
        super(context);
        setOrientation(VERTICAL);
        LayoutInflater.from(context).inflate(R.layout.ease_chat_input_menu, this, true);
        editText = findViewById(R.id.et_sendmessage);
        extendMenu = findViewById(R.id.ease_extend_menu);
        findViewById(R.id.btn_send).setOnClickListener(v -> {
            String text = editText.getText().toString();
            if (TextUtils.isEmpty(text.trim()) || sendListener == null) {
                return;
            }
            editText.setText("");
            sendListener.onSend(text);
        });
        findViewById(R.id.btn_more).setOnClickListener(v ->
                extendMenu.setVisibility(extendMenu.getVisibility() == VISIBLE ? GONE : VISIBLE));
        findViewById(R.id.btn_picture).setOnClickListener(v -> {
            if (inputMenuListener != null) {
                inputMenuListener.onPicture();
            }
        });
        findViewById(R.id.btn_call).setOnClickListener(v -> {
            if (inputMenuListener != null) {
                inputMenuListener.onCall();
            }
        });
        findViewById(R.id.btn_gift).setOnClickListener(v -> {
            if (inputMenuListener != null) {
                inputMenuListener.onGift();
            }
        });
        registerMenuItem("拍照", R.drawable.ease_chat_extend_item, R.id.extend_item_take_picture);
        registerMenuItem("图片", R.drawable.ease_chat_extend_item, R.id.extend_item_picture);
    }

    public void setiChatInputMenuListener(IChatInputMenuListener listener) {
        inputMenuListener = listener;
    }

    void setOnSendListener(OnSendListener listener) {
        sendListener = listener;
    }

    void setOnExtendItemClickListener(OnExtendItemClickListener listener) {
        extendItemClickListener = listener;
    }

    public IChatExtendMenu getChatExtendMenu() {
        return this;
    }

    @Override
    public void registerMenuItem(String name, int drawableRes, int itemId) {
        TextView item = new TextView(getContext());
        item.setId(itemId);
        item.setText(name);
        item.setTextSize(12);
        item.setGravity(android.view.Gravity.CENTER);
        item.setCompoundDrawablesWithIntrinsicBounds(0, drawableRes, 0, 0);
        item.setOnClickListener(v -> {
            extendMenu.setVisibility(GONE);
            if (extendItemClickListener != null) {
                extendItemClickListener.onExtendItemClick(v, itemId);
            }
        });
        extendMenu.addView(item, new LayoutParams(0, LayoutParams.WRAP_CONTENT, 1));
    }
}

/*
 * Shows a bottom sheet, which the user cannot cancel, telling them that sending failed because
 * their free messages ran out. It offers a dismiss button and a recharge button. initView, called
 * from onCreate, binds the views, wires both buttons and fills the price text with a coloured
 * highlight. Because the views exist only after onCreate, setTips works only once the dialog has
 * been shown. The recharge button forwards to a listener that must be set beforehand.
 */
package com.elvevan.blindbox.ui.dialog;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.os.Bundle;
import android.text.Spannable;
import android.text.SpannableStringBuilder;
import android.text.method.LinkMovementMethod;
import android.text.style.ForegroundColorSpan;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.core.content.ContextCompat;

import com.elvevan.blindbox.R;
import com.hjq.shape.view.ShapeTextView;

public class SendMsgErrorDialog extends Dialog {

    private SendMsgErrorListener sendMsgErrorListener;
    private ShapeTextView mSendErrorDisSt, mSendErrorGoSt;
    private Context mContext;
    private TextView mSendErrorPriceTv, mSendErrorTipsTv;

    /**
     * The listener must be set before the recharge button can be tapped, since the click calls it
     * directly.
     */
    public void setSendMsgErrorListener(SendMsgErrorListener sendMsgErrorListener) {
        this.sendMsgErrorListener = sendMsgErrorListener;
    }

    public SendMsgErrorDialog(@NonNull Context context) {
        super(context);
    }

    /**
     * Only this constructor stores mContext; setAgreementText resolves the highlight colour from
     * the dialog's own context.
     */
    public SendMsgErrorDialog(@NonNull Context context, int themeResId) {
        super(context, themeResId);
        this.mContext = context;
    }

    protected SendMsgErrorDialog(@NonNull Context context, boolean cancelable, @Nullable DialogInterface.OnCancelListener cancelListener) {
        super(context, cancelable, cancelListener);
    }
    /**
     * Writes into a view bound in initView, so call it after show(); the name is wrapped in
     * brackets inside the failure sentence.
     */
    public void setTips(String name) {
        mSendErrorTipsTv.setText("发送失败，与["+name+"]的免费消息已用完");
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.dialog_send_msg_error);
        initView();

        Window window = getWindow();
        // Back and outside taps are both disabled, so the dismiss button is the only built-in way
        // to close the dialog.
        this.setCancelable(false);
        this.setCanceledOnTouchOutside(false);
        window.setWindowAnimations(R.style.DialogAnimations);

        WindowManager.LayoutParams params = window.getAttributes();
        //修改位置 底
        params.gravity = Gravity.BOTTOM;
        params.width = ViewGroup.LayoutParams.MATCH_PARENT;
        window.setAttributes(params);
    }


    private void initView() {
        mSendErrorPriceTv = findViewById(R.id.send_error_price_tv);
        mSendErrorTipsTv = findViewById(R.id.send_error_tips_tv);
        mSendErrorDisSt = findViewById(R.id.send_error_dis_st);
        mSendErrorGoSt = findViewById(R.id.send_error_go_st);

        mSendErrorDisSt.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                dismiss();
            }
        });

        mSendErrorGoSt.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Recharge does not dismiss the dialog; closing it is left to the listener.
                sendMsgErrorListener.recharge();
            }
        });
        mSendErrorPriceTv.setMovementMethod(LinkMovementMethod.getInstance());
        mSendErrorPriceTv.setText(setAgreementText());
    }

    /**
     * Finds the price phrase inside the sentence and colours just that run. The phrase starts at
     * index 26 and is 7 characters long, so chars 26–32 get the colour. With
     * SPAN_EXCLUSIVE_EXCLUSIVE, text inserted at either edge does not take on the colour.
     */
    private SpannableStringBuilder setAgreementText() {
        String string = "充值钻石可以继续畅聊，对方设置防骚扰，发消息需要消耗30钻石/回合。";
        SpannableStringBuilder styledText = new SpannableStringBuilder();
        styledText.append(string);
        int clickStartIndex1 = string.indexOf("30钻石/回合");
        styledText.setSpan(new ForegroundColorSpan(ContextCompat.getColor(getContext(), R.color.color_d379fd)), clickStartIndex1, clickStartIndex1 + "30钻石/回合".length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        return styledText;
    }

    public interface SendMsgErrorListener {
        void recharge();
    }

}

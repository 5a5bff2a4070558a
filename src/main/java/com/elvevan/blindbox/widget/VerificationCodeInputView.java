/*
 * A numeric field for a four-digit code that reports each edit to a listener. Once four digits are
 * present it calls the completion method with the full text; otherwise it calls the in-progress
 * method. The constructor sets the number input type, a length filter, and centred, spaced text,
 * then registers the view as its own text watcher.
 */
package com.elvevan.blindbox.widget;

import android.content.Context;
import android.text.Editable;
import android.text.InputFilter;
import android.text.InputType;
import android.text.TextWatcher;
import android.util.AttributeSet;
import android.view.Gravity;

import androidx.appcompat.widget.AppCompatEditText;

/**
 * 验证码输入框：只收数字，输满位数时回调输入完成
 */
public final class VerificationCodeInputView extends AppCompatEditText implements TextWatcher {

    /** 验证码位数 */
    private static final int CODE_LENGTH = 4;

    /**
     * Null until setOnInputListener is called; while it is null, afterTextChanged reports nothing.
     */
    private OnInputListener mListener;

    public VerificationCodeInputView(Context context, AttributeSet attrs) {
        this(context, attrs, android.R.attr.editTextStyle);
    }

    public VerificationCodeInputView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        setInputType(InputType.TYPE_CLASS_NUMBER);
        // This filter cuts input beyond CODE_LENGTH characters, so afterTextChanged sees at most
        // four.
        setFilters(new InputFilter[]{new InputFilter.LengthFilter(CODE_LENGTH)});
        setGravity(Gravity.CENTER);
        setLetterSpacing(1f);
        addTextChangedListener(this);
    }

    public void setOnInputListener(OnInputListener listener) {
        mListener = listener;
    }

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {}

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {}

    @Override
    public void afterTextChanged(Editable s) {
        if (mListener == null) {
            return;
        }
        // Deleting a digit from a full code drops the length from 4 to 3 and reports onInput, not
        // onComplete.
        if (s.length() == CODE_LENGTH) {
            mListener.onComplete(s.toString());
        } else {
            mListener.onInput();
        }
    }

    public interface OnInputListener {

        /**
         * 输入中（未输满）
         */
        void onInput();

        /**
         * 输入完成
         */
        void onComplete(String content);
    }
}

// Stand-in for TitleBar (com.hjq.bar), not served by any registry: a small working replacement written from this app's calls.
package com.hjq.bar;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Typeface;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.TextView;

import androidx.appcompat.content.res.AppCompatResources;
import androidx.core.content.ContextCompat;
import androidx.core.graphics.drawable.DrawableCompat;

import com.elvevan.blindbox.R;

/**
 * Title bar with a left button (a back arrow unless app:leftIcon says otherwise), a centred title,
 * a right button and a bottom line.
 *
 * Attributes: app:title, app:leftTitle, app:rightTitle, app:leftIcon.
 */
public class TitleBar extends FrameLayout implements View.OnClickListener {

    private static final String RES_AUTO = "http://schemas.android.com/apk/res-auto";
    private static final int TEXT_COLOR = 0xFF333333;

    private final TextView mLeftView;
    private final TextView mTitleView;
    private final TextView mRightView;

    private OnTitleBarListener mListener;

    public TitleBar(Context context, AttributeSet attrs) {
        super(context, attrs);
        mLeftView = addText(Gravity.START | Gravity.CENTER_VERTICAL, 14);
        mTitleView = addText(Gravity.CENTER, 17);
        mTitleView.setTypeface(Typeface.DEFAULT_BOLD);
        mTitleView.setSingleLine();
        mRightView = addText(Gravity.END | Gravity.CENTER_VERTICAL, 14);

        View lineView = new View(context);
        lineView.setBackgroundColor(0xFFECECEC);
        addView(lineView, new LayoutParams(LayoutParams.MATCH_PARENT, 1, Gravity.BOTTOM));

        // This stub reads only app:title, app:leftTitle, app:rightTitle and app:leftIcon, and
        // always draws the bottom line. The library's TitleBar also takes attributes such as
        // app:titleColor and app:lineVisible, and those are ignored here.
        TypedArray array = context.obtainStyledAttributes(attrs, R.styleable.TitleBar);
        setTitle(array.getText(R.styleable.TitleBar_title));
        mLeftView.setText(array.getText(R.styleable.TitleBar_leftTitle));
        setRightTitle(array.getText(R.styleable.TitleBar_rightTitle));
        Drawable leftIcon = array.getDrawable(R.styleable.TitleBar_leftIcon);
        // Without app:leftIcon the bar shows a back arrow; app:leftIcon="@null" shows none
        if (leftIcon == null && (attrs == null || attrs.getAttributeValue(RES_AUTO, "leftIcon") == null)) {
            leftIcon = AppCompatResources.getDrawable(context, androidx.appcompat.R.drawable.abc_ic_ab_back_material);
            if (leftIcon != null) {
                leftIcon = DrawableCompat.wrap(leftIcon.mutate());
                DrawableCompat.setTint(leftIcon, TEXT_COLOR);
            }
        }
        setIcon(mLeftView, leftIcon);
        array.recycle();
    }

    private TextView addText(int gravity, int textSize) {
        TextView view = new TextView(getContext());
        int padding = dp(15);
        view.setPadding(padding, 0, padding, 0);
        view.setMinHeight(dp(48));
        view.setGravity(Gravity.CENTER);
        view.setTextColor(TEXT_COLOR);
        view.setTextSize(TypedValue.COMPLEX_UNIT_SP, textSize);
        view.setCompoundDrawablePadding(dp(5));
        view.setOnClickListener(this);
        addView(view, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.MATCH_PARENT, gravity));
        return view;
    }

    private int dp(int value) {
        return (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, value, getResources().getDisplayMetrics());
    }

    @Override
    public void onClick(View view) {
        if (mListener == null) {
            return;
        }
        if (view == mLeftView) {
            mListener.onLeftClick(view);
        } else if (view == mTitleView) {
            mListener.onTitleClick(view);
        } else if (view == mRightView) {
            mListener.onRightClick(view);
        }
    }

    public TitleBar setOnTitleBarListener(OnTitleBarListener listener) {
        mListener = listener;
        return this;
    }

    public TitleBar setTitle(CharSequence title) {
        mTitleView.setText(title);
        return this;
    }

    public TitleBar setRightTitle(CharSequence title) {
        mRightView.setText(title);
        return this;
    }

    public TitleBar setRightIcon(int id) {
        return setRightIcon(ContextCompat.getDrawable(getContext(), id));
    }

    public TitleBar setRightIcon(Drawable drawable) {
        setIcon(mRightView, drawable);
        return this;
    }

    private static void setIcon(TextView view, Drawable drawable) {
        view.setCompoundDrawablesRelativeWithIntrinsicBounds(drawable, null, null, null);
    }
}

/*
 * Composite row view that inflates tips_view_layout into itself. It configures the children from
 * CustomTipsView XML attributes: left and right texts, an optional left icon, a star marker, a
 * right circle and a right arrow. All configuration happens once in init; afterwards only the two
 * texts can change, through setLeftText and setRightText.
 */
package com.elvevan.blindbox.widget;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Typeface;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.elvevan.blindbox.R;

public class CustomTipsView extends RelativeLayout {
    private TextView tips_right_circular;
    private TextView leftTextTv;
    private TextView rightTextTv;
    private TextView starTextTv;
    private ImageView tips_right_arrow;
    private ImageView tips_left_ico;

    /**
     * This constructor skips init, so nothing is inflated and every child field stays null.
     */
    public CustomTipsView(Context context) {
        super(context);
    }

    public CustomTipsView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context, attrs);

    }

    public CustomTipsView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        init(context, attrs);
    }

    private void init(Context context, AttributeSet attrs) {

        LayoutInflater mInflater = LayoutInflater.from(context);
        // With attachToRoot true the inflated children are added to this RelativeLayout and this
        // view is returned, so the lookups below search its own children.
        View login = mInflater.inflate(R.layout.tips_view_layout, this, true);

        leftTextTv = (TextView) login.findViewById(R.id.tips_left_text);
        rightTextTv = (TextView) login
                .findViewById(R.id.tips_right_text);
        starTextTv = (TextView) login
                .findViewById(R.id.tips_left_star);
        tips_right_arrow = (ImageView) login
                .findViewById(R.id.tips_right_arrow);
        tips_right_circular = (TextView) login
                .findViewById(R.id.tips_right_circular);
        tips_left_ico = (ImageView) login
                .findViewById(R.id.tips_left_ico);

        TypedArray a = context.obtainStyledAttributes(attrs,
                R.styleable.CustomTipsView);

        String leftText = a.getString(R.styleable.CustomTipsView_ctvLeftText);
        // Defaults: opaque black text, bold left text, arrow shown, star and right circle hidden.
        int leftTextColor = a.getColor(R.styleable.CustomTipsView_ctvLeftTextColor, 0xff000000);
        boolean leftTextBold = a.getBoolean(R.styleable.CustomTipsView_ctvLeftTextBold, true);
        // The 14 default is in pixels, and a value given in sp or dp is already converted to
        // pixels by getDimension. That is why setTextSize below uses COMPLEX_UNIT_PX: e.g. 14sp at
        // a scale of 2 becomes 28px and stays 28px instead of being scaled again.
        float leftTextSize = a.getDimension(R.styleable.CustomTipsView_ctvLeftTextSize, 14);

        if (leftTextBold) {
            leftTextTv.setTypeface(Typeface.defaultFromStyle(Typeface.BOLD));
        } else {
            leftTextTv.setTypeface(Typeface.defaultFromStyle(Typeface.NORMAL));
        }
        leftTextTv.setTextSize(TypedValue.COMPLEX_UNIT_PX, leftTextSize);


        String rightText = a
                .getString(R.styleable.CustomTipsView_ctvRightText);
        int rightTextColor = a
                .getColor(R.styleable.CustomTipsView_ctvRightTextColor, 0xff000000);

        boolean isShowStar = a
                .getBoolean(R.styleable.CustomTipsView_ctvShowStar, false);
        boolean showArrow = a
                .getBoolean(R.styleable.CustomTipsView_ctvShowArrow, true);
        boolean isShowRightCircular = a
                .getBoolean(R.styleable.CustomTipsView_ctvShowRightCircular,
                        false);
        int starColor = a
                .getColor(R.styleable.CustomTipsView_ctvStarColor, context.getResources().getColor(R.color.color_F787F7));

        Drawable drawable = a
                .getDrawable(R.styleable.CustomTipsView_ctvIcon);
        // Every attribute is read before recycle, since the TypedArray must not be used after it.
        a.recycle();
        // The icon appears only when ctvIcon is set; GONE removes it from the layout instead of
        // leaving empty space.
        if (drawable != null) {
            tips_left_ico.setImageDrawable(drawable);
            tips_left_ico.setVisibility(View.VISIBLE);
        } else {
            tips_left_ico.setVisibility(View.GONE);
        }

        if (isShowRightCircular)
            tips_right_circular.setVisibility(View.VISIBLE);
        else
            tips_right_circular.setVisibility(View.GONE);
        if (showArrow)
            tips_right_arrow.setVisibility(View.VISIBLE);
        else
            tips_right_arrow.setVisibility(View.GONE);
        starTextTv.setTextColor(starColor);
        if (isShowStar)
            starTextTv.setVisibility(View.VISIBLE);
        else
            starTextTv.setVisibility(View.GONE);
        // A missing ctvLeftText or ctvRightText yields null from getString, which leaves that
        // TextView empty.
        leftTextTv.setText(leftText);
        leftTextTv.setTextColor(leftTextColor);
        rightTextTv.setText(rightText);
        rightTextTv.setTextColor(rightTextColor);
    }

    /**
     * Depends on a constructor that ran init; after the one-argument constructor rightTextTv is
     * null.
     */
    public void setRightText(String text) {
        rightTextTv.setText(text);
    }

    public void setLeftText(String text) {
        leftTextTv.setText(text);
    }
}

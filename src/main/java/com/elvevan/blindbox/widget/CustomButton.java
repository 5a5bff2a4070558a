/*
 * Builds the button's background from XML attributes read once during construction, as a state
 * list of either two supplied images or generated rounded rectangles, and can also set a text
 * color list. The resulting StateListDrawable is kept in selector and the corner radius in radius.
 * The setBackGround overloads rebuild both at run time from color resource ids, replacing what the
 * attributes produced. setEnabled and setClickEnabled switch between the stored selector and a
 * flat disabled background shaped by radius, so they show whatever the last constructor or
 * setBackGround call left. Of the methods here, only setClickEnabled and setJustEnabled change the
 * view's real enabled state.
 */
package com.elvevan.blindbox.widget;

import android.content.Context;
import android.content.res.ColorStateList;
import android.content.res.TypedArray;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.GradientDrawable;
import android.graphics.drawable.StateListDrawable;
import android.util.AttributeSet;

import androidx.appcompat.widget.AppCompatButton;
import androidx.core.content.ContextCompat;

import com.elvevan.blindbox.R;
import com.elvevan.blindbox.other.DisplayUtils;

public class CustomButton extends AppCompatButton {

    /**
     * Pixel radius of the generated shapes and of the disabled background; any setBackGround call
     * with a non-negative radius replaces it.
     */
    private int radius; // 圆角半径
    /**
     * Rebuilt by the constructor and by each setBackGround call; setEnabled(true) and
     * setClickEnabled(true) put it back as the background.
     */
    private StateListDrawable selector; // 默认的状态draw
    /**
     * Pixel width used by every stroke drawn here, including those added by setBackGround.
     */
    private int strokeWidth; // 描边的大小
    private Drawable drawable;

    public CustomButton(Context context, AttributeSet attrs) {
        super(context, attrs);
        strokeWidth = 2;
        setAttributeSet(context,attrs);
    }


    public CustomButton(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        strokeWidth = 2;
        setAttributeSet(context,attrs);
    }

    /**
     * Reads every CustomButton attribute, then chooses one of two backgrounds: a two-image state
     * list when both cbNormalPic and cbPressedPic are set, otherwise generated GradientDrawables
     * plus an optional text color list. Colors default to 0 and 0 is treated throughout as not
     * set, so a fully transparent color given on purpose behaves as if absent.
     */
    private void setAttributeSet(Context context, AttributeSet attrs) {
        TypedArray typedArray = context.obtainStyledAttributes(attrs, R.styleable.CustomButton);
        int normalSolid = typedArray.getColor(R.styleable.CustomButton_cbNormalSolid,0);
        int pressedSolid = typedArray.getColor(R.styleable.CustomButton_cbPressedSolid,0);
        int strokeColor = typedArray.getColor(R.styleable.CustomButton_cbStrokeColor,0);

        // getDimension returns pixels already converted from dp or sp, and the int cast drops the
        // fraction, e.g. 4.5px becomes 4.
        radius = (int) typedArray.getDimension(R.styleable.CustomButton_cbRadiusOverall,0);
        int topLeftRadius = (int) typedArray.getDimension(R.styleable.CustomButton_cbRadiusLeftTop,0);
        int bottomLeftRadius = (int) typedArray.getDimension(R.styleable.CustomButton_cbRadiusBottomLeft,0);
        int topRightRadius = (int) typedArray.getDimension(R.styleable.CustomButton_cbRadiusRightTop,0);
        int bottomRightRadius = (int) typedArray.getDimension(R.styleable.CustomButton_cbRadiusRightBottom,0);

        Drawable normalPic = typedArray.getDrawable(R.styleable.CustomButton_cbNormalPic);
        Drawable pressedPic = typedArray.getDrawable(R.styleable.CustomButton_cbPressedPic);
        boolean isEnableSelected = typedArray.getBoolean(R.styleable.CustomButton_cbEnableSelected,false);
        int normalTextColor = typedArray.getColor(R.styleable.CustomButton_cbNormalTextColor,0);
        int selectedTextColor = typedArray.getColor(R.styleable.CustomButton_cbSelectedTextColor,0);

        strokeWidth = (int) typedArray.getDimension(R.styleable.CustomButton_cbStrokeWidth,0);
        // A stroke color without a width falls back to DisplayUtils.dp2px(1); e.g. cbStrokeColor
        // set and cbStrokeWidth absent gives that width, while cbStrokeWidth of 3px keeps 3.
        if(strokeColor!=0 && strokeWidth==0){
            strokeWidth = DisplayUtils.dp2px(1);
        }
        int normalStrokeColor = typedArray.getColor(R.styleable.CustomButton_cbNormalStrokeColor,0);
        int pressedStokeColor = typedArray.getColor(R.styleable.CustomButton_cbPressedStrokeColor,0);
        // All values are read before recycle, since the TypedArray must not be used after it.
        typedArray.recycle();

        selector = new StateListDrawable();
        // Both images are required; with only one of them the code takes the generated-shape path
        // and that image is ignored.
        if(normalPic!=null&& pressedPic!=null){
            // cbEnableSelected chooses whether the second image shows in the selected state or in
            // the pressed state.
            if (isEnableSelected) {
                selector.addState(new int[] { android.R.attr.state_selected },
                        pressedPic);
            } else {
                selector.addState(new int[] { android.R.attr.state_pressed },
                        pressedPic);
            }
            // The empty state set matches every state and StateListDrawable uses the first match,
            // so it must be added last or it would hide the pressed or selected entry.
            selector.addState(new int[] {}, normalPic);
            setBackgroundDrawable(selector);
        }else {
            GradientDrawable normalGD = new GradientDrawable();
            normalGD.setColor(normalSolid);//设置按钮的内容颜色
            // cbRadiusOverall takes priority; per-corner radii apply only when it is 0 and at
            // least one corner is non-zero.
            if (radius != 0) {
                normalGD.setCornerRadius(radius);
            } else if (topLeftRadius != 0 || bottomLeftRadius != 0
                    || topRightRadius != 0 || bottomRightRadius != 0) {
                // setCornerRadii takes x/y pairs in the order top-left, top-right, bottom-right,
                // bottom-left, so each radius appears twice for circular corners; e.g. left-top 8
                // with the rest 0 gives {8,8,0,0,0,0,0,0}.
                normalGD.setCornerRadii(new float[] { topLeftRadius,
                        topLeftRadius, topRightRadius, topRightRadius,
                        bottomRightRadius, bottomRightRadius, bottomLeftRadius,
                        bottomLeftRadius });
            }
            // A normal-state stroke color overrides the shared cbStrokeColor; when both are 0 the
            // stroke is still set, with color 0.
            if (normalStrokeColor != 0) {
                normalGD.setStroke(strokeWidth, normalStrokeColor);
            } else {
                normalGD.setStroke(strokeWidth, strokeColor);
            }

            // The pressed or selected shape exists only if it has its own fill or stroke color;
            // otherwise the list holds only the normal shape and touching changes nothing visible.
            if (pressedSolid != 0|| pressedStokeColor!=0){
                GradientDrawable pressedGD = new GradientDrawable();
                // If only a pressed stroke color was given, pressedSolid is 0 here, so the pressed
                // fill is transparent rather than the normal fill.
                pressedGD.setColor(pressedSolid);
                if (radius != 0) {
                    pressedGD.setCornerRadius(radius);
                } else if (topLeftRadius != 0 || bottomLeftRadius != 0
                        || topRightRadius != 0 || bottomRightRadius != 0) {
                    pressedGD.setCornerRadii(new float[] { topLeftRadius,
                            topLeftRadius, topRightRadius, topRightRadius,
                            bottomRightRadius, bottomRightRadius, bottomLeftRadius,
                            bottomLeftRadius });
                }
                if (pressedStokeColor != 0) {
                    pressedGD.setStroke(strokeWidth, pressedStokeColor);
                } else {
                    pressedGD.setStroke(strokeWidth, strokeColor);
                }
                if (isEnableSelected) {
                    selector.addState(new int[] { android.R.attr.state_selected },
                            pressedGD);
                } else {
                    selector.addState(new int[] { android.R.attr.state_pressed },
                            pressedGD);
                }
            }
            selector.addState(new int[] {}, normalGD);
            setBackgroundDrawable(selector);

            // Text colors are applied only on this generated-shape path and only when both are
            // set. ColorStateList also takes the first matching row, so selected wins over pressed
            // and the empty row is the default.
            if (normalTextColor != 0 && selectedTextColor != 0) {
                int[][] states = new int[3][1];
                states[0]= new int[]{android.R.attr.state_selected};
                states[1]= new int[]{android.R.attr.state_pressed};
                states[2]= new int[]{};
                int[] colors = new int[]{selectedTextColor, selectedTextColor, normalTextColor};
                ColorStateList textColorSelect = new ColorStateList(states, colors);
                setTextColor(textColorSelect);
            }

        }
    }

    /**
     * 设置button的获取不同状态下的，背景颜色，描边颜色
     *  @param normalSolid     普通背景填充色
     * @param pressedSolid    点击时背景填充色
     * @param normalStroke    普通描边
     * @param pressedStroke    点击时描边颜色
     * @param roundButtonRadius     圆角半径
     * @param isEnableSelected 是否可用选择
     */
    public void setBackGround(int normalSolid, int pressedSolid, int normalStroke, int pressedStroke, int roundButtonRadius, boolean isEnableSelected) {
        // All four color arguments are color resource ids resolved to color ints here, so the
        // later != 0 checks test the resolved colors.
        normalSolid = ContextCompat.getColor(getContext(),normalSolid);
        pressedSolid = ContextCompat.getColor(getContext(),pressedSolid);
        normalStroke = ContextCompat.getColor(getContext(),normalStroke);
        pressedStroke = ContextCompat.getColor(getContext(),pressedStroke);
        // Replaces the stored selector, so a later setEnabled(true) restores this background
        // rather than the one built from attributes.
        selector = new StateListDrawable();
        GradientDrawable normalGD = new GradientDrawable();
        normalGD.setColor(normalSolid);         //设置按钮的内容颜色
        GradientDrawable pressedGD = new GradientDrawable();
        pressedGD.setColor(pressedSolid);
        //通过参数的方式修改角度
        if (roundButtonRadius < 0) {
            // A negative radius keeps the current radius field, e.g. -1 after an attribute radius
            // of 12px still draws 12px corners.
            normalGD.setCornerRadius(radius);
            pressedGD.setCornerRadius(radius);
        } else {
            // Any non-negative value, including 0, becomes the stored radius, which the disabled
            // background in setEnabled and setClickEnabled also uses.
            radius = roundButtonRadius;
            normalGD.setCornerRadius(radius);
            pressedGD.setCornerRadius(radius);
        }
        //描边颜色
        if (normalStroke != 0 && pressedStroke != 0) {
            // Strokes are added only when both resolved stroke colors are non-zero, using the
            // strokeWidth field from construction.
            normalGD.setStroke(strokeWidth, normalStroke);
            pressedGD.setStroke(strokeWidth, pressedStroke);
        }

        // With isEnableSelected the pressed shape serves both the selected and the pressed state;
        // otherwise only the pressed state.
        if (isEnableSelected) {
            selector.addState(new int[] {
                    android.R.attr.state_selected}, pressedGD);
            selector.addState(new int[] {
                    android.R.attr.state_pressed},
                    pressedGD);
        } else {
            selector.addState(new int[] {
                            android.R.attr.state_pressed },
                    pressedGD);
        }
        // Default entry goes last, as in the constructor, because the first matching state wins.
        selector.addState(new int[] {}, normalGD);
        setBackgroundDrawable(selector);

    }

    /**
     * 设置button的获取不同状态下的，背景颜色，描边颜色
     *  @param normalSolid     普通背景填充色
     * @param pressedSolid    点击时背景填充色
     * @param stroke    普通描边
     * @param roundButtonRadius     圆角半径
     * @param isEnableSelected 是否可用选择
     */
    public void setBackGround(int normalSolid, int pressedSolid, int stroke, int roundButtonRadius, boolean isEnableSelected) {
        // Works like the six-argument overload, except that one stroke color serves both states.
        normalSolid = ContextCompat.getColor(getContext(),normalSolid);
        pressedSolid = ContextCompat.getColor(getContext(),pressedSolid);
        stroke = ContextCompat.getColor(getContext(),stroke);
        selector = new StateListDrawable();
        GradientDrawable normalGD = new GradientDrawable();
        normalGD.setColor(normalSolid);         //设置按钮的内容颜色
        GradientDrawable pressedGD = new GradientDrawable();
        pressedGD.setColor(pressedSolid);
        //通过参数的方式修改角度
        if (roundButtonRadius < 0) {
            normalGD.setCornerRadius(radius);
            pressedGD.setCornerRadius(radius);
        } else {
            radius = roundButtonRadius;
            normalGD.setCornerRadius(radius);
            pressedGD.setCornerRadius(radius);
        }
        //描边颜色
        if (stroke != 0) {
            // The stroke is skipped when the resolved color is 0.
            normalGD.setStroke(strokeWidth, stroke);
            pressedGD.setStroke(strokeWidth, stroke);
        }

        if (isEnableSelected) {
            selector.addState(new int[] {
                    android.R.attr.state_selected}, pressedGD);
            selector.addState(new int[] {
                    android.R.attr.state_pressed},
                    pressedGD);
        } else {
            selector.addState(new int[] {
                            android.R.attr.state_pressed },
                    pressedGD);
        }
        selector.addState(new int[] {}, normalGD);
        setBackgroundDrawable(selector);

    }

    /**
     * 设置button的获取不同状态下的，背景颜色，描边颜色
     *  @param normalSolid     普通背景填充色
     * @param pressedSolid    点击时背景填充色
     * @param roundButtonRadius     圆角半径
     * @param isEnableSelected 是否可用选择
     */
    public void setBackGround(int normalSolid, int pressedSolid, int roundButtonRadius, boolean isEnableSelected) {
        // Same construction with no stroke at all, whatever strokeWidth holds.
        normalSolid = ContextCompat.getColor(getContext(),normalSolid);
        pressedSolid = ContextCompat.getColor(getContext(),pressedSolid);
        selector = new StateListDrawable();
        GradientDrawable normalGD = new GradientDrawable();
        normalGD.setColor(normalSolid);         //设置按钮的内容颜色
        GradientDrawable pressedGD = new GradientDrawable();
        pressedGD.setColor(pressedSolid);
        //通过参数的方式修改角度
        if (roundButtonRadius < 0) {
            normalGD.setCornerRadius(radius);
            pressedGD.setCornerRadius(radius);
        } else {
            radius = roundButtonRadius;
            normalGD.setCornerRadius(radius);
            pressedGD.setCornerRadius(radius);
        }

        if (isEnableSelected) {
            selector.addState(new int[] {
                    android.R.attr.state_selected}, pressedGD);
            selector.addState(new int[] {
                    android.R.attr.state_pressed},
                    pressedGD);
        } else {
            selector.addState(new int[] {
                            android.R.attr.state_pressed },
                    pressedGD);
        }
        selector.addState(new int[] {}, normalGD);
        setBackgroundDrawable(selector);

    }

    /**
     * Overloads TextView's setTextColor with two color resource ids and builds the constructor's
     * three-row list: selected or pressed shows selectedTextColor, any other state
     * normalTextColor. Unlike the constructor, it has no zero check.
     */
    public void setTextColor(int normalTextColor, int selectedTextColor) {
        normalTextColor = ContextCompat.getColor(getContext(),normalTextColor);
        selectedTextColor = ContextCompat.getColor(getContext(),selectedTextColor);
        int[][] states = new int[3][1];
        states[0]= new int[]{android.R.attr.state_selected};
        states[1]= new int[]{android.R.attr.state_pressed};
        states[2]= new int[]{};
        int[] colors = new int[]{selectedTextColor, selectedTextColor, normalTextColor};
        ColorStateList textColorSelect = new ColorStateList(states, colors);
        setTextColor(textColorSelect);
    }

    // 只切换背景，不改变按钮本身的可用状态
    @Override
    public void setEnabled(boolean enable) {
        // Enabling restores the stored selector. Disabling shows a flat float_window_chat_bg
        // background, rounded when radius is non-zero: radius 12 gives a GradientDrawable with
        // 12px corners, radius 0 a plain color.
        if (enable) {
            if (selector != null)
                setBackgroundDrawable(selector);
            else
                setBackgroundDrawable(drawable);
        } else {
            if (radius != 0) {
                GradientDrawable tempBackGround = new GradientDrawable();
                tempBackGround.setColor(ContextCompat.getColor(getContext(),R.color.float_window_chat_bg));
                tempBackGround.setCornerRadius(radius);
                setBackgroundDrawable(tempBackGround);
            } else {
                setBackgroundColor(ContextCompat.getColor(getContext(),R.color.float_window_chat_bg));
            }
        }
    }

    /**
     * Same background switch as setEnabled, then also changes the real enabled state, so a
     * disabled button stops performing clicks.
     */
    public void setClickEnabled(boolean enable) {
        if (enable) {
            if (selector != null)
                setBackgroundDrawable(selector);
            else
                setBackgroundDrawable(drawable);
        } else {
            if (radius != 0) {
                GradientDrawable tempBackGround = new GradientDrawable();
                tempBackGround.setColor(ContextCompat.getColor(getContext(),R.color.float_window_chat_bg));
                tempBackGround.setCornerRadius(radius);
                setBackgroundDrawable(tempBackGround);
            } else {
                setBackgroundColor(ContextCompat.getColor(getContext(),R.color.float_window_chat_bg));
            }
        }
        super.setEnabled(enable);
    }

    /**
     * Changes only the real enabled state and leaves the background as it is.
     */
    public void setJustEnabled(boolean enable) {
        super.setEnabled(enable);
    }


}

/*
 * A centred, full-width dialog that offers three quantities for opening, each a tappable view
 * whose handler calls the matching LuckyNumListener method and then dismisses. The prices shown
 * depend on boxType, which is fixed at construction. Views are looked up only in onCreate, which
 * runs when the dialog is first shown. So setTitle works only after show(), and the listener must
 * be set before any option is tapped.
 */
package com.elvevan.blindbox.ui.dialog;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.os.Bundle;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.elvevan.blindbox.R;

public class OpenLuckyNumDialog  extends Dialog {
    private LuckyNumListener luckyNumListener;
    private LinearLayout open_lucky_num_one;
    private TextView open_lucky_num_two;
    private LinearLayout open_lucky_num_three;
    private TextView open_num_title_tv;
    private CheckBox lucky_dialog_check_box;
    private ImageView close_dis_iv;
    private TextView open_lucky_num_one_price;
    private TextView open_lucky_num_ten_price;
    /**
     * Defaults to 1 for the two constructors that don't take it; any value other than 1 selects
     * the higher price pair in onCreate.
     */
    private int boxType=1;

    public OpenLuckyNumDialog(@NonNull Context context) {
        super(context);
    }

    public OpenLuckyNumDialog(@NonNull Context context, int themeResId,int boxType) {
        super(context, themeResId);
        this.boxType = boxType;
    }

    protected OpenLuckyNumDialog(@NonNull Context context, boolean cancelable, @Nullable DialogInterface.OnCancelListener cancelListener) {
        super(context, cancelable, cancelListener);
    }

    /**
     * open_num_title_tv is assigned in onCreate, so call this only after the dialog has been
     * shown.
     */
    public void setTitle(String title){
        open_num_title_tv.setText(title);
    }

    /**
     * Each option handler calls this listener without a null check, so set it before the user can
     * tap.
     */
    public void setLuckyNumListener(LuckyNumListener luckyNumListener) {
        this.luckyNumListener = luckyNumListener;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.dialog_open_num_lucky);
        open_lucky_num_one = findViewById(R.id.open_lucky_num_one);
        open_lucky_num_two = findViewById(R.id.open_lucky_num_two);
        open_lucky_num_three = findViewById(R.id.open_lucky_num_three);
        lucky_dialog_check_box = findViewById(R.id.lucky_dialog_check_box);
        open_num_title_tv = findViewById(R.id.open_num_title_tv);
        close_dis_iv = findViewById(R.id.close_dis_iv);
        open_lucky_num_one_price = findViewById(R.id.open_lucky_num_one_price);
        open_lucky_num_ten_price = findViewById(R.id.open_lucky_num_ten_price);

        // Only the display text changes here: boxType 1 shows "10" for one and "100" for ten; for
        // example, boxType 2 shows "100" and "1000".
        if (boxType==1){
            open_lucky_num_one_price.setText("10");
            open_lucky_num_ten_price.setText("100");
        }else {
            open_lucky_num_one_price.setText("100");
            open_lucky_num_ten_price.setText("1000");
        }
        // The callback runs before dismiss(), so it executes while the dialog is still on screen.
        open_lucky_num_one.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                luckyNumListener.openOne();
                dismiss();
            }
        });
        // The view named "two" maps to openFive, not to a second single open.
        open_lucky_num_two.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                luckyNumListener.openFive();
                dismiss();
            }
        });
        // Closing here, or cancelling by back or outside touch, calls no listener method.
        close_dis_iv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
            }
        });
        open_lucky_num_three.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                luckyNumListener.openTen();
                dismiss();
            }
        });


        // Window settings are applied after setContentView; MATCH_PARENT width with zero
        // horizontal margin stretches the dialog edge to edge, centred vertically.
        Window window = getWindow();
        setCancelable(true);
        setCanceledOnTouchOutside(true);
        window.setWindowAnimations(R.style.DialogAnimations);
        WindowManager.LayoutParams params = window.getAttributes();
        params.gravity = Gravity.CENTER;
        params.width=WindowManager.LayoutParams.MATCH_PARENT;
        params.horizontalMargin=0;
        window.setAttributes(params);
    }




    /**
     * The callbacks carry no arguments, so the caller must already know the box type and price.
     */
    public  interface LuckyNumListener{
        void openOne();
        void openFive();
        void openTen();
    }
}

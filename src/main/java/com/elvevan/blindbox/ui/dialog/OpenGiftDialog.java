/*
 * Shows the gifts from an opened box. Several gifts go into a three-column grid, a single gift
 * gets a detail row with icon, name, count and price, and both cases show the total value. The
 * list comes through the three-argument constructor and must hold at least one item, because the
 * single-gift branch reads element 0. The close view dismisses the dialog, while go_my_bag hands
 * control to an OpenGiftListener that must be set before the dialog is shown.
 */
package com.elvevan.blindbox.ui.dialog;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.os.Bundle;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.elvevan.blindbox.R;
import com.elvevan.blindbox.http.glide.GlideApp;
import com.elvevan.blindbox.ui.adapter.OpenBoxGiftAdapter;
import com.elvevan.blindbox.ui.bean.BoxGiftBean;

import java.util.List;

public class OpenGiftDialog extends Dialog {
    private OpenBoxGiftAdapter openBoxGiftAdapter;
    private RecyclerView recyclerView;
    private Context context;
    private ImageView gift_icon;
    private List<BoxGiftBean> mList;
    private TextView gift_name, gift_price, gift_total_price, giftNumber;
    private RelativeLayout single_gift_rl;
    private OpenGiftListener openGiftListener;

    public void setOpenGiftListener(OpenGiftDialog.OpenGiftListener openGiftListener) {
        this.openGiftListener = openGiftListener;
    }

    public OpenGiftDialog(@NonNull Context context) {
        super(context);
    }

    /**
     * The only constructor that supplies the gift list and the context that onCreate reads.
     */
    public OpenGiftDialog(@NonNull Context context, int themeResId, List<BoxGiftBean> mList) {
        super(context, themeResId);
        this.mList = mList;
        this.context = context;
    }

    protected OpenGiftDialog(@NonNull Context context, boolean cancelable, @Nullable DialogInterface.OnCancelListener cancelListener) {
        super(context, cancelable, cancelListener);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.dialog_open_gift);
        recyclerView = findViewById(R.id.box_gift_rv);
        single_gift_rl = findViewById(R.id.single_gift_rl);
        gift_icon = findViewById(R.id.gift_icon);
        gift_name = findViewById(R.id.gift_name);
        gift_price = findViewById(R.id.gift_price);
        gift_total_price = findViewById(R.id.gift_total_price);
        giftNumber = findViewById(R.id.gift_number);

        findViewById(R.id.close).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                dismiss();
            }
        });
        findViewById(R.id.go_my_bag).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                openGiftListener.tryAgain();
            }
        });
        // The test counts gift entries, not their summed num, so one entry with num 3 still takes
        // the single-gift branch.
        if (mList.size() > 1) {
            recyclerView.setVisibility(View.VISIBLE);
            single_gift_rl.setVisibility(View.GONE);
            recyclerView.setLayoutManager(new GridLayoutManager(context, 3));
            openBoxGiftAdapter = new OpenBoxGiftAdapter(R.layout.item_box_gift, mList);
            openBoxGiftAdapter.openLoadAnimation();
            recyclerView.setAdapter(openBoxGiftAdapter);
        } else {
            recyclerView.setVisibility(View.GONE);
            single_gift_rl.setVisibility(View.VISIBLE);
            gift_name.setText(mList.get(0).getName());
            giftNumber.setText("x" + mList.get(0).getNum());
            // A TextView with marquee ellipsizing needs to be in the selected state before it
            // scrolls.
            gift_name.setSelected(true);
            // The price string is parsed as a double and truncated by the int cast, so "12.8"
            // shows as 12; a non-numeric price throws NumberFormatException.
            gift_price.setText((int) Double.parseDouble(mList.get(0).getPrice()) + "");
            GlideApp.with(context).load(mList.get(0).getThumbimage()).centerCrop().into(gift_icon);
        }

        // The total sums price × num over every entry and truncates only once at the end, e.g.
        // "12.8"×2 + "5"×1 = 30.6, shown as 30.
        double price = 0;
        for (int i = 0; i < mList.size(); i++) {
            price += Double.parseDouble(mList.get(i).getPrice()) * mList.get(i).getNum();
        }
        gift_total_price.setText("总价值：" + (int) price);

        Window window = this.getWindow();
        this.setCancelable(true);
        this.setCanceledOnTouchOutside(true);
        window.setWindowAnimations(R.style.DialogAnimations);
        WindowManager.LayoutParams params = window.getAttributes();
        params.gravity = Gravity.CENTER;
        params.width = ViewGroup.LayoutParams.MATCH_PARENT;
        params.horizontalMargin = 20;
        window.setAttributes(params);
    }

    /**
     * tryAgain() fires from the go_my_bag view; the dialog stays open unless the listener
     * dismisses it.
     */
    public interface OpenGiftListener {
        void tryAgain();
    }
}

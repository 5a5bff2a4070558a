/*
 * Shows a user's winning records from a MineWinningRecordBean in a vertical RecyclerView pinned to
 * the bottom of the screen, with a no-data layout set as the adapter's empty view. The bean must
 * come through the three-argument constructor, since onCreate reads its data list and the stored
 * context. The close button, the back key and outside taps dismiss the dialog.
 */
package com.elvevan.blindbox.ui.dialog;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.os.Bundle;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.elvevan.blindbox.R;
import com.elvevan.blindbox.ui.adapter.MineWinningGiftAdapter;
import com.elvevan.blindbox.ui.bean.MineWinningRecordBean;

public class MyWinningRecordDialog extends Dialog {
    private Context context;
    private RecyclerView mine_winning_record_rv;
    private MineWinningGiftAdapter mineWinningGiftAdapter;
    private MineWinningRecordBean mineWinningRecordBean;

    public MyWinningRecordDialog(Context context) {
        super(context);
    }

    /**
     * Only this constructor sets the context and the record bean that onCreate needs.
     */
    public MyWinningRecordDialog(Context context, int themeResId, MineWinningRecordBean mineWinningRecordBean) {
        super(context, themeResId);
        this.context = context;
        this.mineWinningRecordBean = mineWinningRecordBean;
    }

    protected MyWinningRecordDialog(Context context, boolean cancelable, DialogInterface.OnCancelListener cancelListener) {
        super(context, cancelable, cancelListener);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.item_mine_winning);
        findViewById(R.id.mine_winning_close).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                dismiss();
            }
        });
        mine_winning_record_rv = findViewById(R.id.mine_winning_record_rv);
        mine_winning_record_rv.setLayoutManager(new LinearLayoutManager(context));
        // The adapter takes the bean's data list directly, so the rows show whatever that list
        // holds when the dialog is created.
        mineWinningGiftAdapter = new MineWinningGiftAdapter(R.layout.item_mine_winning_dialog, mineWinningRecordBean.getData());
        mineWinningGiftAdapter.openLoadAnimation();
        mine_winning_record_rv.setAdapter(mineWinningGiftAdapter);
        // Inflating with a null parent gives a standalone view for the adapter, but the layout's
        // root layout_ attributes are then not applied.
        emptyView = LayoutInflater.from(context).inflate(R.layout.layout_default_no_data,null);
        mineWinningGiftAdapter.setEmptyView(emptyView);
        Window window = this.getWindow();
        this.setCancelable(true);
        this.setCanceledOnTouchOutside(true);
        window.setWindowAnimations(R.style.DialogAnimations);
        WindowManager.LayoutParams params = window.getAttributes();
        // Bottom gravity with match_parent width stretches the dialog across the bottom edge of
        // the screen.
        params.gravity = Gravity.BOTTOM;
        params.width = ViewGroup.LayoutParams.MATCH_PARENT;
        window.setAttributes(params);
    }
    /**
     * Kept as a field so the inflated no-data view stays reachable after onCreate.
     */
    private View emptyView;
}

/*
 * Shows a bottom-anchored, full-width list of price options and reports the tapped one. onCreate
 * builds the RecyclerView with an empty SetPriceAdapter. setPriceList then swaps in the real
 * options, so it must be called after the dialog is shown. A row tap passes that row's diamonds
 * value to the listener and dismisses the dialog, while the close button only dismisses it.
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

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.elvevan.blindbox.R;
import com.elvevan.blindbox.http.api.PriceListApi;
import com.elvevan.blindbox.ui.adapter.SetPriceAdapter;

import java.util.ArrayList;

public class SetPriceDialog extends Dialog {

    private OnSelectPriceListener onSelectPriceListener;
    private SetPriceAdapter mSetPriceAdapter;
    private RecyclerView mPriceRv;
    private Context mContext;
    private ArrayList<PriceListApi.Bean> mPriceList;

    public void setOnSelectPriceListener(OnSelectPriceListener onSelectPriceListener) {
        this.onSelectPriceListener = onSelectPriceListener;
    }

    public SetPriceDialog(@NonNull Context context) {
        super(context);
    }

    public SetPriceDialog(@NonNull Context context, int themeResId) {
        super(context, themeResId);
        this.mContext = context;
    }

    protected SetPriceDialog(@NonNull Context context, boolean cancelable, @Nullable DialogInterface.OnCancelListener cancelListener) {
        super(context, cancelable, cancelListener);
    }

    /**
     * Relies on mSetPriceAdapter, which onCreate creates, so calling this before show() has no
     * adapter to update; setNewData makes the given list the adapter's data.
     */
    public void setPriceList(ArrayList<PriceListApi.Bean> priceList){
        mSetPriceAdapter.setNewData(priceList);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.dialog_set_price);

        mPriceRv = findViewById(R.id.price_rv);
        mPriceRv.setLayoutManager(new LinearLayoutManager(mContext));
        // The adapter starts with an empty list and stays empty until setPriceList supplies
        // options.
        mPriceList = new ArrayList<>();
        mSetPriceAdapter = new SetPriceAdapter(mPriceList);
        mPriceRv.setAdapter(mSetPriceAdapter);
        mSetPriceAdapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
                // The listener receives the tapped row's getDiamonds() string, so it must be set
                // before the list is tapped; the dialog closes right after.
                onSelectPriceListener.select(mSetPriceAdapter.getData().get(position).getDiamonds());
                dismiss();
            }
        });
        findViewById(R.id.close).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                dismiss();
            }
        });
        Window window = getWindow();
        this.setCancelable(true);
        //点击屏幕dialog消失 点击物理返回键dialog消失
        this.setCanceledOnTouchOutside(true);
        window.setWindowAnimations(R.style.DialogAnimations);

        WindowManager.LayoutParams params = window.getAttributes();
        //修改位置 底
        params.gravity = Gravity.BOTTOM;
        params.width = ViewGroup.LayoutParams.MATCH_PARENT;
        window.setAttributes(params);
    }

    public interface OnSelectPriceListener{
        void select(String price);
    }

}

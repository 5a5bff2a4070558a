/*
 * A centred dialog that lists payment types in a RecyclerView and keeps one of them selected.
 * setPayType fills the list and preselects the first entry, and tapping a row moves the selection.
 * The commit button passes the selected type string to payTypeOnSelectListener, or shows a toast
 * when none is selected. The list and adapter are created in onCreate, so setPayType and setPrice
 * work only after show(), and the listener must be set before commit is tapped.
 */
package com.elvevan.blindbox.ui.dialog;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.RecyclerView;

import com.blankj.utilcode.util.ToastUtils;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.elvevan.blindbox.R;
import com.elvevan.blindbox.http.api.PayTypeListApi;
import com.elvevan.blindbox.ui.adapter.PayTypeAdapter;

import java.util.ArrayList;
import java.util.List;

public class PayTypeDialog extends Dialog {

    RecyclerView pay_type_rv;
    /**
     * The same instance is handed to the adapter, so changing it and calling notifyDataSetChanged
     * is how rows refresh.
     */
    private List<PayTypeListApi.Bean> list;
    private PayTypeAdapter payTypeAdapter;
    private TextView pay_dialog_price;
    private TextView pay_type_commit;
    private ImageView close;
    private Context context;
    /**
     * An empty string means "nothing selected"; the commit handler tests exactly that with
     * TextUtils.isEmpty.
     */
    private String payTypeId="";
    private payTypeOnSelectListener payTypeOnSelectListener;

    public PayTypeDialog(@NonNull Context context) {
        super(context);
    }

    public PayTypeDialog(@NonNull Context context, int themeResId) {
        super(context, themeResId);
        this.context  = context;
    }

    protected PayTypeDialog(@NonNull Context context, boolean cancelable, @Nullable DialogInterface.OnCancelListener cancelListener) {
        super(context, cancelable, cancelListener);
    }


    public void setPayTypeOnSelectListener(PayTypeDialog.payTypeOnSelectListener payTypeOnSelectListener) {
        this.payTypeOnSelectListener = payTypeOnSelectListener;
    }

    /**
     * Entries are appended to any already present, then every select flag is cleared and index 0
     * is selected. For example, with types A, B, C only A is marked and payTypeId becomes A's
     * type. With an empty input on an empty list, payTypeId keeps its previous value.
     */
    public void setPayType(List<PayTypeListApi.Bean> mList){
        list.addAll(mList);
        for (int i = 0;i<list.size();i++){
            list.get(i).setSelect(false);
        }
        // The select flag of item 0 is set after setNewData, so the explicit notifyDataSetChanged
        // below is what redraws it.
        payTypeAdapter.setNewData(list);
        // Preselect the first pay type
        if (!list.isEmpty()) {
            list.get(0).setSelect(true);
            payTypeId = list.get(0).getType();
        }
        payTypeAdapter.notifyDataSetChanged();
    }

    /**
     * Prefixes a yuan sign to the given text; pay_dialog_price exists only after onCreate.
     */
    public void setPrice(String price){
        pay_dialog_price.setText("￥"+price);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.dialog_vip_pay_type);
        pay_type_rv = findViewById(R.id.pay_type_rv);
        pay_dialog_price = findViewById(R.id.pay_dialog_price);
        pay_type_commit = findViewById(R.id.pay_type_commit);
        close = findViewById(R.id.close);

        close.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                dismiss();
            }
        });


        // On a valid selection the listener is called but the dialog stays open.
        pay_type_commit.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (TextUtils.isEmpty(payTypeId)){
                    ToastUtils.showShort("请选择支付方式");
                }else {
                    payTypeOnSelectListener.pay(payTypeId);
                }

            }
        });


        // Creating the list here is why setPayType must follow onCreate: before that, list and
        // payTypeAdapter are null.
        list = new ArrayList<>();
        payTypeAdapter = new PayTypeAdapter(R.layout.item_vip_pay_type,list);
        payTypeAdapter.openLoadAnimation();
        pay_type_rv.setAdapter(payTypeAdapter);

        // All flags are cleared first, so exactly one row stays marked. For example, tapping
        // position 2 marks only item 2 and sets payTypeId to its type.
        payTypeAdapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
                payTypeId="";
                for (int i = 0;i<list.size();i++){
                    list.get(i).setSelect(false);
                }
                list.get(position).setSelect(true);
                payTypeId = list.get(position).getType();
                payTypeAdapter.notifyDataSetChanged();
            }
        });

        setCanceledOnTouchOutside(true);
        setCancelable(true);
        // Only gravity is changed, so width comes from the theme passed to the constructor.
        Window window = getWindow();
        window.setWindowAnimations(R.style.DialogAnimations);
        WindowManager.LayoutParams params = window.getAttributes();
        params.gravity = Gravity.CENTER;
        window.setAttributes(params);
    }

    /**
     * The single argument is the selected entry's getType() value and is never empty when called
     * from commit.
     */
    public interface payTypeOnSelectListener {
        void pay(String payType);
    }
}

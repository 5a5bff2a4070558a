/*
 * Bottom sheet that lets the user pick one price from a three-column grid and submit it. The list
 * passed to the constructor fills the grid. A tap marks that position in the adapter and keeps the
 * tapped string as the chosen price. The submit button hands that price to PhotoLockListener and
 * closes the dialog.
 */
package com.elvevan.blindbox.ui.dialog;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.elvevan.blindbox.R;
import com.elvevan.blindbox.ui.adapter.PhotoLockAdapter;
import com.hjq.toast.ToastUtils;

import java.util.List;

public class PhotoLockDialog extends Dialog {

    private RecyclerView recyclerView;

    /**
     * Set only by the three-argument constructor, like context; onCreate reads both.
     */
    private List<String> mList;
    private PhotoLockAdapter photoLockAdapter;
    private Context context;
    private PhotoLockListener photoLockListener;

    public void setPhotoLockListener(PhotoLockListener photoLockListener) {
        this.photoLockListener = photoLockListener;
    }

    /**
     * Starts empty so submit can tell that nothing has been picked yet. Each tap replaces it, so
     * only the last tap counts.
     */
    private String price = "";

    public PhotoLockDialog(@NonNull Context context) {
        super(context);
    }

    public PhotoLockDialog(@NonNull Context context, int themeResId, List<String> mList) {
        super(context, themeResId);

        this.context=context;
        this.mList=mList;

    }

    protected PhotoLockDialog(@NonNull Context context, boolean cancelable, @Nullable OnCancelListener cancelListener) {
        super(context, cancelable, cancelListener);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.dialog_photo_lock);


        recyclerView = findViewById(R.id.photo_lock_rv);

        recyclerView.setLayoutManager(new GridLayoutManager(context,3));

        photoLockAdapter = new PhotoLockAdapter(R.layout.item_photo_lock, mList);
        recyclerView.setAdapter(photoLockAdapter);

        photoLockAdapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
                // The adapter learns which item was tapped, and that item's string becomes the
                // price. For example, a tap at position 1 of ["5","10","20"] sets price to "10".
                photoLockAdapter.setmPosition(position);
                price = (String) adapter.getData().get(position);
            }
        });

        findViewById(R.id.photo_lock_submit).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // With nothing picked, a toast asks for a price and the dialog stays open.
                if (TextUtils.isEmpty(price)){
                    ToastUtils.show("请选择相册锁价格");
                    return;
                }
                // The listener must be set before submit is pressed. It receives the price before
                // dismiss() runs.
                photoLockListener.setLock(price);
                dismiss();
            }
        });

        Window window = getWindow();
        // 点击外部可取消
        setCancelable(true);
        setCanceledOnTouchOutside(true);

        // 设置窗口动画
        window.setWindowAnimations(R.style.DialogAnimations);
        // 设置窗口重力
        WindowManager.LayoutParams params = window.getAttributes();
        // Gravity BOTTOM with full width turns the window into a bottom sheet.
        params.gravity = Gravity.BOTTOM;
        params.width = WindowManager.LayoutParams.MATCH_PARENT;
        window.setAttributes(params);
    }


    public interface PhotoLockListener {

        void setLock(String price);

    }


}

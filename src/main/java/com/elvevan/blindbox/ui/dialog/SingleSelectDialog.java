/*
 * Shows a bottom sheet with a WheelView for picking one string from a list, with a commit button
 * that returns the pick. The list and a type suffix come from the four-argument constructor and
 * are applied to the wheel in onCreate. Each wheel selection stores the item joined with the
 * suffix in result, and commit passes that to the listener and dismisses. setTitle writes into a
 * view bound in onCreate, so it must be called after the dialog is shown.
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
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.elvevan.blindbox.R;
import com.elvevan.blindbox.widget.WheelView;

import java.util.List;

public class SingleSelectDialog extends Dialog {

    /**
     * Holds the last selection with the type suffix appended; it stays empty until onSelected
     * fires, so committing before then reports an empty string.
     */
    private String result = "";
    private SelectCommitListener selectCommitListener;
    private WheelView wheelView;
    private TextView single_select_commit, single_select_title;
    private List<String> mList;
    private String type;

    public SingleSelectDialog(@NonNull Context context) {
        super(context);
    }

    /**
     * The only constructor that stores the list and suffix that onCreate hands to the wheel.
     */
    public SingleSelectDialog(@NonNull Context context, int themeResId, List<String> list, String type) {
        super(context, themeResId);
        this.mList = list;
        this.type = type;
    }

    public void setSelectCommitListener(SelectCommitListener selectCommitListener) {
        this.selectCommitListener = selectCommitListener;
    }

    protected SingleSelectDialog(@NonNull Context context, boolean cancelable, @Nullable DialogInterface.OnCancelListener cancelListener) {
        super(context, cancelable, cancelListener);
    }

    public void setTitle(String title){
        single_select_title.setText(title);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.dialog_single_select);
        wheelView = findViewById(R.id.single_select_wv);
        single_select_commit = findViewById(R.id.single_select_commit);
        single_select_title = findViewById(R.id.single_select_title);
        wheelView.setOffset(2);
        wheelView.setItems(mList);
        wheelView.setSeletion(3);
        // The same type string is given to the wheel and appended to every result; for example,
        // the item "170" with type "cm" yields "170cm".
        wheelView.setType(type);
        wheelView.setOnWheelViewListener(new WheelView.OnWheelViewListener() {
            @Override
            public void onSelected(int selectedIndex, String item) {
                result = item+type;
            }
        });
        single_select_commit.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The listener must be set before commit is tapped, since it is called directly,
                // and the dialog closes afterwards.
                selectCommitListener.selectResult(result);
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

    public interface SelectCommitListener {
        void selectResult(String result);
    }

}

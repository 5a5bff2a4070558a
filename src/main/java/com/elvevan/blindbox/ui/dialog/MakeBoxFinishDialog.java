/*
 * Shows a centered confirmation dialog built from dialog_make_box_finish and routes its two
 * controls to a MakeBoxFinishListener. The confirm text calls finish() and the dismiss icon calls
 * close(), and neither closes the dialog itself. setContent and setConfirmText write into views
 * found in onCreate, so they only work once the dialog has been shown. The back key and outside
 * taps cancel it without calling the listener.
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

import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.AppCompatTextView;

import com.elvevan.blindbox.R;

public class MakeBoxFinishDialog extends Dialog {
    private MakeBoxFinishDialog.MakeBoxFinishListener makeBoxFinishListener;
    private AppCompatTextView tv_real_certification_commit;
    private AppCompatImageView dismiss;
    private AppCompatTextView contentTv;

    /**
     * Set this before showing the dialog, because both click handlers call the listener directly.
     */
    public void setMakeBoxFinishListener(MakeBoxFinishDialog.MakeBoxFinishListener makeBoxFinishListener) {
        this.makeBoxFinishListener = makeBoxFinishListener;
    }

    public MakeBoxFinishDialog(Context context) {
        super(context);
    }

    public MakeBoxFinishDialog(Context context, int themeResId) {
        super(context, themeResId);
    }

    protected MakeBoxFinishDialog(Context context, boolean cancelable, DialogInterface.OnCancelListener cancelListener) {
        super(context, cancelable, cancelListener);
    }

    /**
     * contentTv stays null until onCreate runs, so call this after show().
     */
    public void setContent(String content) {
        contentTv.setText (content);
    }

    /**
     * Same rule as setContent: it only works after onCreate has looked up the view.
     */
    public void setConfirmText(String content) {
        tv_real_certification_commit.setText (content);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.dialog_make_box_finish);
        tv_real_certification_commit = findViewById(R.id.tv_real_certification_commit);
        dismiss = findViewById(R.id.dismiss);
        contentTv = findViewById(R.id.content);
        tv_real_certification_commit.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                makeBoxFinishListener.finish();
            }
        });
        dismiss.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                makeBoxFinishListener.close();
            }
        });
        Window window = this.getWindow();
        this.setCancelable(true);
        this.setCanceledOnTouchOutside(true);
        window.setWindowAnimations (R.style.DialogAnimations);
        WindowManager.LayoutParams params = window.getAttributes();
        params.gravity = Gravity.CENTER;
        window.setAttributes(params);
    }
    /**
     * finish() answers the confirm text and close() answers the dismiss icon; the listener decides
     * whether to dismiss.
     */
    public interface MakeBoxFinishListener{
        void finish();
        void close();
    }
}

/*
 * Shows an update prompt with a version name, a change log, and close and update buttons. The
 * update button hands the download URL to the system through ACTION_VIEW. setForceUpdate decides
 * whether the user can close the prompt at all.
 */
package com.elvevan.blindbox.ui.dialog;

import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.view.View;
import android.widget.TextView;

import com.elvevan.blindbox.R;
import com.elvevan.blindbox.aop.SingleClick;
import com.hjq.base.BaseDialog;
import com.hjq.toast.ToastUtils;

/**
 *    desc   : 升级对话框（交给系统按下载地址下载安装包）
 */
public final class UpdateDialog {

    public static final class Builder
            extends BaseDialog.Builder<Builder> {

        private final TextView mNameView;
        private final TextView mContentView;
        private final TextView mCloseView;

        private String mDownloadUrl;

        public Builder(Context context) {
            super(context);
            setContentView(R.layout.update_dialog);
            mNameView = findViewById(R.id.tv_update_name);
            mContentView = findViewById(R.id.tv_update_content);
            mCloseView = findViewById(R.id.tv_update_close);
            setOnClickListener(R.id.tv_update_update, R.id.tv_update_close);
        }

        public Builder setVersionName(CharSequence name) {
            mNameView.setText(name);
            return this;
        }

        public Builder setUpdateLog(CharSequence text) {
            mContentView.setText(text);
            return this;
        }

        /** 强制更新：不能关闭 */
        public Builder setForceUpdate(boolean force) {
            // A forced update hides the close button and makes the dialog non-cancelable, which
            // leaves the update button as the only control. Passing false restores both.
            mCloseView.setVisibility(force ? View.GONE : View.VISIBLE);
            setCancelable(!force);
            return this;
        }

        public Builder setDownloadUrl(String url) {
            mDownloadUrl = url;
            return this;
        }

        @SingleClick
        @Override
        public void onClick(View view) {
            // Both buttons are registered by id, so the branch compares ids rather than view
            // references.
            if (view.getId() == R.id.tv_update_close) {
                dismiss();
            } else if (view.getId() == R.id.tv_update_update) {
                try {
                    // The dialog is not dismissed here, so it is still shown when the user
                    // returns. If no activity can handle the URL, a toast reports the failure
                    // instead of the exception escaping.
                    startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(mDownloadUrl)));
                } catch (ActivityNotFoundException e) {
                    ToastUtils.show(R.string.update_download_fail);
                }
            }
        }
    }
}

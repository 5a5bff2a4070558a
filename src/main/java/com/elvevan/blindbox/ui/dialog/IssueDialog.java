/*
 * Bottom sheet with three choices: post a dynamic, post an activity, or cancel. Each tap dismisses
 * first; the two post options then open DynamicAddActivity or ActivitiesAddActivity, and cancel
 * only closes.
 */
package com.elvevan.blindbox.ui.dialog;

import android.content.Context;
import android.view.Gravity;
import android.view.View;

import com.elvevan.blindbox.R;
import com.elvevan.blindbox.ui.activity.ActivitiesAddActivity;
import com.elvevan.blindbox.ui.activity.DynamicAddActivity;
import com.hjq.base.BaseDialog;

/**
 * 发布选择：发布动态或发布活动（约会），底部弹出
 */
public final class IssueDialog {

    public static final class Builder extends BaseDialog.Builder<Builder> {

        public Builder(Context context) {
            super(context);
            setContentView(R.layout.dialog_issue);
            setAnimStyle(BaseDialog.ANIM_BOTTOM);
            setGravity(Gravity.BOTTOM);
            setOnClickListener(R.id.tv_issue_dynamic, R.id.tv_issue_activity, R.id.tv_issue_cancel);
        }

        @Override
        public void onClick(View view) {
            dismiss();
            // The only other registered id is cancel, which falls through with just the dismiss.
            if (view.getId() == R.id.tv_issue_dynamic) {
                startActivity(DynamicAddActivity.class);
            } else if (view.getId() == R.id.tv_issue_activity) {
                startActivity(ActivitiesAddActivity.class);
            }
        }
    }
}

/*
 * Lists report reasons. Each row shows a reason name, on shape_df5_10_sou when the bean's select
 * flag is set and on shape_gray_15 otherwise. The chosen reason is kept in the beans, so the
 * caller changes their flags and refreshes the list.
 */
package com.elvevan.blindbox.ui.adapter;

import android.content.Context;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;

import com.elvevan.blindbox.R;
import com.elvevan.blindbox.app.AppAdapter;
import com.elvevan.blindbox.http.api.ReportReasonApi;

public class ReportTypeAdapter extends AppAdapter<ReportReasonApi.Bean> {

    public ReportTypeAdapter(@NonNull Context context) {
        super(context);
    }

    @NonNull
    @Override
    public ReportTypeAdapter.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        return new ReportTypeAdapter.ViewHolder();
    }

    private final class ViewHolder extends AppAdapter<?>.ViewHolder {

        private TextView mType = findViewById(R.id.tv_report_type);


        private ViewHolder() {
            super(R.layout.item_report_type);
        }

        @Override
        public void onBindView(int position) {

            // Both branches set a background, so a recycled row is reset to its own bean's state.
            if (getItem(position).getSelect()){
                mType.setBackgroundResource(R.drawable.shape_df5_10_sou);
            }else {
                mType.setBackgroundResource(R.drawable.shape_gray_15);
            }
            mType.setText(getItem(position).getName());
        }
    }
}

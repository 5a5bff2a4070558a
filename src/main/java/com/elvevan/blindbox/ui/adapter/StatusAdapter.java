/*
 * Lists plain strings, one status_item row per string. Each row puts its string into a single text
 * view.
 */
package com.elvevan.blindbox.ui.adapter;

import android.content.Context;
import android.view.ViewGroup;
import android.widget.TextView;

import com.elvevan.blindbox.R;
import com.elvevan.blindbox.app.AppAdapter;

public final class StatusAdapter extends AppAdapter<String> {

    public StatusAdapter(Context context) {
        super(context);
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new ViewHolder();
    }

    /**
     * The text view is looked up once in the constructor and then reused for every position the
     * holder is bound to.
     */
    private final class ViewHolder extends AppAdapter<?>.ViewHolder {

        private final TextView mTextView;

        private ViewHolder() {
            super(R.layout.status_item);
            mTextView = findViewById(R.id.tv_status_text);
        }

        @Override
        public void onBindView(int position) {
            // Shows the string at this position unchanged.
            mTextView.setText(getItem(position));
        }
    }
}

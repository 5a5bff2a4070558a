/*
 * Bottom sheet wrapping a DatePicker whose range runs from 1 January of a start year to 31
 * December of the current year. Builder setters change the title, the button texts and the preset
 * date, given either as yyyy-MM-dd text or as a millisecond timestamp. Every button dismisses;
 * only confirm reports year, one-based month and day to the listener.
 */
package com.elvevan.blindbox.ui.dialog;

import android.content.Context;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.DatePicker;
import android.widget.TextView;

import com.elvevan.blindbox.R;
import com.elvevan.blindbox.aop.SingleClick;
import com.hjq.base.BaseDialog;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Locale;

/**
 *    desc   : 日期选择对话框（年、月、日）
 */
public final class DateDialog {

    public static final class Builder
            extends BaseDialog.Builder<Builder> {

        private final TextView mTitleView;
        private final DatePicker mDatePicker;

        private OnListener mListener;

        public Builder(Context context) {
            // Default start is 100 years back: if the current year is Y, the earliest choosable
            // day is 1 January of Y-100.
            this(context, Calendar.getInstance(Locale.CHINA).get(Calendar.YEAR) - 100);
        }

        /**
         * @param startYear 可选的最早年份，最晚到今年年底
         */
        public Builder(Context context, int startYear) {
            super(context);
            setContentView(R.layout.date_dialog);
            setGravity(Gravity.BOTTOM);
            setWidth(ViewGroup.LayoutParams.MATCH_PARENT);
            setAnimStyle(BaseDialog.ANIM_BOTTOM);

            mTitleView = findViewById(R.id.tv_date_title);
            mDatePicker = findViewById(R.id.dp_date_picker);

            Calendar calendar = Calendar.getInstance(Locale.CHINA);
            // Sets only year, month and day; hour, minute and second keep the current time, so the
            // maximum falls later on 31 December, not at midnight.
            calendar.set(calendar.get(Calendar.YEAR), Calendar.DECEMBER, 31);
            mDatePicker.setMaxDate(calendar.getTimeInMillis());
            // Reuses the same calendar, so the minimum also carries the current time of day with
            // only the date parts replaced.
            calendar.set(startYear, Calendar.JANUARY, 1);
            mDatePicker.setMinDate(calendar.getTimeInMillis());

            setOnClickListener(R.id.tv_date_cancel, R.id.tv_date_confirm);
        }

        public Builder setTitle(CharSequence text) {
            mTitleView.setText(text);
            return this;
        }

        public Builder setConfirm(CharSequence text) {
            ((TextView) findViewById(R.id.tv_date_confirm)).setText(text);
            return this;
        }

        public Builder setCancel(CharSequence text) {
            ((TextView) findViewById(R.id.tv_date_cancel)).setText(text);
            return this;
        }

        /**
         * 设置日期，格式 yyyy-MM-dd
         */
        public Builder setDate(String date) {
            try {
                // SimpleDateFormat is lenient by default, so a month of 13 rolls into January of
                // the next year instead of failing.
                return setDate(new SimpleDateFormat("yyyy-MM-dd", Locale.CHINA).parse(date).getTime());
            } catch (ParseException e) {
                // A malformed string is only logged, and the builder is returned with the picker
                // unchanged.
                e.printStackTrace();
                return this;
            }
        }

        /**
         * 设置日期（毫秒时间戳）
         */
        public Builder setDate(long date) {
            // Splits the timestamp in the device's default time zone; the locale affects calendar
            // conventions, not the zone.
            Calendar calendar = Calendar.getInstance(Locale.CHINA);
            calendar.setTimeInMillis(date);
            // Month goes in zero-based, as DatePicker.updateDate expects.
            mDatePicker.updateDate(calendar.get(Calendar.YEAR), calendar.get(Calendar.MONTH),
                    calendar.get(Calendar.DAY_OF_MONTH));
            return this;
        }

        public Builder setListener(OnListener listener) {
            mListener = listener;
            return this;
        }

        @SingleClick
        @Override
        public void onClick(View view) {
            // Dismisses on every button first; cancel does nothing more.
            dismiss();
            if (view.getId() == R.id.tv_date_confirm && mListener != null) {
                // 月份从 1 开始
                mListener.onSelected(getDialog(), mDatePicker.getYear(),
                        mDatePicker.getMonth() + 1, mDatePicker.getDayOfMonth());
            }
        }
    }

    public interface OnListener {

        /**
         * 选择完日期后回调
         *
         * @param month 月份，从 1 开始
         */
        void onSelected(BaseDialog dialog, int year, int month, int day);
    }
}

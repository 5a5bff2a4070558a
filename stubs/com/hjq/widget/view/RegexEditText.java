// Stand-in for the AndroidProject template's widget library (com.hjq.widget), not served by any registry: a small working replacement written from this app's calls.
package com.hjq.widget.view;

import android.content.Context;
import android.content.res.TypedArray;
import android.text.InputFilter;
import android.text.InputType;
import android.text.Spanned;
import android.util.AttributeSet;

import androidx.appcompat.widget.AppCompatEditText;

import com.elvevan.blindbox.R;

import java.util.regex.Pattern;

/**
 * An EditText that refuses input which would make its text stop matching a pattern, chosen in
 * the layout with app:regexType (mobile). Without a type it takes any input.
 */
public class RegexEditText extends AppCompatEditText {

    private static final String REGEX_MOBILE = "1\\d{0,10}";

    private Pattern mPattern;

    public RegexEditText(Context context, AttributeSet attrs) {
        super(context, attrs, android.R.attr.editTextStyle);
        TypedArray array = context.obtainStyledAttributes(attrs, R.styleable.RegexEditText);
        switch (array.getInt(R.styleable.RegexEditText_regexType, 0)) {
            case 1:
                mPattern = Pattern.compile(REGEX_MOBILE);
                setInputType(InputType.TYPE_CLASS_PHONE);
                break;
            default:
                break;
        }
        array.recycle();
        if (mPattern != null) {
            InputFilter[] filters = getFilters();
            InputFilter[] newFilters = new InputFilter[filters.length + 1];
            System.arraycopy(filters, 0, newFilters, 0, filters.length);
            newFilters[filters.length] = this::filter;
            setFilters(newFilters);
        }
    }

    private CharSequence filter(CharSequence source, int start, int end, Spanned dest, int dstart, int dend) {
        String result = dest.subSequence(0, dstart).toString() + source.subSequence(start, end)
                + dest.subSequence(dend, dest.length());
        if (result.isEmpty() || mPattern.matcher(result).matches()) {
            // Accept the edit as it is
            return null;
        }
        // Refuse it: keep the text it would have replaced
        return dest.subSequence(dstart, dend);
    }
}

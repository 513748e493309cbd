/*
 * Fixes the line count and uses the starting text size as the upper limit for uniform autosizing.
 */
package com.lanvetec.pro.custom;

import android.content.Context;
import android.support.v4.widget.TextViewCompat;
import android.support.v7.widget.AppCompatTextView;
import android.util.AttributeSet;
import android.util.TypedValue;

/**
 * Single-line amount text that shrinks its text size (down to 8sp) to fit its width.
 */
public class BinSizeTextView extends AppCompatTextView {

    public BinSizeTextView(Context context) {
        this(context, null);
    }

    public BinSizeTextView(Context context, AttributeSet attrs) {
        this(context, attrs, android.R.attr.textViewStyle);
    }

    public BinSizeTextView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        setMaxLines(1);
        setFontFeatureSettings("tnum");
        // Converts the start size from px to sp. For example, 42px at scaledDensity 3 gives 14sp.
        // The floor of 9 keeps the maximum above the 8sp minimum.
        int maxSize = Math.max(9, Math.round(getTextSize() / getResources().getDisplayMetrics().scaledDensity));
        // Autosize steps by 1sp between 8sp and maxSize, choosing the largest size that fits the
        // single line.
        TextViewCompat.setAutoSizeTextTypeUniformWithConfiguration(this, 8, maxSize, 1, TypedValue.COMPLEX_UNIT_SP);
    }
}

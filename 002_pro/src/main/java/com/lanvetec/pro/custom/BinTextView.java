package com.lanvetec.pro.custom;

import android.content.Context;
import android.support.v7.widget.AppCompatTextView;
import android.util.AttributeSet;

/**
 * TextView for amounts and prices: digits take equal widths, so changing numbers do not jitter.
 */
public class BinTextView extends AppCompatTextView {

    public BinTextView(Context context) {
        this(context, null);
    }

    public BinTextView(Context context, AttributeSet attrs) {
        this(context, attrs, android.R.attr.textViewStyle);
    }

    public BinTextView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        setFontFeatureSettings("tnum");
    }
}

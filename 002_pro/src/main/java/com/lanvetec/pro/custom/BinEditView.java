/*
 * Sets the number keyboard and tabular digits in the constructor, so layouts and code get the same
 * behaviour.
 */
package com.lanvetec.pro.custom;

import android.content.Context;
import android.support.v7.widget.AppCompatEditText;
import android.text.InputType;
import android.util.AttributeSet;

/**
 * EditText for amounts and prices: decimal numbers only, digits of equal width.
 */
public class BinEditView extends AppCompatEditText {

    public BinEditView(Context context) {
        this(context, null);
    }

    public BinEditView(Context context, AttributeSet attrs) {
        // Passing editTextStyle keeps the standard EditText look and behaviour.
        this(context, attrs, android.R.attr.editTextStyle);
    }

    public BinEditView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        // No signed flag is set, so the keyboard offers digits and a point but no minus sign.
        setInputType(InputType.TYPE_CLASS_NUMBER | InputType.TYPE_NUMBER_FLAG_DECIMAL);
        setFontFeatureSettings("tnum");
    }
}

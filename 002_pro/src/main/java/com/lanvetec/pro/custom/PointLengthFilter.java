package com.lanvetec.pro.custom;

import android.text.InputFilter;
import android.text.Spanned;

/**
 * Input filter for amounts: refuses input that would leave more than decimalDigits digits after
 * the decimal point, or a point at all when decimalDigits is 0. A negative decimalDigits (scale
 * unknown) limits nothing.
 */
public class PointLengthFilter implements InputFilter {

    private final int decimalDigits;

    public PointLengthFilter(int decimalDigits) {
        this.decimalDigits = decimalDigits;
    }

    @Override
    public CharSequence filter(CharSequence source, int start, int end, Spanned dest, int dstart, int dend) {
        if (decimalDigits < 0) {
            return null;
        }
        String result = dest.subSequence(0, dstart).toString()
                + source.subSequence(start, end) + dest.subSequence(dend, dest.length());
        int point = result.indexOf('.');
        if (point < 0) {
            return null;
        }
        if (decimalDigits == 0 || result.length() - point - 1 > decimalDigits || result.indexOf('.', point + 1) >= 0) {
            return dest.subSequence(dstart, dend);
        }
        return null;
    }
}

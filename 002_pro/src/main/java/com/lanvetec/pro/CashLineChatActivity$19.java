package com.lanvetec.pro;

import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;

import com.lanvetec.pro.provider.utils.BigDecimalUtil;
import com.lanvetec.pro.provider.utils.FunctionUtils;
import com.lanvetec.pro.views.NumKeyboard.XNumberKeyboardView;
import com.lanvetec.pro.views.PopupWindow.CommonPopupWindow;

/**
 * Binds the quantity popup. It connects the custom number keyboard, the input filter and the
 * minus/plus step buttons, and stores each view on the activity.
 */
class CashLineChatActivity$19
implements CommonPopupWindow.ViewInterface {
    CashLineChatActivity activity;

    @Override
    public void getChildView(View view, int n) {
        this.activity.keyboardView = (XNumberKeyboardView)view.findViewById(R.id.view_keyboard);
        this.activity.keyboardView.setOnNumberKeyboardListener(this.activity);
        this.activity.numberInput = (EditText)view.findViewById(R.id.ed_num);
        // The input starts from numText, so the popup opens on the quantity already shown.
        this.activity.numberInput.setText(this.activity.numText.getText().toString());
        // Drops a leading zero, prefixes a bare decimal point with "0" and caps the decimal places
        this.activity.numberInput.addTextChangedListener(new TextWatcher(){

            @Override
            public void afterTextChanged(Editable editable) {
                // Removes a leading "0" unless a "." follows it. For example, "05" becomes "5" and
                // "0.5" stays. The delete fires this watcher again, so it returns here.
                if (editable.length() > 1 && editable.charAt(0) == '0' && editable.charAt(1) != '.') {
                    editable.delete(0, 1);
                    return;
                }
                String string = activity.numberInput.getText().toString().trim();
                if (string.startsWith(".")) {
                    // ".5" becomes "0.5". The cursor goes to the end, which is 1 plus the old
                    // length.
                    activity.numberInput.setText("0" + string);
                    activity.numberInput.setSelection(1 + string.length());
                }
            }

            @Override
            public void beforeTextChanged(CharSequence charSequence, int n, int n2, int n3) {
            }

            @Override
            public void onTextChanged(CharSequence charSequence, int n, int n2, int n3) {
                // Trims the digits after the first "." to decimalScale. For "1.2345" with scale 2,
                // 6 - 1 - 1 = 4 > 2, so the text is cut to 1 + 1 + 2 = 4 chars: "1.23".
                if (charSequence.toString().contains(".") && charSequence.length() - 1 - charSequence.toString().indexOf(".") > activity.decimalScale) {
                    charSequence = charSequence.toString().subSequence(0, 1 + charSequence.toString().indexOf(".") + activity.decimalScale);
                    activity.numberInput.setText(charSequence);
                    activity.numberInput.setSelection(charSequence.length());
                }
            }
        });
        // The system keyboard is suppressed, so only the custom keyboard edits the field.
        FunctionUtils.disableSoftInput(this.activity, this.activity.numberInput);
        this.activity.expandIcon = (ImageView)view.findViewById(R.id.iv_minus);
        this.activity.expandIcon.setOnClickListener(new View.OnClickListener(){

            @Override
            public void onClick(View view) {
                String string = activity.numberInput.getText().toString();
                // Steps down only when the text is non-empty and isGreaterOrEqual(minSize, text)
                // is false.
                if (!string.isEmpty() && !BigDecimalUtil.isGreaterOrEqual(activity.minSize, string)) {
                    double d = BigDecimalUtil.roundToScale(string, activity.decimalScale);
                    if (d > 0.0) {
                        // One priceStep lower. The same formatted value goes to the input, numText
                        // and numTwoText.
                        d = BigDecimalUtil.subtract2(d, activity.priceStep);
                        activity.numberInput.setText(BigDecimalUtil.formatScale3(d, activity.decimalScale));
                        activity.numText.setText(BigDecimalUtil.formatScale3(d, activity.decimalScale));
                        activity.numTwoText.setText(BigDecimalUtil.formatScale3(d, activity.decimalScale));
                    }
                }
            }
        });
        this.activity.indicatorIcon = (ImageView)view.findViewById(R.id.iv_plus);
        this.activity.indicatorIcon.setOnClickListener(new View.OnClickListener(){

            @Override
            public void onClick(View view) {
                String string = activity.numberInput.getText().toString();
                if (!string.isEmpty()) {
                    double d = BigDecimalUtil.roundToScale(string, activity.decimalScale);
                    // Steps up by priceStep from any value of zero or more.
                    if (d >= 0.0) {
                        d = BigDecimalUtil.add2(d, activity.priceStep);
                        activity.numberInput.setText(BigDecimalUtil.formatScale3(d, activity.decimalScale));
                        // The comparison uses the text from before the add. If minSize was
                        // greater, both labels show minSize while the input shows the stepped
                        // value.
                        if (BigDecimalUtil.isGreaterThan(activity.minSize, string)) {
                            activity.numText.setText(BigDecimalUtil.formatStringScale(activity.minSize, activity.decimalScale));
                            activity.numTwoText.setText(BigDecimalUtil.formatStringScale(activity.minSize, activity.decimalScale));
                        } else {
                            activity.numText.setText(BigDecimalUtil.formatScale3(d, activity.decimalScale));
                            activity.numTwoText.setText(BigDecimalUtil.formatScale3(d, activity.decimalScale));
                        }
                    }
                }
            }
        });
    }

}

package com.lanvetec.pro;

import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.lanvetec.pro.provider.utils.BigDecimalUtil;
import com.lanvetec.pro.provider.utils.FunctionUtils;
import com.lanvetec.pro.views.NumKeyboard.XNumberKeyboardView;
import com.lanvetec.pro.views.PopupWindow.CommonPopupWindow;

/**
 * Binds the fund-entry popup. This version uses keyboard type 1, relabels the field as order fund
 * and hides the current-amount label.
 */
class CashLineGuessChatActivity$17
implements CommonPopupWindow.ViewInterface {
    CashLineGuessChatActivity activity;

    @Override
    public void getChildView(View view, int n) {
        this.activity.keyboardView = (XNumberKeyboardView)view.findViewById(R.id.view_keyboard);
        this.activity.keyboardView.setKeyboardType(1);
        this.activity.keyboardView.setOnNumberKeyboardListener(this.activity);
        ((TextView)view.findViewById(R.id.tv_buy_num)).setText(this.activity.getResources().getString(R.string.order_fund));
        ((TextView)view.findViewById(R.id.tv_curr_num)).setVisibility(4);
        this.activity.inputEdit = (EditText)view.findViewById(R.id.ed_num);
        // The input starts from numText.
        this.activity.inputEdit.setText(this.activity.numText.getText().toString());
        // Drops a leading zero, prefixes a bare decimal point with "0" and caps the decimal places
        this.activity.inputEdit.addTextChangedListener(new TextWatcher(){

            @Override
            public void afterTextChanged(Editable editable) {
                // Removes a leading "0" unless "." follows. For example, "07" becomes "7". The
                // delete fires this watcher again, so it returns here.
                if (editable.length() > 1 && editable.charAt(0) == '0' && editable.charAt(1) != '.') {
                    editable.delete(0, 1);
                    return;
                }
                String string = activity.inputEdit.getText().toString().trim();
                if (string.startsWith(".")) {
                    // ".3" becomes "0.3", with the cursor at the end: 1 plus the old length.
                    activity.inputEdit.setText("0" + string);
                    activity.inputEdit.setSelection(1 + string.length());
                }
            }

            @Override
            public void beforeTextChanged(CharSequence charSequence, int n, int n2, int n3) {
            }

            @Override
            public void onTextChanged(CharSequence charSequence, int n, int n2, int n3) {
                // Cuts the digits after "." to decimalScale. For "2.555" with scale 1, 5 - 1 - 1 =
                // 3 > 1, so the text becomes "2.5".
                if (charSequence.toString().contains(".") && charSequence.length() - 1 - charSequence.toString().indexOf(".") > activity.decimalScale) {
                    charSequence = charSequence.toString().subSequence(0, 1 + charSequence.toString().indexOf(".") + activity.decimalScale);
                    activity.inputEdit.setText(charSequence);
                    activity.inputEdit.setSelection(charSequence.length());
                }
            }
        });
        // Only the custom keyboard may edit the field.
        FunctionUtils.disableSoftInput(this.activity, this.activity.inputEdit);
        this.activity.spareImageOne = (ImageView)view.findViewById(R.id.iv_minus);
        this.activity.spareImageOne.setOnClickListener(new View.OnClickListener(){

            @Override
            public void onClick(View view) {
                String string = activity.inputEdit.getText().toString();
                // Minus acts only when the text is non-empty and isGreaterOrEqual(minSize, text)
                // is false.
                if (!string.isEmpty() && !BigDecimalUtil.isGreaterOrEqual(activity.minSize, string)) {
                    double d = BigDecimalUtil.roundToScale(string, activity.decimalScale);
                    // Steps down only within (0, 6). With priceStep 1, 5.5 becomes 4.5, but 6
                    // stays.
                    if (d > 0.0 && d < 6.0) {
                        d = BigDecimalUtil.subtract2(d, activity.priceStep);
                        // Only numText is updated here. This screen has no second label.
                        activity.inputEdit.setText(BigDecimalUtil.formatScale3(d, activity.decimalScale));
                        activity.numText.setText(BigDecimalUtil.formatScale3(d, activity.decimalScale));
                    }
                }
            }
        });
        this.activity.spareImageTwo = (ImageView)view.findViewById(R.id.iv_plus);
        this.activity.spareImageTwo.setOnClickListener(new View.OnClickListener(){

            @Override
            public void onClick(View view) {
                String string = activity.inputEdit.getText().toString();
                if (!string.isEmpty()) {
                    double d = BigDecimalUtil.roundToScale(string, activity.decimalScale);
                    // Steps up only within [0, 5). With priceStep 1, 4.5 becomes 5.5, and then
                    // plus stops.
                    if (d >= 0.0 && d < 5.0) {
                        d = BigDecimalUtil.add2(d, activity.priceStep);
                        activity.inputEdit.setText(BigDecimalUtil.formatScale3(d, activity.decimalScale));
                        // The comparison uses the text from before the add. If minSize was
                        // greater, numText shows minSize instead.
                        if (BigDecimalUtil.isGreaterThan(activity.minSize, string)) {
                            activity.numText.setText(BigDecimalUtil.formatStringScale(activity.minSize, activity.decimalScale));
                        } else {
                            activity.numText.setText(BigDecimalUtil.formatScale3(d, activity.decimalScale));
                        }
                    }
                }
            }
        });
    }

}

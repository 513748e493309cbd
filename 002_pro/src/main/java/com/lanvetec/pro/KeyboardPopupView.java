/*
 * Wires the amount-entry popup of a CashLineGuessTwoChatActivity and stores its keyboard view,
 * edit field and step buttons back on the activity's fields. A text watcher normalizes what is
 * typed and caps the decimals at activity.decimalScale. The minus and plus buttons step the value
 * by activity.tickSize and mirror the result into activity.numView.
 */
package com.lanvetec.pro;

import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.widget.TextView;

import com.lanvetec.pro.provider.utils.BigDecimalUtil;
import com.lanvetec.pro.provider.utils.FunctionUtils;
import com.lanvetec.pro.views.PopupWindow.CommonPopupWindow;

class KeyboardPopupView implements CommonPopupWindow.ViewInterface {

    /**
     * Must be set before getChildView runs, since every handler reads and writes its fields.
     */
    CashLineGuessTwoChatActivity activity;

    @Override
    public void getChildView(View view, int layoutResId) {
        activity.keyboardView = view.findViewById(R.id.view_keyboard);
        activity.keyboardView.setKeyboardType(1);
        activity.keyboardView.setOnNumberKeyboardListener(activity);

        TextView tvNum = view.findViewById(R.id.tv_buy_num);
        tvNum.setText(activity.getResources().getString(R.string.order_fund));

        TextView tvBtnCurrency = view.findViewById(R.id.tv_curr_num);
        tvBtnCurrency.setVisibility(View.INVISIBLE);

        activity.inputEdit = view.findViewById(R.id.ed_num);
        // Seeds the field with the amount already shown in numView, so the popup opens on the
        // current value.
        activity.inputEdit.setText(activity.numView.getText().toString());
        activity.inputEdit.addTextChangedListener(new TextWatcher() {
            public void afterTextChanged(Editable s) {
                // Drops a leading zero unless a point follows it, so "05" becomes "5" while "0.5"
                // stays. The delete fires this watcher again with the shortened text, so this pass
                // stops here.
                if (s.length() > 1 && s.charAt(0) == '0' && s.charAt(1) != '.') {
                    s.delete(0, 1);
                    return;
                }

                String inputText= activity.inputEdit.getText().toString().trim();
                // A leading point gets a zero in front, so ".5" becomes "0.5", and the cursor goes
                // to the end, one past the trimmed length.
                if (inputText.startsWith(".")) {
                    activity.inputEdit.setText("0"+inputText);
                    activity.inputEdit.setSelection(inputText.length()+1);
                }

            }
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }
            public void onTextChanged(CharSequence s, int start, int before,
                                      int count) {
                if(s.toString().contains(".")) {
                    // The fraction digit count is length minus one minus the point index. With
                    // scale 2, "1.234" has 3 fraction digits and is cut to "1.23", with the cursor
                    // at its end.
                    if (s.length() - 1 - s.toString().indexOf(".") > activity.decimalScale) {
                        s = s.toString().subSequence(0,
                                s.toString().indexOf(".") + activity.decimalScale+1);
                        activity.inputEdit.setText(s);
                        activity.inputEdit.setSelection(s.length());
                    }
                }

            }
        });
        FunctionUtils.disableSoftInput(activity, activity.inputEdit);

        activity.placeholderImage = view.findViewById(R.id.iv_minus);
        activity.placeholderImage.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // 更新数值
                String currentValue = activity.inputEdit.getText().toString();
                if (currentValue.isEmpty()) {
                    return; // 避免空值进行操作
                } else if (!BigDecimalUtil.isGreaterOrEqual(activity.minSize , currentValue)) {
                    double newValue = BigDecimalUtil.roundToScale(currentValue, activity.decimalScale);
                    // After rounding to decimalScale, values outside the open range 0 to 6 are
                    // left unchanged; for example, 6.0 is not decremented.
                    if (!(newValue > 0.0 && newValue < 6.0)) {
                        return;
                    }
                    newValue = BigDecimalUtil.subtract2(newValue, activity.tickSize);
                    currentValue =BigDecimalUtil.formatScale3(newValue,activity.decimalScale);
                    activity.inputEdit.setText(currentValue);
                    activity.numView.setText(currentValue);
                }
            }
        });

        activity.secondaryImage = view.findViewById(R.id.iv_plus);
        activity.secondaryImage.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // 更新数值
                String currentValue = activity.inputEdit.getText().toString();
                if (currentValue.isEmpty()) {
                    return; // 避免空值进行操作
                } else {
                    double curr = BigDecimalUtil.roundToScale(currentValue, activity.decimalScale);
                    // Increments only rounded values from 0 up to but not including 5, so 5.0
                    // stays as it is.
                    if (!(curr >= 0 && curr < 5.0)) {
                        return;
                    }
                    double newValue = BigDecimalUtil.add2(curr, activity.tickSize);
                    activity.inputEdit.setText(BigDecimalUtil.formatScale3(newValue,activity.decimalScale));
                    // compare against the value before the increment
                    if (BigDecimalUtil.isGreaterThan(activity.minSize , currentValue)) {
                        activity.numView.setText(BigDecimalUtil.formatStringScale(activity.minSize , activity.decimalScale));
                    } else {
                        activity.numView.setText(BigDecimalUtil.formatScale3(newValue,activity.decimalScale));
                    }
                }
            }
        });
    }

}

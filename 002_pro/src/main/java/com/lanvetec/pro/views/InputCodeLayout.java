/*
 * Shows a six-digit code as separate boxes, while the digits are actually typed into one invisible
 * EditText laid over them. Each text change copies the field's characters into the boxes. When the
 * text reaches full length, the whole string goes to the callback.
 */
package com.lanvetec.pro.views;

import android.content.Context;
import android.text.Editable;
import android.text.InputFilter;
import android.text.InputType;
import android.text.TextWatcher;
import android.util.AttributeSet;
import android.view.Gravity;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

/**
 * A row of boxes for a verification code, one digit each. Typing goes to a hidden field over the
 * boxes; once every box is filled, the code goes to the OnInputCompleteCallback.
 */
public class InputCodeLayout extends FrameLayout {

    public interface OnInputCompleteCallback {
        void onInputComplete(String code);
    }

    /**
     * Sets both the number of boxes and the input's length limit.
     */
    private static final int CODE_LENGTH = 6;

    private final TextView[] boxes = new TextView[CODE_LENGTH];
    private final EditText input;
    private OnInputCompleteCallback callback;

    public InputCodeLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        LinearLayout row = new LinearLayout(context);
        for (int i = 0; i < CODE_LENGTH; i++) {
            boxes[i] = new TextView(context);
            boxes[i].setGravity(Gravity.CENTER);
            boxes[i].setTextSize(20);
            boxes[i].setBackgroundResource(android.R.drawable.edit_text);
            row.addView(boxes[i], new LinearLayout.LayoutParams(0, LayoutParams.MATCH_PARENT, 1f));
        }
        addView(row, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
        input = new EditText(context);
        input.setInputType(InputType.TYPE_CLASS_NUMBER);
        // The length filter stops input at six digits, so the boxes never need more slots than
        // exist.
        input.setFilters(new InputFilter[]{new InputFilter.LengthFilter(CODE_LENGTH)});
        input.setCursorVisible(false);
        input.setBackground(null);
        // Fully transparent but still on top and touchable, so a tap on the boxes focuses the
        // field and the keyboard types into it.
        input.setAlpha(0f);
        input.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            @Override
            public void afterTextChanged(Editable s) {
                // Every box is rewritten on each change, so a deleted digit also clears its box.
                for (int i = 0; i < CODE_LENGTH; i++) {
                    boxes[i].setText(i < s.length() ? String.valueOf(s.charAt(i)) : "");
                }
                // Fires each time the length reaches six, e.g. again after the last digit is
                // deleted and retyped. With no callback set, the boxes still fill.
                if (s.length() == CODE_LENGTH && callback != null) {
                    callback.onInputComplete(s.toString());
                }
            }
        });
        addView(input, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
    }

    public void setOnInputCompleteListener(OnInputCompleteCallback callback) {
        this.callback = callback;
    }
}

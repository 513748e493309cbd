/*
 * FrameLayout whose only added child is a text button at its right edge, filling the bar's height.
 * Text and click listener are passed straight to that button.
 */
package com.lanvetec.pro.views;

import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.widget.FrameLayout;
import android.widget.TextView;

/**
 * Title bar with a text button on the right.
 */
public class TopBarView extends FrameLayout {

    private final TextView rightButton;

    public TopBarView(Context context, AttributeSet attrs) {
        super(context, attrs);
        rightButton = new TextView(context);
        // 16dp side padding widens the button's touch area beyond its text.
        int padding = (int) (16 * getResources().getDisplayMetrics().density);
        rightButton.setPadding(padding, 0, padding, 0);
        rightButton.setGravity(Gravity.CENTER_VERTICAL);
        addView(rightButton, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.MATCH_PARENT,
                Gravity.END | Gravity.CENTER_VERTICAL));
    }

    public void setRightButtonText(String text) {
        rightButton.setText(text);
    }

    public void setRightButtonListener(OnClickListener listener) {
        rightButton.setOnClickListener(listener);
    }
}

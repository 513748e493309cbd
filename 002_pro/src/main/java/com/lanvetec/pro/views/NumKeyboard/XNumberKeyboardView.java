/*
 * Numeric keypad that draws its twelve labels in a 4 x 3 grid and turns each finger lift into one
 * OnNumberKeyboardListener call. The keys array drives both drawing and hit testing, so
 * setKeyboardType swaps the tenth label, redraws, and later touches report the new label. Nothing
 * is reported until a listener is set.
 */
package com.lanvetec.pro.views.NumKeyboard;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

/**
 * Numeric keypad drawn as a 4 x 3 grid: 1-9, then a decimal point (type 0, quantities) or "00"
 * (type 1, fund amounts), 0 and delete.
 */
public class XNumberKeyboardView extends View {

    /**
     * Sent as primaryCode for the delete key; every other key sends the code of its label's first
     * character.
     */
    public static final int KEYCODE_DELETE = -12;
    private static final String DELETE_LABEL = "\u232B";

    private final Paint textPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint linePaint = new Paint();
    /**
     * Index i sits at row i / 3, column i % 3; type 1 puts "00" at index 9, any other type puts
     * ".".
     */
    private String[] keys = keysFor(0);
    private OnNumberKeyboardListener listener;

    public XNumberKeyboardView(Context context, AttributeSet attrs) {
        super(context, attrs);
        textPaint.setTextAlign(Paint.Align.CENTER);
        textPaint.setTextSize(22 * getResources().getDisplayMetrics().scaledDensity);
        linePaint.setColor(Color.LTGRAY);
    }

    private static String[] keysFor(int keyboardType) {
        return new String[]{"1", "2", "3", "4", "5", "6", "7", "8", "9",
                keyboardType == 1 ? "00" : ".", "0", DELETE_LABEL};
    }

    public void setKeyboardType(int keyboardType) {
        keys = keysFor(keyboardType);
        invalidate();
    }

    public void setOnNumberKeyboardListener(OnNumberKeyboardListener listener) {
        this.listener = listener;
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // Four rows of 52dp each, so 208dp tall unless the parent's spec forces another height.
        int height = (int) (4 * 52 * getResources().getDisplayMetrics().density);
        setMeasuredDimension(getDefaultSize(getSuggestedMinimumWidth(), widthMeasureSpec),
                resolveSize(height, heightMeasureSpec));
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // Consuming every event (the return true below) keeps the DOWN, so the UP arrives; only
        // the UP picks a key.
        if (event.getAction() == MotionEvent.ACTION_UP && listener != null) {
            // Cell from position: on a 300 x 400 view a lift at (250, 350) gives column 2, row 3,
            // index 11, the delete key. Clamping maps a touch on the far edge or outside the view
            // to the nearest cell.
            int column = Math.max(0, Math.min(2, (int) (event.getX() * 3 / getWidth())));
            int row = Math.max(0, Math.min(3, (int) (event.getY() * 4 / getHeight())));
            String key = keys[row * 3 + column];
            if (DELETE_LABEL.equals(key)) {
                listener.onKeyInput(KEYCODE_DELETE, "");
            } else {
                // For "00" the code is that of '0', and text carries both digits.
                listener.onKeyInput(key.charAt(0), key);
            }
        }
        return true;
    }

    @Override
    protected void onDraw(Canvas canvas) {
        float cellWidth = getWidth() / 3f;
        float cellHeight = getHeight() / 4f;
        for (int i = 1; i < 4; i++) {
            canvas.drawLine(0, cellHeight * i, getWidth(), cellHeight * i, linePaint);
        }
        for (int i = 1; i < 3; i++) {
            canvas.drawLine(cellWidth * i, 0, cellWidth * i, getHeight(), linePaint);
        }
        // Half of ascent plus descent; subtracting it from the cell middle centers the glyphs
        // vertically on that middle.
        float baseline = (textPaint.descent() + textPaint.ascent()) / 2f;
        for (int i = 0; i < keys.length; i++) {
            float x = cellWidth * (i % 3) + cellWidth / 2f;
            float y = cellHeight * (i / 3) + cellHeight / 2f - baseline;
            canvas.drawText(keys[i], x, y, textPaint);
        }
    }
}

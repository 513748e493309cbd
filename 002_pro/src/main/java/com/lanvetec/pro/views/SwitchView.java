/*
 * Two-state switch drawn as a pill with a white knob. A tap reaches performClick, which asks the
 * listener to turn on or off according to the current state; opened changes only through
 * setOpened, so a listener that refuses simply does not call it. Without a listener a tap changes
 * nothing.
 */
package com.lanvetec.pro.views;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

/**
 * On/off switch. A tap does not flip it: it asks the listener (toggleToOn or toggleToOff), and the
 * listener decides by calling setOpened.
 */
public class SwitchView extends View {

    public interface OnStateChangedListener {
        void toggleToOn(SwitchView view);

        void toggleToOff(SwitchView view);
    }

    /**
     * Track colors for the on and off states.
     */
    private static final int COLOR_ON = Color.parseColor("#4BD763");
    private static final int COLOR_OFF = Color.parseColor("#E3E3E3");

    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final RectF rect = new RectF();
    private boolean opened;
    private OnStateChangedListener listener;

    public SwitchView(Context context) {
        this(context, null);
    }

    public SwitchView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setClickable(true);
    }

    public void setOpened(boolean opened) {
        this.opened = opened;
        invalidate();
    }

    public void setOnStateChangedListener(OnStateChangedListener listener) {
        this.listener = listener;
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        float density = getResources().getDisplayMetrics().density;
        // Default size 44 x 26dp, replaced by whatever an exact measure spec demands.
        setMeasuredDimension(resolveSize((int) (44 * density), widthMeasureSpec),
                resolveSize((int) (26 * density), heightMeasureSpec));
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // Returning true for every event keeps the gesture, so the UP arrives.
        if (event.getAction() == MotionEvent.ACTION_UP) {
            performClick();
        }
        return true;
    }

    @Override
    public boolean performClick() {
        // Keeps the normal click handling, including any OnClickListener and accessibility events,
        // before the listener is asked.
        super.performClick();
        if (listener != null) {
            if (opened) {
                listener.toggleToOff(this);
            } else {
                listener.toggleToOn(this);
            }
        }
        return true;
    }

    @Override
    protected void onDraw(Canvas canvas) {
        float height = getHeight();
        // Half the height, so both ends of the track are semicircles.
        float radius = height / 2f;
        rect.set(0, 0, getWidth(), height);
        paint.setColor(opened ? COLOR_ON : COLOR_OFF);
        canvas.drawRoundRect(rect, radius, radius, paint);
        paint.setColor(Color.WHITE);
        // Knob center one radius from the left edge when off, from the right edge when on; at a
        // height of 52px the knob's radius is 26 minus 2dp, leaving a rim of track around it.
        float knobX = opened ? getWidth() - radius : radius;
        canvas.drawCircle(knobX, radius, radius - 2 * getResources().getDisplayMetrics().density, paint);
    }
}

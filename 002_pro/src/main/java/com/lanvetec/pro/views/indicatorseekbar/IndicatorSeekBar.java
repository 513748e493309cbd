/*
 * Horizontal slider drawn and touched by hand. Every value goes through setProgress, which bounds
 * it to min and max and cuts it to decimalScale places, so changing min, max or scale reapplies
 * the current value. Touch maps the finger's x along the track to a value, calling the listener at
 * start and stop of tracking and on each change; onDraw places the thumb and the value label from
 * the same fraction.
 */
package com.lanvetec.pro.views.indicatorseekbar;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

import java.math.BigDecimal;

/**
 * Slider between min and max whose value, cut to decimalScale places, shows above the thumb.
 */
public class IndicatorSeekBar extends View {

    private final Paint trackPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint textPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    /**
     * Pixels per dp, fixed at construction.
     */
    private final float density;
    private float min = 0f;
    private float max = 100f;
    private float progress = 0f;
    /**
     * Number of decimal places kept; a negative value is treated as 0.
     */
    private int decimalScale = 0;
    private OnSeekChangeListener listener;

    public IndicatorSeekBar(Context context, AttributeSet attrs) {
        super(context, attrs);
        density = getResources().getDisplayMetrics().density;
        trackPaint.setStrokeWidth(3 * density);
        trackPaint.setStrokeCap(Paint.Cap.ROUND);
        textPaint.setTextAlign(Paint.Align.CENTER);
        textPaint.setTextSize(12 * getResources().getDisplayMetrics().scaledDensity);
        textPaint.setColor(Color.GRAY);
    }

    public void setMax(float max) {
        this.max = max;
        // Reapplying the old progress keeps it within the new bound.
        setProgress(progress);
    }

    public void setMin(float min) {
        this.min = min;
        setProgress(progress);
    }

    public void setDecimalScale(int decimalScale) {
        this.decimalScale = decimalScale;
        setProgress(progress);
    }

    /** Sets the value, kept within min and max and cut to the decimal scale. */
    public void setProgress(float progress) {
        // If min exceeds max this yields min.
        float bounded = Math.max(min, Math.min(max, progress));
        // Float.toString gives the short decimal form, so 0.1f is cut as 0.1 rather than its
        // longer binary value; ROUND_DOWN drops digits toward zero, so 3.789 with scale 2 becomes
        // 3.78 and -1.25 with scale 1 becomes -1.2.
        this.progress = new BigDecimal(Float.toString(bounded))
                .setScale(Math.max(0, decimalScale), BigDecimal.ROUND_DOWN).floatValue();
        invalidate();
    }

    public float getProgressFloat() {
        return progress;
    }

    public void setOnSeekChangeListener(OnSeekChangeListener listener) {
        this.listener = listener;
    }

    private float trackStart() {
        // The track is inset 10dp inside the padding on each side, leaving room for the 8dp thumb
        // at either end.
        return getPaddingLeft() + 10 * density;
    }

    private float trackEnd() {
        return getWidth() - getPaddingRight() - 10 * density;
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        setMeasuredDimension(getDefaultSize(getSuggestedMinimumWidth(), widthMeasureSpec),
                resolveSize((int) (44 * density), heightMeasureSpec));
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                if (getParent() != null) {
                    // Stops scrolling parents from taking the drag once it starts here.
                    getParent().requestDisallowInterceptTouchEvent(true);
                }
                if (listener != null) {
                    listener.onStartTrackingTouch(this);
                }
                // A tap alone already moves the thumb to the finger.
                seekTo(event.getX());
                return true;
            case MotionEvent.ACTION_MOVE:
                seekTo(event.getX());
                return true;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                // The final x also counts, even for a cancel.
                seekTo(event.getX());
                if (listener != null) {
                    listener.onStopTrackingTouch(this);
                }
                return true;
            default:
                return super.onTouchEvent(event);
        }
    }

    private void seekTo(float x) {
        float length = trackEnd() - trackStart();
        // Example: a track from 10 to 290 px and x of 150 give fraction 0.5, so a range of 0 to
        // 100 yields 50; touches past either end are clamped, and a zero or negative track length
        // gives 0.
        float fraction = length <= 0 ? 0 : Math.max(0f, Math.min(1f, (x - trackStart()) / length));
        float before = progress;
        setProgress(min + (max - min) * fraction);
        // Compared after cutting, so moves within one step of the scale report nothing.
        if (listener != null && progress != before) {
            listener.onSeeking(new SeekParams(progress));
        }
    }

    @Override
    protected void onDraw(Canvas canvas) {
        // Track two thirds down the view, with the label 14dp above it.
        float y = getHeight() * 2f / 3f;
        float start = trackStart();
        float end = trackEnd();
        // When max does not exceed min the thumb rests at the track start.
        float fraction = max > min ? (progress - min) / (max - min) : 0f;
        float thumbX = start + (end - start) * fraction;
        trackPaint.setColor(Color.LTGRAY);
        canvas.drawLine(start, y, end, y, trackPaint);
        trackPaint.setColor(Color.parseColor("#3D7EFF"));
        canvas.drawLine(start, y, thumbX, y, trackPaint);
        canvas.drawCircle(thumbX, y, 8 * density, trackPaint);
        String label = new BigDecimal(Float.toString(progress))
                .setScale(Math.max(0, decimalScale), BigDecimal.ROUND_DOWN).toPlainString();
        canvas.drawText(label, thumbX, y - 14 * density, textPaint);
    }
}

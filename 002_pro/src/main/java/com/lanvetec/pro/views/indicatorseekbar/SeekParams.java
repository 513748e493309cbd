package com.lanvetec.pro.views.indicatorseekbar;

/**
 * The value of an IndicatorSeekBar while the user drags it.
 */
public class SeekParams {
    /** Progress at the bar's decimal scale. */
    public float progressFloat;
    /** Progress rounded to a whole number. */
    public int progress;

    SeekParams(float progressFloat) {
        this.progressFloat = progressFloat;
        this.progress = Math.round(progressFloat);
    }
}

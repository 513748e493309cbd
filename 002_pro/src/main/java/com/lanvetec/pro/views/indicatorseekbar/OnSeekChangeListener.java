package com.lanvetec.pro.views.indicatorseekbar;

/**
 * Drags on an IndicatorSeekBar. Values set from code are not reported.
 */
public interface OnSeekChangeListener {
    void onSeeking(SeekParams seekParams);

    void onStartTrackingTouch(IndicatorSeekBar seekBar);

    void onStopTrackingTouch(IndicatorSeekBar seekBar);
}

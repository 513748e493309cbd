// Stand-in for the AMM fork of KLineChart (com.github.fujianlian.amm_klinechart): klinechart's view
// plus the fork's scale of the base coin, used for the volume figures.
package com.github.fujianlian.amm_klinechart;

import android.content.Context;
import android.util.AttributeSet;

public class KLineChartView extends com.github.fujianlian.klinechart.KLineChartView {

    public KLineChartView(Context context) {
        super(context);
    }

    public KLineChartView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setBaseCoinScale(int baseCoinScale) {
        volumeScale = Math.max(0, baseCoinScale);
        invalidate();
    }
}

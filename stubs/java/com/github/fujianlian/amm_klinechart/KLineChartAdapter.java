// Stand-in for the AMM fork of KLineChart (com.github.fujianlian.amm_klinechart): the candle list
// of klinechart's adapter.
package com.github.fujianlian.amm_klinechart;

public class KLineChartAdapter extends com.github.fujianlian.klinechart.KLineChartAdapter {
}

// Stand-in for the AMM fork of KLineChart (com.github.fujianlian.amm_klinechart): one candle; the
// fork's candle is the same as klinechart's.
package com.github.fujianlian.amm_klinechart;

public class KLineEntity extends com.github.fujianlian.klinechart.KLineEntity {
}

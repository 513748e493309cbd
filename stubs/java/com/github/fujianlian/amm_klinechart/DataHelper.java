// Stand-in for the AMM fork of KLineChart (com.github.fujianlian.amm_klinechart): the indicators are
// computed as in klinechart (its static calculate).
package com.github.fujianlian.amm_klinechart;

public class DataHelper extends com.github.fujianlian.klinechart.DataHelper {
}

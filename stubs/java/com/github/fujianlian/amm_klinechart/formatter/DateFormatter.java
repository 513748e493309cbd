// Stand-in for the AMM fork of KLineChart (com.github.fujianlian.amm_klinechart): the date-axis
// formatter of klinechart.
package com.github.fujianlian.amm_klinechart.formatter;

public class DateFormatter extends com.github.fujianlian.klinechart.formatter.DateFormatter {
}

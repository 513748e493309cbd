// Stand-in for KLineChart (com.github.fujianlian.klinechart): formats the prices on the value axis
// and in the legends; the app overrides format with its own price scale.
package com.github.fujianlian.klinechart.formatter;

public class ValueFormatter {

    public String format(float value) {
        return String.format("%.2f", value);
    }
}

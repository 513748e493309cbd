// Stand-in for KLineChart (com.github.fujianlian.klinechart): the main-chart indicator choice.
package com.github.fujianlian.klinechart.draw;

public enum Status {
    MA, BOLL, NONE
}

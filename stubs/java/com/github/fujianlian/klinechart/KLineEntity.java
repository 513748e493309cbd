// Stand-in for KLineChart (com.github.fujianlian.klinechart): one candle, with the indicator
// values that DataHelper fills and KLineChartView draws.
package com.github.fujianlian.klinechart;

public class KLineEntity {

    public String Date;
    public float Open;
    public float High;
    public float Low;
    public float Close;
    public float Volume;

    float ma5Price;
    float ma10Price;
    float ma30Price;
    float bollMid;
    float bollUp;
    float bollDown;
    float dif;
    float dea;
    float macd;
    float kdjK;
    float kdjD;
    float kdjJ;
    float rsi;
    float wr;
    float ma5Volume;
    float ma10Volume;

    public String getDate() {
        return Date;
    }

    public float getClosePrice() {
        return Close;
    }

    /** Moves the close of a live candle; its high and low widen to take it in. */
    public void setClosePrice(float closePrice) {
        Close = closePrice;
        if (closePrice > High) {
            High = closePrice;
        }
        if (closePrice < Low) {
            Low = closePrice;
        }
    }
}

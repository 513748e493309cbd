// Stand-in for KLineChart (com.github.fujianlian.klinechart): computes the indicators the chart
// shows: MA5/10/30 and BOLL(20,2) on the main chart, MA5/10 of volume, MACD(12,26,9), KDJ(9,3,3),
// RSI(14) and WR(14). Windows shorter than the period at the start use the candles available.
package com.github.fujianlian.klinechart;

import java.util.List;

public class DataHelper {

    public static void calculate(List<? extends KLineEntity> datas) {
        if (datas == null) {
            return;
        }
        float ema12 = 0;
        float ema26 = 0;
        float dea = 0;
        float k = 50;
        float d = 50;
        float avgGain = 0;
        float avgLoss = 0;
        for (int i = 0; i < datas.size(); i++) {
            KLineEntity entity = datas.get(i);
            float close = entity.Close;
            entity.ma5Price = average(datas, i, 5, false);
            entity.ma10Price = average(datas, i, 10, false);
            entity.ma30Price = average(datas, i, 30, false);
            entity.ma5Volume = average(datas, i, 5, true);
            entity.ma10Volume = average(datas, i, 10, true);

            // BOLL: 20-candle mean, two standard deviations either side
            float mid = average(datas, i, 20, false);
            int from = Math.max(0, i - 19);
            float squares = 0;
            for (int j = from; j <= i; j++) {
                float diff = datas.get(j).Close - mid;
                squares += diff * diff;
            }
            float deviation = (float) Math.sqrt(squares / (i - from + 1));
            entity.bollMid = mid;
            entity.bollUp = mid + 2 * deviation;
            entity.bollDown = mid - 2 * deviation;

            // MACD
            if (i == 0) {
                ema12 = close;
                ema26 = close;
            } else {
                ema12 = ema12 * 11f / 13f + close * 2f / 13f;
                ema26 = ema26 * 25f / 27f + close * 2f / 27f;
            }
            float dif = ema12 - ema26;
            dea = i == 0 ? dif : dea * 8f / 10f + dif * 2f / 10f;
            entity.dif = dif;
            entity.dea = dea;
            entity.macd = (dif - dea) * 2f;

            // KDJ and WR over the last 9 and 14 candles
            float[] range9 = highLow(datas, i, 9);
            float rsv = range9[0] == range9[1] ? 0 : (close - range9[1]) / (range9[0] - range9[1]) * 100f;
            k = k * 2f / 3f + rsv / 3f;
            d = d * 2f / 3f + k / 3f;
            entity.kdjK = k;
            entity.kdjD = d;
            entity.kdjJ = 3f * k - 2f * d;
            float[] range14 = highLow(datas, i, 14);
            entity.wr = range14[0] == range14[1] ? 0 : (range14[0] - close) / (range14[0] - range14[1]) * 100f;

            // RSI with Wilder's smoothing
            if (i > 0) {
                float change = close - datas.get(i - 1).Close;
                float gain = Math.max(change, 0);
                float loss = Math.max(-change, 0);
                if (i == 1) {
                    avgGain = gain;
                    avgLoss = loss;
                } else {
                    avgGain = (avgGain * 13f + gain) / 14f;
                    avgLoss = (avgLoss * 13f + loss) / 14f;
                }
            }
            entity.rsi = avgGain + avgLoss == 0 ? 50f : avgGain / (avgGain + avgLoss) * 100f;
        }
    }

    private static float average(List<? extends KLineEntity> datas, int index, int period, boolean volume) {
        int from = Math.max(0, index - period + 1);
        float sum = 0;
        for (int j = from; j <= index; j++) {
            sum += volume ? datas.get(j).Volume : datas.get(j).Close;
        }
        return sum / (index - from + 1);
    }

    private static float[] highLow(List<? extends KLineEntity> datas, int index, int period) {
        float high = -Float.MAX_VALUE;
        float low = Float.MAX_VALUE;
        for (int j = Math.max(0, index - period + 1); j <= index; j++) {
            high = Math.max(high, datas.get(j).High);
            low = Math.min(low, datas.get(j).Low);
        }
        return new float[]{high, low};
    }
}

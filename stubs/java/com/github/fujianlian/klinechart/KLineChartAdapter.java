// Stand-in for KLineChart (com.github.fujianlian.klinechart): holds the candles KLineChartView
// draws and tells it when they change.
package com.github.fujianlian.klinechart;

import android.database.DataSetObservable;
import android.database.DataSetObserver;

import java.util.ArrayList;
import java.util.List;

public class KLineChartAdapter {

    private final List<KLineEntity> datas = new ArrayList<>();
    private final DataSetObservable observable = new DataSetObservable();

    /** Replaces the candles with the given list (oldest first). */
    public void addFooterData(List<? extends KLineEntity> data) {
        datas.clear();
        if (data != null) {
            datas.addAll(data);
        }
    }

    public void notifyDataSetChanged() {
        observable.notifyChanged();
    }

    /** Puts a moved live candle in the last place, recalculates the indicators if asked, redraws. */
    public void changeLastItem(KLineEntity entity, boolean recalculate) {
        if (datas.isEmpty()) {
            return;
        }
        datas.set(datas.size() - 1, entity);
        if (recalculate) {
            DataHelper.calculate(datas);
        }
        notifyDataSetChanged();
    }

    int getCount() {
        return datas.size();
    }

    KLineEntity getItem(int position) {
        return datas.get(position);
    }

    void registerObserver(DataSetObserver observer) {
        observable.registerObserver(observer);
    }

    void unregisterObserver(DataSetObserver observer) {
        observable.unregisterObserver(observer);
    }
}

/*
 * Turns candle JSON into entities for two chart libraries. Each candle is an array read by
 * position: index 0 is the time, 1 becomes High, 2 Open, 3 Low, 4 Close and 5 Volume. The first
 * two methods build main-chart entities and differ only in how they format the time. The last two
 * build AMM chart entities, either from an object that holds a candles array or from the array
 * itself. Every method returns an empty list when its input or its candles array is null.
 */
package com.lanvetec.pro.provider;

import com.lanvetec.pro.provider.utils.DateUtils;
import com.lanvetec.pro.provider.utils.NumberUtils;
import com.lanvetec.pro.provider.utils.TimeUtils;
import com.github.fujianlian.klinechart.KLineEntity;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class KLineDataManage {
    /**
     * 解析 candles 数组，format 为 0 或 1 时选择时间格式
     */
    public static ArrayList<KLineEntity> parseCandlesByTimeFormat(JSONObject jsonObject, int format) {
        ArrayList<KLineEntity> datas = new ArrayList<>();
        datas.clear();
        if (jsonObject != null) {
            JSONArray candles = jsonObject.optJSONArray("candles");
            if (candles != null) {
                for (int i = 0; i < candles.length(); i++) {
                    KLineEntity entity = new KLineEntity();
                    // Format 0 or 1 picks a formatter for the raw time string; any other value
                    // leaves Date unset.
                    if (format == 0) {
                        entity.Date =  TimeUtils.formatMonthDayTime(candles.optJSONArray(i).optString(0));
                    } else if (format == 1) {
                        entity.Date =  TimeUtils.formatDate(candles.optJSONArray(i).optString(0));
                    }
                    // getDouble throws on a missing or non-numeric slot, and the catch only skips
                    // the rest of this block. For example, if index 3 is missing, Open and High
                    // are set, Low and Close keep what the new entity held, and the candle is
                    // still added.
                    try {
                        entity.Open = (float) candles.optJSONArray(i).getDouble(2);
                        entity.High = (float) candles.optJSONArray(i).getDouble(1);
                        entity.Low = (float) candles.optJSONArray(i).getDouble(3);
                        entity.Close = (float) candles.optJSONArray(i).getDouble(4);
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                    // optDouble gives NaN for a missing or non-numeric slot, which becomes 0
                    // before rounding, so a missing volume does not stop the candle.
                    entity.Volume = (float) NumberUtils.round(Double.isNaN(candles.optJSONArray(i).optDouble(5))?0:candles.optJSONArray(i).optDouble(5));
                    datas.add(entity);
                }
            }
        }
        return datas;
    }

   /**
    * 解析 candles 数组，按 type 格式化时间
    */
    public static ArrayList<KLineEntity> parseCandles(JSONObject jsonObject, int type){
        ArrayList<KLineEntity> datas = new ArrayList<>();
        datas.clear();
        if (jsonObject != null) {
            JSONArray candles = jsonObject.optJSONArray("candles");
            if (candles != null) {
                for (int i = 0; i < candles.length(); i++) {
                    KLineEntity entity = new KLineEntity();
                    String time = candles.optJSONArray(i).optString(0);
                    // The time must be a decimal number string. Otherwise Long.valueOf throws
                    // NumberFormatException, even on the empty string that optString returns for a
                    // missing slot. That exception is not a JSONException, so it leaves the method
                    // and no list is returned.
                    entity.Date = DateUtils.formatByType(type, Long.valueOf(time));
                    try {
                        entity.Open = (float) candles.optJSONArray(i).getDouble(2);
                        entity.High = (float) candles.optJSONArray(i).getDouble(1);
                        entity.Low = (float) candles.optJSONArray(i).getDouble(3);
                        entity.Close = (float) candles.optJSONArray(i).getDouble(4);
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                    entity.Volume = (float) NumberUtils.round(Double.isNaN(candles.optJSONArray(i).optDouble(5))?0:candles.optJSONArray(i).optDouble(5));
                    datas.add(entity);
                }
            }
        }
        return datas;
    }

    /**
     * AMM数据解析
     */
    public static ArrayList<com.github.fujianlian.amm_klinechart.KLineEntity> parseCandleObject(int type, JSONObject jsonObject) {
        ArrayList<com.github.fujianlian.amm_klinechart.KLineEntity> datas = new ArrayList<>();
        datas.clear();
        if (jsonObject != null) {
            JSONArray candles = jsonObject.optJSONArray("candles");
            if (candles != null) {
                for (int i = 0; i < candles.length(); i++) {
                    com.github.fujianlian.amm_klinechart.KLineEntity entity = new com.github.fujianlian.amm_klinechart.KLineEntity();
                    String time = candles.optJSONArray(i).optString(0);
                    // Handles the time the same way as parseCandles, but builds entities from the
                    // AMM chart library.
                    entity.Date = DateUtils.formatByType(type, Long.valueOf(time));
                    try {
                        entity.Open = (float) candles.optJSONArray(i).getDouble(2);
                        entity.High = (float) candles.optJSONArray(i).getDouble(1);
                        entity.Low = (float) candles.optJSONArray(i).getDouble(3);
                        entity.Close = (float) candles.optJSONArray(i).getDouble(4);
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                    entity.Volume = (float) NumberUtils.round(Double.isNaN(candles.optJSONArray(i).optDouble(5))?0:candles.optJSONArray(i).optDouble(5));
                    datas.add(entity);
                }
            }
        }
        return datas;
    }

    /**
     * AMM数据解析
     */
    public static ArrayList<com.github.fujianlian.amm_klinechart.KLineEntity> parseCandleArray(int type, JSONArray candles) {
        ArrayList<com.github.fujianlian.amm_klinechart.KLineEntity> datas = new ArrayList<>();
        datas.clear();
        // Takes the candles array directly instead of reading it from an object; null gives an
        // empty list, and a non-numeric time throws as in parseCandles.
        if (candles != null) {
            for (int i = 0; i < candles.length(); i++) {
                com.github.fujianlian.amm_klinechart.KLineEntity entity = new com.github.fujianlian.amm_klinechart.KLineEntity();
                String time = candles.optJSONArray(i).optString(0);
                entity.Date = DateUtils.formatByType(type, Long.valueOf(time));
                try {
                    entity.Open = (float) candles.optJSONArray(i).getDouble(2);
                    entity.High = (float) candles.optJSONArray(i).getDouble(1);
                    entity.Low = (float) candles.optJSONArray(i).getDouble(3);
                    entity.Close = (float) candles.optJSONArray(i).getDouble(4);
                } catch (JSONException e) {
                    e.printStackTrace();
                }
                entity.Volume = (float) NumberUtils.round(Double.isNaN(candles.optJSONArray(i).optDouble(5))?0:candles.optJSONArray(i).optDouble(5));
                datas.add(entity);
            }
        }
        return datas;
    }

}

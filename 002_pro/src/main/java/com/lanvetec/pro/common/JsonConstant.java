/*
 * Builds the JSON text of control messages with op "login" or "subscribe", each returned as a
 * compact string. Every subscribe builder wraps one or more entries of the form {"topic": ...,
 * optional "params": {...}} in an "args" array, so one string can request several topics at once.
 * The methods keep no state, so they can be called in any order. Gson keeps insertion order, so
 * keys come out as op, then args. Every builder except buildLoginMessage and subscribeMatch also
 * writes the finished message to the Android error log under tag "xxx".
 */
package com.lanvetec.pro.common;

import android.util.Log;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;

public class JsonConstant {
    /**
     * For instrumentId "A1" this yields
     * {"op":"subscribe","args":[{"topic":"tick","params":{"instrumentId":"A1"}}]}. The instrument
     * parameter sits in a nested params object, not on the entry itself.
     */
    public static String subscribeTick(String instrumentId) {
        JsonObject item = new JsonObject();
        JsonObject object = new JsonObject();
        object.addProperty("instrumentId", instrumentId);
        item.addProperty("topic", "tick");
        item.add("params", object);

        // args is an array even when it holds a single entry, the same shape the multi-topic
        // builders below use.
        JsonArray array = new JsonArray();
        array.add(item);


        JsonObject json = new JsonObject();
        json.addProperty("op", "subscribe");
        json.add("args", array);
        Log.e("xxx", json.toString());
        return json.toString();
    }


    /**
     * Unlike the subscribe builders, args here is one object holding the token rather than an
     * array, e.g. {"op":"login","args":{"token":"T"}}. This builder also skips the log call.
     */
    public static String buildLoginMessage(String token) {
        JsonObject json = new JsonObject();
        JsonObject object = new JsonObject();
        object.addProperty("token", token);

        json.addProperty("op", "login");
        json.add("args", object);
        return json.toString();
    }

    /**
     * Same shape as the tick request, but the id is sent as contractId under topic
     * option_contract_info.
     */
    public static String subscribeOptionContractInfo(String id) {
        JsonObject item = new JsonObject();
        JsonObject object = new JsonObject();
        object.addProperty("contractId", id);
        item.addProperty("topic", "option_contract_info");
        item.add("params", object);

        JsonArray array = new JsonArray();
        array.add(item);


        JsonObject json = new JsonObject();
        json.addProperty("op", "subscribe");
        json.add("args", array);
        Log.e("xxx", json.toString());
        return json.toString();
    }

    /**
     * The argument is sent as underlyingId, not contractId, even though it is named id like the
     * other contract builders.
     */
    public static String subscribeOptionKline(String id) {
        JsonObject item = new JsonObject();
        JsonObject object = new JsonObject();
        object.addProperty("underlyingId", id);
        item.addProperty("topic", "option_kline");
        item.add("params", object);

        JsonArray array = new JsonArray();
        array.add(item);


        JsonObject json = new JsonObject();
        json.addProperty("op", "subscribe");
        json.add("args", array);
        Log.e("xxx", json.toString());
        return json.toString();
    }


    /**
     * Topic-only entry with no params object: {"op":"subscribe","args":[{"topic":"coin_price"}]}.
     * The other no-argument builders below follow this shape and change only the topic string.
     */
    public static String subscribeCoinPrice() {
        JsonObject item = new JsonObject();
        item.addProperty("topic", "coin_price");

        JsonArray array = new JsonArray();
        array.add(item);


        JsonObject json = new JsonObject();
        json.addProperty("op", "subscribe");
        json.add("args", array);
        Log.e("xxx", json.toString());
        return json.toString();
    }
    /**
     * Sends instrumentId together with a depth key whose value is always the empty string. The
     * snapshot_book entry built in subscribeBookAndKline has no depth key at all.
     */
    public static String subscribeSnapshotBook(String contract) {
        JsonObject item = new JsonObject();
        JsonObject object = new JsonObject();
        object.addProperty("instrumentId", contract);
        object.addProperty("depth", "");
        item.addProperty("topic", "snapshot_book");
        item.add("params", object);
        JsonArray array = new JsonArray();
        array.add(item);
        JsonObject json = new JsonObject();
        json.addProperty("op", "subscribe");
        json.add("args", array);
        Log.e("xxx", json.toString());
        return json.toString();
    }

    public static String subscribeAmmContract() {
        JsonObject item = new JsonObject();
        item.addProperty("topic", "amm_contract");

        JsonArray array = new JsonArray();
        array.add(item);


        JsonObject json = new JsonObject();
        json.addProperty("op", "subscribe");
        json.add("args", array);
        Log.e("xxx", json.toString());
        return json.toString();
    }
    /**
     * The only subscribe builder that returns without logging its message.
     */
    public static String subscribeMatch() {
        JsonObject item = new JsonObject();
        item.addProperty("topic", "match");

        JsonArray array = new JsonArray();
        array.add(item);


        JsonObject json = new JsonObject();
        json.addProperty("op", "subscribe");
        json.add("args", array);
        return json.toString();
    }

    public static String subscribeAmmExchangeQuote() {
        JsonObject item = new JsonObject();
        item.addProperty("topic", "amm_exchange_quote");

        JsonArray array = new JsonArray();
        array.add(item);

        JsonObject json = new JsonObject();
        json.addProperty("op", "subscribe");
        json.add("args", array);
        Log.e("xxx", json.toString());
        return json.toString();
    }
    public static String subscribeSnapshotMarket() {
        JsonObject item = new JsonObject();
        item.addProperty("topic", "snapshot_market");

        JsonArray array = new JsonArray();
        array.add(item);


        JsonObject json = new JsonObject();
        json.addProperty("op", "subscribe");
        json.add("args", array);
        Log.e("xxx", json.toString());
        return json.toString();
    }

    public static String subscribeOptionIndexPrice() {
        JsonObject item = new JsonObject();
        item.addProperty("topic", "option_index_price");

        JsonArray array = new JsonArray();
        array.add(item);


        JsonObject json = new JsonObject();
        json.addProperty("op", "subscribe");
        json.add("args", array);
        Log.e("xxx", json.toString());
        return json.toString();
    }

    /**
     * Puts three topic entries into one args array, so a single message covers
     * option_active_order, option_lastest_history_order and option_asset, in that order.
     */
    public static String subscribeOptionOrders() {
        JsonObject activeOrder = new JsonObject();
        activeOrder.addProperty("topic", "option_active_order");

        JsonObject lastestHistoyOrder = new JsonObject();
        lastestHistoyOrder.addProperty("topic", "option_lastest_history_order");

        JsonObject asset = new JsonObject();
        asset.addProperty("topic", "option_asset");

        JsonArray array = new JsonArray();
        array.add(activeOrder);
        array.add(lastestHistoyOrder);
        array.add(asset);

        JsonObject json = new JsonObject();
        json.addProperty("op", "subscribe");
        json.add("args", array);
        Log.e("xxx", json.toString());
        return json.toString();
    }
    /**
     * Four topics in one request. Its match entry is the same one subscribeMatch sends on its own.
     */
    public static String subscribeOrders() {
        JsonObject activeOrder = new JsonObject();
        activeOrder.addProperty("topic", "active_order");

        JsonObject lastestHistoyOrder = new JsonObject();
        lastestHistoyOrder.addProperty("topic", "lastest_history_order");

        JsonObject asset = new JsonObject();
        asset.addProperty("topic", "asset");

        JsonObject match = new JsonObject();
        match.addProperty("topic", "match");

        JsonArray array = new JsonArray();
        array.add(activeOrder);
        array.add(lastestHistoyOrder);
        array.add(asset);
        array.add(match);

        JsonObject json = new JsonObject();
        json.addProperty("op", "subscribe");
        json.add("args", array);
        Log.e("xxx", json.toString());
        return json.toString();
    }



    public static String subscribeOptionRealtime() {
        JsonObject item = new JsonObject();
        item.addProperty("topic", "option_realtime");

        JsonArray array = new JsonArray();
        array.add(item);


        JsonObject json = new JsonObject();
        json.addProperty("op", "subscribe");
        json.add("args", array);
        Log.e("xxx", json.toString());
        return json.toString();
    }

    public static String subscribeAmmChainInfo() {
        JsonObject item = new JsonObject();
        item.addProperty("topic", "amm_chain_info");

        JsonArray array = new JsonArray();
        array.add(item);


        JsonObject json = new JsonObject();
        json.addProperty("op", "subscribe");
        json.add("args", array);
        Log.e("xxx", json.toString());
        return json.toString();
    }

    /**
     * Same contractId parameter as subscribeOptionContractInfo, but under topic
     * option_quote_price.
     */
    public static String subscribeOptionQuotePrice(String id) {
        JsonObject item = new JsonObject();
        JsonObject object = new JsonObject();
        object.addProperty("contractId", id);
        item.addProperty("topic", "option_quote_price");
        item.add("params", object);

        JsonArray array = new JsonArray();
        array.add(item);


        JsonObject json = new JsonObject();
        json.addProperty("op", "subscribe");
        json.add("args", array);
        Log.e("xxx", json.toString());
        return json.toString();
    }


    /**
     * Combines an order-book and a kline subscription for one instrument in a single message, and
     * only the kline entry carries range. For ("A1","R") args becomes
     * [{"topic":"snapshot_book","params":{"instrumentId":"A1"}},{"topic":"kline","params":{"instrumentId":"A1","range":"R"}}].
     */
    public static String subscribeBookAndKline(String contract, String line) {
        JsonObject item = new JsonObject();
        JsonObject object = new JsonObject();
        object.addProperty("instrumentId", contract);
        item.addProperty("topic", "snapshot_book");
        item.add("params", object);

        JsonObject item2 = new JsonObject();
        JsonObject object2 = new JsonObject();
        object2.addProperty("instrumentId", contract);
        object2.addProperty("range", line);
        item2.addProperty("topic", "kline");
        item2.add("params", object2);


        JsonArray array = new JsonArray();
        array.add(item);
        array.add(item2);

        JsonObject json = new JsonObject();
        json.addProperty("op", "subscribe");
        json.add("args", array);
        Log.e("xxx", json.toString());
        return json.toString();
    }

    public static String subscribeAmmOrder() {
        JsonObject item = new JsonObject();
        item.addProperty("topic", "amm_order");

        JsonArray array = new JsonArray();
        array.add(item);


        JsonObject json = new JsonObject();
        json.addProperty("op", "subscribe");
        json.add("args", array);
        Log.e("xxx", json.toString());
        return json.toString();
    }

    public static String subscribeAmmPosition() {
        JsonObject item = new JsonObject();
        item.addProperty("topic", "amm_posi");

        JsonArray array = new JsonArray();
        array.add(item);


        JsonObject json = new JsonObject();
        json.addProperty("op", "subscribe");
        json.add("args", array);
        Log.e("xxx", json.toString());
        return json.toString();
    }

    public static String subscribeExchangeRate() {
        JsonObject item = new JsonObject();
        item.addProperty("topic", "exchange_rate");

        JsonArray array = new JsonArray();
        array.add(item);


        JsonObject json = new JsonObject();
        json.addProperty("op", "subscribe");
        json.add("args", array);
        Log.e("xxx", json.toString());
        return json.toString();
    }

    public static String subscribeAmmAccount() {
        JsonObject item = new JsonObject();
        item.addProperty("topic", "amm_account");

        JsonArray array = new JsonArray();
        array.add(item);
        JsonObject json = new JsonObject();
        json.addProperty("op", "subscribe");
        json.add("args", array);
        Log.e("xxx", json.toString());
        return json.toString();
    }

    /**
     * The only builder that takes a numeric id. addProperty with an int writes contractId as a
     * JSON number (7, not "7"), while range stays a string.
     */
    public static String subscribeAmmKline(int id, String range) {
        JsonObject item = new JsonObject();
        JsonObject object = new JsonObject();
        object.addProperty("contractId", id);
        object.addProperty("range", range);
        item.addProperty("topic", "amm_kline");
        item.add("params", object);

        JsonArray array = new JsonArray();
        array.add(item);

        JsonObject json = new JsonObject();
        json.addProperty("op", "subscribe");
        json.add("args", array);
        Log.e("xxx", json.toString());
        return json.toString();
    }
}

// Part of the stand-in for the exchange's server: what the exchange's web pages trade, dual-investment
// orders and contract (cfd) positions and orders. The pages are not part of the app, so a test or
// the start run trades through ExchangeServer; the app's record screens read the trades back
// through the investment/order/* and cfd/* routes. Contracts are priced at their spot market's
// last price. Callers hold the Exchange lock.
package com.lanvetec.exchange;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.math.BigDecimal;
import java.math.RoundingMode;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.function.Predicate;

final class WebTrades {

    private final Exchange exchange;
    private final Map<Integer, List<JsonObject>> dualOrders = new HashMap<>();
    private final Map<Integer, List<JsonObject>> positions = new HashMap<>();
    private final Map<Integer, List<JsonObject>> contractOrders = new HashMap<>();

    WebTrades(Exchange exchange) {
        this.exchange = exchange;
    }

    private static List<JsonObject> of(Map<Integer, List<JsonObject>> records, Exchange.Account account) {
        return records.computeIfAbsent(account.id, id -> new ArrayList<>());
    }

    /** The records that pass, newest first, one page of them (page from 1). */
    private static JsonArray page(List<JsonObject> records, Predicate<JsonObject> passes, int page, int size) {
        JsonArray list = new JsonArray();
        int skip = (Math.max(page, 1) - 1) * size;
        for (int i = records.size() - 1; i >= 0 && list.size() < size; i--) {
            if (passes.test(records.get(i)) && skip-- <= 0) {
                list.add(records.get(i));
            }
        }
        return list;
    }

    // ---- dual investment: an order holds (status 2) the invest coin in the investment account ----

    /** Subscribes amount of the product's invest coin, moved to the frozen part of the investment account (7). */
    JsonObject subscribeDual(Exchange.Account account, String productId, BigDecimal amount, long now) throws Routes.Failure {
        for (JsonElement category : exchange.seed.getAsJsonArray("dualProducts")) {
            for (JsonElement element : category.getAsJsonObject().getAsJsonArray("products")) {
                JsonObject product = element.getAsJsonObject();
                if (!product.get("productId").getAsString().equals(productId)) {
                    continue;
                }
                BigDecimal quotaLeft = product.get("quotaLeft").getAsBigDecimal();
                if (amount.compareTo(product.get("minimum").getAsBigDecimal()) < 0
                        || amount.compareTo(product.get("maximum").getAsBigDecimal().min(quotaLeft)) > 0) {
                    throw new Routes.Failure("400001", "amount outside the product's limits");
                }
                Map<String, BigDecimal> wallet = account.balance(7, product.get("investCoin").getAsInt());
                if (wallet.get("free").compareTo(amount) < 0) {
                    throw new Routes.Failure("301200024", "insufficient balance");
                }
                wallet.put("free", wallet.get("free").subtract(amount));
                wallet.put("frozen", wallet.get("frozen").add(amount));
                product.addProperty("quotaLeft", quotaLeft.subtract(amount).toPlainString());
                JsonObject order = product.deepCopy();
                order.addProperty("orderId", exchange.nextId());
                order.addProperty("orderAmount", amount.toPlainString());
                order.addProperty("yield", product.get("annualizedYield").getAsString());
                order.addProperty("orderStatus", "2");
                order.addProperty("createTime", time(now));
                order.addProperty("updateTime", time(now));
                of(dualOrders, account).add(order);
                return order;
            }
        }
        throw new Routes.Failure("400", "unknown product " + productId);
    }

    /** A DualBalanceBean: the held amount and count of one category's orders (orderType is the categoryId). */
    JsonObject dualOverview(Exchange.Account account, String orderType) {
        BigDecimal amount = BigDecimal.ZERO;
        int count = 0;
        for (JsonObject order : of(dualOrders, account)) {
            if (order.get("categoryId").getAsString().equals(orderType) && "2".equals(order.get("orderStatus").getAsString())) {
                amount = amount.add(order.get("orderAmount").getAsBigDecimal());
                count++;
            }
        }
        JsonObject overview = new JsonObject();
        overview.addProperty("activeAmount", amount.stripTrailingZeros().toPlainString());
        overview.addProperty("activeCount", String.valueOf(count));
        return overview;
    }

    /** A DualRecordsBean: one category's orders, all or of one status (tabType). */
    JsonObject dualRecords(Exchange.Account account, String productType, String tabType, int page, int size) {
        JsonObject bean = new JsonObject();
        bean.add("records", page(of(dualOrders, account), order -> order.get("categoryId").getAsString().equals(productType)
                && (tabType.isEmpty() || order.get("orderStatus").getAsString().equals(tabType)), page, size));
        return bean;
    }

    // ---- contracts: a market order opens a position on margin from the contract account (6) ----

    private JsonObject contract(String contractId) throws Routes.Failure {
        for (JsonObject contract : exchange.seedList("cfdContracts")) {
            if (contract.get("contractId").getAsString().equals(contractId)) {
                return contract;
            }
        }
        throw new Routes.Failure("400", "unknown contract " + contractId);
    }

    /** Opens a position of side 1 (long) or -1 (short) with margin USDT at leverage; returns its posiId. */
    String openPosition(Exchange.Account account, String contractId, int side, int leverage, BigDecimal margin, long now) throws Routes.Failure {
        JsonObject contract = contract(contractId);
        BigDecimal price = exchange.markets.get(contract.get("instrumentId").getAsInt()).last;
        BigDecimal fee = margin.multiply(BigDecimal.valueOf(leverage)).multiply(contract.get("openFeeRatio").getAsBigDecimal());
        Map<String, BigDecimal> wallet = account.balance(6, 3);
        if (margin.signum() <= 0 || wallet.get("free").compareTo(margin.add(fee)) < 0) {
            throw new Routes.Failure("301200024", "insufficient balance");
        }
        wallet.put("free", wallet.get("free").subtract(margin).subtract(fee));
        JsonObject position = contract.deepCopy();
        position.remove("instrumentId");
        position.addProperty("posiId", exchange.nextId());
        position.addProperty("coinId", "3");
        position.addProperty("side", String.valueOf(side));
        position.addProperty("initRate", String.valueOf(leverage));
        position.addProperty("orderType", "3");
        position.addProperty("openPrice", price.toPlainString());
        position.addProperty("orderPrice", price.toPlainString());
        position.addProperty("orderAmt", margin.toPlainString());
        position.addProperty("orderQty", margin.multiply(BigDecimal.valueOf(leverage)).divide(price, 8, RoundingMode.DOWN).toPlainString());
        position.addProperty("feeAmt", Exchange.plain(fee, 8));
        position.addProperty("fundingAmt", "0");
        position.addProperty("closePrice", "");
        position.addProperty("closeProfitLoss", "0");
        position.addProperty("openTime", now + "000");
        position.addProperty("updateTime", now + "000");
        of(positions, account).add(position);
        order(account, position, side, price, now);
        return position.get("posiId").getAsString();
    }

    /** Closes a position at the market: its margin and pnl less the closing fee go back to the contract account. */
    void closePosition(Exchange.Account account, String posiId, long now) throws Routes.Failure {
        for (JsonObject position : of(positions, account)) {
            if (position.get("posiId").getAsString().equals(posiId) && position.get("closePrice").getAsString().isEmpty()) {
                JsonObject contract = contract(position.get("contractId").getAsString());
                BigDecimal price = exchange.markets.get(contract.get("instrumentId").getAsInt()).last;
                BigDecimal qty = position.get("orderQty").getAsBigDecimal();
                int side = position.get("side").getAsInt();
                BigDecimal pnl = price.subtract(position.get("openPrice").getAsBigDecimal()).multiply(qty).multiply(BigDecimal.valueOf(side));
                BigDecimal fee = price.multiply(qty).multiply(contract.get("closeFeeRatio").getAsBigDecimal());
                Map<String, BigDecimal> wallet = account.balance(6, 3);
                wallet.put("free", wallet.get("free").add(position.get("orderAmt").getAsBigDecimal().add(pnl).subtract(fee).max(BigDecimal.ZERO)));
                position.addProperty("closePrice", price.toPlainString());
                position.addProperty("closeProfitLoss", Exchange.plain(pnl, 8));
                position.addProperty("feeAmt", Exchange.plain(position.get("feeAmt").getAsBigDecimal().add(fee), 8));
                position.addProperty("updateTime", now + "000");
                order(account, position, -side, price, now);
                return;
            }
        }
        throw new Routes.Failure("400", "no open position " + posiId);
    }

    /** Records the filled (status 4) market order that opened or closed a position. */
    private void order(Exchange.Account account, JsonObject position, int side, BigDecimal price, long now) {
        JsonObject order = position.deepCopy();
        order.addProperty("orderId", exchange.nextId());
        order.addProperty("side", String.valueOf(side));
        order.addProperty("orderPrice", price.toPlainString());
        order.addProperty("orderStatus", 4);
        order.addProperty("orderTime", now + "000");
        of(contractOrders, account).add(order);
    }

    private static boolean closed(JsonObject position) {
        return !position.get("closePrice").getAsString().isEmpty();
    }

    /** The latest closed positions (cfd/position/list) or orders (cfd/order/list) of one contract type. */
    JsonArray latest(Exchange.Account account, boolean ofPositions, String type) {
        return page(of(ofPositions ? positions : contractOrders, account), record -> (!ofPositions || closed(record))
                && record.get("contractType").getAsString().equals(type), 1, 20);
    }

    /** A ContractHistoryBean: closed positions or orders by contract, order type, side and time (ms), a page of them. */
    JsonObject history(Exchange.Account account, boolean ofPositions, Routes.Call call, int page, int size) {
        String contractId = call.param("contractId");
        String type = call.param("typeFilter");
        String side = call.param("directionFilter");
        long from = call.param("startTime").isEmpty() ? 0 : Long.parseLong(call.param("startTime"));
        long to = call.param("endTime").isEmpty() ? Long.MAX_VALUE : Long.parseLong(call.param("endTime"));
        JsonObject bean = new JsonObject();
        bean.add("records", page(of(ofPositions ? positions : contractOrders, account), record -> {
            long time = Long.parseLong(record.get("updateTime").getAsString()) / 1000;
            return (!ofPositions || closed(record)) && (contractId.isEmpty() || contractId.equals(record.get("contractId").getAsString()))
                    && (type.isEmpty() || type.equals(record.get("orderType").getAsString()))
                    && (side.isEmpty() || side.equals(record.get("side").getAsString())) && time >= from && time <= to;
        }, page, size));
        return bean;
    }

    private static String time(long millis) {
        return new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(new Date(millis));
    }
}

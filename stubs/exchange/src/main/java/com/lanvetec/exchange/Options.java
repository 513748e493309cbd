// Part of the stand-in for the exchange's server: the options behind the option/* routes and the
// "cash" socket. An underlying's index is the USD price of its coin, which Exchange moves every
// second. A contract is an underlying, a delivery period and a direction of a product; its id is
// underlyingId + deliveryType + productId + "1" (up) or "2" (down), as the app builds it. Periods
// run back to back from the epoch; a period's strike is the index when it opened. Products marked
// binary (the guesses) pay 1 per unit when the index ends on the guessed side, the amount ordered
// being the stake; the others pay contractUnit x |index - strike| per unit in the right direction,
// the amount being the number of units. Quotes are fair prices under a normal walk of the index
// plus a margin; orders close no later than their period's last trade time, are settled against
// the index at delivery and can be sold back at the bid price until then. Coin "10000" is the
// practice account, funded once by the option gift. Callers hold the Exchange lock.
package com.lanvetec.exchange;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.math.BigDecimal;
import java.math.RoundingMode;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

final class Options {

    static final String USDT = "3";
    static final String PRACTICE = "10000";
    private static final BigDecimal PRACTICE_GIFT = new BigDecimal("10000");
    private static final double MARGIN = 0.05;
    private static final long DAY_MS = 1440 * Exchange.MINUTE_MS;

    private final Exchange exchange;
    final Map<String, Contract> contracts = new LinkedHashMap<>();
    /** Per underlying and period length: {period start, strike}. */
    private final Map<String, BigDecimal[]> strikes = new HashMap<>();
    final List<Order> orders = new ArrayList<>();
    private final Set<Integer> gifted = new LinkedHashSet<>();
    /** Favourite delivery periods: account id, product id, delivery types. */
    private final Map<Integer, Map<String, List<String>>> favourites = new HashMap<>();
    /** Added to the clock of the options (periods, deliveries, option_realtime): a lever for tests. */
    long clockOffset;
    private long nextOrderId = 1;

    Options(Exchange exchange) {
        this.exchange = exchange;
        JsonObject underlyings = exchange.seed.getAsJsonObject("optionUnderlyings");
        for (JsonElement element : exchange.seed.getAsJsonArray("optionProducts")) {
            JsonObject product = element.getAsJsonObject();
            for (JsonElement underlying : product.getAsJsonArray("underlyings")) {
                JsonObject info = underlyings.getAsJsonObject(underlying.getAsString());
                for (JsonElement delivery : product.getAsJsonArray("deliverys")) {
                    for (int direction = 1; direction <= 2; direction++) {
                        Contract contract = new Contract(product, underlying.getAsString(), info,
                                delivery.getAsJsonObject(), direction);
                        contracts.put(contract.id, contract);
                    }
                }
            }
        }
    }

    long now(long realNow) {
        return realNow + clockOffset;
    }

    final class Contract {
        final String id;
        final String productId;
        final String underlyingId;
        final String deliveryType;
        final int coinId;
        final int direction;
        final boolean binary;
        final long periodMs;
        final BigDecimal contractUnit;
        final JsonObject product;

        Contract(JsonObject product, String underlyingId, JsonObject info, JsonObject delivery, int direction) {
            this.product = product;
            productId = product.get("productId").getAsString();
            this.underlyingId = underlyingId;
            deliveryType = delivery.get("deliveryType").getAsString();
            coinId = info.get("coinId").getAsInt();
            this.direction = direction;
            binary = product.get("binary").getAsBoolean();
            periodMs = delivery.has("seconds") ? delivery.get("seconds").getAsLong() * 1000
                    : Long.parseLong(deliveryType) * Exchange.MINUTE_MS;
            contractUnit = binary ? BigDecimal.ONE : info.get("contractUnit").getAsBigDecimal();
            id = underlyingId + deliveryType + productId + direction;
        }

        String symbol() {
            return exchange.coins.get(coinId).get("name").getAsString();
        }

        String deliverySymbol() {
            return symbol() + "-" + (periodMs % Exchange.MINUTE_MS == 0 ? periodMs / Exchange.MINUTE_MS + "M" : periodMs / 1000 + "S");
        }

        long periodStart(long t) {
            return t - t % periodMs;
        }

        long delivery(long t) {
            return periodStart(t) + periodMs;
        }

        /** Orders close this long before delivery (a sixth of the period, 30 s at most). */
        long lastTradeTime(long t) {
            return delivery(t) - Math.min(periodMs / 6, 30_000L);
        }

        BigDecimal strike(long t) {
            String key = underlyingId + "/" + periodMs;
            BigDecimal start = BigDecimal.valueOf(periodStart(t));
            BigDecimal[] strike = strikes.get(key);
            if (strike == null || strike[0].compareTo(start) != 0) {
                strike = new BigDecimal[]{start, index(coinId)};
                strikes.put(key, strike);
            }
            return strike[1];
        }

        /** What one unit pays if the period ended at index price. */
        BigDecimal payoff(BigDecimal strike, BigDecimal price) {
            BigDecimal gain = direction == 1 ? price.subtract(strike) : strike.subtract(price);
            if (binary) {
                return gain.signum() > 0 ? BigDecimal.ONE : BigDecimal.ZERO;
            }
            return gain.max(BigDecimal.ZERO).multiply(contractUnit);
        }

        /** The price of one unit now: the expected payoff under a normal walk of the index, plus the margin. */
        BigDecimal bid(long t) {
            double price = index(coinId).doubleValue();
            double gain = direction == 1 ? price - strike(t).doubleValue() : strike(t).doubleValue() - price;
            double seconds = Math.max(1, (delivery(t) - t) / 1000.0);
            double spread = Math.max(1e-9, sigma(coinId) * Math.sqrt(seconds) * price);
            double d = gain / spread;
            if (binary) {
                return BigDecimal.valueOf(Math.min(0.95, Math.max(0.05, cdf(d) + MARGIN))).setScale(4, RoundingMode.HALF_UP);
            }
            double fair = contractUnit.doubleValue() * (gain * cdf(d) + spread * Math.exp(-d * d / 2) / Math.sqrt(2 * Math.PI));
            return BigDecimal.valueOf(fair * (1 + MARGIN)).setScale(4, RoundingMode.HALF_UP).max(new BigDecimal("0.0001"));
        }

        JsonObject info(long t) {
            JsonObject info = new JsonObject();
            info.addProperty("contractId", id);
            info.addProperty("strikePrice", strike(t).toPlainString());
            info.addProperty("contractUnit", contractUnit.toPlainString());
            info.addProperty("beginTradeTime", String.valueOf(periodStart(t)));
            info.addProperty("lastTradeTime", String.valueOf(lastTradeTime(t)));
            info.addProperty("lastRepoTime", String.valueOf(lastTradeTime(t)));
            info.addProperty("deliveryTime", String.valueOf(delivery(t)));
            return info;
        }

        JsonObject quote(long t) {
            JsonObject quote = new JsonObject();
            quote.addProperty("contractId", id);
            quote.addProperty("bidPrice", bid(t).toPlainString());
            JsonArray asks = new JsonArray();
            JsonObject ask = new JsonObject();
            ask.addProperty("price", bid(t).toPlainString());
            ask.addProperty("ts", String.valueOf(t));
            asks.add(ask);
            quote.add("askPrices", asks);
            return quote;
        }
    }

    final class Order {
        final long id;
        final Exchange.Account account;
        final Contract contract;
        final String coinId;
        final BigDecimal price;
        final BigDecimal qty;
        final BigDecimal cost;
        final BigDecimal strike;
        final long orderTime;
        final long deliveryTime;
        final long lastTradeTime;
        int status = 4;
        BigDecimal closePrice = BigDecimal.ZERO;
        BigDecimal pnl = BigDecimal.ZERO;
        BigDecimal repoPrice = BigDecimal.ZERO;
        BigDecimal repoQty = BigDecimal.ZERO;
        long updateTime;

        Order(Exchange.Account account, Contract contract, String coinId, BigDecimal price, BigDecimal qty,
              BigDecimal cost, long t) {
            this.id = nextOrderId++;
            this.account = account;
            this.contract = contract;
            this.coinId = coinId;
            this.price = price;
            this.qty = qty;
            this.cost = cost;
            strike = contract.strike(t);
            orderTime = t;
            updateTime = t;
            deliveryTime = contract.delivery(t);
            lastTradeTime = contract.lastTradeTime(t);
        }

        /** A CashHistoryBeans at time t. */
        JsonObject json(long t) {
            JsonObject bean = new JsonObject();
            bean.addProperty("orderId", String.valueOf(id));
            bean.addProperty("accountId", String.valueOf(account.id));
            bean.addProperty("coinId", coinId);
            bean.addProperty("coinSymbol", PRACTICE.equals(coinId) ? "PRACTICE" : "USDT");
            bean.addProperty("contractId", contract.id);
            bean.addProperty("contractSymbol", contract.symbol() + "-USDT");
            bean.addProperty("contractType", String.valueOf(contract.direction));
            bean.addProperty("underlyingSymbol", contract.symbol());
            bean.addProperty("dliverySymbol", contract.deliverySymbol());
            bean.addProperty("productId", contract.productId);
            bean.addProperty("deliveryType", contract.deliveryType);
            bean.addProperty("direction", contract.direction);
            bean.addProperty("orderType", contract.direction);
            bean.addProperty("orderStatus", status);
            bean.addProperty("orderQty", qty.toPlainString());
            bean.addProperty("orderAmount", cost.toPlainString());
            bean.addProperty("orderAmt", cost.toPlainString());
            bean.addProperty("orderPrice", price.toPlainString());
            bean.addProperty("tradePrice", price.toPlainString());
            bean.addProperty("optionFee", "0");
            bean.addProperty("contractUnit", contract.contractUnit.toPlainString());
            bean.addProperty("strikePrice", strike.toPlainString());
            bean.addProperty("openPrice", strike.toPlainString());
            bean.addProperty("contractStartPrice", strike.toPlainString());
            bean.addProperty("deliveryPrice", closePrice.toPlainString());
            bean.addProperty("closeUnderlyingPrice", closePrice.toPlainString());
            bean.addProperty("contractEndPrice", closePrice.toPlainString());
            bean.addProperty("deliveryPnl", pnl.toPlainString());
            // while open, what selling back one unit would bring now
            bean.addProperty("repoPrice", (status == 4 && t < deliveryTime ? contract.bid(t) : repoPrice).toPlainString());
            bean.addProperty("repoQty", repoQty.toPlainString());
            bean.addProperty("refundAmt", repoPrice.multiply(repoQty).toPlainString());
            bean.addProperty("orderTime", String.valueOf(orderTime));
            bean.addProperty("openTime", String.valueOf(orderTime));
            bean.addProperty("deliveryTime", String.valueOf(deliveryTime));
            bean.addProperty("lastTradeTime", String.valueOf(lastTradeTime));
            bean.addProperty("lastRepoTime", String.valueOf(lastTradeTime));
            bean.addProperty("updateTime", String.valueOf(updateTime));
            return bean;
        }
    }

    // ---- index prices ----

    BigDecimal index(int coinId) {
        return exchange.usdPrices.get(coinId);
    }

    private double sigma(int coinId) {
        JsonElement sigma = exchange.seed.getAsJsonObject("volatility").get(String.valueOf(coinId));
        return Math.max(0.0001, sigma == null ? 0 : sigma.getAsDouble());
    }

    /** The option_index_price list: each underlying's index, its move over 24 h and its source. */
    JsonArray indexPrices(long t) {
        JsonArray list = new JsonArray();
        for (Map.Entry<String, JsonElement> underlying : exchange.seed.getAsJsonObject("optionUnderlyings").entrySet()) {
            int coinId = underlying.getValue().getAsJsonObject().get("coinId").getAsInt();
            BigDecimal price = index(coinId);
            Exchange.Market market = usdtMarket(coinId);
            JsonObject item = new JsonObject();
            item.addProperty("underlyingId", underlying.getKey());
            item.addProperty("price", price.toPlainString());
            item.addProperty("indexDelta", market == null ? "0" : market.stats(t - clockOffset).get("changeRatio").getAsString());
            item.addProperty("ts", String.valueOf(t));
            JsonArray source = new JsonArray();
            JsonObject exchangeSource = new JsonObject();
            exchangeSource.addProperty("exchange", "exchange.example");
            exchangeSource.addProperty("price", price.toPlainString());
            source.add(exchangeSource);
            item.add("source", source);
            list.add(item);
        }
        return list;
    }

    /** Minute candles of the underlying's USDT market: the option_kline data. */
    JsonElement kline(String underlyingId) {
        JsonObject info = exchange.seed.getAsJsonObject("optionUnderlyings").getAsJsonObject(underlyingId);
        Exchange.Market market = info == null ? null : usdtMarket(info.get("coinId").getAsInt());
        if (market == null) {
            return null;
        }
        JsonObject kline = new JsonObject();
        kline.addProperty("underlyingId", underlyingId);
        kline.add("candles", market.candles(Exchange.MINUTE_MS, 2));
        return kline;
    }

    private Exchange.Market usdtMarket(int coinId) {
        for (Exchange.Market market : exchange.markets.values()) {
            if (market.baseCoinId == coinId && market.quoteCoinId == Integer.parseInt(USDT)) {
                return market;
            }
        }
        return null;
    }

    /** The quotes of a contract and of its opposite direction. */
    JsonArray quotes(String contractId, long t) {
        JsonArray list = new JsonArray();
        Contract contract = contracts.get(contractId);
        if (contract != null) {
            String pair = contractId.substring(0, contractId.length() - 1);
            list.add(contracts.get(pair + "1").quote(t));
            list.add(contracts.get(pair + "2").quote(t));
        }
        return list;
    }

    // ---- products and favourite periods ----

    /** The option/underling/list answer: products, their underlyings and delivery periods. */
    JsonArray products() {
        JsonArray list = new JsonArray();
        for (JsonElement element : exchange.seed.getAsJsonArray("optionProducts")) {
            JsonObject seed = element.getAsJsonObject();
            JsonObject product = new JsonObject();
            product.addProperty("productId", seed.get("productId").getAsString());
            product.addProperty("maxQty", seed.get("maxSize").getAsString());
            JsonArray underlyings = new JsonArray();
            for (JsonElement id : seed.getAsJsonArray("underlyings")) {
                Contract any = contracts.get(id.getAsString() + seed.getAsJsonArray("deliverys").get(0).getAsJsonObject()
                        .get("deliveryType").getAsString() + seed.get("productId").getAsString() + "1");
                JsonObject underlying = new JsonObject();
                underlying.addProperty("underlyingId", id.getAsString());
                underlying.addProperty("underlyingSymbol", any.symbol());
                underlying.addProperty("underlyingImage", exchange.coins.get(any.coinId).get("imgUrl").getAsString());
                JsonArray deliverys = new JsonArray();
                for (JsonElement delivery : seed.getAsJsonArray("deliverys")) {
                    Contract contract = contracts.get(id.getAsString() + delivery.getAsJsonObject().get("deliveryType").getAsString()
                            + seed.get("productId").getAsString() + "1");
                    JsonObject item = new JsonObject();
                    item.addProperty("deliveryType", contract.deliveryType);
                    item.addProperty("deliverySymbol", contract.deliverySymbol());
                    item.addProperty("lotSize", seed.get("lotSize").getAsString());
                    item.addProperty("minSize", seed.get("minSize").getAsString());
                    item.addProperty("maxSize", seed.get("maxSize").getAsString());
                    item.addProperty("coinId", USDT);
                    deliverys.add(item);
                }
                underlying.add("deliverys", deliverys);
                underlyings.add(underlying);
            }
            product.add("underlyings", underlyings);
            list.add(product);
        }
        return list;
    }

    /** The account's favourite periods per product (none saved: an empty list, the app takes the first period). */
    JsonArray favourites(Exchange.Account account) {
        JsonArray list = new JsonArray();
        for (Map.Entry<String, List<String>> product : favourites.getOrDefault(account.id, new HashMap<>()).entrySet()) {
            JsonObject item = new JsonObject();
            item.addProperty("productId", product.getKey());
            JsonArray deliverys = new JsonArray();
            product.getValue().forEach(deliverys::add);
            item.add("deliverys", deliverys);
            list.add(item);
        }
        return list;
    }

    /** Saves "5,15,60," as the product's favourite periods; each must be one of the product's. */
    void saveFavourites(Exchange.Account account, String productId, String deliveryTypes) throws Routes.Failure {
        List<String> chosen = new ArrayList<>();
        for (String type : deliveryTypes.split(",")) {
            if (type.trim().isEmpty() || chosen.contains(type.trim())) {
                continue;
            }
            boolean known = false;
            for (Contract contract : contracts.values()) {
                known |= contract.productId.equals(productId) && contract.deliveryType.equals(type.trim());
            }
            if (!known) {
                throw new Routes.Failure("400", "product " + productId + " has no period " + type);
            }
            chosen.add(type.trim());
        }
        if (chosen.isEmpty()) {
            throw new Routes.Failure("400", "choose at least one period");
        }
        favourites.computeIfAbsent(account.id, id -> new LinkedHashMap<>()).put(productId, chosen);
    }

    // ---- the option account (account type 4; coin 10000 is the practice account) ----

    private static Map<String, BigDecimal> wallet(Exchange.Account account, String coinId) {
        return account.balance(4, Integer.parseInt(coinId));
    }

    private static void add(Exchange.Account account, String coinId, BigDecimal amount) {
        Map<String, BigDecimal> wallet = wallet(account, coinId);
        wallet.put("free", wallet.get("free").add(amount));
    }

    /** One CashBalanceBean, as option_asset pushes it. */
    JsonObject balance(Exchange.Account account, String coinId) {
        Map<String, BigDecimal> wallet = wallet(account, coinId);
        JsonObject item = new JsonObject();
        item.addProperty("coinId", coinId);
        item.addProperty("coinName", PRACTICE.equals(coinId) ? "PRACTICE" : "USDT");
        item.addProperty("free", Exchange.plain(wallet.get("free"), 4));
        item.addProperty("available", Exchange.plain(wallet.get("free"), 4));
        item.addProperty("frozen", Exchange.plain(wallet.get("frozen"), 4));
        return item;
    }

    /** The option account's balances with the practice row, as option_asset gives them to a new subscriber. */
    JsonArray balanceList(Exchange.Account account) {
        JsonArray list = exchange.balanceList(account, 4);
        list.add(balance(account, PRACTICE));
        return list;
    }

    /** Whether the account's practice gift still waits to be received. */
    boolean giftWaiting(Exchange.Account account) {
        return !gifted.contains(account.id);
    }

    /** After the agreement: the practice account gets its gift, once. */
    void openAccount(Exchange.Account account) throws Routes.Failure {
        if ("0".equals(account.optionAgreement)) {
            throw new Routes.Failure("100301", "sign the options agreement first");
        }
        if (gifted.add(account.id)) {
            add(account, PRACTICE, PRACTICE_GIFT);
            exchange.outbox.add(new Object[]{account, "option_asset", balance(account, PRACTICE)});
        }
    }

    // ---- exchanging the practice balance: each UNLOCK_TURNOVER of USDT options traded lets
    // UNLOCK_STEP of it be exchanged 1:1 for USDT, up to EXCHANGE_MAX in all ----
    private static final BigDecimal UNLOCK_TURNOVER = new BigDecimal("100");
    private static final BigDecimal UNLOCK_STEP = new BigDecimal("10");
    private static final BigDecimal EXCHANGE_MAX = new BigDecimal("100");
    private final Map<Integer, BigDecimal> exchanged = new HashMap<>();

    /** A GiftBean: the USDT turnover, what it unlocks and what may be exchanged now. */
    JsonObject giftInfo(Exchange.Account account) {
        BigDecimal turnover = BigDecimal.ZERO;
        for (Order order : orders) {
            if (order.account == account && USDT.equals(order.coinId)) {
                turnover = turnover.add(order.cost);
            }
        }
        BigDecimal done = exchanged.getOrDefault(account.id, BigDecimal.ZERO);
        BigDecimal unlocked = EXCHANGE_MAX.min(turnover.divide(UNLOCK_TURNOVER, 0, RoundingMode.DOWN).multiply(UNLOCK_STEP));
        BigDecimal free = wallet(account, PRACTICE).get("free");
        JsonObject info = new JsonObject();
        info.addProperty("givingAccountCount", Exchange.plain(PRACTICE_GIFT, 4));
        info.addProperty("givingAccountFree", Exchange.plain(free, 4));
        info.addProperty("maxTransferNum", Exchange.plain(free.min(unlocked.subtract(done)).max(BigDecimal.ZERO), 4));
        info.addProperty("ratio", "1");
        info.addProperty("stepAmount", UNLOCK_STEP.toPlainString());
        info.addProperty("unitAmount", UNLOCK_TURNOVER.toPlainString());
        info.addProperty("sysMaxTransferNum", EXCHANGE_MAX.toPlainString());
        info.addProperty("tradeTurnover", Exchange.plain(turnover, 4));
        info.addProperty("transferCount", Exchange.plain(done, 4));
        return info;
    }

    /** Takes amount from the practice balance, within what giftInfo allows; the caller credits the USDT. */
    void exchangePractice(Exchange.Account account, BigDecimal amount) throws Routes.Failure {
        if (amount.compareTo(new BigDecimal(giftInfo(account).get("maxTransferNum").getAsString())) > 0) {
            throw new Routes.Failure("301200024", "more than your option turnover lets you exchange");
        }
        add(account, PRACTICE, amount.negate());
        exchanged.merge(account.id, amount, BigDecimal::add);
        exchange.outbox.add(new Object[]{account, "option_asset", balance(account, PRACTICE)});
    }

    // ---- orders ----

    /** Queues the order's new state and its coin's balance for the cash sockets where its account logged in. */
    private void announce(Order order, long t) {
        exchange.outbox.add(new Object[]{order.account, order.status == 4 ? "option_active_order" : "option_lastest_history_order",
                order.json(t)});
        exchange.outbox.add(new Object[]{order.account, "option_asset", balance(order.account, order.coinId)});
    }

    Order place(Exchange.Account account, String contractId, String amountText, String coinId, long t) throws Routes.Failure {
        Contract contract = contracts.get(contractId);
        if (contract == null) {
            throw new Routes.Failure("400", "unknown contract " + contractId);
        }
        if (!USDT.equals(coinId) && !PRACTICE.equals(coinId)) {
            throw new Routes.Failure("400", "options are paid in USDT or the practice account");
        }
        if ("0".equals(account.optionAgreement)) {
            throw new Routes.Failure("100301", "sign the options agreement first");
        }
        if (t > contract.lastTradeTime(t)) {
            throw new Routes.Failure("100302", "this period takes no more orders, wait for the next one");
        }
        BigDecimal amount;
        try {
            // the screens send the seek bar's float ("3.0")
            amount = new BigDecimal(amountText).stripTrailingZeros();
            amount = amount.scale() < 0 ? amount.setScale(0) : amount;
        } catch (NumberFormatException e) {
            throw new Routes.Failure("400", "amount is not a number");
        }
        JsonObject product = contract.product;
        BigDecimal min = product.get("minSize").getAsBigDecimal();
        BigDecimal max = product.get("maxSize").getAsBigDecimal();
        BigDecimal lot = product.get("lotSize").getAsBigDecimal();
        if (amount.compareTo(min) < 0 || amount.compareTo(max) > 0 || amount.remainder(lot).signum() != 0) {
            throw new Routes.Failure("100304", "amount must be a multiple of " + lot.toPlainString() + " from "
                    + min.toPlainString() + " to " + max.toPlainString());
        }
        BigDecimal price = contract.bid(t);
        BigDecimal qty = contract.binary ? amount.divide(price, 8, RoundingMode.DOWN) : amount;
        BigDecimal cost = contract.binary ? amount : price.multiply(amount).setScale(4, RoundingMode.UP);
        if (wallet(account, coinId).get("free").compareTo(cost) < 0) {
            throw new Routes.Failure("100303", "insufficient balance");
        }
        add(account, coinId, cost.negate());
        Order order = new Order(account, contract, coinId, price, qty, cost, t);
        orders.add(order);
        announce(order, t);
        return order;
    }

    /** Sells an open order back at the bid price before its last trade time. */
    Order sellBack(Exchange.Account account, String orderId, long t) throws Routes.Failure {
        Order order = null;
        for (Order candidate : orders) {
            if (String.valueOf(candidate.id).equals(orderId) && candidate.account == account) {
                order = candidate;
            }
        }
        if (order == null || order.status != 4) {
            throw new Routes.Failure("100305", "no open position " + orderId);
        }
        if (t > order.lastTradeTime) {
            throw new Routes.Failure("100306", "too close to delivery to sell back");
        }
        order.repoPrice = order.contract.bid(t);
        order.repoQty = order.qty;
        BigDecimal refund = order.repoPrice.multiply(order.qty).setScale(4, RoundingMode.DOWN);
        order.pnl = refund.subtract(order.cost);
        order.status = 6;
        order.closePrice = index(order.contract.coinId);
        order.updateTime = t;
        add(account, order.coinId, refund);
        announce(order, t);
        return order;
    }

    /** Settles every open order whose delivery time has come, against the index now. */
    void settle(long realNow) {
        long t = now(realNow);
        for (Order order : orders) {
            if (order.status == 4 && order.deliveryTime <= t) {
                order.closePrice = index(order.contract.coinId);
                BigDecimal payout = order.contract.payoff(order.strike, order.closePrice).multiply(order.qty)
                        .setScale(4, RoundingMode.DOWN);
                order.pnl = payout.subtract(order.cost);
                order.status = 5;
                order.updateTime = t;
                add(order.account, order.coinId, payout);
                announce(order, t);
            }
        }
    }

    JsonArray orderList(Exchange.Account account, boolean open, long since, long t) {
        JsonArray list = new JsonArray();
        for (int i = orders.size() - 1; i >= 0; i--) {
            Order order = orders.get(i);
            if (order.account == account && (order.status == 4) == open && order.updateTime > since) {
                list.add(order.json(t));
            }
        }
        return list;
    }

    /** Settled orders of the account that pass the history filters ("" = any), newest first, one page. */
    JsonObject history(Exchange.Account account, String direction, String productId, String coinId,
                       long from, long to, int pageIndex, int pageSize, long t) {
        JsonArray records = new JsonArray();
        int skip = (Math.max(1, pageIndex) - 1) * pageSize;
        for (int i = orders.size() - 1; i >= 0 && records.size() < pageSize; i--) {
            Order order = orders.get(i);
            if (order.account != account || order.status == 4
                    || !direction.isEmpty() && !direction.equals(String.valueOf(order.contract.direction))
                    || !productId.isEmpty() && !productId.equals(order.contract.productId)
                    || !coinId.isEmpty() && !coinId.equals(order.coinId)
                    || order.orderTime < from || order.orderTime > to) {
                continue;
            }
            if (skip-- > 0) {
                continue;
            }
            records.add(order.json(t));
        }
        JsonObject page = new JsonObject();
        page.add("records", records);
        return page;
    }

    /** The newest orders of a product, as the live trade list: masked name, stake, "0" up / "1" down. */
    JsonArray liveTrades(String productId, int size) {
        JsonArray list = new JsonArray();
        for (int i = orders.size() - 1; i >= 0 && list.size() < size; i--) {
            Order order = orders.get(i);
            if (order.contract.productId.equals(productId) && !PRACTICE.equals(order.coinId)) {
                JsonObject trade = new JsonObject();
                trade.addProperty("username", masked(order.account));
                trade.addProperty("amount", order.cost.toPlainString());
                trade.addProperty("type", order.contract.direction == 1 ? "0" : "1");
                list.add(trade);
            }
        }
        return list;
    }

    /** Accounts ranked by the profit of their settled orders paid in coinId, ten at most. */
    JsonArray pnlRanking(String coinId) {
        Map<Exchange.Account, BigDecimal> pnl = new LinkedHashMap<>();
        for (Order order : orders) {
            if (order.status != 4 && order.coinId.equals(coinId)) {
                pnl.merge(order.account, order.pnl, BigDecimal::add);
            }
        }
        List<Map.Entry<Exchange.Account, BigDecimal>> ranked = new ArrayList<>(pnl.entrySet());
        ranked.sort((a, b) -> b.getValue().compareTo(a.getValue()));
        JsonArray list = new JsonArray();
        for (Map.Entry<Exchange.Account, BigDecimal> entry : ranked.subList(0, Math.min(10, ranked.size()))) {
            JsonObject item = new JsonObject();
            item.addProperty("coinId", coinId);
            item.addProperty("pnl", entry.getValue().toPlainString());
            item.addProperty("username", masked(entry.getKey()));
            list.add(item);
        }
        return list;
    }

    /** The option/contract/ask-price answer for the period of contractId that holds time. */
    JsonObject periodDetail(String contractId, long time, long t) throws Routes.Failure {
        Contract contract = contracts.get(contractId);
        if (contract == null) {
            throw new Routes.Failure("400", "unknown contract " + contractId);
        }
        boolean current = contract.periodStart(time) == contract.periodStart(t);
        Order settled = null;
        for (Order order : orders) {
            if (order.contract == contract && order.deliveryTime == contract.delivery(time) && order.status == 5) {
                settled = order;
            }
        }
        BigDecimal strike = current ? contract.strike(t) : settled != null ? settled.strike : BigDecimal.ZERO;
        BigDecimal price = settled != null ? settled.closePrice : index(contract.coinId);
        JsonObject detail = new JsonObject();
        detail.addProperty("contractId", contractId);
        detail.addProperty("openPrice", strike.toPlainString());
        detail.addProperty("exerPrice", strike.toPlainString());
        detail.addProperty("deliveryPrice", price.toPlainString());
        detail.addProperty("deliveryTime", String.valueOf(contract.delivery(time)));
        detail.addProperty("deliveryPnl", strike.signum() == 0 ? "0" : contract.payoff(strike, price).toPlainString());
        detail.addProperty("contractCurPrice", contract.bid(t).toPlainString());
        boolean open = current && t <= contract.lastTradeTime(t);
        detail.addProperty("disableAmt", open ? "0" : "1");
        detail.addProperty("cancelableAmt", open ? contract.bid(t).toPlainString() : "0");
        detail.addProperty("advanceableAmt", open ? contract.bid(t).toPlainString() : "0");
        return detail;
    }

    /** option/showData: traders and traded USDT, all time and per product over 24 h. */
    JsonObject showData(long t) {
        Map<String, Set<Integer>> traders = new HashMap<>();
        Map<String, BigDecimal> volume = new HashMap<>();
        Set<Integer> everyone = new LinkedHashSet<>();
        BigDecimal total = BigDecimal.ZERO;
        for (Order order : orders) {
            if (PRACTICE.equals(order.coinId)) {
                continue;
            }
            everyone.add(order.account.id);
            total = total.add(order.cost);
            if (order.orderTime > t - DAY_MS) {
                traders.computeIfAbsent(order.contract.productId, p -> new LinkedHashSet<>()).add(order.account.id);
                volume.merge(order.contract.productId, order.cost, BigDecimal::add);
            }
        }
        JsonObject data = new JsonObject();
        data.addProperty("joinTotal", String.valueOf(everyone.size()));
        data.addProperty("tradeTotal", Exchange.plain(total, 2));
        String[][] fields = {{"1", "option"}, {"2", "minute"}, {"4", "guest"}, {"5", "defiOption"}};
        for (String[] field : fields) {
            data.addProperty(field[1] + "Online", String.valueOf(traders.getOrDefault(field[0], new LinkedHashSet<>()).size()));
            data.addProperty(field[1] + "Trade", Exchange.plain(volume.getOrDefault(field[0], BigDecimal.ZERO), 2));
        }
        return data;
    }

    private static String masked(Exchange.Account account) {
        String name = account.name();
        int at = name.indexOf('@');
        String head = at > 0 ? name.substring(0, at) : name;
        return head.substring(0, Math.min(2, head.length())) + "***" + (at > 0 ? name.substring(at) : name.substring(Math.max(0, name.length() - 2)));
    }

    /** The standard normal distribution function (Abramowitz and Stegun 7.1.26). */
    private static double cdf(double x) {
        double z = Math.abs(x) / Math.sqrt(2);
        double k = 1 / (1 + 0.3275911 * z);
        double erf = 1 - k * (0.254829592 + k * (-0.284496736 + k * (1.421413741 + k * (-1.453152027 + k * 1.061405429))))
                * Math.exp(-z * z);
        return x >= 0 ? (1 + erf) / 2 : (1 - erf) / 2;
    }
}

// Part of the stand-in for the exchange's server: the AMM behind the amm/* routes and the "amm"
// socket. Each contract trades against a constant-product pool of its spot market's two coins
// (seed ammContracts), which arbitrage keeps at the spot price after every price move. A position
// borrows leverage - 1 times its margin and swaps through the pool: a long spends the quote coin
// for the base coin, a short the base coin for the quote coin; closing swaps back and repays the
// debt. Margin, fees and payouts move the account type 8 balances (free, frozen = margin held).
// Liquidity providers own shares of a pool. Callers hold the Exchange lock.
package com.lanvetec.exchange;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.math.BigDecimal;
import java.math.RoundingMode;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

final class Amm {

    static final int ACCOUNT = 8;
    private static final int SCALE = 8;
    private static final long DAY_MS = 1440 * Exchange.MINUTE_MS;

    private final Exchange exchange;
    final Map<Integer, Pool> pools = new LinkedHashMap<>();
    final List<Position> positions = new ArrayList<>();
    final List<Order> orders = new ArrayList<>();
    private final Map<Integer, Set<Integer>> favourites = new HashMap<>();
    private long nextId = 1;

    Amm(Exchange exchange) {
        this.exchange = exchange;
        for (JsonElement item : exchange.seed.getAsJsonArray("ammContracts")) {
            Pool pool = new Pool(item.getAsJsonObject());
            pools.put(pool.contractId, pool);
            pool.addLiquidity(exchange.marketMaker, new BigDecimal(item.getAsJsonObject().get("baseAmount").getAsString()));
        }
    }

    final class Pool {
        final int contractId;
        final Exchange.Market market;
        final JsonObject terms;
        final List<String> leverages = new ArrayList<>();
        BigDecimal base = BigDecimal.ZERO;
        BigDecimal quote = BigDecimal.ZERO;
        BigDecimal shares = BigDecimal.ZERO;
        final Map<Exchange.Account, BigDecimal> holders = new LinkedHashMap<>();
        /** Fees and liquidation remainders the pool took in, valued in the quote coin; traded notional (time, amount). */
        BigDecimal fees = BigDecimal.ZERO;
        BigDecimal liquidations = BigDecimal.ZERO;
        final List<BigDecimal[]> volume = new ArrayList<>();

        Pool(JsonObject item) {
            terms = item;
            contractId = item.get("contractId").getAsInt();
            market = exchange.markets.get(item.get("instrumentId").getAsInt());
            for (JsonElement leverage : item.getAsJsonArray("leverages")) {
                leverages.add(leverage.getAsString());
            }
        }

        BigDecimal rate(String name) {
            return terms.get(name).getAsBigDecimal();
        }

        BigDecimal price() {
            return quote.divide(base, market.priceScale, RoundingMode.HALF_UP);
        }

        String symbol() {
            return name(market.baseCoinId) + "/" + name(market.quoteCoinId);
        }

        /** Arbitrage to the spot price: the reserves' product stays, their ratio becomes the price. */
        void follow(BigDecimal spot) {
            double k = base.doubleValue() * quote.doubleValue();
            base = new BigDecimal(Math.sqrt(k / spot.doubleValue())).setScale(SCALE, RoundingMode.HALF_UP);
            quote = new BigDecimal(Math.sqrt(k * spot.doubleValue())).setScale(SCALE, RoundingMode.HALF_UP);
        }

        /** Swaps amount in (the base coin when baseIn) and returns what comes out of the other side. */
        BigDecimal swap(BigDecimal amount, boolean baseIn, long now) {
            BigDecimal out;
            if (baseIn) {
                out = amount.multiply(quote).divide(base.add(amount), SCALE, RoundingMode.DOWN);
                base = base.add(amount);
                quote = quote.subtract(out);
            } else {
                out = amount.multiply(base).divide(quote.add(amount), SCALE, RoundingMode.DOWN);
                quote = quote.add(amount);
                base = base.subtract(out);
            }
            volume.add(new BigDecimal[]{BigDecimal.valueOf(now), baseIn ? out : amount});
            return out;
        }

        /** Adds liquidity of amount base coins and the quote coins of the same value; returns the quote coins. */
        BigDecimal addLiquidity(Exchange.Account account, BigDecimal amount) {
            BigDecimal quoteAmount = base.signum() == 0 ? amount.multiply(market.last)
                    : amount.multiply(quote).divide(base, SCALE, RoundingMode.UP);
            BigDecimal added = base.signum() == 0 ? amount : amount.multiply(shares).divide(base, SCALE, RoundingMode.DOWN);
            base = base.add(amount);
            quote = quote.add(quoteAmount);
            shares = shares.add(added);
            holders.merge(account, added, BigDecimal::add);
            return quoteAmount;
        }

        /** Removes a holder's shares worth amount base coins (all of them when amount is null); returns {base, quote}. */
        BigDecimal[] removeLiquidity(Exchange.Account account, BigDecimal amount) {
            BigDecimal held = holders.getOrDefault(account, BigDecimal.ZERO);
            BigDecimal taken = amount == null ? held : amount.multiply(shares).divide(base, SCALE, RoundingMode.UP).min(held);
            BigDecimal[] out = {base.multiply(taken).divide(shares, SCALE, RoundingMode.DOWN),
                    quote.multiply(taken).divide(shares, SCALE, RoundingMode.DOWN)};
            base = base.subtract(out[0]);
            quote = quote.subtract(out[1]);
            shares = shares.subtract(taken);
            if (held.subtract(taken).signum() == 0) {
                holders.remove(account);
            } else {
                holders.put(account, held.subtract(taken));
            }
            return out;
        }
    }

    final class Position {
        final long id = nextId++;
        final Exchange.Account account;
        final Pool pool;
        final int side;
        final int leverage;
        final long createTime;
        /** Long: base coins held and quote coins owed; short: quote coins held and base coins owed. */
        final BigDecimal qty;
        final BigDecimal price;
        BigDecimal debt;
        BigDecimal margin;
        BigDecimal closing = BigDecimal.ZERO;

        Position(Exchange.Account account, Pool pool, int side, int leverage, BigDecimal qty, BigDecimal price,
                 BigDecimal debt, BigDecimal margin, long now) {
            this.account = account;
            this.pool = pool;
            this.side = side;
            this.leverage = leverage;
            this.qty = qty;
            this.price = price;
            this.debt = debt;
            this.margin = margin;
            this.createTime = now;
        }

        int marginCoin() {
            return side == 1 ? pool.market.quoteCoinId : pool.market.baseCoinId;
        }

        /** What swapping the holding back through the pool would give now, in the margin coin. */
        BigDecimal value() {
            return side == 1 ? qty.multiply(pool.quote).divide(pool.base.add(qty), SCALE, RoundingMode.DOWN)
                    : qty.multiply(pool.base).divide(pool.quote.add(qty), SCALE, RoundingMode.DOWN);
        }

        /** An AmmCurrentListBean under the keys the position list reads (open == false: closed). */
        JsonObject bean(boolean open) {
            JsonObject bean = new JsonObject();
            bean.addProperty("coinName", String.valueOf(id));
            bean.addProperty("contractId", pool.contractId);
            bean.addProperty("symbol", pool.symbol());
            bean.addProperty("userId", String.valueOf(account.id));
            bean.addProperty("leverage", side);
            bean.addProperty("createTime", String.valueOf(leverage));
            bean.addProperty("openPrice", open ? qty.toPlainString() : "0");
            bean.addProperty("closeTime", closing.toPlainString());
            bean.addProperty("amount", closing.toPlainString());
            bean.addProperty("price", price.toPlainString());
            bean.addProperty("orderType", debt.toPlainString());
            bean.addProperty("remark", margin.toPlainString());
            bean.addProperty("saveOn", margin.toPlainString());
            bean.addProperty("side", "0");
            bean.addProperty("status", margin.multiply(BigDecimal.valueOf(leverage)).toPlainString());
            return bean;
        }
    }

    final class Order {
        final long id = nextId++;
        final Exchange.Account account;
        final Pool pool;
        final int side;
        /** 1 open, 2 close; type 1 market, 2 limit; status 1 open, 2 filled, 3 cancelled. */
        final int effect;
        final int type;
        final BigDecimal price;
        /** Open: the margin (and the fee held with it); close: the position's holding. */
        final BigDecimal amount;
        BigDecimal fee;
        final int leverage;
        final long createTime;
        Position position;
        int status = 1;
        long updateTime;
        BigDecimal matchPrice = BigDecimal.ZERO;
        BigDecimal matchQty = BigDecimal.ZERO;
        BigDecimal matchAmt = BigDecimal.ZERO;
        BigDecimal pnl = BigDecimal.ZERO;
        boolean forced;

        Order(Exchange.Account account, Pool pool, int side, int effect, int type, BigDecimal price, BigDecimal amount,
              BigDecimal fee, int leverage, long now) {
            this.account = account;
            this.pool = pool;
            this.side = side;
            this.effect = effect;
            this.type = type;
            this.price = price;
            this.amount = amount;
            this.fee = fee;
            this.leverage = leverage;
            this.createTime = now;
            this.updateTime = now;
        }

        /** Whether a limit order's price is reached: buying at or below it, selling at or above it. */
        boolean reached(BigDecimal now) {
            boolean buys = (side == 1) == (effect == 1);
            return buys ? now.compareTo(price) <= 0 : now.compareTo(price) >= 0;
        }

        /** An AmmEntrustListBean under the keys the open-order list reads. */
        JsonObject entrust() {
            JsonObject bean = new JsonObject();
            bean.addProperty("orderId", String.valueOf(id));
            bean.addProperty("symbol", String.valueOf(id));
            bean.addProperty("createTime", pool.symbol());
            bean.addProperty("marketId", pool.contractId);
            bean.addProperty("side", side);
            bean.addProperty("leverage", leverage);
            bean.addProperty("status", status);
            bean.addProperty("orderType", type);
            bean.addProperty("qty", String.valueOf(createTime));
            bean.addProperty("price", price.toPlainString());
            bean.addProperty("amount", amount.toPlainString());
            bean.addProperty("filledAmount", matchAmt.toPlainString());
            return bean;
        }

        /** An AmmTradeRecordBean. */
        JsonObject record() {
            JsonObject bean = new JsonObject();
            bean.addProperty("orderId", id);
            bean.addProperty("posiId", position == null ? 0 : position.id);
            bean.addProperty("contractId", pool.contractId);
            bean.addProperty("symbol", pool.symbol());
            bean.addProperty("userId", account.id);
            bean.addProperty("side", side);
            bean.addProperty("positionEffect", effect);
            bean.addProperty("orderType", type);
            bean.addProperty("orderStatus", status);
            bean.addProperty("forceClose", forced ? 1 : 0);
            bean.addProperty("leverage", leverage);
            bean.addProperty("orderPrice", price.toPlainString());
            bean.addProperty("orderAmt", amount.toPlainString());
            bean.addProperty("matchPrice", matchPrice.toPlainString());
            bean.addProperty("matchQty", matchQty.toPlainString());
            bean.addProperty("matchAmt", matchAmt.toPlainString());
            bean.addProperty("fee", fee.toPlainString());
            bean.addProperty("closeProfitLoss", pnl.toPlainString());
            bean.addProperty("createTime", String.valueOf(createTime));
            bean.addProperty("orderTime", String.valueOf(createTime));
            bean.addProperty("updateTime", String.valueOf(updateTime));
            bean.addProperty("openTime", String.valueOf(position == null ? createTime : position.createTime));
            return bean;
        }
    }

    private String name(int coinId) {
        return exchange.coins.get(coinId).get("name").getAsString();
    }

    private static Routes.Failure failure(String msg) {
        return new Routes.Failure("400", msg);
    }

    private static BigDecimal decimal(Routes.Call call, String name) throws Routes.Failure {
        try {
            return new BigDecimal(call.required(name));
        } catch (NumberFormatException e) {
            throw failure(name + " is not a number");
        }
    }

    Pool pool(Routes.Call call, String name) throws Routes.Failure {
        Pool pool = pools.get((int) decimal(call, name).longValue());
        if (pool == null) {
            throw failure("unknown contract " + call.param(name));
        }
        return pool;
    }

    // ---- trading ----

    /** Places an open order: a market order fills at once, a limit order holds its margin and fee until its price is reached. */
    Order place(Exchange.Account account, Routes.Call call) throws Routes.Failure {
        Pool pool = pool(call, "contractId");
        int side = (int) decimal(call, "side").longValue();
        if (side != 1 && side != 2) {
            throw failure("side is 1 (long) or 2 (short)");
        }
        String leverage = call.param("leverage");
        if (!pool.leverages.contains(leverage)) {
            throw new Routes.Failure("300100", "leverage " + leverage + " is not offered, choose one of " + pool.leverages);
        }
        BigDecimal margin = decimal(call, "amount");
        BigDecimal minimum = pool.rate(side == 1 ? "coinMinimumAmt" : "productMinimumAmt");
        if (margin.compareTo(minimum) < 0) {
            throw new Routes.Failure("300101", "the margin is at least " + minimum.toPlainString());
        }
        boolean limit = !call.param("entrustPrice").isEmpty();
        BigDecimal price = limit ? decimal(call, "entrustPrice") : pool.price();
        if (price.signum() <= 0) {
            throw new Routes.Failure("300102", "the price must be above 0");
        }
        BigDecimal fee = margin.multiply(new BigDecimal(leverage)).multiply(pool.rate("openFeeRate")).setScale(SCALE, RoundingMode.UP);
        int coinId = side == 1 ? pool.market.quoteCoinId : pool.market.baseCoinId;
        Map<String, BigDecimal> balance = account.balance(ACCOUNT, coinId);
        if (balance.get("free").compareTo(margin.add(fee)) < 0) {
            throw new Routes.Failure("300103", "the AMM account holds too little " + name(coinId));
        }
        move(balance, "free", "frozen", margin.add(fee));
        Order order = new Order(account, pool, side, 1, limit ? 2 : 1, price, margin, fee, Integer.parseInt(leverage), call.now);
        orders.add(order);
        if (!limit || order.reached(pool.price())) {
            open(order, call.now);
        } else {
            changed(order);
        }
        return order;
    }

    private void open(Order order, long now) {
        Pool pool = order.pool;
        BigDecimal notional = order.amount.multiply(BigDecimal.valueOf(order.leverage));
        Map<String, BigDecimal> balance = order.account.balance(ACCOUNT, order.side == 1 ? pool.market.quoteCoinId : pool.market.baseCoinId);
        balance.put("frozen", balance.get("frozen").subtract(order.fee));
        BigDecimal qty = pool.swap(notional, order.side == 2, now);
        if (order.side == 1) {
            pool.quote = pool.quote.add(order.fee);
        } else {
            pool.base = pool.base.add(order.fee);
        }
        pool.fees = pool.fees.add(order.side == 1 ? order.fee : order.fee.multiply(pool.price()));
        BigDecimal price = (order.side == 1 ? notional.divide(qty, SCALE, RoundingMode.HALF_UP) : qty.divide(notional, SCALE, RoundingMode.HALF_UP))
                .setScale(pool.market.priceScale, RoundingMode.HALF_UP);
        Position position = new Position(order.account, pool, order.side, order.leverage, qty, price,
                notional.subtract(order.amount), order.amount, now);
        positions.add(position);
        order.position = position;
        fill(order, price, qty, notional, now);
        exchange.outbox.add(new Object[]{order.account, "amm_posi", position.bean(true)});
    }

    /** Closes a position: at once at the pool's price (entrustPrice empty) or by a limit order at entrustPrice. */
    Order close(Exchange.Account account, Routes.Call call) throws Routes.Failure {
        Position position = position(account, call.required("posiId"));
        if (position.closing.signum() > 0) {
            throw new Routes.Failure("300104", "a close order of this position is waiting");
        }
        boolean limit = !call.param("entrustPrice").isEmpty();
        BigDecimal price = limit ? decimal(call, "entrustPrice") : position.pool.price();
        if (price.signum() <= 0) {
            throw new Routes.Failure("300102", "the price must be above 0");
        }
        Order order = new Order(account, position.pool, position.side, 2, limit ? 2 : 1, price, position.qty,
                BigDecimal.ZERO, position.leverage, call.now);
        order.position = position;
        orders.add(order);
        if (!limit || order.reached(position.pool.price())) {
            settle(order, false, call.now);
        } else {
            position.closing = position.qty;
            changed(order);
            exchange.outbox.add(new Object[]{account, "amm_posi", position.bean(true)});
        }
        return order;
    }

    /** Swaps a position's holding back, repays its debt and pays out the rest (to the pool when forced). */
    private void settle(Order order, boolean forced, long now) {
        Position position = order.position;
        Pool pool = position.pool;
        BigDecimal value = pool.swap(position.qty, position.side == 1, now);
        BigDecimal fee = value.multiply(pool.rate("closeFeeRate")).setScale(SCALE, RoundingMode.UP);
        BigDecimal payout = value.subtract(fee).subtract(position.debt).max(BigDecimal.ZERO);
        BigDecimal toPool = fee.add(forced ? payout : BigDecimal.ZERO);
        if (position.side == 1) {
            pool.quote = pool.quote.add(toPool);
        } else {
            pool.base = pool.base.add(toPool);
        }
        BigDecimal rate = position.side == 1 ? BigDecimal.ONE : pool.price();
        pool.fees = pool.fees.add(fee.multiply(rate));
        if (forced) {
            pool.liquidations = pool.liquidations.add(payout.multiply(rate));
            payout = BigDecimal.ZERO;
        }
        Map<String, BigDecimal> balance = position.account.balance(ACCOUNT, position.marginCoin());
        balance.put("frozen", balance.get("frozen").subtract(position.margin));
        balance.put("free", balance.get("free").add(payout));
        order.forced = forced;
        order.pnl = payout.subtract(position.margin);
        BigDecimal price = position.side == 1 ? value.divide(position.qty, SCALE, RoundingMode.HALF_UP)
                : position.qty.divide(value, SCALE, RoundingMode.HALF_UP);
        fill(order, price.setScale(pool.market.priceScale, RoundingMode.HALF_UP), position.qty, value, now);
        order.fee = order.fee.add(fee);
        positions.remove(position);
        exchange.outbox.add(new Object[]{position.account, "amm_posi", position.bean(false)});
    }

    private void fill(Order order, BigDecimal price, BigDecimal qty, BigDecimal amount, long now) {
        order.status = 2;
        order.matchPrice = price;
        order.matchQty = qty;
        order.matchAmt = amount;
        order.updateTime = now;
        changed(order);
    }

    /** Adds margin to a position: it repays as much of the debt, so the position's size stays. */
    void addMargin(Exchange.Account account, Routes.Call call) throws Routes.Failure {
        Position position = position(account, call.required("posiId"));
        BigDecimal margin = decimal(call, "margin");
        if (margin.signum() <= 0 || margin.compareTo(position.debt) > 0) {
            throw new Routes.Failure("300105", "the margin added is above 0 and at most the debt, "
                    + position.debt.stripTrailingZeros().toPlainString());
        }
        Map<String, BigDecimal> balance = account.balance(ACCOUNT, position.marginCoin());
        if (balance.get("free").compareTo(margin) < 0) {
            throw new Routes.Failure("300103", "the AMM account holds too little " + name(position.marginCoin()));
        }
        move(balance, "free", "frozen", margin);
        position.margin = position.margin.add(margin);
        position.debt = position.debt.subtract(margin);
        exchange.outbox.add(new Object[]{account, "amm_posi", position.bean(true)});
        accountPush(account);
    }

    void cancel(Exchange.Account account, String orderId, long now) throws Routes.Failure {
        for (Order order : orders) {
            if (order.account == account && String.valueOf(order.id).equals(orderId) && order.status == 1) {
                order.status = 3;
                order.updateTime = now;
                if (order.effect == 1) {
                    move(account.balance(ACCOUNT, order.side == 1 ? order.pool.market.quoteCoinId : order.pool.market.baseCoinId),
                            "frozen", "free", order.amount.add(order.fee));
                } else {
                    order.position.closing = BigDecimal.ZERO;
                    exchange.outbox.add(new Object[]{account, "amm_posi", order.position.bean(true)});
                }
                changed(order);
                return;
            }
        }
        throw new Routes.Failure("300106", "no open order " + orderId);
    }

    private Position position(Exchange.Account account, String id) throws Routes.Failure {
        for (Position position : positions) {
            if (position.account == account && String.valueOf(position.id).equals(id)) {
                return position;
            }
        }
        throw new Routes.Failure("300107", "no open position " + id);
    }

    private void changed(Order order) {
        exchange.outbox.add(new Object[]{order.account, "amm_order", order.entrust()});
        accountPush(order.account);
    }

    private void accountPush(Exchange.Account account) {
        exchange.outbox.add(new Object[]{account, "amm_account", accounts(account)});
    }

    private static void move(Map<String, BigDecimal> balance, String from, String to, BigDecimal amount) {
        balance.put(from, balance.get(from).subtract(amount));
        balance.put(to, balance.get(to).add(amount));
    }

    /** After a price move: pools follow the spot price, limit orders whose price is reached fill, positions whose equity fell under the maintenance margin are closed. */
    void match(long now) {
        for (Pool pool : pools.values()) {
            pool.follow(pool.market.last);
        }
        for (Order order : new ArrayList<>(orders)) {
            if (order.status == 1 && order.reached(order.pool.price())) {
                if (order.effect == 1) {
                    open(order, now);
                } else {
                    order.position.closing = BigDecimal.ZERO;
                    settle(order, false, now);
                }
            }
        }
        for (Position position : new ArrayList<>(positions)) {
            BigDecimal equity = position.value().subtract(position.debt);
            if (equity.compareTo(position.margin.multiply(position.pool.rate("maintainRate"))) < 0) {
                Order order = new Order(position.account, position.pool, position.side, 2, 1, position.pool.price(),
                        position.qty, BigDecimal.ZERO, position.leverage, now);
                order.position = position;
                orders.add(order);
                settle(order, true, now);
            }
        }
    }

    // ---- answers ----

    /** amm/account: the type 8 balances, with the margin held (balance = all, margin = frozen). */
    JsonArray accounts(Exchange.Account account) {
        JsonArray list = exchange.balanceList(account, ACCOUNT);
        for (JsonElement item : list) {
            JsonObject row = item.getAsJsonObject();
            row.addProperty("id", row.get("coinId").getAsInt());
            row.addProperty("currency", row.get("coinName").getAsString());
            row.addProperty("amount", row.get("available").getAsString());
            row.addProperty("balance", row.get("total").getAsString());
            row.addProperty("margin", row.get("frozen").getAsString());
        }
        return list;
    }

    /** A contract's AmmMarketCoinBean; fav for the account (null: logged out). */
    JsonObject contract(Pool pool, Exchange.Account account, long now) {
        JsonObject bean = new JsonObject();
        bean.addProperty("contractId", pool.contractId);
        bean.addProperty("symbol", pool.symbol());
        bean.addProperty("productId", pool.market.baseCoinId);
        bean.addProperty("coinId", pool.market.quoteCoinId);
        bean.addProperty("imageUrl", exchange.coins.get(pool.market.baseCoinId).get("imgUrl").getAsString());
        bean.addProperty("contractStatus", 1);
        bean.addProperty("deliveryTime", "");
        for (String name : new String[]{"coinLotSize", "productLotSize", "coinMinimumAmt", "productMinimumAmt",
                "openFeeRate", "closeFeeRate", "maintainRate", "alarmRate"}) {
            bean.addProperty(name, pool.terms.get(name).getAsString());
        }
        bean.add("leverages", leverages(pool));
        bean.addProperty("fav", account != null && favourites.getOrDefault(account.id, new LinkedHashSet<>()).contains(pool.contractId) ? 1 : 0);
        JsonObject price = price(pool, now);
        for (Map.Entry<String, JsonElement> field : price.entrySet()) {
            bean.add(field.getKey(), field.getValue());
        }
        return bean;
    }

    private JsonArray leverages(Pool pool) {
        JsonArray list = new JsonArray();
        for (String leverage : pool.leverages) {
            JsonObject item = new JsonObject();
            item.addProperty("id", pool.contractId + "-" + leverage);
            item.addProperty("contractId", String.valueOf(pool.contractId));
            item.addProperty("leverage", leverage);
            item.addProperty("createTime", "0");
            list.add(item);
        }
        return list;
    }

    /** A ContractNewPriceBean: the pool's price, its 24 h change as a fraction and its reserves / 10 (the app shows ×10). */
    JsonObject price(Pool pool, long now) {
        JsonObject bean = new JsonObject();
        bean.addProperty("contractId", pool.contractId);
        bean.addProperty("price", pool.price().toPlainString());
        bean.addProperty("priceLimitRate", new BigDecimal(pool.market.stats(now).get("changeRatio").getAsString())
                .movePointLeft(2).toPlainString());
        bean.addProperty("coinSize", pool.quote.movePointLeft(1).toPlainString());
        bean.addProperty("productSize", pool.base.movePointLeft(1).toPlainString());
        return bean;
    }

    JsonArray prices(long now) {
        JsonArray list = new JsonArray();
        for (Pool pool : pools.values()) {
            list.add(price(pool, now));
        }
        return list;
    }

    /** Funding rates: the share of the open interest by which longs outweigh shorts, times 0.001. */
    JsonObject fundingRates() {
        JsonObject rates = new JsonObject();
        for (Pool pool : pools.values()) {
            BigDecimal longs = BigDecimal.ZERO;
            BigDecimal shorts = BigDecimal.ZERO;
            for (Position position : positions) {
                if (position.pool == pool) {
                    BigDecimal notional = position.side == 1 ? position.qty.multiply(pool.price()) : position.qty;
                    longs = position.side == 1 ? longs.add(notional) : longs;
                    shorts = position.side == 2 ? shorts.add(notional) : shorts;
                }
            }
            BigDecimal all = longs.add(shorts);
            rates.addProperty(String.valueOf(pool.contractId), all.signum() == 0 ? "0"
                    : longs.subtract(shorts).multiply(new BigDecimal("0.001")).divide(all, SCALE, RoundingMode.HALF_UP).toPlainString());
        }
        return rates;
    }

    void favourite(Exchange.Account account, Pool pool, boolean on) {
        Set<Integer> set = favourites.computeIfAbsent(account.id, id -> new LinkedHashSet<>());
        if (on) {
            set.add(pool.contractId);
        } else {
            set.remove(pool.contractId);
        }
    }

    JsonArray positions(Exchange.Account account, Integer contractId, Integer coinId) {
        JsonArray list = new JsonArray();
        for (Position position : positions) {
            if (position.account == account && (contractId == null || position.pool.contractId == contractId)
                    && (coinId == null || position.marginCoin() == coinId)) {
                list.add(position.bean(true));
            }
        }
        return list;
    }

    JsonArray activeOrders(Exchange.Account account, int contractId) {
        JsonArray list = new JsonArray();
        for (Order order : orders) {
            if (order.account == account && order.pool.contractId == contractId && order.status == 1) {
                list.add(order.entrust());
            }
        }
        return list;
    }

    /** amm/order/history: newest first, filtered ("" = any), of the last days days, a page of size. */
    JsonObject history(Exchange.Account account, Routes.Call call) throws Routes.Failure {
        long since = call.param("days").isEmpty() ? 0 : call.now - decimal(call, "days").longValue() * DAY_MS;
        int current = Math.max(1, (int) decimal(call, "current").longValue());
        int size = Math.max(1, (int) decimal(call, "size").longValue());
        List<JsonObject> found = new ArrayList<>();
        for (int i = orders.size() - 1; i >= 0; i--) {
            JsonObject record = orders.get(i).record();
            if (orders.get(i).account == account && orders.get(i).createTime >= since
                    && matches(call, record, "contractId") && matches(call, record, "orderType") && matches(call, record, "side")
                    && matches(call, record, "positionEffect") && matches(call, record, "orderStatus")) {
                found.add(record);
            }
        }
        JsonArray records = new JsonArray();
        for (JsonObject record : found.subList(Math.min(found.size(), (current - 1) * size), Math.min(found.size(), current * size))) {
            records.add(record);
        }
        JsonObject page = new JsonObject();
        page.add("records", records);
        page.addProperty("total", found.size());
        page.addProperty("current", current);
        page.addProperty("size", size);
        page.addProperty("pages", (found.size() + size - 1) / size);
        return page;
    }

    private static boolean matches(Routes.Call call, JsonObject record, String name) {
        return call.param(name).isEmpty() || call.param(name).equals(record.get(name).getAsString());
    }

    /** amm/liquidity-pool: every pool, valued in the quote coin. */
    JsonObject poolList(long now) {
        JsonArray list = new JsonArray();
        BigDecimal valuation = BigDecimal.ZERO;
        BigDecimal fees = BigDecimal.ZERO;
        BigDecimal liquidations = BigDecimal.ZERO;
        for (Pool pool : pools.values()) {
            BigDecimal traded = BigDecimal.ZERO;
            for (Iterator<BigDecimal[]> it = pool.volume.iterator(); it.hasNext(); ) {
                BigDecimal[] trade = it.next();
                if (trade[0].longValue() < now - DAY_MS) {
                    it.remove();
                } else {
                    traded = traded.add(trade[1]);
                }
            }
            JsonObject item = new JsonObject();
            item.addProperty("poolId", String.valueOf(pool.contractId));
            item.addProperty("symbol", pool.symbol());
            item.addProperty("market", pool.symbol());
            item.addProperty("productSymbol", name(pool.market.baseCoinId));
            item.addProperty("coinSymbol", name(pool.market.quoteCoinId));
            item.addProperty("productUnit", name(pool.market.baseCoinId));
            item.addProperty("coinUnit", name(pool.market.quoteCoinId));
            item.addProperty("productAmount", Exchange.plain(pool.base, 4));
            item.addProperty("coinAmount", Exchange.plain(pool.quote, 4));
            item.addProperty("volume", Exchange.plain(traded, 2));
            item.addProperty("feeRebate", Exchange.plain(pool.fees, 4));
            item.addProperty("liquidationProfit", Exchange.plain(pool.liquidations, 4));
            list.add(item);
            valuation = valuation.add(pool.quote.multiply(BigDecimal.valueOf(2)));
            fees = fees.add(pool.fees);
            liquidations = liquidations.add(pool.liquidations);
        }
        JsonObject data = new JsonObject();
        data.addProperty("valuation", Exchange.plain(valuation, 2));
        data.addProperty("feeRebate", Exchange.plain(fees, 4));
        data.addProperty("liquidationProfit", Exchange.plain(liquidations, 4));
        data.add("pools", list);
        return data;
    }

    /** amm/liquidity-posi: the account's shares of each pool and what they are worth now. */
    JsonObject liquidity(Exchange.Account account) {
        JsonArray list = new JsonArray();
        BigDecimal valuation = BigDecimal.ZERO;
        BigDecimal fees = BigDecimal.ZERO;
        BigDecimal liquidations = BigDecimal.ZERO;
        for (Pool pool : pools.values()) {
            BigDecimal held = pool.holders.get(account);
            if (held == null) {
                continue;
            }
            BigDecimal ratio = held.divide(pool.shares, SCALE, RoundingMode.DOWN);
            BigDecimal base = pool.base.multiply(ratio);
            BigDecimal quote = pool.quote.multiply(ratio);
            JsonObject item = new JsonObject();
            item.addProperty("poolId", String.valueOf(pool.contractId));
            item.addProperty("symbol", pool.symbol());
            item.addProperty("quantity", Exchange.plain(base, 6));
            item.addProperty("liquidityRatio", ratio.toPlainString());
            item.addProperty("productAmount", Exchange.plain(base, 6));
            item.addProperty("coinAmount", Exchange.plain(quote, 4));
            item.addProperty("productUnit", name(pool.market.baseCoinId));
            item.addProperty("coinUnit", name(pool.market.quoteCoinId));
            item.addProperty("price", Exchange.plain(quote.multiply(BigDecimal.valueOf(2)), 4));
            item.addProperty("feeRebate", Exchange.plain(pool.fees.multiply(ratio), 4));
            list.add(item);
            valuation = valuation.add(quote.multiply(BigDecimal.valueOf(2)));
            fees = fees.add(pool.fees.multiply(ratio));
            liquidations = liquidations.add(pool.liquidations.multiply(ratio));
        }
        JsonObject data = new JsonObject();
        data.addProperty("valuation", Exchange.plain(valuation, 2));
        data.addProperty("profit", Exchange.plain(fees.add(liquidations), 4));
        data.addProperty("quantity", String.valueOf(list.size()));
        data.addProperty("feeRebate", Exchange.plain(fees, 4));
        data.addProperty("liquidationProfit", Exchange.plain(liquidations, 4));
        data.add("posis", list);
        return data;
    }

    /** amm/liquidity-posi/make: side 1 adds productAmount base coins (and the quote coins of the same value), else removes that much. */
    void changeLiquidity(Exchange.Account account, Routes.Call call) throws Routes.Failure {
        Pool pool = pool(call, "contractId");
        BigDecimal amount = decimal(call, "productAmount");
        if (amount.signum() <= 0) {
            throw new Routes.Failure("300102", "the amount must be above 0");
        }
        Map<String, BigDecimal> base = account.balance(ACCOUNT, pool.market.baseCoinId);
        Map<String, BigDecimal> quote = account.balance(ACCOUNT, pool.market.quoteCoinId);
        if ("1".equals(call.param("side"))) {
            BigDecimal quoteAmount = amount.multiply(pool.quote).divide(pool.base, SCALE, RoundingMode.UP);
            if (base.get("free").compareTo(amount) < 0 || quote.get("free").compareTo(quoteAmount) < 0) {
                throw new Routes.Failure("300103", "the AMM account holds too little " + name(pool.market.baseCoinId)
                        + " or " + name(pool.market.quoteCoinId));
            }
            pool.addLiquidity(account, amount);
            base.put("free", base.get("free").subtract(amount));
            quote.put("free", quote.get("free").subtract(quoteAmount));
        } else {
            BigDecimal held = pool.holders.get(account);
            if (held == null || amount.multiply(pool.shares).divide(pool.base, SCALE, RoundingMode.UP).compareTo(held) > 0) {
                throw new Routes.Failure("300108", "more than the liquidity held");
            }
            release(account, pool, amount);
        }
        accountPush(account);
    }

    void releaseAll(Exchange.Account account) {
        for (Pool pool : pools.values()) {
            if (pool.holders.containsKey(account)) {
                release(account, pool, null);
            }
        }
        accountPush(account);
    }

    private void release(Exchange.Account account, Pool pool, BigDecimal amount) {
        BigDecimal[] out = pool.removeLiquidity(account, amount);
        Map<String, BigDecimal> base = account.balance(ACCOUNT, pool.market.baseCoinId);
        Map<String, BigDecimal> quote = account.balance(ACCOUNT, pool.market.quoteCoinId);
        base.put("free", base.get("free").add(out[0]));
        quote.put("free", quote.get("free").add(out[1]));
    }

    /** amm_exchange_quote: each pool's base coin priced by the pool and by the spot market (name: the contract's symbol, which the K-line's price popup matches). */
    JsonArray quotes() {
        JsonArray list = new JsonArray();
        for (Pool pool : pools.values()) {
            JsonArray quotes = new JsonArray();
            for (Object[] source : new Object[][]{{"AMM", pool.price()}, {"Spot", pool.market.last}}) {
                JsonObject quote = new JsonObject();
                quote.addProperty("exchange", (String) source[0]);
                quote.addProperty("price", ((BigDecimal) source[1]).toPlainString());
                quotes.add(quote);
            }
            JsonObject item = new JsonObject();
            item.addProperty("name", pool.symbol());
            item.addProperty("symbol", pool.symbol());
            item.add("quotes", quotes);
            list.add(item);
        }
        return list;
    }

    /** amm_chain_info: the USD cost of a plain transfer on each chain the pools' coins live on, at the rapid (chainCode) and fast (chainIcon) gas, as GasAdapter reads them. */
    JsonArray chains() {
        JsonArray list = new JsonArray();
        for (Map.Entry<String, JsonElement> chain : exchange.seed.getAsJsonObject("ammChains").entrySet()) {
            JsonObject terms = chain.getValue().getAsJsonObject();
            BigDecimal usd = exchange.usdPrices.get(terms.get("coinId").getAsInt());
            JsonObject item = new JsonObject();
            item.addProperty("chainName", chain.getKey());
            item.addProperty("chainCode", Exchange.plain(usd.multiply(terms.get("gas").getAsBigDecimal()), 4));
            item.addProperty("chainIcon", Exchange.plain(usd.multiply(terms.get("fastGas").getAsBigDecimal()), 4));
            list.add(item);
        }
        return list;
    }
}

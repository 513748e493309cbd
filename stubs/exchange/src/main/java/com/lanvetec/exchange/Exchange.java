// Part of the stand-in for the exchange's server: its state in memory. Coins, instruments, rates
// and the market maker come from seed.json; prices move by themselves (a random walk of each
// coin's USD price), each move is a market-maker trade that feeds the candles and the 24 h stats.
// Accounts, verification codes and tokens are kept here. Callers hold the lock (synchronized on
// this object) around every use.
package com.lanvetec.exchange;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.io.FileWriter;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.Writer;
import java.math.BigDecimal;
import java.math.MathContext;
import java.math.RoundingMode;
import java.nio.charset.StandardCharsets;
import java.security.SecureRandom;
import java.text.SimpleDateFormat;
import java.util.ArrayDeque;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Date;
import java.util.Deque;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Random;

final class Exchange {

    static final long TOKEN_LIFETIME_MS = 3600_000L;
    static final long CODE_LIFETIME_MS = 600_000L;
    static final long MINUTE_MS = 60_000L;
    private static final int HISTORY_MINUTES = 3 * 1440;
    private static final int KEPT_MINUTES = 10 * 1440;
    private static final int KEPT_TRADES = 200;

    final JsonObject seed;
    final Map<Integer, JsonObject> coins = new LinkedHashMap<>();
    final Map<Integer, BigDecimal> usdPrices = new LinkedHashMap<>();
    private final Map<Integer, Double> volatility = new HashMap<>();
    final Map<Integer, Market> markets = new LinkedHashMap<>();
    final Map<Integer, Account> accounts = new LinkedHashMap<>();
    private final Map<String, Session> sessions = new HashMap<>();
    private final Map<String, Session> refreshSessions = new HashMap<>();
    private final Map<String, Code> codes = new HashMap<>();
    private final Random random = new Random(20240101L);
    private final SecureRandom secureRandom = new SecureRandom();
    private int nextAccountId = 1001;
    int nextAlarmRuleId = 1;
    final Account marketMaker;
    final Options options;
    final WebTrades webTrades;
    final Amm amm;

    Exchange(InputStream seedStream, long now) throws IOException {
        try (InputStreamReader reader = new InputStreamReader(seedStream, StandardCharsets.UTF_8)) {
            seed = new JsonParser().parse(reader).getAsJsonObject();
        }
        for (JsonElement coin : seed.getAsJsonArray("coins")) {
            coins.put(coin.getAsJsonObject().get("coinId").getAsInt(), coin.getAsJsonObject());
        }
        for (Map.Entry<String, JsonElement> price : seed.getAsJsonObject("usdPrices").entrySet()) {
            usdPrices.put(Integer.valueOf(price.getKey()), price.getValue().getAsBigDecimal());
        }
        for (Map.Entry<String, JsonElement> sigma : seed.getAsJsonObject("volatility").entrySet()) {
            volatility.put(Integer.valueOf(sigma.getKey()), sigma.getValue().getAsDouble());
        }
        for (JsonElement instrument : seed.getAsJsonArray("instruments")) {
            Market market = new Market(instrument.getAsJsonObject());
            markets.put(market.instrumentId, market);
            market.backfill(now);
        }
        JsonObject maker = seed.getAsJsonObject("marketMaker");
        marketMaker = newAccount(maker.get("email").getAsString(), null, null,
                maker.get("password").getAsString(), null, now);
        for (Map.Entry<String, JsonElement> balance : maker.getAsJsonObject("balances").entrySet()) {
            marketMaker.balance(Integer.valueOf(balance.getKey())).put("free", balance.getValue().getAsBigDecimal());
        }
        for (Market market : markets.values()) {
            quote(market, now);
        }
        options = new Options(this);
        amm = new Amm(this);
        webTrades = new WebTrades(this);
    }

    // ---- prices and markets ----

    /** One step of every coin's USD price, then one market-maker trade per instrument at the new price. */
    void movePrices(long now) {
        for (Map.Entry<Integer, BigDecimal> price : usdPrices.entrySet()) {
            Double sigma = volatility.get(price.getKey());
            if (sigma != null && sigma > 0) {
                double moved = price.getValue().doubleValue() * Math.exp(sigma * random.nextGaussian());
                price.setValue(new BigDecimal(moved).round(new MathContext(8)));
            }
        }
        for (Market market : markets.values()) {
            BigDecimal target = market.fairPrice();
            market.trade(target, market.randomQuantity(), target.compareTo(market.last) >= 0 ? 1 : -1, now);
            quote(market, now);
        }
        options.settle(now);
        amm.match(now);
    }

    /** The snapshot_market list: every instrument's last price and 24 h statistics. */
    JsonArray marketSnapshot(long now) {
        JsonArray list = new JsonArray();
        for (Market market : markets.values()) {
            list.add(market.stats(now));
        }
        return list;
    }

    /** The coin_price list: each coin's USD price. */
    JsonArray coinPrices() {
        JsonArray list = new JsonArray();
        for (Map.Entry<Integer, BigDecimal> price : usdPrices.entrySet()) {
            JsonObject item = new JsonObject();
            item.addProperty("coinId", price.getKey());
            item.addProperty("price", price.getValue().toPlainString());
            list.add(item);
        }
        return list;
    }

    JsonArray rates() {
        return seed.getAsJsonArray("rates").deepCopy();
    }

    static String plain(BigDecimal value, int scale) {
        return value.setScale(scale, RoundingMode.HALF_UP).toPlainString();
    }

    final class Market {
        final int instrumentId;
        final String symbol;
        /** The coin traded (the instrument's productId) and the coin it is priced in (its coinId), as the app reads them. */
        final int baseCoinId;
        final int quoteCoinId;
        final int priceScale;
        final int quantityScale;
        final BigDecimal lotSize;
        BigDecimal last;
        /** One-minute candles, oldest first: time (ms), open, high, low, close, volume, turnover. */
        final Deque<BigDecimal[]> minutes = new ArrayDeque<>();
        /** Latest trades, newest first: time (µs), price, quantity, taker side. */
        final Deque<Object[]> trades = new ArrayDeque<>();
        /** Resting limit orders, best first: bids by price down, asks by price up, then by time. */
        final List<Order> bids = new ArrayList<>();
        final List<Order> asks = new ArrayList<>();

        Market(JsonObject instrument) {
            instrumentId = instrument.get("instrumentId").getAsInt();
            symbol = instrument.get("symbol").getAsString();
            baseCoinId = instrument.get("productId").getAsInt();
            quoteCoinId = instrument.get("coinId").getAsInt();
            priceScale = Math.max(0, new BigDecimal(instrument.get("priceTick").getAsString()).stripTrailingZeros().scale());
            lotSize = new BigDecimal(instrument.get("lotSize").getAsString());
            quantityScale = Math.max(0, lotSize.stripTrailingZeros().scale());
            last = fairPrice();
        }

        BigDecimal fairPrice() {
            BigDecimal price = usdPrices.get(baseCoinId).divide(usdPrices.get(quoteCoinId), priceScale, RoundingMode.HALF_UP);
            BigDecimal tick = BigDecimal.ONE.movePointLeft(priceScale);
            return price.signum() > 0 ? price : tick;
        }

        BigDecimal randomQuantity() {
            BigDecimal notional = new BigDecimal(50 + random.nextInt(5000));
            BigDecimal usd = usdPrices.get(baseCoinId);
            BigDecimal lots = notional.divide(usd.multiply(lotSize), 0, RoundingMode.DOWN);
            return lotSize.multiply(lots.max(BigDecimal.ONE)).setScale(quantityScale, RoundingMode.DOWN);
        }

        /** Records a trade: last price, the running minute candle and the trade list. */
        void trade(BigDecimal price, BigDecimal quantity, int takerSide, long now) {
            price = price.setScale(priceScale, RoundingMode.HALF_UP);
            last = price;
            long minute = now - now % MINUTE_MS;
            BigDecimal[] candle = minutes.peekLast();
            if (candle == null || candle[0].longValue() != minute) {
                candle = new BigDecimal[]{BigDecimal.valueOf(minute), price, price, price, price,
                        BigDecimal.ZERO, BigDecimal.ZERO};
                minutes.addLast(candle);
                while (minutes.size() > KEPT_MINUTES) {
                    minutes.removeFirst();
                }
            }
            candle[2] = candle[2].max(price);
            candle[3] = candle[3].min(price);
            candle[4] = price;
            candle[5] = candle[5].add(quantity);
            candle[6] = candle[6].add(quantity.multiply(price));
            trades.addFirst(new Object[]{now * 1000L, price, quantity, takerSide});
            while (trades.size() > KEPT_TRADES) {
                trades.removeLast();
            }
        }

        /** Minute candles of the last few days, a walk that ends at the current price. */
        void backfill(long now) {
            double sigma = Math.max(0.0001, volatility.getOrDefault(baseCoinId, 0.0) + volatility.getOrDefault(quoteCoinId, 0.0))
                    * Math.sqrt(60);
            double[] walk = new double[HISTORY_MINUTES + 1];
            for (int i = HISTORY_MINUTES - 1; i >= 0; i--) {
                walk[i] = walk[i + 1] - sigma * random.nextGaussian();
            }
            double end = last.doubleValue();
            long firstMinute = now - now % MINUTE_MS - HISTORY_MINUTES * MINUTE_MS;
            for (int i = 0; i < HISTORY_MINUTES; i++) {
                BigDecimal open = BigDecimal.valueOf(end * Math.exp(walk[i]));
                BigDecimal close = BigDecimal.valueOf(end * Math.exp(walk[i + 1]));
                double spread = 1 + Math.abs(random.nextGaussian()) * sigma / 3;
                BigDecimal high = BigDecimal.valueOf(open.max(close).doubleValue() * spread);
                BigDecimal low = BigDecimal.valueOf(open.min(close).doubleValue() / spread);
                BigDecimal volume = randomQuantity().multiply(BigDecimal.valueOf(5 + random.nextInt(40)));
                BigDecimal[] candle = {BigDecimal.valueOf(firstMinute + i * MINUTE_MS),
                        open.setScale(priceScale, RoundingMode.HALF_UP), high.setScale(priceScale, RoundingMode.HALF_UP),
                        low.setScale(priceScale, RoundingMode.HALF_UP), close.setScale(priceScale, RoundingMode.HALF_UP),
                        volume, volume.multiply(close)};
                minutes.addLast(candle);
            }
        }

        /**
         * Candles of range ms (a multiple of a minute) built from the minute candles, the newest
         * limit of them, oldest first, each [time ms, high, open, low, close, volume] as the app reads them.
         */
        JsonArray candles(long range, int limit) {
            Deque<BigDecimal[]> buckets = new ArrayDeque<>();
            for (BigDecimal[] minute : minutes) {
                long start = minute[0].longValue() - minute[0].longValue() % range;
                BigDecimal[] bucket = buckets.peekLast();
                if (bucket == null || bucket[0].longValue() != start) {
                    bucket = new BigDecimal[]{BigDecimal.valueOf(start), minute[2], minute[1], minute[3], minute[4], minute[5]};
                    buckets.addLast(bucket);
                    if (buckets.size() > limit) {
                        buckets.removeFirst();
                    }
                } else {
                    bucket[1] = bucket[1].max(minute[2]);
                    bucket[3] = bucket[3].min(minute[3]);
                    bucket[4] = minute[4];
                    bucket[5] = bucket[5].add(minute[5]);
                }
            }
            JsonArray list = new JsonArray();
            for (BigDecimal[] bucket : buckets) {
                JsonArray candle = new JsonArray();
                candle.add(bucket[0].longValue());
                for (int i = 1; i < 5; i++) {
                    candle.add(plain(bucket[i], priceScale));
                }
                candle.add(plain(bucket[5], quantityScale));
                list.add(candle);
            }
            return list;
        }

        /** The newest size trades, newest first, each [time µs, price, quantity, taker side] as strings. */
        JsonArray ticks(int size) {
            JsonArray list = new JsonArray();
            for (Object[] trade : trades) {
                if (list.size() == size) {
                    break;
                }
                JsonArray tick = new JsonArray();
                tick.add(String.valueOf(trade[0]));
                tick.add(((BigDecimal) trade[1]).toPlainString());
                tick.add(plain((BigDecimal) trade[2], quantityScale));
                tick.add(String.valueOf(trade[3]));
                list.add(tick);
            }
            return list;
        }

        /** A MarketPriceBean: last price, 24 h high, low, volume, turnover and change in percent. */
        JsonObject stats(long now) {
            BigDecimal open = null;
            BigDecimal high = last;
            BigDecimal low = last;
            BigDecimal volume = BigDecimal.ZERO;
            BigDecimal turnover = BigDecimal.ZERO;
            for (BigDecimal[] candle : minutes) {
                if (candle[0].longValue() < now - 1440 * MINUTE_MS) {
                    continue;
                }
                if (open == null) {
                    open = candle[1];
                }
                high = high.max(candle[2]);
                low = low.min(candle[3]);
                volume = volume.add(candle[5]);
                turnover = turnover.add(candle[6]);
            }
            BigDecimal change = open == null || open.signum() == 0 ? BigDecimal.ZERO
                    : last.subtract(open).multiply(BigDecimal.valueOf(100)).divide(open, 2, RoundingMode.HALF_UP);
            JsonObject item = new JsonObject();
            item.addProperty("instrumentId", instrumentId);
            item.addProperty("last", last.toPlainString());
            item.addProperty("high", plain(high, priceScale));
            item.addProperty("low", plain(low, priceScale));
            item.addProperty("volume", plain(volume, quantityScale));
            item.addProperty("turnover", plain(turnover, 2));
            item.addProperty("changeRatio", change.toPlainString());
            return item;
        }
    }

    // ---- spot orders: each market's book, matched by price then time ----

    static final BigDecimal TAKER_FEE = new BigDecimal("0.002");
    static final BigDecimal MAKER_FEE = new BigDecimal("0.001");
    private static final int QUOTE_LEVELS = 8;
    private long nextOrderId = 1;
    /** Pushes owed to the sockets where an account logged in: {account, topic, data}. */
    final List<Object[]> outbox = new ArrayList<>();

    final class Order {
        final long id = nextOrderId++;
        final Account account;
        final Market market;
        /** 1 buy, -1 sell; type 1 limit, 5 market. */
        final int side;
        final int type;
        final BigDecimal price;
        final BigDecimal quantity;
        final long time;
        BigDecimal executed = BigDecimal.ZERO;
        BigDecimal executedAmount = BigDecimal.ZERO;
        /** What the order still holds frozen: quote coin of a buy (with the taker fee), base coin of a sell. */
        BigDecimal frozen = BigDecimal.ZERO;
        /** 2 declared, 3 partly filled, 4 filled, 5 partly filled then cancelled, 6 cancelled. */
        int status = 2;

        Order(Account account, Market market, int side, int type, BigDecimal price, BigDecimal quantity, long time) {
            this.account = account;
            this.market = market;
            this.side = side;
            this.type = type;
            this.price = price;
            this.quantity = quantity;
            this.time = time;
        }

        BigDecimal remaining() {
            return quantity.subtract(executed);
        }

        /** An OrdersBean; times in µs. */
        JsonObject bean() {
            JsonObject bean = new JsonObject();
            bean.addProperty("orderId", String.valueOf(id));
            bean.addProperty("instrumentId", String.valueOf(market.instrumentId));
            bean.addProperty("symbol", market.symbol);
            bean.addProperty("status", status);
            bean.addProperty("side", side);
            bean.addProperty("type", type);
            bean.addProperty("price", price == null ? "" : plain(price, market.priceScale));
            bean.addProperty("quantity", plain(quantity, market.quantityScale));
            bean.addProperty("amount", price == null ? "" : plain(price.multiply(quantity), market.priceScale));
            bean.addProperty("executedQty", plain(executed, market.quantityScale));
            bean.addProperty("executedAmt", plain(executedAmount, market.priceScale));
            bean.addProperty("executedPrice", executed.signum() == 0 ? "0"
                    : executedAmount.divide(executed, market.priceScale, RoundingMode.HALF_UP).toPlainString());
            bean.addProperty("timestamp", String.valueOf(time * 1000L));
            bean.addProperty("orderTime", String.valueOf(time * 1000L));
            return bean;
        }
    }

    /** The quote coin a buy of quantity at price holds frozen, the taker fee included. */
    static BigDecimal buyCost(BigDecimal price, BigDecimal quantity) {
        return price.multiply(quantity).multiply(BigDecimal.ONE.add(TAKER_FEE));
    }

    /**
     * Places an order and matches it against the other side of the book. A limit order freezes
     * what it may spend and rests with what is left; a market order spends from free balance and
     * what the book cannot fill is cancelled. Returns null when the balance does not cover it.
     */
    Order place(Account account, Market market, int side, int type, BigDecimal price, BigDecimal quantity, long now) {
        Order order = new Order(account, market, side, type, type == 1 ? price : null, quantity, now);
        Map<String, BigDecimal> pay = account.balance(side == 1 ? market.quoteCoinId : market.baseCoinId);
        BigDecimal needed = type != 1 ? (side == 1 ? marketBuyCost(market, quantity) : quantity)
                : side == 1 ? buyCost(price, quantity) : quantity;
        if (needed == null || needed.compareTo(pay.get("free")) > 0) {
            return null;
        }
        if (type == 1) {
            order.frozen = needed;
            move(pay, "free", "frozen", needed);
        }
        if (account != marketMaker) {
            orders.add(order);
        }
        List<Order> other = side == 1 ? market.asks : market.bids;
        while (order.remaining().signum() > 0 && !other.isEmpty()) {
            Order best = other.get(0);
            if (type == 1 && best.price.compareTo(price) * side > 0) {
                break;
            }
            fill(order, best, best.price, order.remaining().min(best.remaining()), now);
            if (best.remaining().signum() == 0) {
                other.remove(0);
            }
        }
        if (order.remaining().signum() == 0) {
            order.status = 4;
            release(order);
        } else if (type != 1) {
            order.status = order.executed.signum() > 0 ? 5 : 6;
        } else {
            List<Order> own = side == 1 ? market.bids : market.asks;
            int at = 0;
            while (at < own.size() && own.get(at).price.compareTo(price) * side >= 0) {
                at++;
            }
            own.add(at, order);
        }
        notify(order);
        return order;
    }

    /** What a market buy of quantity would cost against the asks now, or null when they hold less. */
    private BigDecimal marketBuyCost(Market market, BigDecimal quantity) {
        BigDecimal cost = BigDecimal.ZERO;
        for (Order ask : market.asks) {
            BigDecimal part = quantity.min(ask.remaining());
            cost = cost.add(buyCost(ask.price, part));
            quantity = quantity.subtract(part);
            if (quantity.signum() == 0) {
                return cost;
            }
        }
        return market.asks.isEmpty() ? null : cost;
    }

    /** One match between the incoming taker and a resting maker order. */
    private void fill(Order taker, Order maker, BigDecimal price, BigDecimal quantity, long now) {
        Market market = taker.market;
        BigDecimal amount = price.multiply(quantity);
        for (Order order : new Order[]{taker, maker}) {
            BigDecimal fee = amount.multiply(order == taker ? TAKER_FEE : MAKER_FEE);
            Map<String, BigDecimal> quote = order.account.balance(market.quoteCoinId);
            Map<String, BigDecimal> base = order.account.balance(market.baseCoinId);
            if (order.side == 1) {
                BigDecimal cost = amount.add(fee);
                if (order.type == 1) {
                    BigDecimal held = buyCost(order.price, quantity).min(order.frozen);
                    order.frozen = order.frozen.subtract(held);
                    quote.put("frozen", quote.get("frozen").subtract(held));
                    quote.put("free", quote.get("free").add(held).subtract(cost));
                } else {
                    quote.put("free", quote.get("free").subtract(cost));
                }
                base.put("free", base.get("free").add(quantity));
            } else {
                if (order.type == 1) {
                    order.frozen = order.frozen.subtract(quantity);
                    base.put("frozen", base.get("frozen").subtract(quantity));
                } else {
                    base.put("free", base.get("free").subtract(quantity));
                }
                quote.put("free", quote.get("free").add(amount).subtract(fee));
            }
            order.executed = order.executed.add(quantity);
            order.executedAmount = order.executedAmount.add(amount);
            order.status = order.remaining().signum() == 0 ? 4 : 3;
            boolean buy = order.side == 1;
            flow(order.account, buy ? market.baseCoinId : market.quoteCoinId, buy ? quantity : amount, "21", null, now);
            flow(order.account, buy ? market.quoteCoinId : market.baseCoinId, (buy ? amount : quantity).negate(), "22", null, now);
            feePaid(order.account, market.quoteCoinId, fee, now);
        }
        if (maker.status == 4) {
            release(maker);
        }
        notify(maker);
        market.trade(price, quantity, taker.side, now);
    }

    /** Cancels a resting order: what it holds frozen goes back to free. */
    void cancel(Order order) {
        (order.side == 1 ? order.market.bids : order.market.asks).remove(order);
        order.status = order.executed.signum() > 0 ? 5 : 6;
        release(order);
        notify(order);
    }

    private void release(Order order) {
        Market market = order.market;
        move(order.account.balance(order.side == 1 ? market.quoteCoinId : market.baseCoinId), "frozen", "free", order.frozen);
        order.frozen = BigDecimal.ZERO;
    }

    private static void move(Map<String, BigDecimal> balance, String from, String to, BigDecimal amount) {
        balance.put(from, balance.get(from).subtract(amount));
        balance.put(to, balance.get(to).add(amount));
    }

    /** Queues the order's new state and its account's balances of both coins for the sockets. */
    private void notify(Order order) {
        if (order.account == marketMaker) {
            return;
        }
        outbox.add(new Object[]{order.account, "active_order", order.bean()});
        outbox.add(new Object[]{order.account, "lastest_history_order", beans(orders(order.account, null, 0, Long.MAX_VALUE, false), 0, 20)});
        if (order.status == 3 || order.status == 4 || order.status == 5 && order.type != 1) {
            // a new deal: the app adds it to the deals it shows
            JsonArray deal = new JsonArray();
            deal.add(order.bean());
            outbox.add(new Object[]{order.account, "match", deal});
        }
        for (int coinId : new int[]{order.market.quoteCoinId, order.market.baseCoinId}) {
            Map<String, BigDecimal> balance = order.account.balance(coinId);
            JsonObject asset = new JsonObject();
            asset.addProperty("coinId", coinId);
            asset.addProperty("free", balance.get("free").toPlainString());
            asset.addProperty("frozen", balance.get("frozen").toPlainString());
            outbox.add(new Object[]{order.account, "asset", asset});
        }
    }

    /** Users' orders (not the market maker's), oldest first. */
    final List<Order> orders = new ArrayList<>();

    /**
     * An account's finished orders (filled or cancelled), or its deals (orders with fills) when
     * deals is set, placed from start to end (ms), newest first; of one market when it is not null.
     */
    List<Order> orders(Account account, Market market, long start, long end, boolean deals) {
        List<Order> list = new ArrayList<>();
        for (int i = orders.size() - 1; i >= 0; i--) {
            Order order = orders.get(i);
            if (order.account == account && (market == null || order.market == market) && order.time >= start
                    && order.time <= end && (deals ? order.executed.signum() > 0 : order.status >= 4)) {
                list.add(order);
            }
        }
        return list;
    }

    /** OrdersBeans of count orders from skip on. */
    static JsonArray beans(List<Order> orders, int skip, int count) {
        JsonArray list = new JsonArray();
        for (Order order : orders.subList(Math.min(skip, orders.size()), Math.min(skip + count, orders.size()))) {
            list.add(order.bean());
        }
        return list;
    }

    /** The account's resting orders, newest first; of one market when market is not null. */
    List<Order> activeOrders(Account account, Market market) {
        List<Order> list = new ArrayList<>();
        for (Market each : markets.values()) {
            if (market == null || market == each) {
                for (List<Order> side : Arrays.asList(each.bids, each.asks)) {
                    for (Order order : side) {
                        if (order.account == account) {
                            list.add(order);
                        }
                    }
                }
            }
        }
        list.sort((a, b) -> Long.compare(b.id, a.id));
        return list;
    }

    /**
     * The market maker's quotes around the fair price: its old ones are withdrawn, then
     * QUOTE_LEVELS asks above and bids below are placed; they match any user order they cross.
     */
    void quote(Market market, long now) {
        for (Order order : activeOrders(marketMaker, market)) {
            (order.side == 1 ? market.bids : market.asks).remove(order);
            release(order);
        }
        BigDecimal fair = market.fairPrice();
        BigDecimal tick = BigDecimal.ONE.movePointLeft(market.priceScale);
        for (int level = 1; level <= QUOTE_LEVELS; level++) {
            BigDecimal step = fair.multiply(new BigDecimal("0.0005")).multiply(BigDecimal.valueOf(level)).max(tick.multiply(BigDecimal.valueOf(level)));
            place(marketMaker, market, -1, 1, fair.add(step).setScale(market.priceScale, RoundingMode.UP), market.randomQuantity(), now);
            BigDecimal bid = fair.subtract(step).setScale(market.priceScale, RoundingMode.DOWN);
            if (bid.signum() > 0) {
                place(marketMaker, market, 1, 1, bid, market.randomQuantity(), now);
            }
        }
    }

    /** A snapshot_book: the market's stats and depth levels of the book, best first, each [price, quantity]. */
    JsonObject book(Market market, int depth, long now) {
        JsonObject book = market.stats(now);
        book.addProperty("instrumentId", String.valueOf(market.instrumentId));
        for (String name : new String[]{"asks", "bids"}) {
            JsonArray levels = new JsonArray();
            BigDecimal price = null;
            BigDecimal quantity = BigDecimal.ZERO;
            for (Order order : "asks".equals(name) ? market.asks : market.bids) {
                if (price != null && order.price.compareTo(price) != 0) {
                    levels.add(level(market, price, quantity));
                    quantity = BigDecimal.ZERO;
                    if (levels.size() == depth) {
                        break;
                    }
                }
                price = order.price;
                quantity = quantity.add(order.remaining());
            }
            if (price != null && levels.size() < depth && quantity.signum() > 0) {
                levels.add(level(market, price, quantity));
            }
            book.add(name, levels);
        }
        return book;
    }

    private static JsonArray level(Market market, BigDecimal price, BigDecimal quantity) {
        JsonArray level = new JsonArray();
        level.add(plain(price, market.priceScale));
        level.add(plain(quantity, market.quantityScale));
        return level;
    }

    // ---- accounts, codes and tokens ----

    static final class Account {
        final int id;
        String email;
        String phone;
        String phoneLocale;
        String password;
        final String inviteCode;
        final Integer inviterId;
        final long createTime;
        long lastLoginTime;
        /** The times of its completed logins, oldest first. */
        final List<Long> loginTimes = new ArrayList<>();
        /** The e-mail or phone it registered with (for a Google or Facebook account, the first e-mail bound). */
        String userName;
        boolean loginVerify;
        /** The Google secret last issued; googleBound once the user proved a code of it. */
        String googleSecret;
        boolean googleBound;
        String fishingCode;
        String language = "en_US";
        /** Favourite instrument ids, in the order added; price alerts (BitNoticeBean fields). */
        final List<Integer> favourites = new ArrayList<>();
        final List<JsonObject> alarmRules = new ArrayList<>();
        String optionAgreement = "0";
        /** The submitted KYC record (IndetifyBean fields), null before a submission. */
        JsonObject kyc;
        /** The URLs of the KYC pictures this account uploaded. */
        final List<String> kycImages = new ArrayList<>();
        /** "platform:token" of a Google or Facebook sign-in, for accounts made by one. */
        String thirdParty;
        /** Balances per coin: free and frozen amounts. */
        final Map<Integer, Map<String, BigDecimal>> balances = new LinkedHashMap<>();
        /** Balances of the account types 4, 6, 7 and 8: type, coin, free and frozen amounts. */
        final Map<Integer, Map<Integer, Map<String, BigDecimal>>> accountBalances = new HashMap<>();
        /** Deposits, withdrawals and transfers (RecordListBean fields), oldest first; the withdraw address book. */
        final List<JsonObject> deposits = new ArrayList<>();
        final List<JsonObject> withdrawals = new ArrayList<>();
        final List<JsonObject> transfers = new ArrayList<>();
        final List<JsonObject> withdrawAddresses = new ArrayList<>();

        Account(int id, String inviteCode, Integer inviterId, long createTime) {
            this.id = id;
            this.inviteCode = inviteCode;
            this.inviterId = inviterId;
            this.createTime = createTime;
        }

        String name() {
            return userName;
        }

        Map<String, BigDecimal> balance(int coinId) {
            Map<String, BigDecimal> balance = balances.get(coinId);
            if (balance == null) {
                balance = new HashMap<>();
                balance.put("free", BigDecimal.ZERO);
                balance.put("frozen", BigDecimal.ZERO);
                balances.put(coinId, balance);
            }
            return balance;
        }

        /** The balance of a coin in an account type; the wallet (1) is the exchange account (2). */
        Map<String, BigDecimal> balance(int type, int coinId) {
            if (type <= 2) {
                return balance(coinId);
            }
            return accountBalances.computeIfAbsent(type, t -> new LinkedHashMap<>()).computeIfAbsent(coinId, c -> {
                Map<String, BigDecimal> balance = new HashMap<>();
                balance.put("free", BigDecimal.ZERO);
                balance.put("frozen", BigDecimal.ZERO);
                return balance;
            });
        }
    }

    static final class Session {
        final Account account;
        final String accessToken;
        final String refreshToken;
        long expiresAt;
        /** The second factor still owed ("google", "phone", "email"), null once the login is complete. */
        final String pendingFactor;

        Session(Account account, String accessToken, String refreshToken, long expiresAt, String pendingFactor) {
            this.account = account;
            this.accessToken = accessToken;
            this.refreshToken = refreshToken;
            this.expiresAt = expiresAt;
            this.pendingFactor = pendingFactor;
        }
    }

    private static final class Code {
        final String code;
        final long expiresAt;
        boolean used;

        Code(String code, long expiresAt) {
            this.code = code;
            this.expiresAt = expiresAt;
        }
    }

    Account newAccount(String email, String phone, String phoneLocale, String password, Account inviter, long now) {
        String inviteCode;
        do {
            StringBuilder letters = new StringBuilder();
            for (int i = 0; i < 8; i++) {
                letters.append(Character.toUpperCase(Character.forDigit(secureRandom.nextInt(36), 36)));
            }
            inviteCode = letters.toString();
        } while (accountByInviteCode(inviteCode) != null);
        Account account = new Account(nextAccountId++, inviteCode, inviter == null ? null : inviter.id, now);
        account.email = email;
        account.phone = phone;
        account.userName = email != null ? email : phone;
        account.phoneLocale = phoneLocale;
        account.password = password;
        accounts.put(account.id, account);
        return account;
    }

    /** The account whose email or phone is name (case-insensitive for emails). */
    Account accountByName(String name) {
        for (Account account : accounts.values()) {
            if (name.equalsIgnoreCase(account.email) || name.equals(account.phone)) {
                return account;
            }
        }
        return null;
    }

    Account accountByInviteCode(String inviteCode) {
        for (Account account : accounts.values()) {
            if (account.inviteCode.equalsIgnoreCase(inviteCode)) {
                return account;
            }
        }
        return null;
    }

    /** "Sends" a new 6-digit code to an email or phone: it is kept for lastCode and logged. */
    String sendCode(String target, String action, long now) {
        String code = String.format("%06d", secureRandom.nextInt(1000000));
        codes.put(target.toLowerCase(), new Code(code, now + CODE_LIFETIME_MS));
        String line = "code " + code + " to " + target + " for " + action;
        System.out.println("[exchange] " + line);
        String file = System.getProperty("exchange.codes");
        if (file != null) {
            try (Writer writer = new FileWriter(file, true)) {
                writer.write(line + "\n");
            } catch (IOException e) {
                System.err.println("[exchange] cannot write " + file + ": " + e);
            }
        }
        return code;
    }

    /** Whether code is the unused, unexpired code last sent to target; a match uses it up. */
    boolean useCode(String target, String code, long now) {
        Code sent = target == null ? null : codes.get(target.toLowerCase());
        if (sent == null || sent.used || now > sent.expiresAt || !sent.code.equals(code == null ? "" : code.trim())) {
            return false;
        }
        sent.used = true;
        return true;
    }

    String lastCode(String target) {
        Code sent = codes.get(target.toLowerCase());
        return sent == null ? null : sent.code;
    }

    Session newSession(Account account, String pendingFactor, long now) {
        Session session = new Session(account, randomToken(), randomToken(), now + TOKEN_LIFETIME_MS, pendingFactor);
        sessions.put(session.accessToken, session);
        if (pendingFactor == null) {
            refreshSessions.put(session.refreshToken, session);
        }
        return session;
    }

    /** The live session of an access token, or null when unknown or expired. */
    Session session(String accessToken, long now) {
        Session session = accessToken == null ? null : sessions.get(accessToken);
        if (session != null && now > session.expiresAt) {
            sessions.remove(accessToken);
            return null;
        }
        return session;
    }

    /** Replaces the session of a refresh token with a new one; null when the token is unknown. */
    Session refresh(String refreshToken, long now) {
        Session old = refreshToken == null ? null : refreshSessions.remove(refreshToken);
        if (old == null) {
            return null;
        }
        sessions.remove(old.accessToken);
        return newSession(old.account, null, now);
    }

    void endSession(Session session) {
        sessions.remove(session.accessToken);
        refreshSessions.remove(session.refreshToken);
    }

    /** Makes every access token of the account expired (refresh tokens stay valid). */
    void expireTokens(Account account) {
        for (Session session : sessions.values()) {
            if (session.account == account) {
                session.expiresAt = 0;
            }
        }
    }

    private String randomToken() {
        byte[] bytes = new byte[20];
        secureRandom.nextBytes(bytes);
        StringBuilder token = new StringBuilder();
        for (byte b : bytes) {
            token.append(String.format("%02x", b));
        }
        return token.toString();
    }

    // ---- invite rebates and fund flows ----

    /** The share of a trade fee that goes to the payer's inviter. */
    static final BigDecimal REBATE_SHARE = new BigDecimal("0.2");
    /** Rebates paid, oldest first: inviterId, inviteeId, coinId, amount, time (ms). */
    final List<JsonObject> rebates = new ArrayList<>();
    /** Fund flows (FundsBean fields), oldest first; flowType is a typeId of seed "flowTypes". */
    final List<JsonObject> flows = new ArrayList<>();

    /** Books a change of an account's balance as a fund flow; uuid is its record's id, if any. */
    void flow(Account account, int coinId, BigDecimal amount, String typeId, String uuid, long now) {
        JsonObject flow = new JsonObject();
        flow.addProperty("flowId", String.valueOf(flows.size() + 1));
        flow.addProperty("uuid", uuid);
        flow.addProperty("accountId", String.valueOf(account.id));
        flow.addProperty("coinId", String.valueOf(coinId));
        flow.addProperty("amount", amount.stripTrailingZeros().toPlainString());
        flow.addProperty("flowType", typeId);
        for (JsonElement type : seed.getAsJsonArray("flowTypes")) {
            if (typeId.equals(type.getAsJsonObject().get("typeId").getAsString())) {
                flow.add("applId", type.getAsJsonObject().get("applId"));
            }
        }
        flow.addProperty("timestamp", String.valueOf(now));
        flows.add(flow);
    }

    /** A trade fee was paid: it is booked, and the payer's inviter gets REBATE_SHARE of it. */
    void feePaid(Account payer, int coinId, BigDecimal fee, long now) {
        flow(payer, coinId, fee.negate(), "23", null, now);
        Account inviter = payer.inviterId == null ? null : accounts.get(payer.inviterId);
        if (inviter == null || fee.signum() <= 0) {
            return;
        }
        BigDecimal rebate = fee.multiply(REBATE_SHARE);
        Map<String, BigDecimal> balance = inviter.balance(coinId);
        balance.put("free", balance.get("free").add(rebate));
        flow(inviter, coinId, rebate, "15", null, now);
        JsonObject record = new JsonObject();
        record.addProperty("inviterId", inviter.id);
        record.addProperty("inviteeId", payer.id);
        record.addProperty("coinId", coinId);
        record.addProperty("amount", rebate.stripTrailingZeros().toPlainString());
        record.addProperty("time", now);
        rebates.add(record);
    }

    /** An inviter's rebates valued in USDT (coin 3) at today's prices. */
    BigDecimal rebateTotal(Account inviter) {
        BigDecimal total = BigDecimal.ZERO;
        for (JsonObject rebate : rebates) {
            if (rebate.get("inviterId").getAsInt() == inviter.id) {
                total = total.add(rebate.get("amount").getAsBigDecimal().multiply(usdPrices.get(rebate.get("coinId").getAsInt())));
            }
        }
        return total.divide(usdPrices.get(3), 4, RoundingMode.DOWN);
    }

    // ---- assets: balance lists, deposit addresses, records ----

    private int nextRecordId = 1;

    /** The coins an account type holds (seed accountCoins; the types not listed hold every coin). */
    List<Integer> accountCoins(int type) {
        JsonArray listed = seed.getAsJsonObject("accountCoins").getAsJsonArray(String.valueOf(type));
        List<Integer> ids = new ArrayList<>();
        if (listed == null) {
            ids.addAll(coins.keySet());
        } else {
            for (JsonElement id : listed) {
                ids.add(id.getAsInt());
            }
        }
        return ids;
    }

    /** An account type's balances, a row per coin it holds (zero ones too), under the app's balance bean names. */
    JsonArray balanceList(Account account, int type) {
        JsonArray list = new JsonArray();
        for (int coinId : accountCoins(type)) {
            Map<String, BigDecimal> balance = account.balance(type, coinId);
            int scale = coins.get(coinId).get("currencyPrecision").getAsInt();
            JsonObject row = new JsonObject();
            row.addProperty("coinId", coinId);
            row.addProperty("coinName", coins.get(coinId).get("name").getAsString());
            row.addProperty("free", plain(balance.get("free"), scale));
            row.addProperty("available", plain(balance.get("free"), scale));
            row.addProperty("frozen", plain(balance.get("frozen"), scale));
            row.addProperty("locked", plain(balance.get("frozen"), scale));
            row.addProperty("total", plain(balance.get("free").add(balance.get("frozen")), scale));
            row.addProperty("activeAmount", "0");
            list.add(row);
        }
        return list;
    }

    /** A coin's token types, or one empty type for a coin on its own chain. */
    List<String> tokenTypes(int coinId) {
        List<String> types = new ArrayList<>();
        for (JsonElement type : coins.get(coinId).getAsJsonArray("tokenTypes")) {
            types.add(type.getAsString());
        }
        if (types.isEmpty()) {
            types.add("");
        }
        return types;
    }

    /** The address format of a token type or coin (seed addressFormats): prefix, alphabet, length, pattern. */
    JsonObject addressFormat(int coinId, String tokenType) {
        String name = tokenType.isEmpty() ? coins.get(coinId).get("name").getAsString() : tokenType.toUpperCase();
        return seed.getAsJsonObject("addressFormats").getAsJsonObject(name);
    }

    /** An account's deposit address (AddressBean fields); coins with a memo share one address and tell accounts by the memo. */
    JsonObject depositAddress(Account account, int coinId, String tokenType) {
        JsonObject format = addressFormat(coinId, tokenType);
        boolean hasMemo = coins.get(coinId).get("hasMemo").getAsInt() == 1;
        String alphabet = format.get("alphabet").getAsString();
        Random digits = new Random(((hasMemo ? 0 : account.id) * 31L + coinId) * 31L + tokenType.hashCode());
        StringBuilder address = new StringBuilder(format.get("prefix").getAsString());
        while (address.length() < format.get("length").getAsInt()) {
            address.append(alphabet.charAt(digits.nextInt(alphabet.length())));
        }
        JsonObject bean = new JsonObject();
        bean.addProperty("address", address.toString());
        bean.addProperty("memo", hasMemo ? String.valueOf(account.id) : "");
        bean.addProperty("tokenType", tokenType);
        bean.addProperty("tokenCoinId", format.has("tokenCoinId") ? format.get("tokenCoinId").getAsInt() : coinId);
        return bean;
    }

    /** The account that owns a deposit address (and memo, for coins with one) of any coin, or null. */
    Account depositOwner(String address, String memo) {
        for (Account account : accounts.values()) {
            for (int coinId : coins.keySet()) {
                for (String tokenType : tokenTypes(coinId)) {
                    JsonObject own = depositAddress(account, coinId, tokenType);
                    String ownMemo = own.get("memo").getAsString();
                    if (own.get("address").getAsString().equals(address) && (ownMemo.isEmpty() || ownMemo.equals(memo))) {
                        return account;
                    }
                }
            }
        }
        return null;
    }

    String nextId() {
        return String.valueOf(nextRecordId++);
    }

    /** A new record (RecordListBean fields) of an amount of a coin, stamped now. */
    JsonObject record(int coinId, BigDecimal amount, long now) {
        String time = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(new Date(now));
        JsonObject record = new JsonObject();
        record.addProperty("id", nextId());
        record.addProperty("coinId", coinId);
        record.addProperty("tokenCoinId", coinId);
        record.addProperty("amount", plain(amount, coins.get(coinId).get("currencyPrecision").getAsInt()));
        record.addProperty("num", record.get("amount").getAsString());
        record.addProperty("createTime", time);
        record.addProperty("updateTime", time);
        record.addProperty("rechargeTime", time);
        return record;
    }

    /** Credits a deposit to the exchange account and records it; dnwType 1 marks one from an account here. */
    JsonObject deposit(Account account, int coinId, String tokenType, BigDecimal amount, String txHash, long now) {
        Map<String, BigDecimal> balance = account.balance(2, coinId);
        balance.put("free", balance.get("free").add(amount));
        JsonObject record = record(coinId, amount, now);
        JsonObject address = depositAddress(account, coinId, tokenType);
        record.addProperty("tokenCoinId", address.get("tokenCoinId").getAsInt());
        record.addProperty("toAddress", address.get("address").getAsString());
        record.addProperty("txHash", txHash);
        record.addProperty("dnwType", txHash.isEmpty() ? "1" : "0");
        account.deposits.add(record);
        flow(account, coinId, amount, "11", record.get("id").getAsString(), now);
        return record;
    }

    String randomHash() {
        return "0x" + randomToken() + randomToken().substring(0, 24);
    }

    List<JsonObject> seedList(String name) {
        List<JsonObject> list = new ArrayList<>();
        for (JsonElement item : seed.getAsJsonArray(name)) {
            list.add(item.getAsJsonObject().deepCopy());
        }
        return list;
    }
}

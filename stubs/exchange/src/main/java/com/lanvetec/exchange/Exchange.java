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
import java.util.ArrayDeque;
import java.util.ArrayList;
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
    final Account marketMaker;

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
        }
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
        final int coinId;
        final int productId;
        final int priceScale;
        final int quantityScale;
        final BigDecimal lotSize;
        BigDecimal last;
        /** One-minute candles, oldest first: time (ms), open, high, low, close, volume, turnover. */
        final Deque<BigDecimal[]> minutes = new ArrayDeque<>();
        /** Latest trades, newest first: time (µs), price, quantity, taker side. */
        final Deque<Object[]> trades = new ArrayDeque<>();

        Market(JsonObject instrument) {
            instrumentId = instrument.get("instrumentId").getAsInt();
            coinId = instrument.get("coinId").getAsInt();
            productId = instrument.get("productId").getAsInt();
            priceScale = Math.max(0, new BigDecimal(instrument.get("priceTick").getAsString()).stripTrailingZeros().scale());
            lotSize = new BigDecimal(instrument.get("lotSize").getAsString());
            quantityScale = Math.max(0, lotSize.stripTrailingZeros().scale());
            last = fairPrice();
        }

        BigDecimal fairPrice() {
            BigDecimal price = usdPrices.get(coinId).divide(usdPrices.get(productId), priceScale, RoundingMode.HALF_UP);
            BigDecimal tick = BigDecimal.ONE.movePointLeft(priceScale);
            return price.signum() > 0 ? price : tick;
        }

        BigDecimal randomQuantity() {
            BigDecimal notional = new BigDecimal(50 + random.nextInt(5000));
            BigDecimal usd = usdPrices.get(coinId);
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
            double sigma = Math.max(0.0001, volatility.getOrDefault(coinId, 0.0) + volatility.getOrDefault(productId, 0.0))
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
        boolean loginVerify;
        /** The Google secret last issued; googleBound once the user proved a code of it. */
        String googleSecret;
        boolean googleBound;
        String fishingCode;
        String language = "en_US";
        String optionAgreement = "0";
        /** The submitted KYC record (IndetifyBean fields), null before a submission. */
        JsonObject kyc;
        /** Balances per coin: free and frozen amounts. */
        final Map<Integer, Map<String, BigDecimal>> balances = new LinkedHashMap<>();

        Account(int id, String inviteCode, Integer inviterId, long createTime) {
            this.id = id;
            this.inviteCode = inviteCode;
            this.inviterId = inviterId;
            this.createTime = createTime;
        }

        String name() {
            return email != null ? email : phone;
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

    List<JsonObject> seedList(String name) {
        List<JsonObject> list = new ArrayList<>();
        for (JsonElement item : seed.getAsJsonArray(name)) {
            list.add(item.getAsJsonObject().deepCopy());
        }
        return list;
    }
}

// Part of the stand-in for the exchange's server: the REST routes under /api/ and the socket
// upgrades. Each answer is the envelope {"code","msg","data"} ("0" = success, "401" = token
// missing or expired), computed from the Exchange's state. Parameters are read from the query
// string or a JSON body, under the names the app's LanveTecUtils sends.
package com.lanvetec.exchange;

import com.google.gson.Gson;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.google.zxing.BarcodeFormat;
import com.google.zxing.WriterException;
import com.google.zxing.common.BitMatrix;
import com.google.zxing.qrcode.QRCodeWriter;

import java.awt.image.BufferedImage;
import java.io.IOException;
import java.math.BigDecimal;
import java.nio.charset.StandardCharsets;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import javax.imageio.ImageIO;

import okhttp3.HttpUrl;
import okhttp3.mockwebserver.Dispatcher;
import okhttp3.mockwebserver.MockResponse;
import okhttp3.mockwebserver.RecordedRequest;
import okio.Buffer;

final class Routes extends Dispatcher {

    interface Handler {
        Object handle(Call call) throws Failure;
    }

    /** A refused request: its code and message go into the envelope. */
    static final class Failure extends Exception {
        final String code;

        Failure(String code, String msg) {
            super(msg);
            this.code = code;
        }
    }

    private static final Pattern EMAIL = Pattern.compile("[^@\\s]+@[^@\\s]+\\.[^@\\s]+");
    private static final Pattern PHONE = Pattern.compile("[0-9]{5,15}");
    private static final Pattern PASSWORD = Pattern.compile(".{6,20}");
    private static final Pattern PART_NAME = Pattern.compile("name=\"([^\"]*)\"(?:; filename=\"([^\"]*)\")?");

    /** The most candles one answer holds. */
    static final int CANDLES = 500;

    private final Exchange exchange;
    private final Sockets sockets;
    private final Gson gson = new Gson();
    private final Map<String, Handler> table = new HashMap<>();

    Routes(Exchange exchange, Sockets sockets) {
        this.exchange = exchange;
        this.sockets = sockets;
        publicRoutes();
        marketRoutes();
        tradeRoutes();
        accountRoutes();
        securityRoutes();
        inviteRoutes();
        flowRoutes();
        orderHistoryRoutes();
        assetRoutes();
        webTradeRoutes();
        optionRoutes();
        ammRoutes();
    }

    private void route(String method, String path, Handler handler) {
        table.put(method + " " + path, handler);
    }

    @Override
    public MockResponse dispatch(RecordedRequest request) {
        String path = request.getRequestUrl().encodedPath();
        String socket = sockets.nameOf(path);
        if (socket != null && "websocket".equalsIgnoreCase(request.getHeader("Upgrade"))) {
            return sockets.upgrade(socket);
        }
        if (path.startsWith("/static/poster/") && path.endsWith(".png")) {
            return poster(path.substring(15, path.length() - 4));
        }
        if (path.equals("/download/option_kline.zip")) {
            return optionChartPackage();
        }
        if (path.startsWith("/download/")) {
            return download(path);
        }
        if (!path.startsWith("/api/")) {
            return new MockResponse().setResponseCode(404);
        }
        Handler handler = table.get(request.getMethod() + " " + path.substring(5));
        if (handler == null) {
            return new MockResponse().setResponseCode(404);
        }
        JsonObject envelope = new JsonObject();
        synchronized (exchange) {
            try {
                Object data = handler.handle(new Call(request));
                envelope.addProperty("code", "0");
                envelope.addProperty("msg", "success");
                envelope.add("data", data instanceof JsonElement ? (JsonElement) data : gson.toJsonTree(data));
            } catch (Failure failure) {
                envelope.addProperty("code", failure.code);
                envelope.addProperty("msg", failure.getMessage());
                envelope.addProperty("data", "");
            } catch (RuntimeException e) {
                e.printStackTrace();
                return new MockResponse().setResponseCode(500);
            }
        }
        sockets.flush();
        // a .json route is a static file: its data alone
        return new MockResponse().setHeader("Content-Type", "application/json; charset=utf-8")
                .setBody(path.endsWith(".json") ? envelope.get("data").toString() : envelope.toString());
    }

    /** The update file a version entry names by its downloadUrl: a stand-in package naming that release. */
    private MockResponse download(String path) {
        synchronized (exchange) {
            for (JsonObject version : exchange.seedList("versions")) {
                if (version.get("downloadUrl").getAsString().endsWith(path)) {
                    // The body is only a line of text naming the appType and version, not an
                    // Android package, even though the content type announces one, so an installer
                    // given this file will not accept it.
                    return new MockResponse().setHeader("Content-Type", "application/vnd.android.package-archive")
                            .setBody(version.get("appType").getAsString() + " " + version.get("version").getAsString());
                }
            }
        }
        return new MockResponse().setResponseCode(404);
    }

    /** One request: its parameters, its time, and the session behind its bearer token. */
    final class Call {
        final long now = System.currentTimeMillis();
        private final RecordedRequest request;
        private final Map<String, String> params = new HashMap<>();
        /** Uploaded files by part name. */
        final Map<String, String> files = new HashMap<>();

        Call(RecordedRequest request) {
            this.request = request;
            HttpUrl url = request.getRequestUrl();
            for (String name : url.queryParameterNames()) {
                params.put(name, url.queryParameter(name));
            }
            String type = request.getHeader("Content-Type");
            byte[] raw = request.getBody().readByteArray();
            String body = new String(raw, StandardCharsets.UTF_8);
            if (type != null && type.startsWith("application/json") && !body.isEmpty()) {
                for (Map.Entry<String, JsonElement> field : new JsonParser().parse(body).getAsJsonObject().entrySet()) {
                    JsonElement value = field.getValue();
                    params.put(field.getKey(), value.isJsonPrimitive() ? value.getAsString() : value.toString());
                }
            } else if (type != null && type.startsWith("multipart/form-data")) {
                // each part's bytes as ISO-8859-1 text; a part with a filename is a file
                String boundary = "--" + type.substring(type.indexOf("boundary=") + 9);
                for (String part : new String(raw, StandardCharsets.ISO_8859_1).split(Pattern.quote(boundary))) {
                    int split = part.indexOf("\r\n\r\n");
                    Matcher name = PART_NAME.matcher(split < 0 ? "" : part.substring(0, split));
                    if (name.find()) {
                        String content = part.substring(split + 4, Math.max(split + 4, part.length() - 2));
                        (name.group(2) != null ? files : params).put(name.group(1), content);
                    }
                }
            }
        }

        /** A parameter, trimmed; "" when absent. */
        String param(String name) {
            String value = params.get(name);
            return value == null ? "" : value.trim();
        }

        String required(String name) throws Failure {
            String value = param(name);
            if (value.isEmpty()) {
                throw new Failure("400", name + " is required");
            }
            return value;
        }

        String bearer() {
            String header = request.getHeader("Authorization");
            if (header == null) {
                return null;
            }
            header = header.trim();
            return header.regionMatches(true, 0, "Bearer", 0, 6) ? header.substring(6).trim() : header;
        }

        /** The logged-in account of the bearer token; code 401 when it is missing, unknown or expired. */
        Exchange.Account account() throws Failure {
            Exchange.Session session = exchange.session(bearer(), now);
            if (session == null || session.pendingFactor != null) {
                throw new Failure("401", "not logged in or token expired");
            }
            return session.account;
        }
    }

    // ---- options: products, contracts, orders settled at delivery, the agreement ----

    private void optionRoutes() {
        Options options = exchange.options;
        route("GET", "option/showData", call -> options.showData(options.now(call.now)));
        route("GET", "option/underling/list", call -> options.products());
        route("GET", "option/contract/index-data", call -> options.favourites(call.account()));
        route("POST", "option/contract/index-data/setting", call -> {
            options.saveFavourites(call.account(), call.required("productId"), call.required("deliveryTypes"));
            return "";
        });
        route("GET", "option/contract/cycle-info", call -> contract(call).info(options.now(call.now)));
        route("GET", "option/contract/ask-price", call ->
                options.periodDetail(call.required("contractId"), number(call, "time"), options.now(call.now)));
        route("GET", "option/config/digital/max-order-amount", call -> {
            call.account();
            JsonObject limits = new JsonObject();
            for (JsonElement product : exchange.seed.getAsJsonArray("optionProducts")) {
                limits.add(product.getAsJsonObject().get("productId").getAsString(), product.getAsJsonObject().get("maxSize"));
            }
            return limits;
        });
        // the coins of the option account; the screens add the practice account (coin 10000) themselves
        route("GET", "option/account", call -> exchange.balanceList(call.account(), 4));
        route("POST", "users/agreement/option/sign", call -> {
            call.account().optionAgreement = "1";
            return "";
        });
        route("POST", "asset/option/gift", call -> {
            options.openAccount(call.account());
            return "";
        });
        route("GET", "asset/option/giving/transfer-info", call -> options.giftInfo(call.account()));
        route("GET", "asset/option/gift/detect", call -> options.giftWaiting(call.account()) ? "1" : "0");
        route("POST", "option/order", call -> {
            options.settle(call.now);
            long t = options.now(call.now);
            return options.place(call.account(), call.required("contractId"), call.required("amount"),
                    call.required("coinId"), t).json(t);
        });
        route("GET", "option/order", call -> {
            options.settle(call.now);
            return options.orderList(call.account(), true, -1, options.now(call.now));
        });
        route("GET", "option/order/latest", call -> {
            options.settle(call.now);
            JsonArray settled = options.orderList(call.account(), false, -1, options.now(call.now));
            JsonArray latest = new JsonArray();
            for (int i = 0; i < Math.min(10, settled.size()); i++) {
                latest.add(settled.get(i));
            }
            return latest;
        });
        route("GET", "option/order/history", call -> {
            options.settle(call.now);
            return options.history(call.account(), call.param("direction"), call.param("productId"), call.param("coinId"),
                    time(call, "openTimeStart", 0), time(call, "openTimeEnd", Long.MAX_VALUE),
                    (int) number(call, "pageIndex"), (int) number(call, "pageSize"), options.now(call.now));
        });
        route("POST", "option/order/repo", call -> {
            options.settle(call.now);
            long t = options.now(call.now);
            return options.sellBack(call.account(), call.required("orderId"), t).json(t);
        });
        route("GET", "option/trade-live/newest", call ->
                options.liveTrades(call.required("productId"), (int) Math.min(50, number(call, "size"))));
        route("GET", "option/order/pnlRanking", call -> {
            options.settle(call.now);
            return options.pnlRanking(call.required("coinId"));
        });
    }

    private Options.Contract contract(Call call) throws Failure {
        Options.Contract contract = exchange.options.contracts.get(call.required("contractId"));
        if (contract == null) {
            throw new Failure("400", "unknown contract " + call.param("contractId"));
        }
        return contract;
    }

    /** A time filter in ms or as yyyy-MM-dd (UTC); the fallback when empty. */
    private static long time(Call call, String name, long fallback) throws Failure {
        String value = call.param(name);
        if (value.isEmpty()) {
            return fallback;
        }
        try {
            return value.matches("[0-9]+") ? Long.parseLong(value)
                    : java.time.LocalDate.parse(value).atStartOfDay(java.time.ZoneOffset.UTC).toInstant().toEpochMilli()
                    + (fallback == Long.MAX_VALUE ? 1440 * Exchange.MINUTE_MS - 1 : 0);
        } catch (RuntimeException e) {
            throw new Failure("400", name + " is not a date");
        }
    }

    // ---- public data: coins, instruments, banners, announcements, versions ----

    private void publicRoutes() {
        route("GET", "asset/coins", call -> exchange.seedList("coins"));
        route("GET", "cash/instrument/all", call -> exchange.seedList("instruments"));
        route("GET", "common/banner/list", call -> {
            String type = call.param("type").isEmpty() ? "0" : call.param("type");
            JsonArray banners = new JsonArray();
            for (JsonObject banner : exchange.seedList("banners")) {
                if (type.equals(banner.get("bannerType").getAsString()) && banner.get("enabled").getAsInt() == 1) {
                    banners.add(banner);
                }
            }
            return banners;
        });
        route("GET", "common/announcement/list", call -> {
            JsonObject byLanguage = exchange.seed.getAsJsonObject("announcements");
            String language = call.param("language").toLowerCase().replace('_', '-');
            JsonArray list = byLanguage.getAsJsonArray(language);
            return list != null ? list : byLanguage.getAsJsonArray("en-us");
        });
        route("GET", "common/app/update/all", call -> exchange.seedList("versions"));
        route("GET", "investment/product/list", call -> exchange.seedList("dualProducts"));
        route("GET", "investment/lp/product/list", call -> exchange.seedList("financeProducts"));
    }

    // ---- market data of the moving prices: candles and trades ----

    private void marketRoutes() {
        route("GET", "quot/candlestick", call -> {
            Exchange.Market market = market(call);
            long range = number(call, "range");
            if (range < Exchange.MINUTE_MS || range % Exchange.MINUTE_MS != 0) {
                throw new Failure("400", "range is a whole number of minutes in ms");
            }
            JsonObject kline = new JsonObject();
            kline.addProperty("instrumentId", String.valueOf(market.instrumentId));
            kline.add("candles", market.candles(range, CANDLES));
            return kline;
        });
        route("GET", "quot/tick", call -> {
            JsonObject ticks = new JsonObject();
            ticks.add("ticks", market(call).ticks((int) Math.min(100, number(call, "size"))));
            return ticks;
        });
        route("GET", "cash/instrument/collectlist", call -> gson.toJsonTree(call.account().favourites));
        route("POST", "cash/instrument/collect", call -> {
            Exchange.Account account = call.account();
            Integer id = market(call).instrumentId;
            if (!account.favourites.contains(id)) {
                account.favourites.add(id);
            }
            return "";
        });
        route("POST", "cash/instrument/cancelCollect", call -> {
            call.account().favourites.remove((Integer) market(call).instrumentId);
            return "";
        });
        route("GET", "alarmRule/list", call -> gson.toJsonTree(call.account().alarmRules));
        route("POST", "alarmRule/add", call -> {
            // noticeType 1: the price reaches price; 0: the change reaches rate percent within the alarm's period
            Exchange.Account account = call.account();
            Exchange.Market market = market(call);
            String type = call.required("noticeType");
            String dir = call.required("dir");
            String period = call.required("ratePeriod");
            if (!type.matches("[01]") || !dir.matches("[01]") || !period.matches("1|3|5|-1")) {
                throw new Failure("400", "noticeType and dir are 0 or 1, ratePeriod 1, 3, 5 or -1");
            }
            BigDecimal value = decimal(call, "1".equals(type) ? "price" : "rate", "1".equals(type) ? market.priceScale : 2);
            if (value.signum() <= 0) {
                throw new Failure("300101", "1".equals(type) ? "price must be above 0" : "rate must be above 0");
            }
            JsonObject rule = new JsonObject();
            rule.addProperty("id", exchange.nextAlarmRuleId++);
            rule.addProperty("instrumentId", String.valueOf(market.instrumentId));
            rule.addProperty("type", type);
            rule.addProperty("upDown", dir);
            rule.addProperty("initValue", "1".equals(type) ? value.toPlainString() : market.last.toPlainString());
            rule.addProperty("ranges", "1".equals(type) ? "" : value.toPlainString());
            rule.addProperty("settingValue", market.last.toPlainString());
            rule.addProperty("triggerCount", Integer.parseInt(period));
            rule.addProperty("createTime", new java.text.SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(new java.util.Date(call.now)));
            account.alarmRules.add(rule);
            return "";
        });
        route("POST", "alarmRule/delete", call -> {
            if (!call.account().alarmRules.removeIf(rule -> rule.get("id").getAsString().equals(call.param("id")))) {
                throw new Failure("300102", "no such alert");
            }
            return "";
        });
    }

    private Exchange.Market market(Call call) throws Failure {
        Exchange.Market market = exchange.markets.get((int) number(call, "instrumentId"));
        if (market == null) {
            throw new Failure("400", "unknown instrument " + call.param("instrumentId"));
        }
        return market;
    }

    // ---- spot trading: the book, orders and the spot balances ----

    private void tradeRoutes() {
        route("GET", "quot/snapshot", call -> exchange.book(market(call), 20, call.now));
        route("GET", "cash/trade/param", call -> {
            Exchange.Market market = market(call);
            JsonObject param = new JsonObject();
            param.addProperty("instrumentId", String.valueOf(market.instrumentId));
            param.addProperty("takerFeeRatio", Exchange.TAKER_FEE.toPlainString());
            param.addProperty("makerFeeRatio", Exchange.MAKER_FEE.toPlainString());
            return param;
        });
        route("POST", "cash/order/place", call -> {
            Exchange.Account account = call.account();
            Exchange.Market market = market(call);
            int side = (int) number(call, "side");
            int type = (int) number(call, "orderType");
            if (side != 1 && side != -1 || type != 1 && type != 5) {
                throw new Failure("400", "side is 1 or -1, orderType 1 (limit) or 5 (market)");
            }
            BigDecimal size = decimal(call, "size", market.quantityScale);
            if (size.signum() <= 0 || size.remainder(market.lotSize).signum() != 0) {
                throw new Failure("200102", "amount must be a positive multiple of " + market.lotSize.toPlainString());
            }
            BigDecimal price = type == 1 ? decimal(call, "price", market.priceScale) : null;
            if (price != null && price.signum() <= 0) {
                throw new Failure("200101", "price must be above 0");
            }
            Exchange.Order order = exchange.place(account, market, side, type, price, size, call.now);
            if (order == null) {
                throw new Failure("200103", type == 1 ? "insufficient balance" : "insufficient balance or depth");
            }
            return order.bean();
        });
        route("GET", "cash/order/active", call -> {
            Exchange.Account account = call.account();
            JsonArray list = new JsonArray();
            for (Exchange.Order order : exchange.activeOrders(account, call.param("instrumentId").isEmpty() ? null : market(call))) {
                list.add(order.bean());
            }
            return list;
        });
        route("POST", "cash/order/cancel", call -> {
            Exchange.Account account = call.account();
            for (Exchange.Order order : exchange.activeOrders(account, market(call))) {
                if (call.required("orderId").equals(String.valueOf(order.id))) {
                    exchange.cancel(order);
                    return "";
                }
            }
            throw new Failure("200104", "no such open order");
        });
        route("POST", "cash/order/cancelAll", call -> {
            for (Exchange.Order order : exchange.activeOrders(call.account(), null)) {
                exchange.cancel(order);
            }
            return "";
        });
        route("GET", "cash/asset", call -> exchange.balanceList(call.account(), 2));
    }

    /** A decimal parameter with at most scale places. */
    private static BigDecimal decimal(Call call, String name, int scale) throws Failure {
        BigDecimal value;
        try {
            value = new BigDecimal(call.required(name));
        } catch (NumberFormatException e) {
            throw new Failure("400", name + " is not a number");
        }
        if (value.stripTrailingZeros().scale() > scale) {
            throw new Failure("200101", name + " has more than " + scale + " decimal places");
        }
        return value;
    }

    private static long number(Call call, String name) throws Failure {
        try {
            return Long.parseLong(call.required(name));
        } catch (NumberFormatException e) {
            throw new Failure("400", name + " is not a number");
        }
    }

    // ---- registration, login, tokens, user info, security ----

    private void accountRoutes() {
        route("GET", "users/username/check", call -> {
            String account = call.required("account");
            if (exchange.accountByName(account) != null) {
                throw new Failure("100101", "account already registered");
            }
            return "";
        });
        route("POST", "users/getVerifyCodeBeforeAuth/email", call -> {
            String email = call.required("email");
            if (!EMAIL.matcher(email).matches()) {
                throw new Failure("400", "invalid email");
            }
            requireFree(call.param("action"), email);
            exchange.sendCode(email, call.param("action"), call.now);
            return "";
        });
        route("POST", "users/getVerifyCodeBeforeAuth/phone", call -> {
            String phone = call.required("phone");
            if (!PHONE.matcher(phone).matches()) {
                throw new Failure("400", "invalid phone number");
            }
            requireFree(call.param("action"), phone);
            exchange.sendCode(phone, call.param("action"), call.now);
            return "";
        });
        route("POST", "users/speed/register", call -> {
            // The two register screens number verifyType differently; the account itself tells.
            String name = call.required("account");
            boolean byEmail = name.contains("@");
            if (!(byEmail ? EMAIL : PHONE).matcher(name).matches()) {
                throw new Failure("400", "invalid account");
            }
            String password = call.required("pwd");
            if (!PASSWORD.matcher(password).matches()) {
                throw new Failure("400", "password must have 6 to 20 characters");
            }
            if (exchange.accountByName(name) != null) {
                throw new Failure("100101", "account already registered");
            }
            Exchange.Account inviter = null;
            if (!call.param("inviteCode").isEmpty()) {
                inviter = exchange.accountByInviteCode(call.param("inviteCode"));
                if (inviter == null) {
                    throw new Failure("100106", "unknown invite code");
                }
            }
            if (!exchange.useCode(name, call.param("code"), call.now)) {
                throw new Failure("100104", "wrong or expired verification code");
            }
            exchange.newAccount(byEmail ? name : null, byEmail ? null : name,
                    byEmail ? null : call.param("phoneLocal"), password, inviter, call.now);
            return "";
        });
        route("POST", "user/login", call -> {
            Exchange.Account account = exchange.accountByName(call.required("mobile"));
            if (account == null || !call.param("pwd").equals(account.password)) {
                throw new Failure("100103", "wrong account or password");
            }
            return tokenBean(exchange.newSession(account, secondFactor(account, call.now), call.now));
        });
        route("POST", "user/login-verify/code", call -> {
            Exchange.Session pending = pendingSession(call.required("accessToken"), call.now);
            if ("google".equals(pending.pendingFactor)) {
                throw new Failure("100105", "use the code of the authenticator app");
            }
            exchange.sendCode("phone".equals(pending.pendingFactor) ? pending.account.phone : pending.account.email,
                    "loginVerify", call.now);
            return "";
        });
        route("POST", "user/login/verification", call -> {
            Exchange.Session pending = pendingSession(call.required("accessToken"), call.now);
            Exchange.Account account = pending.account;
            String code = call.required("code");
            boolean right = "google".equals(pending.pendingFactor)
                    ? Totp.verify(account.googleSecret, code, call.now)
                    : exchange.useCode("phone".equals(pending.pendingFactor) ? account.phone : account.email, code, call.now);
            if (!right) {
                throw new Failure("100104", "wrong or expired verification code");
            }
            exchange.endSession(pending);
            account.lastLoginTime = call.now;
            account.loginTimes.add(call.now);
            return tokenBean(exchange.newSession(account, null, call.now));
        });
        route("POST", "user/refreshToken", call -> {
            Exchange.Session session = exchange.refresh(call.required("refreshToken"), call.now);
            if (session == null) {
                throw new Failure("401", "refresh token invalid");
            }
            return tokenBean(session);
        });
        route("GET", "users/user/info", call -> userInfo(call.account()));
        route("GET", "users/user/permissions", call -> {
            Exchange.Account account = call.account();
            JsonObject security = new JsonObject();
            security.addProperty("loginVerify", account.loginVerify ? 1 : 0);
            security.addProperty("hasBindGoogleCode", account.googleBound ? 1 : 0);
            security.addProperty("hasBindEmail", account.email != null ? "1" : "0");
            security.addProperty("hasBindPhone", account.phone != null ? "1" : "0");
            security.addProperty("hasBindVoidFishingCode", account.fishingCode != null ? 1 : 0);
            return security;
        });
        route("GET", "kyc/info", call -> {
            Exchange.Account account = call.account();
            if (account.kyc == null) {
                JsonObject none = new JsonObject();
                none.addProperty("auditStatus", -2);
                return none;
            }
            return account.kyc;
        });
        route("POST", "users/getVerifyCodeAfterAuth", call -> {
            Exchange.Account account = call.account();
            String target = "phone".equals(call.param("accountType")) ? account.phone : account.email;
            if (target == null && !"email".equals(call.param("accountType"))) {
                // no account type (the anti-phishing screen): the phone of an account without an e-mail
                target = account.phone;
            }
            if (target == null) {
                throw new Failure("100107", "no " + call.param("accountType") + " bound to this account");
            }
            exchange.sendCode(target, call.param("action"), call.now);
            return "";
        });
        route("GET", "users/googleSecret/get", call -> {
            Exchange.Account account = call.account();
            if (account.googleBound) {
                throw new Failure("100108", "Google authenticator already bound");
            }
            account.googleSecret = Totp.newSecret();
            JsonObject secret = new JsonObject();
            secret.addProperty("secret", account.googleSecret);
            secret.addProperty("qrcode", "otpauth://totp/Exchange:" + account.name() + "?secret="
                    + account.googleSecret + "&issuer=Exchange");
            return secret;
        });
        route("POST", "users/googleKey/bind", call -> {
            Exchange.Account account = call.account();
            if (account.googleSecret == null || account.googleBound) {
                throw new Failure("100108", "no Google secret to bind");
            }
            String code = call.param("code");
            if (!exchange.useCode(account.email, code, call.now) && !exchange.useCode(account.phone, code, call.now)) {
                throw new Failure("100104", "wrong or expired verification code");
            }
            if (!Totp.verify(account.googleSecret, call.required("gooCode"), call.now)) {
                throw new Failure("100109", "wrong Google code");
            }
            account.googleBound = true;
            return "";
        });
        route("POST", "users/avoidFishingCode/bind", call -> {
            Exchange.Account account = call.account();
            String code = call.param("code");
            if (!exchange.useCode(account.email, code, call.now) && !exchange.useCode(account.phone, code, call.now)) {
                throw new Failure("100104", "wrong or expired verification code");
            }
            account.fishingCode = call.required("fCode");
            return "";
        });
        route("GET", "users/login/record", call -> {
            // newest first
            List<Long> times = call.account().loginTimes;
            JsonArray list = new JsonArray();
            for (int i = times.size() - 1; i >= 0; i--) {
                JsonObject record = new JsonObject();
                // Every record gets this same fixed ip and location, whatever address the login
                // really came from, unlike a real login log, which records each sign-in's source.
                record.addProperty("ip", "127.0.0.1");
                record.addProperty("location", "Local network");
                record.addProperty("loginTime", dateTime(times.get(i)));
                list.add(record);
            }
            return list;
        });
        route("POST", "users/login-verify", call -> {
            Exchange.Account account = call.account();
            String status = call.required("changeStatus");
            if (!"enable".equals(status) && !"disable".equals(status)) {
                throw new Failure("400", "changeStatus is enable or disable");
            }
            account.loginVerify = "enable".equals(status);
            return "";
        });
    }

    // ---- third-party login, forgotten and changed passwords, binding e-mail and phone, KYC ----

    private void securityRoutes() {
        route("GET", "common/country.json", call -> exchange.seedList("countries"));
        route("POST", "user/third/login", call -> {
            // the platform's token names the sign-in; the first one makes an account with nothing bound
            String platform = call.required("platform");
            if (!"google".equals(platform) && !"facebook".equals(platform)) {
                throw new Failure("400", "unknown platform " + platform);
            }
            // The access token is never checked with the platform: any string is accepted as-is
            // and becomes the identity, so a repeated token finds the same account and a new token
            // makes a new account.
            String identity = platform + ":" + call.required("accessToken");
            Exchange.Account account = null;
            for (Exchange.Account each : exchange.accounts.values()) {
                if (identity.equals(each.thirdParty)) {
                    account = each;
                }
            }
            if (account == null) {
                account = exchange.newAccount(null, null, null, null, null, call.now);
                account.thirdParty = identity;
            }
            return tokenBean(exchange.newSession(account, secondFactor(account, call.now), call.now));
        });
        route("POST", "users/forgot/code", call -> {
            String name = call.required("account");
            if (exchange.accountByName(name) == null) {
                throw new Failure("100102", "account not found");
            }
            exchange.sendCode(name, "forgotPassword", call.now);
            return "";
        });
        route("POST", "users/password/forget", call -> {
            Exchange.Account account = exchange.accountByName(call.required("username"));
            if (account == null) {
                throw new Failure("100102", "account not found");
            }
            String password = newPassword(call, "password");
            requireCode(call.param("username"), call.param("verifyCode"), call.now);
            account.password = password;
            return "";
        });
        route("POST", "users/password/modify", call -> {
            Exchange.Account account = call.account();
            if (!call.param("oldPassword").equals(account.password)) {
                throw new Failure("100103", "wrong password");
            }
            String password = newPassword(call, "newPassword");
            if (!exchange.useCode(account.email, call.param("captcha"), call.now)) {
                requireCode(account.phone, call.param("captcha"), call.now);
            }
            account.password = password;
            return "";
        });
        // "password" carries the code sent to the new e-mail, "code" the one sent to the bound phone
        route("POST", "users/email/bind/v2", call -> {
            Exchange.Account account = call.account();
            if (account.email != null) {
                throw new Failure("100110", "an e-mail is already bound");
            }
            String email = newName(call, "email", EMAIL);
            requireCode(email, call.param("password"), call.now);
            if (account.phone != null) {
                requireCode(account.phone, call.param("code"), call.now);
            }
            account.email = email;
            if (account.userName == null) {
                account.userName = email;
            }
            return "";
        });
        route("POST", "users/rebind/email/v2", call -> {
            Exchange.Account account = call.account();
            String email = newName(call, "email", EMAIL);
            if (account.email == null || account.phone == null) {
                throw new Failure("100107", "bind an e-mail and a phone first");
            }
            requireCode(email, call.param("password"), call.now);
            requireCode(account.phone, call.param("oldCode"), call.now);
            requireCode(account.email, call.param("emailCode"), call.now);
            account.email = email;
            return "";
        });
        // "code" carries the code sent to the new phone, "msgCode" the one sent to the bound e-mail
        route("POST", "users/phone/bind/v2", call -> {
            Exchange.Account account = call.account();
            if (account.phone != null) {
                throw new Failure("100110", "a phone is already bound");
            }
            String phone = newName(call, "phone", PHONE);
            requireCode(phone, call.param("code"), call.now);
            if (account.email != null) {
                requireCode(account.email, call.param("msgCode"), call.now);
            }
            account.phone = phone;
            account.phoneLocale = call.param("locale");
            return "";
        });
        route("POST", "users/rebind/phone/v2", call -> {
            Exchange.Account account = call.account();
            String phone = newName(call, "phone", PHONE);
            if (account.email == null || account.phone == null) {
                throw new Failure("100107", "bind an e-mail and a phone first");
            }
            requireCode(phone, call.param("code"), call.now);
            requireCode(account.email, call.param("msgCode"), call.now);
            requireCode(account.phone, call.param("phoneCode"), call.now);
            account.phone = phone;
            account.phoneLocale = call.param("locale");
            return "";
        });
        route("POST", "kyc/upload/level2", call -> {
            Exchange.Account account = call.account();
            String type = call.required("type");
            if (!type.matches("id_positive|id_opposite|hold_certificate")) {
                throw new Failure("400", "unknown picture type " + type);
            }
            String file = call.files.get("file");
            if (file == null || file.isEmpty()) {
                throw new Failure("400", "file is required");
            }
            // The uploaded bytes are not kept: the URL is only built from the account id, picture
            // type, upload count and file length, and no route in this dispatcher serves anything
            // under that path.
            String url = "https://www.exchange.example/api/static/kyc/" + account.id + "/" + type + "-"
                    + (account.kycImages.size() + 1) + "-" + file.length() + ".jpg";
            account.kycImages.add(url);
            return url;
        });
        route("POST", "kyc/submit", call -> {
            Exchange.Account account = call.account();
            if (account.kyc != null && account.kyc.get("auditStatus").getAsInt() != -1) {
                throw new Failure("100111", "identity already submitted");
            }
            String idType = call.required("idType");
            if (!"1".equals(idType) && !"2".equals(idType)) {
                throw new Failure("400", "idType is 1 (ID card) or 2 (passport)");
            }
            for (String picture : new String[]{"positiveImageUrl", "oppositeImageUrl", "holdCertificateUrl"}) {
                if (!account.kycImages.contains(call.param(picture))) {
                    throw new Failure("400", picture + " is not a picture you uploaded");
                }
            }
            JsonObject kyc = new JsonObject();
            kyc.addProperty("auditStatus", 0);
            kyc.addProperty("level", 1);
            kyc.addProperty("idType", Integer.parseInt(idType));
            kyc.addProperty("nation", call.required("nation"));
            kyc.addProperty("realName", call.required("realName"));
            kyc.addProperty("idNumber", call.required("idNumber"));
            kyc.addProperty("reason", "");
            account.kyc = kyc;
            return "";
        });
    }

    private String newPassword(Call call, String name) throws Failure {
        String password = call.required(name);
        if (!PASSWORD.matcher(password).matches()) {
            throw new Failure("400", "password must have 6 to 20 characters");
        }
        return password;
    }

    /** An e-mail or phone to bind: well formed and held by nobody. */
    private String newName(Call call, String name, Pattern form) throws Failure {
        String value = call.required(name);
        if (!form.matcher(value).matches()) {
            throw new Failure("400", "invalid " + name);
        }
        if (exchange.accountByName(value) != null) {
            throw new Failure("100101", name + " already registered");
        }
        return value;
    }

    private void requireCode(String target, String code, long now) throws Failure {
        if (!exchange.useCode(target, code, now)) {
            throw new Failure("100104", "wrong or expired verification code");
        }
    }

    /** Register and bind codes go only to a name nobody holds yet. */
    private void requireFree(String action, String target) throws Failure {
        if ((action.startsWith("speedRegister") || action.startsWith("bind_")) && exchange.accountByName(target) != null) {
            throw new Failure("100101", "account already registered");
        }
    }

    /** The second factor a login owes ("google", "phone", "email"), or null when the login is complete. */
    private static String secondFactor(Exchange.Account account, long now) {
        if (!account.loginVerify) {
            account.lastLoginTime = now;
            account.loginTimes.add(now);
            return null;
        }
        return account.googleBound ? "google" : account.phone != null ? "phone" : "email";
    }

    private Exchange.Session pendingSession(String accessToken, long now) throws Failure {
        Exchange.Session session = exchange.session(accessToken, now);
        if (session == null || session.pendingFactor == null) {
            throw new Failure("401", "login step expired, log in again");
        }
        return session;
    }

    // ---- language, invites and rebates, fund flows ----

    private void inviteRoutes() {
        route("POST", "users/language/update", call -> {
            Exchange.Account account = call.account();
            String language = call.required("language");
            if (!language.matches("[a-z]{2}_[A-Z]{2}")) {
                throw new Failure("400", "language is like en_US");
            }
            account.language = language;
            return "";
        });
        route("GET", "asset/activity/inviter/invitees/count", call -> count(invitees(call.account()).size()));
        route("GET", "asset/activity/inviter/rebate/count", call -> count(exchange.rebateTotal(call.account())));
        route("GET", "asset/activity/inviter/invitees", call -> {
            JsonArray list = new JsonArray();
            for (Exchange.Account invitee : invitees(call.account())) {
                boolean traded = false;
                for (JsonObject rebate : exchange.rebates) {
                    traded |= rebate.get("inviteeId").getAsInt() == invitee.id;
                }
                JsonObject item = new JsonObject();
                item.addProperty("inviteeId", String.valueOf(invitee.id));
                item.addProperty("username", masked(invitee.name()));
                item.addProperty("createTime", dateTime(invitee.createTime));
                // 0 shows as active: the invitee has traded
                item.addProperty("status", traded ? 0 : 1);
                list.add(item);
            }
            return list;
        });
        route("GET", "asset/activity/inviter/rebates", call -> {
            Exchange.Account account = call.account();
            int size = (int) Math.max(1, number(call, "pageSize"));
            int skip = (int) (Math.max(1, number(call, "pageIndex")) - 1) * size;
            JsonArray records = new JsonArray();
            for (int i = exchange.rebates.size() - 1; i >= 0 && records.size() < size; i--) {
                JsonObject rebate = exchange.rebates.get(i);
                if (rebate.get("inviterId").getAsInt() == account.id && skip-- <= 0) {
                    JsonObject item = new JsonObject();
                    item.addProperty("inviteeId", rebate.get("inviteeId").getAsString());
                    item.addProperty("coinId", rebate.get("coinId").getAsInt());
                    item.addProperty("amount", rebate.get("amount").getAsString());
                    item.addProperty("createTime", dateTime(rebate.get("time").getAsLong()));
                    records.add(item);
                }
            }
            return page(records);
        });
        route("GET", "asset/activity/inviter/rebate/ranking", call -> {
            call.account();
            List<Exchange.Account> inviters = new ArrayList<>();
            for (Exchange.Account account : exchange.accounts.values()) {
                if (exchange.rebateTotal(account).signum() > 0) {
                    inviters.add(account);
                }
            }
            inviters.sort((a, b) -> exchange.rebateTotal(b).compareTo(exchange.rebateTotal(a)));
            JsonArray ranking = new JsonArray();
            for (Exchange.Account inviter : inviters.subList(0, Math.min(10, inviters.size()))) {
                JsonObject item = new JsonObject();
                item.addProperty("username", masked(inviter.name()));
                item.addProperty("accumulatedAmount", exchange.rebateTotal(inviter).toPlainString());
                ranking.add(item);
            }
            return ranking;
        });
        route("GET", "common/share", call -> POSTER + call.account().inviteCode + ".png");
    }

    /** The option chart package (seed versions, appType option_kline): the page under resources/option-chart, zipped. */
    private MockResponse optionChartPackage() {
        Buffer zip = new Buffer();
        try (java.util.zip.ZipOutputStream out = new java.util.zip.ZipOutputStream(zip.outputStream());
             java.io.InputStream page = Routes.class.getResourceAsStream("/option-chart/index.html")) {
            out.putNextEntry(new java.util.zip.ZipEntry("index.html"));
            byte[] bytes = new byte[8192];
            for (int read; (read = page.read(bytes)) > 0; ) {
                out.write(bytes, 0, read);
            }
            out.closeEntry();
        } catch (IOException e) {
            return new MockResponse().setResponseCode(500);
        }
        return new MockResponse().setHeader("Content-Type", "application/zip").setBody(zip);
    }

    /** Where the invite posters are served: the QR code of an account's register link. */
    static final String POSTER = "https://www.exchange.example/static/poster/";

    private MockResponse poster(String inviteCode) {
        synchronized (exchange) {
            if (exchange.accountByInviteCode(inviteCode) == null) {
                return new MockResponse().setResponseCode(404);
            }
        }
        try {
            BitMatrix matrix = new QRCodeWriter().encode("https://www.exchange.example/register?invite_code=" + inviteCode,
                    BarcodeFormat.QR_CODE, 240, 240);
            BufferedImage image = new BufferedImage(240, 240, BufferedImage.TYPE_INT_RGB);
            for (int x = 0; x < 240; x++) {
                for (int y = 0; y < 240; y++) {
                    image.setRGB(x, y, matrix.get(x, y) ? 0 : 0xffffff);
                }
            }
            Buffer png = new Buffer();
            ImageIO.write(image, "png", png.outputStream());
            return new MockResponse().setHeader("Content-Type", "image/png").setBody(png);
        } catch (WriterException | IOException e) {
            return new MockResponse().setResponseCode(500);
        }
    }

    private List<Exchange.Account> invitees(Exchange.Account inviter) {
        List<Exchange.Account> list = new ArrayList<>();
        for (Exchange.Account account : exchange.accounts.values()) {
            if (account.inviterId != null && account.inviterId == inviter.id) {
                list.add(account);
            }
        }
        return list;
    }

    private static JsonObject count(Object count) {
        JsonObject object = new JsonObject();
        object.addProperty("count", String.valueOf(count));
        return object;
    }

    private static JsonObject page(JsonArray records) {
        JsonObject page = new JsonObject();
        page.add("records", records);
        return page;
    }

    /** An email or phone with its middle hidden: "al***@mail.example", "138***5678". */
    private static String masked(String name) {
        int at = name.indexOf('@');
        return at >= 0 ? name.substring(0, Math.min(2, at)) + "***" + name.substring(at)
                : name.substring(0, Math.min(3, name.length())) + "***" + name.substring(Math.max(3, name.length() - 4));
    }

    private static String dateTime(long millis) {
        return new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(new Date(millis));
    }

    private void flowRoutes() {
        route("GET", "asset/flow/type/list", call -> {
            call.account();
            return exchange.seedList("flowTypes");
        });
        route("GET", "asset/flow/list", call -> {
            String account = String.valueOf(call.account().id);
            int size = (int) Math.max(1, number(call, "pageSize"));
            int skip = (int) (Math.max(1, number(call, "pageNo")) - 1) * size;
            long start = call.param("startTime").isEmpty() ? 0 : number(call, "startTime");
            long end = call.param("endTime").isEmpty() ? Long.MAX_VALUE : number(call, "endTime");
            JsonArray records = new JsonArray();
            for (int i = exchange.flows.size() - 1; i >= 0 && records.size() < size; i--) {
                JsonObject flow = exchange.flows.get(i);
                long time = flow.get("timestamp").getAsLong();
                if (flow.get("accountId").getAsString().equals(account) && time >= start && time <= end
                        && matches(call, "coinId", flow.get("coinId")) && matches(call, "typeId", flow.get("flowType"))
                        && matches(call, "flowType", flow.get("applId")) && skip-- <= 0) {
                    records.add(flow);
                }
            }
            return page(records);
        });
    }

    /** Whether a filter parameter is empty (all) or equals the value. */
    private static boolean matches(Call call, String name, JsonElement value) {
        return call.param(name).isEmpty() || call.param(name).equals(value.getAsString());
    }

    // ---- order history, deals, ETF orders ----

    private void orderHistoryRoutes() {
        route("GET", "cash/order/lastestHistory", call -> Exchange.beans(
                exchange.orders(call.account(), marketOrAll(call), 0, Long.MAX_VALUE, false), 0, 20));
        route("GET", "cash/order/match", call -> Exchange.beans(
                exchange.orders(call.account(), marketOrAll(call), 0, Long.MAX_VALUE, true), 0, 20));
        route("GET", "cash/order/history", call -> {
            Exchange.Account account = call.account();
            // the date pickers send microseconds
            long start = call.param("startTime").isEmpty() ? 0 : number(call, "startTime") / 1000;
            long end = call.param("endTime").isEmpty() ? Long.MAX_VALUE : number(call, "endTime") / 1000;
            int size = (int) Math.max(1, number(call, "pageSize"));
            int skip = (int) (Math.max(1, number(call, "pageIndex")) - 1) * size;
            return page(Exchange.beans(exchange.orders(account, marketOrAll(call), start, end, false), skip, size));
        });
        route("GET", "cash/etf/order/list", call -> {
            // ETF orders are those on instruments of type 2
            JsonArray records = new JsonArray();
            for (Exchange.Order order : exchange.orders(call.account(), null, 0, Long.MAX_VALUE, false)) {
                for (JsonObject instrument : exchange.seedList("instruments")) {
                    if (instrument.get("instrumentId").getAsInt() == order.market.instrumentId
                            && instrument.get("instrumentType").getAsInt() == 2) {
                        records.add(order.bean());
                    }
                }
            }
            return page(records);
        });
    }

    /** The market of the instrumentId parameter, or null (all markets) when it is empty. */
    private Exchange.Market marketOrAll(Call call) throws Failure {
        return call.param("instrumentId").isEmpty() ? null : market(call);
    }

    private JsonObject tokenBean(Exchange.Session session) {
        Exchange.Account account = session.account;
        JsonObject token = new JsonObject();
        token.addProperty("access_token", session.accessToken);
        token.addProperty("token_type", "bearer");
        token.addProperty("refresh_token", session.refreshToken);
        token.addProperty("expires_in", String.valueOf(Exchange.TOKEN_LIFETIME_MS / 1000 - 1));
        token.addProperty("scope", "read write");
        token.addProperty("userId", String.valueOf(account.id));
        token.addProperty("phoneLocale", account.phoneLocale);
        token.addProperty("accountType", account.email != null ? "email" : account.phone != null ? "phone" : "non");
        token.addProperty("verifyType", session.pendingFactor == null ? "non" : session.pendingFactor);
        return token;
    }

    private JsonObject userInfo(Exchange.Account account) {
        JsonObject info = new JsonObject();
        info.addProperty("uid", String.valueOf(account.id));
        info.addProperty("username", account.name());
        info.addProperty("email", account.email);
        info.addProperty("hasBindEmail", account.email != null ? "1" : "0");
        info.addProperty("phone", account.phone);
        info.addProperty("hasBindPhone", account.phone != null ? "1" : "0");
        info.addProperty("loginVerify", account.loginVerify ? 1 : 0);
        info.addProperty("hasBindGoogleCode", account.googleBound ? 1 : 0);
        info.addProperty("hasBindVoidFishingCode", account.fishingCode != null ? 1 : 0);
        info.addProperty("inviteCode", account.inviteCode);
        info.addProperty("createTime", String.valueOf(account.createTime));
        info.addProperty("lastLoginTime", String.valueOf(account.lastLoginTime));
        info.addProperty("enabled", 1);
        info.addProperty("language", account.language);
        JsonObject agreement = new JsonObject();
        agreement.addProperty("option", account.optionAgreement);
        info.add("agreement", agreement);
        return info;
    }

    // ---- assets: each account type's balances, deposits, withdrawals, transfers, addresses ----

    // ---- AMM: contracts, positions, orders, liquidity pools (Amm) ----

    private void ammRoutes() {
        Amm amm = exchange.amm;
        route("GET", "amm/contract/list", call -> {
            Exchange.Session session = exchange.session(call.bearer(), call.now);
            JsonArray list = new JsonArray();
            for (Amm.Pool pool : amm.pools.values()) {
                list.add(amm.contract(pool, session == null ? null : session.account, call.now));
            }
            return list;
        });
        route("GET", "amm/contract/funding-rate", call -> amm.fundingRates());
        route("GET", "amm/contract/collect", call -> {
            amm.favourite(call.account(), amm.pool(call, "contractId"), true);
            return "";
        });
        route("GET", "amm/contract/cancel-collect", call -> {
            amm.favourite(call.account(), amm.pool(call, "contractId"), false);
            return "";
        });
        route("POST", "amm/order/place", call -> String.valueOf(amm.place(call.account(), call).id));
        route("POST", "amm/order/close", call -> String.valueOf(amm.close(call.account(), call).id));
        route("POST", "amm/posi/add-margin", call -> {
            amm.addMargin(call.account(), call);
            return "";
        });
        route("GET", "amm/posi/list", call -> amm.positions(call.account(),
                call.param("contractId").isEmpty() ? null : (int) number(call, "contractId"),
                call.param("coinId").isEmpty() ? null : (int) number(call, "coinId")));
        route("GET", "amm/order/active", call -> amm.activeOrders(call.account(), (int) number(call, "contractId")));
        route("GET", "amm/order/cancel", call -> {
            amm.cancel(call.account(), call.required("orderId"), call.now);
            return "";
        });
        route("GET", "amm/order/history", call -> amm.history(call.account(), call));
        route("GET", "amm/candle/list", call -> {
            long range = number(call, "range");
            if (range < Exchange.MINUTE_MS || range % Exchange.MINUTE_MS != 0) {
                throw new Failure("400", "range is a whole number of minutes in ms");
            }
            return amm.pool(call, "contractId").market.candles(range, CANDLES);
        });
        route("GET", "amm/candle/latest-day", call -> amm.pool(call, "contractId").market.stats(call.now));
        route("GET", "amm/liquidity-pool", call -> amm.poolList(call.now));
        route("GET", "amm/liquidity-posi", call -> amm.liquidity(call.account()));
        route("POST", "amm/liquidity-posi/make", call -> {
            amm.changeLiquidity(call.account(), call);
            return "";
        });
        route("GET", "amm/liquidity-posi/release-all", call -> {
            amm.releaseAll(call.account());
            return "";
        });
    }

    // ---- the records of what the web pages trade: dual-investment orders, contract positions and orders ----

    private void webTradeRoutes() {
        WebTrades trades = exchange.webTrades;
        route("GET", "investment/order/active/overview", call -> trades.dualOverview(call.account(), call.required("orderType")));
        route("GET", "investment/order/list", call -> trades.dualRecords(call.account(), call.required("productType"),
                call.param("tabType"), (int) number(call, "pageIndex"), (int) number(call, "pageSize")));
        route("GET", "cfd/contract/list", call -> exchange.seedList("cfdContracts"));
        route("GET", "cfd/position/list", call -> trades.latest(call.account(), true, call.required("type")));
        route("GET", "cfd/order/list", call -> trades.latest(call.account(), false, call.required("type")));
        route("GET", "cfd/position/history", call -> trades.history(call.account(), true, call,
                (int) number(call, "pageNum"), (int) number(call, "pageSize")));
        route("GET", "cfd/order/history", call -> trades.history(call.account(), false, call,
                (int) number(call, "pageNum"), (int) number(call, "pageSize")));
    }

    private void assetRoutes() {
        // The app shows no wallet account (the transfer screen hides it): deposits land in and
        // withdrawals leave the exchange account (2), which asset/balance reports too.
        route("GET", "asset/balance", call -> exchange.balanceList(call.account(), 2));
        route("GET", "cfd/account", call -> exchange.balanceList(call.account(), 6));
        route("GET", "investment/account/list", call -> exchange.balanceList(call.account(), 7));
        route("GET", "amm/account", call -> exchange.amm.accounts(call.account()));
        route("GET", "amm/account/overview", call -> exchange.balanceList(call.account(), 8));
        route("GET", "address/deposit", call -> {
            Exchange.Account account = call.account();
            JsonObject coin = coin(call);
            int coinId = coin.get("coinId").getAsInt();
            JsonArray addresses = new JsonArray();
            for (String tokenType : exchange.tokenTypes(coinId)) {
                addresses.add(exchange.depositAddress(account, coinId, tokenType));
            }
            JsonObject bean = new JsonObject();
            bean.addProperty("coinId", coinId);
            bean.addProperty("hasToken", coin.get("hasToken").getAsInt());
            bean.add("addresses", addresses);
            return bean;
        });
        route("GET", "address/is-internal-side", call -> exchange.depositOwner(call.required("address"), null) != null ? "1" : "0");
        route("GET", "asset/withdraw/param", call -> {
            JsonObject coin = coin(call);
            JsonObject format = exchange.addressFormat(coin.get("coinId").getAsInt(), tokenType(call, coin));
            JsonObject param = new JsonObject();
            param.addProperty("coinId", coin.get("coinId").getAsInt());
            param.addProperty("lotSize", coin.get("currencyPrecision").getAsInt());
            param.addProperty("withdrawFlatFee", coin.get("withdrawFee").getAsString());
            param.addProperty("minWithdrawQuantity", coin.get("minWithdrawQuantity").getAsString());
            param.addProperty("minRechargeQuantity", coin.get("withdrawFee").getAsString());
            param.addProperty("blockConfirmationQuantity", format.get("confirmations").getAsString());
            param.addProperty("forbidWithdraw", coin.get("forbidWithdraw").getAsInt());
            return param;
        });
        route("POST", "asset/wallet/withdraw", call -> {
            Exchange.Account account = call.account();
            JsonObject coin = coin(call);
            int coinId = coin.get("coinId").getAsInt();
            String tokenType = tokenType(call, coin);
            if (coin.get("forbidWithdraw").getAsInt() == 1) {
                throw new Failure("301200020", "withdrawals of " + coin.get("name").getAsString() + " are closed");
            }
            String address = validAddress(call, coinId, tokenType);
            BigDecimal amount = amount(call, coin);
            if (amount.compareTo(coin.get("minWithdrawQuantity").getAsBigDecimal()) < 0) {
                throw new Failure("301200022", "the least withdrawal is " + coin.get("minWithdrawQuantity").getAsString());
            }
            if (account.email != null && !exchange.useCode(account.email, call.param("emailCode"), call.now)
                    || account.phone != null && !exchange.useCode(account.phone, call.param("phoneCode"), call.now)) {
                throw new Failure("100104", "wrong or expired verification code");
            }
            if (account.googleBound && !Totp.verify(account.googleSecret, call.param("googleCode"), call.now)) {
                throw new Failure("100109", "wrong Google code");
            }
            Exchange.Account receiver = exchange.depositOwner(address, coin.get("hasMemo").getAsInt() == 1 ? call.param("memo") : null);
            if (receiver == null && exchange.depositOwner(address, null) != null) {
                throw new Failure("301200021", "no account here has this memo");
            }
            BigDecimal fee = receiver != null ? BigDecimal.ZERO : coin.get("withdrawFee").getAsBigDecimal();
            take(account.balance(2, coinId), amount);
            String txHash = receiver != null ? "" : exchange.randomHash();
            if (receiver != null) {
                exchange.deposit(receiver, coinId, tokenType, amount, txHash, call.now);
            }
            JsonObject record = exchange.record(coinId, amount, call.now);
            record.addProperty("tokenCoinId", exchange.depositAddress(account, coinId, tokenType).get("tokenCoinId").getAsInt());
            record.addProperty("address", address);
            record.addProperty("fee", fee.toPlainString());
            record.addProperty("txHash", txHash);
            record.addProperty("dnwType", receiver != null ? "1" : "0");
            // above the coin's audit threshold a withdrawal waits for approval (0), else it is done (1)
            record.addProperty("withdrawStatus", receiver == null && amount.compareTo(coin.get("auditThreshold").getAsBigDecimal()) >= 0 ? 0 : 1);
            account.withdrawals.add(record);
            exchange.flow(account, coinId, amount.negate(), "12", record.get("id").getAsString(), call.now);
            return record.get("id").getAsString();
        });
        route("GET", "asset/wallet/deposit/list", call -> page(call, call.account().deposits));
        route("GET", "asset/wallet/withdraw/list", call -> page(call, call.account().withdrawals));
        route("GET", "asset/transfer/history", call -> page(call, call.account().transfers));
        route("GET", "asset/wallet/deposit", call -> byId(call.account().deposits, call.required("recordId")));
        route("GET", "asset/wallet/withdraw", call -> byId(call.account().withdrawals, call.required("recordId")));
        route("GET", "asset/wallet/withdrawAddress/list", call -> {
            Exchange.Account account = call.account();
            JsonArray list = new JsonArray();
            for (JsonObject address : account.withdrawAddresses) {
                if (address.get("coinId").getAsString().equals(call.param("coinId"))
                        && address.get("tokenType").getAsString().equalsIgnoreCase(call.param("tokenType"))) {
                    list.add(address);
                }
            }
            return list;
        });
        route("POST", "asset/wallet/withdrawAddress/create", call -> {
            Exchange.Account account = call.account();
            JsonObject coin = coin(call);
            String tokenType = tokenType(call, coin);
            JsonObject address = new JsonObject();
            address.addProperty("id", exchange.nextId());
            address.addProperty("coinId", coin.get("coinId").getAsInt());
            address.addProperty("address", validAddress(call, coin.get("coinId").getAsInt(), tokenType));
            address.addProperty("tokenType", tokenType);
            address.addProperty("memo", call.param("memo"));
            address.addProperty("description", call.param("description"));
            address.addProperty("enabled", 1);
            account.withdrawAddresses.add(address);
            return address.get("id").getAsString();
        });
        route("POST", "asset/wallet/withdrawAddress/delete", call -> {
            Exchange.Account account = call.account();
            account.withdrawAddresses.remove(byId(account.withdrawAddresses, call.required("id")));
            return "";
        });
        route("POST", "asset/transfer", call -> {
            Exchange.Account account = call.account();
            // FragmentTransferEx sends the practice coin from the option account: exchanged into USDT
            boolean practice = Options.PRACTICE.equals(call.param("coinId"));
            JsonObject coin = practice ? exchange.coins.get(3) : coin(call);
            int coinId = coin.get("coinId").getAsInt();
            int from = accountType(call, "from", coinId);
            int to = accountType(call, "to", coinId);
            if (Math.max(from, 2) == Math.max(to, 2) || practice && from != 4) {
                throw new Failure("301200030", "transfer between two different accounts");
            }
            BigDecimal amount = amount(call, coin);
            if (practice) {
                exchange.options.exchangePractice(account, amount);
            } else {
                take(account.balance(from, coinId), amount);
            }
            Map<String, BigDecimal> target = account.balance(to, coinId);
            target.put("free", target.get("free").add(amount));
            JsonObject record = exchange.record(coinId, amount, call.now);
            record.addProperty("fromApplId", String.valueOf(from));
            record.addProperty("toApplId", String.valueOf(to));
            record.addProperty("status", "0");
            account.transfers.add(record);
            exchange.flow(account, coinId, amount.negate(), "14", record.get("id").getAsString(), call.now);
            exchange.flow(account, coinId, amount, "13", record.get("id").getAsString(), call.now);
            return record.get("id").getAsString();
        });
        route("GET", "asset/transfer/check", call -> byId(call.account().transfers, call.required("orderId")).get("status").getAsString());
    }

    private JsonObject coin(Call call) throws Failure {
        JsonObject coin = exchange.coins.get((int) number(call, "coinId"));
        if (coin == null) {
            throw new Failure("400", "unknown coin " + call.param("coinId"));
        }
        return coin;
    }

    /** The tokenType parameter, one of the coin's token types ("" for a coin on its own chain). */
    private String tokenType(Call call, JsonObject coin) throws Failure {
        for (String type : exchange.tokenTypes(coin.get("coinId").getAsInt())) {
            if (type.equalsIgnoreCase(call.param("tokenType"))) {
                return type;
            }
        }
        throw new Failure("400", "unknown tokenType " + call.param("tokenType"));
    }

    private String validAddress(Call call, int coinId, String tokenType) throws Failure {
        String address = call.required("address");
        if (!address.matches(exchange.addressFormat(coinId, tokenType).get("pattern").getAsString())) {
            throw new Failure("301200021", "not an address of this coin's chain");
        }
        return address;
    }

    /** A positive amount within the coin's precision. */
    private static BigDecimal amount(Call call, JsonObject coin) throws Failure {
        int scale = coin.get("currencyPrecision").getAsInt();
        BigDecimal amount;
        try {
            amount = new BigDecimal(call.required("amount"));
        } catch (NumberFormatException e) {
            throw new Failure("400001", "amount is not a number");
        }
        if (amount.signum() <= 0) {
            throw new Failure("400001", "amount must be above 0");
        }
        if (amount.stripTrailingZeros().scale() > scale) {
            throw new Failure("301200023", "amount has more than " + scale + " decimal places");
        }
        return amount;
    }

    /** Takes an amount from a balance's free part; code 301200024 when it holds less. */
    private static void take(Map<String, BigDecimal> balance, BigDecimal amount) throws Failure {
        if (balance.get("free").compareTo(amount) < 0) {
            throw new Failure("301200024", "insufficient balance");
        }
        balance.put("free", balance.get("free").subtract(amount));
    }

    /** An account type parameter (1 wallet, 2 exchange, 4, 6, 7, 8) whose account holds the coin. */
    private int accountType(Call call, String name, int coinId) throws Failure {
        int type = (int) number(call, name);
        boolean known = type == 1 || type == 2 || exchange.seed.getAsJsonObject("accountCoins").has(String.valueOf(type));
        if (!known || !exchange.accountCoins(type).contains(coinId)) {
            throw new Failure("301200031", "account " + type + " does not hold this coin");
        }
        return type;
    }

    /** A page of records, newest first, of one coin (coinId 0 or absent: every coin), as a RecordBean. */
    private static JsonObject page(Call call, List<JsonObject> records) throws Failure {
        String coinId = call.param("coinId");
        int size = call.param("pageSize").isEmpty() ? 10 : (int) number(call, "pageSize");
        int skip = (Math.max(1, call.param("page").isEmpty() ? 1 : (int) number(call, "page")) - 1) * size;
        JsonArray list = new JsonArray();
        for (int i = records.size() - 1; i >= 0 && list.size() < size; i--) {
            JsonObject record = records.get(i);
            if ((coinId.isEmpty() || "0".equals(coinId) || record.get("coinId").getAsString().equals(coinId)) && skip-- <= 0) {
                list.add(record);
            }
        }
        JsonObject bean = new JsonObject();
        bean.add("records", list);
        return bean;
    }

    private static JsonObject byId(List<JsonObject> records, String id) throws Failure {
        for (JsonObject record : records) {
            if (record.get("id").getAsString().equals(id)) {
                return record;
            }
        }
        throw new Failure("301200040", "no such record");
    }
}

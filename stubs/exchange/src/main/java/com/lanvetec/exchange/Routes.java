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

import java.util.HashMap;
import java.util.Map;
import java.util.regex.Pattern;

import okhttp3.HttpUrl;
import okhttp3.mockwebserver.Dispatcher;
import okhttp3.mockwebserver.MockResponse;
import okhttp3.mockwebserver.RecordedRequest;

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
        accountRoutes();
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
        return new MockResponse().setHeader("Content-Type", "application/json; charset=utf-8")
                .setBody(envelope.toString());
    }

    /** One request: its parameters, its time, and the session behind its bearer token. */
    final class Call {
        final long now = System.currentTimeMillis();
        private final RecordedRequest request;
        private final Map<String, String> params = new HashMap<>();

        Call(RecordedRequest request) {
            this.request = request;
            HttpUrl url = request.getRequestUrl();
            for (String name : url.queryParameterNames()) {
                params.put(name, url.queryParameter(name));
            }
            String type = request.getHeader("Content-Type");
            String body = request.getBody().readUtf8();
            if (type != null && type.startsWith("application/json") && !body.isEmpty()) {
                for (Map.Entry<String, JsonElement> field : new JsonParser().parse(body).getAsJsonObject().entrySet()) {
                    JsonElement value = field.getValue();
                    params.put(field.getKey(), value.isJsonPrimitive() ? value.getAsString() : value.toString());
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
    }

    private Exchange.Market market(Call call) throws Failure {
        Exchange.Market market = exchange.markets.get((int) number(call, "instrumentId"));
        if (market == null) {
            throw new Failure("400", "unknown instrument " + call.param("instrumentId"));
        }
        return market;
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
            if (account == null || !account.password.equals(call.param("pwd"))) {
                throw new Failure("100103", "wrong account or password");
            }
            String factor = null;
            if (account.loginVerify) {
                factor = account.googleBound ? "google" : account.phone != null ? "phone" : "email";
            } else {
                account.lastLoginTime = call.now;
            }
            return tokenBean(exchange.newSession(account, factor, call.now));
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

    /** Register codes go only to a name nobody holds yet. */
    private void requireFree(String action, String target) throws Failure {
        if (action.startsWith("speedRegister") && exchange.accountByName(target) != null) {
            throw new Failure("100101", "account already registered");
        }
    }

    private Exchange.Session pendingSession(String accessToken, long now) throws Failure {
        Exchange.Session session = exchange.session(accessToken, now);
        if (session == null || session.pendingFactor == null) {
            throw new Failure("401", "login step expired, log in again");
        }
        return session;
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
        token.addProperty("accountType", account.email != null ? "email" : "phone");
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
        JsonObject agreement = new JsonObject();
        agreement.addProperty("option", account.optionAgreement);
        info.add("agreement", agreement);
        return info;
    }
}

// Part of the stand-in for the exchange's server: the three sockets ("main" at /websocket, "cash"
// at /op_websocket, "amm"). The app sends {"op":"login","args":{"token":..}} and
// {"op":"subscribe","args":[{"topic":..,"params":{..}}]}; every push is {"topic":..,"data":..}.
// A subscribe gets the topic's data at once, then again after every price move.
package com.lanvetec.exchange;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.google.gson.JsonPrimitive;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.HashSet;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.CopyOnWriteArrayList;

import okhttp3.Response;
import okhttp3.WebSocket;
import okhttp3.WebSocketListener;
import okhttp3.mockwebserver.MockResponse;

final class Sockets {

    private static final Map<String, String> PATHS = new HashMap<>();
    private static final Map<String, Set<String>> TOPICS = new HashMap<>();

    static {
        PATHS.put("/websocket", "main");
        PATHS.put("/op_websocket", "cash");
        PATHS.put("/amm_websocket", "amm");
        TOPICS.put("main", new HashSet<>(Arrays.asList("snapshot_market", "coin_price", "exchange_rate", "kline", "tick",
                "snapshot_book", "active_order", "asset", "lastest_history_order", "match")));
        TOPICS.put("cash", new HashSet<>(Arrays.asList("option_index_price", "option_realtime", "option_contract_info",
                "option_quote_price", "option_kline", "option_active_order", "option_lastest_history_order", "option_asset")));
        TOPICS.put("amm", new HashSet<>(Arrays.asList("amm_contract", "amm_kline", "amm_exchange_quote", "amm_chain_info",
                "amm_account", "amm_posi", "amm_order")));
    }

    private final Exchange exchange;
    private final List<Connection> connections = new CopyOnWriteArrayList<>();

    Sockets(Exchange exchange) {
        this.exchange = exchange;
    }

    /** Whether a connection of the named socket has logged in as the account. */
    boolean loggedIn(String name, Exchange.Account account) {
        for (Connection connection : connections) {
            if (connection.name.equals(name) && connection.account == account && account != null) {
                return true;
            }
        }
        return false;
    }

    /** Whether a connection of the named socket, logged in as the account, subscribed the topic. */
    boolean subscribed(String name, Exchange.Account account, String topic) {
        for (Connection connection : connections) {
            if (connection.name.equals(name) && connection.account == account && account != null && connection.topics.containsKey(topic)) {
                return true;
            }
        }
        return false;
    }

    /** The socket served at a path, or null. */
    String nameOf(String path) {
        return PATHS.get(path);
    }

    MockResponse upgrade(String name) {
        return new MockResponse().withWebSocketUpgrade(new Connection(name));
    }

    /** Sends the pushes the exchange queued to the connections where their account logged in. */
    void flush() {
        List<Object[]> pushes;
        synchronized (exchange) {
            pushes = new ArrayList<>(exchange.outbox);
            exchange.outbox.clear();
        }
        for (Object[] push : pushes) {
            for (Connection connection : connections) {
                if (connection.account == push[0] && connection.topics.containsKey((String) push[1])) {
                    connection.push((String) push[1], (JsonElement) push[2]);
                }
            }
        }
    }

    /** Sends every connection the current data of each topic it subscribed. */
    void pushAll() {
        flush();
        long now = System.currentTimeMillis();
        for (Connection connection : connections) {
            synchronized (exchange) {
                for (Map.Entry<String, JsonObject> topic : connection.topics.entrySet()) {
                    connection.push(topic.getKey(), data(topic.getKey(), topic.getValue(), now));
                }
            }
        }
    }

    private JsonElement data(String topic, JsonObject params, long now) {
        switch (topic) {
            case "snapshot_market":
                return exchange.marketSnapshot(now);
            case "coin_price":
                return exchange.coinPrices();
            case "exchange_rate":
                return exchange.rates();
            case "kline": {
                // the running candle and the one before it, so a candle that just closed is final
                Exchange.Market market = market(params);
                long range = number(params, "range");
                if (market == null || range < Exchange.MINUTE_MS || range % Exchange.MINUTE_MS != 0) {
                    return null;
                }
                JsonObject kline = new JsonObject();
                kline.addProperty("instrumentId", String.valueOf(market.instrumentId));
                kline.add("candles", market.candles(range, 2));
                return kline;
            }
            case "snapshot_book": {
                Exchange.Market market = market(params);
                return market == null ? null : exchange.book(market, 20, now);
            }
            case "active_order":
            case "asset":
            case "lastest_history_order":
            case "match":
                // pushed when the account's orders or balances change (flush)
                return null;
            case "tick": {
                Exchange.Market market = market(params);
                if (market == null || market.trades.isEmpty()) {
                    return null;
                }
                JsonObject tick = new JsonObject();
                tick.add("tick", market.ticks(1).get(0));
                return tick;
            }
            case "option_index_price":
                return exchange.options.indexPrices(exchange.options.now(now));
            case "option_realtime":
                return new JsonPrimitive(String.valueOf(exchange.options.now(now)));
            case "option_contract_info": {
                Options.Contract contract = exchange.options.contracts.get(text(params, "contractId"));
                return contract == null ? null : contract.info(exchange.options.now(now));
            }
            case "option_quote_price":
                return exchange.options.quotes(text(params, "contractId"), exchange.options.now(now));
            case "option_kline":
                return exchange.options.kline(text(params, "underlyingId"));
            case "option_active_order":
            case "option_lastest_history_order":
            case "option_asset":
                // pushed when an option order is placed, sold back or settled (flush)
                return null;
            case "amm_contract":
                return exchange.amm.prices(now);
            case "amm_kline": {
                Amm.Pool pool = exchange.amm.pools.get((int) number(params, "contractId"));
                long range = number(params, "range");
                if (pool == null || range < Exchange.MINUTE_MS || range % Exchange.MINUTE_MS != 0) {
                    return null;
                }
                JsonObject kline = new JsonObject();
                kline.add("candles", pool.market.candles(range, 2));
                return kline;
            }
            case "amm_exchange_quote":
                return exchange.amm.quotes();
            case "amm_chain_info":
                return exchange.amm.chains();
            case "amm_account":
            case "amm_posi":
            case "amm_order":
                // pushed when the account's AMM balances, positions or orders change (flush)
                return null;
            default:
                throw new IllegalArgumentException(topic);
        }
    }

    private static String text(JsonObject params, String name) {
        return params.has(name) ? params.get(name).getAsString() : "";
    }

    private Exchange.Market market(JsonObject params) {
        return exchange.markets.get((int) number(params, "instrumentId"));
    }

    /** A numeric parameter (sent as a string or a number), 0 when absent or not a number. */
    private static long number(JsonObject params, String name) {
        try {
            return Long.parseLong(params.get(name).getAsString());
        } catch (RuntimeException e) {
            return 0;
        }
    }

    final class Connection extends WebSocketListener {
        final String name;
        private WebSocket socket;
        /** The account that logged in on this connection, null before. */
        Exchange.Account account;
        /** Subscribed topics and their parameters; a new subscribe of a topic replaces the old one. */
        final Map<String, JsonObject> topics = new LinkedHashMap<>();

        Connection(String name) {
            this.name = name;
        }

        @Override
        public void onOpen(WebSocket webSocket, Response response) {
            socket = webSocket;
            connections.add(this);
        }

        @Override
        public void onMessage(WebSocket webSocket, String text) {
            long now = System.currentTimeMillis();
            try {
                frame(new JsonParser().parse(text).getAsJsonObject(), now);
            } catch (RuntimeException e) {
                System.err.println("[exchange] bad frame on " + name + ": " + text);
            }
        }

        private void frame(JsonObject frame, long now) {
            String op = frame.has("op") ? frame.get("op").getAsString() : "";
            synchronized (exchange) {
                if ("login".equals(op)) {
                    JsonObject args = frame.getAsJsonObject("args");
                    String token = args != null && args.has("token") ? args.get("token").getAsString() : null;
                    Exchange.Session session = exchange.session(token, now);
                    boolean ok = session != null && session.pendingFactor == null;
                    account = ok ? session.account : null;
                    JsonObject result = new JsonObject();
                    result.addProperty("code", ok ? "0" : "401");
                    result.addProperty("msg", ok ? "success" : "not logged in or token expired");
                    JsonObject reply = result.deepCopy();
                    reply.addProperty("topic", "login");
                    reply.add("data", result);
                    socket.send(reply.toString());
                } else if ("subscribe".equals(op) && frame.get("args").isJsonArray()) {
                    for (JsonElement arg : frame.getAsJsonArray("args")) {
                        String topic = arg.getAsJsonObject().get("topic").getAsString();
                        if (TOPICS.get(name).contains(topic)) {
                            JsonObject params = arg.getAsJsonObject().getAsJsonObject("params");
                            topics.put(topic, params == null ? new JsonObject() : params);
                            push(topic, data(topic, topics.get(topic), now));
                            if ("option_asset".equals(topic) && account != null) {
                                // the option balances, the practice one too, which option/account leaves out
                                for (JsonElement balance : exchange.options.balanceList(account)) {
                                    push(topic, balance);
                                }
                            }
                        }
                    }
                }
            }
        }

        void push(String topic, JsonElement data) {
            if (data != null) {
                JsonObject frame = new JsonObject();
                frame.addProperty("topic", topic);
                frame.add("data", data);
                socket.send(frame.toString());
            }
        }

        @Override
        public void onClosing(WebSocket webSocket, int code, String reason) {
            connections.remove(this);
            webSocket.close(1000, null);
        }

        @Override
        public void onClosed(WebSocket webSocket, int code, String reason) {
            connections.remove(this);
        }

        @Override
        public void onFailure(WebSocket webSocket, Throwable t, Response response) {
            connections.remove(this);
        }
    }
}

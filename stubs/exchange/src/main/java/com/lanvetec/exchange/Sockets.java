// Part of the stand-in for the exchange's server: the three sockets ("main" at /websocket, "cash"
// at /op_websocket, "amm"). The app sends {"op":"login","args":{"token":..}} and
// {"op":"subscribe","args":[{"topic":..,"params":{..}}]}; every push is {"topic":..,"data":..}.
// A subscribe gets the topic's data at once, then again after every price move.
package com.lanvetec.exchange;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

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
        TOPICS.put("main", new HashSet<>(Arrays.asList("snapshot_market", "coin_price", "exchange_rate", "kline", "tick")));
        TOPICS.put("cash", new HashSet<String>());
        TOPICS.put("amm", new HashSet<String>());
    }

    private final Exchange exchange;
    private final List<Connection> connections = new CopyOnWriteArrayList<>();

    Sockets(Exchange exchange) {
        this.exchange = exchange;
    }

    /** The socket served at a path, or null. */
    String nameOf(String path) {
        return PATHS.get(path);
    }

    MockResponse upgrade(String name) {
        return new MockResponse().withWebSocketUpgrade(new Connection(name));
    }

    /** Sends every connection the current data of each topic it subscribed. */
    void pushAll() {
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
            case "tick": {
                Exchange.Market market = market(params);
                if (market == null || market.trades.isEmpty()) {
                    return null;
                }
                JsonObject tick = new JsonObject();
                tick.add("tick", market.ticks(1).get(0));
                return tick;
            }
            default:
                throw new IllegalArgumentException(topic);
        }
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

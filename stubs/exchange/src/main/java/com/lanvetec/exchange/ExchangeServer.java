// Stand-in for the exchange's server (www.exchange.example/api/ and the sockets of
// socket.exchange.example), which the app cannot reach: a small working exchange in memory over
// TLS on 127.0.0.1:443, built on okhttp3 MockWebServer. Run main() as a process, or start() it
// in-process from a test; lastCode() reads the verification codes it "sent".
package com.lanvetec.exchange;

import java.io.IOException;
import java.io.InputStream;
import java.math.BigDecimal;
import java.net.InetAddress;
import java.security.GeneralSecurityException;
import java.security.KeyStore;
import java.util.Map;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.Executors;
import java.util.concurrent.ScheduledExecutorService;
import java.util.concurrent.TimeUnit;
import java.util.logging.Level;
import java.util.logging.Logger;

import javax.net.ssl.KeyManagerFactory;
import javax.net.ssl.SSLContext;

import okhttp3.mockwebserver.MockWebServer;

public final class ExchangeServer {

    public static final int PORT = 443;
    /** The password of the server's key store and of the app's trust store (target/exchange-trust.p12). */
    public static final String STORE_PASSWORD = "changeit";
    private static final Logger SERVER_LOG = Logger.getLogger(MockWebServer.class.getName());

    private final Exchange exchange;
    private final Sockets sockets;
    private final MockWebServer web = new MockWebServer();
    private final ScheduledExecutorService ticker = Executors.newSingleThreadScheduledExecutor(runnable -> {
        Thread thread = new Thread(runnable, "exchange-prices");
        thread.setDaemon(true);
        return thread;
    });

    private ExchangeServer() throws IOException {
        try (InputStream seed = ExchangeServer.class.getResourceAsStream("/seed.json")) {
            exchange = new Exchange(seed, System.currentTimeMillis());
        }
        sockets = new Sockets(exchange);
    }

    /** Starts the server on 127.0.0.1:443 with the build's certificate; prices move every second. */
    public static ExchangeServer start() throws IOException {
        SERVER_LOG.setLevel(Level.WARNING);
        ExchangeServer server = new ExchangeServer();
        server.web.useHttps(sslContext().getSocketFactory(), false);
        server.web.setProtocolNegotiationEnabled(false);
        server.web.setDispatcher(new Routes(server.exchange, server.sockets));
        server.web.start(InetAddress.getByName("127.0.0.1"), PORT);
        server.ticker.scheduleAtFixedRate(server::tick, 1, 1, TimeUnit.SECONDS);
        return server;
    }

    public void stop() throws IOException {
        ticker.shutdownNow();
        web.shutdown();
    }

    /** The last verification code sent to an email or phone number, or null. */
    public String lastCode(String emailOrPhone) {
        synchronized (exchange) {
            return exchange.lastCode(emailOrPhone);
        }
    }

    /** Opens an account as the register route does once its code is checked, for a test's setup. */
    public void addAccount(String emailOrPhone, String password) {
        synchronized (exchange) {
            boolean email = emailOrPhone.contains("@");
            exchange.newAccount(email ? emailOrPhone : null, email ? null : emailOrPhone, email ? null : "zh_CN",
                    password, null, System.currentTimeMillis());
        }
    }

    /** Whether a connection of the named socket ("main", "cash", "amm") has logged in as the account. */
    public boolean socketLoggedIn(String socket, String emailOrPhone) {
        synchronized (exchange) {
            return sockets.loggedIn(socket, exchange.accountByName(emailOrPhone));
        }
    }

    /** Whether a connection of the named socket, logged in as the account, subscribed the topic. */
    public boolean socketSubscribed(String socket, String emailOrPhone, String topic) {
        synchronized (exchange) {
            return sockets.subscribed(socket, exchange.accountByName(emailOrPhone), topic);
        }
    }

    /** Opens an email account whose deposit of amount of coinId has arrived, for a test or the start run. */
    public void openAccount(String email, String password, int coinId, String amount) {
        synchronized (exchange) {
            Exchange.Account account = exchange.newAccount(email, null, null, password, null, System.currentTimeMillis());
            account.balance(coinId).put("free", new java.math.BigDecimal(amount));
        }
    }

    /** Multiplies a coin's USD price (an option underlying's index) by factor, as a market jump would. */
    public void movePrice(int coinId, String factor) {
        synchronized (exchange) {
            exchange.usdPrices.put(coinId, exchange.usdPrices.get(coinId).multiply(new java.math.BigDecimal(factor)));
        }
    }

    /**
     * Moves the options' clock (periods, deliveries, option_realtime) ms ahead and settles what is
     * due; returns the options' time now.
     */
    public long advanceOptionClock(long ms) {
        synchronized (exchange) {
            exchange.options.clockOffset += ms;
            exchange.options.settle(System.currentTimeMillis());
            return exchange.options.now(System.currentTimeMillis());
        }
    }

    /** Credits amount of coinId to an account type's free balance (8 = AMM), for a test's setup. */
    public void credit(String emailOrPhone, int accountType, int coinId, String amount) {
        synchronized (exchange) {
            Map<String, BigDecimal> balance = exchange.accountByName(emailOrPhone).balance(accountType, coinId);
            balance.put("free", balance.get("free").add(new BigDecimal(amount)));
        }
    }

    /** An account's free (or "frozen") balance of coinId in an account type. */
    public BigDecimal balance(String emailOrPhone, int accountType, int coinId, String part) {
        synchronized (exchange) {
            return exchange.accountByName(emailOrPhone).balance(accountType, coinId).get(part);
        }
    }

    /** Publishes a release of the app as an operator would: the version list then names it for appType. */
    public void publishVersion(String appType, String version, boolean forced) {
        synchronized (exchange) {
            for (com.google.gson.JsonElement entry : exchange.seed.getAsJsonArray("versions")) {
                com.google.gson.JsonObject item = entry.getAsJsonObject();
                if (appType.equals(item.get("appType").getAsString())) {
                    item.addProperty("version", version);
                    item.addProperty("versionName", version);
                    item.addProperty("isUpdate", forced ? "1" : "0");
                }
            }
        }
    }

    /** Subscribes a dual-investment product from the account's investment balance, as the web page does. */
    public void subscribeDual(String emailOrPhone, String productId, String amount) {
        synchronized (exchange) {
            try {
                exchange.webTrades.subscribeDual(exchange.accountByName(emailOrPhone), productId, new BigDecimal(amount), System.currentTimeMillis());
            } catch (Routes.Failure failure) {
                throw new IllegalArgumentException(failure.getMessage());
            }
        }
    }

    /** Opens a contract position (side 1 long, -1 short) as the web page does; returns its posiId. */
    public String openContract(String emailOrPhone, String contractId, int side, int leverage, String margin) {
        synchronized (exchange) {
            try {
                return exchange.webTrades.openPosition(exchange.accountByName(emailOrPhone), contractId, side, leverage,
                        new BigDecimal(margin), System.currentTimeMillis());
            } catch (Routes.Failure failure) {
                throw new IllegalArgumentException(failure.getMessage());
            }
        }
    }

    /** Closes a contract position at the market, as the web page does. */
    public void closeContract(String emailOrPhone, String posiId) {
        synchronized (exchange) {
            try {
                exchange.webTrades.closePosition(exchange.accountByName(emailOrPhone), posiId, System.currentTimeMillis());
            } catch (Routes.Failure failure) {
                throw new IllegalArgumentException(failure.getMessage());
            }
        }
    }

    /** Expires every access token of an account, so its next request answers 401. */
    public void expireTokens(String emailOrPhone) {
        synchronized (exchange) {
            Exchange.Account account = exchange.accountByName(emailOrPhone);
            if (account != null) {
                exchange.expireTokens(account);
            }
        }
    }

    /** A deposit of amount coins reaching an account's deposit address from the chain; it credits the exchange account. */
    public void deposit(String emailOrPhone, int coinId, String tokenType, String amount) {
        synchronized (exchange) {
            exchange.deposit(exchange.accountByName(emailOrPhone), coinId, tokenType, new java.math.BigDecimal(amount),
                    exchange.randomHash(), System.currentTimeMillis());
        }
    }

    private void tick() {
        try {
            synchronized (exchange) {
                exchange.movePrices(System.currentTimeMillis());
            }
            sockets.pushAll();
            // MockWebServer keeps every request it served for takeRequest(); nothing reads them
            while (web.takeRequest(0, TimeUnit.MILLISECONDS) != null) {
                continue;
            }
        } catch (InterruptedException e) {
            Thread.currentThread().interrupt();
        } catch (RuntimeException e) {
            e.printStackTrace();
        }
    }

    private static SSLContext sslContext() throws IOException {
        try (InputStream store = ExchangeServer.class.getResourceAsStream("/exchange-server.p12")) {
            if (store == null) {
                throw new IOException("exchange-server.p12 is missing: build stubs/exchange first");
            }
            KeyStore keyStore = KeyStore.getInstance("PKCS12");
            keyStore.load(store, STORE_PASSWORD.toCharArray());
            KeyManagerFactory keys = KeyManagerFactory.getInstance(KeyManagerFactory.getDefaultAlgorithm());
            keys.init(keyStore, STORE_PASSWORD.toCharArray());
            SSLContext context = SSLContext.getInstance("TLS");
            context.init(keys.getKeyManagers(), null, null);
            // sets up the JDK's TLS tables now: under Robolectric a security provider installed
            // later (Conscrypt) can't build them
            context.createSSLEngine();
            return context;
        } catch (GeneralSecurityException e) {
            throw new IOException(e);
        }
    }

    public static void main(String[] args) throws Exception {
        ExchangeServer server = start();
        Runtime.getRuntime().addShutdownHook(new Thread(() -> {
            try {
                server.stop();
            } catch (IOException ignored) {
                // exiting anyway
            }
        }));
        System.out.println("[exchange] listening on https://127.0.0.1:" + PORT
                + " (www.exchange.example, socket.exchange.example); market maker "
                + server.exchange.marketMaker.name());
        new CountDownLatch(1).await();
    }
}

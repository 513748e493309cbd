// Stand-in for the exchange's server (www.exchange.example/api/ and the sockets of
// socket.exchange.example), which the app cannot reach: a small working exchange in memory over
// TLS on 127.0.0.1:443, built on okhttp3 MockWebServer. Run main() as a process, or start() it
// in-process from a test; lastCode() reads the verification codes it "sent".
package com.lanvetec.exchange;

import java.io.IOException;
import java.io.InputStream;
import java.net.InetAddress;
import java.security.GeneralSecurityException;
import java.security.KeyStore;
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

    /** Expires every access token of an account, so its next request answers 401. */
    public void expireTokens(String emailOrPhone) {
        synchronized (exchange) {
            Exchange.Account account = exchange.accountByName(emailOrPhone);
            if (account != null) {
                exchange.expireTokens(account);
            }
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

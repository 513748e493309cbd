package com.lanvetec.pro;

import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.os.SystemClock;

import com.lanvetec.exchange.ExchangeServer;

import org.junit.rules.ExternalResource;

/**
 * Starts the stand-in exchange in-process for one test class and stops it after; the helpers let
 * the main looper run while the app's requests come back from it.
 */
public class ExchangeRule extends ExternalResource {

    public ExchangeServer server;

    @Override
    protected void before() throws Throwable {
        server = ExchangeServer.start();
    }

    @Override
    protected void after() {
        try {
            server.stop();
        } catch (Exception ignored) {
        }
    }

    /** Runs the main looper for {@code millis} of the app's clock. */
    public static void idleFor(long millis) {
        shadowOf(Looper.getMainLooper()).idleFor(java.time.Duration.ofMillis(millis));
    }

    /** Runs the main looper until {@code condition} holds, for ten seconds of real time at most. */
    public static void waitFor(java.util.function.BooleanSupplier condition) throws InterruptedException {
        long end = System.currentTimeMillis() + 10000;
        while (!condition.getAsBoolean() && System.currentTimeMillis() < end) {
            Thread.sleep(50);
            idleFor(50);
        }
    }
}

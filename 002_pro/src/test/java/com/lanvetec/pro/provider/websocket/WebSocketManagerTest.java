/*
 * Tests WebSocketManager against a MockWebServer on a free local port. Each test scripts the
 * server's side of the upgrade, builds a manager through WebSocketHandler.init with the settings
 * from setting, adds a listener, starts the manager and polls with waitFor. One test checks that a
 * pushed frame is split by AppResponseDispatcher into topic and data and reaches the listener on
 * the main thread; the other checks that a dropped connection is followed by a reconnect.
 */
package com.lanvetec.pro.provider.websocket;

import static android.os.Looper.getMainLooper;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.os.Looper;

import com.lanvetec.pro.provider.AppResponseDispatcher;

import java.net.InetAddress;
import java.time.Duration;
import java.util.ArrayList;
import java.util.List;
import java.util.function.BooleanSupplier;

import okhttp3.Response;
import okhttp3.WebSocket;
import okhttp3.WebSocketListener;
import okhttp3.mockwebserver.MockResponse;
import okhttp3.mockwebserver.MockWebServer;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class WebSocketManagerTest {

    private final MockWebServer server = new MockWebServer();

    @Before
    public void startServer() throws Exception {
        // Port 0 lets the system pick a free port, which setting reads back through getPort.
        server.start(InetAddress.getByName("127.0.0.1"), 0);
    }

    @After
    public void stopServer() throws Exception {
        server.shutdown();
    }

    @Test
    public void pushedFrameReachesListenerOnMainThread() {
        server.enqueue(new MockResponse().withWebSocketUpgrade(new WebSocketListener() {
            @Override
            public void onOpen(WebSocket webSocket, Response response) {
                webSocket.send("{\"topic\":\"ticker\",\"data\":{\"last\":\"1.5\"}}");
            }
        }));
        List<String> received = new ArrayList<>();
        boolean[] onMainThread = new boolean[1];
        // Each test passes its own name to init, "push" here and "drop" below.
        WebSocketManager manager = WebSocketHandler.init("push", setting());
        manager.addListener(new SimpleListener() {
            @Override
            public <T> void onMessage(String message, T data) {
                // The thread is recorded inside the listener, since delivery on the main thread is
                // what the test checks.
                onMainThread[0] = Looper.myLooper() == getMainLooper();
                received.add(message + " " + data);
            }
        });
        manager.start();

        waitFor(() -> !received.isEmpty());
        // The message is the frame's topic, "ticker", and data is the text of its data object.
        assertEquals("ticker {\"last\":\"1.5\"}", received.get(0));
        assertTrue(onMainThread[0]);
    }

    @Test
    public void reconnectsAfterServerDropsConnection() {
        // Two upgrade responses are queued: the first connection is closed at once with code 1001,
        // and the second stays open to accept the reconnect.
        server.enqueue(new MockResponse().withWebSocketUpgrade(new WebSocketListener() {
            @Override
            public void onOpen(WebSocket webSocket, Response response) {
                webSocket.close(1001, "going away");
            }
        }));
        server.enqueue(new MockResponse().withWebSocketUpgrade(new WebSocketListener() {
        }));
        List<String> events = new ArrayList<>();
        WebSocketManager manager = WebSocketHandler.init("drop", setting());
        manager.addListener(new SimpleListener() {
            @Override
            public void onConnected() {
                events.add("connected");
            }

            @Override
            public void onDisconnect() {
                events.add("disconnected");
            }
        });
        manager.start();

        waitFor(() -> events.size() >= 3);
        assertEquals("[connected, disconnected, connected]", events.toString());
        // Two requests at the server show that the second connected event came from a new
        // connection.
        assertEquals(2, server.getRequestCount());
    }

    private WebSocketSetting setting() {
        WebSocketSetting setting = new WebSocketSetting();
        setting.setConnectUrl("ws://127.0.0.1:" + server.getPort() + "/websocket");
        setting.setConnectTimeout(5000);
        // A reconnect interval of 1 keeps the wait between the drop and the reconnect short.
        setting.setReconnectInterval(1);
        setting.setResponseProcessDispatcher(new AppResponseDispatcher());
        return setting;
    }

    /** Runs the main looper, advancing its clock, until the condition holds. */
    private static void waitFor(BooleanSupplier condition) {
        // The ten-second deadline is measured in wall-clock time, while idleFor advances only the
        // looper's own clock.
        long deadline = System.currentTimeMillis() + 10000;
        while (!condition.getAsBoolean()) {
            if (System.currentTimeMillis() > deadline) {
                fail("timed out");
            }
            // Advancing the main looper by 100 ms runs posted callbacks and any delayed ones that
            // fall due; the 20 ms sleep gives OkHttp's own threads real time to work.
            shadowOf(getMainLooper()).idleFor(Duration.ofMillis(100));
            try {
                Thread.sleep(20);
            } catch (InterruptedException e) {
                throw new AssertionError(e);
            }
        }
    }
}

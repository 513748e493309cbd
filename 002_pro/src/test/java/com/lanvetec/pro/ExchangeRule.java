package com.lanvetec.pro;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.os.SystemClock;
import android.widget.EditText;

import com.lanvetec.exchange.ExchangeServer;
import com.lanvetec.pro.personinfo.Activity_Login_View;
import com.lanvetec.pro.personinfo.My_Login_Config;
import com.lanvetec.pro.provider.utils.SPUtils;
import com.lanvetec.pro.provider.websocket.WebSocketHandler;
import com.lanvetec.pro.provider.websocket.WebSocketManager;

import org.junit.rules.ExternalResource;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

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

    private static final java.util.List<Object> opened = new java.util.ArrayList<>();

    /** Creates, starts and shows an activity; closeAll() takes it off the event bus. */
    public static <T extends Activity> T open(Class<T> type, Intent intent) {
        T activity = Robolectric.buildActivity(type, intent).setup().get();
        opened.add(activity);
        return activity;
    }

    /**
     * Takes every activity open() made, and its fragments, off the app's event bus: a screen of
     * an earlier test would take this test's events. (Destroying them would also send the app to
     * the background, where its sockets close for good in this process.) Call after a test.
     */
    public static void closeAll() {
        java.util.Deque<Object> screens = new java.util.ArrayDeque<>(opened);
        opened.clear();
        while (!screens.isEmpty()) {
            Object screen = screens.pop();
            if (org.greenrobot.eventbus.EventBus.getDefault().isRegistered(screen)) {
                org.greenrobot.eventbus.EventBus.getDefault().unregister(screen);
            }
            if (screen instanceof android.support.v4.app.FragmentActivity) {
                screens.addAll(((android.support.v4.app.FragmentActivity) screen).getSupportFragmentManager().getFragments());
            } else if (((android.support.v4.app.Fragment) screen).isAdded()) {
                screens.addAll(((android.support.v4.app.Fragment) screen).getChildFragmentManager().getFragments());
            }
        }
    }

    /** Runs the main looper for {@code millis} of the app's clock. */
    public static void idleFor(long millis) {
        shadowOf(Looper.getMainLooper()).idleFor(java.time.Duration.ofMillis(millis));
    }

    /** Moves the stand-in's option clock just past the start of a five-minute period, so every option period is open. */
    public void startOptionPeriod() {
        long now = server.advanceOptionClock(0);
        server.advanceOptionClock(300_000 - now % 300_000 + 1000);
    }

    /** Logs in with email and password through the app's login screen, until the app holds the login. */
    public static void logIn(String email, String password) throws InterruptedException {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), Activity_Login_View.class)
                .putExtra(My_Login_Config.FRAGMENT_TYPE, My_Login_Config.LOGIN);
        Activity login = open(Activity_Login_View.class, intent);
        ((EditText) login.findViewById(R.id.edText_email)).setText(email);
        ((EditText) login.findViewById(R.id.edText_pwd)).setText(password);
        try {
            enableClicks();
        } catch (ReflectiveOperationException e) {
            throw new IllegalStateException(e);
        }
        login.findViewById(R.id.tv_login).performClick();
        waitFor(() -> SPUtils.getInstance().getBoolean("isLogin"));
    }

    /**
     * ButterKnife's click listeners ignore clicks until a runnable the last click posted has run;
     * a test that ended before the looper ran it leaves every later @OnClick dead. Call before a test.
     */
    public static void enableClicks() throws ReflectiveOperationException {
        java.lang.reflect.Field enabled = Class.forName("butterknife.internal.DebouncingOnClickListener").getDeclaredField("enabled");
        enabled.setAccessible(true);
        enabled.set(null, true);
    }

    /**
     * Robolectric keeps static state between tests, so the app's socket managers outlive each
     * test's screens: lets the last answers arrive, then drops the listeners those screens left.
     * Call after a test that opened screens listening to the sockets.
     */
    public static void dropSocketListeners() throws Exception {
        for (int i = 0; i < 10; i++) {
            Thread.sleep(50);
            idleFor(50);
        }
        java.lang.reflect.Field managers = WebSocketHandler.class.getDeclaredField("MANAGERS");
        java.lang.reflect.Field listeners = WebSocketManager.class.getDeclaredField("listeners");
        managers.setAccessible(true);
        listeners.setAccessible(true);
        for (Object manager : ((java.util.Map<?, ?>) managers.get(null)).values()) {
            ((java.util.List<?>) listeners.get(manager)).clear();
        }
    }

    /** Runs the main looper until {@code condition} holds, for twenty seconds of real time at most. */
    public static void waitFor(java.util.function.BooleanSupplier condition) throws InterruptedException {
        long end = System.currentTimeMillis() + 20000;
        while (!condition.getAsBoolean() && System.currentTimeMillis() < end) {
            Thread.sleep(50);
            idleFor(50);
        }
    }
}

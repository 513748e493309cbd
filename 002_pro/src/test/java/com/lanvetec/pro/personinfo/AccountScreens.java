package com.lanvetec.pro.personinfo;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.lanvetec.pro.ExchangeRule;
import com.lanvetec.pro.R;
import com.lanvetec.pro.provider.event.Event;
import com.zhy.http.okhttp.OkHttpUtils;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;
import java.util.List;

/** Opens and drives the account screens the way the app does, for the tests of this package. */
public final class AccountScreens {

    private AccountScreens() {
    }

    static Activity open(Class<? extends Activity> host, int type, Bundle extras) {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), host).putExtra(My_Login_Config.FRAGMENT_TYPE, type);
        if (extras != null) {
            intent.putExtras(extras);
        }
        return Robolectric.buildActivity(host, intent).setup().get();
    }

    /** Opens the screen that {@code from} started last, with the Intent the app built. */
    @SuppressWarnings("unchecked")
    static Activity next(Activity from) throws ClassNotFoundException {
        Intent intent = shadowOf(from).getNextStartedActivity();
        Class<? extends Activity> target = (Class<? extends Activity>) Class.forName(intent.getComponent().getClassName());
        return Robolectric.buildActivity(target, intent).setup().get();
    }

    static void type(Activity screen, int id, String text) {
        ((TextView) screen.findViewById(id)).setText(text);
    }

    /** Taps a view, then runs the main looper: ButterKnife takes no further tap until it has run. */
    static void click(Activity screen, int id) {
        screen.findViewById(id).performClick();
        ExchangeRule.idleFor(0);
    }

    /** Lets the app's requests come back and their callbacks run. */
    static void settle() throws InterruptedException {
        ExchangeRule.waitFor(() -> OkHttpUtils.getInstance().getOkHttpClient().dispatcher().runningCallsCount() == 0);
        ExchangeRule.idleFor(200);
    }

    static String toast() {
        return ShadowToast.getTextOfLatestToast();
    }

    static PopupWindow popup() {
        return shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
    }

    /** Logs in on the login screen (type 1), in phone mode when the account has no '@'. */
    static Activity logIn(String account, String password) throws InterruptedException {
        Activity login = open(Activity_Login_View.class, My_Login_Config.LOGIN, null);
        if (!account.contains("@")) {
            click(login, R.id.tv_phone);
        }
        type(login, account.contains("@") ? R.id.edText_email : R.id.edText_phone, account);
        type(login, R.id.edText_pwd, password);
        assertTrue(login.findViewById(R.id.tv_login).isEnabled());
        click(login, R.id.tv_login);
        settle();
        return login;
    }

    /** Records the codes of the app's events from now until stop(). */
    public static final class Events {
        final List<Integer> codes = new ArrayList<>();

        static Events listen() {
            Events events = new Events();
            EventBus.getDefault().register(events);
            return events;
        }

        @Subscribe
        public void onEvent(Event event) {
            codes.add(event.getCode());
        }

        void stop() {
            EventBus.getDefault().unregister(this);
        }
    }
}

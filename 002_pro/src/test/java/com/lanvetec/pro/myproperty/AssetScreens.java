package com.lanvetec.pro.myproperty;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;

import com.lanvetec.pro.ExchangeRule;
import com.lanvetec.pro.MainActivity;
import com.lanvetec.pro.provider.utils.SPUtils;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

/** Shared steps of the assets tests: a funded account logged in, and the screens opened as the app opens them. */
final class AssetScreens {

    static final String PASSWORD = "Secret123";
    private static int accounts;

    private AssetScreens() {
    }

    /** A new e-mail account with usdt USDT deposited (none when null), logged in; the main screen once the app's data is in. */
    static MainActivity logIn(ExchangeRule exchange, String usdt) throws InterruptedException {
        String email = "assets" + (++accounts) + "@example.com";
        exchange.server.addAccount(email, PASSWORD);
        if (usdt != null) {
            exchange.server.deposit(email, 3, "ERC20", usdt);
        }
        ExchangeRule.logIn(email, PASSWORD);
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        ExchangeRule.waitFor(() -> SPUtils.getInstance("arrDual").getString("arr").length() > 2
                && !SPUtils.getInstance().getString("rate").isEmpty() && !SPUtils.getInstance("price").getString("3").isEmpty());
        return main;
    }

    static String email() {
        return "assets" + accounts + "@example.com";
    }

    /** Activity_Property_View showing a My_Property_Config type, with extras. */
    static Activity open(int type, Bundle extras) {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), Activity_Property_View.class)
                .putExtra(My_Property_Config.ContactType.FRAGMENT_TYPE, type).putExtras(extras);
        Activity screen = Robolectric.buildActivity(Activity_Property_View.class, intent).setup().get();
        // the first frame, drawn before the screen's first answers come back as on a device
        ExchangeRule.idleFor(20);
        return screen;
    }

    /** The screen that activity started last, set up. */
    @SuppressWarnings("unchecked")
    static Activity next(Activity activity) throws ClassNotFoundException {
        Intent intent = shadowOf(activity).getNextStartedActivity();
        Class<? extends Activity> screen = (Class<? extends Activity>) Class.forName(intent.getComponent().getClassName());
        return Robolectric.buildActivity(screen, intent).setup().get();
    }
}

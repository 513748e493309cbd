/*
 * Checks the settings screen of Activity_Person_View and the language, currency, colour and
 * about-us screens it leads to, reading shared preferences through SPUtils and, for language, the
 * exchange's record of the user. It also holds helpers that the other screen tests import: click,
 * which clicks and idles the looper; answer, which turns a LanveTecUtils request into a blocking
 * call that returns the reply's body; and followThisTestsActivities, which resets the socket
 * handler's bookkeeping. Preferences are written before a screen opens because the screens read
 * them as they are built.
 */
package com.lanvetec.pro.personinfo.settings;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.support.v4.content.ContextCompat;
import android.support.v7.widget.RecyclerView;
import android.widget.RadioButton;
import android.widget.TextView;

import com.lanvetec.pro.ExchangeRule;
import com.lanvetec.pro.MainActivity;
import com.lanvetec.pro.MyWebViewActivity;
import com.lanvetec.pro.R;
import com.lanvetec.pro.common.AppConstant;
import com.lanvetec.pro.personinfo.Activity_Person_View;
import com.lanvetec.pro.personinfo.My_Login_Config;
import com.lanvetec.pro.provider.JsonProvider;
import com.lanvetec.pro.provider.LanveTecStringCallBack;
import com.lanvetec.pro.provider.LanveTecUtils;
import com.lanvetec.pro.provider.utils.SPUtils;
import com.lanvetec.pro.provider.websocket.WebSocketHandler;

import org.junit.After;
import org.junit.Before;
import org.junit.ClassRule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.util.ReflectionHelpers;

import java.util.Locale;

import okhttp3.Call;

/** The settings screen and the language, currency, colour and about-us screens it leads to. */
@RunWith(RobolectricTestRunner.class)
public class SettingsTest {

    /**
     * A class rule, so its server is shared by every test here.
     */
    @ClassRule
    public static ExchangeRule exchange = new ExchangeRule();

    @Before
    public void enableClicks() throws Exception {
        ExchangeRule.enableClicks();
    }

    @After
    public void dropSocketListeners() throws Exception {
        ExchangeRule.dropSocketListeners();
    }

    static Activity open(int type) {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), Activity_Person_View.class)
                .putExtra(My_Login_Config.FRAGMENT_TYPE, type);
        // setup runs create, start and resume, so the screen has read its preferences and filled
        // its views by the time it is returned.
        Activity activity = Robolectric.buildActivity(Activity_Person_View.class, intent).setup().get();
        ExchangeRule.idleFor(100);
        return activity;
    }

    /**
     * The app's sockets connect while one of its activities is started, counted for the first
     * Application of the process; Robolectric makes one per test: count this test's instead.
     */
    static void followThisTestsActivities() {
        // Both static fields are reset by reflection because they keep counting from an earlier
        // test's Application; registering again ties the receiver to the current one.
        ReflectionHelpers.setStaticField(WebSocketHandler.class, "receiverRegistered", false);
        ReflectionHelpers.setStaticField(WebSocketHandler.class, "startedActivities", 0);
        WebSocketHandler.registerNetworkChangedReceiver(RuntimeEnvironment.getApplication());
    }

    /** Clicks a view and lets the main looper run, which also re-arms ButterKnife's click debouncing. */
    static void click(Activity activity, int id) {
        // The 100 ms idle also runs work the click posted, such as starting another activity or
        // finishing this one.
        activity.findViewById(id).performClick();
        ExchangeRule.idleFor(100);
    }

    static String text(Activity activity, int id) {
        // Throws ClassCastException if the id names a view that is not a TextView.
        return ((TextView) activity.findViewById(id)).getText().toString();
    }

    /** Runs a request of the app's request layer and gives back the answer's body. */
    static String answer(java.util.function.Consumer<LanveTecStringCallBack> request) throws InterruptedException {
        // A one-element array lets the anonymous callback hand the body back to this method.
        String[] body = new String[1];
        request.accept(new LanveTecStringCallBack(RuntimeEnvironment.getApplication()) {
            @Override
            public void onResponse(String response, int id) {
                body[0] = response;
            }

            @Override
            public void handleError(Call call, Exception e, int id) {
                // Errors are stored as "error " plus the exception, so the wait also ends on
                // failure and the caller gets the error as its text.
                body[0] = "error " + e;
            }
        });
        // Polls through ExchangeRule.waitFor until either callback has set the body.
        ExchangeRule.waitFor(() -> body[0] != null);
        return body[0];
    }

    @Test
    public void settingsShowLanguageCurrencyColourAndVersion() {
        // The stored values are what the screen shows: "cny" appears upper-cased as CNY, while
        // "zh_TW" and "red" appear as their localised labels.
        SPUtils.getInstance().put("language", "zh_TW");
        SPUtils.getInstance().put("currency", "cny");
        SPUtils.getInstance().put("color", "red");
        Activity settings = open(My_Login_Config.SETTING);
        assertEquals(settings.getString(R.string.chinese_tw), text(settings, R.id.tv_lan));
        assertEquals("CNY", text(settings, R.id.tv_curr));
        assertEquals(settings.getString(R.string.red_up_green_down), text(settings, R.id.tv_color));
        assertEquals("1.0", text(settings, R.id.tv_version));

        click(settings, R.id.ll_set);
        // ll_set opens the language screen as a new Activity_Person_View rather than changing the
        // content in place.
        Intent next = shadowOf(settings).getNextStartedActivity();
        assertEquals(My_Login_Config.LANAUGE, next.getIntExtra(My_Login_Config.FRAGMENT_TYPE, -1));
    }

    @Test
    public void switchingLanguageChangesTheAppsLocaleAndTheExchangeRecordsIt() throws Exception {
        exchange.server.openAccount("lang@mail.example", "secret12", 3, "0");
        ExchangeRule.logIn("lang@mail.example", "secret12");
        Activity language = open(My_Login_Config.LANAUGE);
        // only the three languages that the app has are offered
        assertFalse(language.findViewById(R.id.rl_kr).isShown() || language.findViewById(R.id.rl_vi).isShown());
        click(language, R.id.rl_cn);

        // Picking a language finishes the screen, stores the code and changes the default Locale.
        assertTrue(language.isFinishing());
        assertEquals("zh_CN", SPUtils.getInstance().getString("language"));
        assertEquals(Locale.SIMPLIFIED_CHINESE, Locale.getDefault());
        String recorded = "";
        // The exchange records the choice asynchronously, so the user info is polled up to 20
        // times, 100 ms apart, about two seconds, until it reports zh_CN.
        for (int i = 0; i < 20 && !"zh_CN".equals(recorded); i++) {
            Thread.sleep(100);
            recorded = JsonProvider.getJsonString(JsonProvider.parseResult(answer(LanveTecUtils::getUserInfo)).getData(), "language");
        }
        assertEquals("zh_CN", recorded);
        // A settings screen opened afterwards shows the new language.
        assertEquals(language.getString(R.string.chinese), text(open(My_Login_Config.SETTING), R.id.tv_lan));
    }

    @Test
    public void switchingBackToEnglishReachesTheRecreatedHomeAndTheSettings() {
        SPUtils.getInstance().put("language", "en_US");
        ActivityController<MainActivity> main = Robolectric.buildActivity(MainActivity.class).setup();
        MainActivity first = main.get();
        // Each click comes from a separate language screen and switches the language once: first
        // to zh_TW, then back to English.
        click(open(My_Login_Config.LANAUGE), R.id.rl_tw);
        click(open(My_Login_Config.LANAUGE), R.id.ll_en);

        // The controller's get returns a different instance, showing that the switch recreated
        // MainActivity.
        assertNotSame(first, main.get());
        assertEquals(Locale.US, main.get().getResources().getConfiguration().getLocales().get(0));
        assertEquals(Locale.US, open(My_Login_Config.SETTING).getResources().getConfiguration().getLocales().get(0));
    }

    @Test
    public void currenciesComeFromTheRatesAndTheChoiceIsStored() throws Exception {
        followThisTestsActivities();
        Robolectric.buildActivity(MainActivity.class).setup();
        // The currency list comes from AppConstant.rateBeans, which MainActivity's startup fills,
        // so the screen is opened only after the rates arrive.
        ExchangeRule.waitFor(() -> !AppConstant.rateBeans.isEmpty());
        Activity currency = open(My_Login_Config.CURRENCY);
        RecyclerView list = currency.findViewById(R.id.recyclerView);
        // measure(0, 0) gives both sides an UNSPECIFIED spec of size 0, letting the list size
        // itself before the forced layout.
        list.measure(0, 0);
        list.layout(0, 0, 1000, 4000);
        assertEquals(6, list.getAdapter().getItemCount());

        // Position 2 is the euro row; its click stores currency code, rate and symbol together.
        list.findViewHolderForAdapterPosition(2).itemView.performClick();
        assertEquals("eur", SPUtils.getInstance().getString("currency"));
        assertEquals("0.92", SPUtils.getInstance().getString("rate"));
        assertEquals("€", SPUtils.getInstance().getString("legalSymbol"));
        assertEquals("EUR", text(open(My_Login_Config.SETTING), R.id.tv_curr));
    }

    @Test
    public void redUpColoursRecolourTheTradePage() throws Exception {
        exchange.server.openAccount("colour@mail.example", "secret12", 3, "100");
        ExchangeRule.logIn("colour@mail.example", "secret12");
        SPUtils.getInstance().put("color", "green");
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        // ll_trade switches MainActivity to the trade page, and the 2.5 s idle lets that page load
        // before the buy button is read.
        click(main, R.id.ll_trade);
        ExchangeRule.idleFor(2500);
        RadioButton buy = main.findViewById(R.id.rb_buy);

        // The colour screen is a separate activity, yet the buy button of the already-built trade
        // page changes colour, so the choice reaches screens that are already open.
        click(open(My_Login_Config.COLOR), R.id.ll_red);
        ExchangeRule.idleFor(100);
        assertEquals("red", SPUtils.getInstance().getString("color"));
        assertEquals(ContextCompat.getColor(main, R.color.color_eb3c3c), buy.getCurrentTextColor());
    }

    @Test
    public void aboutUsLinksOpenTheWebPage() {
        SPUtils.getInstance().put("language", "en_US");
        Activity about = open(My_Login_Config.ABOUT);
        click(about, R.id.rl_server);
        Intent page = shadowOf(about).getNextStartedActivity();
        assertEquals(MyWebViewActivity.class.getName(), page.getComponent().getClassName());
        // The path extra carries the page address; with en_US stored, the English pages are used.
        assertEquals("https://www.exchange.example/page/ex/termsOfUse", page.getStringExtra("path"));

        click(about, R.id.tv_tg);
        assertEquals("https://t.me/exampleexchangeen", shadowOf(about).getNextStartedActivity().getStringExtra("path"));
    }
}

/*
 * Robolectric tests of BTC option up/down trading on CashLinePorChatActivity, run against one
 * exchange server shared by the class, with a new account per test so that balances stay apart.
 * open logs in, waits for the option account list and the chart package version that MainActivity
 * stores, clicks the options card and builds the screen through an ActivityController so that a
 * test can destroy it. Most tests then sign the first-use agreement and switch to the practice
 * account funded with 10000, and check orders through the position list, the displayed balance and
 * toasts. Others move the server's option clock or price to reach delivery. The settle hook after
 * each test keeps answers that are still in flight out of the next test.
 */
package com.lanvetec.pro;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.content.pm.ResolveInfo;
import android.support.v4.app.Fragment;
import android.support.v7.widget.RecyclerView;
import android.os.Environment;
import android.view.MotionEvent;
import android.view.View;
import android.webkit.WebView;
import android.widget.EditText;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.lanvetec.pro.fragment.CashGuessFragment;
import com.lanvetec.pro.myproperty.Activity_Property_View;
import com.lanvetec.pro.myproperty.My_Property_Config;
import com.lanvetec.pro.provider.event.Event;
import com.lanvetec.pro.provider.utils.SPUtils;
import com.lanvetec.pro.views.NumKeyboard.XNumberKeyboardView;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.junit.After;
import org.junit.ClassRule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowPackageManager;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.shadows.ShadowWebView;

import java.io.File;

import java.math.BigDecimal;

/** Option up/down in portrait (CashLinePorChatActivity, BTC option) against the stand-in's options. */
@RunWith(RobolectricTestRunner.class)
public class OptionTradeTest {

    @ClassRule
    public static ExchangeRule exchange = new ExchangeRule();

    private static final String PASSWORD = "Option2024";
    /**
     * Kept so that a test can pause, stop and destroy the screen itself, as the session-renewal
     * test does.
     */
    private ActivityController<CashLinePorChatActivity> controller;
    private CashLinePorChatActivity screen;
    /**
     * Counts events with code 89 received while this test object is registered on the event bus;
     * only the skin test registers it.
     */
    private int skinEvents;

    /** Answers still on their way when a case ends come back here, not in the next case. */
    @After
    public void settle() throws Exception {
        com.lanvetec.pro.fragment.amm.AmmScreens.settle();
    }

    /** A new account, logged in; the options hub's BTC option card opens the screen, its quotes arrive. */
    private void open(String email) throws Exception {
        ExchangeRule.enableClicks();
        exchange.startOptionPeriod();
        exchange.server.openAccount(email, PASSWORD, 3, "1000");
        ExchangeRule.logIn(email, PASSWORD);
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        // the option account's coins and the option chart package, which MainActivity fetches at start
        ExchangeRule.waitFor(() -> SPUtils.getInstance("arrCash").getString("arr").length() > 2
                && "1.0".equals(SPUtils.getInstance().getString("updateOptionHtml")));
        main.findViewById(R.id.ll_my).performClick();
        for (Fragment fragment : main.getSupportFragmentManager().getFragments()) {
            if (fragment instanceof CashGuessFragment) {
                fragment.getView().findViewById(R.id.ll_guess_king).performClick();
            }
        }
        Intent next = shadowOf(main).getNextStartedActivity();
        controller = Robolectric.buildActivity(CashLinePorChatActivity.class, next).setup();
        screen = controller.get();
        // The quotes here are shown as USDT prices, which tells this screen's open apart from the
        // guess screens, whose quotes end in "%".
        ExchangeRule.waitFor(() -> text(R.id.tv_up_price).endsWith("USDT") && text(R.id.tv_down_price).endsWith("USDT"));
    }

    /** Signs the options agreement in the first-use dialog and switches to the practice account it funds. */
    private void agreeAndPractise() throws Exception {
        agreementDialog().getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        practise();
    }

    /** Switches to the practice account once its balance of 10000 has arrived. */
    private void practise() throws Exception {
        // The click is repeated on each poll until the practice balance has arrived and is shown
        // as 10000.0000.
        ExchangeRule.waitFor(() -> {
            screen.findViewById(R.id.tv_sim_account).performClick();
            return "10000.0000".equals(text(R.id.tv_account));
        });
        assertEquals("10000.0000", text(R.id.tv_account));
    }

    private AlertDialog agreementDialog() {
        // The last AlertDialog shown is taken as the agreement; this returns null when there is
        // none.
        AlertDialog agreement = null;
        for (android.app.Dialog dialog : ShadowDialog.getShownDialogs()) {
            if (dialog instanceof AlertDialog) {
                agreement = (AlertDialog) dialog;
            }
        }
        return agreement;
    }

    private String text(int id) {
        return ((TextView) screen.findViewById(id)).getText().toString();
    }

    /**
     * The static overloads read from another activity, such as the landscape one, or from a list
     * row or popup view.
     */
    private static String text(android.app.Activity activity, int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }

    private static String text(View parent, int id) {
        return ((TextView) parent.findViewById(id)).getText().toString();
    }

    private RecyclerView list(int id) {
        return screen.findViewById(id);
    }

    /**
     * Forces a 1080 px wide layout so that the holder for position is bound; this throws a
     * NullPointerException if that row is still missing.
     */
    private static View item(RecyclerView list, int position) {
        list.scrollToPosition(position);
        list.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(4000, View.MeasureSpec.AT_MOST));
        list.layout(0, 0, 1080, list.getMeasuredHeight());
        return list.findViewHolderForAdapterPosition(position).itemView;
    }

    private static PopupWindow popup() {
        return shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
    }

    /**
     * The countdown of the first open position, shown as "MM : ..".
     */
    private String countdown() {
        return text(item(list(R.id.rv_curr), 0), R.id.tv_down_time);
    }

    private BigDecimal practice() {
        // This only parses while the practice account is shown: the USDT account's "0.0000USDT"
        // would throw a NumberFormatException.
        return new BigDecimal(text(R.id.tv_account));
    }

    @Test
    public void firstUseAsksForTheAgreementWhichGatesOrdersAndFundsThePracticeAccount() throws Exception {
        open("agree@option.example");
        // On first use, the agreement dialog is already showing when the screen opens.
        assertTrue(agreementDialog().isShowing());
        screen.findViewById(R.id.sw_view).performClick();
        // With one-key mode turned on, the up order is tried before signing and is refused with a
        // toast.
        screen.findViewById(R.id.ll_up).performClick();
        ExchangeRule.waitFor(() -> ShadowToast.showedToast("sign the options agreement first"));
        assertTrue(ShadowToast.showedToast("sign the options agreement first"));
        agreeAndPractise();
    }

    @Test
    public void upOrderThroughTheConfirmPopupCostsTheQuoteTimesTheAmount() throws Exception {
        open("popup@option.example");
        agreeAndPractise();
        ((EditText) screen.findViewById(R.id.edText_num)).setText("3");
        screen.findViewById(R.id.ll_up).performClick();
        View confirm = popup().getContentView();
        // The quote in the popup arrives asynchronously.
        ExchangeRule.waitFor(() -> text(confirm, R.id.tv_price).length() > 0);
        BigDecimal quoted = new BigDecimal(text(confirm, R.id.tv_price));
        confirm.findViewById(R.id.ll_up).performClick();
        // the socket's push can list the position before the order's own answer has come
        ExchangeRule.waitFor(() -> list(R.id.rv_curr).getAdapter().getItemCount() == 1
                && ShadowToast.showedToast(screen.getString(R.string.order_success)));
        assertTrue(ShadowToast.showedToast(screen.getString(R.string.order_success)));
        // The option count label shows 1 once the order is placed.
        assertEquals("1", text(R.id.tv_option_num));
        View position = item(list(R.id.rv_curr), 0);
        assertEquals("3", text(position, R.id.tv_amount));
        BigDecimal cost = new BigDecimal(text(position, R.id.tv_old_price));
        // the bid moves with the index every second: the charged cost stays near the quote seen
        assertTrue(cost + " vs " + quoted, cost.subtract(quoted).abs().compareTo(quoted.multiply(new BigDecimal("0.5"))) < 0);
        ExchangeRule.waitFor(() -> practice().compareTo(new BigDecimal("10000")) < 0);
        // BigDecimal.equals also compares scale, so the displayed balance must have the same
        // number of decimals as 10000 minus the charged cost.
        assertEquals(new BigDecimal("10000").subtract(cost), practice());
    }

    @Test
    public void oneKeyDownOrderThenSellBackRefundsTheBid() throws Exception {
        open("onekey@option.example");
        agreeAndPractise();
        screen.findViewById(R.id.sw_view).performClick();
        screen.findViewById(R.id.ll_down).performClick();
        // With one-key mode the down order goes through without a popup.
        ExchangeRule.waitFor(() -> list(R.id.rv_curr).getAdapter().getItemCount() == 1);
        View position = item(list(R.id.rv_curr), 0);
        assertEquals(screen.getString(R.string.guess_down), text(position, R.id.tv_stats));
        // The expected balance is 10000 minus the price charged for the position.
        BigDecimal afterOrder = new BigDecimal("10000").subtract(new BigDecimal(text(position, R.id.tv_old_price)));
        // equals here requires an exact match of value and scale, not just an equal amount.
        ExchangeRule.waitFor(() -> practice().equals(afterOrder));
        // the positions the order reloads come back before the user sells back
        com.lanvetec.pro.fragment.amm.AmmScreens.settle();

        // The position's price opens a popup whose cancel button sells the position back.
        position.findViewById(R.id.tv_line_price).performClick();
        popup().getContentView().findViewById(R.id.tv_cancel_order).performClick();
        ExchangeRule.waitFor(() -> list(R.id.rv_curr).getAdapter().getItemCount() == 0
                && ShadowToast.showedToast(screen.getString(R.string.re_success)));
        assertTrue(ShadowToast.showedToast(screen.getString(R.string.re_success)));
        // Selling back refunds the bid, so the balance rises above the level after the order.
        ExchangeRule.waitFor(() -> practice().compareTo(afterOrder) > 0);
        assertTrue(practice().compareTo(afterOrder) > 0);
    }

    @Test
    public void downOrderRepeatedAfterTheSessionIsRenewedStaysDownOnThePracticeAccount() throws Exception {
        open("renewed@option.example");
        agreeAndPractise();
        // The account's session tokens stop working on the server, so the next order is sent with
        // an expired session.
        exchange.server.expireTokens("renewed@option.example");
        screen.findViewById(R.id.sw_view).performClick();
        screen.findViewById(R.id.ll_down).performClick();
        ExchangeRule.waitFor(() -> list(R.id.rv_curr).getAdapter().getItemCount() == 1);
        // The order still comes through as a down position.
        assertEquals(screen.getString(R.string.guess_down), text(item(list(R.id.rv_curr), 0), R.id.tv_stats));
        // the renewal's reload of the accounts keeps the practice account in use
        assertFalse(text(R.id.tv_account).endsWith("USDT"));
        // the screen's other requests of the old session, and the renewal they ask for, end here,
        // so that no late renewal writes its tokens into the next case
        controller.pause().stop().destroy();
        com.lanvetec.pro.fragment.amm.AmmScreens.settle();
        com.lanvetec.pro.fragment.amm.AmmScreens.settle();
    }

    @Test
    public void usdtOrderNeedsTheBalanceItCostsAndShowsInLiveTrades() throws Exception {
        open("poor@option.example");
        agreeAndPractise();
        // The USDT account of a new user holds nothing.
        screen.findViewById(R.id.tv_usdt_account).performClick();
        assertEquals("0.0000USDT", text(R.id.tv_account));
        screen.findViewById(R.id.sw_view).performClick();
        screen.findViewById(R.id.ll_up).performClick();
        ExchangeRule.waitFor(() -> ShadowToast.showedToast("insufficient balance"));
        assertTrue(ShadowToast.showedToast("insufficient balance"));
        assertEquals(0, list(R.id.rv_curr).getAdapter().getItemCount());
        // with 100 USDT in the option account the order goes through and shows among the live trades
        exchange.server.credit("poor@option.example", 4, 3, "100");
        screen.findViewById(R.id.ll_up).performClick();
        ExchangeRule.waitFor(() -> list(R.id.rv_curr).getAdapter().getItemCount() == 1);
        BigDecimal cost = new BigDecimal(text(item(list(R.id.rv_curr), 0), R.id.tv_old_price));
        ExchangeRule.waitFor(() -> list(R.id.rv_trade_up).getAdapter().getItemCount() == 1);
        String traded = text(item(list(R.id.rv_trade_up), 0), R.id.tv_amount);
        // The live-trade row shows the cost with a leading "+": "+12.5" matches a cost of 12.50
        // because compareTo ignores scale.
        assertTrue(traded, traded.startsWith("+") && new BigDecimal(traded.substring(1)).compareTo(cost) == 0);
    }

    @Test
    public void positionIsSettledAtDeliveryAgainstTheIndex() throws Exception {
        open("delivery@option.example");
        agreeAndPractise();
        screen.findViewById(R.id.sw_view).performClick();
        screen.findViewById(R.id.ll_up).performClick();
        ExchangeRule.waitFor(() -> list(R.id.rv_curr).getAdapter().getItemCount() == 1);
        // The expected balance is 10000 minus the charged price of the position.
        BigDecimal afterOrder = new BigDecimal("10000").subtract(new BigDecimal(text(item(list(R.id.rv_curr), 0), R.id.tv_old_price)));
        ExchangeRule.waitFor(() -> practice().equals(afterOrder));
        // the countdown to the delivery follows the option_realtime time
        ExchangeRule.waitFor(() -> countdown().startsWith("04 : "));
        assertTrue(countdown(), countdown().startsWith("04 : "));
        // 180 s later about 119 s remain, which reads "01 : ..".
        exchange.server.advanceOptionClock(180_000);
        ExchangeRule.waitFor(() -> countdown().startsWith("01 : "));
        assertTrue(countdown(), countdown().startsWith("01 : "));
        // then the option_realtime time passes the delivery and the stand-in pays out
        exchange.server.advanceOptionClock(120_000);
        ExchangeRule.waitFor(() -> list(R.id.rv_curr).getAdapter().getItemCount() == 0);
        assertEquals("0", String.valueOf(list(R.id.rv_curr).getAdapter().getItemCount()));
        // the payout (nothing when the index ended on the wrong side) comes back on option_asset
        ExchangeRule.idleFor(1500);
        assertTrue(practice().compareTo(afterOrder) >= 0);
    }

    @Test
    public void underlyingPeriodAndFavouritePeriodsChooseTheContract() throws Exception {
        open("periods@option.example");
        agreeAndPractise();
        assertEquals("BTC", text(R.id.tv_bit));
        // Five periods are offered at first.
        assertEquals(5, list(R.id.recy_time_type).getAdapter().getItemCount());
        // ETH from the underlying list
        screen.findViewById(R.id.ll_type).performClick();
        // Row 1 of the underlying popup's list is taken as ETH.
        item(popup().getContentView().findViewById(R.id.recy_main), 1).performClick();
        assertEquals("ETH", text(R.id.tv_bit));
        // the 10-minute period; a one-key order then buys the ETH 10-minute up contract
        item(list(R.id.recy_time_type), 1).performClick();
        screen.findViewById(R.id.sw_view).performClick();
        screen.findViewById(R.id.ll_up).performClick();
        ExchangeRule.waitFor(() -> list(R.id.rv_curr).getAdapter().getItemCount() == 1);
        View position = item(list(R.id.rv_curr), 0);
        assertEquals("ETH", text(position, R.id.tv_contract_name));
        assertEquals(screen.getString(R.string._10min), text(position, R.id.tv_name));
        // drop the 60-minute period from the favourites
        screen.findViewById(R.id.tv_time_select).performClick();
        View periods = popup().getContentView();
        // Row 4 of the added periods is the 60-minute period; clicking it removes it, and
        // confirming leaves four periods.
        item(periods.findViewById(R.id.rv_added), 4).performClick();
        periods.findViewById(R.id.tv_confirm).performClick();
        ExchangeRule.waitFor(() -> list(R.id.recy_time_type).getAdapter().getItemCount() == 4);
        assertEquals(4, list(R.id.recy_time_type).getAdapter().getItemCount());
    }

    @Test
    public void accountsSwitchAndTopUpOpensTransferOrExchange() throws Exception {
        open("accounts@option.example");
        agreeAndPractise();
        screen.findViewById(R.id.tv_usdt_account).performClick();
        // The label and the balance follow the account button just clicked.
        assertEquals(screen.getString(R.string.trade_account), text(R.id.tv_sim));
        assertEquals("0.0000USDT", text(R.id.tv_account));
        screen.findViewById(R.id.tv_sim_account).performClick();
        assertEquals(screen.getString(R.string.sim_account), text(R.id.tv_sim));

        screen.findViewById(R.id.tv_account).performClick();
        RecyclerView accounts = popup().getContentView().findViewById(R.id.por_account);
        // Each account row's deposit button starts Activity_Property_View; the first and second
        // rows pass different FRAGMENT_TYPE values.
        item(accounts, 0).findViewById(R.id.tv_deposit).performClick();
        Intent transfer = shadowOf(screen).getNextStartedActivity();
        assertEquals(Activity_Property_View.class.getName(), transfer.getComponent().getClassName());
        assertEquals(6, transfer.getIntExtra(My_Property_Config.ContactType.FRAGMENT_TYPE, 0));
        item(accounts, 1).findViewById(R.id.tv_deposit).performClick();
        assertEquals(17, shadowOf(screen).getNextStartedActivity().getIntExtra(My_Property_Config.ContactType.FRAGMENT_TYPE, 0));
    }

    @Test
    public void thePracticeAccountIsListedOnceWithItsNameAndBalance() throws Exception {
        open("once@option.example");
        agreeAndPractise();
        // the screen opened again, as by a user whose practice account is funded
        screen = Robolectric.buildActivity(CashLinePorChatActivity.class, screen.getIntent()).setup().get();
        practise();
        screen.findViewById(R.id.tv_account).performClick();
        RecyclerView accounts = popup().getContentView().findViewById(R.id.por_account);
        // Two rows, with the practice account at row 1, show that it is not listed twice.
        assertEquals(2, accounts.getAdapter().getItemCount());
        assertEquals(screen.getString(R.string.sim_account), text(item(accounts, 1), R.id.tv_name));
        assertEquals("10000.0000", text(item(accounts, 1), R.id.tv_balance));
    }

    @Test
    public void chartPageComesFromTheDownloadedPackageAndGetsTheSocketData() throws Exception {
        open("chart@option.example");
        // The chart package is unpacked into the app's external Downloads folder; open waited for
        // its version to be stored.
        File downloads = screen.getExternalFilesDir(Environment.DIRECTORY_DOWNLOADS);
        assertTrue(new File(downloads, "index.html").exists());
        ShadowWebView chart = shadowOf((WebView) screen.findViewById(R.id.wv));
        // The chart page is loaded from the local index.html, with the current contract's ids in
        // the fragment's query.
        assertEquals("file://" + downloads.getAbsolutePath()
                + "/index.html#/optionChart?underlyingId=2&productId=1&deliveryType=5&contractId=2511", chart.getLastLoadedUrl());
        ExchangeRule.waitFor(() -> String.valueOf(chart.getLastEvaluatedJavascript()).startsWith("javascript:wsOption"));
        assertTrue(chart.getLastEvaluatedJavascript().startsWith("javascript:wsOption"));
    }

    /** Touches a key of the amount keyboard (3 columns, 4 rows: 1-9, ".", 0, delete). */
    private static void press(XNumberKeyboardView keyboard, int row, int column) {
        // The same 300 x 200 px key grid as above, but the key left of 0 is "." here: row 1,
        // column 0 is at (150, 300), the "4" key.
        keyboard.layout(0, 0, 900, 800);
        keyboard.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_UP, column * 300 + 150, row * 200 + 100, 0));
    }

    @Test
    public void landscapeTradingWithTheAmountKeyboardThenProfitHistoryAndRanking() throws Exception {
        open("landscape@option.example");
        agreeAndPractise();
        screen.findViewById(R.id.iv_change).performClick();
        CashLineChatActivity wide = Robolectric.buildActivity(CashLineChatActivity.class,
                shadowOf(screen).getNextStartedActivity()).setup().get();
        RecyclerView accounts = wide.findViewById(R.id.recy_main_account);
        // The landscape screen lists its accounts in a list; the wait covers more than one account
        // and a first quote.
        ExchangeRule.waitFor(() -> accounts.getAdapter().getItemCount() > 1 && text(wide, R.id.tv_up_price).length() > 0);
        // In this list the practice account is row 0, whereas in the portrait account popup it is
        // row 1.
        item(accounts, 0).performClick();
        assertEquals(wide.getString(R.string.sim_account), text(wide, R.id.tv_bit));

        wide.findViewById(R.id.tv_num).performClick();
        XNumberKeyboardView keyboard = popup().getContentView().findViewById(R.id.view_keyboard);
        TextView typed = popup().getContentView().findViewById(R.id.ed_num);
        while (!"0".equals(typed.getText().toString())) {
            press(keyboard, 3, 2);
        }
        press(keyboard, 1, 0);
        // After clearing to "0", the single press on "4" makes the amount 4.
        assertEquals("4", text(wide, R.id.tv_num));
        wide.findViewById(R.id.rl_up).performClick();
        // rl_up_two places the up order that rl_up opened.
        wide.findViewById(R.id.rl_up_two).performClick();
        ExchangeRule.waitFor(() -> ShadowToast.showedToast(wide.getString(R.string.order_success)));
        assertTrue(ShadowToast.showedToast(wide.getString(R.string.order_success)));
        ShadowWebView chart = shadowOf((WebView) wide.findViewById(R.id.wv));
        ExchangeRule.waitFor(() -> String.valueOf(chart.getLastEvaluatedJavascript()).startsWith("javascript:wsOption"));
        assertTrue(chart.getLastEvaluatedJavascript().startsWith("javascript:wsOption"));

        // after the delivery the order is in the profit history, and the account in the ranking
        exchange.server.advanceOptionClock(300_000);
        // Re-armed because the order clicks just before can leave ButterKnife's debounce closed
        // until its posted runnable runs.
        ExchangeRule.enableClicks();
        wide.findViewById(R.id.iv_profit).performClick();
        RecyclerView profits = popup().getContentView().findViewById(R.id.recy_profit);
        ExchangeRule.waitFor(() -> profits.getAdapter().getItemCount() == 1);
        assertEquals(1, profits.getAdapter().getItemCount());
        wide.findViewById(R.id.iv_income).performClick();
        RecyclerView ranking = popup().getContentView().findViewById(R.id.recy_income);
        ExchangeRule.waitFor(() -> ranking.getAdapter().getItemCount() == 1);
        assertEquals(1, ranking.getAdapter().getItemCount());
    }

    @Subscribe
    public void onEvent(Event event) {
        if (event.getCode() == 89) {
            skinEvents++;
        }
    }

    @Test
    public void skinButtonSwitchesThemeChartAndTellsTheApp() throws Exception {
        open("skin@option.example");
        EventBus.getDefault().register(this);
        // Unregistered in finally, so that later tests' events never reach this object even when
        // an assertion fails.
        try {
            // The click must flip the stored isDark flag, send the chart one changeSkin call and
            // post exactly one event with code 89.
            boolean light = SPUtils.getInstance().getBoolean("isDark", false);
            screen.findViewById(R.id.iv_skin).performClick();
            assertEquals(!light, SPUtils.getInstance().getBoolean("isDark", false));
            assertEquals("javascript:changeSkin('" + (light ? "dark" : "light") + "')",
                    shadowOf((WebView) screen.findViewById(R.id.wv)).getLastEvaluatedJavascript());
            assertEquals(1, skinEvents);
        } finally {
            EventBus.getDefault().unregister(this);
        }
    }

    /** Makes a share target app installed and launchable. */
    private static void install(String packageName) {
        ShadowPackageManager packages = shadowOf(RuntimeEnvironment.getApplication().getPackageManager());
        PackageInfo info = new PackageInfo();
        info.packageName = packageName;
        info.applicationInfo = new ApplicationInfo();
        info.applicationInfo.packageName = packageName;
        packages.installPackage(info);
        ResolveInfo launcher = new ResolveInfo();
        launcher.activityInfo = new ActivityInfo();
        launcher.activityInfo.packageName = packageName;
        launcher.activityInfo.name = packageName + ".Main";
        launcher.activityInfo.applicationInfo = info.applicationInfo;
        packages.addResolveInfoForIntent(new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER)
                .setPackage(packageName), launcher);
    }

    /** The latest share that the ShareSDK stand-in handed to another app. */
    private static Intent shared() {
        // Every recorded started activity is drained, and the last ACTION_SEND among them is kept;
        // this returns null if there is none. Because the queue is emptied, a later call sees only
        // new shares.
        Intent share = null;
        for (Intent next; (next = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity()) != null; ) {
            share = Intent.ACTION_SEND.equals(next.getAction()) ? next : share;
        }
        return share;
    }

    private static String latestToast() {
        return ShadowToast.getTextOfLatestToast();
    }

    @Test
    public void winningPositionAndContractCardAreSharedOrSaved() throws Exception {
        // The share target package is installed before the screen opens.
        install("com.tencent.mm");
        open("share@option.example");
        agreeAndPractise();
        screen.findViewById(R.id.sw_view).performClick();
        screen.findViewById(R.id.ll_up).performClick();
        ExchangeRule.waitFor(() -> list(R.id.rv_curr).getAdapter().getItemCount() == 1);
        // BTC jumps 2 %, and the 5-minute up option is delivered in the money: its share popup opens
        exchange.server.movePrice(2, "1.02");
        exchange.server.advanceOptionClock(300_000);
        ExchangeRule.waitFor(() -> popup() != null && popup().getContentView().findViewById(R.id.tv_save) != null);
        View card = popup().getContentView();
        // The share popup shows a positive figure for the position delivered in the money.
        assertTrue(new BigDecimal(text(card, R.id.precent_one)).signum() > 0);
        card.findViewById(R.id.tv_wechat).performClick();
        Intent wechat = shared();
        assertEquals("com.tencent.mm", wechat.getPackage());
        // The share carries a stream extra, the content it hands to the target app.
        assertNotNull(wechat.getParcelableExtra(Intent.EXTRA_STREAM));
        // A short run of the looper lets the toast posted after sharing appear.
        ExchangeRule.idleFor(10);
        assertEquals(screen.getString(R.string.success), latestToast());
        // The second share button only shows the share_tip toast here.
        card.findViewById(R.id.tv_tele).performClick();
        assertEquals(screen.getString(R.string.share_tip), latestToast());
        card.findViewById(R.id.tv_save).performClick();
        assertEquals(screen.getString(R.string.success), latestToast());
        // Saving the card also closes the popup.
        assertFalse(popup().isShowing());

        // the contract page sends a closed contract: its PnL card goes to WeChat
        MyWebViewActivity web = Robolectric.buildActivity(MyWebViewActivity.class, new Intent(screen, MyWebViewActivity.class)
                .putExtra("path", "https://www.exchange.example/index.html#/contract").putExtra("title", "Contract")).setup().get();
        // The web page's callback is called directly with a closed contract's JSON, the way the
        // contract page sends it.
        web.sendOrderInfo("{\"contractSymbol\":\"BTC-USDT\",\"openPrice\":\"43000\",\"closeProfitLoss\":\"25.5\"}");
        ExchangeRule.idleFor(10);
        AlertDialog targets = null;
        for (android.app.Dialog dialog : ShadowDialog.getShownDialogs()) {
            // Among the dialogs shown, the one with a list view is the share-target chooser; the
            // last one found is used.
            if (dialog instanceof AlertDialog && ((AlertDialog) dialog).getListView() != null) {
                targets = (AlertDialog) dialog;
            }
        }
        // Item 1 of the chooser sends the card to the installed target package.
        shadowOf(targets).clickOnItem(1);
        assertEquals("com.tencent.mm", shared().getPackage());
        ExchangeRule.idleFor(10);
        assertEquals(web.getString(R.string.success), latestToast());
    }
}

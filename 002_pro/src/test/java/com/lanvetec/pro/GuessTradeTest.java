/*
 * Robolectric tests of the one-minute guess and the preference trade against a single exchange
 * server shared by the class. Each test opens a fresh account with its own email, logs in, goes
 * from MainActivity's hub card to the trading screen and signs the first-use agreement to get the
 * funded practice account. It then orders and checks the outcome through toasts, the position
 * list, the displayed balance or the server's own balance, and finally checks that the chart page
 * got socket data. The landscape tests follow the rotate button's intent into the wide activity
 * and point screen at it, so the helpers read the new activity from then on.
 */
package com.lanvetec.pro;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.support.v4.app.Fragment;
import android.support.v7.widget.RecyclerView;
import android.view.MotionEvent;
import android.view.View;
import android.webkit.WebView;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.lanvetec.pro.fragment.CashGuessFragment;
import com.lanvetec.pro.provider.utils.SPUtils;
import com.lanvetec.pro.views.NumKeyboard.XNumberKeyboardView;

import org.junit.ClassRule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.shadows.ShadowWebView;

import java.math.BigDecimal;

/** The one-minute guess (product 2) and the 2.5-minute preference trade (product 3), portrait and landscape. */
@RunWith(RobolectricTestRunner.class)
public class GuessTradeTest {

    /**
     * Tests share this server, so each test uses a different email to keep its accounts and
     * balances apart.
     */
    @ClassRule
    public static ExchangeRule exchange = new ExchangeRule();

    private static final String PASSWORD = "Guess2024";
    /**
     * The activity all helpers read from; open sets it, and the landscape tests replace it.
     */
    private Activity screen;
    private String email;

    /** A new account, logged in; the hub's card opens the screen, its quotes (payout rates) arrive. */
    private <T extends Activity> T open(String email, int card, Class<T> type) throws Exception {
        ExchangeRule.enableClicks();
        exchange.startOptionPeriod();
        this.email = email;
        exchange.server.openAccount(email, PASSWORD, 3, "1000");
        ExchangeRule.logIn(email, PASSWORD);
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        ExchangeRule.waitFor(() -> SPUtils.getInstance("arrCash").getString("arr").length() > 2);
        main.findViewById(R.id.ll_my).performClick();
        // Only a CashGuessFragment among the main screen's fragments holds the card that gets the
        // click.
        for (Fragment fragment : main.getSupportFragmentManager().getFragments()) {
            if (fragment instanceof CashGuessFragment) {
                fragment.getView().findViewById(card).performClick();
            }
        }
        // The screen is built from the intent the card click recorded, because Robolectric does
        // not start activities on its own.
        T opened = Robolectric.buildActivity(type, shadowOf(main).getNextStartedActivity()).setup().get();
        screen = opened;
        ExchangeRule.waitFor(() -> text(R.id.tv_up_price).endsWith("%") && text(R.id.tv_down_price).endsWith("%"));
        return opened;
    }

    /** Signs the agreement of the first use, and picks the practice account it funds. */
    private void agreeAndPractise() throws Exception {
        // The last AlertDialog shown is taken as the agreement. If none was shown, the click below
        // throws a NullPointerException.
        AlertDialog agreement = null;
        for (android.app.Dialog dialog : ShadowDialog.getShownDialogs()) {
            if (dialog instanceof AlertDialog) {
                agreement = (AlertDialog) dialog;
            }
        }
        agreement.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        // The practice button is clicked again on every poll, because the practice balance may not
        // have arrived at the first click; polling stops once the account reads 10000.0000.
        ExchangeRule.waitFor(() -> {
            screen.findViewById(R.id.tv_sim_account).performClick();
            return "10000.0000".equals(text(R.id.tv_account));
        });
        assertEquals("10000.0000", text(R.id.tv_account));
    }

    private String text(int id) {
        return ((TextView) screen.findViewById(id)).getText().toString();
    }

    /**
     * The number of rows in the position list, rv_curr, is the number of open positions.
     */
    private int positions() {
        return ((RecyclerView) screen.findViewById(R.id.rv_curr)).getAdapter().getItemCount();
    }

    /**
     * The list is laid out by hand at 1080 px wide and at most 4000 px tall, so that the holder
     * for position is bound. If that position still has no holder, this throws a
     * NullPointerException.
     */
    private static View item(RecyclerView list, int position) {
        list.scrollToPosition(position);
        list.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(4000, View.MeasureSpec.AT_MOST));
        list.layout(0, 0, 1080, list.getMeasuredHeight());
        return list.findViewHolderForAdapterPosition(position).itemView;
    }

    private static PopupWindow popup() {
        // The most recent popup shown anywhere in the app; it can still be one from an earlier
        // step, which is why callers wait for a view they expect inside it.
        return shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
    }

    /** The screen's chart page gets the cash socket's data through its wsOption* JS calls. */
    private void chartGetsSocketData() throws InterruptedException {
        ShadowWebView chart = shadowOf((WebView) screen.findViewById(R.id.wv));
        // String.valueOf turns the null that exists before any JavaScript has run into "null", so
        // the check cannot throw.
        ExchangeRule.waitFor(() -> String.valueOf(chart.getLastEvaluatedJavascript()).startsWith("javascript:wsOption"));
        assertTrue(chart.getLastEvaluatedJavascript().startsWith("javascript:wsOption"));
    }

    /** Touches a key of the amount keyboard (3 columns, 4 rows: 1-9, "00", 0, delete). */
    private static void press(XNumberKeyboardView keyboard, int row, int column) {
        // A 900 x 800 layout makes each key 300 x 200 px, and the touch lands at the key's centre:
        // row 3, column 2 is (750, 700), the delete key. Only an ACTION_UP is sent, with no
        // ACTION_DOWN before it.
        keyboard.layout(0, 0, 900, 800);
        keyboard.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_UP, column * 300 + 150, row * 200 + 100, 0));
    }

    /** Picks the practice card of a landscape screen and orders "up": the stand-in charges the stake to the practice account. */
    private void orderUpFromPractice() throws Exception {
        RecyclerView accounts = screen.findViewById(R.id.recy_main_account);
        // Row 0 of the landscape account list is clicked as the practice card.
        item(accounts, 0).performClick();
        // The stake is read from the amount label: "20" gives an expected practice balance of
        // 10000 - 20 = 9980. compareTo is used below so that the scale of the server's number does
        // not matter.
        BigDecimal left = new BigDecimal("10000").subtract(new BigDecimal(text(R.id.tv_num)));
        screen.findViewById(R.id.rl_up).performClick();
        // The server's balance is asked for directly, so the check does not depend on the screen
        // having refreshed its own balance.
        ExchangeRule.waitFor(() -> exchange.server.balance(email, 4, 10000, "free").compareTo(left) == 0
                && ShadowToast.showedToast(screen.getString(R.string.order_success)));
        assertEquals(0, exchange.server.balance(email, 4, 10000, "free").compareTo(left));
        assertTrue(ShadowToast.showedToast(screen.getString(R.string.order_success)));
    }

    @Test
    public void oneMinuteGuessPortraitOrderAndSellBack() throws Exception {
        open("minute@guess.example", R.id.ll_guess_agree, CashLineGuessPorChatActivity.class);
        agreeAndPractise();
        // a stake of 10 on "up", one key
        screen.findViewById(R.id.sw_view).performClick();
        screen.findViewById(R.id.rl_up).performClick();
        // the socket's push can list the position before the order's own answer has come
        ExchangeRule.waitFor(() -> positions() == 1 && ShadowToast.showedToast(screen.getString(R.string.order_success)));
        assertTrue(ShadowToast.showedToast(screen.getString(R.string.order_success)));
        // 10000 minus the stake of 10 placed above.
        ExchangeRule.waitFor(() -> "9990.0000".equals(text(R.id.tv_account)));
        assertEquals("9990.0000", text(R.id.tv_account));
        // the position's detail, then selling it back before the last trade time
        item(screen.findViewById(R.id.rv_curr), 0).findViewById(R.id.ll_item).performClick();
        // The wait covers both a missing popup and an older popup without a confirm button.
        ExchangeRule.waitFor(() -> popup() != null && popup().getContentView().findViewById(R.id.tv_confirm) != null);
        popup().getContentView().findViewById(R.id.tv_confirm).performClick();
        ExchangeRule.waitFor(() -> positions() == 0);
        assertEquals(0, positions());
        chartGetsSocketData();
    }

    @Test
    public void oneMinuteGuessLandscapeOrdersFromTheChosenAccount() throws Exception {
        open("wide@guess.example", R.id.ll_guess_agree, CashLineGuessPorChatActivity.class);
        agreeAndPractise();
        screen.findViewById(R.id.iv_change).performClick();
        // screen now points at the landscape activity built from the intent that the rotate click
        // recorded.
        screen = Robolectric.buildActivity(CashLineGuessChatActivity.class, shadowOf(screen).getNextStartedActivity()).setup().get();
        ExchangeRule.waitFor(() -> text(R.id.tv_up_price).length() > 0 && text(R.id.tv_num).length() > 0);
        // USDT, the account chosen at first, holds nothing
        screen.findViewById(R.id.rl_up).performClick();
        ExchangeRule.waitFor(() -> ShadowToast.showedToast("insufficient balance"));
        assertTrue(ShadowToast.showedToast("insufficient balance"));
        // a stake of 20 typed on the amount keyboard, then ordered from the practice account
        screen.findViewById(R.id.tv_num).performClick();
        XNumberKeyboardView keyboard = popup().getContentView().findViewById(R.id.view_keyboard);
        TextView typed = popup().getContentView().findViewById(R.id.ed_num);
        // The delete key is pressed until the amount field reads "0", which clears whatever amount
        // was prefilled.
        while (!"0".equals(typed.getText().toString())) {
            press(keyboard, 3, 2);
        }
        // a finger that slides up off the keyboard before it lifts types the top row's key
        keyboard.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_UP, 450, -400, 0));
        press(keyboard, 3, 1);
        // The amount typed on the keyboard is shown in the screen's own amount label.
        assertEquals("20", text(R.id.tv_num));
        orderUpFromPractice();
        chartGetsSocketData();
    }

    @Test
    public void preferenceTradePortraitConfirmsThenHoldsThePosition() throws Exception {
        open("prefer@guess.example", R.id.ll_guess_two_agree, CashLineGuessTwoPorChatActivity.class);
        agreeAndPractise();
        screen.findViewById(R.id.rl_up).performClick();
        // Here the up button opens a confirm popup, and the order is placed only by its ll_up.
        popup().getContentView().findViewById(R.id.ll_up).performClick();
        // the socket's push can list the position before the order's own answer has come
        ExchangeRule.waitFor(() -> positions() == 1 && ShadowToast.showedToast(screen.getString(R.string.order_success)));
        assertTrue(ShadowToast.showedToast(screen.getString(R.string.order_success)));
        // Only a drop below 10000 is checked; this test does not fix the stake it expects to be
        // charged.
        ExchangeRule.waitFor(() -> !"10000.0000".equals(text(R.id.tv_account)));
        assertTrue(Double.parseDouble(text(R.id.tv_account)) < 10000);
        chartGetsSocketData();
    }

    @Test
    public void preferenceTradeLandscapeOrdersFromTheChosenAccount() throws Exception {
        open("preferwide@guess.example", R.id.ll_guess_two_agree, CashLineGuessTwoPorChatActivity.class);
        agreeAndPractise();
        screen.findViewById(R.id.iv_change).performClick();
        Intent wide = shadowOf(screen).getNextStartedActivity();
        screen = Robolectric.buildActivity(CashLineGuessTwoChatActivity.class, wide).setup().get();
        // The wait covers the wide screen's first quote and amount arriving before the order is
        // placed.
        ExchangeRule.waitFor(() -> text(R.id.tv_up_price).length() > 0 && text(R.id.tv_num).length() > 0);
        screen.findViewById(R.id.rl_up).performClick();
        ExchangeRule.waitFor(() -> ShadowToast.showedToast("insufficient balance"));
        assertTrue(ShadowToast.showedToast("insufficient balance"));
        orderUpFromPractice();
        chartGetsSocketData();
    }
}

/*
 * Drives the asset transfer screens in Robolectric against the server held by the exchange rule,
 * logging in before each test. Each test opens a screen with a coin id and a "from" extra, waits
 * for the balance label to load, and then taps the swap, all, popup, coin or next views. It checks
 * the balance texts, toasts, the result screen's status extra and the server's own balances. The
 * rule's server is one object for the whole class, so each test asserts only on amounts it moved
 * itself.
 */
package com.lanvetec.pro.myproperty;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.os.Bundle;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.lanvetec.pro.ExchangeRule;
import com.lanvetec.pro.R;
import com.lanvetec.pro.fragment.options.OptionRequests;

import org.junit.Before;
import org.junit.ClassRule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.math.BigDecimal;

/** Transfers between the user's own accounts. */
@RunWith(RobolectricTestRunner.class)
public class TransferTest {

    /**
     * Applied once around the whole class, so every test reaches the same server object through
     * this field.
     */
    @ClassRule
    public static ExchangeRule exchange = new ExchangeRule();

    @Before
    public void logIn() throws Exception {
        // Runs before each test, so every screen is opened by a logged-in user; the 1000 matches
        // the 1000.00 that transferScreen waits for.
        AssetScreens.logIn(exchange, "1000");
    }

    /** The transfer screen for USDT as the Assets tab opens it: exchange account to options account. */
    private static Activity transferScreen(String from) throws InterruptedException {
        Bundle extras = new Bundle();
        extras.putInt("coinId", 3);
        extras.putString("from", from);
        Activity transfer = AssetScreens.open(6, extras);
        // Returning only once the label reads 1000.00 lets callers assume the balance request has
        // come back rather than racing it.
        ExchangeRule.waitFor(() -> balance(transfer).equals("1000.00"));
        return transfer;
    }

    /**
     * The displayed text includes the screen's formatting: two decimals here, four on the exchange
     * screen in the last test.
     */
    private static String balance(Activity transfer) {
        return ((TextView) transfer.findViewById(R.id.tv_balance)).getText().toString();
    }

    @Test
    public void transferMovesCoinsToTheOptionsAccount() throws Exception {
        Activity transfer = transferScreen("asset");
        // The swap icon reverses the direction, and the label then shows the other account's
        // balance, 0.00 before any transfer.
        transfer.findViewById(R.id.iv_change).performClick();
        ExchangeRule.waitFor(() -> balance(transfer).equals("0.00"));
        assertEquals("0.00", balance(transfer));
        transfer.findViewById(R.id.iv_change).performClick();
        ExchangeRule.waitFor(() -> balance(transfer).equals("1000.00"));
        // tv_all copies the whole balance into the amount field, and the short idle lets that run
        // before the field is read.
        transfer.findViewById(R.id.tv_all).performClick();
        ExchangeRule.idleFor(10);
        EditText amount = transfer.findViewById(R.id.edText_num);
        assertEquals("1000.00", amount.getText().toString());
        // 250 instead of the full amount makes the two sides end at 250 and 1000 - 250 = 750,
        // which the reopened screen checks.
        amount.setText("250");
        transfer.findViewById(R.id.tv_next).performClick();
        // The result screen is started asynchronously after the tap, so the test waits for a
        // started activity before building it.
        ExchangeRule.waitFor(() -> shadowOf(transfer).peekNextStartedActivity() != null);
        Activity result = AssetScreens.next(transfer);
        assertEquals("success", result.getIntent().getStringExtra("status"));

        Bundle extras = new Bundle();
        extras.putInt("coinId", 3);
        extras.putString("from", "cash_left");
        // Opening from "cash_left" shows the receiving side first (250.00), and one swap shows the
        // sending side (750.00).
        Activity again = AssetScreens.open(6, extras);
        ExchangeRule.waitFor(() -> balance(again).equals("250.00"));
        assertEquals("250.00", balance(again));
        again.findViewById(R.id.iv_change).performClick();
        ExchangeRule.waitFor(() -> balance(again).equals("750.00"));
        assertEquals("750.00", balance(again));
    }

    @Test
    public void accountChosenInThePopupReceivesTheTransfer() throws Exception {
        Activity transfer = transferScreen("asset");
        transfer.findViewById(R.id.rl_right).performClick();
        // rl_right opens a popup of destination accounts; the tv_amm_type entry must be visible
        // before it can be tapped.
        TextView amm = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView().findViewById(R.id.tv_amm_type);
        assertEquals(View.VISIBLE, amm.getVisibility());
        amm.performClick();
        ExchangeRule.waitFor(() -> balance(transfer).equals("1000.00"));
        ((EditText) transfer.findViewById(R.id.edText_num)).setText("250");
        transfer.findViewById(R.id.tv_next).performClick();
        ExchangeRule.waitFor(() -> shadowOf(transfer).peekNextStartedActivity() != null);
        assertEquals("success", AssetScreens.next(transfer).getIntent().getStringExtra("status"));
        // Checked on the server rather than the screen. compareTo ignores scale, so 250 and 250.00
        // both give 0 where BigDecimal.equals would fail.
        assertEquals(0, exchange.server.balance(AssetScreens.email(), 8, 3, "free").compareTo(new BigDecimal("250")));
    }

    @Test
    public void transferRefusesMoreThanTheBalance() throws Exception {
        // 5000 exceeds the 1000.00 loaded, so tapping next yields the insufficient balance toast.
        Activity transfer = transferScreen("asset");
        ((EditText) transfer.findViewById(R.id.edText_num)).setText("5000");
        transfer.findViewById(R.id.tv_next).performClick();
        ExchangeRule.waitFor(() -> "insufficient balance".equals(ShadowToast.getTextOfLatestToast()));
        assertEquals("insufficient balance", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void coinPickListsTheCoinsBothAccountsHold() throws Exception {
        Activity transfer = transferScreen("assetCenter");
        transfer.findViewById(R.id.tv_bit).performClick();
        Activity pick = AssetScreens.next(transfer);
        RecyclerView coins = pick.findViewById(R.id.recyclerView);
        // Measuring and laying out by hand makes the RecyclerView bind its rows; without this
        // getChildCount stays 0 and the loop clicks nothing.
        coins.measure(0, 0);
        coins.layout(0, 0, 1080, 1920);
        assertEquals(2, coins.getAdapter().getItemCount());
        for (int i = 0; i < coins.getChildCount(); i++) {
            // Each row has its own tv_bit, and only the BTC row is tapped.
            TextView name = coins.getChildAt(i).findViewById(R.id.tv_bit);
            if ("BTC".equals(name.getText().toString())) {
                name.performClick();
            }
        }
        ExchangeRule.idleFor(100);
        // The picked coin comes back to the transfer screen's own tv_bit.
        assertEquals("BTC", ((TextView) transfer.findViewById(R.id.tv_bit)).getText().toString());
    }

    @Test
    public void practiceBalanceExchangesAsFarAsTheOptionTurnoverAllows() throws Exception {
        exchange.startOptionPeriod();
        // Funds coin 3 with 300 so that the two 100 orders below can be placed.
        exchange.server.credit(AssetScreens.email(), 4, 3, "300");
        OptionRequests.signAgreement();
        // 200 USDT of one-minute guesses unlock 2 x 10 of the practice balance
        OptionRequests.order("2121", "100", "3");
        OptionRequests.order("2122", "100", "3");
        Bundle extras = new Bundle();
        extras.putInt("coinId", 10000);
        extras.putString("from", "cash_right");
        Activity exchangeScreen = AssetScreens.open(17, extras);
        // The exchange screen shows four decimals: 20 is the practice amount unlocked by 200 of
        // turnover.
        ExchangeRule.waitFor(() -> balance(exchangeScreen).equals("20.0000"));
        assertEquals("20.0000", balance(exchangeScreen));
        EditText amount = exchangeScreen.findViewById(R.id.edText_num);
        // Typing 25, over the 20 available, raises the toast and disables next as the text
        // changes, with no tap needed.
        amount.setText("25");
        assertEquals("Insufficient balance", ShadowToast.getTextOfLatestToast());
        assertFalse(exchangeScreen.findViewById(R.id.tv_next).isEnabled());
        amount.setText("15");
        // tv_send asks the server for a verification code, and lastCode shows when it has been
        // issued.
        exchangeScreen.findViewById(R.id.tv_send).performClick();
        ExchangeRule.waitFor(() -> exchange.server.lastCode(AssetScreens.email()) != null);
        assertNotNull(exchange.server.lastCode(AssetScreens.email()));
        ExchangeRule.enableClicks();
        exchangeScreen.findViewById(R.id.tv_next).performClick();
        ExchangeRule.waitFor(() -> shadowOf(exchangeScreen).peekNextStartedActivity() != null);
        Activity result = AssetScreens.next(exchangeScreen);
        assertEquals("success", result.getIntent().getStringExtra("status"));
        assertEquals("15 USDT", ((TextView) result.findViewById(R.id.tv_num)).getText().toString());
        // The 15 moved shows on both sides: 10000 - 15 = 9985 left of coin 10000, and 1000 + 15 =
        // 1015 of coin 3 on account type 2.
        assertEquals(0, exchange.server.balance(AssetScreens.email(), 4, 10000, "free").compareTo(new BigDecimal("9985")));
        assertEquals(0, exchange.server.balance(AssetScreens.email(), 2, 3, "free").compareTo(new BigDecimal("1015")));
    }
}

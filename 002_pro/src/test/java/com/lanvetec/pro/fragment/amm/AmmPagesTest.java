/*
 * Checks AMM screens reached from the trade page: the K-line price popup with its AMM and Spot
 * rows and its gas tab, sharing the chart, sharing an open position as a card, and the options tab
 * beside AMM trade. Each test opens its own account. The two share tests click a share button,
 * wait, and look for an ACTION_CHOOSER intent wrapping an ACTION_SEND that carries an
 * EXTRA_STREAM. The options test logs in and builds MainActivity itself instead of going through
 * openAmm. The teardown closes both the app screens and the activities opened through
 * ExchangeRule.
 */
package com.lanvetec.pro.fragment.amm;

import static com.lanvetec.pro.fragment.amm.AmmScreens.click;
import static com.lanvetec.pro.fragment.amm.AmmScreens.openAmm;
import static com.lanvetec.pro.fragment.amm.AmmScreens.popup;
import static com.lanvetec.pro.fragment.amm.AmmScreens.row;
import static com.lanvetec.pro.fragment.amm.AmmScreens.rows;
import static com.lanvetec.pro.fragment.amm.AmmScreens.started;
import static com.lanvetec.pro.fragment.amm.AmmScreens.text;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.view.View;
import android.widget.EditText;

import com.lanvetec.pro.ExchangeRule;
import com.lanvetec.pro.MainActivity;
import com.lanvetec.pro.R;
import com.lanvetec.pro.amm.AmmKlineActivity;
import com.lanvetec.pro.custom.xpopup.AmmKlinePricePopup;
import com.lanvetec.pro.custom.xpopup.CurrentSharePopup;
import com.lanvetec.pro.fragment.TabAmmOptionsFragment;
import com.lanvetec.pro.fragment.options.OptionsFragment;
import com.lanvetec.pro.tab.tab.TabPagerLayout;

import org.junit.After;
import org.junit.ClassRule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.math.BigDecimal;

/** The K-line's price and gas popup and share, a position's share; the options page beside AMM trade (the BTC option). */
@RunWith(RobolectricTestRunner.class)
public class AmmPagesTest {

    @ClassRule
    public static ExchangeRule exchange = new ExchangeRule();

    @After
    public void closeApp() throws Exception {
        AmmScreens.closeApp();
        ExchangeRule.closeAll();
    }

    /** The "amm" socket's pushes reach a screen only once the account's login on it is there. */
    private static void awaitAmmLogin(String email) throws InterruptedException {
        // Waits for the server to see the login on the "amm" socket.
        ExchangeRule.waitFor(() -> exchange.server.socketLoggedIn("amm", email));
        // Asserted after the wait, so a wait that timed out still fails here with a clear point.
        assertTrue(exchange.server.socketLoggedIn("amm", email));
        // Settles before returning, so the caller's next click runs after the login.
        AmmScreens.settle();
    }

    @Test
    public void klinePricePopupComparesThePoolWithSpotAndShowsTheGasCosts() throws Exception {
        String email = "gas@amm.example";
        AmmTradeFragment trade = openAmm(exchange, email, "0", "0");
        awaitAmmLogin(email);
        click(trade.getView(), R.id.im_kline);
        AmmKlineActivity kline = ExchangeRule.open(AmmKlineActivity.class, started(AmmKlineActivity.class));
        // The price popup is opened only after the K-line screen has subscribed to amm_chain_info.
        ExchangeRule.waitFor(() -> exchange.server.socketSubscribed("amm", email, "amm_chain_info"));
        AmmScreens.settle();
        click(kline.getWindow().getDecorView(), R.id.ll_qtjys_price);
        AmmKlinePricePopup prices = popup(kline, AmmKlinePricePopup.class);
        // Rows fill asynchronously; two are expected, AMM then Spot.
        ExchangeRule.waitFor(() -> rows(prices, R.id.recyclerView_price) == 2);
        assertEquals(2, rows(prices, R.id.recyclerView_price));
        assertEquals("AMM", text(row(prices, R.id.recyclerView_price, 0), R.id.tv_name));
        assertEquals("Spot", text(row(prices, R.id.recyclerView_price, 1), R.id.tv_name));
        assertTrue(new BigDecimal(text(row(prices, R.id.recyclerView_price, 0), R.id.tv_price)).signum() > 0);
        // the gas tab: each chain's transfer cost in dollars, the fast one dearer
        ((TabPagerLayout) prices.findViewById(R.id.tab)).getViewGroup().getChildAt(1).performClick();
        // The tab switch is given 100 ms before the visibility of the two panels is checked.
        ExchangeRule.idleFor(100);
        assertEquals(View.VISIBLE, prices.findViewById(R.id.ll_gas_fees).getVisibility());
        assertEquals(View.GONE, prices.findViewById(R.id.ll_qtjys_price).getVisibility());
        assertEquals(2, rows(prices, R.id.recyclerView_gas));
        View ethereum = row(prices, R.id.recyclerView_gas, 0);
        assertEquals("Ethereum", text(ethereum, R.id.tv_title));
        // substring(1) drops the leading dollar sign, so "$1.25" parses as 1.25.
        BigDecimal rapid = new BigDecimal(text(ethereum, R.id.tv_rapid).substring(1));
        // Rapid must be positive and strictly below fast, for example 1.25 against 1.60.
        assertTrue(rapid.signum() > 0 && rapid.compareTo(new BigDecimal(text(ethereum, R.id.tv_fast).substring(1))) < 0);
        // share: the chart's card goes to the system's share chooser as an image
        prices.dismiss();
        // Called after the popup is dismissed and before the share button is clicked.
        ExchangeRule.enableClicks();
        click(kline.getWindow().getDecorView(), R.id.im_share);
        // The share flow is given 600 ms before the chooser intent is looked up.
        ExchangeRule.idleFor(600);
        Intent chooser = AmmScreens.started(Intent.ACTION_CHOOSER);
        // A chooser intent carries the real send intent in EXTRA_INTENT, as Android's
        // createChooser sets it up.
        Intent share = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(Intent.ACTION_SEND, share.getAction());
        // A non-null stream extra shows an image was attached, not only text.
        assertNotNull(share.getParcelableExtra(Intent.EXTRA_STREAM));
    }

    @Test
    public void positionIsSharedAsACardImage() throws Exception {
        AmmTradeFragment trade = openAmm(exchange, "share@amm.example", "1000", "0");
        awaitAmmLogin("share@amm.example");
        // openLong returns the positions fragment, and row 0 is the new position.
        View position = row(AmmScreens.openLong(trade, "200").getView(), R.id.recyclerView, 0);
        click(position, R.id.im_share);
        CurrentSharePopup card = popup(trade.getActivity(), CurrentSharePopup.class);
        assertEquals("BTC/USDT", text(card, R.id.tv_symbol));
        // The card copies the leverage text shown on the position's row.
        assertEquals(text(position, R.id.tv_leverage), text(card, R.id.tv_leverage));
        // As with the chart, 600 ms pass before the chooser is looked up.
        ExchangeRule.idleFor(600);
        Intent share = AmmScreens.started(Intent.ACTION_CHOOSER).getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(Intent.ACTION_SEND, share.getAction());
        assertNotNull(share.getParcelableExtra(Intent.EXTRA_STREAM));
    }

    @Test
    public void optionsTabBesideAmmTradeShowsTheBtcOptionsQuotes() throws Exception {
        // logged in before the app starts, as the options page loads its contracts once, when made
        String email = "options@amm.example";
        // Starts the option period on the exchange before the account and the app exist.
        exchange.startOptionPeriod();
        exchange.server.openAccount(email, AmmScreens.PASSWORD, 3, "0");
        ExchangeRule.logIn(email, AmmScreens.PASSWORD);
        // MainActivity is built directly, after the login, rather than through openAmm.
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        click(main.getWindow().getDecorView(), R.id.ll_amm);
        // Gives the AMM tab 500 ms to add its fragment before it is looked up.
        ExchangeRule.idleFor(500);
        TabAmmOptionsFragment amm = AmmScreens.fragment(main.getSupportFragmentManager(), TabAmmOptionsFragment.class);
        // the tabs above the AMM page (AMM trade's own tabs for positions and orders are inside it)
        TabPagerLayout tabs = amm.getView().findViewById(R.id.tab);
        // Child index 1 is the tab beside AMM trade that holds the options page.
        tabs.getViewGroup().getChildAt(1).performClick();
        ExchangeRule.idleFor(100);
        OptionsFragment options = AmmScreens.fragment(amm.getChildFragmentManager(), OptionsFragment.class);
        // The user-visible hint being true shows the pager made the options page the current one.
        assertTrue(options.getUserVisibleHint());
        View page = options.getView();
        ExchangeRule.waitFor(() -> text(page, R.id.tv_up_price).endsWith("USDT") && text(page, R.id.tv_down_price).endsWith("USDT"));
        // The "USDT" suffix is stripped before parsing, so "43.5USDT" becomes 43.5.
        BigDecimal up = new BigDecimal(text(page, R.id.tv_up_price).replace("USDT", ""));
        BigDecimal down = new BigDecimal(text(page, R.id.tv_down_price).replace("USDT", ""));
        assertTrue(up + " " + down, up.signum() > 0 && down.signum() > 0);
        // an amount cleared before leaving the field is no number to set the slider to
        EditText amount = page.findViewById(R.id.edText_num);
        amount.requestFocus();
        amount.setText("");
        // The check is that losing focus with an empty field returns without throwing; only the
        // focus state is asserted afterwards.
        amount.clearFocus();
        assertFalse(amount.hasFocus());
    }
}

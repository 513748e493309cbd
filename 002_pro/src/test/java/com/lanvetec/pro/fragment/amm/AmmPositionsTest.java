/*
 * Opens a long on the AMM trade page for each test and works on the first row of the positions
 * list. The first test closes at market and checks that the margin comes back less fees. The
 * second shows that a limit close at 0 is refused and one far above the price stays pending for
 * the whole position. The third sets 3X leverage, refuses added margin above the debt, and then
 * adds a valid amount. Each test uses its own account, and balances are read from the exchange
 * server.
 */
package com.lanvetec.pro.fragment.amm;

import static com.lanvetec.pro.fragment.amm.AmmScreens.click;
import static com.lanvetec.pro.fragment.amm.AmmScreens.openAmm;
import static com.lanvetec.pro.fragment.amm.AmmScreens.openLong;
import static com.lanvetec.pro.fragment.amm.AmmScreens.popup;
import static com.lanvetec.pro.fragment.amm.AmmScreens.row;
import static com.lanvetec.pro.fragment.amm.AmmScreens.rows;
import static com.lanvetec.pro.fragment.amm.AmmScreens.text;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.view.View;
import android.widget.EditText;

import com.lanvetec.pro.ExchangeRule;
import com.lanvetec.pro.R;
import com.lanvetec.pro.custom.xpopup.AmmTradeShiPricePopup;
import com.lanvetec.pro.custom.xpopup.AmmTradeXianPricePopup;
import com.lanvetec.pro.custom.xpopup.AmmTradeZJBZJPopup;

import org.junit.After;
import org.junit.ClassRule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import java.math.BigDecimal;

/** AMM positions: close at market or at a limit, add margin. */
@RunWith(RobolectricTestRunner.class)
public class AmmPositionsTest {

    @ClassRule
    public static ExchangeRule exchange = new ExchangeRule();

    @After
    public void closeApp() throws Exception {
        // Only the app screens are closed; these tests open popups on the trade page and no
        // separate activities.
        AmmScreens.closeApp();
    }

    @Test
    public void closingAtMarketPaysTheMarginBack() throws Exception {
        AmmTradeFragment trade = openAmm(exchange, "close@amm.example", "1000", "0");
        // openLong returns the positions fragment; row 0 is the position just opened.
        View position = row(openLong(trade, "200").getView(), R.id.recyclerView, 0);
        AmmCurrentFragment current = AmmScreens.fragment(trade.getChildFragmentManager(), AmmCurrentFragment.class);
        click(position, R.id.tv_shi_price);
        click(popup(trade.getActivity(), AmmTradeShiPricePopup.class), R.id.tv_confirm);
        // An empty list shows the close went through, before the toast is checked.
        ExchangeRule.waitFor(() -> rows(current.getView(), R.id.recyclerView) == 0);
        assertEquals(trade.getString(R.string.amm_close_success), ShadowToast.getTextOfLatestToast());
        // 200 back less the two fees of 0.2 and the price's move in the meantime
        BigDecimal free = exchange.server.balance("close@amm.example", 8, 3, "free");
        // Both bounds are strict: 1000 less two fees of 0.2 is 999.6 before the price move, so a
        // free balance of exactly 1000 or 999 fails.
        assertTrue(free.toPlainString(), free.compareTo(new BigDecimal("999")) > 0 && free.compareTo(new BigDecimal("1000")) < 0);
        // Nothing stays held once the only position is closed.
        assertEquals(0, exchange.server.balance("close@amm.example", 8, 3, "frozen").signum());
    }

    @Test
    public void limitCloseWaitsAndAZeroPriceIsRefused() throws Exception {
        AmmTradeFragment trade = openAmm(exchange, "limit@amm.example", "1000", "0");
        // big enough for the pending column's two places (BTC near 43000)
        View position = row(openLong(trade, "900").getView(), R.id.recyclerView, 0);
        click(position, R.id.tv_xian_price);
        AmmTradeXianPricePopup popup = popup(trade.getActivity(), AmmTradeXianPricePopup.class);
        ((EditText) popup.findViewById(R.id.ed_price)).setText("0");
        click(popup, R.id.tv_confirm);
        // String.valueOf turns the toast's CharSequence into a String, since String.equals returns
        // false for any non-String CharSequence even with the same text.
        ExchangeRule.waitFor(() -> "the price must be above 0".equals(String.valueOf(ShadowToast.getTextOfLatestToast())));
        assertEquals("the price must be above 0", ShadowToast.getTextOfLatestToast());
        // far above the market the close waits: the whole position shows as pending
        ((EditText) popup.findViewById(R.id.ed_price)).setText("1000000");
        click(popup, R.id.tv_confirm);
        AmmCurrentFragment current = AmmScreens.fragment(trade.getChildFragmentManager(), AmmCurrentFragment.class);
        // Waits until the pending column no longer starts with "0.00 ", its value with nothing
        // pending.
        ExchangeRule.waitFor(() -> !text(row(current.getView(), R.id.recyclerView, 0), R.id.tv_ygqp_price).startsWith("0.00 "));
        String pending = text(row(current.getView(), R.id.recyclerView, 0), R.id.tv_ygqp_price);
        // Compares the first four characters: 900 at about 43000 gives about 0.0209 BTC, so both
        // texts must start with "0.02".
        assertEquals(text(row(current.getView(), R.id.recyclerView, 0), R.id.tv_openQty).split(" ")[0].substring(0, 4), pending.substring(0, 4));
    }

    @Test
    public void marginAddsUpToTheDebt() throws Exception {
        AmmTradeFragment trade = openAmm(exchange, "margin@amm.example", "1000", "0");
        View page = trade.getView();
        click(page, R.id.ll_x);
        // Row 2 of the leverage popup gives the 3X that the next step relies on.
        row(popup(trade.getActivity(), com.lanvetec.pro.custom.xpopup.AmmTradeXPopup.class), R.id.recycler, 2).performClick();
        // 300 at 3X: 100 of margin, 200 borrowed
        View position = row(openLong(trade, "300").getView(), R.id.recyclerView, 0);
        click(position, R.id.tv_zyzs);
        AmmTradeZJBZJPopup popup = popup(trade.getActivity(), AmmTradeZJBZJPopup.class);
        ((EditText) popup.findViewById(R.id.ed_add_margin)).setText("250");
        click(popup, R.id.tv_confirm);
        // Waits on the start of the message, then checks the full text.
        ExchangeRule.waitFor(() -> String.valueOf(ShadowToast.getTextOfLatestToast()).startsWith("the margin added"));
        // 250 is above the debt of 200, so it is refused and nothing is added.
        assertEquals("the margin added is above 0 and at most the debt, 200", ShadowToast.getTextOfLatestToast());
        ((EditText) popup.findViewById(R.id.ed_add_margin)).setText("50");
        click(popup, R.id.tv_confirm);
        ExchangeRule.waitFor(() -> trade.getString(R.string.amm_add_margin_success).equals(ShadowToast.getTextOfLatestToast()));
        // The frozen amount is the 100 of margin plus the 50 added, so 150.
        assertEquals(0, new BigDecimal("150").compareTo(exchange.server.balance("margin@amm.example", 8, 3, "frozen")));
    }
}

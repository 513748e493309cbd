/*
 * Walks a funded account through the AMM liquidity screens: add-liquidity is opened from the trade
 * page's more menu, 0.2 BTC and its USDT are added to the first pool, 0.1 is taken back out, and
 * the rest is released from my liquidity. BTC and USDT balances are read from the exchange server
 * after each step. The steps build on each other: the removal and the release only work because
 * the deposit came first. All the steps share one add-liquidity activity, and AmmScreens.settle
 * runs before each later click.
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
import static org.junit.Assert.assertTrue;

import android.app.Dialog;
import android.view.View;
import android.widget.EditText;

import com.lanvetec.pro.ExchangeRule;
import com.lanvetec.pro.R;
import com.lanvetec.pro.amm.AmmAddFlowActivity;
import com.lanvetec.pro.amm.AmmMyFlowActivity;
import com.lanvetec.pro.custom.xpopup.AmmAddFlowPopup;
import com.lanvetec.pro.custom.xpopup.AmmDeleteFlowPopup;
import com.lanvetec.pro.custom.xpopup.AmmTradeMorePopup;

import org.junit.After;
import org.junit.ClassRule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.math.BigDecimal;

/** AMM liquidity: add and remove it in a pool, see it under my liquidity and release it all. */
@RunWith(RobolectricTestRunner.class)
public class AmmLiquidityTest {

    @ClassRule
    public static ExchangeRule exchange = new ExchangeRule();

    @After
    public void closeApp() throws Exception {
        AmmScreens.closeApp();
        // Closes the activities opened through ExchangeRule.open after the screen teardown, since
        // this test opens more than one.
        ExchangeRule.closeAll();
    }

    /**
     * Returns a BigDecimal, so callers compare with compareTo: 0.8 and 0.80000000 differ under
     * equals but compare as 0.
     */
    private static BigDecimal btc(String email) {
        return exchange.server.balance(email, 8, 2, "free");
    }

    /** Types the BTC amount as a user does: in the focused field, which fills the other one. */
    private static void type(View popup, String btc) {
        EditText field = popup.findViewById(R.id.ed_productSymbol);
        // Focus is asserted because the popup fills the other field only from the focused one.
        // Without focus the USDT field read next would not be updated.
        assertTrue(field.requestFocus());
        field.setText(btc);
    }

    @Test
    public void liquidityAddedAndRemovedThenReleasedFromMyLiquidity() throws Exception {
        String email = "pool@amm.example";
        AmmTradeFragment trade = openAmm(exchange, email, "100000", "1");
        click(trade.getView(), R.id.im_more);
        click(popup(trade.getActivity(), AmmTradeMorePopup.class), R.id.ll_add);
        AmmAddFlowActivity add = ExchangeRule.open(AmmAddFlowActivity.class, started(AmmAddFlowActivity.class));
        View screen = add.getWindow().getDecorView();
        ExchangeRule.waitFor(() -> rows(screen, R.id.recyclerView) > 0);
        assertEquals("BTC/USDT", text(row(screen, R.id.recyclerView, 0), R.id.tv_symbol));
        // 0.2 BTC and the USDT of the same value go into the pool
        row(screen, R.id.recyclerView, 0).findViewById(R.id.tv_add_flow).performClick();
        AmmAddFlowPopup adding = popup(add, AmmAddFlowPopup.class);
        type(adding, "0.2");
        // Read right after typing, so it holds the amount the app computed from the price it knew
        // at that moment.
        BigDecimal usdt = new BigDecimal(((EditText) adding.findViewById(R.id.ed_coinSymbol)).getText().toString());
        assertTrue(usdt.toPlainString(), usdt.signum() > 0);
        adding.findViewById(R.id.tv_commit).performClick();
        // a spinner shows while the change is sent, and goes with its answer
        Dialog busy = ShadowDialog.getLatestDialog();
        assertTrue(busy.isShowing());
        // The toast text, not the dialog, marks the end of the request, so the spinner check below
        // runs only once the answer has come.
        ExchangeRule.waitFor(() -> add.getString(R.string.flow_add_success).equals(ShadowToast.getTextOfLatestToast()));
        assertFalse(busy.isShowing());
        assertEquals(add.getString(R.string.flow_add_success), ShadowToast.getTextOfLatestToast());
        // What is left after the 0.2 deposit; compareTo ignores the scale the server returns.
        assertEquals(0, new BigDecimal("0.8").compareTo(btc(email)));
        // The USDT actually taken is the starting 100000 minus what is now free.
        BigDecimal spent = new BigDecimal("100000").subtract(exchange.server.balance(email, 8, 3, "free"));
        // the exchange's price moves every second, so the amount the app showed is off by a little
        assertTrue(spent + " for " + usdt, spent.subtract(usdt).abs().compareTo(usdt.multiply(new BigDecimal("0.005"))) < 0);
        // half of it comes back out
        AmmScreens.settle();
        row(screen, R.id.recyclerView, 0).findViewById(R.id.tv_delete_flow).performClick();
        AmmDeleteFlowPopup removing = popup(add, AmmDeleteFlowPopup.class);
        // Typing into the removal popup uses the same focused field as adding.
        type(removing, "0.1");
        click(removing, R.id.tv_commit);
        AmmScreens.settle();
        ExchangeRule.waitFor(() -> add.getString(R.string.flow_delete_success).equals(ShadowToast.getTextOfLatestToast()));
        assertEquals(add.getString(R.string.flow_delete_success), ShadowToast.getTextOfLatestToast());
        BigDecimal left = btc(email);
        // 0.8 plus the 0.1 taken back is about 0.9, accepted strictly within 0.001 on either side.
        assertTrue(left.toPlainString(), left.compareTo(new BigDecimal("0.899")) > 0 && left.compareTo(new BigDecimal("0.901")) < 0);
        // my liquidity lists the rest, and releasing it all brings it back
        AmmScreens.settle();
        click(screen, R.id.tv_my_flow);
        AmmMyFlowActivity mine = ExchangeRule.open(AmmMyFlowActivity.class, started(AmmMyFlowActivity.class));
        View myScreen = mine.getWindow().getDecorView();
        // Exactly one row is expected, since only one pool ever held this account's liquidity.
        ExchangeRule.waitFor(() -> rows(myScreen, R.id.recyclerView) == 1);
        assertEquals(1, rows(myScreen, R.id.recyclerView));
        assertEquals("BTC/USDT", text(row(myScreen, R.id.recyclerView, 0), R.id.tv_symbol));
        click(myScreen, R.id.tv_ammMyReleaseFlow);
        // An empty list shows the release has gone through; the toast and balance checks rely on
        // waiting for this first.
        ExchangeRule.waitFor(() -> rows(myScreen, R.id.recyclerView) == 0);
        assertEquals(0, rows(myScreen, R.id.recyclerView));
        assertEquals(mine.getString(R.string.amm_my_flow_yjtqldx_success), ShadowToast.getTextOfLatestToast());
        BigDecimal all = btc(email);
        // Releasing the remaining 0.1 brings the BTC back to about the funded 1, again within
        // 0.001 on either side.
        assertTrue(all.toPlainString(), all.compareTo(new BigDecimal("0.999")) > 0 && all.compareTo(new BigDecimal("1.001")) < 0);
    }
}

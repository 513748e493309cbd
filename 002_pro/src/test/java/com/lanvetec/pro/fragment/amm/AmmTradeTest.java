package com.lanvetec.pro.fragment.amm;

import static com.lanvetec.pro.fragment.amm.AmmScreens.click;
import static com.lanvetec.pro.fragment.amm.AmmScreens.openAmm;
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
import com.lanvetec.pro.custom.xpopup.AmmTradeXPopup;

import org.junit.After;
import org.junit.ClassRule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import java.math.BigDecimal;

/** AMM trade (BTC/USDT, leverages 1, 2, 3, 5, 10, open fee 0.1 % of the position). */
@RunWith(RobolectricTestRunner.class)
public class AmmTradeTest {

    @ClassRule
    public static ExchangeRule exchange = new ExchangeRule();

    @After
    public void closeApp() throws Exception {
        AmmScreens.closeApp();
    }

    /** Picks the leverage at a position of the popup's list. */
    private static void pickLeverage(AmmTradeFragment trade, int position) {
        click(trade.getView(), R.id.ll_x);
        AmmTradeXPopup popup = popup(trade.getActivity(), AmmTradeXPopup.class);
        row(popup, R.id.recycler, position).performClick();
    }

    @Test
    public void marketLongAtThreeTimesOpensAPositionAndHoldsItsMargin() throws Exception {
        AmmTradeFragment trade = openAmm(exchange, "long@amm.example", "1000", "0");
        View page = trade.getView();
        // the leverages offered are the contract's: 1X to 10X, the first one preselected
        assertEquals("1X", text(page, R.id.tv_leverages));
        click(trade.getView(), R.id.ll_x);
        assertEquals(5, rows(popup(trade.getActivity(), AmmTradeXPopup.class), R.id.recycler));
        row(popup(trade.getActivity(), AmmTradeXPopup.class), R.id.recycler, 2).performClick();
        assertEquals("3X", text(page, R.id.tv_leverages));
        // a 300 USDT position at 3X needs 100 USDT of margin
        ((EditText) page.findViewById(R.id.ed_cc_number)).setText("300");
        assertEquals("100.0000 USDT", text(page, R.id.tv_paid_margin));
        click(page, R.id.tv_confirm);
        // 100 margin held and 0.3 fee paid: 899.7 left to open with, the position in the list
        ExchangeRule.waitFor(() -> exchange.server.balance("long@amm.example", 8, 3, "free").compareTo(new BigDecimal("1000")) < 0);
        assertEquals(new BigDecimal("899.7"), exchange.server.balance("long@amm.example", 8, 3, "free").stripTrailingZeros());
        AmmCurrentFragment current = AmmScreens.fragment(trade.getChildFragmentManager(), AmmCurrentFragment.class);
        ExchangeRule.waitFor(() -> rows(current.getView(), R.id.recyclerView) == 1);
        View position = row(current.getView(), R.id.recyclerView, 0);
        assertEquals("BTC/USDT", text(position, R.id.tv_symbol));
        assertEquals("3X", text(position, R.id.tv_leverage));
    }

    @Test
    public void marginUnderOneAndAboveTheBalanceAreRefused() throws Exception {
        AmmTradeFragment trade = openAmm(exchange, "refused@amm.example", "50", "0");
        View page = trade.getView();
        pickLeverage(trade, 4);
        assertEquals("10X", text(page, R.id.tv_leverages));
        // 9 USDT at 10X is a margin of 0.9: the app asks for at least 1
        ((EditText) page.findViewById(R.id.ed_cc_number)).setText("9");
        click(page, R.id.tv_confirm);
        assertEquals(trade.getString(R.string.amm_number_min_hint), ShadowToast.getTextOfLatestToast());
        // 600 at 10X needs 60 of margin, more than the 50 held: the stand-in refuses it
        ((EditText) page.findViewById(R.id.ed_cc_number)).setText("600");
        click(page, R.id.tv_confirm);
        ExchangeRule.waitFor(() -> String.valueOf(ShadowToast.getTextOfLatestToast()).contains("too little"));
        assertEquals("the AMM account holds too little USDT", ShadowToast.getTextOfLatestToast());
        assertEquals(0, BigDecimal.ZERO.compareTo(exchange.server.balance("refused@amm.example", 8, 3, "frozen")));
    }
}

/*
 * Covers the AMM order screens in two tests, each with its own funded account. The first checks
 * the limit-price stepper, places a limit long well under the price, and checks that it waits in
 * the open orders with its amount held. It then opens the take-profit/stop-loss view and cancels,
 * after which everything is free again. The second opens a market long and places a limit order at
 * 1. It opens the trade records from the more menu, filters to market orders, and checks that the
 * record's detail page matches the row. Both wait for the account's "amm" socket login before
 * trading, because orders and positions reach the lists as socket pushes.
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
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.view.View;
import android.widget.ImageView;
import android.widget.EditText;

import com.lanvetec.pro.ExchangeRule;
import com.lanvetec.pro.R;
import com.lanvetec.pro.amm.AmmRecordDetailsActivity;
import com.lanvetec.pro.amm.AmmTradeRecordActivity;
import com.lanvetec.pro.custom.xpopup.AmmOrderSelectTypePopup;
import com.lanvetec.pro.custom.xpopup.AmmTradeMorePopup;
import com.lanvetec.pro.custom.xpopup.AmmTradeZYZSPopup;

import org.junit.After;
import org.junit.ClassRule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import java.math.BigDecimal;
import java.math.RoundingMode;

/** AMM open orders, their take-profit/stop-loss view and cancel; trade records with filters and the record detail. */
@RunWith(RobolectricTestRunner.class)
public class AmmOrdersTest {

    @ClassRule
    public static ExchangeRule exchange = new ExchangeRule();

    @After
    public void closeApp() throws Exception {
        AmmScreens.closeApp();
        ExchangeRule.closeAll();
    }

    @Test
    public void limitOrderWaitsInTheOpenOrdersAndCancelFreesItsMargin() throws Exception {
        String email = "entrust@amm.example";
        AmmTradeFragment trade = openAmm(exchange, email, "1000", "0");
        View page = trade.getView();
        // The open-orders tab subscribes over this socket, so it must be logged in before the tab
        // is shown.
        ExchangeRule.waitFor(() -> exchange.server.socketLoggedIn("amm", email));
        // the open orders tab listens for its orders once shown
        trade.tab.getViewGroup().getChildAt(1).performClick();
        ExchangeRule.waitFor(() -> exchange.server.socketSubscribed("amm", email, "amm_order"));
        // The subscription is checked after the wait, so a timed-out wait still fails here.
        assertTrue(exchange.server.socketSubscribed("amm", email, "amm_order"));
        AmmScreens.settle();
        click(page, R.id.im_trade_type);
        // the price steps by one in plain digits
        ((EditText) page.findViewById(R.id.ed_xian_price)).setText("99");
        click(page, R.id.im_price_add);
        // 99 plus one step is 100 as exact text, so a result such as "100.0" would fail.
        assertEquals("100", text(page, R.id.ed_xian_price));
        ((EditText) page.findViewById(R.id.ed_xian_price)).setText("101");
        click(page, R.id.im_price_delete);
        // Stepping down from 101 lands on the same 100.
        assertEquals("100", text(page, R.id.ed_xian_price));
        // a long far under the market waits: its margin and fee are held
        BigDecimal market = new BigDecimal(text(page, R.id.ed_xian_price));
        // Halving keeps the scale of the text with rounding down: 100 gives 50, and 101 would also
        // give 50.
        String price = market.divide(BigDecimal.valueOf(2), market.scale(), RoundingMode.DOWN).toPlainString();
        ((EditText) page.findViewById(R.id.ed_xian_price)).setText(price);
        ((EditText) page.findViewById(R.id.ed_cc_number)).setText("100");
        click(page, R.id.tv_confirm);
        AmmEntrustFragment entrust = AmmScreens.fragment(trade.getChildFragmentManager(), AmmEntrustFragment.class);
        ExchangeRule.waitFor(() -> rows(entrust.getView(), R.id.recyclerView) == 1);
        assertEquals(1, rows(entrust.getView(), R.id.recyclerView));
        // 100.1 is held: the 100 entered plus 0.1 more.
        assertEquals(0, new BigDecimal("100.1").compareTo(exchange.server.balance(email, 8, 3, "frozen")));
        View order = row(entrust.getView(), R.id.recyclerView, 0);
        assertEquals("BTC/USDT", text(order, R.id.tv_symbol));
        // The row shows the price exactly as typed, followed by " USDT".
        assertEquals(price + " USDT", text(order, R.id.tv_orderPrice));
        // its take-profit and stop-loss view shows over a blurred capture of the screen
        click(order, R.id.tv_zyzs);
        AmmTradeZYZSPopup stops = popup(trade.getActivity(), AmmTradeZYZSPopup.class);
        // A drawable on im_bg shows the background capture was made before the view opened.
        assertNotNull(((ImageView) stops.findViewById(R.id.im_bg)).getDrawable());
        // Dismissed before the cancel so the popup does not cover the order row.
        stops.dismiss();
        order.findViewById(R.id.tv_cancel).performClick();
        ExchangeRule.waitFor(() -> rows(entrust.getView(), R.id.recyclerView) == 0);
        assertEquals(0, rows(entrust.getView(), R.id.recyclerView));
        assertEquals(trade.getString(R.string.amm_entrust_cancel_success), ShadowToast.getTextOfLatestToast());
        assertEquals(0, exchange.server.balance(email, 8, 3, "frozen").signum());
        // The full 1000 is free again, so the cancel returned the extra 0.1 as well as the 100.
        assertEquals(0, new BigDecimal("1000").compareTo(exchange.server.balance(email, 8, 3, "free")));
    }

    @Test
    public void recordsFilterByOrderTypeAndOpenTheirDetail() throws Exception {
        String email = "records@amm.example";
        AmmTradeFragment trade = openAmm(exchange, email, "1000", "0");
        // the positions list takes the new position from the "amm" socket once logged in there
        ExchangeRule.waitFor(() -> exchange.server.socketLoggedIn("amm", email));
        // Opens a 200 long at market, which becomes the filled record.
        AmmScreens.openLong(trade, "200");
        View page = trade.getView();
        click(page, R.id.im_trade_type);
        ((EditText) page.findViewById(R.id.ed_xian_price)).setText("1");
        ((EditText) page.findViewById(R.id.ed_cc_number)).setText("100");
        click(page, R.id.tv_confirm);
        // Frozen passes 300 only once the waiting order's hold is added to the long's.
        ExchangeRule.waitFor(() -> exchange.server.balance(email, 8, 3, "frozen").compareTo(new BigDecimal("300")) > 0);
        click(page, R.id.im_more);
        click(popup(trade.getActivity(), AmmTradeMorePopup.class), R.id.ll_record);
        AmmTradeRecordActivity records = ExchangeRule.open(AmmTradeRecordActivity.class, started(AmmTradeRecordActivity.class));
        View screen = records.getWindow().getDecorView();
        // Two records: the filled long and the waiting limit order.
        ExchangeRule.waitFor(() -> rows(screen, R.id.recyclerView) == 2);
        assertEquals(2, rows(screen, R.id.recyclerView));
        // the market orders only: the filled long
        click(screen, R.id.ll_order_type);
        // Row 1 of the type popup is the choice whose label the next check expects, and it leaves
        // one row.
        row(popup(records, AmmOrderSelectTypePopup.class), R.id.recyclerView, 1).performClick();
        ExchangeRule.waitFor(() -> rows(screen, R.id.recyclerView) == 1);
        assertEquals(records.getString(R.string.amm_new_price_commit), text(screen, R.id.tv_select_order_type));
        assertEquals(1, rows(screen, R.id.recyclerView));
        View record = row(screen, R.id.recyclerView, 0);
        // Captured here to compare with the detail page, which appends " BTC" to the same number.
        String qty = text(record, R.id.tv_openAmt);
        record.performClick();
        AmmRecordDetailsActivity details = ExchangeRule.open(AmmRecordDetailsActivity.class, started(AmmRecordDetailsActivity.class));
        View detail = details.getWindow().getDecorView();
        assertEquals("BTC/USDT", text(detail, R.id.tv_symbol));
        assertEquals(details.getString(R.string.open_more_buy), text(detail, R.id.tv_side));
        // A quantity of "0.0046" on the row must read "0.0046 BTC" on the detail page.
        assertEquals(qty + " BTC", text(detail, R.id.tv_openAmt));
        assertEquals(details.getString(R.string.amm_new_price_commit), text(detail, R.id.tv_order_type));
    }
}

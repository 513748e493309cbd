package com.lanvetec.pro.fragment;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.EditText;
import android.widget.PopupWindow;
import android.widget.SeekBar;
import android.widget.TextView;

import com.lanvetec.pro.ExchangeRule;
import com.lanvetec.pro.MainActivity;
import com.lanvetec.pro.R;
import com.lanvetec.pro.personinfo.Activity_Login_View;
import com.lanvetec.pro.provider.event.Event;
import com.lanvetec.pro.provider.utils.EventBusUtil;
import com.lanvetec.pro.provider.utils.SPUtils;
import com.lanvetec.pro.trade.Activity_Market_View;

import org.junit.After;
import org.junit.ClassRule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.math.BigDecimal;

/** The spot trade page against the stand-in's BTC-USDT book (instrument 1, fee 0.2 %). */
@RunWith(RobolectricTestRunner.class)
public class TradeTest {

    @ClassRule
    public static ExchangeRule exchange = new ExchangeRule();

    private static final String PASSWORD = "Trade2024";
    private View page;

    /**
     * The trade tab asks a logged-out user to log in; a new account holding 10000 USDT logs in,
     * then the trade tab opens and BTC-USDT is picked as the pair selector posts it.
     */
    private MainActivity openTrade(String email) throws Exception {
        ExchangeRule.enableClicks();
        exchange.server.openAccount(email, PASSWORD, 3, "10000");
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        ExchangeRule.waitFor(() -> !SPUtils.getInstance().getString("rate").isEmpty()
                && !SPUtils.getInstance("instrumentIdBean").getString("1").isEmpty());
        // the bottom bar's trade tab (the trade page has an ll_trade of its own)
        View tradeTab = (View) main.findViewById(R.id.iv_trade).getParent();
        tradeTab.performClick();
        assertEquals(Activity_Login_View.class.getName(),
                shadowOf(main).getNextStartedActivity().getComponent().getClassName());
        ExchangeRule.logIn(email, PASSWORD);
        tradeTab.performClick();
        assertEquals(2, ((ViewPager) main.findViewById(R.id.main_pager)).getCurrentItem());
        for (Fragment fragment : main.getSupportFragmentManager().getFragments()) {
            if (fragment instanceof TradeFragment) {
                page = fragment.getView();
            }
        }
        EventBusUtil.post(new Event(19, "1"));
        ExchangeRule.waitFor(() -> items(R.id.rv_buy) == 6 && items(R.id.rv_sell) == 6
                && text(R.id.tv_bit_balance).startsWith("10000"));
        return main;
    }

    @After
    public void closeScreens() throws Exception {
        ExchangeRule.dropSocketListeners();
    }

    private int items(int recyclerId) {
        return ((RecyclerView) page.findViewById(recyclerId)).getAdapter().getItemCount();
    }

    private String text(int id) {
        return ((TextView) page.findViewById(id)).getText().toString();
    }

    /** Clicks a view bound with @OnClick, then lets ButterKnife take clicks again. */
    private void tap(int id) {
        page.findViewById(id).performClick();
        ExchangeRule.idleFor(10);
    }

    private void type(int id, String value) {
        ((EditText) page.findViewById(id)).setText(value);
    }

    @Test
    public void tradePageShowsPairBookLastPriceAndFee() throws Exception {
        MainActivity main = openTrade("book@trader.example");
        assertEquals("BTC/USDT", text(R.id.tv_instrument));
        assertTrue(new BigDecimal(text(R.id.tv_bit_price)).signum() > 0);
        // the buy side prefills the lowest ask; a total includes the 0.2 % taker fee
        BigDecimal price = new BigDecimal(text(R.id.ed_bit_price));
        type(R.id.ed_num, "0.0100");
        String total = price.multiply(new BigDecimal("0.01")).multiply(new BigDecimal("1.002"))
                .setScale(2, BigDecimal.ROUND_DOWN).toPlainString();
        assertEquals(total + " USDT", text(R.id.tv_total));

        tap(R.id.tv_instrument);
        assertEquals(Activity_Market_View.class.getName(),
                shadowOf(main).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void limitBuyRestsInTheBookAndHoldsTheBalance() throws Exception {
        openTrade("limit@trader.example");
        // one price step below the prefilled ask and back, then 50 % of what the balance buys
        String ask = text(R.id.ed_bit_price);
        tap(R.id.iv_minus);
        assertEquals(new BigDecimal(ask).subtract(new BigDecimal("0.01")).toPlainString(), text(R.id.ed_bit_price));
        type(R.id.ed_bit_price, "30000.00");
        ((SeekBar) page.findViewById(R.id.seekBar)).setProgress(50);
        // 10000 / (30000 × 1.002) / 2 = 0.16633... of which the 4 places of the lot size
        assertEquals("0.1663", text(R.id.ed_num));
        tap(R.id.tv_trade);
        ExchangeRule.waitFor(() -> items(R.id.rv_order) == 1 && text(R.id.tv_bit_balance).startsWith("5001"));
        assertEquals(1, items(R.id.rv_order));
        // 10000 - 30000 × 0.1663 × 1.002 = 5001.022 stays free (USDT shows 2 places)
        assertEquals("5001.02", text(R.id.tv_bit_balance));
    }

    @Test
    public void marketBuyFillsFromTheBook() throws Exception {
        openTrade("market@trader.example");
        tap(R.id.tv_limit);
        PopupWindow popup = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
        popup.getContentView().findViewById(R.id.tv_market_type).performClick();
        assertEquals(View.GONE, page.findViewById(R.id.ll_limit).getVisibility());
        type(R.id.ed_num, "0.0100");
        tap(R.id.tv_trade);
        // the order filled at once: no open order, the USDT spent, the BTC arrived (sell side shows it)
        ExchangeRule.waitFor(() -> !text(R.id.tv_bit_balance).startsWith("10000"));
        assertEquals(0, items(R.id.rv_order));
        BigDecimal left = new BigDecimal(text(R.id.tv_bit_balance));
        // 0.01 BTC at about 43000, with the 0.2 % fee
        assertTrue(left.toPlainString(), left.compareTo(new BigDecimal("9600")) < 0 && left.compareTo(new BigDecimal("9540")) > 0);
        tap(R.id.rb_sell);
        ExchangeRule.waitFor(() -> text(R.id.tv_bit_balance).startsWith("0.01"));
        assertEquals("0.010000", text(R.id.tv_bit_balance));
    }

    @Test
    public void decimalsAndAnAmountAboveTheBalanceAreRefused() throws Exception {
        openTrade("refused@trader.example");
        // price and amount keep only the places of the tick (0.01) and the lot size (0.0001)
        type(R.id.ed_bit_price, "40000.129");
        assertEquals("40000.12", text(R.id.ed_bit_price));
        type(R.id.ed_num, "1.23456");
        assertEquals("1.2345", text(R.id.ed_num));
        // 1.2345 BTC at 40000 needs more than the 10000 USDT held: the stand-in refuses it
        tap(R.id.tv_trade);
        ExchangeRule.waitFor(() -> "insufficient balance".equals(String.valueOf(ShadowToast.getTextOfLatestToast())));
        assertEquals("insufficient balance", ShadowToast.getTextOfLatestToast());
        assertEquals(0, items(R.id.rv_order));
        assertEquals("10000.00", text(R.id.tv_bit_balance));
    }

    @Test
    public void openOrdersCancelOneThenAll() throws Exception {
        openTrade("cancel@trader.example");
        for (String price : new String[]{"30000.00", "31000.00", "32000.00"}) {
            type(R.id.ed_bit_price, price);
            type(R.id.ed_num, "0.0100");
            ShadowToast.reset();
            tap(R.id.tv_trade);
            ExchangeRule.waitFor(() -> ShadowToast.getTextOfLatestToast() != null);
        }
        ExchangeRule.waitFor(() -> items(R.id.rv_order) == 3);
        assertEquals(3, items(R.id.rv_order));
        RecyclerView orders = page.findViewById(R.id.rv_order);
        ExchangeRule.waitFor(() -> orders.getChildCount() > 0);
        orders.getChildAt(0).findViewById(R.id.tv_do).performClick();
        ExchangeRule.waitFor(() -> items(R.id.rv_order) == 2);
        assertEquals(2, items(R.id.rv_order));
        tap(R.id.tv_cancel_all);
        ExchangeRule.waitFor(() -> page.findViewById(R.id.ll_nodata).getVisibility() == View.VISIBLE
                && text(R.id.tv_bit_balance).startsWith("10000"));
        assertEquals(View.VISIBLE, page.findViewById(R.id.ll_nodata).getVisibility());
        assertEquals("10000.00", text(R.id.tv_bit_balance));
    }
}

/*
 * Opens the dual-investment order screen and the contract record screens after seeding the rule's
 * server with subscriptions and closed contracts, then checks the rows the lists bind.
 * RecyclerViews create no rows until they are measured and laid out, so rows() does both before
 * every count. tab() looks pager pages up among the activity's fragments, because a page that is
 * not yet created has no fragment and gives null. Data arrives from asynchronous requests, so each
 * assertion is preceded by a wait on the same condition.
 */
package com.lanvetec.pro.myproperty;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import com.lanvetec.pro.ExchangeRule;
import com.lanvetec.pro.R;
import com.lanvetec.pro.myproperty.fragment.DualTabFragment;

import org.junit.Before;
import org.junit.ClassRule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;
import java.util.List;

/** The records of what the web pages trade: dual-investment orders (type 19) and contract records (types 20 and 21). */
@RunWith(RobolectricTestRunner.class)
public class WebTradeRecordsTest {

    /**
     * One rule around the whole class, so both tests share its server object.
     */
    @ClassRule
    public static ExchangeRule exchange = new ExchangeRule();

    @Before
    public void logIn() throws Exception {
        // Each test starts logged in.
        AssetScreens.logIn(exchange, null);
    }

    /**
     * Casts without checking, so id must name a TextView inside parent.
     */
    private static String text(View parent, int id) {
        return ((TextView) parent.findViewById(id)).getText().toString();
    }

    private static RecyclerView rows(View list) {
        // A measure spec of 0 means UNSPECIFIED with size 0. Layout on a 1080x1920 box then makes
        // the list bind as many rows as fit. The cast fails if the view is not a RecyclerView.
        list.measure(0, 0);
        list.layout(0, 0, 1080, 1920);
        return (RecyclerView) list;
    }

    /** The view of the dual orders screen's tab at position, once the pager made it (the tab bar adds them to the activity). */
    private static View tab(FragmentActivity orders, int position) {
        List<Fragment> tabs = new ArrayList<>();
        // Only DualTabFragment instances count, so position indexes the dual tabs in the order the
        // manager lists them and ignores any other fragment.
        for (Fragment fragment : orders.getSupportFragmentManager().getFragments()) {
            if (fragment instanceof DualTabFragment) {
                tabs.add(fragment);
            }
        }
        // Null when the pager has not yet created that tab, which the waits below test before
        // reading it.
        return tabs.size() > position ? tabs.get(position).getView() : null;
    }

    @Test
    public void dualOrdersShowTheHeldAmountAndEachTab() throws Exception {
        exchange.server.credit(AssetScreens.email(), 7, 2, "1");
        // Two subscriptions of 0.2 and 0.3 give the header 0.2 + 0.3 = 0.5BTC held and a count of
        // 2.
        exchange.server.subscribeDual(AssetScreens.email(), "101", "0.2");
        exchange.server.subscribeDual(AssetScreens.email(), "102", "0.3");
        Bundle extras = new Bundle();
        extras.putString("type", "webView");
        extras.putString("coinType", "btc");
        FragmentActivity orders = (FragmentActivity) AssetScreens.open(19, extras);
        ExchangeRule.waitFor(() -> text(orders.findViewById(android.R.id.content), R.id.tv_hold_amount).equals("0.5BTC"));
        assertEquals("0.5BTC", text(orders.findViewById(android.R.id.content), R.id.tv_hold_amount));
        // tv_account is the order count followed by the num_trading string.
        assertEquals("2" + orders.getString(R.string.num_trading), text(orders.findViewById(android.R.id.content), R.id.tv_account));

        // The first tab lists both orders; its first row is a 14-day BTC up product in holding
        // status.
        ExchangeRule.waitFor(() -> rows(tab(orders, 0).findViewById(R.id.recyclerView)).getChildCount() == 2);
        RecyclerView all = rows(tab(orders, 0).findViewById(R.id.recyclerView));
        assertEquals(2, all.getChildCount());
        assertTrue(text(all.getChildAt(0), R.id.tv_product_name).endsWith("BTC up 14D"));
        assertEquals(orders.getString(R.string.holding), text(all.getChildAt(0), R.id.tv_order_status));

        ((ViewPager) orders.findViewById(R.id.pager_dual)).setCurrentItem(2);
        // Selecting page 2 makes the pager create the third tab, whose list is empty, so its
        // no-data text becomes visible.
        ExchangeRule.waitFor(() -> tab(orders, 2) != null && tab(orders, 2).findViewById(R.id.tv_nodata).getVisibility() == View.VISIBLE);
        assertEquals(View.VISIBLE, tab(orders, 2).findViewById(R.id.tv_nodata).getVisibility());
    }

    @Test
    public void contractRecordsListClosedPositionsAndOrdersAndFilterThem() throws Exception {
        String email = AssetScreens.email();
        exchange.server.credit(email, 6, 3, "500");
        // Opens and closes two contracts, with 1 and -1 as the side argument, so the latest screen
        // lists two closed positions.
        exchange.server.closeContract(email, exchange.server.openContract(email, "1", 1, 10, "100"));
        exchange.server.closeContract(email, exchange.server.openContract(email, "2", -1, 5, "50"));

        Activity latest = AssetScreens.open(20, new Bundle());
        ExchangeRule.waitFor(() -> rows(latest.findViewById(R.id.rv_position)).getChildCount() == 2);
        RecyclerView positions = rows(latest.findViewById(R.id.rv_position));
        assertEquals(2, positions.getChildCount());
        String symbols = text(positions.getChildAt(0), R.id.tv_symbol) + text(positions.getChildAt(1), R.id.tv_symbol);
        assertTrue(symbols, symbols.contains("BTCUSDT") && symbols.contains("ETHUSDT"));

        latest.findViewById(R.id.tv_history).performClick();
        // The history tab shows 4 orders: an opening and a closing order for each of the 2
        // contracts.
        ExchangeRule.waitFor(() -> rows(latest.findViewById(R.id.rv_history)).getChildCount() == 4);
        assertEquals(4, rows(latest.findViewById(R.id.rv_history)).getChildCount());
        latest.findViewById(R.id.tv_more).performClick();
        Activity history = AssetScreens.next(latest);
        // tv_more starts the full history screen with a type extra of 2.
        assertEquals(2, history.getIntent().getIntExtra("type", 0));
        ExchangeRule.waitFor(() -> rows(history.findViewById(R.id.recyclerView)).getChildCount() == 4);
        assertEquals(4, rows(history.findViewById(R.id.recyclerView)).getChildCount());

        ExchangeRule.enableClicks();
        // Clicks are re-enabled before the direction filter's popup is opened and its first option
        // chosen.
        history.findViewById(R.id.ll_direction).performClick();
        shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView().findViewById(R.id.tv_first).performClick();
        // the long's opening order and the short's closing order
        ExchangeRule.waitFor(() -> rows(history.findViewById(R.id.recyclerView)).getChildCount() == 2);
        RecyclerView longs = rows(history.findViewById(R.id.recyclerView));
        assertEquals(2, longs.getChildCount());
        // The first remaining row carries the side_more label.
        assertEquals(history.getString(R.string.side_more), text(longs.getChildAt(0), R.id.tv_side));
    }
}

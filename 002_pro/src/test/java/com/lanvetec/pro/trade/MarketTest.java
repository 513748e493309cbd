/*
 * Drives the app's market screens under Robolectric against the exchange that ExchangeRule runs:
 * the market tab's pair lists and sorting, the ETF tab, search, the pair picker of the K-line
 * header, favourites and pull-to-refresh. Each test starts from openMarket, which opens
 * MainActivity, waits until the pairs and a price snapshot are stored through SPUtils, and taps
 * the bottom-bar market tab; usdtTab and etfTab then switch the SlidingTabLayout to a page. Row
 * taps go through clickRow, and the next started activity's intent is checked. After each test,
 * closeScreens closes the activities and drops the socket listeners, so nothing carries over into
 * the next test.
 */
package com.lanvetec.pro.trade;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.flyco.tablayout.SlidingTabLayout;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.lanvetec.pro.ExchangeRule;
import com.lanvetec.pro.MainActivity;
import com.lanvetec.pro.R;
import com.lanvetec.pro.fragment.MarketFragment;
import com.lanvetec.pro.fragment.childfragment.ETFChooseFragment;
import com.lanvetec.pro.fragment.childfragment.TabChooseFragment;
import com.lanvetec.pro.fragment.childfragment.TabFragment;
import com.lanvetec.pro.kline.NewKlineActivity;
import com.lanvetec.pro.myproperty.Activity_Property_View;
import com.lanvetec.pro.provider.bean.InstrumentBean;
import com.lanvetec.pro.provider.utils.SPUtils;

import org.junit.After;
import org.junit.ClassRule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.math.BigDecimal;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class MarketTest {

    /**
     * A class rule, so it is applied once around the whole class rather than around each test.
     */
    @ClassRule
    public static ExchangeRule exchange = new ExchangeRule();

    @After
    public void closeScreens() throws Exception {
        ExchangeRule.closeAll();
        ExchangeRule.dropSocketListeners();
    }

    private MainActivity main;

    /** MainActivity with the market tab shown once the instruments and the first snapshot are in. */
    private MarketFragment openMarket() throws Exception {
        ExchangeRule.enableClicks();
        main = ExchangeRule.open(MainActivity.class, new Intent(RuntimeEnvironment.getApplication(), MainActivity.class));
        // Waits until the "arr" entry holds more than two characters and at least one market price
        // is stored, so the market tab has pairs and prices to show.
        ExchangeRule.waitFor(() -> SPUtils.getInstance("arr").getString("arr").length() > 2
                && !SPUtils.getInstance("marketPrice").getAll().isEmpty());
        // the bottom bar's tab: the trade page has a view of the same id
        ((View) main.findViewById(R.id.iv_market).getParent()).performClick();
        // Lets the fragment switch and its posted work run before the fragments are searched.
        ExchangeRule.idleFor(500);
        // The market page is found by its type, not by position, among the activity's fragments.
        for (Fragment fragment : main.getSupportFragmentManager().getFragments()) {
            if (fragment instanceof MarketFragment) {
                return (MarketFragment) fragment;
            }
        }
        throw new AssertionError("no market page");
    }

    /**
     * Page 3 is the USDT market, after favourites, ETF and BTC; the helper returns only once that
     * page lists five pairs.
     */
    private TabFragment usdtTab(MarketFragment market) throws Exception {
        ((SlidingTabLayout) market.getView().findViewById(R.id.stl_coins)).setCurrentTab(3);
        ExchangeRule.idleFor(500);
        // The child fragment is taken at index 3, the same index as the page selected above.
        TabFragment usdt = (TabFragment) market.getChildFragmentManager().getFragments().get(3);
        ExchangeRule.waitFor(() -> usdt.loadChildrenNotHidden().size() == 5);
        return usdt;
    }

    private ETFChooseFragment etfTab(MarketFragment market) throws Exception {
        ((SlidingTabLayout) market.getView().findViewById(R.id.stl_coins)).setCurrentTab(1);
        ExchangeRule.idleFor(500);
        for (Fragment fragment : market.getChildFragmentManager().getFragments()) {
            if (fragment instanceof ETFChooseFragment) {
                return (ETFChooseFragment) fragment;
            }
        }
        throw new AssertionError("no ETF tab");
    }

    /**
     * A RecyclerView has no row views until it is measured and laid out, so that happens first, at
     * 1080 by 1920. The position is a child index, which equals the adapter position only while
     * the list shows from its first row.
     */
    private static void clickRow(RecyclerView list, int position) {
        list.measure(0, 0);
        list.layout(0, 0, 1080, 1920);
        list.getChildAt(position).performClick();
    }

    @Test
    public void marketTabSortsAPairListAndARowOpensItsKline() throws Exception {
        MarketFragment market = openMarket();
        // favourites, ETF, then the BTC and USDT markets
        assertEquals(4, ((ViewPager) market.getView().findViewById(R.id.pager_market)).getAdapter().getCount());
        TabFragment usdt = usdtTab(market);
        List<InstrumentBean> rows = usdt.loadChildrenNotHidden();
        // Sorting compares prices, so the test waits until every row has its price from the
        // snapshot.
        ExchangeRule.waitFor(() -> rows.stream().allMatch(row -> row.getPriceBit() != null));
        assertEquals("BTC-USDT", rows.get(0).getSymbol());

        // The first tap on the price header sorts from highest to lowest price, checked pair by
        // pair with BigDecimal so that differing scales compare correctly.
        usdt.getView().findViewById(R.id.ll_price).performClick();
        for (int i = 1; i < rows.size(); i++) {
            assertTrue(new BigDecimal(rows.get(i - 1).getPriceBit()).compareTo(new BigDecimal(rows.get(i).getPriceBit())) >= 0);
        }
        // Idles between the taps so the first sort's work is done before the second tap, after
        // which XRP-USDT is expected at the top.
        ExchangeRule.idleFor(100);
        usdt.getView().findViewById(R.id.ll_price).performClick();
        assertEquals("XRP-USDT", rows.get(0).getSymbol());

        // Row 0 is XRP-USDT after the second sort, so its K-line must open with instrumentid 5.
        clickRow(usdt.getView().findViewById(R.id.recyclerView), 0);
        Intent next = shadowOf(main).getNextStartedActivity();
        assertEquals(NewKlineActivity.class.getName(), next.getComponent().getClassName());
        assertEquals("5", next.getStringExtra("instrumentid"));
    }

    @Test
    public void etfTabListsTheEtfPairsOnlyAndARowOpensItsKline() throws Exception {
        ETFChooseFragment etf = etfTab(openMarket());
        // Waits for exactly one priced row, because the ETF tab must list only the ETF pair.
        ExchangeRule.waitFor(() -> etf.loadChildrenNotHidden().size() == 1 && etf.loadChildrenNotHidden().get(0).getPriceBit() != null);
        assertEquals("BTC3L-USDT", etf.loadChildrenNotHidden().get(0).getSymbol());
        assertTrue(new BigDecimal(etf.loadChildrenNotHidden().get(0).getPriceBit()).signum() > 0);
        clickRow(etf.getView().findViewById(R.id.recyclerView), 0);
        Intent next = shadowOf(main).getNextStartedActivity();
        assertEquals(NewKlineActivity.class.getName(), next.getComponent().getClassName());
        assertEquals("7", next.getStringExtra("instrumentid"));
    }

    @Test
    public void searchFindsAPairOfTheTabAndOpensItsKline() throws Exception {
        MarketFragment market = openMarket();
        usdtTab(market);
        market.getView().findViewById(R.id.iv_search).performClick();
        Intent intent = shadowOf(main).getNextStartedActivity();
        // Search opens Activity_Property_View with page type 16. Robolectric only records the
        // start, so the test opens the screen itself from that intent.
        assertEquals(16, intent.getIntExtra("FRAGMNET_TYPE", -1));
        Activity_Property_View search = ExchangeRule.open(Activity_Property_View.class, intent);
        ((EditText) search.findViewById(R.id.et_search)).setText("eth");
        RecyclerView hits = search.findViewById(R.id.recyclerView);
        ExchangeRule.waitFor(() -> hits.getAdapter().getItemCount() == 1);
        assertEquals(1, hits.getAdapter().getItemCount());
        clickRow(hits, 0);
        Intent next = shadowOf(search).getNextStartedActivity();
        assertEquals(NewKlineActivity.class.getName(), next.getComponent().getClassName());
        assertEquals("2", next.getStringExtra("instrumentid"));
    }

    @Test
    public void aPairPickedFromTheKlineHeaderReachesTheKlineAndTrade() throws Exception {
        openMarket();
        // Opens the K-line of instrument 1 directly; its header starts Activity_Market_View as the
        // pair picker, page type 1.
        Intent intent = new Intent(main, NewKlineActivity.class).putExtra("instrumentid", "1");
        NewKlineActivity kline = ExchangeRule.open(NewKlineActivity.class, intent);
        kline.findViewById(R.id.ll_instrument_name).performClick();
        Intent pickIntent = shadowOf(kline).getNextStartedActivity();
        assertEquals(1, pickIntent.getIntExtra("FRAGMNET_TYPE", -1));
        Activity_Market_View pick = ExchangeRule.open(Activity_Market_View.class, pickIntent);
        ((SlidingTabLayout) pick.findViewById(R.id.stl_coins)).setCurrentTab(3);
        ExchangeRule.idleFor(500);
        // Picker page 3 is the USDT list, as it is on the market tab.
        RecyclerView pairs = findList(pick, 3);
        ExchangeRule.waitFor(() -> pairs.getAdapter().getItemCount() == 5);
        // Row 2 is LTC/USDT. Picking it must finish the picker and retitle the K-line at once;
        // after idling, the main screen's tv_instrument shows the same pair.
        clickRow(pairs, 2);
        assertTrue(pick.isFinishing());
        assertEquals("LTC/USDT", ((TextView) kline.findViewById(R.id.tv_title)).getText().toString());
        ExchangeRule.idleFor(500);
        assertEquals("LTC/USDT", ((TextView) main.findViewById(R.id.tv_instrument)).getText().toString());
    }

    @Test
    public void favouritesAddedAndRemovedOnTheKlineAreListedInTheFavouritesTab() throws Exception {
        MarketFragment market = openMarket();
        ExchangeRule.logIn("maker@exchange.example", "Maker2024pass");
        Intent intent = new Intent(main, NewKlineActivity.class).putExtra("instrumentid", "2");
        NewKlineActivity kline = ExchangeRule.open(NewKlineActivity.class, intent);
        ExchangeRule.idleFor(500);
        // The first tap on im_like adds instrument 2, ETH-USDT, to the favourites; the same tap
        // further down takes it off again.
        kline.findViewById(R.id.im_like).performClick();
        ExchangeRule.idleFor(1000);

        SlidingTabLayout tabs = market.getView().findViewById(R.id.stl_coins);
        tabs.setCurrentTab(0);
        TabChooseFragment favourites = (TabChooseFragment) market.getChildFragmentManager().getFragments().get(0);
        ExchangeRule.waitFor(() -> favourites.loadChildrenNotHidden().size() == 1);
        assertEquals("ETH-USDT", favourites.loadChildrenNotHidden().get(0).getSymbol());

        kline.findViewById(R.id.im_like).performClick();
        ExchangeRule.idleFor(1000);
        // Switching to the ETF tab and back shows the favourites page anew, so it can list the
        // pairs again without the removed one.
        tabs.setCurrentTab(1);
        tabs.setCurrentTab(0);
        ExchangeRule.waitFor(() -> favourites.loadChildrenNotHidden().isEmpty());
        assertTrue(favourites.loadChildrenNotHidden().isEmpty());
    }

    @Test
    public void pullToRefreshReloadsThePairsFromTheExchange() throws Exception {
        MarketFragment market = openMarket();
        ETFChooseFragment etf = etfTab(market);
        TabFragment usdt = usdtTab(market);
        // Clearing the stored instruments means the wait below can only pass once the refresh has
        // fetched them from the exchange again.
        SPUtils.getInstance("instrumentBean").clear();
        ((SmartRefreshLayout) market.getView().findViewById(R.id.refreshLayout)).autoRefresh();
        ExchangeRule.waitFor(() -> !SPUtils.getInstance("instrumentBean").getAll().isEmpty());
        // Gives the tabs time to rebuild their lists from the refreshed data before their sizes
        // are checked: five USDT pairs and one ETF pair.
        ExchangeRule.idleFor(1100);
        assertEquals(5, usdt.loadChildrenNotHidden().size());
        assertEquals(1, etf.loadChildrenNotHidden().size());
    }

    /** The pair list of page index of the picker. */
    private static RecyclerView findList(Activity_Market_View pick, int index) {
        // The picker's page fragment sits in container, and its own child manager holds the tab
        // pages in page order.
        Fragment picker = pick.getSupportFragmentManager().findFragmentById(R.id.container);
        return picker.getChildFragmentManager().getFragments().get(index).getView().findViewById(R.id.recyclerView);
    }
}

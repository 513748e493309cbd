/*
 * Robolectric tests that drive the K-line screen against an ExchangeRule shared by the whole
 * class. Before each test, MainActivity is opened and the test waits until its start has cached
 * the instruments, the prices and the rate. Each test then opens NewKlineActivity for an
 * instrument id and waits until its entities list holds candles. A period change puts a new list
 * object in that field, so the helpers detect a reload by identity. The tests cover period
 * switching and hourly aggregation, indicator choices stored through HawkUtils and read back from
 * the chart by reflection, the full-screen round trip, the book and deals lists, and the sell
 * button leading to MainActivity's trade page.
 */
package com.lanvetec.pro.kline;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.support.v7.widget.RecyclerView;
import android.widget.TextView;

import com.github.fujianlian.klinechart.KLineEntity;
import com.github.fujianlian.klinechart.draw.Status;
import com.lanvetec.pro.ExchangeRule;
import com.lanvetec.pro.MainActivity;
import com.lanvetec.pro.R;
import com.lanvetec.pro.custom.db.utils.HawkUtils;
import com.lanvetec.pro.provider.utils.SPUtils;

import org.junit.Before;
import org.junit.After;
import org.junit.ClassRule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.lang.reflect.Field;
import java.util.HashSet;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class KlineTest {

    /**
     * A class rule, so JUnit builds one ExchangeRule for the whole class rather than one per test.
     */
    @ClassRule
    public static ExchangeRule exchange = new ExchangeRule();

    @After
    public void closeScreens() throws Exception {
        // Runs after every test, so the next test starts with no screens or socket listeners left
        // over from this one.
        ExchangeRule.closeAll();
        ExchangeRule.dropSocketListeners();
    }

    private MainActivity main;

    /** MainActivity as the start leaves it: instruments, prices and the rate cached. */
    @Before
    public void startApp() throws Exception {
        ExchangeRule.enableClicks();
        main = ExchangeRule.open(MainActivity.class, new Intent(RuntimeEnvironment.getApplication(), MainActivity.class));
        // Blocks until all three caches are non-empty, so each test begins only after the start's
        // answers have been stored. The rate is read from the default SPUtils instance and the
        // other two from named ones.
        ExchangeRule.waitFor(() -> !SPUtils.getInstance("instrumentIdBean").getAll().isEmpty()
                && !SPUtils.getInstance("marketPrice").getAll().isEmpty() && !SPUtils.getInstance().getString("rate").isEmpty());
    }

    /** The K-line of a pair as a market row opens it, once its candles are on the chart. */
    private NewKlineActivity openKline(String instrumentId) throws InterruptedException {
        // The extra key is all lower case. Id "1" shows BTC/USDT and id "2" shows ETH/USDT, as the
        // title and pair asserts below confirm.
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), NewKlineActivity.class).putExtra("instrumentid", instrumentId);
        NewKlineActivity kline = ExchangeRule.open(NewKlineActivity.class, intent);
        // The activity is returned only once its entities list has candles, so callers can read
        // sizes and prices straight away.
        ExchangeRule.waitFor(() -> !kline.entities.isEmpty());
        return kline;
    }

    private static List<KLineEntity> reload(NewKlineActivity kline, int viewId) throws InterruptedException {
        // Keeps the old list object. The wait then needs a different object, not just a new size,
        // so a live candle appended to the old list does not pass for the reload.
        List<KLineEntity> before = kline.entities;
        kline.findViewById(viewId).performClick();
        ExchangeRule.waitFor(() -> kline.entities != before && !kline.entities.isEmpty());
        return kline.entities;
    }

    @Test
    public void klineShowsCandlesOfEachPeriodAndTheLiveTicker() throws Exception {
        NewKlineActivity kline = openKline("1");
        assertEquals("BTC/USDT", ((TextView) kline.findViewById(R.id.tv_title)).getText().toString());
        // The default period is 900000 ms, which is 15 minutes.
        assertEquals("900000", kline.timePeriod);
        // The 15-minute count, compared with the hourly count after the reload.
        int quarters = kline.entities.size();

        assertEquals("1 hour", ((TextView) kline.findViewById(R.id.kline_time_1hour)).getText().toString());
        List<KLineEntity> hours = reload(kline, R.id.kline_time_1hour);
        // 3600000 ms is one hour. For example, 400 quarter-hour candles should reload as about 100
        // hourly candles, allowing a difference of 3.
        assertEquals("3600000", kline.timePeriod);
        // about a quarter as many, give or take the live candles of the last period that reach it
        assertEquals(quarters / 4, hours.size(), 3);
        // The chosen period is also stored through HawkUtils, which is where the full-screen test
        // later reads it.
        assertEquals("3600000", HawkUtils.getKlineTimeType().getTime());

        // The 5-minute choice sits in the "more" popup, so the popup is opened before its item is
        // clicked.
        kline.findViewById(R.id.ll_more).performClick();
        List<KLineEntity> before = kline.entities;
        kline.findViewById(R.id.popup_kline_more_5min).performClick();
        ExchangeRule.waitFor(() -> kline.entities != before && !kline.entities.isEmpty());
        // 300000 ms is 5 minutes. The "more" button's label then shows the matching string
        // resource.
        assertEquals("300000", kline.timePeriod);
        assertEquals(kline.getString(R.string.min_5), ((TextView) kline.findViewById(R.id.kline_load_more_tv)).getText().toString());

        // the 24 h ticker from snapshot_book, then live candles merged by their time
        TextView high = kline.findViewById(R.id.tv_high);
        TextView low = kline.findViewById(R.id.tv_low);
        // The high and low stay empty until the ticker arrives, so both texts are waited for
        // before they are parsed.
        ExchangeRule.waitFor(() -> high.getText().length() > 0 && low.getText().length() > 0);
        assertTrue(Double.parseDouble(high.getText().toString()) >= Double.parseDouble(low.getText().toString()));
        assertTrue(((TextView) kline.findViewById(R.id.tv_change)).getText().toString().endsWith("%"));
        // the price in the chosen legal currency, with its symbol
        TextView legal = kline.findViewById(R.id.tv_price);
        // The message of this assert is the shown text itself. The expected prefix is "≈ ", the
        // cached legal symbol, and a space.
        assertTrue(legal.getText().toString(), legal.getText().toString().startsWith("≈ " + SPUtils.getInstance().getString("legalSymbol") + " "));
        int size = kline.entities.size();
        // Looper time is run for 1.5 s, real time then passes for 1.5 s so pushes from other
        // threads can arrive, and a short idle delivers them.
        ExchangeRule.idleFor(1500);
        Thread.sleep(1500);
        ExchangeRule.idleFor(100);
        // Over about 3 s of pushes, at most one new candle may be added. Pushes with an existing
        // time must merge into that candle instead of adding one.
        assertTrue(kline.entities.size() - size <= 1);
        // These two asserts show that entityKeys has no duplicates and has exactly one key per
        // candle.
        assertEquals(kline.entities.size(), new HashSet<>(kline.entityKeys).size());
        assertEquals(kline.entities.size(), kline.entityKeys.size());
    }

    @Test
    public void anHourCandleMergesItsQuarterHours() throws Exception {
        NewKlineActivity kline = openKline("2");
        // Copied, so candles merged into the live list later do not change the quarters compared
        // below.
        List<KLineEntity> quarters = new java.util.ArrayList<>(kline.entities);
        List<KLineEntity> hours = reload(kline, R.id.kline_time_1hour);
        // the oldest hour whose four quarters had all closed when they loaded (live candles may follow the last ones)
        KLineEntity hour = null;
        int first = -1;
        // The outer loop has no bound of its own. It stops at the first hour whose Date equals
        // some quarter's Date. If no hour matches, hours.get throws and the test fails.
        for (int h = 0; hour == null; h++) {
            // The condition q + 4 < size requires at least one later quarter after the four, so
            // the four quarters had closed when they loaded.
            for (int q = 0; q + 4 < quarters.size() && hour == null; q++) {
                if (quarters.get(q).Date.equals(hours.get(h).Date)) {
                    hour = hours.get(h);
                    first = q;
                }
            }
        }
        // The high starts at -1 and the low at Float.MAX_VALUE, so the first quarter's values
        // always replace them.
        float high = -1;
        float low = Float.MAX_VALUE;
        float volume = 0;
        for (int i = first; i < first + 4; i++) {
            high = Math.max(high, quarters.get(i).High);
            low = Math.min(low, quarters.get(i).Low);
            volume += quarters.get(i).Volume;
        }
        // An hour opens at its first quarter's open, closes at its fourth quarter's close, and
        // takes the extremes and summed volume of the four.
        assertEquals(quarters.get(first).Open, hour.Open, 0);
        assertEquals(quarters.get(first + 3).Close, hour.Close, 0);
        assertEquals(high, hour.High, 0);
        assertEquals(low, hour.Low, 0);
        // The volume is a float sum of four values, so it is compared within one thousandth of
        // itself rather than exactly.
        assertEquals(volume, hour.Volume, volume / 1000);
    }

    @Test
    public void indicatorsPopupKeepsTheChoiceAndTheChartDrawsIt() throws Exception {
        NewKlineActivity kline = openKline("1");
        // The popup is opened again before each choice. BOLL sets the main indicator and KDJ the
        // child indicator, which is stored as type 1.
        kline.findViewById(R.id.iv_type).performClick();
        kline.findViewById(R.id.bollText).performClick();
        kline.findViewById(R.id.iv_type).performClick();
        kline.findViewById(R.id.kdjText).performClick();
        assertEquals(Status.BOLL, HawkUtils.getKlineIndicators().getMainStatus());
        assertEquals(1, HawkUtils.getKlineIndicators().getChildType());
        // mainStatus and childDraw are private fields of the chart view, so they are read by
        // reflection to show the chart uses the stored choice.
        assertEquals(Status.BOLL, field(kline.findViewById(R.id.kLineChartView), "mainStatus"));
        assertEquals(1, (int) field(kline.findViewById(R.id.kLineChartView), "childDraw"));

        // MA5 of the last candle: the mean of the last five closes
        List<KLineEntity> candles = kline.entities;
        float sum = 0;
        // Sums the closes of the last five candles, indices size-5 through size-1. This needs at
        // least five candles.
        for (int i = candles.size() - 5; i < candles.size(); i++) {
            sum += candles.get(i).Close;
        }
        // The tolerance is one hundred-thousandth of the mean. For a mean of 43000, the sum is
        // 215000 and the tolerance is 215000 / 5e5 = 0.43.
        assertEquals(sum / 5, (float) field(candles.get(candles.size() - 1), "ma5Price"), sum / 5e5);
    }

    @Test
    public void fullScreenChartHandsItsPeriodBack() throws Exception {
        NewKlineActivity kline = openKline("1");
        kline.findViewById(R.id.im_fullscreen).performClick();
        // The full-screen button starts its activity for a result. The intent is taken from the
        // shadow and opened by hand.
        Intent intent = shadowOf(kline).getNextStartedActivityForResult().intent;
        assertEquals(NewKlineFullscreenActivity.class.getName(), intent.getComponent().getClassName());
        NewKlineFullscreenActivity full = ExchangeRule.open(NewKlineFullscreenActivity.class, intent);
        assertEquals("BTC/USDT", ((TextView) full.findViewById(R.id.tv_title)).getText().toString());
        TextView legal = full.findViewById(R.id.tv_price);
        ExchangeRule.waitFor(() -> legal.length() > 0);
        assertTrue(legal.getText().toString(), legal.getText().toString().startsWith("\u2248 " + SPUtils.getInstance().getString("legalSymbol") + " "));
        full.findViewById(R.id.kline_time_4hour).performClick();
        // 14400000 ms is 4 hours. The test waits until the full screen has stored that period
        // through HawkUtils.
        ExchangeRule.waitFor(() -> "14400000".equals(HawkUtils.getKlineTimeType().getTime()));
        full.findViewById(R.id.im_fullscreen).performClick();
        // Pressing the full-screen button again finishes the full screen instead of opening
        // another one.
        assertTrue(full.isFinishing());

        // Robolectric does not pass results between activities built separately, so the full
        // screen's result intent is delivered to the K-line screen here.
        shadowOf(kline).receiveResult(intent, Activity.RESULT_OK, shadowOf(full).getResultIntent());
        assertEquals("14400000", kline.timePeriod);
        assertTrue(((android.widget.RadioButton) kline.findViewById(R.id.kline_time_4hour)).isChecked());
    }

    @Test
    public void depthAndLatestDealsFollowTheExchange() throws Exception {
        NewKlineActivity kline = openKline("1");
        RecyclerView sells = kline.findViewById(R.id.recyclerView_sell);
        RecyclerView buys = kline.findViewById(R.id.recyclerView_buy);
        // Both sides of the book fill asynchronously, so the wait needs rows on each side before
        // the counts are asserted.
        ExchangeRule.waitFor(() -> sells.getAdapter().getItemCount() > 0 && buys.getAdapter().getItemCount() > 0);
        assertTrue(sells.getAdapter().getItemCount() > 0);
        assertTrue(buys.getAdapter().getItemCount() > 0);

        android.support.v4.view.ViewPager pager = kline.findViewById(R.id.pager_line);
        // The deals list is on the second page of the pager, so that page is shown before the list
        // is looked up.
        pager.setCurrentItem(1);
        RecyclerView deals = kline.findViewById(R.id.recyclerView);
        ExchangeRule.waitFor(() -> deals.getAdapter().getItemCount() > 0);
        // the stand-in's latest trades, at most the 19 the screen asks for
        assertTrue(deals.getAdapter().getItemCount() > 0 && deals.getAdapter().getItemCount() <= 19);
    }

    @Test
    public void sellFromTheKlineOpensTheTradePageOnThatPairAndSide() throws Exception {
        ExchangeRule.logIn("maker@exchange.example", "Maker2024pass");
        NewKlineActivity kline = openKline("2");
        kline.findViewById(R.id.tv_sell).performClick();
        Intent next = shadowOf(kline).getNextStartedActivity();
        assertEquals(MainActivity.class.getName(), next.getComponent().getClassName());
        // the running MainActivity comes forward rather than a new one on its first page
        assertEquals(ActivityInfo.LAUNCH_SINGLE_TASK, kline.getPackageManager().getActivityInfo(next.getComponent(), 0).launchMode);
        // Only idles the looper. The running main is expected to switch to page 2 and take the
        // pair and side without the started intent being replayed.
        ExchangeRule.idleFor(500);
        android.support.v4.view.ViewPager pages = main.findViewById(R.id.main_pager);
        assertEquals(2, pages.getCurrentItem());
        TextView pair = main.findViewById(R.id.tv_instrument);
        // The pair label updates asynchronously to ETH/USDT, which matches instrument id "2".
        ExchangeRule.waitFor(() -> "ETH/USDT".equals(pair.getText().toString()));
        assertEquals("ETH/USDT", pair.getText().toString());
        assertTrue(((android.widget.RadioButton) main.findViewById(R.id.rb_sell)).isChecked());
    }

    @SuppressWarnings("unchecked")
    private static <T> T field(Object target, String name) throws ReflectiveOperationException {
        // getDeclaredField looks only at the target's own runtime class, not its superclasses. A
        // name declared higher up throws NoSuchFieldException.
        Field field = target.getClass().getDeclaredField(name);
        // Needed because the fields read here are private.
        field.setAccessible(true);
        // An unchecked cast: a wrong T fails only where the caller uses the value. For example,
        // the int cast on childDraw unboxes at the call site.
        return (T) field.get(target);
    }
}

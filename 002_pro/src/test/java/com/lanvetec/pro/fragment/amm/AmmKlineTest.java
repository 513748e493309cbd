/*
 * Drives the AMM trade page into its K-line screen under Robolectric, against the exchange server
 * held by the class rule. It checks that the shown high is at least the low and above zero. It
 * then waits for a newly pushed candle and checks that its MA5 average still matches the last five
 * closes. Finally the like button must mark the trade page's first market coin as a favourite, and
 * the full-screen button must start the full-screen activity. Candles are read by reflection from
 * the activity's "entities" field, so renaming that field breaks the test.
 */
package com.lanvetec.pro.fragment.amm;

import static com.lanvetec.pro.fragment.amm.AmmScreens.click;
import static com.lanvetec.pro.fragment.amm.AmmScreens.openAmm;
import static com.lanvetec.pro.fragment.amm.AmmScreens.text;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;

import com.github.fujianlian.amm_klinechart.KLineEntity;
import com.lanvetec.pro.ExchangeRule;
import com.lanvetec.pro.R;
import com.lanvetec.pro.amm.AmmKlineActivity;
import com.lanvetec.pro.amm.AmmKlineFullscreenActivity;

import org.junit.After;
import org.junit.ClassRule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.util.ReflectionHelpers;

import java.lang.reflect.Field;
import java.math.BigDecimal;
import java.util.List;

/** The AMM K-line of BTC/USDT: the day's range from the stand-in's candles, the favourite, full screen. */
@RunWith(RobolectricTestRunner.class)
public class AmmKlineTest {

    @ClassRule
    public static ExchangeRule exchange = new ExchangeRule();

    @After
    public void closeApp() throws Exception {
        // Closes the screens this test opened so the next test starts fresh; the class rule's
        // exchange lives on for the whole class.
        AmmScreens.closeApp();
    }

    /** The candles the chart draws. */
    private static List<KLineEntity> candles(AmmKlineActivity kline) {
        // getField is generic, so the cast to List<KLineEntity> is unchecked and only fails when
        // an element is used.
        return ReflectionHelpers.getField(kline, "entities");
    }

    @Test
    public void klineShowsTheDaysRangeAndKeepsTheFavourite() throws Exception {
        AmmTradeFragment trade = openAmm(exchange, "kline@amm.example", "0", "0");
        click(trade.getView(), R.id.im_kline);
        // Robolectric only records the started intent; the activity is built from it on the next
        // line with the same extras the app passed.
        Intent intent = shadowOf(trade.getActivity()).getNextStartedActivity();
        AmmKlineActivity kline = Robolectric.buildActivity(AmmKlineActivity.class, intent).setup().get();
        View screen = kline.getWindow().getDecorView();
        // High and low arrive asynchronously; parsing before the text is filled would fail.
        ExchangeRule.waitFor(() -> text(screen, R.id.tv_high).length() > 0);
        BigDecimal high = new BigDecimal(text(screen, R.id.tv_high));
        BigDecimal low = new BigDecimal(text(screen, R.id.tv_low));
        assertTrue(high + " " + low, high.compareTo(low) >= 0 && low.signum() > 0);
        // a live candle from the socket keeps the moving averages: MA5 of the last candle is the mean of the last five closes
        ExchangeRule.waitFor(() -> !candles(kline).isEmpty());
        KLineEntity loaded = candles(kline).get(candles(kline).size() - 1);
        // This is an identity comparison: the wait ends when the last element is a different
        // object, not when an existing candle's values change.
        ExchangeRule.waitFor(() -> candles(kline).get(candles(kline).size() - 1) != loaded);
        List<KLineEntity> candles = candles(kline);
        assertTrue(candles.get(candles.size() - 1) != loaded);
        float sum = 0;
        // Sums the closes of the last five candles, for example 10, 11, 12, 13 and 14 give 60.
        for (int i = candles.size() - 5; i < candles.size(); i++) {
            sum += candles.get(i).Close;
        }
        // getDeclaredField sees only fields declared on the klinechart KLineEntity class itself,
        // so getFloat throws IllegalArgumentException if a candle is not an instance of it.
        Field ma5 = com.github.fujianlian.klinechart.KLineEntity.class.getDeclaredField("ma5Price");
        ma5.setAccessible(true);
        // The tolerance is the mean divided by 1e5: for a sum of 60 the mean 12 must match within
        // 0.00012.
        assertEquals(sum / 5, ma5.getFloat(candles.get(candles.size() - 1)), sum / 5e5);
        // the favourite is kept by the stand-in: the trade page's reloaded list shows it
        click(screen, R.id.im_like);
        // Only the first entry of the trade fragment's marketCoins list is checked.
        ExchangeRule.waitFor(() -> trade.marketCoins.get(0).getFav() == 1);
        assertEquals(1, trade.marketCoins.get(0).getFav());
        click(screen, R.id.im_fullscreen);
        assertEquals(AmmKlineFullscreenActivity.class.getName(),
                shadowOf(kline).getNextStartedActivity().getComponent().getClassName());
    }
}

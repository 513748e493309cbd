package com.lanvetec.pro.fragment.amm;

import static com.lanvetec.pro.fragment.amm.AmmScreens.click;
import static com.lanvetec.pro.fragment.amm.AmmScreens.openAmm;
import static com.lanvetec.pro.fragment.amm.AmmScreens.text;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;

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

import java.math.BigDecimal;

/** The AMM K-line of BTC/USDT: the day's range from the stand-in's candles, the favourite, full screen. */
@RunWith(RobolectricTestRunner.class)
public class AmmKlineTest {

    @ClassRule
    public static ExchangeRule exchange = new ExchangeRule();

    @After
    public void closeApp() throws Exception {
        AmmScreens.closeApp();
    }

    @Test
    public void klineShowsTheDaysRangeAndKeepsTheFavourite() throws Exception {
        AmmTradeFragment trade = openAmm(exchange, "kline@amm.example", "0", "0");
        click(trade.getView(), R.id.im_kline);
        Intent intent = shadowOf(trade.getActivity()).getNextStartedActivity();
        AmmKlineActivity kline = Robolectric.buildActivity(AmmKlineActivity.class, intent).setup().get();
        View screen = kline.getWindow().getDecorView();
        ExchangeRule.waitFor(() -> text(screen, R.id.tv_high).length() > 0);
        BigDecimal high = new BigDecimal(text(screen, R.id.tv_high));
        BigDecimal low = new BigDecimal(text(screen, R.id.tv_low));
        assertTrue(high + " " + low, high.compareTo(low) >= 0 && low.signum() > 0);
        // the favourite is kept by the stand-in: the trade page's reloaded list shows it
        click(screen, R.id.im_like);
        ExchangeRule.waitFor(() -> trade.marketCoins.get(0).getFav() == 1);
        assertEquals(1, trade.marketCoins.get(0).getFav());
        click(screen, R.id.im_fullscreen);
        assertEquals(AmmKlineFullscreenActivity.class.getName(),
                shadowOf(kline).getNextStartedActivity().getComponent().getClassName());
    }
}

/*
 * Checks MainActivity's options hub tab after one account has moved USDT into its option account
 * and bought an option. The test checks the trader and volume figures, the activity and productId
 * that each of the five product cards opens, and the link behind the first banner page. All setup
 * goes through OptionRequests before MainActivity is built, so the hub's first load already sees
 * the order.
 */
package com.lanvetec.pro.fragment.options;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.TextView;

import com.lanvetec.pro.CashLineGuessPorChatActivity;
import com.lanvetec.pro.CashLineGuessTwoPorChatActivity;
import com.lanvetec.pro.CashLinePorChatActivity;
import com.lanvetec.pro.ExchangeRule;
import com.lanvetec.pro.MainActivity;
import com.lanvetec.pro.R;
import com.lanvetec.pro.fragment.CashGuessFragment;
import com.lanvetec.pro.provider.LanveTecUtils;
import com.youth.banner.Banner;

import java.math.BigDecimal;
import java.math.RoundingMode;

import org.junit.ClassRule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/** The options hub, MainActivity's fourth tab. */
@RunWith(RobolectricTestRunner.class)
public class OptionsHubTest {

    @ClassRule
    public static ExchangeRule exchange = new ExchangeRule();

    @Test
    public void hubShowsTradersVolumeAndBannersAndOpensTheFiveProducts() throws Exception {
        // a trader moves 100 USDT into the option account and buys 2 BTC 5-minute up options
        ExchangeRule.enableClicks();
        exchange.startOptionPeriod();
        exchange.server.openAccount("hub@option.example", "Option2024", 3, "1000");
        ExchangeRule.logIn("hub@option.example", "Option2024");
        OptionRequests.request(callBack -> LanveTecUtils.transfer(3, "100", 2, 4, callBack));
        OptionRequests.signAgreement();
        // The order's orderAmt is rounded half up to two places to match the hub's dollar figures,
        // so 12.345 becomes "12.35".
        String cost = new BigDecimal(OptionRequests.order("2511", "2", "3").getString("orderAmt"))
                .setScale(2, RoundingMode.HALF_UP).toPlainString();
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        main.findViewById(R.id.ll_my).performClick();
        View hub = null;
        // If more than one CashGuessFragment exists, the last one found supplies the view.
        for (Fragment fragment : main.getSupportFragmentManager().getFragments()) {
            if (fragment instanceof CashGuessFragment) {
                hub = fragment.getView();
            }
        }
        // The lambdas below need an effectively final copy of the view.
        View page = hub;
        // The hub's figures load asynchronously, and the 24-hour option volume gaining its "$"
        // marks them as loaded.
        ExchangeRule.waitFor(() -> ((TextView) page.findViewById(R.id.tv_option_24)).getText().toString().startsWith("$"));
        assertEquals("1", ((TextView) page.findViewById(R.id.tv_users)).getText().toString());
        assertEquals("$ " + cost, ((TextView) page.findViewById(R.id.tv_total_amount)).getText().toString());
        assertEquals("1", ((TextView) page.findViewById(R.id.tv_option_users)).getText().toString());
        assertEquals("$" + cost, ((TextView) page.findViewById(R.id.tv_option_24)).getText().toString());
        // No guess was placed, so the guess users and guess volume stay at zero.
        assertEquals("0", ((TextView) page.findViewById(R.id.tv_guess_users)).getText().toString());
        assertEquals("$0.00", ((TextView) page.findViewById(R.id.tv_guess_24)).getText().toString());

        // Each row holds a view id name, the activity that card should start, and the expected
        // productId; the last card expects no productId.
        String[][] cards = {{"ll_guess_king", CashLinePorChatActivity.class.getName(), "1"},
                {"ll_defi_option", CashLinePorChatActivity.class.getName(), "5"},
                {"ll_guess_agree", CashLineGuessPorChatActivity.class.getName(), "2"},
                {"ll_defi", CashLineGuessPorChatActivity.class.getName(), "4"},
                {"ll_guess_two_agree", CashLineGuessTwoPorChatActivity.class.getName(), null}};
        // Drains the intents started during setup, so each later getNextStartedActivity returns
        // the one the card started.
        while (shadowOf(main).getNextStartedActivity() != null) {
            continue;
        }
        for (String[] card : cards) {
            ExchangeRule.enableClicks();
            // The view id is looked up by its name from the table.
            page.findViewById(main.getResources().getIdentifier(card[0], "id", main.getPackageName())).performClick();
            Intent next = shadowOf(main).getNextStartedActivity();
            assertEquals(card[1], next.getComponent().getClassName());
            assertEquals(card[2], next.getStringExtra("productId"));
        }
        // the stand-in's options banner (type "1") opens its page
        ViewPager pager = (ViewPager) ((Banner) page.findViewById(R.id.banner)).getChildAt(0);
        ExchangeRule.waitFor(() -> pager.getChildCount() > 0);
        pager.getChildAt(0).performClick();
        assertEquals("https://support.exchange.example/hc/en-us/articles/options",
                shadowOf(main).getNextStartedActivity().getStringExtra("path"));
    }
}

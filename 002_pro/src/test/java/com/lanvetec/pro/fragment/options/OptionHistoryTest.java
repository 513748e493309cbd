/*
 * Checks the option order history screen, Activity_Market_View opened with FRAGMNET_TYPE 4, after
 * three orders have been placed and settled. Orders go in through OptionRequests, and advancing
 * the server's option clock settles them. The test then checks the payouts, the share action, the
 * direction and product filters, and the details screen. The helpers rows and row read the list
 * through the field history, so they work only after history has been assigned.
 */
package com.lanvetec.pro.fragment.options;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.lanvetec.pro.ExchangeRule;
import com.lanvetec.pro.R;
import com.lanvetec.pro.provider.bean.CashHistoryBeans;
import com.lanvetec.pro.trade.Activity_Market_View;

import org.junit.ClassRule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

import java.math.BigDecimal;
import java.math.RoundingMode;

/** The option order history (market type 4) and its details (types 5 and 6), after the stand-in settled the orders. */
@RunWith(RobolectricTestRunner.class)
public class OptionHistoryTest {

    @ClassRule
    public static ExchangeRule exchange = new ExchangeRule();

    /**
     * Assigned partway through the test, once the orders have settled.
     */
    private Activity_Market_View history;

    private RecyclerView rows() {
        return history.findViewById(R.id.recyclerView);
    }

    private View row(int position) {
        RecyclerView list = rows();
        // The height is AT_MOST 8000 and the layout uses the measured height, so every row gets
        // bound. findViewHolderForAdapterPosition returns null for a row that was not laid out,
        // and this helper does not guard against that.
        list.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(8000, View.MeasureSpec.AT_MOST));
        list.layout(0, 0, 1080, list.getMeasuredHeight());
        return list.findViewHolderForAdapterPosition(position).itemView;
    }

    private static String text(View parent, int id) {
        return ((TextView) parent.findViewById(id)).getText().toString();
    }

    private static View popupView(int id) {
        // Returns the newest PopupWindow the application shows, so it must be called right after
        // the click that opens the filter.
        PopupWindow popup = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
        return popup.getContentView().findViewById(id);
    }

    @Test
    public void settledOrdersWithTheirPayoutFiltersDetailsAndShare() throws Exception {
        ExchangeRule.enableClicks();
        exchange.startOptionPeriod();
        exchange.server.openAccount("history@option.example", "Option2024", 3, "1000");
        ExchangeRule.logIn("history@option.example", "Option2024");
        OptionRequests.signAgreement();
        // a BTC 5-minute up option, and both sides of the BTC one-minute guess, on the practice account
        OptionRequests.order("2511", "2", "10000");
        OptionRequests.order("2121", "10", "10000");
        OptionRequests.order("2122", "10", "10000");
        Thread.sleep(2100); // the index moves once a second
        // Moving the clock 300000 ms, which is five minutes, settles the five-minute option along
        // with the one-minute guesses.
        exchange.server.advanceOptionClock(300_000);

        ExchangeRule.enableClicks();
        history = Robolectric.buildActivity(Activity_Market_View.class,
                new Intent(RuntimeEnvironment.getApplication(), Activity_Market_View.class).putExtra("FRAGMNET_TYPE", 4)).setup().get();
        ExchangeRule.waitFor(() -> rows().getAdapter().getItemCount() == 3);
        assertEquals(3, rows().getAdapter().getItemCount());

        // newest first: the option pays 0.01 BTC per unit for each dollar the index closed above the strike
        View option = row(2);
        BigDecimal strike = new BigDecimal(text(option, R.id.tv_cash_price));
        BigDecimal close = new BigDecimal(text(option, R.id.tv_end_price));
        BigDecimal cost = new BigDecimal(text(option, R.id.tv_open_price));
        // The payout is max(close − strike, 0) × 0.02 for the 2 units, cut to 4 decimals. For
        // example, strike 100, close 103.5 and cost 0.05 give 0.0700 − 0.05 = 0.0200.
        BigDecimal payout = close.subtract(strike).max(BigDecimal.ZERO).multiply(new BigDecimal("0.02")).setScale(4, RoundingMode.DOWN);
        assertEquals(payout.subtract(cost).setScale(4, RoundingMode.HALF_UP).toPlainString(), text(option, R.id.tv_income));
        // of the two guesses exactly one was right, and only a profit can be shared
        int winner = new BigDecimal(text(row(0), R.id.tv_income)).signum() > 0 ? 0 : 1;
        assertTrue(new BigDecimal(text(row(winner), R.id.tv_income)).signum() > 0);
        // The losing guess loses its whole stake of 10, and its share icon is hidden.
        assertEquals("-10.0000", text(row(1 - winner), R.id.tv_income));
        assertEquals(View.GONE, row(1 - winner).findViewById(R.id.iv_share).getVisibility());

        // share the winning guess: the poster is saved to the gallery
        row(winner).findViewById(R.id.iv_share).performClick();
        AlertDialog share = ShadowAlertDialog.getLatestAlertDialog();
        shadowOf(share).clickOnItem(4);
        // The test waits for the success toast, since saving the poster finishes asynchronously.
        ExchangeRule.waitFor(() -> ShadowToast.showedToast(history.getString(R.string.success)));
        assertTrue(ShadowToast.showedToast(history.getString(R.string.success)));

        // direction "up", then product "BTC option"
        history.findViewById(R.id.ll_direction).performClick();
        popupView(R.id.tv_first).performClick();
        // The direction filter leaves two of the three orders.
        ExchangeRule.waitFor(() -> rows().getAdapter().getItemCount() == 2);
        assertEquals(2, rows().getAdapter().getItemCount());
        ExchangeRule.enableClicks();
        history.findViewById(R.id.ll_select).performClick();
        popupView(R.id.tv_third).performClick();
        ExchangeRule.waitFor(() -> rows().getAdapter().getItemCount() == 1);
        // The product filter leaves one row, and it carries the strike read from the option
        // earlier, so it is that option.
        assertEquals(strike.toPlainString(), text(row(0), R.id.tv_cash_price));

        // its details (type 5) show the order passed along
        row(0).performClick();
        Intent details = shadowOf(history).getNextStartedActivity();
        // The clicked row opens the same activity with type 5 and passes the order as the
        // serializable extra "order".
        assertEquals(5, details.getIntExtra("FRAGMNET_TYPE", 0));
        assertEquals("2511", ((CashHistoryBeans) details.getSerializableExtra("order")).getContractId());
        // Robolectric does not start the details screen itself, so it is built from the recorded
        // intent.
        Activity_Market_View detail = Robolectric.buildActivity(Activity_Market_View.class, details).setup().get();
        assertEquals("BTC", text(detail.findViewById(android.R.id.content), R.id.tv_contract_name));
        assertEquals("2", text(detail.findViewById(android.R.id.content), R.id.tv_amount));
    }
}

/*
 * One Robolectric test of the funds-flow screen. It opens an account, deposits 500, and buys at
 * market with placeOrder. It then opens FUNDS_DETAIL and counts the FundsDetailFragment rows,
 * first with no filter, then with the wallet filter, the trade filter and a coin chosen in the
 * assets screen's picker. Helpers come from InviteTest, OrdersTest and SettingsTest, and waitFor
 * is used because the rows arrive after the screen opens.
 */
package com.lanvetec.pro.personinfo.settings;

import static com.lanvetec.pro.personinfo.settings.InviteTest.data;
import static com.lanvetec.pro.personinfo.settings.OrdersTest.count;
import static com.lanvetec.pro.personinfo.settings.OrdersTest.find;
import static com.lanvetec.pro.personinfo.settings.OrdersTest.list;
import static com.lanvetec.pro.personinfo.settings.SettingsTest.answer;
import static com.lanvetec.pro.personinfo.settings.SettingsTest.click;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import com.lanvetec.pro.ExchangeRule;
import com.lanvetec.pro.MainActivity;
import com.lanvetec.pro.R;
import com.lanvetec.pro.myproperty.Activity_Property_View;
import com.lanvetec.pro.personinfo.My_Login_Config;
import com.lanvetec.pro.personinfo.fragment.childfragment.FundsDetailFragment;
import com.lanvetec.pro.provider.LanveTecUtils;
import com.lanvetec.pro.provider.utils.SPUtils;

import org.junit.After;
import org.junit.ClassRule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/** Funds flow: the list of an account's balance changes, by type and by coin. */
@RunWith(RobolectricTestRunner.class)
public class FundsFlowTest {

    @ClassRule
    public static ExchangeRule exchange = new ExchangeRule();

    @After
    public void dropSocketListeners() throws Exception {
        // Runs after the test, so socket listeners from this class are dropped before other tests
        // run.
        ExchangeRule.dropSocketListeners();
    }

    /**
     * Reads the first child of the second child of a row's view; that row's view holder must
     * exist, so the list must already be laid out.
     */
    static String amount(RecyclerView list, int position) {
        return ((TextView) ((android.view.ViewGroup) ((android.view.ViewGroup) list.findViewHolderForAdapterPosition(position)
                .itemView).getChildAt(1)).getChildAt(0)).getText().toString();
    }

    @Test
    public void fundsFlowListsDepositAndTradesFilteredByTypeAndCoin() throws Exception {
        ExchangeRule.enableClicks();
        exchange.server.openAccount("funds@mail.example", "secret12", 3, "0");
        exchange.server.deposit("funds@mail.example", 3, "ERC20", "500");
        ExchangeRule.logIn("funds@mail.example", "secret12");
        // data asserts that the answer's code is "0", so the test stops here if the order is
        // refused.
        data(answer(callBack -> LanveTecUtils.placeOrder("2", 1, "", "0.01", 5, 0, callBack)));
        Robolectric.buildActivity(MainActivity.class).setup();
        // The main screen is set up, and the test waits until the "instrumentIdBean" preferences
        // hold seven entries before opening the funds screen.
        ExchangeRule.waitFor(() -> SPUtils.getInstance("instrumentIdBean").getAll().size() == 7);

        Activity funds = SettingsTest.open(My_Login_Config.FUNDS_DETAIL);
        FundsDetailFragment flows = find(funds, FundsDetailFragment.class);
        // the deposit, then per fill of the buy: ETH in, USDT out, the fee
        ExchangeRule.waitFor(() -> count(flows) >= 4);
        int all = count(flows);
        // The deposit is one row, and each fill adds three, so the total is 1 + 3n; with seven
        // rows there are (7 − 1) / 3 = 2 fills.
        assertEquals(0, (all - 1) % 3);
        // The deposit is the last row, so the list shows the newest row first.
        assertEquals("500", amount(list(flows), all - 1));

        click(funds, R.id.rb_wallet);
        ExchangeRule.waitFor(() -> count(flows) == 1);
        // The wallet filter leaves only the deposit.
        assertEquals("500", amount(list(flows), 0));

        click(funds, R.id.rb_trade);
        // The trade filter leaves every row except the deposit; for seven rows, six.
        ExchangeRule.waitFor(() -> count(flows) == all - 1);
        assertEquals(all - 1, count(flows));

        // the coin picker of the assets screens: ETH leaves the ETH bought
        click(funds, R.id.tv_bit);
        Intent pick = shadowOf(funds).getNextStartedActivity();
        // The coin picker is built from the recorded intent; measuring it at exactly 1000 by 4000
        // binds enough rows for the loop to find ETH.
        Activity coins = Robolectric.buildActivity(Activity_Property_View.class, pick).setup().get();
        RecyclerView coinList = coins.findViewById(R.id.recyclerView);
        coinList.measure(View.MeasureSpec.makeMeasureSpec(1000, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(4000, View.MeasureSpec.EXACTLY));
        coinList.layout(0, 0, 1000, 4000);
        for (int i = 0; i < coinList.getAdapter().getItemCount(); i++) {
            TextView name = coinList.findViewHolderForAdapterPosition(i).itemView.findViewById(R.id.tv_bit);
            if ("ETH".contentEquals(name.getText())) {
                name.performClick();
            }
        }
        // Of the three rows per fill, only the ETH row is left; for six trade rows, two.
        ExchangeRule.waitFor(() -> count(flows) == (all - 1) / 3);
        assertEquals("ETH", ((TextView) funds.findViewById(R.id.tv_bit)).getText().toString());
        assertTrue(Double.parseDouble(amount(list(flows), 0)) > 0);
    }
}

/*
 * Tests of the Assets tab. Before each test, AssetScreens registers a new account with 1000 USDT
 * deposited and opens MainActivity once its data is cached. transfer moves USDT between the user's
 * account types through the app's own transfer call and waits for a success answer. openAssets
 * clicks the tab and finds the PropertyFragment, and page finds the account pages the tab bar adds
 * to the activity's fragments. rows lays out a page's list so its row views exist, since
 * Robolectric does not lay views out by itself.
 */
package com.lanvetec.pro.myproperty;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.support.v4.app.Fragment;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.TextView;

import com.flyco.tablayout.SlidingTabLayout;
import com.lanvetec.pro.ExchangeRule;
import com.lanvetec.pro.MainActivity;
import com.lanvetec.pro.R;
import com.lanvetec.pro.fragment.PropertyFragment;
import com.lanvetec.pro.myproperty.fragment.FragmentAssets;
import com.lanvetec.pro.myproperty.fragment.FragmentCash;
import com.lanvetec.pro.myproperty.fragment.FragmentDual;
import com.lanvetec.pro.provider.LanveTecStringCallBack;
import com.lanvetec.pro.provider.LanveTecUtils;
import com.lanvetec.pro.provider.utils.SPUtils;

import org.junit.Before;
import org.junit.ClassRule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.math.BigDecimal;

import okhttp3.Call;

/** The Assets tab: totals by account, the account lists, and the screens it opens. */
@RunWith(RobolectricTestRunner.class)
public class AssetsTest {

    /**
     * One ExchangeRule serves every test of the class. Each test still gets its own new account
     * from AssetScreens.
     */
    @ClassRule
    public static ExchangeRule exchange = new ExchangeRule();

    private MainActivity main;

    @Before
    public void logIn() throws Exception {
        // A new account with 1000 USDT is created before every test, so one test's transfers do
        // not change the totals of another.
        main = AssetScreens.logIn(exchange, "1000");
    }

    /** Moves USDT between the logged-in user's accounts through the app's transfer route. */
    private static void transfer(String amount, int from, int to) throws InterruptedException {
        // A one-element array, because the anonymous callback cannot assign a local variable.
        boolean[] done = new boolean[1];
        LanveTecUtils.transfer(3, amount, from, to, new LanveTecStringCallBack(RuntimeEnvironment.getApplication()) {
            @Override
            public void onResponse(String response, int id) {
                // Success is detected by the quoted string "0" appearing anywhere in the response
                // text.
                done[0] = response.contains("\"0\"");
            }

            @Override
            public void handleError(Call call, Exception e, int id) {
            }
        });
        ExchangeRule.waitFor(() -> done[0]);
        assertTrue(done[0]);
    }

    private PropertyFragment openAssets() throws InterruptedException {
        // Clicks the Assets entry and idles 500 ms so the fragment is added before the fragment
        // list is searched.
        main.findViewById(R.id.ll_property).performClick();
        ExchangeRule.idleFor(500);
        for (Fragment fragment : main.getSupportFragmentManager().getFragments()) {
            if (fragment instanceof PropertyFragment) {
                return (PropertyFragment) fragment;
            }
        }
        throw new AssertionError("no assets page");
    }

    /** A view of the header, beside the pager whose account pages hold views of the same ids. */
    @SuppressWarnings("unchecked")
    private static <T extends View> T header(PropertyFragment assets, int id) {
        // The header is the pager's parent. Only its direct children are searched, so views inside
        // the account pages with the same ids are never matched.
        ViewGroup header = (ViewGroup) assets.getView().findViewById(R.id.pager_property).getParent();
        for (int i = 0; i < header.getChildCount(); i++) {
            // Only direct children are compared. A header view nested deeper is not found and
            // throws.
            if (header.getChildAt(i).getId() == id) {
                return (T) header.getChildAt(i);
            }
        }
        throw new AssertionError("no header view " + id);
    }

    @Test
    public void totalsAddEveryAccountAndHideOnRequest() throws Exception {
        // Sends 100 to account 4 and 200 to account 8, leaving 700 in account 2. The total must
        // still come to 1000 across the accounts.
        transfer("100", 2, 4);
        transfer("200", 2, 8);
        PropertyFragment assets = openAssets();
        TextView total = assets.getView().findViewById(R.id.tv_wallet_price);
        CheckBox show = header(assets, R.id.cb_funds);
        ExchangeRule.waitFor(() -> total.getText().length() > 0);
        // Funds start hidden, so the total shows five asterisks until the box is checked.
        assertEquals("*****", total.getText().toString());

        show.setChecked(true);
        // substring(2) removes the "$ " prefix. compareTo ignores scale, so 1000 and 1000.00 count
        // as equal.
        assertEquals(0, new BigDecimal("1000").compareTo(new BigDecimal(total.getText().toString().substring(2))));
        assertTrue(total.getText().toString().startsWith("$ "));
        show.setChecked(false);
        assertEquals("*****", total.getText().toString());
        // Hiding again is also stored as canSeeFunds false in the default SPUtils instance.
        assertFalse(SPUtils.getInstance().getBoolean("canSeeFunds"));
    }

    @Test
    public void theTotalIsAlsoShownInBitcoin() throws Exception {
        PropertyFragment assets = openAssets();
        TextView total = assets.getView().findViewById(R.id.tv_wallet_price);
        ExchangeRule.waitFor(() -> total.getText().length() > 0);
        ((CheckBox) header(assets, R.id.cb_funds)).setChecked(true);
        // the 1000 USDT deposited, at the seed's BTC price of about 43000 USD
        String btc = ((TextView) header(assets, R.id.tv_btc)).getText().toString().replaceAll("[^0-9.]", "");
        // All characters except digits and dots are stripped before parsing. 1000 / 43000 is about
        // 0.02326, checked within 0.001.
        assertEquals(1000 / 43000.0, Double.parseDouble(btc), 0.001);
    }

    /** An account page of the Assets tab (the tab bar adds them to the activity's fragments). */
    private Fragment page(Class<? extends Fragment> type) {
        // Returns the first fragment of that type. The account pages are found only after the tab
        // bar has added them.
        for (Fragment fragment : main.getSupportFragmentManager().getFragments()) {
            if (type.isInstance(fragment)) {
                return fragment;
            }
        }
        throw new AssertionError("no page " + type.getSimpleName());
    }

    private static RecyclerView rows(Fragment page) {
        RecyclerView list = page.getView().findViewById(R.id.recyclerView);
        // measure and layout are called by hand so the RecyclerView creates row views. The
        // 4000-pixel height is tall enough for every row to be a child.
        list.measure(0, 0);
        list.layout(0, 0, 1080, 4000);
        return list;
    }

    private static int shown(RecyclerView list) {
        int shown = 0;
        for (int i = 0; i < list.getChildCount(); i++) {
            // Hidden rows stay children of the list, so rows are counted by visibility rather than
            // by child count.
            shown += list.getChildAt(i).getVisibility() == View.VISIBLE ? 1 : 0;
        }
        return shown;
    }

    @Test
    public void exchangeListSearchesHidesZeroAndARowOpensTheCoinsCentre() throws Exception {
        PropertyFragment assets = openAssets();
        Fragment exchangePage = page(FragmentAssets.class);
        // The exchange account lists seven coins.
        ExchangeRule.waitFor(() -> rows(exchangePage).getChildCount() == 7);
        ((CheckBox) exchangePage.getView().findViewById(R.id.cb_bit)).setChecked(true);
        // Hiding zero balances leaves one visible row, the deposited USDT. Unchecking the box
        // restores all seven rows at once.
        ExchangeRule.waitFor(() -> shown(rows(exchangePage)) == 1);
        assertEquals(1, shown(rows(exchangePage)));
        ((CheckBox) exchangePage.getView().findViewById(R.id.cb_bit)).setChecked(false);
        assertEquals(7, shown(rows(exchangePage)));

        ((EditText) exchangePage.getView().findViewById(R.id.et_search)).setText("us");
        // A search changes the adapter's item count rather than row visibility. "us" leaves one
        // coin.
        ExchangeRule.waitFor(() -> rows(exchangePage).getAdapter().getItemCount() == 1);
        rows(exchangePage).getChildAt(0).performClick();
        Intent centre = shadowOf(main).getNextStartedActivity();
        // A row opens the coins centre, which is type 14, for coinId 3. coinId 3 is the coin
        // AssetScreens deposits.
        assertEquals(14, centre.getIntExtra(My_Property_Config.ContactType.FRAGMENT_TYPE, 0));
        assertEquals(3, centre.getIntExtra("coinId", 0));

        Activity screen = Robolectric.buildActivity(Activity_Property_View.class, centre).setup().get();
        RecyclerView records = screen.findViewById(R.id.recyclerView);
        // Layout is redone inside the wait, because the records arrive after the screen is set up.
        ExchangeRule.waitFor(() -> {
            records.measure(0, 0);
            records.layout(0, 0, 1080, 1920);
            return records.getChildCount() == 1;
        });
        // The single record is the 1000 deposit, shown with two decimals.
        assertEquals("1000.00", ((TextView) records.getChildAt(0).findViewById(R.id.tv_num)).getText().toString());
    }

    @Test
    public void optionsAndDualPagesListTheirAccounts() throws Exception {
        // Sends 100 to account 4 and 50 to account 7 before the options and dual pages are read.
        transfer("100", 2, 4);
        transfer("50", 2, 7);
        PropertyFragment assets = openAssets();
        ((CheckBox) header(assets, R.id.cb_funds)).setChecked(true);
        SlidingTabLayout tabs = assets.getView().findViewById(R.id.stl_asset);
        // Tab 1 shows FragmentCash, which lists one row here.
        tabs.setCurrentTab(1);
        Fragment options = page(FragmentCash.class);
        ExchangeRule.waitFor(() -> rows(options).getChildCount() > 0);
        assertEquals(1, rows(options).getChildCount());

        // Tab 2 shows FragmentDual, which lists two rows here.
        tabs.setCurrentTab(2);
        Fragment dual = page(FragmentDual.class);
        ExchangeRule.waitFor(() -> rows(dual).getChildCount() == 2);
        assertEquals(2, rows(dual).getChildCount());
        // the one row a search leaves opens its own coin's transfer
        String second = ((TextView) rows(dual).getChildAt(1).findViewById(R.id.tv_bit)).getText().toString();
        ((EditText) dual.getView().findViewById(R.id.et_search)).setText(second);
        // Searching for the second row's coin name leaves one item, and clicking it starts a
        // screen carrying that coin's id.
        ExchangeRule.waitFor(() -> rows(dual).getAdapter().getItemCount() == 1);
        rows(dual).getChildAt(0).performClick();
        int coinId = shadowOf(main).getNextStartedActivity().getIntExtra("coinId", 0);
        // The started coinId maps back to the searched name through the "bit" preferences.
        assertEquals(second, SPUtils.getInstance("bit").getString("" + coinId));
    }
}

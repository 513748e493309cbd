/*
 * Exercises the all-orders screens of Activity_Person_View against the exchange that ExchangeRule
 * serves, driving them through Robolectric. Each test starts from the account the setup builds,
 * with two open limit buys and one filled ETH market buy. It opens a screen with open, finds its
 * fragment with find, and reads rows through list and count, which lay the RecyclerView out before
 * reading it. Orders are placed or cancelled through LanveTecUtils, with answer blocking for each
 * reply, and the tests then poll with ExchangeRule.waitFor until a list reflects the exchange's
 * state or its pushed updates. Pair filters are set through pickPair and the date filter through
 * confirmPicker.
 */
package com.lanvetec.pro.personinfo.settings;

import static com.lanvetec.pro.personinfo.settings.InviteTest.data;
import static com.lanvetec.pro.personinfo.settings.SettingsTest.answer;
import static com.lanvetec.pro.personinfo.settings.SettingsTest.click;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.support.v4.app.FragmentManager;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.NumberPicker;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.lanvetec.pro.ExchangeRule;
import com.lanvetec.pro.MainActivity;
import com.lanvetec.pro.R;
import com.lanvetec.pro.personinfo.Activity_Person_View;
import com.lanvetec.pro.personinfo.My_Login_Config;
import com.lanvetec.pro.personinfo.fragment.childfragment.DealETFFragment;
import com.lanvetec.pro.personinfo.fragment.childfragment.DealInfoFragment;
import com.lanvetec.pro.personinfo.fragment.childfragment.OrderActiveFragment;
import com.lanvetec.pro.personinfo.fragment.childfragment.OrderHistoryFragment;
import com.lanvetec.pro.personinfo.fragment.childfragment.OrderLastestHistoryFragment;
import com.lanvetec.pro.provider.JsonProvider;
import com.lanvetec.pro.provider.LanveTecUtils;
import com.lanvetec.pro.provider.utils.SPUtils;

import org.json.JSONArray;
import org.junit.After;
import org.junit.Before;
import org.junit.ClassRule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.util.ReflectionHelpers;

import java.util.ArrayList;

/** All orders: open orders across pairs, order history, deals and the ETF tab. */
@RunWith(RobolectricTestRunner.class)
public class OrdersTest {

    /**
     * One rule instance serves the whole class, so its server and the accounts on it outlive each
     * test.
     */
    @ClassRule
    public static ExchangeRule exchange = new ExchangeRule();

    /**
     * Counts the accounts opened so far; because the server keeps them across tests, each setup
     * needs a fresh email, e.g. trader1 for the first test and trader2 for the next.
     */
    private static int accounts;

    /**
     * A new account with 10000 USDT, logged in, holding two resting limit buys (BTC-USDT, ETH-USDT)
     * and one filled market buy of ETH; the app's stores of instruments are filled as at its start.
     */
    @Before
    public void traderWithOrders() throws Exception {
        ExchangeRule.enableClicks();
        String email = "trader" + (++accounts) + "@mail.example";
        exchange.server.openAccount(email, "secret12", 3, "10000");
        ExchangeRule.logIn(email, "secret12");
        // Each order waits for the exchange's reply before the next is placed, so all three exist
        // before any screen loads.
        data(answer(callBack -> LanveTecUtils.placeOrder("1", 1, "1000", "0.001", 1, 0, callBack)));
        data(answer(callBack -> LanveTecUtils.placeOrder("2", 1, "100", "0.01", 1, 0, callBack)));
        data(answer(callBack -> LanveTecUtils.placeOrder("2", 1, "", "0.01", 5, 0, callBack)));
        // Socket bookkeeping is reset before MainActivity starts, so its sockets connect for this
        // test's Application.
        SettingsTest.followThisTestsActivities();
        Robolectric.buildActivity(MainActivity.class).setup();
        // Waits until MainActivity's startup has written seven entries to the instrumentIdBean
        // store, so screens opened later do not find it still filling.
        ExchangeRule.waitFor(() -> SPUtils.getInstance("instrumentIdBean").getAll().size() == 7);
    }

    @After
    public void dropSocketListeners() throws Exception {
        ExchangeRule.dropSocketListeners();
    }

    /**
     * Starts Activity_Person_View on the screen chosen by the FRAGMENT_TYPE extra and runs it
     * through create, start and resume.
     */
    static Activity open(int type) {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), Activity_Person_View.class)
                .putExtra(My_Login_Config.FRAGMENT_TYPE, type);
        Activity activity = Robolectric.buildActivity(Activity_Person_View.class, intent).setup().get();
        // Lets work posted during setup run on the main looper before the caller inspects the
        // views.
        ExchangeRule.idleFor(100);
        return activity;
    }

    /** The fragment of a type among an activity's fragments and theirs. */
    static <T extends Fragment> T find(FragmentManager manager, Class<T> type) {
        // Depth-first: each fragment is tested itself before its children, so a match at the top
        // level wins over one nested deeper.
        for (Fragment fragment : manager.getFragments()) {
            if (type.isInstance(fragment)) {
                return type.cast(fragment);
            }
            // Only added fragments are searched inside, since getChildFragmentManager throws on a
            // fragment that is not attached.
            T child = fragment.isAdded() ? find(fragment.getChildFragmentManager(), type) : null;
            if (child != null) {
                return child;
            }
        }
        // Null when no fragment of the type exists anywhere, e.g. before a pager has created that
        // tab's page.
        return null;
    }

    static <T extends Fragment> T find(Activity activity, Class<T> type) {
        // The activity must be a FragmentActivity, or the cast fails.
        return find(((FragmentActivity) activity).getSupportFragmentManager(), type);
    }

    static RecyclerView list(Fragment fragment) {
        // Needs the fragment's view, so the fragment must already be created.
        RecyclerView list = fragment.getView().findViewById(R.id.recyclerView);
        // A forced exact layout of 1000 by 4000 pixels binds rows to view holders; without it
        // findViewHolderForAdapterPosition can return null for the rows the tests read.
        list.measure(View.MeasureSpec.makeMeasureSpec(1000, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(4000, View.MeasureSpec.EXACTLY));
        list.layout(0, 0, 1000, 4000);
        return list;
    }

    /**
     * Lays the list out again on every call, so polling it inside waitFor also sees rows the
     * adapter gained since the last layout.
     */
    static int count(Fragment fragment) {
        return list(fragment).getAdapter().getItemCount();
    }

    /** The account's open orders at the exchange. */
    static int openOrders() throws Exception {
        // An empty instrument id is passed; the body must parse as a JSON array, so an error reply
        // such as "error …" fails with a JSONException instead of giving a count.
        return new JSONArray(data(answer(callBack -> LanveTecUtils.getActiveOrders("", callBack)))).length();
    }

    /** Picks a pair in a screen's pair popup (kept in popupField). */
    static void pickPair(Fragment fragment, String popupField, String symbol) {
        // The ll_select click opens the pair popup, which the fragment keeps in the private field
        // named by popupField and which is read by reflection.
        fragment.getView().findViewById(R.id.ll_select).performClick();
        ExchangeRule.idleFor(100);
        PopupWindow popup = ReflectionHelpers.getField(fragment, popupField);
        RecyclerView pairs = popup.getContentView().findViewById(R.id.recyclerView);
        // Same forced layout as list, so each pair row has a bound view holder.
        pairs.measure(View.MeasureSpec.makeMeasureSpec(1000, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(4000, View.MeasureSpec.EXACTLY));
        pairs.layout(0, 0, 1000, 4000);
        for (int i = 0; i < pairs.getAdapter().getItemCount(); i++) {
            View row = pairs.findViewHolderForAdapterPosition(i).itemView;
            // The symbol is compared with the row's trimmed text in its hyphen form, e.g.
            // "ETH-USDT", while order rows show "ETH/USDT".
            if (symbol.equals(((TextView) row.findViewById(R.id.tv_type)).getText().toString().trim())) {
                // The click goes to ll_type inside the row, and the idle lets the filtered reload
                // start.
                row.findViewById(R.id.ll_type).performClick();
                ExchangeRule.idleFor(100);
                return;
            }
        }
        // Fails when no row's text equals the symbol, including when the popup list is empty.
        throw new AssertionError(symbol + " not offered");
    }

    @Test
    public void allOrdersShowsTheSpotAndEtfTabs() throws Exception {
        // a market buy of the ETF BTC3L-USDT
        data(answer(callBack -> LanveTecUtils.placeOrder("7", 1, "", "1", 5, 0, callBack)));
        Activity all = open(My_Login_Config.ORDERS_ALL);
        OrderActiveFragment active = find(all, OrderActiveFragment.class);
        // Two rows are the two resting limit buys; the market buys fill at once and so never stay
        // open.
        ExchangeRule.waitFor(() -> count(active) == 2);
        assertEquals(2, count(active));

        ((ViewPager) all.findViewById(R.id.pager_order)).setCurrentItem(1);
        ExchangeRule.idleFor(500);
        DealETFFragment etf = find(all, DealETFFragment.class);
        assertNotNull(etf);
        // Only the BTC3L-USDT fill counts in the ETF list; the spot ETH fill from setup does not.
        ExchangeRule.waitFor(() -> count(etf) == 1);
        assertEquals(1, count(etf));
    }

    @Test
    public void openOrdersFilterByPairCancelOneAndAll() throws Exception {
        Activity all = open(My_Login_Config.ORDERS_ALL);
        OrderActiveFragment active = find(all, OrderActiveFragment.class);
        ExchangeRule.waitFor(() -> count(active) == 2);

        // "popupWindow" is the field in which OrderActiveFragment keeps its pair popup.
        pickPair(active, "popupWindow", "ETH-USDT");
        ExchangeRule.waitFor(() -> count(active) == 1);
        assertEquals("ETH/USDT", ((TextView) list(active).findViewHolderForAdapterPosition(0).itemView.findViewById(R.id.tv_type)).getText().toString());
        // tv_do on the row cancels that one order; the exchange then still holds the BTC buy, so
        // openOrders gives 1.
        list(active).findViewHolderForAdapterPosition(0).itemView.findViewById(R.id.tv_do).performClick();
        ExchangeRule.waitFor(() -> count(active) == 0);
        assertEquals(1, openOrders());

        // Picking the "all instruments" entry lifts the filter, bringing back the one BTC buy that
        // remains.
        pickPair(active, "popupWindow", all.getString(R.string.all_instrument));
        ExchangeRule.waitFor(() -> count(active) == 1);
        // tv_cancel_all sits on the activity, not the fragment, and cancels every open order; the
        // list then shows its no-data view.
        click(all, R.id.tv_cancel_all);
        ExchangeRule.waitFor(() -> active.getView().findViewById(R.id.ll_nodata).getVisibility() == View.VISIBLE);
        assertEquals(View.VISIBLE, active.getView().findViewById(R.id.ll_nodata).getVisibility());
        assertEquals(0, openOrders());

        // with ETH chosen, the topic's new BTC order stays out and the new ETH order comes in
        pickPair(active, "popupWindow", "ETH-USDT");
        data(answer(callBack -> LanveTecUtils.placeOrder("1", 1, "1000", "0.001", 1, 0, callBack)));
        data(answer(callBack -> LanveTecUtils.placeOrder("2", 1, "100", "0.01", 1, 0, callBack)));
        // The first row appears once the ETH order's push arrives; the extra 300 ms idle gives the
        // BTC push time to arrive too, so asserting exactly one row shows it was filtered out
        // rather than late.
        ExchangeRule.waitFor(() -> count(active) > 0);
        ExchangeRule.idleFor(300);
        assertEquals(1, count(active));
        assertEquals("ETH/USDT", firstPair(active));
    }

    /** The pair of a list's first row, or "" while the list is empty. */
    static String firstPair(Fragment fragment) {
        // Checking the count first avoids asking for a view holder at position 0 of an empty list.
        return count(fragment) == 0 ? ""
                : ((TextView) list(fragment).findViewHolderForAdapterPosition(0).itemView.findViewById(R.id.tv_type)).getText().toString();
    }

    /**
     * Needs both an empty adapter and a visible ll_nodata placeholder, so a list that is empty but
     * not yet marked empty does not count.
     */
    static boolean showsNoData(Fragment fragment) {
        return count(fragment) == 0 && fragment.getView().findViewById(R.id.ll_nodata).getVisibility() == View.VISIBLE;
    }

    @Test
    public void recentHistoryAndFullHistoryByPairAndDate() throws Exception {
        Activity all = open(My_Login_Config.ORDERS_ALL);
        ((ViewPager) all.findViewById(R.id.view_pager)).setCurrentItem(1);
        ExchangeRule.idleFor(500);
        OrderLastestHistoryFragment recent = find(all, OrderLastestHistoryFragment.class);
        ExchangeRule.waitFor(() -> count(recent) == 1 && firstPair(recent).equals("ETH/USDT"));
        assertEquals(1, count(recent));
        assertEquals("ETH/USDT", firstPair(recent));

        // tv_more starts a new Activity_Person_View with the ORDER_HISTORY type rather than
        // switching tabs, and that activity is then built from the same intent.
        recent.getView().findViewById(R.id.tv_more).performClick();
        Intent more = shadowOf(all).getNextStartedActivity();
        assertEquals(My_Login_Config.ORDER_HISTORY, more.getIntExtra(My_Login_Config.FRAGMENT_TYPE, -1));
        Activity historyPage = Robolectric.buildActivity(Activity_Person_View.class, more).setup().get();
        OrderHistoryFragment history = find(historyPage, OrderHistoryFragment.class);
        ExchangeRule.waitFor(() -> count(history) == 1 && firstPair(history).equals("ETH/USDT"));
        assertEquals("ETH/USDT", firstPair(history));

        // only the ETH buy at market is done: the BTC pair has no history
        ExchangeRule.enableClicks();
        // The full-history fragment keeps its popup in "instrumentPopup", unlike the "popupWindow"
        // of the other lists.
        pickPair(history, "instrumentPopup", "BTC-USDT");
        ExchangeRule.waitFor(() -> showsNoData(history));
        assertTrue(showsNoData(history));
        ExchangeRule.enableClicks();
        pickPair(history, "instrumentPopup", "ETH-USDT");
        ExchangeRule.waitFor(() -> count(history) == 1 && firstPair(history).equals("ETH/USDT"));
        assertEquals(1, count(history));
        assertEquals("ETH/USDT", firstPair(history));

        // a start time picked now leaves out the orders placed before it
        click(historyPage, R.id.ll_select_time);
        click(historyPage, R.id.tv_start_time);
        confirmPicker(historyPage);
        // The regex checks the yyyy-MM-dd HH:mm:ss form that the chosen time is written in.
        assertTrue(SettingsTest.text(historyPage, R.id.tv_start_time).matches("\\d{4}-\\d\\d-\\d\\d \\d\\d:\\d\\d:\\d\\d"));
        // tv_confirm applies the start time; every order was placed during setup, before it, so
        // the list empties.
        click(historyPage, R.id.tv_confirm);
        ExchangeRule.waitFor(() -> showsNoData(history));
        assertTrue(showsNoData(history));
        // tv_reset drops the time filter and the ETH row comes back.
        click(historyPage, R.id.tv_reset);
        ExchangeRule.waitFor(() -> count(history) == 1 && firstPair(history).equals("ETH/USDT"));
        assertEquals(1, count(history));

        // with BTC chosen, the recent orders that the topic brings list BTC alone
        pickPair(recent, "popupWindow", "BTC-USDT");
        ExchangeRule.waitFor(() -> showsNoData(recent));
        // This BTC order fills at once, so it reaches the recent list through the topic and not
        // through a reload.
        data(answer(callBack -> LanveTecUtils.placeOrder("1", 1, "", "0.001", 5, 0, callBack)));
        ExchangeRule.waitFor(() -> count(recent) > 0);
        ExchangeRule.idleFor(300);
        assertEquals(1, count(recent));
        assertEquals("BTC/USDT", firstPair(recent));
    }

    /** Presses the confirm button of the date picker dialog (the shown dialog holding number wheels). */
    static void confirmPicker(Activity activity) {
        // Dialogs are tried in the order Robolectric recorded them; the first one that passes all
        // three checks is used.
        for (Dialog dialog : ShadowDialog.getShownDialogs()) {
            View content = dialog.findViewById(android.R.id.content);
            ArrayList<View> confirm = new ArrayList<>();
            // FIND_VIEWS_WITH_TEXT collects views whose text contains the confirm string, ignoring
            // case; the first of them is clicked.
            content.findViewsWithText(confirm, activity.getString(R.string.confirm), View.FIND_VIEWS_WITH_TEXT);
            // Requiring a NumberPicker tells the date picker apart from any other shown dialog
            // with a confirm button.
            if (dialog.isShowing() && !confirm.isEmpty() && hasWheel(content)) {
                confirm.get(0).performClick();
                ExchangeRule.idleFor(100);
                return;
            }
        }
        throw new AssertionError("no date picker shown");
    }

    /**
     * Recursive depth-first search that returns on the first NumberPicker; a view that is neither
     * a picker nor a group ends its branch.
     */
    static boolean hasWheel(View view) {
        if (view instanceof NumberPicker) {
            return true;
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                if (hasWheel(((ViewGroup) view).getChildAt(i))) {
                    return true;
                }
            }
        }
        return false;
    }

    @Test
    public void dealsListTheFilledOrdersAndFollowTheMatchTopic() throws Exception {
        Activity all = open(My_Login_Config.ORDERS_ALL);
        ((ViewPager) all.findViewById(R.id.view_pager)).setCurrentItem(2);
        ExchangeRule.idleFor(500);
        DealInfoFragment deals = find(all, DealInfoFragment.class);
        ExchangeRule.waitFor(() -> count(deals) == 1);
        assertEquals(1, count(deals));

        // A BTC market buy adds a second deal through the match topic without reopening the
        // screen.
        data(answer(callBack -> LanveTecUtils.placeOrder("1", 1, "", "0.001", 5, 0, callBack)));
        ExchangeRule.waitFor(() -> count(deals) == 2);
        assertEquals(2, count(deals));

        // with ETH chosen, the BTC deal that the topic brings first stays out of the list
        pickPair(deals, "popupWindow", "ETH-USDT");
        ExchangeRule.waitFor(() -> count(deals) == 1 && firstPair(deals).equals("ETH/USDT"));
        // The BTC deal is pushed first, then the ETH one; waiting for two rows ends only after the
        // ETH deal, and both rows then read ETH/USDT, so the BTC push was dropped.
        data(answer(callBack -> LanveTecUtils.placeOrder("1", 1, "", "0.001", 5, 0, callBack)));
        data(answer(callBack -> LanveTecUtils.placeOrder("2", 1, "", "0.01", 5, 0, callBack)));
        ExchangeRule.waitFor(() -> count(deals) == 2);
        for (int i = 0; i < 2; i++) {
            assertEquals("ETH/USDT", ((TextView) list(deals).findViewHolderForAdapterPosition(i).itemView.findViewById(R.id.tv_type)).getText().toString());
        }
        // The deal-order query itself must still answer with code "0", which parseResult gives
        // back as text.
        assertEquals("0", JsonProvider.parseResult(answer(callBack -> LanveTecUtils.getDealOrders("", callBack))).getCode());
    }
}

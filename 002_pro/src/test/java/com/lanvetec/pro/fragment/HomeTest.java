/*
 * Robolectric tests of MainActivity's bottom bar, back key, crash handler, home page, ranking tabs
 * and drawer, run against the server that ExchangeRule runs. Each test first calls open(), which
 * enables clicks and builds the activity into main. The helpers read from main: tab finds a
 * bottom-bar tab, home finds a view of the HomeNewFragment, and started pops the next started
 * activity. Tests that need a user create an account on exchange.server and log in through
 * ExchangeRule.logIn. Asynchronous data is awaited with waitFor and posted work is run with
 * idleFor. After every test, the socket listeners are dropped.
 */
package com.lanvetec.pro.fragment;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.ComponentName;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.design.widget.NavigationView;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.RecyclerView;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.ViewFlipper;

import com.lanvetec.pro.AppStart;
import com.lanvetec.pro.CashLineGuessPorChatActivity;
import com.lanvetec.pro.CashLinePorChatActivity;
import com.lanvetec.pro.ExchangeRule;
import com.lanvetec.pro.MainActivity;
import com.lanvetec.pro.MyWebViewActivity;
import com.lanvetec.pro.R;
import com.lanvetec.pro.kline.NewKlineActivity;
import com.lanvetec.pro.personinfo.Activity_Login_View;
import com.lanvetec.pro.personinfo.Activity_Person_View;
import com.lanvetec.pro.personinfo.My_Login_Config;
import com.lanvetec.pro.personinfo.settings.InviteTest;
import com.lanvetec.pro.provider.utils.SPUtils;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;

import org.junit.After;
import org.junit.ClassRule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import java.util.function.Predicate;

/** MainActivity's shell and the home page (logged out) against the stand-in. */
@RunWith(RobolectricTestRunner.class)
public class HomeTest {

    /**
     * There is one rule for the whole class; its server is where the tests create accounts.
     */
    @ClassRule
    public static ExchangeRule exchange = new ExchangeRule();

    /**
     * Set only by open(), so tab, home and started need open() to have run first.
     */
    private MainActivity main;

    private MainActivity open() throws Exception {
        ExchangeRule.enableClicks();
        main = Robolectric.buildActivity(MainActivity.class).setup().get();
        return main;
    }

    @After
    public void closeScreens() throws Exception {
        // Runs after every test, even a failed one, so the socket listeners registered by this
        // test's screens are not carried into the next test.
        ExchangeRule.dropSocketListeners();
    }

    /** Clicks a view bound with @OnClick, then lets ButterKnife take clicks again. */
    private void click(View view) {
        view.performClick();
        // The idle also runs work posted by the click handler, so started() can see the activity
        // it launches.
        ExchangeRule.idleFor(10);
    }

    /** A bottom-bar tab, found by its icon (pages reuse the tabs' ids). */
    private View tab(int iconId) {
        // findViewById returns the first match in the tree, and the test relies on that match
        // being the bottom-bar icon. Its parent is the tab view that takes the click.
        return (View) main.findViewById(iconId).getParent();
    }

    /** A view of the home page. */
    private <T extends View> T home(int id) {
        // The first HomeNewFragment found is used. Its view must already exist, or getView() is
        // null.
        for (Fragment fragment : main.getSupportFragmentManager().getFragments()) {
            if (fragment instanceof HomeNewFragment) {
                return fragment.getView().findViewById(id);
            }
        }
        // Fails the test when no home fragment is attached to the activity.
        throw new AssertionError("no home page");
    }

    private String started() {
        // Each call consumes one recorded intent, oldest first, and returns null once none are
        // left.
        Intent next = shadowOf(main).getNextStartedActivity();
        return next == null ? null : next.getComponent().getClassName();
    }

    @Test
    public void bottomBarSwitchesPagesAndGatesTradeAssetsAndAmm() throws Exception {
        open();
        ViewPager pager = main.findViewById(R.id.main_pager);
        // As asserted, market is page 1, my page 4 and home page 0.
        click(tab(R.id.iv_market));
        assertEquals(1, pager.getCurrentItem());
        click(tab(R.id.iv_my));
        assertEquals(4, pager.getCurrentItem());
        click(tab(R.id.iv_home));
        assertEquals(0, pager.getCurrentItem());
        // While logged out, each of the three tabs starts the login screen and leaves the pager on
        // the home page.
        for (int gated : new int[]{R.id.iv_trade, R.id.iv_property, R.id.iv_amm}) {
            click(tab(gated));
            assertEquals(Activity_Login_View.class.getName(), started());
            assertEquals(0, pager.getCurrentItem());
        }
    }

    @Test
    public void backAsksBeforeExitAndACrashRestartsTheApp() throws Exception {
        open();
        // The key is sent to onKeyDown directly. It must only show a question, not finish the
        // activity.
        main.onKeyDown(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
        assertTrue(!main.isFinishing());
        // the dialog is laid out and its question shows
        ExchangeRule.idleFor(100);
        // The latest dialog is the exit question. A width above zero shows it was really laid out.
        TextView question = ShadowDialog.getLatestDialog().findViewById(R.id.txt_msg);
        assertEquals("Exit the app?", question.getText().toString());
        assertTrue(question.getWidth() > 0);
        // The positive button finishes the activity.
        ShadowDialog.getLatestDialog().findViewById(R.id.btn_pos).performClick();
        assertTrue(main.isFinishing());

        // Calling the default handler stands in for an uncaught crash. The app's handler should
        // start AppStart from the application.
        Thread.getDefaultUncaughtExceptionHandler().uncaughtException(Thread.currentThread(), new IllegalStateException("crash"));
        Intent restart = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertEquals(AppStart.class.getName(), restart.getComponent().getClassName());
    }

    @Test
    public void optionEntryOpensTheOptionScreen() throws Exception {
        open();
        // Drains the intents started during setup, so the check below sees only the one the option
        // entry starts.
        while (started() != null) {
            continue;
        }
        // iv_option is looked up inside the bottom bar's container rather than the whole activity,
        // since pages reuse ids.
        click(((ViewGroup) tab(R.id.iv_home).getParent()).findViewById(R.id.iv_option));
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        // Lets the dialog's positive-button handler run before the started activity is checked.
        ExchangeRule.idleFor(10);
        assertEquals(CashLinePorChatActivity.class.getName(), started());
    }

    @Test
    public void homeShowsBannersNoticesAndFeaturedProducts() throws Exception {
        open();
        ViewFlipper marquee = home(R.id.marqueeView);
        RecyclerView dual = home(R.id.rv_dual);
        TextView usdtRate = home(R.id.tv_rate);
        ExchangeRule.waitFor(() -> marquee.getChildCount() > 0 && dual.getAdapter() != null
                && dual.getAdapter().getItemCount() == 2 && usdtRate.length() > 0);
        // the stand-in's two notices, the best dual product of each category, the best open USDT fund
        assertEquals(2, marquee.getChildCount());
        // Two dual products, one for each category, as the wait above also requires.
        assertEquals(2, dual.getAdapter().getItemCount());
        assertEquals("8.25%", usdtRate.getText().toString());
        assertEquals("6.10%", ((TextView) home(R.id.tv_btc_rate)).getText().toString());

        // a banner opens its page; a banner that needs login asks for it first
        ViewPager banners = (ViewPager) ((ViewGroup) home(R.id.banner)).getChildAt(0);
        // Waits for at least two banner pages, so that children 0 and 1 both exist.
        ExchangeRule.waitFor(() -> banners.getChildCount() > 1);
        // The first banner opens the web page with its article as the "path" extra. The second
        // needs login, so a logged-out user gets the login screen.
        banners.getChildAt(0).performClick();
        Intent page = shadowOf(main).getNextStartedActivity();
        assertEquals(MyWebViewActivity.class.getName(), page.getComponent().getClassName());
        assertEquals("https://support.exchange.example/hc/en-us/articles/spot", page.getStringExtra("path"));
        banners.getChildAt(1).performClick();
        assertEquals(Activity_Login_View.class.getName(), started());
        // The first notice of the marquee opens its own article.
        marquee.getChildAt(0).performClick();
        assertEquals("https://support.exchange.example/hc/en-us/articles/1",
                shadowOf(main).getNextStartedActivity().getStringExtra("path"));
    }

    /** Clicks row position of a list once it is laid out. */
    private void clickRow(RecyclerView list, int position) throws Exception {
        // Rows are bound during layout, so the holder is null until the list has laid out that
        // position.
        ExchangeRule.waitFor(() -> list.findViewHolderForAdapterPosition(position) != null);
        list.findViewHolderForAdapterPosition(position).itemView.performClick();
        ExchangeRule.idleFor(10);
    }

    @Test
    public void shortcutGridAndMoreLinksOpenTheirScreens() throws Exception {
        open();
        RecyclerView grid = home(R.id.l_recycle_view);
        // While logged out, row 0 opens the option screen, and rows 1 and 2 ask for login.
        clickRow(grid, 0);
        assertEquals(CashLinePorChatActivity.class.getName(), started());
        clickRow(grid, 1);
        assertEquals(Activity_Login_View.class.getName(), started());
        clickRow(grid, 2);
        assertEquals(Activity_Login_View.class.getName(), started());
        // the quant finance and contract pages ask a logged-out user to log in first
        click(home(R.id.ll_new_finance));
        assertEquals(Activity_Login_View.class.getName(), started());
        click(home(R.id.ll_futures));
        assertEquals(Activity_Login_View.class.getName(), started());
        // "More" switches the pager to the market page, index 1.
        click(home(R.id.tv_more));
        assertEquals(1, ((ViewPager) main.findViewById(R.id.main_pager)).getCurrentItem());
    }

    @Test
    public void theEtfPageIsTheExchangesOnceTheOptionChartIsDownloadedAndARefreshPushesTheCurrency() throws Exception {
        exchange.server.openAccount("etf@home.example", "Etf2024pass", 3, "0");
        open();
        // The user is logged in here, so row 1 of the grid opens the web page instead of the login
        // screen.
        ExchangeRule.logIn("etf@home.example", "Etf2024pass");
        // the option chart package, which MainActivity fetches at start
        ExchangeRule.waitFor(() -> "1.0".equals(SPUtils.getInstance().getString("updateOptionHtml")));
        // Drains the intents started so far, so the next intent read is the one row 1 starts.
        while (started() != null) {
            continue;
        }
        clickRow(home(R.id.l_recycle_view), 1);
        Intent etf = shadowOf(main).getNextStartedActivity();
        assertEquals("https://www.exchange.example/index.html#/etf/list/", etf.getStringExtra("path"));
        // The web activity is built from the intent row 1 produced. A refresh must then evaluate a
        // callJsFunction script that contains "curRate".
        MyWebViewActivity web = Robolectric.buildActivity(MyWebViewActivity.class, etf).setup().get();
        ((SmartRefreshLayout) web.findViewById(R.id.refreshLayout)).autoRefresh();
        ExchangeRule.idleFor(10);
        String script = shadowOf((WebView) web.findViewById(R.id.wv)).getLastEvaluatedJavascript();
        assertTrue(script, script.startsWith("javascript:callJsFunction(") && script.contains("\"curRate\""));
    }

    /** The list of ranking tab index once the 2 s delayed tabs are there. */
    private RecyclerView ranking(int index) throws Exception {
        ViewPager tabs = home(R.id.view_pager);
        // The tabs adapter must exist and hold three pages (ETF, gainers, turnover) before one can
        // be picked.
        ExchangeRule.waitFor(() -> tabs.getAdapter() != null && tabs.getAdapter().getCount() == 3);
        tabs.setCurrentItem(index);
        // Idles after switching pages so the picked tab's fragment can create its view.
        ExchangeRule.idleFor(100);
        RecyclerView rows = ((FragmentPagerAdapter) tabs.getAdapter()).getItem(index).getView().findViewById(R.id.recyclerView);
        // Waits until the list has been filled with at least one row.
        ExchangeRule.waitFor(() -> rows.getAdapter() != null && rows.getAdapter().getItemCount() > 0);
        return rows;
    }

    @Test
    public void rankingTabsListThePairsAndARowOpensItsKline() throws Exception {
        open();
        // 2500 ms covers the 2 s delay before the ranking tabs appear.
        ExchangeRule.idleFor(2500);
        // the ETF tab holds the stand-in's one ETF; gainers and turnover the top six of all pairs
        RecyclerView etf = ranking(0);
        assertEquals(1, etf.getAdapter().getItemCount());
        // The click starts the k-line screen for the row's pair. Its "instrumentid" extra is "7"
        // for the single ETF row.
        clickRow(etf, 0);
        assertEquals("BTC3L", ((TextView) etf.findViewHolderForAdapterPosition(0).itemView.findViewById(R.id.tv_product_name)).getText().toString());
        assertEquals("7", shadowOf(main).getNextStartedActivity().getStringExtra("instrumentid"));
        // Gainers and turnover each list six pairs.
        assertEquals(6, ranking(1).getAdapter().getItemCount());
        RecyclerView turnover = ranking(2);
        assertEquals(6, turnover.getAdapter().getItemCount());
        clickRow(turnover, 0);
        Intent kline = shadowOf(main).getNextStartedActivity();
        assertEquals(NewKlineActivity.class.getName(), kline.getComponent().getClassName());
    }

    @Test
    public void pullToRefreshReloadsTheNoticesAndThePairs() throws Exception {
        open();
        ExchangeRule.idleFor(2500);
        RecyclerView etf = ranking(0);
        ViewFlipper marquee = home(R.id.marqueeView);
        ExchangeRule.waitFor(() -> marquee.getChildCount() == 2);
        // Empties the notices and the "instrumentBean" store. The ETF list then drops to zero,
        // which shows it follows that store, so only a refresh can bring both back.
        marquee.removeAllViews();
        SPUtils.getInstance("instrumentBean").clear();
        ExchangeRule.waitFor(() -> etf.getAdapter().getItemCount() == 0);
        ((SmartRefreshLayout) home(R.id.refreshLayout)).autoRefresh();
        ExchangeRule.waitFor(() -> marquee.getChildCount() == 2 && etf.getAdapter().getItemCount() == 1);
        assertEquals(2, marquee.getChildCount());
        assertEquals(1, etf.getAdapter().getItemCount());
    }

    @Test
    public void drawerShowsTheAccountAndItsEntries() throws Exception {
        exchange.server.openAccount("drawer@home.example", "Drawer2024", 3, "0");
        open();
        ExchangeRule.logIn("drawer@home.example", "Drawer2024");
        // The account row opens the drawer, whose header then reloads the account details.
        click(home(R.id.rl_account));
        // the drawer slides in (Robolectric draws no frames, so it is not asserted); its header reloads
        View header = ((NavigationView) main.findViewById(R.id.nav_view)).getHeaderView(0);
        TextView account = header.findViewById(R.id.tv_account);
        TextView uid = header.findViewById(R.id.tv_uid);
        // "UID: " is five characters, so a length above 5 means at least one digit of the uid has
        // arrived.
        ExchangeRule.waitFor(() -> "drawer@home.example".equals(account.getText().toString()) && uid.length() > 5);
        assertEquals("drawer@home.example", account.getText().toString());
        assertTrue(uid.getText().toString(), uid.getText().toString().matches("UID: [0-9]+"));
        // Drains earlier intents, so the next intent read is the one the header click starts.
        while (started() != null) {
            continue;
        }
        // no identity submitted yet: the header leads to identity verification (type 18)
        header.findViewById(R.id.ll_login).performClick();
        // With no identity submitted, the header leads to Activity_Person_View with FRAGMNET_TYPE
        // 18.
        Intent identity = shadowOf(main).getNextStartedActivity();
        assertEquals(Activity_Person_View.class.getName(), identity.getComponent().getClassName());
        assertEquals(18, identity.getIntExtra("FRAGMNET_TYPE", -1));
        // sharing the app to Telegram hands it the app's picture
        ComponentName telegram = new ComponentName("org.telegram.messenger", "org.telegram.messenger.Main");
        // Registers a messenger activity with a launcher filter, so the share picker has a target
        // to list.
        shadowOf(main.getPackageManager()).addActivityIfNotPresent(telegram);
        IntentFilter launcher = new IntentFilter(Intent.ACTION_MAIN);
        launcher.addCategory(Intent.CATEGORY_LAUNCHER);
        shadowOf(main.getPackageManager()).addIntentFilterForActivity(telegram, launcher);
        main.findViewById(R.id.ll_home_share).performClick();
        // The share dialog must be showing before a target is picked. The intent sent must carry
        // an image stream.
        assertTrue(ShadowDialog.getLatestDialog().isShowing());
        InviteTest.pickShareTarget("Telegram");
        Intent picture = InviteTest.sent(RuntimeEnvironment.getApplication());
        assertEquals("image/*", picture.getType());
        assertNotNull(picture.getParcelableExtra(Intent.EXTRA_STREAM));
    }

    /** A shown dialog that which accepts, or null. */
    private static Dialog shown(Predicate<Dialog> which) {
        // getShownDialogs also returns dialogs that have since been dismissed, so only those still
        // showing are tested.
        for (Dialog dialog : ShadowDialog.getShownDialogs()) {
            if (dialog.isShowing() && which.test(dialog)) {
                return dialog;
            }
        }
        return null;
    }

    @Test
    public void aPhoneAccountIsAskedToBindAnEmailAndOfferedItsWaitingGift() throws Exception {
        // A phone-number account with no e-mail, which makes MainActivity ask for one to be bound.
        exchange.server.addAccount("13800138111", "Phone2024");
        Activity login = ExchangeRule.open(Activity_Login_View.class, new Intent(RuntimeEnvironment.getApplication(),
                Activity_Login_View.class).putExtra(My_Login_Config.FRAGMENT_TYPE, My_Login_Config.LOGIN));
        ExchangeRule.enableClicks();
        // Switches the login screen to phone login before the fields are filled.
        click(login.findViewById(R.id.tv_phone));
        ((EditText) login.findViewById(R.id.edText_phone)).setText("13800138111");
        ((EditText) login.findViewById(R.id.edText_pwd)).setText("Phone2024");
        click(login.findViewById(R.id.tv_login));
        // Login is done once the default SPUtils store holds isLogin true.
        ExchangeRule.waitFor(() -> SPUtils.getInstance().getBoolean("isLogin"));
        // MainActivity is built after login, so it starts as a logged-in user.
        open();
        // The bind-email prompt is known by its tv_confirm view and the gift prompt by being an
        // AlertDialog. The wait needs both to be showing.
        Predicate<Dialog> bindEmail = dialog -> dialog.findViewById(R.id.tv_confirm) != null;
        Predicate<Dialog> receive = dialog -> dialog instanceof AlertDialog;
        ExchangeRule.waitFor(() -> shown(bindEmail) != null && shown(receive) != null);
        while (started() != null) {
            continue;
        }
        // no e-mail: the prompt leads to binding one (type 16, verType 0)
        shown(bindEmail).findViewById(R.id.tv_confirm).performClick();
        Intent bind = shadowOf(main).getNextStartedActivity();
        assertEquals(Activity_Login_View.class.getName(), bind.getComponent().getClassName());
        // Binding an e-mail opens Activity_Login_View with fragment type 16 and verType 0.
        assertEquals(16, bind.getIntExtra(My_Login_Config.FRAGMENT_TYPE, -1));
        assertEquals(0, bind.getIntExtra("verType", -1));
        // the practice gift not yet received: the prompt opens the option screen
        ((AlertDialog) shown(receive)).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        // Lets the positive-button handler run, so the option screen's start is recorded.
        ExchangeRule.idleFor(10);
        assertEquals(CashLinePorChatActivity.class.getName(), started());
    }

    @Test
    public void btcIndexAndQuotesComeFromTheCashSocket() throws Exception {
        open();
        TextView index = home(R.id.tv_strike);
        TextView call = home(R.id.tv_call);
        TextView put = home(R.id.tv_put);
        // The index and both quote percentages arrive through the socket, so the test waits for
        // all three texts to be filled.
        ExchangeRule.waitFor(() -> index.getText().toString().startsWith("$ ")
                && call.getText().toString().endsWith("%") && put.getText().toString().endsWith("%"));
        assertTrue(index.getText().toString().startsWith("$ "));
        assertTrue(call.getText().toString().endsWith("%") && put.getText().toString().endsWith("%"));
        // Both the up and the down entries open the guess screen.
        click(home(R.id.ll_up));
        assertEquals(CashLineGuessPorChatActivity.class.getName(), started());
        click(home(R.id.ll_down));
        assertEquals(CashLineGuessPorChatActivity.class.getName(), started());
    }
}

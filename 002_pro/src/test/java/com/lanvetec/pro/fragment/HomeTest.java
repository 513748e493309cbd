package com.lanvetec.pro.fragment;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.design.widget.NavigationView;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.RecyclerView;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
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

import org.junit.After;
import org.junit.ClassRule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

/** MainActivity's shell and the home page (logged out) against the stand-in. */
@RunWith(RobolectricTestRunner.class)
public class HomeTest {

    @ClassRule
    public static ExchangeRule exchange = new ExchangeRule();

    private MainActivity main;

    private MainActivity open() throws Exception {
        ExchangeRule.enableClicks();
        main = Robolectric.buildActivity(MainActivity.class).setup().get();
        return main;
    }

    @After
    public void closeScreens() throws Exception {
        ExchangeRule.dropSocketListeners();
    }

    /** Clicks a view bound with @OnClick, then lets ButterKnife take clicks again. */
    private void click(View view) {
        view.performClick();
        ExchangeRule.idleFor(10);
    }

    /** A bottom-bar tab, found by its icon (pages reuse the tabs' ids). */
    private View tab(int iconId) {
        return (View) main.findViewById(iconId).getParent();
    }

    /** A view of the home page. */
    private <T extends View> T home(int id) {
        for (Fragment fragment : main.getSupportFragmentManager().getFragments()) {
            if (fragment instanceof HomeNewFragment) {
                return fragment.getView().findViewById(id);
            }
        }
        throw new AssertionError("no home page");
    }

    private String started() {
        Intent next = shadowOf(main).getNextStartedActivity();
        return next == null ? null : next.getComponent().getClassName();
    }

    @Test
    public void bottomBarSwitchesPagesAndGatesTradeAssetsAndAmm() throws Exception {
        open();
        ViewPager pager = main.findViewById(R.id.main_pager);
        click(tab(R.id.iv_market));
        assertEquals(1, pager.getCurrentItem());
        click(tab(R.id.iv_my));
        assertEquals(4, pager.getCurrentItem());
        click(tab(R.id.iv_home));
        assertEquals(0, pager.getCurrentItem());
        for (int gated : new int[]{R.id.iv_trade, R.id.iv_property, R.id.iv_amm}) {
            click(tab(gated));
            assertEquals(Activity_Login_View.class.getName(), started());
            assertEquals(0, pager.getCurrentItem());
        }
    }

    @Test
    public void backAsksBeforeExitAndACrashRestartsTheApp() throws Exception {
        open();
        main.onKeyDown(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
        assertTrue(!main.isFinishing());
        ShadowDialog.getLatestDialog().findViewById(R.id.btn_pos).performClick();
        assertTrue(main.isFinishing());

        Thread.getDefaultUncaughtExceptionHandler().uncaughtException(Thread.currentThread(), new IllegalStateException("crash"));
        Intent restart = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertEquals(AppStart.class.getName(), restart.getComponent().getClassName());
    }

    @Test
    public void optionEntryOpensTheOptionScreen() throws Exception {
        open();
        while (started() != null) {
            continue;
        }
        click(((ViewGroup) tab(R.id.iv_home).getParent()).findViewById(R.id.iv_option));
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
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
        assertEquals(2, dual.getAdapter().getItemCount());
        assertEquals("8.25%", usdtRate.getText().toString());
        assertEquals("6.10%", ((TextView) home(R.id.tv_btc_rate)).getText().toString());

        // a banner opens its page; a banner that needs login asks for it first
        ViewPager banners = (ViewPager) ((ViewGroup) home(R.id.banner)).getChildAt(0);
        ExchangeRule.waitFor(() -> banners.getChildCount() > 1);
        banners.getChildAt(0).performClick();
        Intent page = shadowOf(main).getNextStartedActivity();
        assertEquals(MyWebViewActivity.class.getName(), page.getComponent().getClassName());
        assertEquals("https://support.exchange.example/hc/en-us/articles/spot", page.getStringExtra("path"));
        banners.getChildAt(1).performClick();
        assertEquals(Activity_Login_View.class.getName(), started());
        marquee.getChildAt(0).performClick();
        assertEquals("https://support.exchange.example/hc/en-us/articles/1",
                shadowOf(main).getNextStartedActivity().getStringExtra("path"));
    }

    /** Clicks row position of a list once it is laid out. */
    private void clickRow(RecyclerView list, int position) throws Exception {
        ExchangeRule.waitFor(() -> list.findViewHolderForAdapterPosition(position) != null);
        list.findViewHolderForAdapterPosition(position).itemView.performClick();
        ExchangeRule.idleFor(10);
    }

    @Test
    public void shortcutGridAndMoreLinksOpenTheirScreens() throws Exception {
        open();
        RecyclerView grid = home(R.id.l_recycle_view);
        clickRow(grid, 0);
        assertEquals(CashLinePorChatActivity.class.getName(), started());
        clickRow(grid, 1);
        assertEquals(Activity_Login_View.class.getName(), started());
        clickRow(grid, 2);
        assertEquals(Activity_Login_View.class.getName(), started());
        click(home(R.id.tv_more));
        assertEquals(1, ((ViewPager) main.findViewById(R.id.main_pager)).getCurrentItem());
    }

    @Test
    public void rankingTabsListThePairsAndARowOpensItsKline() throws Exception {
        open();
        ExchangeRule.idleFor(2500);
        ViewPager tabs = home(R.id.view_pager);
        ExchangeRule.waitFor(() -> tabs.getAdapter() != null && tabs.getAdapter().getCount() == 3);
        Fragment gainers = ((FragmentPagerAdapter) tabs.getAdapter()).getItem(1);
        RecyclerView rows = gainers.getView().findViewById(R.id.recyclerView);
        ExchangeRule.waitFor(() -> rows.getAdapter() != null && rows.getAdapter().getItemCount() > 0);
        assertTrue(rows.getAdapter().getItemCount() > 0);
        clickRow(rows, 0);
        Intent kline = shadowOf(main).getNextStartedActivity();
        assertEquals(NewKlineActivity.class.getName(), kline.getComponent().getClassName());
    }

    @Test
    public void drawerShowsTheAccountAndItsEntries() throws Exception {
        exchange.server.openAccount("drawer@home.example", "Drawer2024", 3, "0");
        open();
        ExchangeRule.logIn("drawer@home.example", "Drawer2024");
        click(home(R.id.rl_account));
        // the drawer slides in (Robolectric draws no frames, so it is not asserted); its header reloads
        View header = ((NavigationView) main.findViewById(R.id.nav_view)).getHeaderView(0);
        TextView account = header.findViewById(R.id.tv_account);
        TextView uid = header.findViewById(R.id.tv_uid);
        ExchangeRule.waitFor(() -> "drawer@home.example".equals(account.getText().toString()) && uid.length() > 5);
        assertEquals("drawer@home.example", account.getText().toString());
        assertTrue(uid.getText().toString(), uid.getText().toString().matches("UID: [0-9]+"));
        while (started() != null) {
            continue;
        }
        // no identity submitted yet: the header leads to identity verification (type 18)
        header.findViewById(R.id.ll_login).performClick();
        Intent identity = shadowOf(main).getNextStartedActivity();
        assertEquals(Activity_Person_View.class.getName(), identity.getComponent().getClassName());
        assertEquals(18, identity.getIntExtra("FRAGMNET_TYPE", -1));
        main.findViewById(R.id.ll_home_share).performClick();
        assertTrue(ShadowDialog.getLatestDialog().isShowing());
    }

    @Test
    public void btcIndexAndQuotesComeFromTheCashSocket() throws Exception {
        open();
        TextView index = home(R.id.tv_strike);
        TextView call = home(R.id.tv_call);
        TextView put = home(R.id.tv_put);
        ExchangeRule.waitFor(() -> index.getText().toString().startsWith("$ ")
                && call.getText().toString().endsWith("%") && put.getText().toString().endsWith("%"));
        assertTrue(index.getText().toString().startsWith("$ "));
        assertTrue(call.getText().toString().endsWith("%") && put.getText().toString().endsWith("%"));
        click(home(R.id.ll_up));
        assertEquals(CashLineGuessPorChatActivity.class.getName(), started());
        click(home(R.id.ll_down));
        assertEquals(CashLineGuessPorChatActivity.class.getName(), started());
    }
}

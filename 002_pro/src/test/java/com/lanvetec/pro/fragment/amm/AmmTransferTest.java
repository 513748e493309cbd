/*
 * Checks the AMM page's transfer popup and More menu against the exchange test server, reading
 * balances both from the server and from the screen. Each test opens the AMM page for a fresh
 * account through AmmScreens.openAmm and then drives picker popups with pick, which walks a
 * popup's list row by row. usdt reads a free USDT balance by account number: 8 is the AMM account
 * that openAmm credits, and 2 is the exchange account. After each test, closeApp first clears the
 * socket listeners and then runs ExchangeRule.closeAll.
 */
package com.lanvetec.pro.fragment.amm;

import static com.lanvetec.pro.fragment.amm.AmmScreens.click;
import static com.lanvetec.pro.fragment.amm.AmmScreens.openAmm;
import static com.lanvetec.pro.fragment.amm.AmmScreens.popup;
import static com.lanvetec.pro.fragment.amm.AmmScreens.row;
import static com.lanvetec.pro.fragment.amm.AmmScreens.rows;
import static com.lanvetec.pro.fragment.amm.AmmScreens.started;
import static com.lanvetec.pro.fragment.amm.AmmScreens.text;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.widget.EditText;

import com.lanvetec.pro.ExchangeRule;
import com.lanvetec.pro.MyWebViewActivity;
import com.lanvetec.pro.R;
import com.lanvetec.pro.common.AppConstant;
import com.lanvetec.pro.custom.xpopup.AmmTradeMorePopup;
import com.lanvetec.pro.custom.xpopup.AmmTradeTransferPopup;
import com.lanvetec.pro.custom.xpopup.AmmTransferSelectAccountPopup;
import com.lanvetec.pro.custom.xpopup.AmmTransferSelectCoinPopup;
import com.lanvetec.pro.myproperty.Activity_Property_View;
import com.lanvetec.pro.myproperty.My_Property_Config;
import com.lanvetec.pro.provider.bean.BitBean;

import org.junit.After;
import org.junit.ClassRule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.math.BigDecimal;

/** Transfers into and out of the AMM account; deposit and the tutorial from the More menu. */
@RunWith(RobolectricTestRunner.class)
public class AmmTransferTest {

    /**
     * One rule serves every test in the class, so each test uses its own account email to keep
     * balances apart.
     */
    @ClassRule
    public static ExchangeRule exchange = new ExchangeRule();

    @After
    public void closeApp() throws Exception {
        // AmmScreens.closeApp waits for the requests in flight before it clears the listeners, so
        // their answers land first.
        AmmScreens.closeApp();
        ExchangeRule.closeAll();
    }

    /** Clicks the row of a picker popup's list that shows name. */
    private static void pick(View picker, int textId, String name) {
        // rows is read again on each pass, so a list that grows while being walked is still
        // covered.
        for (int i = 0; i < rows(picker, R.id.recyclerView); i++) {
            // AmmScreens.row lays the list out at 1080 by 4000 and makes and binds a holder itself
            // for a row that was not laid out, so a row below the fold is still found.
            View item = row(picker, R.id.recyclerView, i);
            // The row text must equal name exactly, and the first matching row is the one clicked.
            if (name.equals(text(item, textId))) {
                item.performClick();
                return;
            }
        }
        // Reached on an empty list as well as when no row shows name.
        throw new AssertionError("no " + name);
    }

    /** The name the coin pickers show for USDT (the catalogue's nameCn). */
    private static String usdtName() {
        // The catalogue must already be loaded, and the first coin with id 3 gives the name.
        for (BitBean coin : AppConstant.coinBeans) {
            if (coin.getCoinId() == 3) {
                return coin.getNameCn();
            }
        }
        throw new AssertionError("no USDT in the catalogue");
    }

    private static BigDecimal usdt(String email, int account) {
        return exchange.server.balance(email, account, 3, "free");
    }

    @Test
    public void usdtMovesOutOfTheAmmAccountAndBack() throws Exception {
        String email = "transfer@amm.example";
        // Starts with 1000 USDT in the AMM account, and the next line adds 500 to the exchange
        // account after the page is open.
        AmmTradeFragment trade = openAmm(exchange, email, "1000", "0");
        exchange.server.credit(email, 2, 3, "500");
        click(trade.getView(), R.id.ll_wallet);
        // The transfer popup shows up only after the click has run, so the test waits for it
        // before looking it up.
        ExchangeRule.waitFor(() -> popup(trade.getActivity(), AmmTradeTransferPopup.class) != null);
        AmmTradeTransferPopup transfer = popup(trade.getActivity(), AmmTradeTransferPopup.class);
        assertNotNull(transfer);
        click(transfer, R.id.ll_coin);
        pick(popup(trade.getActivity(), AmmTransferSelectCoinPopup.class), R.id.tv_coin, usdtName());
        assertEquals(usdtName(), text(transfer, R.id.tv_select_coin));
        // from the AMM account to the exchange account
        assertEquals(trade.getString(R.string.amm_account), text(transfer, R.id.tv_from));
        click(transfer, R.id.ll_to);
        pick(popup(trade.getActivity(), AmmTransferSelectAccountPopup.class), R.id.tv_product_name, trade.getString(R.string.exchange));
        assertEquals(trade.getString(R.string.exchange), text(transfer, R.id.tv_to));
        // a lone decimal point is no amount yet
        ((EditText) transfer.findViewById(R.id.ed_number)).setText(".");
        ((EditText) transfer.findViewById(R.id.ed_number)).setText("300");
        // Moving 300 out should leave 1000 − 300 = 700 in the AMM account and 500 + 300 = 800 in
        // the exchange account.
        click(transfer, R.id.tv_confirm);
        // The test waits for both the server balance and the on-screen balance, because the screen
        // updates after the server does.
        ExchangeRule.waitFor(() -> usdt(email, 8).compareTo(new BigDecimal("700")) == 0
                && text(trade.getView(), R.id.tv_market_balance).startsWith("700"));
        assertEquals(0, new BigDecimal("700").compareTo(usdt(email, 8)));
        assertEquals(0, new BigDecimal("800").compareTo(usdt(email, 2)));
        // Only the first three characters are compared, because the shown balance may carry
        // decimals or a unit after 700.
        assertEquals("700", text(trade.getView(), R.id.tv_market_balance).substring(0, 3));
        // the swapped sides bring 800 back, more than the AMM account could send
        AmmScreens.settle();
        click(trade.getView(), R.id.ll_wallet);
        ExchangeRule.waitFor(() -> popup(trade.getActivity(), AmmTradeTransferPopup.class) != null);
        AmmTradeTransferPopup back = popup(trade.getActivity(), AmmTradeTransferPopup.class);
        click(back, R.id.ll_coin);
        pick(popup(trade.getActivity(), AmmTransferSelectCoinPopup.class), R.id.tv_coin, usdtName());
        click(back, R.id.ll_to);
        pick(popup(trade.getActivity(), AmmTransferSelectAccountPopup.class), R.id.tv_product_name, trade.getString(R.string.exchange));
        // Swaps the two sides, which turns the exchange account into the source and the AMM
        // account into the target.
        click(back, R.id.im_exchange);
        assertEquals(trade.getString(R.string.amm_account), text(back, R.id.tv_to));
        // Fills in the whole free balance of the source, which is the exchange account's 800.
        click(back, R.id.tv_max);
        assertEquals("800", ((EditText) back.findViewById(R.id.ed_number)).getText().toString());
        click(back, R.id.tv_confirm);
        // The AMM account should end at 700 + 800 = 1500 and the exchange account at zero.
        ExchangeRule.waitFor(() -> usdt(email, 8).compareTo(new BigDecimal("1500")) == 0);
        assertEquals(0, new BigDecimal("1500").compareTo(usdt(email, 8)));
        assertEquals(0, usdt(email, 2).signum());
    }

    @Test
    public void moreMenuOpensTheUsdtDepositAndTheTutorial() throws Exception {
        AmmTradeFragment trade = openAmm(exchange, "more@amm.example", "0", "0");
        click(trade.getView(), R.id.im_more);
        click(popup(trade.getActivity(), AmmTradeMorePopup.class), R.id.ll_cz);
        Intent intent = started(Activity_Property_View.class);
        assertEquals(4, intent.getIntExtra(My_Property_Config.ContactType.FRAGMENT_TYPE, 0));
        // Robolectric only records started intents, so the deposit screen is built here from the
        // recorded intent.
        Activity deposit = ExchangeRule.open(Activity_Property_View.class, intent);
        ExchangeRule.waitFor(() -> text(deposit.getWindow().getDecorView(), R.id.tv_address).startsWith("0x"));
        // The address must be 0x followed by exactly 40 lowercase hex digits.
        assertTrue(text(deposit.getWindow().getDecorView(), R.id.tv_address).matches("0x[0-9a-f]{40}"));
        ExchangeRule.enableClicks();
        click(trade.getView(), R.id.im_more);
        click(popup(trade.getActivity(), AmmTradeMorePopup.class), R.id.ll_xs);
        // started skips the earlier deposit intent and returns the next one for the web view.
        Intent tutorial = started(MyWebViewActivity.class);
        assertEquals(trade.getString(R.string.help), tutorial.getStringExtra("title"));
        // The path is passed as the failure message, so a failing run shows it.
        assertTrue(tutorial.getStringExtra("path"), tutorial.getStringExtra("path").startsWith("https://support.exchange.example/hc/"));
    }
}

/*
 * Deposit and withdraw tests on Activity_Property_View, which is opened through AssetScreens with
 * a type number: 4 is deposit, 5 withdraw, 11 the address book and 7 the history. Each test first
 * logs in a new account holding 1000 USDT. Screens started from another screen are built with
 * AssetScreens.next. The exchange server is queried directly for e-mail codes and balances. NATIVE
 * graphics mode makes bitmaps real, so QR codes are actually drawn and decoded.
 */
package com.lanvetec.pro.myproperty;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.RecyclerView;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.lanvetec.pro.ExchangeRule;
import com.lanvetec.pro.MyWebViewActivity;
import com.lanvetec.pro.R;
import com.lanvetec.pro.personinfo.Activity_Person_View;

import org.junit.Before;
import org.junit.ClassRule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.FileOutputStream;
import java.math.BigDecimal;
import java.util.List;

import cn.bingoogolapple.qrcode.zxing.QRCodeEncoder;
import cn.bingoogolapple.qrcode.zxing.ZXingView;

/** Deposit, withdraw, the address book, the scanner and the deposit and withdraw records. */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class DepositWithdrawTest {

    @ClassRule
    public static ExchangeRule exchange = new ExchangeRule();

    /**
     * A 40-hex-digit 0x address. The tests accept it as a valid destination and reject the short
     * "0x1234".
     */
    private static final String OUTSIDE = "0x52908400098527886e0f7030069857d2e4169ee7";

    @Before
    public void logIn() throws Exception {
        AssetScreens.logIn(exchange, "1000");
    }

    /**
     * The coinId extra used by every screen here. Callers add further extras to the same Bundle.
     */
    private static Bundle coin(int coinId) {
        Bundle extras = new Bundle();
        extras.putInt("coinId", coinId);
        return extras;
    }

    private static String text(Activity screen, int id) {
        return ((TextView) screen.findViewById(id)).getText().toString();
    }

    private static void type(Activity screen, int id, String text) {
        ((EditText) screen.findViewById(id)).setText(text);
    }

    private static RecyclerView list(Activity screen, int id) {
        return laidOut(screen.findViewById(id));
    }

    /**
     * The RecyclerView is laid out by hand at 1080 by 1920 so that row views exist.
     */
    private static RecyclerView laidOut(RecyclerView list) {
        list.measure(0, 0);
        list.layout(0, 0, 1080, 1920);
        return list;
    }

    private static void toast(String message) throws InterruptedException {
        // Only the latest toast is compared, so the wait ends as soon as the newest toast has this
        // text.
        ExchangeRule.waitFor(() -> message.equals(ShadowToast.getTextOfLatestToast()));
        assertEquals(message, ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void depositShowsEachNetworksAddressWithItsQrCodeAndCopiesIt() throws Exception {
        Activity deposit = AssetScreens.open(4, coin(3));
        // The address and its QR image load asynchronously, so the wait needs both.
        ExchangeRule.waitFor(() -> text(deposit, R.id.tv_address).startsWith("0x")
                && ((ImageView) deposit.findViewById(R.id.qr_code)).getDrawable() != null);
        String erc20 = text(deposit, R.id.tv_address);
        // The first network's address is 0x followed by 40 lowercase hex digits. The assert
        // message is the address itself.
        assertTrue(erc20, erc20.matches("0x[0-9a-f]{40}"));
        assertEquals("1.Deposits are credited after 12 network confirmations.", text(deposit, R.id.tv_deposit_tip_one));
        assertEquals("2.The minimum deposit is 1USDT, smaller deposits are not credited.", text(deposit, R.id.tv_deposit_tip_two));

        RecyclerView networks = list(deposit, R.id.rv_public);
        // Two networks are listed. Clicking the second row reloads the address, which then starts
        // with "T" and has 34 characters.
        assertEquals(2, networks.getAdapter().getItemCount());
        networks.getChildAt(1).performClick();
        ExchangeRule.waitFor(() -> text(deposit, R.id.tv_address).startsWith("T"));
        assertEquals(34, text(deposit, R.id.tv_address).length());
        // The copy button puts the shown address on the clipboard as the first item of the primary
        // clip.
        deposit.findViewById(R.id.tv_copy).performClick();
        ClipboardManager clipboard = (ClipboardManager) deposit.getSystemService(Context.CLIPBOARD_SERVICE);
        assertEquals(text(deposit, R.id.tv_address), clipboard.getPrimaryClip().getItemAt(0).getText().toString());
    }

    /** The withdraw screen for USDT with amount and address typed and the e-mail code sent and typed. */
    private Activity withdrawForm(String amount, String address) throws Exception {
        Activity withdraw = AssetScreens.open(5, coin(3));
        // Waits for the balance to show the 1000 deposit before the form is filled.
        ExchangeRule.waitFor(() -> text(withdraw, R.id.tv_balance).startsWith("1000"));
        type(withdraw, R.id.edText_num, amount);
        type(withdraw, R.id.edText_address, address);
        withdraw.findViewById(R.id.tv_send).performClick();
        // Sending the code makes the server record it for this account's e-mail, and that code is
        // typed into the form.
        ExchangeRule.waitFor(() -> exchange.server.lastCode(AssetScreens.email()) != null);
        type(withdraw, R.id.edText_code, exchange.server.lastCode(AssetScreens.email()));
        // The phone and Google code fields are given "-" rather than left empty.
        type(withdraw, R.id.edText_phone_code, "-");
        type(withdraw, R.id.edText_goo, "-");
        ExchangeRule.idleFor(100);
        return withdraw;
    }

    @Test
    public void withdrawSendsCoinsOutAndShowsTheResult() throws Exception {
        Activity withdraw = withdrawForm("100", OUTSIDE);
        // The fee shown for USDT is 1.
        assertEquals("1", text(withdraw, R.id.tv_fee));
        withdraw.findViewById(R.id.tv_next).performClick();
        // Submitting starts the result screen, type 15, only after the server answers, hence the
        // wait.
        ExchangeRule.waitFor(() -> shadowOf(withdraw).peekNextStartedActivity() != null);
        Activity result = AssetScreens.next(withdraw);
        assertEquals(15, result.getIntent().getIntExtra(My_Property_Config.ContactType.FRAGMENT_TYPE, 0));

        Activity again = AssetScreens.open(5, coin(3));
        // The balance now starts with 900, which is 1000 minus the 100 sent. A prefix check passes
        // for any digits after it.
        ExchangeRule.waitFor(() -> text(again, R.id.tv_balance).startsWith("900"));
        assertTrue(text(again, R.id.tv_balance).startsWith("900"));
    }

    @Test
    public void withdrawRefusesLessThanTheMinimumABadAddressAWrongCodeAndMoreThanTheBalance() throws Exception {
        // The amount and the address are both wrong, but the minimum check is reported first.
        Activity withdraw = withdrawForm("5", "0x1234");
        // The real code is kept so it can be typed back later.
        String code = text(withdraw, R.id.edText_code);
        withdraw.findViewById(R.id.tv_next).performClick();
        toast("The amount is below the minimum withdrawal");
        // With 5000 typed, the address error comes next, so the balance check comes after the
        // address and code checks.
        type(withdraw, R.id.edText_num, "5000");
        ExchangeRule.idleFor(10);
        withdraw.findViewById(R.id.tv_next).performClick();
        toast("not an address of this coin's chain");
        type(withdraw, R.id.edText_address, OUTSIDE);
        // Picks a code that surely differs from the real one.
        type(withdraw, R.id.edText_code, code.equals("123456") ? "654321" : "123456");
        withdraw.findViewById(R.id.tv_next).performClick();
        toast("wrong or expired verification code");
        type(withdraw, R.id.edText_code, code);
        withdraw.findViewById(R.id.tv_next).performClick();
        toast("insufficient balance");
        // Account 2 still holds 1000 free USDT after the refused withdrawals.
        assertEquals(0, exchange.server.balance(AssetScreens.email(), 2, 3, "free").compareTo(new BigDecimal("1000")));
    }

    @Test
    public void withdrawAsksToBindThePhoneAndGoogleCodeFirst() throws Exception {
        Activity withdraw = AssetScreens.open(5, coin(3));
        // A one-element array, so the lambda can keep the dialog it found.
        AlertDialog[] prompt = new AlertDialog[1];
        ExchangeRule.waitFor(() -> {
            for (Dialog dialog : ShadowDialog.getShownDialogs()) {
                // The withdraw prompt is the AlertDialog whose neutral button reads bind_phone.
                if (dialog instanceof AlertDialog && dialog.isShowing() && withdraw.getString(R.string.bind_phone)
                        .equals(((AlertDialog) dialog).getButton(DialogInterface.BUTTON_NEUTRAL).getText().toString())) {
                    prompt[0] = (AlertDialog) dialog;
                }
            }
            return prompt[0] != null;
        });
        prompt[0].getButton(DialogInterface.BUTTON_NEUTRAL).performClick();
        ExchangeRule.idleFor(100);
        Activity bind = AssetScreens.next(withdraw);
        assertEquals(Activity_Person_View.class, bind.getClass());
        // The bind screen opens with verType 2.
        assertEquals(2, bind.getIntent().getIntExtra("verType", -1));
    }

    @Test
    public void aScannedCodeFillsTheWithdrawAddress() throws Exception {
        // Camera and storage permissions are granted before the scanner opens.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.CAMERA, Manifest.permission.READ_EXTERNAL_STORAGE);
        Activity withdraw = AssetScreens.open(5, coin(3));
        withdraw.findViewById(R.id.iv_scan).performClick();
        Activity scan = AssetScreens.next(withdraw);
        File picture = new File(RuntimeEnvironment.getApplication().getCacheDir(), "address.png");
        try (FileOutputStream out = new FileOutputStream(picture)) {
            // Encodes OUTSIDE as a 400-pixel black-on-white QR code and saves it as a PNG in the
            // cache directory for the scanner to decode.
            QRCodeEncoder.syncEncodeQRCode(OUTSIDE, 400, Color.BLACK, Color.WHITE, null).compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        ((ZXingView) scan.findViewById(R.id.zxingview)).decodeQRCode(picture.getPath());
        ExchangeRule.waitFor(() -> scan.isFinishing());
        assertTrue("the scanner closes with a code", scan.isFinishing());
        // When the scanner finishes, the decoded text fills the withdraw screen's address field.
        assertEquals(OUTSIDE, text(withdraw, R.id.edText_address));
    }

    @Test
    public void addressBookAddsAnAddressPicksItAndDeletesIt() throws Exception {
        Bundle extras = coin(3);
        // The address book needs the token type in addition to the coinId.
        extras.putString("tokenType", "ERC20");
        Activity book = AssetScreens.open(11, extras);
        book.findViewById(R.id.tv_add).performClick();
        Activity add = AssetScreens.next(book);
        // An invalid address is tried first, and the add screen refuses it with a toast.
        type(add, R.id.edText_address, "0x1234");
        // On this screen, edText_num holds the label "cold wallet", which is what the book's row
        // shows.
        type(add, R.id.edText_num, "cold wallet");
        add.findViewById(R.id.tv_next).performClick();
        toast("not an address of this coin's chain");
        type(add, R.id.edText_address, OUTSIDE);
        add.findViewById(R.id.tv_next).performClick();
        // A valid address closes the add screen, and the book then lists one row.
        ExchangeRule.waitFor(add::isFinishing);

        RecyclerView rows = list(book, R.id.recyclerView);
        // The list is laid out again on each check, because rows arrive after the add screen
        // closes.
        ExchangeRule.waitFor(() -> list(book, R.id.recyclerView).getChildCount() == 1);
        assertEquals("cold wallet", ((TextView) rows.getChildAt(0).findViewById(R.id.tv_num)).getText().toString());
        rows.getChildAt(0).findViewById(R.id.iv_delete).performClick();
        ExchangeRule.waitFor(() -> list(book, R.id.recyclerView).getChildCount() == 0);
        // After deleting, no rows remain and the adapter is empty.
        assertEquals(0, rows.getAdapter().getItemCount());
    }

    @Test
    public void historyListsDepositsAndWithdrawalsAndADetailOpensTheExplorer() throws Exception {
        // Makes one withdrawal of 100, so the withdrawal page has a record to show.
        Activity withdraw = withdrawForm("100", OUTSIDE);
        withdraw.findViewById(R.id.tv_next).performClick();
        ExchangeRule.waitFor(() -> shadowOf(withdraw).peekNextStartedActivity() != null);

        Bundle extras = coin(3);
        extras.putString("type", "deposit");
        FragmentActivity history = (FragmentActivity) AssetScreens.open(7, extras);
        // The history pages are child fragments of the screen's first fragment. Page 0 lists
        // deposits and page 1 lists withdrawals.
        List<Fragment> pages = history.getSupportFragmentManager().getFragments().get(0).getChildFragmentManager().getFragments();
        ExchangeRule.waitFor(() -> rows(pages.get(0)).getChildCount() == 1);
        assertEquals("1000.00", ((TextView) rows(pages.get(0)).getChildAt(0).findViewById(R.id.tv_num)).getText().toString());

        ((ViewPager) history.findViewById(R.id.pager_history)).setCurrentItem(1);
        ExchangeRule.waitFor(() -> rows(pages.get(1)).getChildCount() == 1);
        // The withdrawal shows as a negative amount with two decimals.
        assertEquals("-100.00", ((TextView) rows(pages.get(1)).getChildAt(0).findViewById(R.id.tv_num)).getText().toString());
        rows(pages.get(1)).getChildAt(0).performClick();
        Activity detail = AssetScreens.next(history);
        // Clicking a record opens the detail screen, type 8, which shows a hash of 0x and 64 hex
        // digits.
        assertEquals(8, detail.getIntent().getIntExtra(My_Property_Config.ContactType.FRAGMENT_TYPE, 0));
        String hash = text(detail, R.id.tv_hash);
        assertTrue(hash, hash.matches("0x[0-9a-f]{64}"));
        detail.findViewById(R.id.tv_hash).performClick();
        Intent explorer = shadowOf(detail).getNextStartedActivity();
        assertEquals(MyWebViewActivity.class.getName(), explorer.getComponent().getClassName());
        // Clicking the hash opens MyWebViewActivity, with the explorer address that ends in this
        // hash passed as the "path" extra.
        assertEquals("https://eth.example/tx/" + hash, explorer.getStringExtra("path"));
    }

    /**
     * Lays out a history page's list so its row views exist.
     */
    private static RecyclerView rows(Fragment page) {
        return laidOut(page.getView().findViewById(R.id.recyclerView));
    }
}

/*
 * Robolectric tests of the invite pages: the counts, rebate, ranking and copied code; the
 * commission and invitee records; and sharing or saving the link and the poster.
 * inviterWithTradingInvitee builds the state they read: an inviter, plus an invitee who registered
 * with the inviter's code and bought with a deposit, after which the inviter is logged in again.
 * The open method passes the page type and the code to Activity_Person_View, and the tests wait on
 * views because data arrives after the screen opens. The share test adds a Telegram launcher to
 * the shadow package manager, picks entries in the shown dialog and reads the intents that were
 * started.
 */
package com.lanvetec.pro.personinfo.settings;

import static com.lanvetec.pro.personinfo.settings.SettingsTest.answer;
import static com.lanvetec.pro.personinfo.settings.SettingsTest.click;
import static com.lanvetec.pro.personinfo.settings.SettingsTest.text;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.AlertDialog;
import android.app.Application;
import android.app.Dialog;
import android.content.ComponentName;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.provider.MediaStore;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ListAdapter;
import android.widget.TextView;

import com.lanvetec.pro.ExchangeRule;
import com.lanvetec.pro.R;
import com.lanvetec.pro.personinfo.Activity_Person_View;
import com.lanvetec.pro.personinfo.My_Login_Config;
import com.lanvetec.pro.personinfo.fragment.Fragment_invite;
import com.lanvetec.pro.provider.JsonProvider;
import com.lanvetec.pro.provider.LanveTecUtils;
import com.lanvetec.pro.provider.utils.SPUtils;

import org.junit.After;
import org.junit.Before;
import org.junit.ClassRule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowContentResolver;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.util.ReflectionHelpers;

import java.util.List;

/** Invite friends: counts, rebates, ranking, the invite code; the invite and commission records. */
@RunWith(RobolectricTestRunner.class)
public class InviteTest {

    @ClassRule
    public static ExchangeRule exchange = new ExchangeRule();

    @Before
    public void enableClicks() throws Exception {
        // Runs before every test so that click handling is on.
        ExchangeRule.enableClicks();
    }

    @After
    public void dropSocketListeners() throws Exception {
        ExchangeRule.dropSocketListeners();
    }

    /**
     * Counts invitees over the whole class, so each call gets a new address: invitee1, then
     * invitee2, and so on.
     */
    private static int accounts;

    /**
     * Opens an inviter and an invitee who registered with its code and bought 0.01 BTC at market,
     * which pays the inviter a rebate of the fee; the inviter is left logged in. Gives the code.
     */
    static String inviterWithTradingInvitee(String inviter) throws Exception {
        String invitee = "invitee" + (++accounts) + "@mail.example";
        exchange.server.openAccount(inviter, "secret12", 3, "0");
        logIn(inviter);
        // The inviter's code comes from the user-info data under "inviteCode".
        String code = JsonProvider.getJsonString(data(answer(LanveTecUtils::getUserInfo)), "inviteCode");
        answer(callBack -> LanveTecUtils.sendEmailVerifyCode(1, invitee, "speedRegisterEmail", callBack));
        // The registration takes the code that was just e-mailed to the invitee, read from the
        // server.
        answer(callBack -> LanveTecUtils.speedRegister(1, code, invitee, "", exchange.server.lastCode(invitee), "secret12", callBack));
        exchange.server.deposit(invitee, 3, "ERC20", "1000");
        logIn(invitee);
        // The invitee's market buy must be accepted, because data fails on any code other than
        // "0".
        data(answer(callBack -> LanveTecUtils.placeOrder("1", 1, "", "0.01", 5, 0, callBack)));
        logIn(inviter);
        return code;
    }

    static void logIn(String email) throws Exception {
        // Clearing the flag first lets ExchangeRule.logIn switch to another account; every account
        // here uses the password "secret12".
        SPUtils.getInstance().put("isLogin", false);
        ExchangeRule.logIn(email, "secret12");
    }

    /** The data of a successful answer. */
    static String data(String answer) {
        // The whole answer is the failure message, so a refused call shows what the server sent.
        assertEquals(answer, "0", JsonProvider.parseResult(answer).getCode());
        return JsonProvider.parseResult(answer).getData();
    }

    static Activity open(int type, String code) {
        // The page type goes in FRAGMENT_TYPE, and the code goes in the "code" extra.
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), Activity_Person_View.class)
                .putExtra(My_Login_Config.FRAGMENT_TYPE, type).putExtra("code", code);
        return Robolectric.buildActivity(Activity_Person_View.class, intent).setup().get();
    }

    @Test
    public void invitePageShowsCountsRebatesRankingAndCopiesTheCode() throws Exception {
        String code = inviterWithTradingInvitee("inviter1@mail.example");
        Activity invite = open(My_Login_Config.INVITE, code);
        // Waits until a masked name, a whole-number count and a decimal rebate have all arrived.
        ExchangeRule.waitFor(() -> text(invite, R.id.tv_user_one).contains("***") && text(invite, R.id.tv_person).matches("[0-9]+")
                && text(invite, R.id.tv_return).matches("[0-9.]+"));

        assertEquals(code, text(invite, R.id.tv_invite_code));
        assertEquals("1", text(invite, R.id.tv_person));
        // 0.01 BTC bought at about 43000 USDT pays a 0.2 % taker fee of about 0.86 USDT, a fifth of it to the inviter
        double rebate = Double.parseDouble(text(invite, R.id.tv_return));
        // The limits surround the expected 430 × 0.002 ÷ 5 ≈ 0.172.
        assertTrue(String.valueOf(rebate), rebate > 0.1 && rebate < 0.25);
        assertEquals("in***@mail.example", text(invite, R.id.tv_user_one));

        click(invite, R.id.tv_copy);
        ClipboardManager clipboard = (ClipboardManager) invite.getSystemService(Context.CLIPBOARD_SERVICE);
        assertEquals(code, clipboard.getPrimaryClip().getItemAt(0).getText().toString());
    }

    @Test
    public void recordsListCommissionsAndInviteesAndTheRankingPage() throws Exception {
        String code = inviterWithTradingInvitee("inviter3@mail.example");
        Activity history = open(My_Login_Config.INVITE_HISTORY, code);
        // The tabs are the child fragments of the fragment in container; tab 0 holds commissions
        // and tab 1 holds invitees.
        List<Fragment> tabs = ((FragmentActivity) history).getSupportFragmentManager()
                .findFragmentById(R.id.container).getChildFragmentManager().getFragments();
        RecyclerView commissions = tabs.get(0).getView().findViewById(R.id.recyclerView);
        ExchangeRule.waitFor(() -> commissions.getAdapter().getItemCount() == 1);
        assertEquals(code, text(history, R.id.tv_invite_code));
        String inviteeId = row(commissions, R.id.tv_invite_id);
        assertTrue(Double.parseDouble(row(commissions, R.id.tv_num)) > 0);
        // The invitee id in the commission row must be a number above 1000.
        assertTrue(inviteeId, Integer.parseInt(inviteeId) > 1000);

        ((ViewPager) history.findViewById(R.id.pager_history)).setCurrentItem(1);
        RecyclerView invitees = tabs.get(1).getView().findViewById(R.id.recyclerView);
        ExchangeRule.waitFor(() -> invitees.getAdapter().getItemCount() == 1);
        assertTrue(row(invitees, R.id.tv_invite_name).endsWith("@mail.example"));
        // The invitee who has traded shows the activ_ing status.
        assertEquals(history.getString(R.string.activ_ing), row(invitees, R.id.tv_status));

        Activity ranking = open(My_Login_Config.INVITE_TOP, code);
        ExchangeRule.waitFor(() -> text(ranking, R.id.tv_user_one).endsWith("@mail.example"));
        assertEquals("in***@mail.example", text(ranking, R.id.tv_user_one));
        assertTrue(Double.parseDouble(text(ranking, R.id.tv_amount_one)) > 0);
    }

    @Test
    public void theLinkAndThePosterGoToTelegramAndThePosterIsSaved() throws Exception {
        exchange.server.openAccount("poster@mail.example", "secret12", 3, "0");
        logIn("poster@mail.example");
        String code = JsonProvider.getJsonString(data(answer(LanveTecUtils::getUserInfo)), "inviteCode");
        Application app = RuntimeEnvironment.getApplication();
        // The Telegram package and its launcher filter are added to the shadow package manager,
        // and the storage permission is granted for the save below.
        ComponentName telegram = new ComponentName("org.telegram.messenger", "org.telegram.messenger.Main");
        shadowOf(app.getPackageManager()).addActivityIfNotPresent(telegram);
        IntentFilter launcher = new IntentFilter(Intent.ACTION_MAIN);
        launcher.addCategory(Intent.CATEGORY_LAUNCHER);
        shadowOf(app.getPackageManager()).addIntentFilterForActivity(telegram, launcher);
        shadowOf(app).grantPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE);
        Activity invite = open(My_Login_Config.INVITE, code);
        Fragment page = OrdersTest.find(invite, Fragment_invite.class);
        // The fragment's private qrBitmap is read by reflection; sharing waits until it is set.
        ExchangeRule.waitFor(() -> ReflectionHelpers.getField(page, "qrBitmap") != null);

        click(invite, R.id.tv_website);
        pickShareTarget("Telegram");
        String link = sent(app).getStringExtra(Intent.EXTRA_TEXT);
        // The shared link must carry the invite code and a language parameter.
        assertTrue(link, link.contains("register?invite_code=" + code + "&language="));
        assertEquals(invite.getString(R.string.success), ShadowToast.getTextOfLatestToast());

        click(invite, R.id.tv_photo);
        pickShareTarget("Telegram");
        String poster = sent(app).getStringExtra(Intent.EXTRA_TEXT);
        assertTrue(poster, poster.contains("invite_code=" + code) && poster.endsWith("/static/poster/" + code + ".png"));

        // The toasts are reset so that the success toast below can only come from the save.
        ShadowToast.reset();
        List<ShadowContentResolver.InsertStatement> saved = shadowOf(app.getContentResolver()).getInsertStatements();
        int before = saved.size();
        click(invite, R.id.tv_photo);
        pickShareTarget("Save");
        assertEquals(invite.getString(R.string.success), ShadowToast.getTextOfLatestToast());
        saved = shadowOf(app.getContentResolver()).getInsertStatements();
        // The save adds exactly one insert, and it goes into the external images table.
        assertEquals(before + 1, saved.size());
        assertEquals(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, saved.get(before).getUri());
    }

    /** Picks a target in the shown share dialog. */
    public static void pickShareTarget(String target) {
        for (Dialog dialog : ShadowDialog.getShownDialogs()) {
            // Only a showing AlertDialog with a list counts as a share dialog.
            if (dialog.isShowing() && dialog instanceof AlertDialog && ((AlertDialog) dialog).getListView() != null) {
                ListAdapter targets = ((AlertDialog) dialog).getListView().getAdapter();
                for (int i = 0; i < targets.getCount(); i++) {
                    // Each item is matched by its String.valueOf; the first match is clicked, and
                    // the main looper then idles for 100 ms.
                    if (target.equals(String.valueOf(targets.getItem(i)))) {
                        shadowOf((AlertDialog) dialog).clickOnItem(i);
                        ExchangeRule.idleFor(100);
                        return;
                    }
                }
            }
        }
        // Fails when no shown dialog lists the target.
        throw new AssertionError("no share dialog offers " + target);
    }

    /** The last ACTION_SEND that the sharing stand-in handed to another app. */
    public static Intent sent(Application app) {
        Intent last = null;
        // Reads the started activities until none are left, so a later call sees only intents
        // started after this one.
        for (Intent next = shadowOf(app).getNextStartedActivity(); next != null; next = shadowOf(app).getNextStartedActivity()) {
            if (Intent.ACTION_SEND.equals(next.getAction())) {
                last = next;
            }
        }
        // Fails when none of them was an ACTION_SEND.
        assertNotNull(last);
        return last;
    }

    /** The text of a view in a list's first row. */
    static String row(RecyclerView list, int id) {
        // Measures and lays out the list at exactly 1000 by 4000 so that row 0 has a view holder;
        // only the first row is ever read.
        list.measure(View.MeasureSpec.makeMeasureSpec(1000, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(4000, View.MeasureSpec.EXACTLY));
        list.layout(0, 0, 1000, 4000);
        return ((TextView) list.findViewHolderForAdapterPosition(0).itemView.findViewById(id)).getText().toString();
    }
}

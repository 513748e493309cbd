/*
 * Robolectric tests of the security screens: what the security centre shows, the login two-step
 * switch, binding and changing an e-mail or a phone, the anti-phishing code, login records, Google
 * Authenticator binding and the password change. Each test adds an account to exchange.server and
 * logs in. It then reaches a screen either through open with a My_Login_Config mode and an
 * optional Bundle, or through the drawer of MainActivity. Codes are read from the server with
 * lastCode, and Google codes are computed with Totp from the secret the screen shows. After a
 * setting changes, the tests set "isLogin" to false in SPUtils before the next logIn, and judge
 * that login by whether the login screen finishes at once or shows a code popup.
 */
package com.lanvetec.pro.personinfo;

import static com.lanvetec.pro.personinfo.AccountScreens.click;
import static com.lanvetec.pro.personinfo.AccountScreens.logIn;
import static com.lanvetec.pro.personinfo.AccountScreens.next;
import static com.lanvetec.pro.personinfo.AccountScreens.open;
import static com.lanvetec.pro.personinfo.AccountScreens.popup;
import static com.lanvetec.pro.personinfo.AccountScreens.settle;
import static com.lanvetec.pro.personinfo.AccountScreens.toast;
import static com.lanvetec.pro.personinfo.AccountScreens.type;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.os.Bundle;
import android.support.v7.widget.RecyclerView;
import android.support.design.widget.NavigationView;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.lanvetec.exchange.Totp;
import com.lanvetec.pro.ExchangeRule;
import com.lanvetec.pro.MainActivity;
import com.lanvetec.pro.R;
import com.lanvetec.pro.fragment.options.OptionRequests;
import com.lanvetec.pro.provider.LanveTecUtils;
import com.lanvetec.pro.provider.utils.SPUtils;

import org.json.JSONObject;
import org.junit.ClassRule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class SecurityTest {

    @ClassRule
    public static ExchangeRule exchange = new ExchangeRule();

    /**
     * Reads the text of a TextView on the given screen; the cast fails if the id names another
     * kind of view.
     */
    private static String text(Activity screen, int id) {
        return ((TextView) screen.findViewById(id)).getText().toString();
    }

    /** Flips the login 2-step switch of the security centre, which starts in the state given. */
    private static void switchLoginVerify(int from) throws InterruptedException {
        // The starting state goes to the screen under "loginVerify"; from 1 the click turns the
        // check off, from 0 it turns it on, as the tests below show by what logIn does afterwards.
        Bundle state = new Bundle();
        state.putInt("loginVerify", from);
        click(open(Activity_Person_View.class, My_Login_Config.SECURITY, state), R.id.sw_view);
        settle();
        // Clears the flag so that the caller's next logIn starts from a logged-out state.
        SPUtils.getInstance().put("isLogin", false);
    }

    @Test
    public void theSecurityCentreShowsTheBindingsAndSwitchesTheLoginCheck() throws Exception {
        exchange.server.addAccount("13900139000", "Secret123");
        logIn("13900139000", "Secret123");
        // The security centre is reached through the account row and the drawer's nav_safe item,
        // and next(main) returns the activity that this started.
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        click(main, R.id.rl_account);
        settle();
        NavigationView drawer = main.findViewById(R.id.nav_view);
        drawer.getMenu().performIdentifierAction(R.id.nav_safe, 0);
        Activity security = next(main);
        // A phone account with no e-mail is offered bind_email, and Google Authenticator, not yet
        // bound, shows unbind.
        assertEquals(security.getString(R.string.bind_email), text(security, R.id.tv_ver));
        assertEquals(security.getString(R.string.unbind), text(security, R.id.tv_goo_ver));

        // The first click on the switch turns the login check on; the flag is then cleared so the
        // login that follows goes through the check.
        click(security, R.id.sw_view);
        settle();
        SPUtils.getInstance().put("isLogin", false);
        Activity login = logIn("13900139000", "Secret123");
        // With the check on, logIn does not finish the login screen but leaves a popup that asks
        // for a code sent to the phone.
        View codePopup = popup().getContentView();
        codePopup.findViewById(R.id.tv_send).performClick();
        settle();
        ((EditText) codePopup.findViewById(R.id.edText_code)).setText(exchange.server.lastCode("13900139000"));
        codePopup.findViewById(R.id.tv_next).performClick();
        settle();
        assertTrue(login.isFinishing());

        // The switch now starts in state 1, so this click turns the check off, and the next login
        // finishes without a popup.
        switchLoginVerify(1);
        assertTrue(logIn("13900139000", "Secret123").isFinishing());
    }

    /** The security centre, opened from the main screen's drawer as the user opens it. */
    private static Activity securityCentre() throws Exception {
        // Follows the same drawer path as the first test, after the test has logged in.
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        click(main, R.id.rl_account);
        settle();
        NavigationView drawer = main.findViewById(R.id.nav_view);
        drawer.getMenu().performIdentifierAction(R.id.nav_safe, 0);
        return next(main);
    }

    @Test
    public void anEmailIsBoundThenChanged() throws Exception {
        exchange.server.addAccount("13600136000", "Secret123");
        logIn("13600136000", "Secret123");
        Bundle bind = new Bundle();
        // verType 0 binds an e-mail to this phone account; codes go to the new address (tv_p_send)
        // and to the phone (tv_check_phone_code).
        bind.putInt("verType", 0);
        Activity screen = open(Activity_Person_View.class, My_Login_Config.SMS_VER, bind);
        type(screen, R.id.edText_email, "gil@mail.example");
        click(screen, R.id.tv_p_send);
        click(screen, R.id.tv_check_phone_code);
        settle();
        type(screen, R.id.edText_p_code, exchange.server.lastCode("gil@mail.example"));
        type(screen, R.id.ed_check_phone_code, exchange.server.lastCode("13600136000"));
        click(screen, R.id.tv_next);
        settle();
        assertTrue(screen.isFinishing());

        // the phone account now offers to change the e-mail bound
        Activity security = securityCentre();
        assertEquals(security.getString(R.string.mod_email), text(security, R.id.tv_ver));
        // ll_sms opens the change screen, which takes three codes: one from the new address, one
        // from the phone through tv_old_send, and one from the old address through
        // tv_check_email_code.
        click(security, R.id.ll_sms);
        screen = next(security);
        type(screen, R.id.edText_email, "gil@new.example");
        click(screen, R.id.tv_p_send);
        click(screen, R.id.tv_old_send);
        click(screen, R.id.tv_check_email_code);
        settle();
        type(screen, R.id.edText_p_code, exchange.server.lastCode("gil@new.example"));
        type(screen, R.id.edText_old_code, exchange.server.lastCode("13600136000"));
        type(screen, R.id.ed_check_email_code, exchange.server.lastCode("gil@mail.example"));
        click(screen, R.id.tv_next);
        settle();
        assertTrue(screen.isFinishing());
        // The new address now logs in with the unchanged password.
        assertTrue(logIn("gil@new.example", "Secret123").isFinishing());
    }

    @Test
    public void aPhoneIsBoundThenChanged() throws Exception {
        exchange.server.addAccount("hal@mail.example", "Secret123");
        logIn("hal@mail.example", "Secret123");
        Bundle bind = new Bundle();
        // verType 2 binds a phone to this e-mail account; the phone code comes from tv_p_send and
        // the e-mail code from tv_check_email_code.
        bind.putInt("verType", 2);
        Activity screen = open(Activity_Person_View.class, My_Login_Config.SMS_VER, bind);
        type(screen, R.id.edText_phone, "13500135000");
        click(screen, R.id.tv_p_send);
        click(screen, R.id.tv_check_email_code);
        settle();
        // The phone code "000000" is refused, and the screen stays open for a second try.
        type(screen, R.id.edText_p_code, "000000");
        type(screen, R.id.ed_check_email_code, exchange.server.lastCode("hal@mail.example"));
        click(screen, R.id.tv_next);
        settle();
        assertEquals("wrong or expired verification code", toast());

        // A fresh e-mail code is requested for the second try, while the phone code sent earlier
        // is read again with lastCode.
        click(screen, R.id.tv_check_email_code);
        settle();
        type(screen, R.id.edText_p_code, exchange.server.lastCode("13500135000"));
        type(screen, R.id.ed_check_email_code, exchange.server.lastCode("hal@mail.example"));
        click(screen, R.id.tv_next);
        settle();
        assertTrue(screen.isFinishing());

        // The same Bundle is reused with verType 3 to change the phone; the old code now comes
        // from the account's e-mail, and the check code comes from the phone being replaced.
        bind.putInt("verType", 3);
        screen = open(Activity_Person_View.class, My_Login_Config.SMS_VER, bind);
        type(screen, R.id.edText_phone, "13500135999");
        click(screen, R.id.tv_p_send);
        click(screen, R.id.tv_old_send);
        click(screen, R.id.tv_check_phone_code);
        settle();
        type(screen, R.id.edText_p_code, exchange.server.lastCode("13500135999"));
        type(screen, R.id.edText_old_code, exchange.server.lastCode("hal@mail.example"));
        type(screen, R.id.ed_check_phone_code, exchange.server.lastCode("13500135000"));
        click(screen, R.id.tv_next);
        settle();
        assertTrue(screen.isFinishing());
        // Only the new number logs in with the old password.
        assertTrue(logIn("13500135999", "Secret123").isFinishing());
    }

    @Test
    public void anAntiPhishingCodeIsSetWithAnEmailedCode() throws Exception {
        exchange.server.addAccount("fay@mail.example", "Secret123");
        logIn("fay@mail.example", "Secret123");
        Activity fish = open(Activity_Person_View.class, My_Login_Config.SET_FISH, null);
        click(fish, R.id.tv_send);
        settle();
        type(fish, R.id.edText_code, exchange.server.lastCode("fay@mail.example"));
        type(fish, R.id.edText_f_code, "blue-heron");
        click(fish, R.id.tv_next);
        settle();
        // Asks the server for the security settings and expects "hasBindVoidFishingCode" to read
        // "1" once the code is set.
        assertEquals("1", new JSONObject(OptionRequests.request(LanveTecUtils::getSecuritySettings)).getString("hasBindVoidFishingCode"));
    }

    @Test
    public void theLoginRecordsListEachLogin() throws Exception {
        exchange.server.addAccount("kim@mail.example", "Secret123");
        logIn("kim@mail.example", "Secret123");
        logIn("kim@mail.example", "Secret123");
        Activity records = open(Activity_Person_View.class, My_Login_Config.LOGIN_RECORD, null);
        settle();
        RecyclerView list = records.findViewById(R.id.recyclerView);
        // Each of the two logins adds a row, so the list holds two.
        assertEquals(2, list.getAdapter().getItemCount());
    }

    @Test
    public void googleAuthenticatorIsBoundWithItsCodeAndThenAskedAtLogin() throws Exception {
        exchange.server.addAccount("ivy@mail.example", "Secret123");
        logIn("ivy@mail.example", "Secret123");
        Activity intro = open(Activity_Person_View.class, My_Login_Config.GOOV1, null);
        click(intro, R.id.tv_next);
        Activity secretScreen = next(intro);
        settle();
        // The secret shown in tv_code must be 32 characters long; it is also the key for every
        // Totp code below.
        String secret = text(secretScreen, R.id.tv_code);
        assertEquals(32, secret.length());
        // The QR image is set after the screen appears, so the test waits until the ImageView has
        // a drawable.
        ExchangeRule.waitFor(() -> ((ImageView) secretScreen.findViewById(R.id.qr_code)).getDrawable() != null);
        assertNotNull(((ImageView) secretScreen.findViewById(R.id.qr_code)).getDrawable());

        click(secretScreen, R.id.tv_next);
        Activity bind = next(secretScreen);
        click(bind, R.id.tv_send);
        settle();
        type(bind, R.id.edText_code, exchange.server.lastCode("ivy@mail.example"));
        String code = Totp.code(secret, System.currentTimeMillis());
        // Sends a Google code that is sure to be wrong: if the current Totp code is "000000", the
        // test sends "111111".
        type(bind, R.id.edText_goo_code, code.equals("000000") ? "111111" : "000000");
        click(bind, R.id.tv_next);
        settle();
        assertEquals("wrong Google code", toast());
        assertFalse(bind.isFinishing());

        // A new e-mail code is requested for the second try, and the Totp code is worked out again
        // at the current time.
        click(bind, R.id.tv_send);
        settle();
        type(bind, R.id.edText_code, exchange.server.lastCode("ivy@mail.example"));
        type(bind, R.id.edText_goo_code, Totp.code(secret, System.currentTimeMillis()));
        click(bind, R.id.tv_next);
        settle();
        assertTrue(bind.isFinishing());

        // From state 0 the switch turns the check on; with Google bound, the popup takes the Totp
        // code directly, without a send.
        switchLoginVerify(0);
        Activity login = logIn("ivy@mail.example", "Secret123");
        View codePopup = popup().getContentView();
        ((EditText) codePopup.findViewById(R.id.edText_code)).setText(Totp.code(secret, System.currentTimeMillis()));
        codePopup.findViewById(R.id.tv_next).performClick();
        settle();
        assertTrue(login.isFinishing());
    }

    @Test
    public void theLoginPasswordIsChangedWithTheOldOneAndACode() throws Exception {
        exchange.server.addAccount("jon@mail.example", "Secret123");
        logIn("jon@mail.example", "Secret123");
        SPUtils.getInstance().put("userName", "jon@mail.example");
        Activity modify = open(Activity_Person_View.class, My_Login_Config.MODIFY_PWD, null);
        click(modify, R.id.tv_send);
        settle();
        type(modify, R.id.edText_code, exchange.server.lastCode("jon@mail.example"));
        // a new password of the right length that breaks the character rules is refused
        type(modify, R.id.edText_pwd, "Secret123");
        // "abcdefgh" has the right length but breaks the character rules; the rule_pwd toast is
        // read without settle.
        type(modify, R.id.edText_new_pwd, "abcdefgh");
        type(modify, R.id.edText_confirm_pwd, "abcdefgh");
        click(modify, R.id.tv_next);
        assertEquals(modify.getString(R.string.rule_pwd), toast());
        // The new password now keeps the rules, but the old one is wrong, so the server's "wrong
        // password" toast comes back.
        type(modify, R.id.edText_pwd, "Wrong1234");
        type(modify, R.id.edText_new_pwd, "Changed789");
        type(modify, R.id.edText_confirm_pwd, "Changed789");
        click(modify, R.id.tv_next);
        settle();
        assertEquals("wrong password", toast());

        // Only the old password is corrected, and the code and new-password fields keep their
        // earlier values.
        type(modify, R.id.edText_pwd, "Secret123");
        click(modify, R.id.tv_next);
        settle();
        assertTrue(modify.isFinishing());
        SPUtils.getInstance().put("isLogin", false);
        // The flag is cleared, and the new password then logs in.
        assertTrue(logIn("jon@mail.example", "Changed789").isFinishing());
    }
}

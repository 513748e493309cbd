/*
 * Covers logging in and out against the rule's server: password login in e-mail and phone mode,
 * the e-mail code step when login verification is on, third-party sign-in answered by broadcasts,
 * logout from the main drawer, and login again from a saved account. Outcomes are checked in the
 * shared preferences (isLogin, both tokens, fullName), in whether screens are finishing, in
 * toasts, in the EventBus codes caught by AccountScreens.Events, and in what the server saw. Any
 * tap that starts a request is followed by settle() before its effects are asserted.
 */
package com.lanvetec.pro.personinfo;

import static com.lanvetec.pro.personinfo.AccountScreens.click;
import static com.lanvetec.pro.personinfo.AccountScreens.logIn;
import static com.lanvetec.pro.personinfo.AccountScreens.open;
import static com.lanvetec.pro.personinfo.AccountScreens.popup;
import static com.lanvetec.pro.personinfo.AccountScreens.settle;
import static com.lanvetec.pro.personinfo.AccountScreens.toast;
import static com.lanvetec.pro.personinfo.AccountScreens.type;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.os.Bundle;
import android.support.design.widget.NavigationView;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.lanvetec.pro.ExchangeRule;
import com.lanvetec.pro.MainActivity;
import com.lanvetec.pro.R;
import com.lanvetec.pro.provider.utils.SPUtils;

import org.junit.ClassRule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

@RunWith(RobolectricTestRunner.class)
public class LoginTest {

    /**
     * One rule around the whole class, so the tests share one server object and each adds its own
     * account names.
     */
    @ClassRule
    public static ExchangeRule exchange = new ExchangeRule();

    @Test
    public void passwordLoginStoresTheTokensAndLogsInTheMainSocket() throws Exception {
        exchange.server.addAccount("ann@mail.example", "Secret123");
        // Listening starts just before the login and stops right after it, so codes holds only
        // what the login posted.
        AccountScreens.Events events = AccountScreens.Events.listen();
        Activity login = logIn("ann@mail.example", "Secret123");
        events.stop();

        assertTrue(login.isFinishing());
        assertTrue(SPUtils.getInstance().getBoolean("isLogin"));
        assertFalse(SPUtils.getInstance().getString("access_token").isEmpty());
        assertFalse(SPUtils.getInstance().getString("refresh_token").isEmpty());
        assertTrue(events.codes.contains(0));
        // The socket login is checked only after the login screen has closed, so the test waits
        // for it.
        ExchangeRule.waitFor(() -> exchange.server.socketLoggedIn("main", "ann@mail.example"));
        assertTrue(exchange.server.socketLoggedIn("main", "ann@mail.example"));
    }

    @Test
    public void aWrongPasswordShowsTheExchangesMessage() throws Exception {
        exchange.server.addAccount("13700137000", "Secret123");
        // The account has no '@', so logIn switches the screen to phone mode first.
        Activity login = logIn("13700137000", "Secret999");

        assertFalse(login.isFinishing());
        assertFalse(SPUtils.getInstance().getBoolean("isLogin"));
        // A failed login keeps the screen open and leaves isLogin false.
        assertEquals("wrong account or password", toast());

        logIn("13700137000", "Sec12");
        // Sec12 has 5 characters, below the 6 to 20 range named in the message.
        assertEquals("The password must be 6 to 20 characters", toast());
    }

    @Test
    public void withLoginVerifyOnTheLoginAsksForTheEmailCode() throws Exception {
        exchange.server.addAccount("cem@mail.example", "Secret123");
        logIn("cem@mail.example", "Secret123");
        Bundle bind = new Bundle();
        bind.putInt("loginVerify", 0);
        // The security screen is opened with loginVerify 0, and tapping its switch turns
        // verification on.
        Activity security = open(Activity_Person_View.class, My_Login_Config.SECURITY, bind);
        click(security, R.id.sw_view);
        settle();
        // Clearing isLogin makes the next logIn go through the login screen again.
        SPUtils.getInstance().put("isLogin", false);

        Activity login = logIn("cem@mail.example", "Secret123");
        // With verification on, the password login opens a code popup instead of finishing the
        // screen.
        View codePopup = popup().getContentView();
        codePopup.findViewById(R.id.tv_send).performClick();
        settle();
        String code = exchange.server.lastCode("cem@mail.example");
        ((EditText) codePopup.findViewById(R.id.edText_code)).setText("000000".equals(code) ? "111111" : "000000");
        codePopup.findViewById(R.id.tv_next).performClick();
        settle();
        assertEquals("wrong or expired verification code", toast());
        assertFalse(SPUtils.getInstance().getBoolean("isLogin"));

        ((EditText) codePopup.findViewById(R.id.edText_code)).setText(code);
        codePopup.findViewById(R.id.tv_next).performClick();
        settle();
        assertTrue(SPUtils.getInstance().getBoolean("isLogin"));
        assertTrue(login.isFinishing());
    }

    /** Plays the platform's app: answers the sign-in that the ShareSDK stand-in asked it for. */
    private static void platformAnswers(String platform, String extra, String value) throws InterruptedException {
        // The app's request to the platform is the next started activity; its action and platform
        // extra are checked.
        Intent ask = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertEquals("cn.sharesdk.framework.AUTHORIZE", ask.getAction());
        assertEquals(platform, ask.getStringExtra("platform"));
        // Answers with the AUTHORIZED broadcast carrying either a token or an error under the
        // given extra.
        RuntimeEnvironment.getApplication().sendBroadcast(new Intent("cn.sharesdk.framework.AUTHORIZED")
                .putExtra("platform", platform).putExtra(extra, value));
        ExchangeRule.idleFor(100);
        // Idling lets the receiver run, and settling lets the requests it starts come back.
        settle();
    }

    @Test
    public void facebookSignInHandsItsTokenToTheExchangeAndTheUserBindsAnEmailAndIsLoggedIn() throws Exception {
        Activity login = open(Activity_Login_View.class, My_Login_Config.LOGIN, null);
        click(login, R.id.tv_facebook);
        // With no platform app installed, the tap only shows the share_tip toast.
        assertEquals(login.getString(R.string.share_tip), toast());

        PackageInfo facebookApp = new PackageInfo();
        facebookApp.packageName = "com.facebook.katana";
        // Installing a package under that name lets the second tap go on to the sign-in request.
        shadowOf(login.getPackageManager()).installPackage(facebookApp);
        click(login, R.id.tv_facebook);
        platformAnswers("Facebook", "token", "facebook-token-of-kim");
        // a first sign-in: the exchange opens an account with nothing bound, and the app asks for an e-mail
        assertFalse(SPUtils.getInstance().getString("access_token").isEmpty());
        assertFalse(SPUtils.getInstance().getBoolean("isLogin"));
        Activity bind = AccountScreens.next(login);
        // The app opens the bind screen as SMS_VER.
        assertEquals(My_Login_Config.SMS_VER, bind.getIntent().getIntExtra(My_Login_Config.FRAGMENT_TYPE, -1));
        type(bind, R.id.edText_email, "kim@mail.example");
        click(bind, R.id.tv_p_send);
        settle();
        // The e-mail code is read from the server after tv_p_send has asked for one.
        type(bind, R.id.edText_p_code, exchange.server.lastCode("kim@mail.example"));
        // the screen also asks for a code sent to the bound phone; this account has none, so the exchange skips it
        type(bind, R.id.ed_check_phone_code, "-");
        click(bind, R.id.tv_next);
        settle();

        assertTrue(bind.isFinishing());
        assertTrue(login.isFinishing());
        assertTrue(SPUtils.getInstance().getBoolean("isLogin"));
        ExchangeRule.waitFor(() -> exchange.server.socketLoggedIn("main", "kim@mail.example"));
        assertTrue(exchange.server.socketLoggedIn("main", "kim@mail.example"));
    }

    @Test
    public void withoutPlayServicesGoogleSignInGoesThroughTheGooglePlusPlatform() throws Exception {
        Activity login = open(Activity_Login_View.class, My_Login_Config.LOGIN, null);
        click(login, R.id.tv_google);
        platformAnswers("GooglePlus", "error", "the user turned it down");
        // An error answer shows login_fail and stores no token.
        assertEquals(login.getString(R.string.login_fail), toast());
        assertEquals("", SPUtils.getInstance().getString("access_token"));

        click(login, R.id.tv_google);
        platformAnswers("GooglePlus", "token", "google-token-of-lee");
        assertFalse(SPUtils.getInstance().getString("access_token").isEmpty());
        Activity bind = AccountScreens.next(login);
        assertEquals(My_Login_Config.SMS_VER, bind.getIntent().getIntExtra(My_Login_Config.FRAGMENT_TYPE, -1));
        // This time the bind screen is opened with verType 0.
        assertEquals(0, bind.getIntent().getIntExtra("verType", -1));
    }

    @Test
    public void loggingOutFromTheDrawerClearsTheTokensAndShowsHome() throws Exception {
        exchange.server.addAccount("fox@mail.example", "Secret123");
        logIn("fox@mail.example", "Secret123");
        // MainActivity is built after the login, so its drawer starts with the logout item
        // visible.
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        settle();
        NavigationView drawer = main.findViewById(R.id.nav_view);
        assertTrue(drawer.getMenu().findItem(R.id.nav_out).isVisible());
        ((ViewPager) main.findViewById(R.id.main_pager)).setCurrentItem(3, false);
        AccountScreens.Events events = AccountScreens.Events.listen();
        drawer.getMenu().performIdentifierAction(R.id.nav_out, 0);
        // The logout item opens a confirm dialog, and btn_pos confirms it.
        ShadowDialog.getLatestDialog().findViewById(R.id.btn_pos).performClick();
        settle();
        events.stop();

        assertFalse(SPUtils.getInstance().getBoolean("isLogin"));
        assertEquals("", SPUtils.getInstance().getString("access_token"));
        assertEquals("", SPUtils.getInstance().getString("refresh_token"));
        // Logout posts event code 32, clears both tokens and isLogin, hides the logout item and
        // shows not_logged_in in the drawer header.
        assertTrue(events.codes.contains(32));
        assertFalse(drawer.getMenu().findItem(R.id.nav_out).isVisible());
        assertEquals(main.getString(R.string.not_logged_in),
                ((TextView) drawer.getHeaderView(0).findViewById(R.id.tv_account)).getText().toString());
        assertEquals(0, ((ViewPager) main.findViewById(R.id.main_pager)).getCurrentItem());
    }

    @Test
    public void aSavedAccountIsPickedToLogInAgain() throws Exception {
        exchange.server.addAccount("dan@mail.example", "Secret123");
        exchange.server.addAccount("eve@mail.example", "Secret123");
        logIn("dan@mail.example", "Secret123");
        // Two logins save two accounts, so the account list shows 2 items.
        logIn("eve@mail.example", "Secret123");

        Activity accounts = open(Activity_Person_View.class, My_Login_Config.ACCOUNT, null);
        RecyclerView list = accounts.findViewById(R.id.recyclerView);
        assertEquals(2, list.getAdapter().getItemCount());
        list.findViewHolderForAdapterPosition(0).itemView.performClick();
        Activity login = AccountScreens.next(accounts);
        // Position 0 is dan, and the login screen opens with that e-mail filled in.
        assertEquals("dan@mail.example", ((EditText) login.findViewById(R.id.edText_email)).getText().toString());

        AccountScreens.type(login, R.id.edText_pwd, "Secret123");
        click(login, R.id.tv_login);
        settle();
        // Logging in again stores dan's e-mail under fullName.
        assertEquals("dan@mail.example", SPUtils.getInstance().getString("fullName"));
    }
}

/*
 * Robolectric tests of phone and e-mail registration and of password reset on
 * Activity_Person_View, each opened in a My_Login_Config mode and driven through the
 * AccountScreens helpers. Each test reads verification codes from exchange.server.lastCode, then
 * confirms the result with a toast, with isFinishing, or by logging in and reading the "isLogin"
 * flag in SPUtils. All tests in the class share the static ExchangeRule, and each test uses
 * account names that no other test here uses.
 */
package com.lanvetec.pro.personinfo;

import static com.lanvetec.pro.personinfo.AccountScreens.click;
import static com.lanvetec.pro.personinfo.AccountScreens.logIn;
import static com.lanvetec.pro.personinfo.AccountScreens.open;
import static com.lanvetec.pro.personinfo.AccountScreens.settle;
import static com.lanvetec.pro.personinfo.AccountScreens.toast;
import static com.lanvetec.pro.personinfo.AccountScreens.type;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import com.lanvetec.pro.ExchangeRule;
import com.lanvetec.pro.R;
import com.lanvetec.pro.countrypick.PickActivity;
import com.lanvetec.pro.provider.utils.SPUtils;

import org.junit.ClassRule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class RegisterTest {

    /**
     * JUnit builds one ExchangeRule for the whole class; its server field adds accounts and gives
     * back the last code sent to an address.
     */
    @ClassRule
    public static ExchangeRule exchange = new ExchangeRule();

    /** Types the code into the six boxes of the code screen; the last digit submits it. */
    private static void enterCode(Activity valide, String code) {
        // Only child 1 of the ver_input group gets text, and it gets the whole code in one
        // setText; the other children are not touched.
        ViewGroup boxes = valide.findViewById(R.id.ver_input);
        ((EditText) boxes.getChildAt(1)).setText(code);
    }

    @Test
    public void registerWithAPhoneNumberOfThePickedCountry() throws Exception {
        Activity register = open(Activity_Person_View.class, My_Login_Config.EMAIL_REGISTER, null);
        click(register, R.id.tv_p_register);
        click(register, R.id.tv_area);
        // Robolectric does not start the picker itself, so the test builds PickActivity from the
        // recorded intent and later returns its result by hand.
        Intent pickIntent = shadowOf(register).getNextStartedActivity();
        PickActivity pick = Robolectric.buildActivity(PickActivity.class, pickIntent).setup().get();
        settle();
        ExchangeRule.idleFor(400);
        type(pick, R.id.et_search, "Japan");
        RecyclerView countries = pick.findViewById(R.id.rv_country);
        // Until the list is measured and laid out, findViewHolderForAdapterPosition returns null;
        // measure(0, 0) passes unspecified specs, and layout gives a 1000 by 1000 area.
        countries.measure(0, 0);
        countries.layout(0, 0, 1000, 1000);
        // After the search for "Japan", row 0 is the country clicked, and the assertion below
        // expects its code, "+81", in tv_area.
        countries.findViewHolderForAdapterPosition(0).itemView.performClick();
        // Passes the picker's result code and intent back to the registration screen, as a
        // startActivityForResult round trip would.
        shadowOf(register).receiveResult(pickIntent, shadowOf(pick).getResultCode(), shadowOf(pick).getResultIntent());
        assertEquals("+81", ((TextView) register.findViewById(R.id.tv_area)).getText().toString());

        type(register, R.id.edText_phone, "8190001111");
        type(register, R.id.edText_pwd, "Secret123");
        click(register, R.id.tv_next);
        settle();
        // The activity that the click on tv_next started is the code screen.
        Activity valide = AccountScreens.next(register);
        String code = exchange.server.lastCode("8190001111");
        // Sends a code that is sure to be wrong: if the server's code is "000000", the test sends
        // "111111" instead.
        enterCode(valide, "000000".equals(code) ? "111111" : "000000");
        settle();
        assertEquals("wrong or expired verification code", toast());
        // A wrong code leaves the code screen open, so the right code can then be tried on the
        // same screen.
        assertFalse(valide.isFinishing());

        enterCode(valide, code);
        settle();
        // The right code finishes both the code screen and the registration screen that opened it.
        assertTrue(valide.isFinishing());
        assertTrue(register.isFinishing());
        logIn("8190001111", "Secret123");
        assertTrue(SPUtils.getInstance().getBoolean("isLogin"));
    }

    @Test
    public void aPhoneRegistrationWhoseConfirmationDiffersIsRefused() throws Exception {
        // Every field is filled and check is clicked, so the password "Secret124", which differs
        // from "Secret123", is what the expected pwd_valid2 toast refers to.
        Activity register = open(Activity_Person_View.class, My_Login_Config.REGISTER, null);
        click(register, R.id.tv_p_register);
        type(register, R.id.edText_phone, "8190002222");
        type(register, R.id.edText_code, "123456");
        type(register, R.id.edText_pwd, "Secret123");
        type(register, R.id.edText_confirm_pwd, "Secret124");
        click(register, R.id.check);
        click(register, R.id.tv_next);
        settle();
        assertEquals(register.getString(R.string.pwd_valid2), toast());
    }

    @Test
    public void aTakenEmailGetsNoCode() throws Exception {
        // The account exists on the server before the screen opens, so the address is already
        // taken when the form is sent.
        exchange.server.addAccount("taken@mail.example", "Secret123");
        Activity register = open(Activity_Person_View.class, My_Login_Config.EMAIL_REGISTER, null);
        type(register, R.id.edText_email, "taken@mail.example");
        type(register, R.id.edText_pwd, "Other4567");
        click(register, R.id.tv_next);
        settle();

        assertEquals("account already registered", toast());
        // No next screen is started, and lastCode returning null shows that no code went to the
        // taken address.
        assertNull(shadowOf(register).getNextStartedActivity());
        assertNull(exchange.server.lastCode("taken@mail.example"));
    }

    @Test
    public void aForgottenPasswordIsResetWithTheEmailedCode() throws Exception {
        exchange.server.addAccount("fay@mail.example", "Secret123");
        Activity forget = open(Activity_Person_View.class, My_Login_Config.FORGET_PWD, null);
        // First an address without an account is sent, which gives the no_account toast; the same
        // screen is then reused for the real address.
        type(forget, R.id.edText_email, "nobody@mail.example");
        click(forget, R.id.tv_send);
        settle();
        assertEquals(forget.getString(R.string.no_account), toast());

        type(forget, R.id.edText_email, "fay@mail.example");
        click(forget, R.id.tv_send);
        settle();
        // The code is read only after settle, once the send request for this address has run.
        type(forget, R.id.edText_code, exchange.server.lastCode("fay@mail.example"));
        type(forget, R.id.edText_pwd, "Renewed456");
        type(forget, R.id.edText_confirm_pwd, "Renewed456");
        click(forget, R.id.tv_next);
        settle();
        assertTrue(forget.isFinishing());

        // The old password is tried first and must leave isLogin false; only the new password then
        // sets it.
        logIn("fay@mail.example", "Secret123");
        assertFalse(SPUtils.getInstance().getBoolean("isLogin"));
        logIn("fay@mail.example", "Renewed456");
        assertTrue(SPUtils.getInstance().getBoolean("isLogin"));
    }
}

/*
 * Checks sign-up input with regular expressions and reports whether Google Play services are
 * ready.
 */
package com.lanvetec.pro.provider.utils;

import android.app.Activity;

import com.google.android.gms.common.ConnectionResult;
import com.google.android.gms.common.GoogleApiAvailability;

import java.util.regex.Pattern;

public class Validator {

    private static final Pattern EMAIL = Pattern.compile("^[A-Za-z0-9._%+-]+@[A-Za-z0-9.-]+\\.[A-Za-z]{2,}$");

    /** 8 to 20 characters with at least one letter and one digit. */
    private static final Pattern PASSWORD = Pattern.compile("^(?=.*[A-Za-z])(?=.*[0-9]).{8,20}$");

    private Validator() {
    }

    public static boolean isEmail(String email) {
        return email != null && EMAIL.matcher(email.trim()).matches();
    }

    public static boolean isValidPassword(String password) {
        // The password is not trimmed, so spaces count toward the 8 to 20 characters.
        return password != null && PASSWORD.matcher(password).matches();
    }

    /** Google Sign-In needs Google Play services on the device. */
    public static boolean isGoogleSignInSupported(Activity activity) {
        return activity != null && GoogleApiAvailability.getInstance()
                .isGooglePlayServicesAvailable(activity) == ConnectionResult.SUCCESS;
    }
}

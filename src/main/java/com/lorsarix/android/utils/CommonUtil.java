/*
 * Small static helpers for screens: hiding the soft keyboard, checking the form of an email
 * address and naming a country from its code.
 */
package com.lorsarix.android.utils;

import android.app.Activity;
import android.content.Context;
import android.text.TextUtils;
import android.util.Patterns;
import android.view.View;
import android.view.inputmethod.InputMethodManager;

import java.util.Locale;

public class CommonUtil {

    public static void hideKeyboard(Activity activity, View view) {
        InputMethodManager imm = (InputMethodManager) activity.getSystemService(Context.INPUT_METHOD_SERVICE);
        // Does nothing when the service or the view is null; otherwise the keyboard is hidden for
        // the view's window.
        if (imm != null && view != null) {
            imm.hideSoftInputFromWindow(view.getWindowToken(), 0);
        }
    }

    public static boolean isValidEmail(String email) {
        return !TextUtils.isEmpty(email) && Patterns.EMAIL_ADDRESS.matcher(email).matches();
    }

    /**
     * English name of a country from its ISO code, e.g. "US" gives "United States"; an empty code
     * gives "".
     */
    public static String getCountryName(String countryCode) {
        if (TextUtils.isEmpty(countryCode)) {
            return "";
        }
        // The empty language argument leaves only the region, so only a country name is produced.
        return new Locale("", countryCode).getDisplayCountry(Locale.ENGLISH);
    }
}

/*
 * Receives the country a user taps in the adapter or the picker dialog.
 */
package com.lanvetec.pro.countrypick;

public interface OnPick {
    void onCountryPicked(Country country);
}

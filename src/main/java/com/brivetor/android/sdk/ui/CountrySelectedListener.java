/*
 * Callback that receives the display name and code of the country picked in SelectCountryFragment.
 */
package com.brivetor.android.sdk.ui;

/** Told which country the payer picked in the country list. */
public interface CountrySelectedListener {

    void onCountrySelected(String countryName, String countryCode);
}

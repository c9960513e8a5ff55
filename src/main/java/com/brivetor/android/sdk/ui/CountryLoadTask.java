/*
 * Reads the bundled countries.dat asset line by line on a background thread, turning each line
 * into a Country numbered by its position. As it reads, it groups the results by group key into
 * the owning fragment's countriesByCode. When the read finishes, onPostExecute runs on the main
 * thread and publishes the full list into BrivetorBaseFragment's static countries field. The task
 * also orders countries by sort name through its Comparator.
 */
package com.brivetor.android.sdk.ui;

import android.content.Context;
import android.os.AsyncTask;

import com.brivetor.android.sdk.model.Country;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStreamReader;
import java.util.ArrayList;
import java.util.Comparator;

public class CountryLoadTask extends
        AsyncTask<Void, Void, ArrayList<Country>> implements
        Comparator<Country> {

    /**
     * The fragment whose countriesByCode is filled during the read; the task holds it strongly
     * until the task ends.
     */
    final BrivetorBaseFragment fragment;
    private Context context;

    public CountryLoadTask(BrivetorBaseFragment fragment, Context context) {
        super();
        this.fragment = fragment;
        this.context = context;
    }

    @Override
    public int compare(Country arg0, Country arg1) {
        return arg0.getSortName().compareTo(arg1.getSortName());
    }

    /**
     * Load List of all Country
     *
     * @return object of type {@link ArrayList}<{@link Country}>
     */
    protected ArrayList<Country> loadCountryList(Void... voids) {
        ArrayList<Country> countries = new ArrayList<Country>(233);
        int index = 0;
        BufferedReader countryReader = null;
        try {
            // Uses the application context's assets and decodes the text as UTF-8.
            countryReader = new BufferedReader(new InputStreamReader(context
                    .getApplicationContext().getAssets()
                    .open("countries.dat"), "UTF-8"));

            String nextLine;
            while ((nextLine = countryReader.readLine()) != null) {
                // index is the zero-based line number, so the first line gets 0 and the tenth gets
                // 9.
                Country country = new Country(context, nextLine, index);
                countries.add(country);
                // A new list is created only for the first country with a given group key. Later
                // countries with that key join the same list.
                ArrayList<Country> countriesWithSameCode = fragment.countriesByCode.get(country.getGroupKey());
                if (countriesWithSameCode == null) {
                    countriesWithSameCode = new ArrayList<Country>();
                    fragment.countriesByCode.put(country.getGroupKey(), countriesWithSameCode);
                }
                countriesWithSameCode.add(country);
                index++;
            }
        } catch (IOException e) {
            e.printStackTrace();
        } finally {
            if (countryReader != null) {
                try {
                    countryReader.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
        }

        return countries;
    }

    protected void setCountries(ArrayList<Country> countryList) {
        BrivetorBaseFragment.countries = countryList;
    }

    @Override
    protected ArrayList<Country> doInBackground(Void... params) {
        return loadCountryList(params);
    }

    @Override
    protected void onPostExecute(ArrayList<Country> result) {
        setCountries(result);
    }

}

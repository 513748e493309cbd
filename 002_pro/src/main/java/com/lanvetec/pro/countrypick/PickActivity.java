/*
 * Builds the list screen around two lists: countries holds every loaded country, and
 * filteredCountries is the list the adapter shows. onCreate sets up the adapter and the search
 * watcher, loads the countries, then runs showWhenLoaded. That runnable waits until the list has
 * entries, sorts it once, and applies the current query through filter. Each keystroke runs filter
 * again over the sorted list. A tap on a row goes through returnCountry, which sets the result and
 * closes the screen.
 */
package com.lanvetec.pro.countrypick;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.Editable;
import android.text.TextWatcher;
import android.widget.EditText;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;

import com.lanvetec.pro.R;

/**
 * Country picker started for a result. The list is sorted by pinyin and filtered by name, pinyin
 * or telephone code. The pick is returned with RESULT_OK: for type "kyc" as "country" (name)
 * and "realCountry" (country id such as "CN"), otherwise as "countryCode" (telephone code such as
 * "86") and "locale" (country id).
 */
public class PickActivity extends Activity {

    /**
     * Polling interval used while the country list is still empty.
     */
    private static final long RETRY_DELAY_MS = 300L;

    private final Handler handler = new Handler();
    /**
     * The adapter is given this very instance, so filter clears and refills it in place; assigning
     * a new list here would leave the adapter showing the old one.
     */
    private final ArrayList<Country> filteredCountries = new ArrayList<>();
    private List<Country> countries;
    private EditText searchEdit;
    private Adapter adapter;
    private String type;

    /** The country list is filled by a request; this shows it once it has arrived. */
    private final Runnable showWhenLoaded = new Runnable() {
        @Override
        public void run() {
            // Re-posts itself every 300 ms for as long as the list stays empty; only onDestroy
            // stops this.
            if (countries.isEmpty()) {
                handler.postDelayed(this, RETRY_DELAY_MS);
                return;
            }
            Collections.sort(countries, new Comparator<Country>() {
                @Override
                public int compare(Country o1, Country o2) {
                    // Plain String comparison of the pinyin, so Chinese and Latin names are
                    // ordered together by their Latin spelling.
                    return o1.getPinyin().compareTo(o2.getPinyin());
                }
            });
            // Applies any text typed while waiting; an empty query matches every country, because
            // contains("") is true.
            filter(searchEdit.getText().toString());
        }
    };

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.dialog_country_picker);
        type = getIntent().getStringExtra("type");
        searchEdit = findViewById(R.id.et_search);
        RecyclerView recyclerView = findViewById(R.id.rv_country);
        adapter = new Adapter(this);
        adapter.setCountries(filteredCountries);
        adapter.setOnPickListener(new OnPick() {
            @Override
            public void onCountryPicked(Country country) {
                returnCountry(country);
            }
        });
        recyclerView.setLayoutManager(new LinearLayoutManager(this));
        recyclerView.setAdapter(adapter);
        searchEdit.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            @Override
            public void afterTextChanged(Editable s) {
                filter(s.toString());
            }
        });
        // Must be assigned before showWhenLoaded runs, since both the runnable and filter read
        // this list.
        countries = Country.loadCountries(this, null);
        showWhenLoaded.run();
    }

    @Override
    protected void onDestroy() {
        // Drops a pending retry so the runnable does not run after the screen is gone.
        handler.removeCallbacks(showWhenLoaded);
        super.onDestroy();
    }

    private void filter(String query) {
        // Matching is by substring, so the query " 86 " becomes "86" and matches telephone codes
        // 86 and 886 alike.
        String lowerQuery = query.trim().toLowerCase();
        filteredCountries.clear();
        for (Country country : countries) {
            if (country.name.toLowerCase().contains(lowerQuery)
                    || country.getPinyin().toLowerCase().contains(lowerQuery)
                    || String.valueOf(country.telephoneCode).contains(lowerQuery)) {
                filteredCountries.add(country);
            }
        }
        // The whole list is redrawn, because any number of rows may have changed.
        adapter.notifyDataSetChanged();
    }

    private void returnCountry(Country country) {
        Intent data = new Intent();
        if ("kyc".equals(type)) {
            data.putExtra("country", country.name);
            data.putExtra("realCountry", country.locale);
        } else {
            data.putExtra("countryCode", String.valueOf(country.telephoneCode));
            data.putExtra("locale", country.locale);
        }
        setResult(RESULT_OK, data);
        finish();
    }
}

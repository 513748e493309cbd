/*
 * Dialog that lists countries from Country.loadCountries, narrows them as the user types in a
 * search box, and on a tap closes itself and forwards the country to its OnPick listener. It keeps
 * two lists. countries is the unfiltered set, copied when the view is created. filteredCountries
 * is the very list object handed to the adapter, and each search rewrites it in place.
 */
package com.lanvetec.pro.countrypick;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.DialogFragment;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;

import com.lanvetec.pro.R;

import java.util.ArrayList;

public class CountryPicker extends DialogFragment {
    private ArrayList<Country> countries = new ArrayList<>();
    private ArrayList<Country> filteredCountries = new ArrayList<>();
    private OnPick listener = null;

    public void setOnPickListener(OnPick listener) {
        this.listener = listener;
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.dialog_country_picker, container, false);
        EditText editTextSearch = (EditText) view.findViewById(R.id.et_search);
        RecyclerView recyclerView = (RecyclerView) view.findViewById(R.id.rv_country);
        countries.clear();
        // Copies whatever the shared cache holds at this moment, passing null for the exception
        // callback.
        countries.addAll(Country.loadCountries(getContext(),null));
        filteredCountries.clear();
        filteredCountries.addAll(countries);
        final Adapter adapter = new Adapter(getContext());
        adapter.setOnPickListener(new OnPick() {
            @Override
            public void onCountryPicked(Country country) {
                // Dismisses first and then notifies, so the listener runs after the dialog has
                // been asked to close.
                dismiss();
                if (listener != null) listener.onCountryPicked(country);
            }
        });
        // Passing filteredCountries by reference lets afterTextChanged update the rows just by
        // editing this list and calling notifyDataSetChanged.
        adapter.setCountries(filteredCountries);
        recyclerView.setAdapter(adapter);
        recyclerView.setLayoutManager(new LinearLayoutManager(getContext()));
        editTextSearch.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            @Override
            public void afterTextChanged(Editable s) {
                String query = s.toString();
                filteredCountries.clear();
                for (Country country : countries) {
                    // Case-insensitive substring match on name only. An empty query matches every
                    // country, and "an" keeps both "Japan" and "Andorra".
                    if (country.name.toLowerCase().contains(query.toLowerCase())) {
                        filteredCountries.add(country);
                    }
                }
                adapter.notifyDataSetChanged();
            }
        });
        return view;
    }
}

/*
 * RecyclerView adapter that shows one row per Country with its flag, name and dialing code, and
 * hands the country of a tapped row to an OnPick listener.
 */
package com.lanvetec.pro.countrypick;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.lanvetec.pro.R;

import java.util.ArrayList;

public class Adapter extends RecyclerView.Adapter<VH> {
    private ArrayList<Country> countries = new ArrayList<>();
    private OnPick onPickListener = null;
    private int itemHeight = -1;
    private final LayoutInflater inflater;
    private final Context context;

    @Override public int getItemCount() {
        return countries.size();
    }

    /**
     * Keeps the caller's list object itself, so a caller that later edits that list and calls
     * notifyDataSetChanged, as the picker dialog does while filtering, is shown here.
     */
    public void setCountries(ArrayList<Country> countries) {
        this.countries = countries;
        notifyDataSetChanged();
    }



    public Adapter(Context context) {
        inflater = LayoutInflater.from(context);
        this.context = context;
    }

    @Override public VH onCreateViewHolder(ViewGroup parent, int viewType) {
        return new VH(inflater.inflate(R.layout.item_country, parent, false));
    }

    public void setOnPickListener(OnPick listener) {
        onPickListener = listener;
    }

    @Override public void onBindViewHolder(VH holder, int position) {
        final Country country = countries.get(position);
        holder.flag.setImageResource(country.flagResId);
        holder.name.setText(country.name);
        // The code is shown with a plus sign, e.g. telephoneCode 44 displays as "+44".
        holder.code.setText("+" + country.telephoneCode);
        // -1 keeps the height from the row layout. Any other value overrides it on every bind.
        if (itemHeight != -1) {
            ViewGroup.LayoutParams params = holder.itemView.getLayoutParams();
            params.height = itemHeight;
            holder.itemView.setLayoutParams(params);
        }

        // A new listener is set on each bind, so a recycled row reports the country now at its
        // position. Nothing happens when no listener is set.
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override public void onClick(View v) {
                if (onPickListener != null) {
                    onPickListener.onCountryPicked(country);
                }
            }
        });
    }
}

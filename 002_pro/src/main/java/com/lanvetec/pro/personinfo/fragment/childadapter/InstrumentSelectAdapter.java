/*
 * Shows instrument symbols in a RecyclerView and narrows them by typed text through an Android
 * Filter. getFilter builds one MyFilter over the list held at that moment. Its background
 * performFiltering picks the matching beans, and publishResults swaps the displayed list, tells
 * the FilterListener and redraws. Row clicks report the bean and position to an optional
 * OnMyItemClickListener, and setInstruments replaces the displayed list from outside.
 */
package com.lanvetec.pro.personinfo.fragment.childadapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Filter;
import android.widget.Filterable;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.lanvetec.pro.R;
import com.lanvetec.pro.provider.bean.InstrumentSelectBean;

import java.util.ArrayList;
import java.util.List;

/**
 * 选择币种的recyclerview
 */

public class InstrumentSelectAdapter extends RecyclerView.Adapter<InstrumentSelectAdapter.ViewHolder> implements Filterable {


    public interface OnMyItemClickListener {
        void onItemClick(InstrumentSelectBean instrumentSelectBean, int position);
    }

    public interface FilterListener {
        void onFiltered(List<InstrumentSelectBean> instrumentBeanList);
    }

    private LayoutInflater inflater;
    private List<InstrumentSelectBean> instruments;
    private OnMyItemClickListener itemClickListener;
    /**
     * Created on the first getFilter call and reused after that. Its source stays the list that
     * was current at that first call, even after setInstruments or filtering replaces instruments.
     */
    private MyFilter filter = null;
    private FilterListener filterListener;

    public InstrumentSelectAdapter(Context context, List<InstrumentSelectBean> instruments, FilterListener listener) {
        this.instruments = instruments;
        this.inflater = LayoutInflater.from(context);
        this.filterListener = listener;
    }

    @Override
    public Filter getFilter() {
        if (filter == null) {
            filter = new MyFilter(instruments);
        }
        return filter;
    }


    /**
     * Counts the list currently shown, which after filtering is the filtered list.
     */
    @Override
    public int getItemCount() {
        if (instruments.size() <= 0) {
            return 0;
        } else {
            return instruments.size();
        }
    }

    public class ViewHolder extends RecyclerView.ViewHolder {
        private RelativeLayout container;
        private TextView symbolText;

        public ViewHolder(View itemView) {
            super(itemView);
            symbolText = (TextView) itemView.findViewById(R.id.tv_type);
            container = (RelativeLayout) itemView.findViewById(R.id.ll_type);
        }
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = inflater.inflate(R.layout.adapter_instrument_select_item, parent, false);
        return new ViewHolder(view);
    }

    public void setOnItemClickListener(OnMyItemClickListener listener) {
        this.itemClickListener = listener;

    }

    @Override
    public void onBindViewHolder(final ViewHolder holder, final int position) {
        // The click listener captures this bean and this position. With no listener set, a click
        // does nothing.
        final InstrumentSelectBean instrument = instruments.get(position);
        holder.symbolText.setText(instrument.getSymbol());
        holder.container.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (itemClickListener != null) {
                    itemClickListener.onItemClick(instrument, position);
                }
            }
        });
    }


    /**
     * A null or empty list is ignored, so the current rows stay on screen. The filter's source
     * list is not changed.
     */
    public void setInstruments(List<InstrumentSelectBean> instruments) {
        if (instruments != null && instruments.size() > 0) {
            this.instruments = instruments;
            notifyDataSetChanged();
        }

    }

    class MyFilter extends Filter {

        private List<InstrumentSelectBean> source = new ArrayList<>();

        public MyFilter(List<InstrumentSelectBean> source) {
            this.source = source;
        }

        @Override
        protected FilterResults performFiltering(CharSequence charSequence) {
            FilterResults results = new FilterResults();

            // An empty or null query returns the whole source list itself, not a copy.
            if (TextUtils.isEmpty(charSequence)) {
                results.values = source;
                results.count = source.size();
            } else {
                List<InstrumentSelectBean> tempList = new ArrayList<>();
                for (InstrumentSelectBean instrumentBean : source) {
                    // Keeps a bean when its symbol contains the upper-cased query. For example,
                    // typing "btc" looks for "BTC" and keeps "BTC-USDT", while symbols stored in
                    // lower case never match.
                    if (instrumentBean.getSymbol().contains(charSequence.toString().toUpperCase())) {
                        tempList.add(instrumentBean);
                    }
                }
                results.values = tempList;
                results.count = tempList.size();
            }
            return results;
        }

        @Override
        protected void publishResults(CharSequence charSequence, FilterResults filterResults) {
            // Android runs this on the UI thread after filtering. The listener receives the new
            // list before the view is redrawn.
            instruments = (List<InstrumentSelectBean>) filterResults.values;
            if (filterListener != null) {
                filterListener.onFiltered(instruments);
            }
            notifyDataSetChanged();
        }
    }

}

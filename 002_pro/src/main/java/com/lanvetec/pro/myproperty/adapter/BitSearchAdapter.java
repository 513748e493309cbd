/*
 * Lists BitBean names in a RecyclerView and filters them by text. Each row shows getNameCn and
 * sends clicks on the name to the OnMyItemClickListener. getFilter builds one MyFilter over the
 * list current at that time, and its publishResults replaces items with the matches, reports them
 * to the FilterListener and redraws; setItems replaces the list from outside.
 */
package com.lanvetec.pro.myproperty.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Filter;
import android.widget.Filterable;
import android.widget.TextView;

import com.lanvetec.pro.R;
import com.lanvetec.pro.provider.bean.BitBean;

import java.util.ArrayList;
import java.util.List;

public class BitSearchAdapter extends RecyclerView.Adapter<BitSearchAdapter.ViewHolder> implements Filterable {
    private LayoutInflater inflater;
    private List<BitBean> items;
    private OnMyItemClickListener itemClickListener;
    /**
     * Made once in getFilter; it keeps the list passed at that time as its source.
     */
    private MyFilter filter = null;
    private FilterListener filterListener;

    public BitSearchAdapter(Context mContext, List<BitBean> items, FilterListener filterListener) {
        this.items = items;
        inflater = LayoutInflater.from(mContext);
        this.filterListener = filterListener;
    }

    @Override
    public Filter getFilter() {
        if (filter == null) {
            filter = new MyFilter(items);
        }
        return filter;
    }

    @Override
    public int getItemCount() {
        // Equal to items.size(); the list must be non-null.
        return items.size() > 0 ? items.size() : 0;
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = inflater.inflate(R.layout.bit_item, parent, false);
        return new ViewHolder(view);
    }

    public void setOnItemClickListener(OnMyItemClickListener itemClickListener) {
        this.itemClickListener = itemClickListener;
    }

    @Override
    public void onBindViewHolder(ViewHolder holder, final int position) {
        final BitBean bean = items.get(position);
        holder.nameView.setText(bean.getNameCn());
        // Only the name text is clickable, not the whole row, and the click passes the position
        // the row had when it was bound.
        holder.nameView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (itemClickListener != null) {
                    itemClickListener.onItemClick(bean, position);
                }
            }
        });
    }

    /**
     * Null or empty input leaves the current list in place; the filter's source list is not
     * changed.
     */
    public void setItems(List<BitBean> items) {
        if (items != null && items.size() > 0) {
            this.items = items;
            notifyDataSetChanged();
        }
    }

    public class ViewHolder extends RecyclerView.ViewHolder {
        private TextView nameView;

        public ViewHolder(View itemView) {
            super(itemView);
            this.nameView = (TextView) itemView.findViewById(R.id.tv_bit);
        }
    }

    public interface FilterListener {
        void onItemsFiltered(List<BitBean> items);
    }

    public interface OnMyItemClickListener {
        void onItemClick(BitBean item, int position);
    }

    class MyFilter extends Filter {
        private List<BitBean> items = new ArrayList<>();

        public MyFilter(List<BitBean> items) {
            this.items = items;
        }

        @Override
        protected FilterResults performFiltering(CharSequence constraint) {
            FilterResults results = new FilterResults();
            // No text restores the full source list.
            if (TextUtils.isEmpty(constraint)) {
                results.values = this.items;
                results.count = this.items.size();
            } else {
                List<BitBean> nowItems = new ArrayList<>();
                for (BitBean item : this.items) {
                    // The input is upper-cased before the contains check, so "eth" becomes "ETH"
                    // and matches only names holding that upper-case text; getNameCn must not
                    // return null.
                    if (item.getNameCn().contains(constraint.toString().toUpperCase())) {
                        nowItems.add(item);
                    }
                }
                results.values = nowItems;
                results.count = nowItems.size();
            }
            return results;
        }

        @Override
        protected void publishResults(CharSequence constraint, FilterResults resutls) {
            // Runs on the main thread after performFiltering, so replacing items and calling
            // notifyDataSetChanged here keeps the list and its views in step.
            BitSearchAdapter.this.items = (List<BitBean>) resutls.values;
            if (filterListener != null) {
                filterListener.onItemsFiltered(BitSearchAdapter.this.items);
            }
            notifyDataSetChanged();
        }
    }
}

/*
 * Shows cash balance rows in a RecyclerView, with a text filter over coin names. onBindViewHolder
 * fills each shown row with the coin name from the "bit" SPUtils store, the frozen, free and total
 * amounts and the icon, hides rows whose showType is not "show" and masks amounts unless
 * fundsVisible is set. getFilter builds one MyFilter over the list current then; publishResults
 * swaps in the matches, tells the FilterListener and redraws.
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
import android.widget.ImageView;
import android.widget.TextView;

import com.lanvetec.pro.R;
import com.lanvetec.pro.provider.bean.CashBalanceBean;
import com.lanvetec.pro.provider.utils.GlideUtils;
import com.lanvetec.pro.provider.utils.SPUtils;

import java.util.ArrayList;
import java.util.List;

/**
 * 法币搜索适配器
 *
 */
public class CashSearchAdapter extends RecyclerView.Adapter<CashSearchAdapter.ViewHolder> implements Filterable {
    private LayoutInflater inflater;
    private List<CashBalanceBean> items;
    private OnMyItemClickListener itemClickListener;
    /**
     * Created on the first getFilter call and kept, so it filters the list that was current at
     * that time.
     */
    private MyFilter filter = null;
    private FilterListener filterListener;
    private Context context;
    /**
     * Read from the "canSeeFunds" flag in the default SPUtils store, false when absent; it selects
     * real amounts or a mask.
     */
    public boolean fundsVisible;

    public CashSearchAdapter(Context mContext, List<CashBalanceBean> items, FilterListener filterListener) {
        this.fundsVisible = SPUtils.getInstance().getBoolean("canSeeFunds", false);
        this.items = items;
        this.context = mContext;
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
        // Equal to items.size(); items must not be null.
        return items.size() > 0 ? items.size() : 0;
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = inflater.inflate(R.layout.property_item, parent, false);
        return new ViewHolder(view);
    }

    public void setOnItemClickListener(OnMyItemClickListener itemClickListener) {
        this.itemClickListener = itemClickListener;
    }


    /**
     * Only stores the flag; bound rows change after the adapter is notified.
     */
    public void setFundsVisible(boolean fundsVisible) {
        this.fundsVisible = fundsVisible;
    }

    @Override
    public void onBindViewHolder(final ViewHolder holder, final int position) {
        // RecyclerView reuses holders, so both branches reset size and visibility; a holder hidden
        // for one bean must show again for the next.
        ViewGroup.LayoutParams layoutParams = holder.itemView.getLayoutParams();

        final CashBalanceBean bean = items.get(position);
        // Only the exact value "show" displays the row; getShowType must not return null.
        if (bean.getShowType().equals("show")){
            holder.itemView.setVisibility(View.VISIBLE);
            layoutParams.height = ViewGroup.LayoutParams.WRAP_CONTENT;
            layoutParams.width = ViewGroup.LayoutParams.MATCH_PARENT;
            String coinName = SPUtils.getInstance("bit").getString(bean.getCoinId() + "");
            holder.coinNameView.setText(coinName);
            // The frozen label shows only for a non-empty frozen amount and is hidden otherwise,
            // so a reused row never keeps another coin's value.
            if (bean.getFrozen() == null || "".equals(bean.getFrozen())) {
                holder.frozenView.setVisibility(View.GONE);
            } else {
                holder.frozenView.setVisibility(View.VISIBLE);
                holder.frozenView.setText(bean.getFrozen());
            }
            if (fundsVisible) {
                // The free amount goes in the tv_avail view, the same slot AssetsSearchAdapter
                // uses for the available amount, since both inflate property_item.
                holder.freeView.setText(bean.getFree());
                holder.totalView.setText(bean.getTotalBit());
                holder.totalPriceView.setText(bean.getLegalSymbol() + " " + bean.getTotalPrice());
            } else {
                holder.freeView.setText("******");
                holder.totalView.setText("******");
                holder.totalPriceView.setText("******");
            }
            GlideUtils.loadImage(context, bean.getImgUrl(), holder.iconView);
            holder.itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (itemClickListener != null) {
                        itemClickListener.onItemClick(bean, position);
                    }
                }
            });
        }else{
            holder.itemView.setVisibility(View.GONE);
            // Zero size with GONE keeps the hidden row from taking space.
            layoutParams.height = 0;
            layoutParams.width = 0;
        }

    }

    /**
     * A null or empty list is ignored and the current rows stay; the filter's own source list is
     * left unchanged.
     */
    public void setItems(List<CashBalanceBean> items) {
        if (items != null && items.size() > 0) {
            this.items = items;
            notifyDataSetChanged();
        }
    }
    public class ViewHolder extends RecyclerView.ViewHolder {

        private TextView coinNameView;
        private TextView frozenView;
        private TextView freeView;
        private TextView totalView;
        private TextView totalPriceView;
        private ImageView iconView;

        public ViewHolder(View itemView) {
            super(itemView);
            this.coinNameView = (TextView) itemView.findViewById(R.id.tv_bit);
            this.freeView = (TextView) itemView.findViewById(R.id.tv_avail);
            this.totalView = (TextView) itemView.findViewById(R.id.tv_total);
            this.totalPriceView = (TextView) itemView.findViewById(R.id.tv_total_price);
            this.iconView = (ImageView) itemView.findViewById(R.id.iv_bit);
            this.frozenView = (TextView) itemView.findViewById(R.id.tv_froze);
        }
    }

    public interface FilterListener {
        void onItemsFiltered(List<CashBalanceBean> items);
    }

    public interface OnMyItemClickListener {
        void onItemClick(CashBalanceBean item, int position);
    }

    class MyFilter extends Filter {
        /**
         * Source for every pass: the list given at construction, not later results or setItems
         * lists.
         */
        private List<CashBalanceBean> items = new ArrayList<>();

        public MyFilter(List<CashBalanceBean> items) {
            this.items = items;
        }

        @Override
        protected FilterResults performFiltering(CharSequence constraint) {
            FilterResults results = new FilterResults();
            // An empty constraint returns the full source list, undoing an earlier filter.
            if (TextUtils.isEmpty(constraint)) {
                results.values = this.items;
                results.count = this.items.size();
            } else {
                List<CashBalanceBean> nowItems = new ArrayList<>();
                for (CashBalanceBean item : this.items) {

                    String assetName = SPUtils.getInstance("bit").getString(item.getCoinId() + "");
                    // Only the constraint is upper-cased, so "us" becomes "US" and matches a
                    // stored "USDT" but not "usdt".
                    if (assetName.contains(constraint.toString().toUpperCase())) {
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
            // Called on the main thread after filtering, so swapping the list and notifying here
            // is where views may change.
            CashSearchAdapter.this.items = (List<CashBalanceBean>) resutls.values;
            if (filterListener != null) {
                filterListener.onItemsFiltered(CashSearchAdapter.this.items);
            }
            notifyDataSetChanged();
        }
    }
}

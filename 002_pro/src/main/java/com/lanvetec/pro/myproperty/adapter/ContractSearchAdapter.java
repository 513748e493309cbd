/*
 * Lists contract balance rows in a RecyclerView and narrows them by a typed query. Each row shows
 * a coin name looked up by coin id in the "bit" SPUtils store, three balance figures (masked when
 * canSeeFunds is false) and an icon loaded through GlideUtils. getFilter builds a single MyFilter
 * over the list held at that moment. Its publishResults replaces the adapter's list, passes the
 * result to the FilterListener and refreshes the view. Rows whose showType is not "show" stay in
 * the list but are collapsed.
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
import com.lanvetec.pro.provider.bean.ContractBalanceBean;
import com.lanvetec.pro.provider.utils.GlideUtils;
import com.lanvetec.pro.provider.utils.SPUtils;

import java.util.ArrayList;
import java.util.List;

/**
 * 合约搜索adapter
 */
public class ContractSearchAdapter extends RecyclerView.Adapter<ContractSearchAdapter.ViewHolder> implements Filterable {

    /**
     * Rows currently bound. Both setItems and every filter result replace this list, so it may
     * hold only a subset of the list the filter searches.
     */
    private List<ContractBalanceBean> items;
    private MyFilter filter = null;
    private LayoutInflater inflater;
    private OnMyItemClickListener itemClickListener;
    private Context context;
    /**
     * Seeded at construction from the default SPUtils store key canSeeFunds, which is false when
     * absent. onBindViewHolder reads it on every bind.
     */
    public boolean canSeeFunds;
    private FilterListener filterListener;


    public ContractSearchAdapter(Context context, List<ContractBalanceBean> items, FilterListener filterListener) {
        this.items = items;
        this.context = context;
        inflater = LayoutInflater.from(context);
        canSeeFunds = SPUtils.getInstance().getBoolean("canSeeFunds", false);
        this.filterListener = filterListener;
    }


    @Override
    public Filter getFilter() {
        // The filter is created once and keeps the list passed here. Later setItems calls and
        // filter results never change what it searches, so every query runs over the list held at
        // the first call.
        if (filter == null) {
            filter = new MyFilter(items);
        }
        return filter;
    }

    @Override
    public int getItemCount() {
        // Both branches give items.size(), since a size is never negative.
        if (items.size() <= 0) {
            return 0;
        } else {
            return items.size();
        }
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View v = inflater.inflate(R.layout.contract_balance_item, parent, false);
        return new ViewHolder(v);
    }

    public void setOnItemClickListener(OnMyItemClickListener itemClickListener) {
        this.itemClickListener = itemClickListener;
    }

    /**
     * Only stores the flag. Bound rows show the new state only after the caller triggers a rebind,
     * for example with notifyDataSetChanged.
     */
    public void setCanSeeFunds(boolean canSeeFunds) {
        this.canSeeFunds = canSeeFunds;
    }

    @Override
    public void onBindViewHolder(ViewHolder holder, final int position) {

        ViewGroup.LayoutParams layoutParams = holder.itemView.getLayoutParams();

        final ContractBalanceBean bean = items.get(position);
        // Hidden beans stay in the list, so positions and getItemCount still include them.
        // getShowType must be non-null here or equals throws.
        if (bean.getShowType().equals("show")) {
            holder.itemView.setVisibility(View.VISIBLE);
            layoutParams.height = ViewGroup.LayoutParams.WRAP_CONTENT;
            layoutParams.width = ViewGroup.LayoutParams.MATCH_PARENT;


            // The numeric coin id is turned into a string key, and the value stored under it in
            // the "bit" store is shown as the row's name.
            String bitName = SPUtils.getInstance("bit").getString(bean.getCoinId() + "");
            holder.bitName.setText(bitName);

            if (canSeeFunds) {
                holder.total.setText(bean.getTotal());
                holder.availableBond.setText(bean.getAvailable());
                holder.frozen.setText(bean.getLocked());
            } else {
                holder.total.setText("******");
                holder.availableBond.setText("******");
                holder.frozen.setText("******");
            }

            //图标
            GlideUtils.loadImage(context, bean.getImgUrl(), holder.bitIcon);

            // The position is captured at bind time, and each bind replaces the listener. Clicks
            // do nothing until setOnItemClickListener has supplied a listener.
            holder.itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (itemClickListener != null) {
                        itemClickListener.onItemClick(bean, position);
                    }
                }
            });
        } else {
            // GONE together with zero width and height keeps a collapsed row from taking any space
            // in the list.
            holder.itemView.setVisibility(View.GONE);
            layoutParams.height = 0;
            layoutParams.width = 0;
        }
    }

    /**
     * A null or empty list is ignored and the previous rows stay, so this method cannot clear the
     * adapter.
     */
    public void setItems(List<ContractBalanceBean> items) {
        if (items != null && items.size() > 0) {
            this.items = items;
            notifyDataSetChanged();
        }
    }

    public interface OnMyItemClickListener {
        void onItemClick(ContractBalanceBean bean, int position);
    }

    /**
     * 自定义过滤器
     */
    class MyFilter extends Filter {
        /**
         * The list the filter searches, set in the constructor; the empty list from the
         * initializer is replaced at once.
         */
        private List<ContractBalanceBean> items = new ArrayList<>();

        public MyFilter(List<ContractBalanceBean> items) {
            this.items = items;
        }

        @Override
        protected FilterResults performFiltering(CharSequence constraint) {
            FilterResults results = new FilterResults();
            // An empty or null query returns the captured list itself, which restores every row
            // after a search.
            if (TextUtils.isEmpty(constraint)) {
                results.values = items;
                results.count = items.size();
            } else {
                List<ContractBalanceBean> temp = new ArrayList<>();
                for (ContractBalanceBean item : items) {
                    String bitName = SPUtils.getInstance("bit").getString(item.getCoinId() + "");
                    // Only the query is upper-cased, so matching depends on how names are stored:
                    // "btc" becomes "BTC" and matches a stored name containing "BTC", but not one
                    // stored as "btc".
                    if (bitName.contains(constraint.toString().toUpperCase())) {
                        temp.add(item);
                    }
                }
                results.values = temp;
                results.count = temp.size();
            }
            return results;
        }

        @Override
        protected void publishResults(CharSequence constraint, FilterResults results) {
            // Runs on the main thread after performFiltering. The result becomes the adapter's
            // list until the next filter run or setItems call.
            ContractSearchAdapter.this.items = (List<ContractBalanceBean>) results.values;
            if (filterListener != null) {
                filterListener.onFiltered(ContractSearchAdapter.this.items);
            }
            notifyDataSetChanged();
        }

    }

    public class ViewHolder extends RecyclerView.ViewHolder {
        private TextView bitName;
        private TextView total;
        private TextView availableBond;
        private TextView frozen;
        private ImageView bitIcon;

        public ViewHolder(View itemView) {
            super(itemView);
            bitName = (TextView) itemView.findViewById(R.id.tv_bit);
            total = (TextView) itemView.findViewById(R.id.tv_total);
            availableBond = (TextView) itemView.findViewById(R.id.tv_avail_bond);
            frozen = (TextView) itemView.findViewById(R.id.tv_froze);
            bitIcon = (ImageView) itemView.findViewById(R.id.iv_bit);
        }
    }

    public interface FilterListener {
        void onFiltered(List<ContractBalanceBean> items);
    }

}

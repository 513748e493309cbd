/*
 * Lists dual-currency balance rows in a RecyclerView and narrows them by a typed query. Each row
 * shows a coin name from the "bit" SPUtils store, an available amount, hold amount, hold count and
 * two legal-currency prices (all masked when canSeeFunds is false), plus an icon loaded through
 * GlideUtils. getFilter creates a single MyFilter over the list held at that time. Its
 * publishResults swaps the adapter's list, reports it to the FilterListener and redraws. Coin id
 * "2000" gets dashes in its hold fields after the normal binding.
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
import com.lanvetec.pro.provider.bean.DualBalanceBean;
import com.lanvetec.pro.provider.utils.GlideUtils;
import com.lanvetec.pro.provider.utils.SPUtils;

import java.util.ArrayList;
import java.util.List;

/**
 * 双币理财
 */
public class DualSearchAdapter extends RecyclerView.Adapter<DualSearchAdapter.ViewHolder> implements Filterable {

    /**
     * Rows currently bound. setItems and each filter result replace this list, so after a search
     * it holds only the matches.
     */
    private List<DualBalanceBean> items;
    private MyFilter filter = null;
    private LayoutInflater inflater;
    private OnMyItemClickListener itemClickListener;
    private Context context;
    /**
     * Read at construction from the default SPUtils store key canSeeFunds, which is false when
     * missing. It decides on each bind whether real figures or asterisks are shown.
     */
    public boolean canSeeFunds;
    private FilterListener filterListener;



    public DualSearchAdapter(Context context, List<DualBalanceBean> items, FilterListener filterListener) {
        this.items = items;
        this.context = context;
        inflater = LayoutInflater.from(context);
        canSeeFunds = SPUtils.getInstance().getBoolean("canSeeFunds", false);
        this.filterListener = filterListener;
    }


    @Override
    public Filter getFilter() {
        // Created on the first call and kept. The filter searches the list captured then, even
        // after setItems or a filter result has replaced items.
        if (filter == null) {
            filter = new MyFilter(items);
        }
        return filter;
    }

    @Override
    public int getItemCount() {
        // Both branches return items.size(), since a size cannot be negative.
        if (items.size() <= 0) {
            return 0;
        } else {
            return items.size();
        }
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View v = inflater.inflate(R.layout.dual_balance_item, parent, false);
        return new ViewHolder(v);
    }

    public void setOnItemClickListener(OnMyItemClickListener itemClickListener) {
        this.itemClickListener = itemClickListener;
    }

    /**
     * Only updates the flag. The caller must trigger a rebind for rows already on screen to
     * change.
     */
    public void setCanSeeFunds(boolean canSeeFunds) {
        this.canSeeFunds = canSeeFunds;
    }

    @Override
    public void onBindViewHolder(ViewHolder holder, final int position) {

        ViewGroup.LayoutParams layoutParams = holder.itemView.getLayoutParams();

        final DualBalanceBean bean = items.get(position);
        // A row is shown only when showType equals "show"; any other value collapses it but keeps
        // it counted. A null showType throws here.
        if (bean.getShowType().equals("show")) {
            holder.itemView.setVisibility(View.VISIBLE);
            layoutParams.height = ViewGroup.LayoutParams.WRAP_CONTENT;
            layoutParams.width = ViewGroup.LayoutParams.MATCH_PARENT;


            // The coin id is converted to a string key for the "bit" store, and the stored value
            // is displayed as the coin name.
            String bitName = SPUtils.getInstance("bit").getString(bean.getCoinId() + "");
            holder.bitName.setText(bitName);

            if (canSeeFunds) {
                holder.available.setText(bean.getAvailable());
                holder.holdAmount.setText(bean.getActiveAmount());
                // Price fields put the legal symbol and one space before the value, so symbol "$"
                // with value "10" reads "$ 10".
                holder.holdPrice.setText(bean.getLegalSymbol() + " " + bean.getActiveAmountPrice());
                holder.availablePrice.setText(bean.getLegalSymbol() + " " + bean.getTotalPrice());
                holder.holdNum.setText(bean.getActiveCount());
            } else {
                holder.available.setText("******");
                holder.holdAmount.setText("******");
                holder.holdPrice.setText("******");
                holder.availablePrice.setText("******");
                holder.holdNum.setText("******");
            }

            //图标
            GlideUtils.loadImage(context, bean.getImgUrl(), holder.bitIcon);

            // The listener captures the bind-time position and bean. Nothing happens on click
            // until setOnItemClickListener has set a listener.
            holder.itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (itemClickListener != null) {
                        itemClickListener.onItemClick(bean, position);
                    }
                }
            });
        } else {
            // GONE plus zero width and height makes the collapsed row take no space.
            holder.itemView.setVisibility(View.GONE);
            layoutParams.height = 0;
            layoutParams.width = 0;
        }

        // This runs after the show and hide branches, so for coin id "2000" the hold amount, hold
        // price and hold count read "--" whether figures are visible or masked, and even on
        // collapsed rows. getCoinId must be non-null here.
        if (bean.getCoinId().equals("2000")) {
            holder.holdAmount.setText("--");
            holder.holdPrice.setText("--");
            holder.holdNum.setText("--");
        }
    }


    /**
     * Null or empty input is ignored and the previous rows remain, so this cannot empty the
     * adapter.
     */
    public void setItems(List<DualBalanceBean> items) {
        if (items != null && items.size() > 0) {
            this.items = items;
            notifyDataSetChanged();
        }
    }

    public interface OnMyItemClickListener {
        void onItemClick(DualBalanceBean bean, int position);
    }

    /**
     * 自定义过滤器
     */
    class MyFilter extends Filter {
        /**
         * The list to search, fixed by the constructor; the initializer's empty list is replaced
         * immediately.
         */
        private List<DualBalanceBean> items = new ArrayList<>();

        public MyFilter(List<DualBalanceBean> items) {
            this.items = items;
        }

        @Override
        protected FilterResults performFiltering(CharSequence constraint) {
            FilterResults results = new FilterResults();
            // An empty or null query hands back the captured list unchanged, restoring all rows.
            if (TextUtils.isEmpty(constraint)) {
                results.values = items;
                results.count = items.size();
            } else {
                List<DualBalanceBean> temp = new ArrayList<>();
                for (DualBalanceBean item : items) {
                    String bitName = SPUtils.getInstance("bit").getString(item.getCoinId() + "");
                    // Only the query is upper-cased: "eth" becomes "ETH" and matches a stored name
                    // containing "ETH", but not one stored in lower case.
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
            // Called on the main thread with the result from performFiltering. That list becomes
            // the bound list, and the listener sees the same list.
            DualSearchAdapter.this.items = (List<DualBalanceBean>) results.values;
            if (filterListener != null) {
                filterListener.onFiltered(DualSearchAdapter.this.items);
            }
            notifyDataSetChanged();
        }

    }

    public class ViewHolder extends RecyclerView.ViewHolder {
        private TextView bitName;
        private TextView available;
        private TextView availablePrice;
        private TextView holdAmount;
        private TextView holdPrice;
        private TextView holdNum;
        private ImageView bitIcon;

        public ViewHolder(View itemView) {
            super(itemView);
            bitName = (TextView) itemView.findViewById(R.id.tv_bit);
            available = (TextView) itemView.findViewById(R.id.tv_avail);
            availablePrice = (TextView) itemView.findViewById(R.id.tv_avail_price);
            holdAmount = (TextView) itemView.findViewById(R.id.tv_hold_amount);
            holdPrice = (TextView) itemView.findViewById(R.id.tv_hold_price);
            holdNum = (TextView) itemView.findViewById(R.id.tv_hold_num);
            bitIcon = (ImageView) itemView.findViewById(R.id.iv_bit);
        }
    }

    public interface FilterListener {
        void onFiltered(List<DualBalanceBean> items);
    }

}

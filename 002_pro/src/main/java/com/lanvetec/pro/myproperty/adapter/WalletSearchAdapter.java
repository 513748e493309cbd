/*
 * RecyclerView adapter for the wallet balance list that can be narrowed by search text. getFilter
 * creates a MyFilter once; it matches coin names looked up from the "bit" preferences store, and
 * publishResults swaps the adapter's items for the result, passes it to the FilterListener and
 * redraws. Rows whose show type isn't "show" are hidden and collapsed to zero size instead of
 * being dropped, so positions still line up with the items list. Amounts are masked unless
 * canSeeFunds is true, which starts from the stored "canSeeFunds" flag and can be changed with
 * setCanSeeFunds. updateData swaps in a new list only when it is non-empty.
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
import com.lanvetec.pro.provider.bean.WalletBalanceBean;
import com.lanvetec.pro.provider.utils.GlideUtils;
import com.lanvetec.pro.provider.utils.SPUtils;

import java.util.ArrayList;
import java.util.List;

public class WalletSearchAdapter extends RecyclerView.Adapter<WalletSearchAdapter.ViewHolder> implements Filterable {

    /**
     * Created on the first getFilter call and reused; it keeps its own reference to the list
     * passed in then, which later updateData calls do not replace.
     */
    private MyFilter filter = null;
    /**
     * The list being displayed; replaced by filter results and by updateData.
     */
    private List<WalletBalanceBean> items;
    private LayoutInflater inflater;
    private Context context;
    /**
     * Read once from the default preferences store when the adapter is built, false if nothing is
     * stored.
     */
    public boolean canSeeFunds = SPUtils.getInstance().getBoolean("canSeeFunds", false);
    private OnMyItemClickListener itemClickListener;
    private FilterListener filterListener;


    public WalletSearchAdapter(Context context, List<WalletBalanceBean> items, FilterListener callBack) {
        this.items = items;
        this.context = context;
        inflater = LayoutInflater.from(context);
        this.filterListener = callBack;
    }

    @Override
    public Filter getFilter() {
        // Lazy creation means the filter searches the list held at the first call, not the latest
        // one.
        if (filter == null) {
            filter = new MyFilter(items);
        }
        return filter;
    }

    @Override
    public int getItemCount() {
        if (items.size() <= 0) {
            return 0;
        } else {
            return items.size();
        }

    }

    @Override
    public WalletSearchAdapter.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View itemView = inflater.inflate(R.layout.property_item, parent, false);
        return new WalletSearchAdapter.ViewHolder(itemView);
    }


    public void setOnItemClickListener(OnMyItemClickListener listener) {
        this.itemClickListener = listener;
    }

    public void setCanSeeFunds(boolean canSeeFunds) {
        this.canSeeFunds = canSeeFunds;
    }

    public class ViewHolder extends RecyclerView.ViewHolder {
        private TextView coinName;
        private TextView available;
        private TextView frozen;
        private TextView total;
        private TextView totalPrice;
        private ImageView icon;

        public ViewHolder(View itemView) {
            super(itemView);
            coinName = itemView.findViewById(R.id.tv_bit);
            available = itemView.findViewById(R.id.tv_avail);
            frozen = itemView.findViewById(R.id.tv_froze);
            total = itemView.findViewById(R.id.tv_total);
            totalPrice = itemView.findViewById(R.id.tv_total_price);
            icon = itemView.findViewById(R.id.iv_bit);
        }

    }

    @Override
    public void onBindViewHolder(final WalletSearchAdapter.ViewHolder holder, final int position) {
        // The same LayoutParams object is changed in place by both branches.
        ViewGroup.LayoutParams layoutParams = holder.itemView.getLayoutParams();
        final WalletBalanceBean wb = items.get(position);
        // Only the exact value "show" displays the row; any other value takes the hiding branch.
        if (wb.getShowType().equals("show")) {
            // A recycled holder may arrive collapsed from a hidden item, so visibility and full
            // size are restored on every shown bind.
            holder.itemView.setVisibility(View.VISIBLE);
            // The frozen amount is always hidden in this list.
            holder.frozen.setVisibility(View.GONE);
            layoutParams.height = ViewGroup.LayoutParams.WRAP_CONTENT;
            layoutParams.width = ViewGroup.LayoutParams.MATCH_PARENT;
            // Coin name comes from the "bit" store keyed by the coin id as text, the same lookup
            // the filter uses.
            String coinName = SPUtils.getInstance("bit").getString(wb.getCoinId() + "");
            holder.coinName.setText(coinName);
            if (canSeeFunds) {
                holder.available.setText(wb.getAvailable());
                holder.total.setText(wb.getTotalBit());
                holder.totalPrice.setText(wb.getLegalSymbol() + " " + wb.getTotalPrice());
            } else {
                // With funds hidden, each amount shows six asterisks instead of its value.
                holder.available.setText("******");
                holder.total.setText("******");
                holder.totalPrice.setText("******");
            }
            GlideUtils.loadImage(this.context, wb.getImgUrl(), holder.icon);
            // Set on each bind so the click reports the bean and position of this bind; nothing
            // happens if no listener is registered.
            holder.itemView.setOnClickListener(new View.OnClickListener() {

                @Override
                public void onClick(View v) {
                    if (itemClickListener != null)
                        itemClickListener.onItemClick(wb, position);
                }
            });


        } else {
            // GONE together with a 0×0 size keeps the hidden row from taking space in the list.
            holder.itemView.setVisibility(View.GONE);
            layoutParams.height = 0;
            layoutParams.width = 0;
        }
    }

    /**
     * Receives the list published after each filter pass, the same list the adapter then shows.
     */
    public interface FilterListener {
        public void onFilterResult(List<WalletBalanceBean> filterResult);
    }

    class MyFilter extends Filter {
        /**
         * The empty list is replaced right away by the constructor argument.
         */
        private List<WalletBalanceBean> items = new ArrayList<>();

        public MyFilter(List<WalletBalanceBean> items) {
            this.items = items;
        }

        // 主要是我们添加过滤后的数据源
        @Override
        protected FilterResults performFiltering(CharSequence text) {
            // 过滤

            FilterResults results = new FilterResults();
            // 如果没有搜索条件，显示所有数据
            if (TextUtils.isEmpty(text)) {
                // An empty query returns the filter's whole list, not a copy.
                results.values = items;
                results.count = items.size();
            }
            // 否则需要过滤数据
            else {
                // 新建result集合，添加过滤后的数据
                List<WalletBalanceBean> result = new ArrayList<WalletBalanceBean>();
                // Runs on the filter's worker thread, reading the preferences store for each item.
                for (WalletBalanceBean name : this.items) {
                    String coinName = SPUtils.getInstance("bit").getString(name.getCoinId() + "");
                    // The query is upper-cased and matched as a substring of the stored coin name
                    // as it is, so "bt" becomes "BT" and matches "BTC".
                    if (coinName.contains(text.toString().toUpperCase())) {
                        result.add(name);
                    }
                }
                results.values = result;
                results.count = result.size();
            }
            return results;
        }

        // 更新最新的集合到适配器
        @SuppressWarnings("unchecked")
        @Override
        protected void publishResults(CharSequence text, FilterResults results) {
            // Replaces the displayed items before notifying, so the listener and the redraw see
            // the same filtered list.
            WalletSearchAdapter.this.items = (List<WalletBalanceBean>) results.values;
            if (filterListener != null) {
                filterListener.onFilterResult(WalletSearchAdapter.this.items);
            }
            // 刷新数据
            notifyDataSetChanged();
        }

    }

    /**
     * Null or empty data is ignored and the current rows stay; a non-empty list replaces them and
     * redraws.
     */
    public void updateData(List<WalletBalanceBean> newData) {
        if (newData == null || newData.size() <= 0) return;
        items = newData;
        notifyDataSetChanged();
    }

    /**
     * item点击事件的回调。
     */
    public interface OnMyItemClickListener {
        /**
         * Gets the bean and the position captured when the row was bound.
         */
        public void onItemClick(WalletBalanceBean currentWb, int pos);
    }
}

/*
 * Lists market instruments in a RecyclerView and narrows them by a typed query. Each row shows
 * product and coin names, two prices, volume and a change ratio; the change background and sign
 * depend on whether the ratio is at least zero. Instruments of type 2 also show a badge chosen by
 * selling type. getFilter builds a single MyFilter over the list held at that moment. Its
 * publishResults replaces the adapter's list, reports it to the FilterListener and refreshes the
 * view.
 */
package com.lanvetec.pro.myproperty.adapter;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.Color;
import android.support.v4.content.ContextCompat;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Filter;
import android.widget.Filterable;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.lanvetec.pro.R;
import com.lanvetec.pro.provider.bean.InstrumentBean;
import com.lanvetec.pro.provider.utils.BigDecimalUtil;
import com.lanvetec.pro.provider.utils.SPUtils;

import java.util.ArrayList;
import java.util.List;

/**
 * 合约行情搜索adapter
 */
public class InstrumentSearchAdapter extends RecyclerView.Adapter<InstrumentSearchAdapter.ViewHolder> implements Filterable {

    /**
     * Rows currently bound. setItems and each filter result overwrite this list, so after a search
     * it holds only the matches.
     */
    private List<InstrumentBean> items;
    private MyFilter filter = null;
    private LayoutInflater inflater;
    private OnMyItemClickListener itemClickListener;
    private Context context;
    /**
     * Optional; publishResults skips it when null and still refreshes the rows.
     */
    private FilterListener filterListener;


    public InstrumentSearchAdapter(Context context, List<InstrumentBean> items, FilterListener filterListener) {
        this.items = items;
        this.context = context;
        inflater = LayoutInflater.from(context);
        this.filterListener = filterListener;
    }


    @Override
    public Filter getFilter() {
        // Created once and kept. The filter searches the list captured at this first call, not
        // later replacements made by setItems or by filter results.
        if (filter == null) {
            filter = new MyFilter(items);
        }
        return filter;
    }

    @Override
    public int getItemCount() {
        // Both branches return items.size(), since a size is never negative.
        if (items.size() <= 0) {
            return 0;
        } else {
            return items.size();
        }
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View v = inflater.inflate(R.layout.maket_item, parent, false);
        return new InstrumentSearchAdapter.ViewHolder(v);
    }

    public void setOnItemClickListener(InstrumentSearchAdapter.OnMyItemClickListener itemClickListener) {
        this.itemClickListener = itemClickListener;
    }


    @SuppressLint("RecyclerView")
    @Override
    public void onBindViewHolder(InstrumentSearchAdapter.ViewHolder holder, final int position) {
        // The bean and the bind-time position are captured for the click listener set at the end
        // of this method.
        final InstrumentBean bean = items.get(position);
        SPUtils.getInstance().getString("color");
        holder.productName.setText(bean.getProductName());
        holder.bitName.setText("/" + bean.getCoinName());
        holder.bitPrice.setText(bean.getPriceBit());
        // The legal symbol and price are joined by one space, so "$" and "12.5" read "$ 12.5".
        holder.price.setText(bean.getLegalSymbol() +" "+ bean.getPrice());
        // The volume resource label is placed directly before the value, with no separator.
        holder.volume.setText(context.getResources().getString(R.string.vol)+""+bean.getVolume());

        String changeRatio = bean.getChangeRatio();
        // When the ratio is null the change text and background are cleared.
        if (changeRatio != null) {
            String change = BigDecimalUtil.formatStringScale(changeRatio, 2);
            // The unformatted ratio is compared with "0", so a ratio of exactly zero takes the
            // first branch and gets the conner_2eac40_2 background and a leading plus. Negative
            // ratios get no added sign.
            boolean bigger = BigDecimalUtil.isGreaterOrEqual(changeRatio, "0");
            if (bigger) {
                holder.comeLayout.setBackground(ContextCompat.getDrawable(context,R.drawable.conner_2eac40_2));
                holder.change.setText("+" + change + "%");
            } else {
                holder.comeLayout.setBackground(ContextCompat.getDrawable(context,R.drawable.conner_d54141_2));
                holder.change.setText(change + "%");
            }

        } else {
            holder.comeLayout.setBackground(null);
            holder.change.setText("");
        }

        int instrumentType = bean.getInstrumentType();
        String sellingType = bean.getSellingType();

        // Only instrument type 2 shows the badge. Every other type sets it GONE, so a recycled row
        // never keeps a badge from an earlier bind.
        if (instrumentType == 2) {
            holder.etfStatus.setVisibility(View.VISIBLE);
            // Selling type "1" gets the sell_more text, background and text color. Any other
            // value, null included, gets the sell_empty set, because the literal comes first in
            // the equals call.
            if("1".equals(sellingType)){
                holder.etfStatus.setText(context.getString(R.string.sell_more));
                holder.etfStatus.setBackground(ContextCompat.getDrawable(context,R.drawable.conner_2cac3f_zuoduo));
                holder.etfStatus.setTextColor(Color.parseColor("#2cac3f"));
            }else {
                holder.etfStatus.setText(context.getString(R.string.sell_empty));
                holder.etfStatus.setBackground(ContextCompat.getDrawable(context,R.drawable.conner_d64040_zuokong));
                holder.etfStatus.setTextColor(Color.parseColor("#d64040"));
            }

        } else {
            holder.etfStatus.setVisibility(View.GONE);
        }

        // The listener is replaced on each bind. Clicks do nothing until setOnItemClickListener
        // supplies a listener.
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (itemClickListener != null) {
                    itemClickListener.onItemClick(bean, position);
                }
            }
        });
    }

    /**
     * A null or empty list is ignored and the current rows are kept, so this method cannot clear
     * the adapter.
     */
    public void setItems(List<InstrumentBean> items) {
        if (items != null && items.size() > 0) {
            this.items = items;
            notifyDataSetChanged();
        }
    }

    public interface OnMyItemClickListener {
        void onItemClick(InstrumentBean bean, int position);
    }

    /**
     * 自定义过滤器
     */
    class MyFilter extends Filter {
        /**
         * The list to search, set by the constructor; the empty list from the initializer is
         * discarded at once.
         */
        private List<InstrumentBean> items = new ArrayList<>();

        public MyFilter(List<InstrumentBean> items) {
            this.items = items;
        }

        @Override
        protected FilterResults performFiltering(CharSequence constraint) {
            FilterResults results = new FilterResults();
            // An empty or null query returns the captured list itself, which restores every row.
            if (TextUtils.isEmpty(constraint)) {
                results.values = items;
                results.count = items.size();
            } else {
                List<InstrumentBean> temp = new ArrayList<>();
                for (InstrumentBean item : items) {
                    // A row matches when the upper-cased query appears in either its product name
                    // or its coin name. "eth" becomes "ETH", so only names holding "ETH" in upper
                    // case match. Both getters must be non-null.
                    if (item.getProductName().contains(constraint.toString().toUpperCase())
                            || item.getCoinName().contains(constraint.toString().toUpperCase())) {
                        temp.add(item);
                    }
                }
                results.values = temp;
                results.count = temp.size();
            }
            return results;
        }

        @SuppressWarnings("unchecked")
        @Override
        protected void publishResults(CharSequence constraint, FilterResults results) {
            // Runs on the main thread. The result list becomes the bound list, and the listener
            // receives that same list.
            InstrumentSearchAdapter.this.items = (List<InstrumentBean>) results.values;
            if(filterListener != null){
                filterListener.onFiltered(InstrumentSearchAdapter.this.items);
            }
            notifyDataSetChanged();
        }

    }

    public class ViewHolder extends RecyclerView.ViewHolder {

        private TextView productName,bitName,bitPrice,price,volume,change;
        private ImageView changeIcon;
        private LinearLayout comeLayout;
        private TextView etfStatus;


        public ViewHolder(View itemView) {
            super(itemView);
            productName = (TextView) itemView.findViewById(R.id.tv_product_name);
            bitName = (TextView) itemView.findViewById(R.id.tv_bit_name);
            bitPrice = (TextView) itemView.findViewById(R.id.tv_bit_price);
            price = (TextView) itemView.findViewById(R.id.tv_price);
            volume = (TextView) itemView.findViewById(R.id.tv_volume);
            change = (TextView) itemView.findViewById(R.id.tv_change);
            changeIcon = (ImageView) itemView.findViewById(R.id.iv_change);
            comeLayout = (LinearLayout) itemView.findViewById(R.id.ll_come);
            // The badge is shown only for instrument type 2 and is hidden on every other bind.
            etfStatus = (TextView) itemView.findViewById(R.id.tv_etf_status);
        }
    }

    public interface FilterListener {
        void onFiltered(List<InstrumentBean> items);
    }

}

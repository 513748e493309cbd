/*
 * Binds a list of CashHistoryBeans positions into cash_position_por_item rows of a RecyclerView,
 * one row per list entry. The constructor supplies the list and the adapter keeps a reference to
 * it. onBindViewHolder compares each row's delivery time with the time from setServerTime only to
 * show or hide a countdown; rows are never disabled here. Colors follow the contract type, labels
 * follow the coin id and product id, and taps go to the ItemClick listener with the bound
 * position. The setters only store values, which take effect on the next bind.
 */
package com.lanvetec.pro.fragment.adapter;

import android.content.Context;
import android.support.v4.content.ContextCompat;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.lanvetec.pro.R;
import com.lanvetec.pro.provider.bean.CashHistoryBeans;
import com.lanvetec.pro.provider.bean.SocketQuoteBean;
import com.lanvetec.pro.provider.utils.BigDecimalUtil;
import com.lanvetec.pro.provider.utils.FunctionUtils;
import com.lanvetec.pro.provider.utils.SPUtils;
import com.lanvetec.pro.provider.utils.TimeUtils;

import java.util.ArrayList;
import java.util.List;

public class CashLineGuessTwoPorPositionAdapter extends RecyclerView.Adapter<CashLineGuessTwoPorPositionAdapter.ViewHolder> {
    private List<SocketQuoteBean> quotes = new ArrayList<>();
    /**
     * The constructor replaces this with the caller's own list, so the caller must notify the
     * adapter after changing it.
     */
    private List<CashHistoryBeans> historyList = new ArrayList<>();
    private Context context;
    private ItemClick itemClickListener;
    /**
     * Stays null until setServerTime is called; while it is null, binding leaves downTimeView as
     * it was.
     */
    private String serverTime;

    public CashLineGuessTwoPorPositionAdapter(Context context, List<CashHistoryBeans> openPositionList) {

        this.historyList = openPositionList;
        this.context = context;

    }

    @Override
    public int getItemCount() {
        // A null list from the constructor yields zero rows instead of a failure on size().
        if (historyList != null && !historyList.isEmpty()) {
            return historyList.size();
        } else {
            return 0;
        }
    }

    public void setItemClickListener(ItemClick itemClickListener){
        this.itemClickListener = itemClickListener;
    }
    @Override
    public ViewHolder onCreateViewHolder(ViewGroup viewGroup, int i) {
        // Uses the por row layout; attachToRoot is false so the RecyclerView adds the row itself
        // while the parent's layout params still apply.
        View view = LayoutInflater.from(viewGroup.getContext()).inflate(R.layout.cash_position_por_item, viewGroup, false);
        return new ViewHolder(view);
    }

    /**
     * Only stores the time; visible rows update their countdown only when rebound.
     */
    public void setServerTime(String time){
        serverTime = time;

    }
    public void setQuotes(List<SocketQuoteBean> list){
        this.quotes = list;
    }
    @Override
    public void onBindViewHolder(ViewHolder viewHolder,final int position) {
        // position indexes straight into historyList, so the list must match what the adapter was
        // last told about.
        CashHistoryBeans historyBeans = historyList.get(position);
        String productId = historyBeans.getProductId();
        // The countdown here runs to the delivery time.
        String deliveryTime = historyBeans.getDeliveryTime();
        String contractTime = FunctionUtils.getTimeLabel(context,historyBeans.getDeliveryType());
        // Keeps the text before the first dash, e.g. "ETH-USDT" gives "ETH"; a symbol with no dash
        // is shown whole.
        String name = historyBeans.getContractSymbol().split("-")[0];
        viewHolder.contractNameView.setText(name);
        if (serverTime != null){
            // A positive result shows the formatted countdown; zero or negative hides
            // downTimeView. Unlike the enable/disable logic elsewhere, the row stays tappable in
            // both cases.
            long time = BigDecimalUtil.subtractAsLong(deliveryTime, serverTime);
            if (time > 0) {
                String showTime = TimeUtils.formatDuration(time);
                viewHolder.downTimeView.setVisibility(View.VISIBLE);
                viewHolder.downTimeView.setText(showTime);
            }else {
                viewHolder.downTimeView.setVisibility(View.GONE);
            }
        }
        // All rows of this adapter share the _2_5min_guess type label and the expire_rate tip.
        viewHolder.typeView.setText(R.string._2_5min_guess);
        viewHolder.numTipView.setText(R.string.expire_rate);

        // "1" and the order price go to divideDefaultStrings, the result is scaled by 100 and
        // formatted with no decimals plus "%". If that is 1/price, a price of 2 gives "50%". A
        // null price leaves the text unchanged, and an IllegalAccessException is only logged.
        if (historyBeans.getOrderPrice() != null){
            try {
                double price = BigDecimalUtil.multiply2(BigDecimalUtil.divideDefaultStrings("1",historyBeans.getOrderPrice()),100.0);
                viewHolder.amountView.setText(BigDecimalUtil.formatScale2(price,0) +"%");
            } catch (IllegalAccessException e) {
                e.printStackTrace();
            }
        }
        viewHolder.oldPriceView.setText(historyBeans.getOrderAmt());
        String type = "";
        // Type "1" gets guess_up in green on four views; any other value gets guess_down in red.
        if (historyBeans.getContractType().equals("1")) {
            type = context.getResources().getString(R.string.guess_up);
            viewHolder.statsView.setTextColor(ContextCompat.getColor(context, R.color.color_00ac70));
            viewHolder.typeView.setTextColor(ContextCompat.getColor(context, R.color.color_00ac70));
            viewHolder.contractNameView.setTextColor(ContextCompat.getColor(context, R.color.color_00ac70));
            viewHolder.nameView.setTextColor(ContextCompat.getColor(context, R.color.color_00ac70));
        } else {
            type = context.getResources().getString(R.string.guess_down);
            viewHolder.statsView.setTextColor(ContextCompat.getColor(context, R.color.color_eb3c3c));
            viewHolder.typeView.setTextColor(ContextCompat.getColor(context, R.color.color_eb3c3c));
            viewHolder.contractNameView.setTextColor(ContextCompat.getColor(context, R.color.color_eb3c3c));
            viewHolder.nameView.setTextColor(ContextCompat.getColor(context, R.color.color_eb3c3c));
        }
        viewHolder.nameView.setText(contractTime);
        viewHolder.statsView.setText(type);
        viewHolder.timeView.setText(TimeUtils.formatTimeMonthDayMillis(historyBeans.getOrderTime()));
        viewHolder.strikeView.setText(historyBeans.getStrikePrice());

        // The coin label from SPUtils' "bit" store, keyed by coin id, is used only in the suffix
        // for coins other than 10000.
        String baseCoin = SPUtils.getInstance("bit").getString(historyBeans.getCoinId());

        // Coin id 10000 shows unsuffixed tips and a visible practiseView; other coins append
        // "(baseCoin)" and hide practiseView.
        if (historyBeans.getCoinId().equals("10000")){
            viewHolder.strikeTipView.setText(context.getResources().getString(R.string.guess_price));
            // For coin 10000, products 2, 3 and 4 use the usd_amount label.
            if (productId.equals("2") ||productId.equals("3") || productId.equals("4")) {
                viewHolder.openTipView.setText(context.getResources().getString(R.string.usd_amount));
            }else {
                viewHolder.openTipView.setText(context.getResources().getString(R.string.open_price));
            }
            viewHolder.practiseView.setVisibility(View.VISIBLE);
        }else {
            viewHolder.strikeTipView.setText(context.getResources().getString(R.string.guess_price)+"("+baseCoin+")");
            // For other coins only products 2 and 3 use usd_amount; product 4 falls to open_price
            // here.
            if (productId.equals("2") ||productId.equals("3")) {
                viewHolder.openTipView.setText(context.getResources().getString(R.string.usd_amount)+"("+baseCoin+")");
            }else {
                viewHolder.openTipView.setText(context.getResources().getString(R.string.open_price)+"("+baseCoin+")");
            }
            viewHolder.practiseView.setVisibility(View.GONE);
        }
        // The listener captures the position at bind time; with no listener registered, a tap does
        // nothing.
        viewHolder.itemLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (itemClickListener != null){
                    itemClickListener.onItemClick(position);
                }
            }
        });
    }


    /**
     * Row-tap callback registered through setItemClickListener.
     */
    public interface ItemClick {
        void onItemClick(int position);
    }

    /**
     * Caches the row's views once at inflation so binding does not search the view tree.
     */
    public class ViewHolder extends RecyclerView.ViewHolder {
        public TextView amountView;
        public TextView oldPriceView;
        public TextView timeView;

        public TextView statsView;
        public TextView typeView;
        public TextView strikeView;
        public TextView numTipView;
        public TextView strikeTipView;
        public TextView openTipView;
        public TextView downTimeView;
        public TextView contractNameView;

        public LinearLayout itemLayout;
        public TextView nameView;
        public TextView practiseView;
        public TextView linePriceView;
        public ViewHolder(View view) {
            super(view);
            downTimeView = (TextView) view.findViewById(R.id.tv_down_time);
            typeView = (TextView) view.findViewById(R.id.tv_type);
            timeView = (TextView) view.findViewById(R.id.tv_time);
            nameView = (TextView) view.findViewById(R.id.tv_name);
            strikeView = (TextView) view.findViewById(R.id.tv_strike);
            oldPriceView = (TextView) view.findViewById(R.id.tv_old_price);
            amountView = (TextView) view.findViewById(R.id.tv_amount);

            strikeTipView = (TextView) view.findViewById(R.id.tv_strike_tip);
            practiseView = (TextView) view.findViewById(R.id.tv_practise);
            amountView = (TextView) view.findViewById(R.id.tv_amount);
            numTipView = (TextView) view.findViewById(R.id.tv_num_tip);
            strikeTipView = (TextView) view.findViewById(R.id.tv_strike_tip);
            openTipView = (TextView) view.findViewById(R.id.tv_open_tip);
            practiseView = (TextView) view.findViewById(R.id.tv_practise);
            linePriceView = (TextView) view.findViewById(R.id.tv_line_price);
            itemLayout = (LinearLayout) view.findViewById(R.id.ll_item);
            contractNameView = (TextView) view.findViewById(R.id.tv_contract_name);
            statsView = (TextView) view.findViewById(R.id.tv_stats);
        }
    }
}

/*
 * RecyclerView adapter that shows open up/down guess positions from CashHistoryBeans, one
 * cash_position_por_item row each. The caller supplies the list at construction, then pushes the
 * current time with setSysTime and notifies so onBindViewHolder can compute each row's countdown.
 * While time remains, the line price button shows buy_put and the row is clickable; once it has
 * run out, it shows wait_delivery and the row is disabled. Labels, colors and label suffixes
 * depend on contract type, coin id, product id and a stored dark-mode flag. Row taps are forwarded
 * to the ItemClick listener with the bound position.
 */
package com.lanvetec.pro.fragment.adapter;

import android.annotation.SuppressLint;
import android.content.Context;
import android.support.v4.content.ContextCompat;
import android.support.v7.widget.RecyclerView;
import android.util.Log;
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

/**
 * 猜涨跌持仓
 */
public class CashLineGuessPorPositionAdapter extends RecyclerView.Adapter<CashLineGuessPorPositionAdapter.ViewHolder> {
    private List<SocketQuoteBean> quotes = new ArrayList<>();
    /**
     * Held by reference as passed in, so the caller's later changes show after a notify call; a
     * null list counts as zero rows in getItemCount.
     */
    private List<CashHistoryBeans> positions = new ArrayList<>();
    /**
     * Stays null until setSysTime is called; while null, onBindViewHolder skips the countdown
     * block and leaves tvDownTime, tvLinePrice and the row's enabled state untouched.
     */
    private String sysTime;
    private Context context;

    public CashLineGuessPorPositionAdapter(Context context, List<CashHistoryBeans> positions) {
        this.positions = positions;
        this.context = context;
    }

    @Override
    public int getItemCount() {
        return positions != null && !positions.isEmpty() ? positions.size() : 0;
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // The view is inflated against the parent so its XML layout params apply, but with
        // attachToRoot false because RecyclerView attaches rows itself.
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.cash_position_por_item, parent, false);
        return new ViewHolder(view);
    }

    /**
     * Takes effect only on the next bind, so rows already on screen change only after the caller
     * notifies the adapter.
     */
    public void setSysTime(String sysTime) {
        this.sysTime = sysTime;
    }

    /**
     * Replaces the quote list reference; like setSysTime, it needs a notify before rows redraw.
     */
    public void setQuotes(List<SocketQuoteBean> quotes) {
        this.quotes = quotes;
    }

    @SuppressLint("RecyclerView")
    @Override
    public void onBindViewHolder(ViewHolder holder, final int position) {
        final CashHistoryBeans cashHistoryBeans = positions.get(position);
        String period = cashHistoryBeans.getProductId();
        String lastTradeTime = cashHistoryBeans.getLastTradeTime();
        String timeName = FunctionUtils.getTimeLabel(context, cashHistoryBeans.getDeliveryType());

        // Only the part before the first dash is shown; for example, "BTC-USD" shows "BTC", and a
        // symbol with no dash is shown whole.
        String s[] = cashHistoryBeans.getContractSymbol().split("-");
        holder.tvContractName.setText(s[0]);
        if (sysTime != null) {
            Log.e("12345678", "delivery==" + lastTradeTime + "sysTime==" + sysTime);
            // Remaining time is lastTradeTime minus sysTime as a long; for example, "1060000"
            // minus "1000000" gives 60000, which is positive, so the countdown branch runs.
            long remainingMillis = BigDecimalUtil.subtractAsLong(lastTradeTime, sysTime);
            // Zero counts as expired, so a position exactly at its last trade time shows
            // wait_delivery and cannot be tapped.
            if (remainingMillis > 0) {
                String downTime = TimeUtils.formatDuration(remainingMillis);
                holder.tvDownTime.setVisibility(View.VISIBLE);
                holder.tvDownTime.setText(downTime);
                holder.tvLinePrice.setText(this.context.getResources().getString(R.string.buy_put));
                holder.tvLinePrice.setTextColor(ContextCompat.getColor(context, R.color.white));
                holder.tvLinePrice.setBackground(ContextCompat.getDrawable(context, R.drawable.conner_ff9100_four));
                holder.llItem.setEnabled(true);
                holder.llItem.setClickable(true);
            } else {
                holder.tvDownTime.setVisibility(View.GONE);
                holder.tvLinePrice.setText(this.context.getResources().getString(R.string.wait_delivery));
                holder.tvLinePrice.setTextColor(ContextCompat.getColor(context, R.color.color_title));
                holder.tvLinePrice.setBackground(ContextCompat.getDrawable(context, R.drawable.conner_f2f3f4_2));
                holder.llItem.setEnabled(false);
                holder.llItem.setClickable(false);
            }

        }

        // Every row gets the _1min_guess type label and the expire_rate tip, whatever its product
        // id.
        holder.tvType.setText(R.string._1min_guess);
        holder.tvNumTip.setText(R.string.expire_rate);

        if (cashHistoryBeans.getOrderPrice() != null) {
            try {
                // The rate is 1 divided by the order price, times 100, shown with no decimals plus
                // "%"; for example, order price "0.5" gives 2 × 100 = 200, shown as "200%".
                // Catching the checked IllegalAccessException means one of these BigDecimalUtil
                // calls declares it; when it is thrown, tvAmount keeps its earlier text.
                double num = BigDecimalUtil.multiply2(BigDecimalUtil.divideDefaultStrings("1", cashHistoryBeans.getOrderPrice()), 100.0);
                holder.tvAmount.setText(BigDecimalUtil.formatScale2(num, 0) + "%");
            } catch (IllegalAccessException e) {
                e.printStackTrace();
            }

        }

        //保证金
        holder.tvOldPrice.setText(cashHistoryBeans.getOrderAmt());

        String name;
        // Contract type "1" is shown as up in green color_00ac70, and any other value as down in
        // red color_eb3c3c, applied to four views together.
        if (cashHistoryBeans.getContractType().equals("1")) {
            name = this.context.getResources().getString(R.string.guess_up);
            holder.tvStats.setTextColor(ContextCompat.getColor(context, R.color.color_00ac70));
            holder.tvType.setTextColor(ContextCompat.getColor(context, R.color.color_00ac70));
            holder.tvContractName.setTextColor(ContextCompat.getColor(context, R.color.color_00ac70));
            holder.tvName.setTextColor(ContextCompat.getColor(context, R.color.color_00ac70));
        } else {
            name = this.context.getResources().getString(R.string.guess_down);
            holder.tvStats.setTextColor(ContextCompat.getColor(context, R.color.color_eb3c3c));
            holder.tvType.setTextColor(ContextCompat.getColor(context, R.color.color_eb3c3c));
            holder.tvContractName.setTextColor(ContextCompat.getColor(context, R.color.color_eb3c3c));
            holder.tvName.setTextColor(ContextCompat.getColor(context, R.color.color_eb3c3c));
        }

        holder.tvName.setText(timeName);
        holder.tvStats.setText(name);
        holder.tvTime.setText(TimeUtils.formatTimeMonthDayMillis(cashHistoryBeans.getOrderTime()));
        //参考价格
        holder.tvStrike.setText(cashHistoryBeans.getStrikePrice());

        // The coin label comes from the "bit" SPUtils store keyed by coin id and is used only as a
        // "(label)" suffix for coins other than "10000".
        String coinLabel = SPUtils.getInstance("bit").getString(cashHistoryBeans.getCoinId());
        // Coin "10000" rows show unsuffixed tips and the tvPractise marker; other coins get the
        // suffix and hide the marker. In both cases, product ids "2", "3" and "4" use usd_amount
        // for the open tip and any other id uses open_price.
        if (cashHistoryBeans.getCoinId().equals("10000")) {
            holder.tvStrikeTip.setText(context.getResources().getString(R.string.guess_price));
            if (period.equals("2") || period.equals("3") || period.equals("4")) {
                holder.tvOpenTip.setText(context.getResources().getString(R.string.usd_amount));
            } else {
                holder.tvOpenTip.setText(context.getResources().getString(R.string.open_price));
            }
            holder.tvPractise.setVisibility(View.VISIBLE);
        } else {
            holder.tvStrikeTip.setText(context.getResources().getString(R.string.guess_price) + "(" + coinLabel + ")");
            if (period.equals("2") || period.equals("3") || period.equals("4")) {
                holder.tvOpenTip.setText(context.getResources().getString(R.string.usd_amount) + "(" + coinLabel + ")");
            } else {
                holder.tvOpenTip.setText(context.getResources().getString(R.string.open_price) + "(" + coinLabel + ")");
            }
            holder.tvPractise.setVisibility(View.GONE);
        }

        // The listener captures the position passed to this bind, which is why the lint check for
        // using a fixed position is suppressed on this method.
        holder.llItem.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // With no listener set, a tap does nothing.
                if (itemClickListener != null) {
                    itemClickListener.onItemClick(position);
                }
            }
        });

        // isLight holds the stored "isDark" flag, which defaults to false when unset; when it is
        // false the *_night colors are used, and when it is true the regular ones.
        Boolean isLight = Boolean.valueOf(SPUtils.getInstance().getBoolean("isDark", false));
        if (!isLight) {
            holder.tvPractise.setTextColor(ContextCompat.getColor(context, R.color.color_title_night));
            holder.tvTime.setTextColor(ContextCompat.getColor(context, R.color.color_confirm_text_night));
            holder.tvRebuy.setTextColor(ContextCompat.getColor(context, R.color.color_a0a0c1_night));
            holder.tvStrikeTip.setTextColor(ContextCompat.getColor(context, R.color.color_confirm_text_night));
            holder.tvOpenTip.setTextColor(ContextCompat.getColor(context, R.color.color_confirm_text_night));
            holder.tvNumTip.setTextColor(ContextCompat.getColor(context, R.color.color_confirm_text_night));
            holder.tvStrike.setTextColor(ContextCompat.getColor(context, R.color.color_title_night));
            holder.tvOldPrice.setTextColor(ContextCompat.getColor(context, R.color.color_title_night));
            holder.tvAmount.setTextColor(ContextCompat.getColor(context, R.color.color_title_night));
            holder.vLine.setBackground(ContextCompat.getDrawable(context, R.color.color_account_line_night));
            holder.llItem.setBackground(ContextCompat.getDrawable(context, R.color.color_list_time_night));
        } else {
            holder.tvPractise.setTextColor(ContextCompat.getColor(context, R.color.color_title));
            holder.tvTime.setTextColor(ContextCompat.getColor(context, R.color.color_confirm_text));
            holder.tvRebuy.setTextColor(ContextCompat.getColor(context, R.color.color_a0a0c1));
            holder.tvStrikeTip.setTextColor(ContextCompat.getColor(context, R.color.color_confirm_text));
            holder.tvOpenTip.setTextColor(ContextCompat.getColor(context, R.color.color_confirm_text));
            holder.tvNumTip.setTextColor(ContextCompat.getColor(context, R.color.color_confirm_text));
            holder.tvStrike.setTextColor(ContextCompat.getColor(context, R.color.color_title));
            holder.tvOldPrice.setTextColor(ContextCompat.getColor(context, R.color.color_title));
            holder.tvAmount.setTextColor(ContextCompat.getColor(context, R.color.color_title));
            holder.vLine.setBackground(ContextCompat.getDrawable(context, R.color.color_account_line));
            holder.llItem.setBackground(ContextCompat.getDrawable(context, R.color.color_list_time));
        }
    }


    /**
     * Looks up each row's views once, when the holder is created, so every bind only sets values
     * on the cached fields.
     */
    public class ViewHolder extends RecyclerView.ViewHolder {

        public TextView tvDownTime;
        public TextView tvType;
        public TextView tvTime;
        public TextView tvName;
        public TextView tvStrike;
        public TextView tvRebuy;
        public TextView tvOldPrice;
        public View vLine;
        public TextView tvAmount;
        public TextView tvStrikeTip;
        public TextView tvPractise;
        public TextView tvNumTip;
        public TextView tvOpenTip;
        public TextView tvLinePrice;
        public LinearLayout llItem;
        public TextView tvContractName;
        public TextView tvStats;

        public ViewHolder(View view) {
            super(view);
            tvDownTime = (TextView) view.findViewById(R.id.tv_down_time);
            tvType = (TextView) view.findViewById(R.id.tv_type);
            tvTime = (TextView) view.findViewById(R.id.tv_time);
            tvName = (TextView) view.findViewById(R.id.tv_name);
            tvStrike = (TextView) view.findViewById(R.id.tv_strike);
            tvRebuy = (TextView) view.findViewById(R.id.tv_rebuy);
            tvOldPrice = (TextView) view.findViewById(R.id.tv_old_price);
            vLine = (View) view.findViewById(R.id.v_line);
            tvAmount = (TextView) view.findViewById(R.id.tv_amount);
            tvStrikeTip = (TextView) view.findViewById(R.id.tv_strike_tip);
            tvPractise = (TextView) view.findViewById(R.id.tv_practise);
            tvAmount = (TextView) view.findViewById(R.id.tv_amount);
            tvNumTip = (TextView) view.findViewById(R.id.tv_num_tip);
            tvStrikeTip = (TextView) view.findViewById(R.id.tv_strike_tip);
            tvOpenTip = (TextView) view.findViewById(R.id.tv_open_tip);
            tvPractise = (TextView) view.findViewById(R.id.tv_practise);
            tvLinePrice = (TextView) view.findViewById(R.id.tv_line_price);
            llItem = (LinearLayout) view.findViewById(R.id.ll_item);
            tvContractName = (TextView) view.findViewById(R.id.tv_contract_name);
            tvStats = (TextView) view.findViewById(R.id.tv_stats);

        }
    }

    /**
     * Null until setItemClickListener is called, and row taps are ignored while it is null.
     */
    private ItemClick itemClickListener;


    public void setItemClickListener(ItemClick itemClickListener) {
        this.itemClickListener = itemClickListener;
    }

    /**
     * Callback that receives the position captured when the tapped row was last bound.
     */
    public interface ItemClick {
        void onItemClick(int position);
    }

}

/*
 * Lists open positions (CashHistoryBeans) in cash_position_option_item rows for a RecyclerView.
 * The owner passes the list in the constructor and may later store a reference time with
 * setCurrentTime and index ticks with setIndexBeans. onBindViewHolder reads both to show a
 * countdown to delivery and an unrealised value. Labels, units and visible fields are chosen from
 * the product id, the contract type and the coin id. Taps on a row's line-price text go to the
 * ItemClick callback, and the info icon opens a tip dialog.
 */
package com.lanvetec.pro.fragment.adapter;

import android.annotation.SuppressLint;
import android.content.Context;
import android.support.v4.content.ContextCompat;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.lanvetec.pro.R;
import com.lanvetec.pro.provider.bean.CashHistoryBeans;
import com.lanvetec.pro.provider.bean.SocketIndexBean;
import com.lanvetec.pro.provider.utils.BigDecimalUtil;
import com.lanvetec.pro.provider.utils.FunctionUtils;
import com.lanvetec.pro.provider.utils.SPUtils;
import com.lanvetec.pro.provider.utils.TimeUtils;
import com.lanvetec.pro.views.CustomDialog;

import java.util.ArrayList;
import java.util.List;

public class CashLinePorPositionAdapter extends RecyclerView.Adapter<CashLinePorPositionAdapter.ViewHolder> {
    private Context context;
    private ItemClick itemClick;
    /**
     * Numeric time string used as the countdown reference; while it is null the countdown view is
     * not touched, so it keeps whatever a previous bind set.
     */
    private String currentTime;
    /**
     * Index ticks, matched only by underlying id. setIndexBeans replaces the whole list, and a
     * null list would make the bind loop throw.
     */
    private List<SocketIndexBean> indexBeans = new ArrayList<>();
    /**
     * Holds the caller's list itself, not a copy, so the owner's changes show after it notifies
     * the adapter.
     */
    private List<CashHistoryBeans> positions = new ArrayList<>();

    public CashLinePorPositionAdapter(Context applicationContext, List<CashHistoryBeans> contracts) {
        this.positions = contracts;
        this.context = applicationContext;
    }

    @Override
    public int getItemCount() {
        // A null list counts as empty, so no row is bound and positions.get is never reached.
        if (positions == null || positions.isEmpty())
            return 0;
        return positions.size();
    }

    public void setItemClick(ItemClick itemClick) {
        this.itemClick = itemClick;
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // Inflated with attachToRoot false so that RecyclerView attaches the row while the
        // parent's layout params still apply.
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.cash_position_option_item, parent, false);
        return new ViewHolder(view);
    }

    /**
     * Only stores the value; rows show a new countdown when they are next bound, so the caller
     * must refresh the adapter.
     */
    public void setCurrentTime(String currentTime) {
        this.currentTime = currentTime;
    }

    /**
     * Like setCurrentTime, the new ticks affect unrealised values only on the next bind of each
     * row.
     */
    public void setIndexBeans(List<SocketIndexBean> indexBeans) {
        this.indexBeans = indexBeans;
    }

    @Override
    public void onBindViewHolder(final ViewHolder holder, @SuppressLint("RecyclerView") final int position) {
        // Each bind recomputes every label, colour and visibility from the bean, the stored time
        // and ticks, and the "isDark" preference, because holders are reused between rows.
        final CashHistoryBeans historyBeans = positions.get(position);
        String pId = historyBeans.getProductId();
        String time = historyBeans.getDeliveryTime();
        String name = FunctionUtils.getTimeLabel(context, historyBeans.getDeliveryType());
        // Shows only the text before the first '-' of the contract symbol; a symbol without '-' is
        // shown whole.
        String cName = historyBeans.getContractSymbol().split("-")[0];
        holder.contractName.setText(cName);
        if (currentTime != null) {
            String string11 = time;
            String string12 = currentTime;
            // Remaining time is deliveryTime minus currentTime, in the units of those strings. For
            // example, 1700 and 1000 give 700, which is passed to TimeUtils.formatDuration. Zero
            // or less hides the countdown.
            long left_time = BigDecimalUtil.subtractAsLong(string11, string12);
            if (left_time > 0) {
                holder.downTime.setVisibility(View.VISIBLE);
                holder.downTime.setText(TimeUtils.formatDuration(left_time));
            } else {
                holder.downTime.setVisibility(View.GONE);
            }
        }
        //2、4:1分钟合约，3:2分钟、5分钟合约
        String string1 = "";
        // Products 2 and 4 hide the unrealised block and replace the quantity with the expiry
        // rate, which is 1 divided by orderPrice as a whole percent. For example, orderPrice 0.8
        // gives 1.25 * 100, shown as 125%.
        if (pId.equals("2") || pId.equals("4")) {
            holder.unIncome.setVisibility(View.GONE);
            holder.unIncomeValue.setVisibility(View.GONE);
            string1 = context.getResources().getString(R.string._1min_guess);
            holder.numTip.setText(R.string.expire_rate);
            if (historyBeans.getOrderPrice() != null) {
                try {
                    double divide = BigDecimalUtil.multiply2(BigDecimalUtil.divideDefaultStrings("1", historyBeans.getOrderPrice()),100d);
                    holder.amount.setText(BigDecimalUtil.formatScale2(divide, 0) + "%");
                } catch (IllegalAccessException e) {
                    e.printStackTrace();
                }
            }
            // For these products orderAmt is shown as received, without the four-decimal
            // formatting of the last branch.
            holder.oldPrice.setText(historyBeans.getOrderAmt());
        } else if (pId.equals("3")) {
            holder.unIncome.setVisibility(View.GONE);
            holder.unIncomeValue.setVisibility(View.GONE);
            string1 = context.getResources().getString(R.string._2_5min_guess);
            holder.numTip.setText(R.string.expire_rate);
            if (historyBeans.getOrderPrice() != null) {
                try {
                    double divide = BigDecimalUtil.divideDefaultStrings("1", historyBeans.getOrderPrice());
                    double multiply = BigDecimalUtil.multiply2(divide,100d);
                    holder.amount.setText(BigDecimalUtil.formatScale2(multiply, 0) + "%");
                } catch (IllegalAccessException e) {
                    e.printStackTrace();
                }
            }
            holder.oldPrice.setText(historyBeans.getOrderAmt());
        } else {
            holder.unIncome.setVisibility(View.VISIBLE);
            holder.unIncomeValue.setVisibility(View.VISIBLE);
            string1 = context.getResources().getString(R.string.guess_king);
            holder.numTip.setText(R.string.amount);
            holder.amount.setText(historyBeans.getOrderQty());
            holder.oldPrice.setText(BigDecimalUtil.formatStringScale(historyBeans.getOrderAmt(), 4));
        }
        // The first three characters of contractId are the key compared with each tick's
        // underlying id. A contractId shorter than three characters throws
        // StringIndexOutOfBoundsException.
        String substring = historyBeans.getContractId().substring(0, 3);
        String option = "";
        // Contract type "1" gives guess_up in green for the direction, type, contract name and
        // delivery-type label; any other type gives guess_down in red.
        if (historyBeans.getContractType().equals("1")) {
            option = context.getResources().getString(R.string.guess_up);
            holder.stats.setTextColor(ContextCompat.getColor(context, R.color.color_00ac70));
            holder.type.setTextColor(ContextCompat.getColor(context, R.color.color_00ac70));
            holder.contractName.setTextColor(ContextCompat.getColor(context, R.color.color_00ac70));
            holder.name.setTextColor(ContextCompat.getColor(context, R.color.color_00ac70));
        } else {
            option = context.getResources().getString(R.string.guess_down);
            holder.stats.setTextColor(ContextCompat.getColor(context, R.color.color_eb3c3c));
            holder.type.setTextColor(ContextCompat.getColor(context, R.color.color_eb3c3c));
            holder.contractName.setTextColor(ContextCompat.getColor(context, R.color.color_eb3c3c));
            holder.name.setTextColor(ContextCompat.getColor(context, R.color.color_eb3c3c));

        }
        holder.name.setText(name);
        holder.stats.setText(option);
        holder.type.setText(string1);
        // Unrealised value is repoPrice * orderQty at 4 decimals; for example, 1.25 * 4 gives 5.
        // Coin "10000" shows "--" instead. If no index bean matches, the text shows "--".
        holder.unIncomeValue.setText("--");
        // Each matching tick writes the same result, so duplicates do not change the text. The
        // tick is used only as a presence check, and none of its values are read.
        for (SocketIndexBean socketIndexBean : indexBeans) {
            if (socketIndexBean.getUnderlyingId().equals(substring)) {
                double multiply3 = BigDecimalUtil.multiplyStrings(historyBeans.getRepoPrice(), historyBeans.getOrderQty());
                if (historyBeans.getCoinId().equals("10000")) {
                    holder.unIncomeValue.setText("--");
                } else {
                    holder.unIncomeValue.setText(BigDecimalUtil.formatScale3(multiply3, 4));
                }
            }
        }
        // The order time is formatted by TimeUtils.formatTimeMonthDayMillis, and the strike price
        // is shown as received.
        holder.time.setText(TimeUtils.formatTimeMonthDayMillis(historyBeans.getOrderTime()));
        holder.strike.setText(historyBeans.getStrikePrice());
        String price_coin = "";
        // The unit label comes from the "bit" preferences file, keyed by this position's coin id.
        SPUtils spUtils = SPUtils.getInstance("bit");
        price_coin = spUtils.getString(historyBeans.getCoinId());
        boolean show_coin = false;
        // Products 2, 3 and 4 label the opening figure usd_amount; any other product labels it
        // royalty.
        if (pId.equals("2") || pId.equals("3") || pId.equals("4")) {
            show_coin = true;
        }
        // Coin "10000" shows the tip labels without a unit and makes the practise marker visible.
        // Other coins append the looked-up unit in parentheses and hide the marker.
        if (historyBeans.getCoinId().equals("10000")) {
            holder.strikeTip.setText(context.getResources().getString(R.string.guess_price));
            holder.unIncomeTip.setText(context.getResources().getString(R.string.un_real));
            if (show_coin) {
                holder.openTip.setText(context.getResources().getString(R.string.usd_amount));
            } else {
                holder.openTip.setText(context.getResources().getString(R.string.royalty));
            }
            holder.practise.setVisibility(View.VISIBLE);
        } else {

            holder.strikeTip.setText(context.getResources().getString(R.string.guess_price) + "(" + price_coin + ")");
            holder.unIncomeTip.setText(context.getResources().getString(R.string.un_real) + "(" + price_coin + ")");
            if (show_coin) {
                holder.openTip.setText(context.getResources().getString(R.string.usd_amount) + "(" + price_coin + ")");
            } else {
                holder.openTip.setText(context.getResources().getString(R.string.royalty) + "(" + price_coin + ")");
            }
            holder.practise.setVisibility(View.GONE);
        }

        // Passes the index captured at bind time and the position's order id.
        holder.linePrice.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // A tap before setItemClick is called does nothing.
                if (itemClick != null) {
                    itemClick.onItemClick(position, historyBeans.getOrderId());
                }
            }
        });

        holder.unIncomeIcon.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The info icon opens a tip dialog with the un_income_tip text, which is the same
                // for every row.
                CustomDialog.showTipDialog(context, context.getResources().getString(R.string.un_income_tip));
            }
        });
        Boolean isLight = SPUtils.getInstance().getBoolean("isDark", false);
        // A stored false, or no value, applies the _night palette to the texts, the divider and
        // the row background; true applies the regular palette.
        if (!isLight) {

            holder.practise.setTextColor(ContextCompat.getColor(context, R.color.color_title_night));
            holder.time.setTextColor(ContextCompat.getColor(context, R.color.color_confirm_text_night));
            holder.rebuy.setTextColor(ContextCompat.getColor(context, R.color.color_a0a0c1_night));
            holder.strikeTip.setTextColor(ContextCompat.getColor(context, R.color.color_confirm_text_night));
            holder.openTip.setTextColor(ContextCompat.getColor(context, R.color.color_confirm_text_night));
            holder.numTip.setTextColor(ContextCompat.getColor(context, R.color.color_confirm_text_night));
            holder.strike.setTextColor(ContextCompat.getColor(context, R.color.color_title_night));
            holder.oldPrice.setTextColor(ContextCompat.getColor(context, R.color.color_title_night));
            holder.amount.setTextColor(ContextCompat.getColor(context, R.color.color_title_night));
            holder.unIncomeValue.setTextColor(ContextCompat.getColor(context, R.color.color_title_night));
            // Colour resources are loaded as drawables here so the divider and row background can
            // be set with setBackground.
            holder.line.setBackground(ContextCompat.getDrawable(context, R.color.color_account_line_night));
            holder.item.setBackground(ContextCompat.getDrawable(context, R.color.color_list_time_night));

        } else {
            holder.practise.setTextColor(ContextCompat.getColor(context, R.color.color_title));
            holder.time.setTextColor(ContextCompat.getColor(context, R.color.color_confirm_text));
            holder.rebuy.setTextColor(ContextCompat.getColor(context, R.color.color_a0a0c1));
            holder.strikeTip.setTextColor(ContextCompat.getColor(context, R.color.color_confirm_text));
            holder.openTip.setTextColor(ContextCompat.getColor(context, R.color.color_confirm_text));
            holder.numTip.setTextColor(ContextCompat.getColor(context, R.color.color_confirm_text));
            holder.strike.setTextColor(ContextCompat.getColor(context, R.color.color_title));
            holder.oldPrice.setTextColor(ContextCompat.getColor(context, R.color.color_title));
            holder.amount.setTextColor(ContextCompat.getColor(context, R.color.color_title));
            holder.unIncomeValue.setTextColor(ContextCompat.getColor(context, R.color.color_title));
            holder.line.setBackground(ContextCompat.getDrawable(context, R.color.color_account_line));
            holder.item.setBackground(ContextCompat.getDrawable(context, R.color.color_list_time));

        }
    }

    /**
     * Caches each row's views once per inflated layout so that binds do not search the view tree.
     * onBindViewHolder sets every field directly.
     */
    public class ViewHolder extends RecyclerView.ViewHolder {
        public LinearLayout unIncome;
        public TextView type;
        public TextView time;
        public TextView downTime;
        public TextView name;
        public TextView strike;
        public TextView oldPrice;
        public TextView amount;
        public TextView rebuy;
        public TextView strikeTip;
        public TextView practise;
        public TextView numTip;
        public TextView openTip;
        public TextView unIncomeTip;
        public View line;
        public LinearLayout item;
        public TextView linePrice;
        public TextView unIncomeValue;
        public ImageView unIncomeIcon;
        public TextView contractName;
        public TextView stats;

        /**
         * Every id must exist in cash_position_option_item; a missing id leaves its field null,
         * and the next bind that uses it throws.
         */
        public ViewHolder(View itemView) {
            super(itemView);
            downTime = itemView.findViewById(R.id.tv_down_time);
            type = itemView.findViewById(R.id.tv_type);
            time = itemView.findViewById(R.id.tv_time);
            name = itemView.findViewById(R.id.tv_name);
            strike = itemView.findViewById(R.id.tv_strike);
            oldPrice = itemView.findViewById(R.id.tv_old_price);
            amount = itemView.findViewById(R.id.tv_amount);
            rebuy = itemView.findViewById(R.id.tv_rebuy);
            strikeTip = itemView.findViewById(R.id.tv_strike_tip);
            practise = itemView.findViewById(R.id.tv_practise);
            amount = itemView.findViewById(R.id.tv_amount);
            numTip = itemView.findViewById(R.id.tv_num_tip);
            strikeTip = itemView.findViewById(R.id.tv_strike_tip);
            openTip = itemView.findViewById(R.id.tv_open_tip);
            line = itemView.findViewById(R.id.v_line);
            practise = itemView.findViewById(R.id.tv_practise);
            linePrice = itemView.findViewById(R.id.tv_line_price);
            item = itemView.findViewById(R.id.ll_item);
            unIncome = itemView.findViewById(R.id.ll_un_income);
            unIncomeValue = itemView.findViewById(R.id.tv_un_income);
            unIncomeIcon = itemView.findViewById(R.id.iv_un_income);
            contractName = itemView.findViewById(R.id.tv_contract_name);
            stats = itemView.findViewById(R.id.tv_stats);
            unIncomeTip = itemView.findViewById(R.id.tv_un_income_tip);
        }
    }

    /**
     * Implemented by the owner to react to taps on a row's line-price text; s carries the order
     * id.
     */
    public interface ItemClick {
        void onItemClick(int position, String s);
    }
}

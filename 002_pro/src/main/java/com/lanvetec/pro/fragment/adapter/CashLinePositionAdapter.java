/*
 * Binds order history beans to rows in a RecyclerView, one row per bean. Each row shows the
 * contract, its direction, time labels, prices and an unrealised-income figure. Two setters feed
 * state that only onBindViewHolder reads: setServerTime drives the countdown and setSocketIndexes
 * gates the income figure. The adapter never refreshes itself, so a caller changes these values
 * and then rebinds. Clicks on a row's price line go to the ItemClick listener, and the info icon
 * opens a tip dialog.
 */
package com.lanvetec.pro.fragment.adapter;

import android.annotation.SuppressLint;
import android.content.Context;
import android.support.annotation.NonNull;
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

/**
 * The RecyclerView adapter behind the position list. Rows are built from histories, and the income
 * column is gated by socketIndexes.
 */
public class CashLinePositionAdapter extends RecyclerView.Adapter<CashLinePositionAdapter.ViewHolder> {
    private Context context;

    /**
     * The constructor replaces this default list with the caller's list, which may be null;
     * getItemCount treats null as zero rows.
     */
    private List<CashHistoryBeans> histories = new ArrayList<>();
    /**
     * Starts empty, so no row shows an income value until setSocketIndexes supplies entries.
     */
    private List<SocketIndexBean> socketIndexes = new ArrayList<>();
    private ItemClick itemClickListener;
    /**
     * Stays null until setServerTime is called; while it is null, binding leaves the countdown
     * view's visibility as it was.
     */
    private String serverTime;

    public CashLinePositionAdapter(Context context,List<CashHistoryBeans> histories) {
        this.histories = histories;
        this.context = context;
    }

    @Override
    public int getItemCount() {
        // Null and empty both give 0, so histories.get is never reached for a missing list.
        return histories == null || histories.isEmpty() ? 0 : histories.size();
    }

    public void setItemClickListener(ItemClick itemClickListener) {
        this.itemClickListener = itemClickListener;
    }

    /**
     * The callback receives the position captured when the row was bound and the unrealised-income
     * text shown at click time, which may be "--".
     */
    public interface ItemClick {
        void onItemClick(int p,String money);
    }

    @NonNull
    @Override
    public ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.cash_position_item, parent, false);
        return new ViewHolder(view);
    }

    public void setServerTime(String serverTime) {
        this.serverTime = serverTime;
    }

    @SuppressLint("SetTextI18n")
    @Override
    public void onBindViewHolder(@NonNull ViewHolder holder, int position) {
        // Product id, contract type, coin id and contract id are read without null checks, so each
        // bean must carry them.
        CashHistoryBeans bean = histories.get(position);
        String productId = bean.getProductId();
        String deliveryTime = bean.getDeliveryTime();
        String deliveryType = bean.getDeliveryType();
        String timeLabel = FunctionUtils.getTimeLabel(context, deliveryType);
        // Keeps the part of the symbol before the first hyphen, so "AB-CD" shows "AB"; a symbol
        // with no hyphen is shown whole.
        String s = bean.getContractSymbol().split("-")[0];
        holder.contractName.setText(s);

        if (serverTime != null) {
            // The countdown appears only when BigDecimalUtil's difference of the delivery time and
            // the server time is positive, formatted by TimeUtils.formatDuration; zero or a
            // negative value hides it.
            long subtract = BigDecimalUtil.subtractAsLong(deliveryTime, serverTime);
            if (subtract > 0) {
                holder.downTime.setVisibility(View.VISIBLE);
                holder.downTime.setText(TimeUtils.formatDuration(subtract));
            } else {
                holder.downTime.setVisibility(View.GONE);
            }
        }
        String contractName;
        // Products "2" and "4" share this branch, and "3" repeats it with a different label. Both
        // hide the income layouts and show a rate instead of a quantity.
        if (productId.equals("2") || productId.equals("4")) {
            holder.unIncomeLayout.setVisibility(View.GONE);
            holder.unIncomeLayoutTwo.setVisibility(View.GONE);
            contractName = context.getResources().getString(R.string._1min_guess);
            holder.numTip.setText(R.string.expire_rate);
            if (bean.getOrderPrice() != null) {
                try {
                    // The rate is 1 divided by the order price, times 100, with a percent sign; a
                    // quotient of 2 gives 200%. If the helper throws IllegalAccessException, the
                    // amount text keeps whatever the recycled row last held.
                    double div = BigDecimalUtil.divideDefaultStrings("1", bean.getOrderPrice());
                    double rate = BigDecimalUtil.multiply2(div, 100.0);
                    holder.amount.setText(BigDecimalUtil.formatScale2(rate, 0) + "%");
                } catch (IllegalAccessException e) {
                    e.printStackTrace();
                }
            }
            holder.oldPrice.setText(bean.getOrderAmt());

        } else if (productId.equals("3")) {
            holder.unIncomeLayout.setVisibility(View.GONE);
            holder.unIncomeLayoutTwo.setVisibility(View.GONE);
            contractName = context.getResources().getString(R.string._2_5min_guess);
            holder.numTip.setText(R.string.expire_rate);
            if (bean.getOrderPrice() != null) {
                try {
                    double div = BigDecimalUtil.divideDefaultStrings("1", bean.getOrderPrice());
                    double rate = BigDecimalUtil.multiply2(div, 100.0);
                    holder.amount.setText(BigDecimalUtil.formatScale2(rate, 0) + "%");
                } catch (IllegalAccessException e) {
                    e.printStackTrace();
                }
            }
            holder.oldPrice.setText(bean.getOrderAmt());
        } else {
            // Every other product id shows both income layouts, the order quantity, and the order
            // amount at 4 decimal places.
            holder.unIncomeLayout.setVisibility(View.VISIBLE);
            holder.unIncomeLayoutTwo.setVisibility(View.VISIBLE);
            contractName = context.getResources().getString(R.string.guess_king);
            holder.numTip.setText(R.string.amount);
            holder.amount.setText(bean.getOrderQty());
            holder.oldPrice.setText(BigDecimalUtil.formatStringScale(bean.getOrderAmt(), 4));
        }
        String directionText;
        // The first three characters of the contract id are matched against socket underlying ids,
        // so a contract id shorter than 3 characters throws here.
        String contractId = bean.getContractId().substring(0, 3);
        // Only contract type "1" gets the up text and green colours; any other value is treated as
        // down and coloured red.
        if (bean.getContractType().equals("1")) {
            directionText = context.getResources().getString(R.string.guess_up);
            holder.stats.setTextColor(ContextCompat.getColor(context, R.color.color_00ac70));
            holder.type.setTextColor(ContextCompat.getColor(context, R.color.color_00ac70));
            holder.contractName.setTextColor(ContextCompat.getColor(context, R.color.color_00ac70));
            holder.name.setTextColor(ContextCompat.getColor(context, R.color.color_00ac70));
        } else {
            directionText = context.getResources().getString(R.string.guess_down);
            holder.stats.setTextColor(ContextCompat.getColor(context, R.color.color_eb3c3c));
            holder.type.setTextColor(ContextCompat.getColor(context, R.color.color_eb3c3c));
            holder.contractName.setTextColor(ContextCompat.getColor(context, R.color.color_eb3c3c));
            holder.name.setTextColor(ContextCompat.getColor(context, R.color.color_eb3c3c));
        }

        // Reset first because holders are recycled, so a row with no matching index shows "--" and
        // not a stale figure.
        holder.unIncome.setText("--");
        // A matching socket entry only enables the figure; the value itself is repo price times
        // order quantity from the bean, at 4 decimal places. Coin "10000" keeps "--" even when a
        // match exists.
        for (SocketIndexBean socketIndexBean : socketIndexes) {
            String underlyingId = socketIndexBean.getUnderlyingId();
            if (underlyingId.equals(contractId)) {
                double multiply = BigDecimalUtil.multiplyStrings(bean.getRepoPrice(), bean.getOrderQty());
                if (bean.getCoinId().equals("10000")) {
                    holder.unIncome.setText("--");
                } else {
                    holder.unIncome.setText(BigDecimalUtil.formatScale3(multiply, 4));
                }
            }
        }

        holder.name.setText(timeLabel);
        holder.stats.setText(directionText);
        holder.type.setText(contractName);
        holder.time.setText(TimeUtils.formatTimeMonthDayMillis(bean.getOrderTime()));
        holder.strike.setText(bean.getStrikePrice());
        // The coin's display symbol comes from the "bit" preferences, keyed by coin id, and is
        // appended in parentheses to the labels below.
        String usdSymbol = SPUtils.getInstance("bit").getString(bean.getCoinId());
        // Coin "10000" gets plain labels and a visible practise badge, while other coins get
        // symbol-suffixed labels and a hidden badge.
        if (bean.getCoinId().equals("10000")) {
            holder.strikeTip.setText(context.getResources().getString(R.string.guess_price));
            holder.unIncomeTip.setText(context.getResources().getString(R.string.un_real));
            if (productId.equals("2") || productId.equals("3") || productId.equals("4")) {
                holder.openTip.setText(context.getResources().getString(R.string.usd_amount));
            } else {
                holder.openTip.setText(context.getResources().getString(R.string.royalty));
            }

            holder.practise.setVisibility(View.VISIBLE);

        } else {
            holder.strikeTip.setText(context.getResources().getString(R.string.guess_price) + "(" + usdSymbol + ")");
            holder.unIncomeTip.setText(context.getResources().getString(R.string.un_real) + "(" + usdSymbol + ")");
            if (productId.equals("2") || productId.equals("3") || productId.equals("4")) {
                holder.openTip.setText(context.getResources().getString(R.string.usd_amount) + "(" + usdSymbol + ")");
            } else {
                holder.openTip.setText(context.getResources().getString(R.string.royalty) + "(" + usdSymbol + ")");
            }
            holder.practise.setVisibility(View.GONE);
        }

        holder.linePrice.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (itemClickListener != null) {
                    // Passes the current text of the income view, so the listener receives "--"
                    // whenever no figure was shown.
                    itemClickListener.onItemClick(position, holder.unIncome.getText().toString());
                }
            }
        });

        holder.unIncomeIcon.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The icon only opens a tip dialog and does not depend on the row's data.
                CustomDialog.showTipDialog(context, context.getResources().getString(R.string.un_income_tip));
            }
        });
    }

    /**
     * Looks up every child view once, when the holder is created, so binding reuses the
     * references.
     */
    public class ViewHolder extends RecyclerView.ViewHolder {
        public TextView downTime;
        public TextView time,name, type, stats, strike, oldPrice, contractName, amount, unIncome, strikeTip, unIncomeTip, numTip, openTip;
        public TextView practise;
        public TextView linePrice;
        public LinearLayout itemLayout, unIncomeLayout, unIncomeLayoutTwo;
        public ImageView unIncomeIcon;

        public ViewHolder(View v) {
            super(v);
            downTime = v.findViewById(R.id.tv_down_time);
            type = v.findViewById(R.id.tv_type);
            time = v.findViewById(R.id.tv_time);
            name = v.findViewById(R.id.tv_name);
            strike = v.findViewById(R.id.tv_strike);
            oldPrice = v.findViewById(R.id.tv_old_price);
            amount = v.findViewById(R.id.tv_amount);
            strikeTip = v.findViewById(R.id.tv_strike_tip);
            practise = v.findViewById(R.id.tv_practise);
            amount = v.findViewById(R.id.tv_amount);
            numTip = v.findViewById(R.id.tv_num_tip);
            strikeTip = v.findViewById(R.id.tv_strike_tip);
            openTip = v.findViewById(R.id.tv_open_tip);
            practise = v.findViewById(R.id.tv_practise);
            linePrice = v.findViewById(R.id.tv_line_price);
            itemLayout = v.findViewById(R.id.ll_item);
            unIncomeLayout = v.findViewById(R.id.ll_un_income);
            unIncomeLayoutTwo = v.findViewById(R.id.ll_un_income_two);
            unIncome = v.findViewById(R.id.tv_un_income);
            unIncomeIcon = v.findViewById(R.id.iv_un_income);
            contractName = v.findViewById(R.id.tv_contract_name);
            stats = v.findViewById(R.id.tv_stats);
            unIncomeTip = v.findViewById(R.id.tv_un_income_tip);
        }
    }

    /**
     * Replaces the list reference; rows show the new entries only after the caller triggers a
     * rebind.
     */
    public void setSocketIndexes(List<SocketIndexBean> socketIndexes) {
        this.socketIndexes = socketIndexes;
    }
}

/*
 * Renders past orders with their pair, side, status label, time, and executed price, quantity and
 * amount. The pair symbol is read from instrument JSON cached in SPUtils under the instrument id.
 * No click handling is attached to these rows.
 */
package com.lanvetec.pro.personinfo.fragment.childadapter;

import android.content.Context;

import com.lanvetec.pro.R;
import com.lanvetec.pro.provider.JsonProvider;
import com.lanvetec.pro.provider.bean.InstrumentBean;
import com.lanvetec.pro.provider.bean.OrdersBean;
import com.lanvetec.pro.provider.utils.SPUtils;
import com.lanvetec.pro.provider.utils.TimeUtils;
import com.lanvetec.pro.views.base.CommonAdapter;
import com.lanvetec.pro.views.base.ViewHolder;

import java.util.List;

public class OrderDealAdapter extends CommonAdapter<OrdersBean> {
  public OrderDealAdapter(Context context, List<OrdersBean> data) {
    super(context, R.layout.order_deal_list, data);
  }

  @Override protected void convert(ViewHolder holder, OrdersBean ordersBean, int position) {

    InstrumentBean bean = JsonProvider.fromJson(
        SPUtils.getInstance("instrumentIdBean").getString(ordersBean.getInstrumentId() + ""),
        InstrumentBean.class);
    // For a symbol such as "BTC-USDT", the quote part "USDT" labels the deal price and
    // tv_av_price. The base part "BTC" labels the ordered quantity and the executed quantity.
    if (bean != null) {
      holder.setText(R.id.tv_type, bean.getSymbol().replace("-", "/"));
      String tip = bean.getSymbol();
      String[] temp = tip.split("-");
      holder.setText(R.id.tv_price_tip, context.getResources().getString(R.string.deal_price) + "(" + temp[1] + ")");
      holder.setText(R.id.tv_amount_tip, context.getResources().getString(R.string.for_amount) + "(" + temp[0] + ")");
      holder.setText(R.id.tv_excuted_tip, context.getResources().getString(R.string.go_amount) + "(" + temp[0] + ")");
      holder.setText(R.id.tv_av_price, context.getResources().getString(R.string.go_income) + "(" + temp[1] + ")");
    }

    int side = ordersBean.getSide();
    String sideStr = null;
    // As in the active list, side 1 and -1 pick the buy or sell text and colour. Any other side
    // sets null text and leaves the colour unchanged.
    if (side == 1) {
      sideStr = context.getResources().getString(R.string.buy);
      holder.setTextColor(R.id.tv_stats, context.getResources().getColor(R.color.color_00ac70));
    } else if (side == -1) {
      sideStr = context.getResources().getString(R.string.sell);
      holder.setTextColor(R.id.tv_stats, context.getResources().getColor(R.color.color_ff5500));
    }

    int status = ordersBean.getStatus();
    String statusStr = null;
    // Statuses 1 to 5 each map to a fixed label. Any other status leaves the label null.
    if (status == 1) {
      statusStr = "已申报";
    } else if (status == 2) {
      statusStr = "部分成交";
    } else if (status == 3) {

      statusStr = "完全成交";
    } else if (status == 4) {
      statusStr = "撤销中";
    } else if (status == 5) {
      statusStr = "已撤销";
    }

    holder.setText(R.id.tv_stats, sideStr);
    holder.setText(R.id.tv_status_string, statusStr);
    holder.setText(R.id.tv_time, TimeUtils.formatHourMinuteMonthDayStripped(ordersBean.getTimestamp()));
    // tv_price shows the executed price rather than the order price, and tv_chengjiao_price shows
    // the executed amount.
    holder.setText(R.id.tv_price, ordersBean.getExecutedPrice());
    holder.setText(R.id.tv_amount, ordersBean.getQuantity());
    holder.setText(R.id.tv_chengjiao_price, ordersBean.getExecutedAmt());
    holder.setText(R.id.tv_chengjiao, ordersBean.getExecutedQty());
  }
}

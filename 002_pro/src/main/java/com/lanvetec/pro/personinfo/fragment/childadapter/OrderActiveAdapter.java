/*
 * Renders open orders with their pair, side, time, price and quantities, and lets each row cancel
 * its order. The pair symbol comes from instrument JSON cached in SPUtils under the instrument id.
 * A successful cancel removes the order from the adapter's list and redraws, while a failure code
 * is shown through AppConstant.openPage.
 */
package com.lanvetec.pro.personinfo.fragment.childadapter;

import android.app.Activity;
import android.content.Context;
import android.view.View;

import com.lanvetec.pro.R;
import com.lanvetec.pro.common.AppConstant;
import com.lanvetec.pro.provider.LanveTecStringCallBack;
import com.lanvetec.pro.provider.LanveTecUtils;
import com.lanvetec.pro.provider.JsonProvider;
import com.lanvetec.pro.provider.ResultObj;
import com.lanvetec.pro.provider.bean.InstrumentBean;
import com.lanvetec.pro.provider.bean.OrdersBean;
import com.lanvetec.pro.provider.utils.SPUtils;
import com.lanvetec.pro.provider.utils.TimeUtils;
import com.lanvetec.pro.views.base.CommonAdapter;
import com.lanvetec.pro.views.base.ViewHolder;

import java.util.List;

import okhttp3.Call;

public class OrderActiveAdapter extends CommonAdapter<OrdersBean> {
  public OrderActiveAdapter(Context context, List<OrdersBean> data) {
    super(context, R.layout.order_list, data);
  }

  @Override protected void convert(ViewHolder holder, final OrdersBean ordersBean, final int position) {

    // When the lookup yields null, the pair and unit labels below are not set for this row.
    InstrumentBean bean = JsonProvider.fromJson(
        SPUtils.getInstance("instrumentIdBean").getString(ordersBean.getInstrumentId() + ""),
        InstrumentBean.class);

    if (bean != null) {
      holder.setText(R.id.tv_type, bean.getSymbol().replace("-", "/"));
      String tip = bean.getSymbol();
      // A symbol such as "BTC-USDT" gives tv_type "BTC/USDT". The quote part "USDT" labels the
      // price, and the base part "BTC" labels the amount and the executed quantity.
      String[] temp = tip.split("-");
      holder.setText(R.id.tv_price_tip, context.getResources().getString(R.string.for_price) + "(" + temp[1] + ")");
      holder.setText(R.id.tv_amount_tip, context.getResources().getString(R.string.for_amount) + "(" + temp[0] + ")");
      holder.setText(R.id.tv_excuted_tip, context.getResources().getString(R.string.go_amount) + "(" + temp[0] + ")");
    }

    int side = ordersBean.getSide();
    String sideStr = null;
    // Side 1 is shown as buy and -1 as sell, each with its own colour. Any other value sets null
    // text and leaves the colour unchanged.
    if (side == 1) {
      sideStr = context.getResources().getString(R.string.buy);
      holder.setTextColor(R.id.tv_stats, context.getResources().getColor(R.color.color_00ac70));
    } else if (side == -1) {
      sideStr = context.getResources().getString(R.string.sell);
      holder.setTextColor(R.id.tv_stats, context.getResources().getColor(R.color.color_ff5500));
    }
    holder.setText(R.id.tv_stats, sideStr);
    holder.setText(R.id.tv_time, TimeUtils.formatHourMinuteMonthDayStripped(ordersBean.getTimestamp()));
    // Orders of type 5 show "--" in place of a price.
    if (ordersBean.getType() == 5) {
      holder.setText(R.id.tv_price, "--");
    } else {
      holder.setText(R.id.tv_price, ordersBean.getPrice());
    }
    holder.setText(R.id.tv_amount, ordersBean.getQuantity());
    holder.setText(R.id.tv_shiji, ordersBean.getExecutedQty());
    holder.setOnClickListener(R.id.tv_do, new View.OnClickListener() {
      @Override public void onClick(View v) {
        LanveTecUtils.cancelOrder(ordersBean.getInstrumentId(), ordersBean.getOrderId(),
            new LanveTecStringCallBack(context, true) {
              @Override public void onResponse(String response, int id) {
                ResultObj objs = JsonProvider.parseResult(response);
                if ("0".equals(objs.getCode())) {
                  List<OrdersBean> temp = getData();
                  // by the bean: the active_order push may have removed the row already
                  temp.remove(ordersBean);
                  notifyDataSetChanged();
                } else {
                  AppConstant.openPage((Activity) OrderActiveAdapter.this.context, objs.getCode(), objs.getMsg(), R.string.error);
                }
              }

              // A failed request does nothing here, so the row stays in the list.
              @Override public void handleError(Call call, Exception e, int id) {
              }
            });
      }
    });
  }
}

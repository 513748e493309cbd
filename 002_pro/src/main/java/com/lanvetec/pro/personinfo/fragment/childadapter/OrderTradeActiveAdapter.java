/*
 * Renders OrdersBean rows for the list of active orders, with a tv_do button that cancels the
 * order. Instrument lookup, symbol captions and side coloring work the same way as in the history
 * list, but this row has no status or income field. Clicking tv_do sends LanveTecUtils.cancelOrder
 * for that row's instrument and order id. On result code "0" it shows a toast, posts Event(20)
 * through EventBusUtil and re-binds the list. Any other code is handed to AppConstant.openPage.
 */
package com.lanvetec.pro.personinfo.fragment.childadapter;

import android.app.Activity;
import android.content.Context;
import android.support.v4.content.ContextCompat;
import android.view.View;
import android.widget.Toast;

import com.lanvetec.pro.R;
import com.lanvetec.pro.common.AppConstant;
import com.lanvetec.pro.provider.LanveTecStringCallBack;
import com.lanvetec.pro.provider.LanveTecUtils;
import com.lanvetec.pro.provider.JsonProvider;
import com.lanvetec.pro.provider.ResultObj;
import com.lanvetec.pro.provider.bean.InstrumentBean;
import com.lanvetec.pro.provider.bean.OrdersBean;
import com.lanvetec.pro.provider.event.Event;
import com.lanvetec.pro.provider.utils.EventBusUtil;
import com.lanvetec.pro.provider.utils.SPUtils;
import com.lanvetec.pro.provider.utils.TimeUtils;
import com.lanvetec.pro.views.base.CommonAdapter;
import com.lanvetec.pro.views.base.ViewHolder;

import java.util.List;

import okhttp3.Call;

public class OrderTradeActiveAdapter extends CommonAdapter<OrdersBean> {

    public OrderTradeActiveAdapter(Context context, List<OrdersBean> data) {
        super(context, R.layout.order_trade_list, data);
    }

    @Override
    protected void convert(ViewHolder holder, final OrdersBean bean, int position) {

        String stats = null;


        // The instrument JSON is looked up by the order's instrument id in the "instrumentIdBean"
        // store, converted to a String key.
        String temp = SPUtils.getInstance("instrumentIdBean").getString("" + bean.getInstrumentId());

        InstrumentBean instrumentBean = JsonProvider.fromJson(temp, InstrumentBean.class);
        if (instrumentBean != null) {
            holder.setText(R.id.tv_type, instrumentBean.getSymbol().replace("-", "/"));

            // The symbol must contain a "-", since index 1 supplies the price currency and index 0
            // supplies the amount currency.
            String[] typeStrings = instrumentBean.getSymbol().split("-");

            holder.setText(R.id.tv_price_tip, context.getResources().getString(R.string.for_price) + "(" + typeStrings[1] + ")");
            holder.setText(R.id.tv_amount_tip, context.getResources().getString(R.string.for_amount) + "(" + typeStrings[0] + ")");
            holder.setText(R.id.tv_excuted_tip, context.getResources().getString(R.string.go_amount) + "(" + typeStrings[0] + ")");
        }

        // A side other than 1 or -1 leaves stats null and does not change the color of tv_stats.
        if (bean.getSide() == 1) {
            stats = context.getResources().getString(R.string.buy);
            holder.setTextColor(R.id.tv_stats, ContextCompat.getColor(context, R.color.color_00ac70));
        } else if (bean.getSide() == -1) {
            stats = context.getResources().getString(R.string.sell);
            holder.setTextColor(R.id.tv_stats, ContextCompat.getColor(context, R.color.color_ff5500));
        }

        // The listener is attached on every bind so that the click acts on the bean bound at this
        // position, which is why bean is declared final.
        holder.setOnClickListener(R.id.tv_do, new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                // handleError is empty, so a failed cancel request gives no feedback from this
                // adapter.
                LanveTecUtils.cancelOrder(bean.getInstrumentId(), bean.getOrderId(), new LanveTecStringCallBack(context, true) {
                    @Override
                    public void handleError(Call call, Exception e, int id) {
                    }

                    @Override
                    public void onResponse(String response, int id) {
                        ResultObj resultEntity = JsonProvider.parseResult(response);
                        // Only code "0" counts as success.
                        if ("0".equals(resultEntity.getCode())) {
                            Toast.makeText(context, context.getResources().getString(R.string.do_success), Toast.LENGTH_SHORT).show();
                            EventBusUtil.post(new Event(20));
                            // This call only re-binds the current rows. The adapter itself does
                            // not remove the cancelled order from its data.
                            notifyDataSetChanged();

                        } else {
                            // The error path casts context to Activity, so the adapter must be
                            // created with an Activity context for this cast to succeed.
                            AppConstant.openPage((Activity) context, resultEntity.getCode(), resultEntity.getMsg(), R.string.error);
                        }
                    }
                });

            }
        });

        holder.setText(R.id.tv_stats, stats);

        holder.setText(R.id.tv_time, TimeUtils.formatHourMinuteMonthDayStripped(bean.getTimestamp()));
        holder.setText(R.id.tv_price, bean.getPrice());
        holder.setText(R.id.tv_amount, bean.getQuantity());
        // tv_shiji shows the executed quantity as received.
        holder.setText(R.id.tv_shiji, bean.getExecutedQty());

    }
}

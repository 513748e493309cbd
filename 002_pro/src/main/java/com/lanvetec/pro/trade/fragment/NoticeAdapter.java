/*
 * Fills one list row for each price alert. The instrument's display symbol is read from a locally
 * cached JSON record, and the direction, threshold, trigger count and creation time are written
 * into the row's views. Each row has a cancel button that sends a cancel request for that alert.
 * On success it shows a toast, posts an event with code 25 and rebinds the list.
 */
package com.lanvetec.pro.trade.fragment;

import android.app.Activity;
import android.content.Context;
import android.view.View;
import android.widget.Toast;

import com.lanvetec.pro.R;
import com.lanvetec.pro.common.AppConstant;
import com.lanvetec.pro.provider.LanveTecStringCallBack;
import com.lanvetec.pro.provider.LanveTecUtils;
import com.lanvetec.pro.provider.JsonProvider;
import com.lanvetec.pro.provider.ResultObj;
import com.lanvetec.pro.provider.bean.BitNoticeBean;
import com.lanvetec.pro.provider.bean.InstrumentBean;
import com.lanvetec.pro.provider.event.Event;
import com.lanvetec.pro.provider.utils.EventBusUtil;
import com.lanvetec.pro.provider.utils.SPUtils;
import com.lanvetec.pro.views.base.CommonAdapter;
import com.lanvetec.pro.views.base.ViewHolder;

import java.util.List;

import okhttp3.Call;

public class NoticeAdapter extends CommonAdapter<BitNoticeBean> {

    public NoticeAdapter(Context context, List<BitNoticeBean> datas) {
        super(context, R.layout.notice_list, datas);
    }

    @Override
    protected void convert(final ViewHolder holder, final BitNoticeBean bean, final int position) {
        String instrumentId = bean.getInstrumentId();
        // The cached instrument record is a JSON string stored under the instrument id in the
        // "instrumentIdBean" preferences file, and it is parsed into an InstrumentBean only for
        // its symbol.
        SPUtils spUtils = SPUtils.getInstance("instrumentIdBean");
        InstrumentBean instrumentBean = JsonProvider.fromJson(
                spUtils.getString(instrumentId), InstrumentBean.class);
        String instrumentIdSymbol = instrumentBean.getSymbol();
        // Dashes become slashes for display, so a symbol "BTC-USDT" is shown as "BTC/USDT".
        instrumentIdSymbol = instrumentIdSymbol.replace("-", "/");
        holder.setText(R.id.tv_name, instrumentIdSymbol);
        String upDown=bean.getUpDown();
        String priceOrRange=bean.getType();
        // Only upDown "0" counts as a rise, drawn in green. Any other value, including null, takes
        // the red fall branch.
        if ("0".equals(upDown)) {//上涨
            holder.setText(R.id.tv_type, context.getResources().getString(R.string.bit_up));
            holder.setTextColor(R.id.tv_type, context.getResources().getColor(R.color.color_00ac70));
            // Type "0" shows the range with a percent sign, so a range of 5 reads as the up-to
            // label followed by "5%". Any other type appends the initial value with no unit.
            if("0".equals(priceOrRange)){
                holder.setText(R.id.tv_price, context.getResources().getString(R.string.bit_up_to)+bean.getRanges()+"%");
            }else{
                holder.setText(R.id.tv_price, context.getResources().getString(R.string.bit_up_to)+bean.getInitValue());
            }
            holder.setTextColor(R.id.tv_price, context.getResources().getColor(R.color.color_00ac70));
        } else {
            holder.setText(R.id.tv_type, context.getResources().getString(R.string.bit_down));
            holder.setTextColor(R.id.tv_type, context.getResources().getColor(R.color.color_eb3c3c));

            if("0".equals(priceOrRange)){
                holder.setText(R.id.tv_price, context.getResources().getString(R.string.bit_down_to)+bean.getRanges()+"%");
            }else{
                holder.setText(R.id.tv_price, context.getResources().getString(R.string.bit_down_to)+bean.getInitValue());
            }
            holder.setTextColor(R.id.tv_price, context.getResources().getColor(R.color.color_eb3c3c));
        }
        // Only counts 1, 3, 5 and -1 have a label. Any other count leaves tv_count with whatever
        // text the row view already held.
        int triggerCount=bean.getTriggerCount();
        if(triggerCount==1){
            holder.setText(R.id.tv_count, context.getResources().getString(R.string.one_time));
        }else if(triggerCount==3){
            holder.setText(R.id.tv_count, context.getResources().getString(R.string.three_time));
        }else if(triggerCount==5){
            holder.setText(R.id.tv_count, context.getResources().getString(R.string.five_time));
        }else if(triggerCount==-1){
            holder.setText(R.id.tv_count, context.getResources().getString(R.string.review));
        }
        // The second label reads up_down for type "0" and price otherwise, while tv_type_name is
        // price in both cases.
        if("0".equals(priceOrRange)){
            holder.setText(R.id.tv_type_second, context.getResources().getString(R.string.up_down));
            holder.setText(R.id.tv_type_name, context.getResources().getString(R.string.price));
        }else{
            holder.setText(R.id.tv_type_second, context.getResources().getString(R.string.price));
            holder.setText(R.id.tv_type_name, context.getResources().getString(R.string.price));
        }
        holder.setText(R.id.tv_time, bean.getCreateTime());
        holder.setOnClickListener(R.id.tv_cancel, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The listener captures this row's bean, so each button cancels its own alert by
                // id.
                LanveTecUtils.cancelNotice(bean.getId(), new LanveTecStringCallBack(NoticeAdapter.this.context, true) {
                    @Override
                    public void onResponse(String response, int id) {
                        ResultObj resultObj = JsonProvider.parseResult(response);
                        // Result code "0" means success. notifyDataSetChanged only rebinds the
                        // current items, and the list itself is not edited here.
                        if ("0".equals(resultObj.getCode())) {
                            Toast.makeText(NoticeAdapter.this.context, NoticeAdapter.this.context.getResources().getString(R.string.do_success), Toast.LENGTH_SHORT).show();
                            EventBusUtil.post(new Event(25));
                            NoticeAdapter.this.notifyDataSetChanged();
                        } else {
                            // Other codes go to AppConstant.openPage with the code and message.
                            // The cast requires the adapter's context to be an Activity.
                            AppConstant.openPage((Activity) NoticeAdapter.this.context, resultObj.getCode(),resultObj.getMsg(),R.string.error);
                        }
                    }

                    @Override
                    public void handleError(Call call, Exception e, int id) {

                    }
                });
            }
        });
    }
}

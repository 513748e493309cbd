/*
 * Shows each rate bean's name with a checkbox that mirrors its check flag. The checkbox state is
 * only set here, and no click handling is attached.
 */
package com.lanvetec.pro.personinfo.fragment.childadapter;

import android.content.Context;
import android.widget.CheckBox;

import com.lanvetec.pro.R;
import com.lanvetec.pro.provider.bean.RateBean;
import com.lanvetec.pro.views.base.CommonAdapter;
import com.lanvetec.pro.views.base.ViewHolder;

import java.util.List;

public class CurrencyAdapter extends CommonAdapter<RateBean> {
  public CurrencyAdapter(Context context, List<RateBean> data) {
    super(context, R.layout.adapter_rate_item, data);
  }

  @Override protected void convert(ViewHolder holder, RateBean rate, int position) {
    holder.setText(R.id.tv_cny, rate.getName());
    CheckBox checkBox = (CheckBox) holder.getView(R.id.check_cny);
    checkBox.setChecked(rate.isCheck());
  }
}

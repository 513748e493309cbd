/*
 * Shows commission records, giving the invitee id, coin name, amount and creation time for each
 * row.
 */
package com.lanvetec.pro.personinfo.fragment.childadapter;

import android.content.Context;

import com.lanvetec.pro.R;
import com.lanvetec.pro.provider.bean.InvistListBean;
import com.lanvetec.pro.provider.utils.SPUtils;
import com.lanvetec.pro.views.base.CommonAdapter;
import com.lanvetec.pro.views.base.ViewHolder;

import java.util.List;

public class MyCommissAdapter extends CommonAdapter<InvistListBean> {
  public MyCommissAdapter(Context context, List<InvistListBean> data) {
    super(context, R.layout.commiss_item, data);
  }

  @Override protected void convert(ViewHolder holder, InvistListBean invistListBean, int position) {

    // The coin name is looked up in the "bit" SPUtils store with the coin id as a string key, so
    // id 2 uses key "2". The same name fills both tv_bit_name and tv_bit.
    String name = SPUtils.getInstance("bit").getString(invistListBean.getCoinId() + "");

    holder.setText(R.id.tv_invite_id, invistListBean.getInviteeId() + "");
    holder.setText(R.id.tv_bit_name, name);
    holder.setText(R.id.tv_num, invistListBean.getAmount());

    holder.setText(R.id.tv_bit, name);
    holder.setText(R.id.tv_time, invistListBean.getCreateTime());
  }
}

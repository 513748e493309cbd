/*
 * Lists invited users with their username, creation time and a status label taken from string
 * resources.
 */
package com.lanvetec.pro.personinfo.fragment.childadapter;

import android.content.Context;

import com.lanvetec.pro.R;
import com.lanvetec.pro.provider.bean.InvistListBean;
import com.lanvetec.pro.views.base.CommonAdapter;
import com.lanvetec.pro.views.base.ViewHolder;

import java.util.List;

public class MyInviteAdapter extends CommonAdapter<InvistListBean> {
  public MyInviteAdapter(Context context, List<InvistListBean> data) {
    super(context, R.layout.invite_item, data);
  }

  @Override protected void convert(ViewHolder holder, InvistListBean invistListBean, int position) {
    int status = invistListBean.getStatus();

    holder.setText(R.id.tv_invite_name, invistListBean.getUsername());
    holder.setText(R.id.tv_time, invistListBean.getCreateTime());
    // Only status 0 gets the activ_ing label. Every other value, including any not otherwise
    // handled, shows the disable label.
    if (status == 0) {
      holder.setText(R.id.tv_status, context.getResources().getString(R.string.activ_ing));
    } else {
      holder.setText(R.id.tv_status, context.getResources().getString(R.string.disable));
    }
  }
}

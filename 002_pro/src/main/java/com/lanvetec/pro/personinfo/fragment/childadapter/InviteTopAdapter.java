/*
 * Fills each ranking row with the user's name, accumulated amount and rank.
 */
package com.lanvetec.pro.personinfo.fragment.childadapter;

import android.content.Context;

import com.lanvetec.pro.R;
import com.lanvetec.pro.provider.bean.InvistTopBean;
import com.lanvetec.pro.views.base.CommonAdapter;
import com.lanvetec.pro.views.base.ViewHolder;

import java.util.List;

public class InviteTopAdapter extends CommonAdapter<InvistTopBean> {
  public InviteTopAdapter(Context context, List<InvistTopBean> data) {
    super(context, R.layout.invite_top_item, data);
  }

  @Override protected void convert(ViewHolder holder, InvistTopBean invistTopBean, int position) {
    holder.setText(R.id.tv_invite_name, invistTopBean.getUsername());
    holder.setText(R.id.tv_amount, invistTopBean.getAccumulatedAmount());
    // The rank is shown with a "No. " prefix, so index 3 becomes "No. 3".
    holder.setText(R.id.tv_index, "No. " + invistTopBean.getIndex());
  }
}

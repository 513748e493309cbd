/*
 * Binds each login record to a row of adapter_login_record, copying its IP, location and login
 * time into three text views as the bean returns them, without formatting or conversion.
 */
package com.lanvetec.pro.personinfo.fragment.childadapter;

import android.content.Context;

import com.lanvetec.pro.R;
import com.lanvetec.pro.provider.bean.LoginRecordBean;
import com.lanvetec.pro.views.base.CommonAdapter;
import com.lanvetec.pro.views.base.ViewHolder;

import java.util.List;

public class LoginRecordAdapter extends CommonAdapter<LoginRecordBean> {
  public LoginRecordAdapter(Context context, List<LoginRecordBean> data) {
    super(context, R.layout.adapter_login_record, data);
  }

  @Override protected void convert(ViewHolder holder, LoginRecordBean loginRecordBean, int position) {
    holder.setText(R.id.tv_ip, loginRecordBean.getIp());
    holder.setText(R.id.tv_address, loginRecordBean.getLocation());
    holder.setText(R.id.tv_time, loginRecordBean.getLoginTime());
  }
}

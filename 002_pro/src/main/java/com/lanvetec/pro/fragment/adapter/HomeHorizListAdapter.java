/*
 * Fills one item_home_list row from a NoticeBean with an icon and a name.
 */
package com.lanvetec.pro.fragment.adapter;

import android.content.Context;

import com.lanvetec.pro.R;
import com.lanvetec.pro.provider.bean.NoticeBean;
import com.lanvetec.pro.views.base.CommonAdapter;
import com.lanvetec.pro.views.base.ViewHolder;

import java.util.List;

public class HomeHorizListAdapter extends CommonAdapter<NoticeBean> {
    public HomeHorizListAdapter(Context context, List<NoticeBean> mData) {
        super(context, R.layout.item_home_list, mData);
    }

    @Override
    protected void convert(ViewHolder holder, NoticeBean bean, int position) {
        // The value from getIds is passed directly as the image resource for the icon.
        holder.setImageResource(R.id.iv_icon, bean.getIds());
        holder.setText(R.id.tv_name, bean.getName());
    }
}

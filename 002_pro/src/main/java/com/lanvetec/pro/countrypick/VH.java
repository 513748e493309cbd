/*
 * Holds the three views of one country row, found once when the holder is created, so binding a
 * row does not search the layout again.
 */
package com.lanvetec.pro.countrypick;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.lanvetec.pro.R;

/**
 * A country row of item_country: flag, name and telephone code.
 */
class VH extends RecyclerView.ViewHolder {
    final ImageView flag;
    final TextView name;
    final TextView code;

    VH(View itemView) {
        super(itemView);
        flag = itemView.findViewById(R.id.iv_flag);
        name = itemView.findViewById(R.id.tv_name);
        code = itemView.findViewById(R.id.tv_code);
    }
}

/*
 * Lists saved accounts with a checkbox per row and lets unchecked accounts be deleted. After a
 * deletion the remaining list is written back through SPUtils and the rows are redrawn.
 */
package com.lanvetec.pro.personinfo.fragment.childadapter;

import android.content.Context;
import android.view.View;
import android.widget.CheckBox;
import android.widget.ImageView;

import com.lanvetec.pro.R;
import com.lanvetec.pro.provider.bean.AccountBean;
import com.lanvetec.pro.provider.utils.SPUtils;
import com.lanvetec.pro.views.base.CommonAdapter;
import com.lanvetec.pro.views.base.ViewHolder;

import java.util.List;

public class AccountAdapter extends CommonAdapter<AccountBean> {
  public AccountAdapter(Context context, List<AccountBean> data) {
    super(context, R.layout.adapter_account_item, data);
  }

  @Override protected void convert(ViewHolder holder, final AccountBean account, int position) {
    holder.setText(R.id.tv_account, account.getName());
    // The checked account cannot be deleted: its delete icon is hidden and its row disabled. Every
    // other row explicitly gets both back.
    if (account.isCheck()) {
      holder.setVisible(R.id.iv_delete, false);
      holder.itemView.setEnabled(false);
    } else {
      holder.setVisible(R.id.iv_delete, true);
      holder.itemView.setEnabled(true);
    }
    CheckBox checkBox = (CheckBox) holder.getView(R.id.check_account);
    checkBox.setChecked(account.isCheck());
    ImageView imageView = (ImageView) holder.getView(R.id.iv_delete);
    imageView.setOnClickListener(new View.OnClickListener() {
      @Override public void onClick(View v) {
        // Removes by object, not by position, then stores the shortened list under the store name
        // and key "account" before refreshing.
        List<AccountBean> temp = getData();
        temp.remove(account);
        SPUtils.getInstance("account").putList("account", temp);
        notifyDataSetChanged();
      }
    });
  }
}

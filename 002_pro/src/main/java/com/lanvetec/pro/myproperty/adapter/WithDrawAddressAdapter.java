package com.lanvetec.pro.myproperty.adapter;

import android.content.Context;
import android.view.View;

import com.lanvetec.pro.R;
import com.lanvetec.pro.provider.bean.WithDrawAddressBean;
import com.lanvetec.pro.views.base.CommonAdapter;
import com.lanvetec.pro.views.base.ViewHolder;

import java.util.List;

/**
 * Lists saved withdrawal addresses. The delete icon in each row reports to the listener given at
 * construction.
 */
public class WithDrawAddressAdapter extends CommonAdapter<WithDrawAddressBean> {

    private OnItemDeletClick deleteListener;

    public WithDrawAddressAdapter(Context context, List<WithDrawAddressBean> list, OnItemDeletClick deleteListener) {
        super(context, R.layout.address_item, list);
        this.deleteListener = deleteListener;
    }

    @Override
    protected void convert(ViewHolder holder, final WithDrawAddressBean t, final int position) {
        holder.setText(R.id.tv_address, t.getAddress());
        // The description is shown in tv_num.
        holder.setText(R.id.tv_num, t.getDescription());

        holder.getView(R.id.iv_delete).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // With a null listener, delete does nothing. The position passed is the one from
                // bind time.
                if (deleteListener != null)
                    deleteListener.onDelete(t, position);
            }
        });


    }

    public interface OnItemDeletClick {
        void onDelete(WithDrawAddressBean bean, int position);
    }
}

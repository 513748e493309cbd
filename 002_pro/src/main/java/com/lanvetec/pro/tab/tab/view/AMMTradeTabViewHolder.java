/*
 * Inflates its own label layout and styles the label at 17sp in both states, so selection changes
 * only weight and colour: regular and darker when normal, bold and light when selected. labelView
 * comes from the parent class and is cast to TextView in every method, so the label in the layout
 * must be a TextView.
 */
package com.lanvetec.pro.tab.tab.view;

import android.graphics.Typeface;
import android.support.v4.content.ContextCompat;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.widget.TextView;

import com.lanvetec.pro.BaseActivity;
import com.lanvetec.pro.R;
import com.lanvetec.pro.tab.tab.TabPagerLayout;
import com.lanvetec.pro.tab.tab.TabPagerViewHolder;

public class AMMTradeTabViewHolder extends TabPagerViewHolder {

    public AMMTradeTabViewHolder(TabPagerLayout tabPagerLayout) {
        // With attachToRoot set to false, the view group only supplies layout params and the view
        // is not added to it.
        super(LayoutInflater.from(tabPagerLayout.getContext()).inflate(R.layout.item_amm_trade_tab_label_holder, tabPagerLayout.getViewGroup(), false));
    }

    @Override
    protected void setLabelText(String label) {
        ((TextView) labelView).setText(label);
    }

    @Override
    public void applyNormalStyle() {
        // 1. 取出 View
        // 2. 设置样式
        final TextView textView = (TextView) labelView;
        textView.setTextSize(TypedValue.COMPLEX_UNIT_SP, 17);
        textView.setTypeface(Typeface.DEFAULT);
        // The colour is resolved through the activity that BaseActivity reports as current, not
        // through the pager's context.
        textView.setTextColor(ContextCompat.getColor(BaseActivity.getCurrentActivity(),R.color.c_51535D));

    }

    @Override
    public void applySelectedStyle() {
        final TextView textView = (TextView) labelView;
        // The size matches the normal style, so the label's width changes only through the bold
        // weight.
        textView.setTextSize(TypedValue.COMPLEX_UNIT_SP, 17);
        textView.setTypeface(Typeface.DEFAULT_BOLD);
        textView.setTextColor(ContextCompat.getColor(BaseActivity.getCurrentActivity(),R.color.c_E4E9FF));
    }
}

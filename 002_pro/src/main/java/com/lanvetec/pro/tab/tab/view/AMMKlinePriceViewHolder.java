/*
 * Inflates its own label layout and styles the label as 14sp text: regular weight and one colour
 * when normal, bold and a lighter colour when selected, with the size left the same. labelView
 * comes from the parent class, and every method casts it to TextView, so the label in the inflated
 * layout must be a TextView.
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

public class AMMKlinePriceViewHolder extends TabPagerViewHolder {
    public AMMKlinePriceViewHolder(TabPagerLayout tabPagerLayout) {
        // With attachToRoot set to false, the pager's view group only supplies layout params; the
        // view is not added to it here.
        super(LayoutInflater.from(tabPagerLayout.getContext()).inflate(R.layout.item_amm_kline_price_tab_label_holder, tabPagerLayout.getViewGroup(), false));
    }

    @Override
    protected void setLabelText(String label) {
        ((TextView)labelView).setText(label);
    }

    @Override
    public void applyNormalStyle() {
        final TextView textView =(TextView) labelView;
        textView.setTextSize(TypedValue.COMPLEX_UNIT_SP, 14);
        textView.setTypeface(Typeface.DEFAULT);
        // The colour is resolved through the activity that BaseActivity reports as current, not
        // through the pager's context.
        textView.setTextColor(ContextCompat.getColor(BaseActivity.getCurrentActivity(),R.color.c_8d8d8d));
    }

    @Override
    public void applySelectedStyle() {
        final TextView textView =(TextView) labelView;
        textView.setTextSize(TypedValue.COMPLEX_UNIT_SP, 14);
        textView.setTypeface(Typeface.DEFAULT_BOLD);
        textView.setTextColor(ContextCompat.getColor(BaseActivity.getCurrentActivity(),R.color.c_F1F1F1));
    }
}

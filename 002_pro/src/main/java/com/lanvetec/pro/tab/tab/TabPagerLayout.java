package com.lanvetec.pro.tab.tab;

import android.content.Context;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.HorizontalScrollView;
import android.widget.LinearLayout;

import com.lanvetec.pro.provider.utils.SPUtils;

/**
 * Tab strip for a ViewPager whose adapter is a TabFragmentAdapter: one label per page, a tap
 * shows that page and the current page's label has the selected style.
 */
public class TabPagerLayout extends HorizontalScrollView {

    public interface OnTabPagerListener {
        void onLoginClick();
    }

    private final LinearLayout labels;
    private ViewPager viewPager;
    private FragmentParam[] params = new FragmentParam[0];
    private boolean amm;
    private OnTabPagerListener tabPagerListener;

    private final ViewPager.SimpleOnPageChangeListener pageChangeListener = new ViewPager.SimpleOnPageChangeListener() {
        @Override
        public void onPageSelected(int position) {
            applyStyles(position);
        }
    };

    public TabPagerLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        setHorizontalScrollBarEnabled(false);
        labels = new LinearLayout(context);
        labels.setOrientation(LinearLayout.HORIZONTAL);
        addView(labels, new LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.MATCH_PARENT));
    }

    /** The container of the tab labels, the parent to inflate a label layout against. */
    public ViewGroup getViewGroup() {
        return labels;
    }

    /**
     * AMM mode: the AMM pages need a session, so while signed out a tap on a tab asks the
     * listener to log in instead of switching pages.
     */
    public void setAmm(boolean amm, OnTabPagerListener listener) {
        this.amm = amm;
        this.tabPagerListener = listener;
    }

    public void setViewPager(ViewPager viewPager) {
        if (this.viewPager != null) {
            this.viewPager.removeOnPageChangeListener(pageChangeListener);
        }
        this.viewPager = viewPager;
        labels.removeAllViews();
        params = ((TabFragmentAdapter) viewPager.getAdapter()).getParams();
        for (int i = 0; i < params.length; i++) {
            final int position = i;
            TabPagerViewHolder holder = params[i].viewHolder;
            holder.setLabelText(params[i].title);
            holder.labelView.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    onTabClick(position);
                }
            });
            labels.addView(holder.labelView);
        }
        viewPager.addOnPageChangeListener(pageChangeListener);
        applyStyles(viewPager.getCurrentItem());
    }

    private void onTabClick(int position) {
        if (amm && tabPagerListener != null && !SPUtils.getInstance().getBoolean("isLogin")) {
            tabPagerListener.onLoginClick();
            return;
        }
        viewPager.setCurrentItem(position);
    }

    private void applyStyles(int selected) {
        for (int i = 0; i < params.length; i++) {
            if (i == selected) {
                params[i].viewHolder.applySelectedStyle();
            } else {
                params[i].viewHolder.applyNormalStyle();
            }
        }
        if (selected >= 0 && selected < params.length) {
            View label = params[selected].viewHolder.labelView;
            smoothScrollTo(Math.max(0, label.getLeft() - (getWidth() - label.getWidth()) / 2), 0);
        }
    }
}

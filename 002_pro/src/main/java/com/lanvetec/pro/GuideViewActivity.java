/*
 * Shows a four-page swipeable introduction and, when the user taps while on its last page, records
 * that the guide has been seen and moves on to MainActivity. initData builds the page views and
 * the pager. The page-change listener keeps currentPosition up to date, and the click listener on
 * each page reads that position to decide whether to leave.
 */
package com.lanvetec.pro;

import android.content.Intent;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.lanvetec.pro.provider.utils.SPUtils;

import java.util.ArrayList;

public class GuideViewActivity extends BaseActivity {

    private ViewPager viewPager;
    private ArrayList<View> pageViews;
    private ImageView[] dotIndicators;
    private ViewGroup indicatorContainer;
    /**
     * Index of the page last reported by onPageSelected. It starts at 0, the first page, and stays
     * there until a page change is reported.
     */
    private int currentPosition;
    private boolean isLight = SPUtils.getInstance().getBoolean("isDark",false);

    @Override
    protected void initView() {

    }

    @Override
    protected void initData() {
        // Pages are inflated once without a parent and reused, so the adapter below only adds and
        // removes these same instances.
        LayoutInflater inflater = getLayoutInflater();
        pageViews = new ArrayList<View>();
        pageViews.add(inflater.inflate(R.layout.item_01,null));
        pageViews.add(inflater.inflate(R.layout.item_02,null));
        pageViews.add(inflater.inflate(R.layout.item_03,null));
        pageViews.add(inflater.inflate(R.layout.item_04,null));

        // Sized to the page count (4), so dotIndicators.length - 1 gives the last index, 3, which
        // the click check compares against.
        dotIndicators = new ImageView[pageViews.size()];

        // The content view is set here rather than in initView, so the pager exists only after
        // initData has run.
        indicatorContainer =(ViewGroup) inflater.inflate(R.layout.item_circle_main, null);
        viewPager =(ViewPager) indicatorContainer.findViewById(R.id.guidePages);
        setContentView(indicatorContainer);
        viewPager.setFocusable(true);
        viewPager.setFocusableInTouchMode(true);
        viewPager.requestFocus();
        viewPager.setAdapter(new GuidePageAdapter());
        viewPager.setOnPageChangeListener(new GuidePageChangeListener());
    }

    @Override
    protected boolean isTransparentStatusBar() {
        return true;
    }

    class GuidePageAdapter extends PagerAdapter {
        /**
         * Detaches the cached page view without discarding it, so a later instantiateItem can add
         * the same instance again.
         */
        @Override
        public void destroyItem(View container, int position, Object object) {
            ((ViewPager)container).removeView(pageViews.get(position));
        }
        @Override
        public int getCount() {
            return pageViews.size();
        }
        @Override
        public int getItemPosition(Object object) {
            return super.getItemPosition(object);
        }
        /**
         * Adds the stored page to the pager and returns the view itself as the page key, which
         * isViewFromObject compares by identity. A fresh click listener replaces the earlier one
         * each time the page is added again.
         */
        @Override
        public Object instantiateItem(View container, int position) {
            View view = pageViews.get(position);
            ((ViewPager)container).addView(view);
            view.setOnClickListener(new ViewPagerClick());
            return pageViews.get(position);
        }
        @Override
        public boolean isViewFromObject(View view, Object object) {
            return view==object;
        }
    }

    class GuidePageChangeListener implements ViewPager.OnPageChangeListener {

        @Override
        public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
        }

        @Override
        public void onPageSelected(int position) {
            // Example: after swiping to the fourth page, position is 3, which equals the last
            // index, so the next tap on that page leaves the guide.
            currentPosition = position;
        }

        @Override
        public void onPageScrollStateChanged(int state) {

        }

    }

    private class ViewPagerClick implements View.OnClickListener{
        @Override
        public void onClick(View v) {
            // Leaving the last guide page marks the guide as seen and opens the main screen
            if (currentPosition == dotIndicators.length-1) {
                SPUtils.getInstance().put("isFirst", false);
                Intent intent = new Intent(GuideViewActivity.this, MainActivity.class);
                startActivity(intent);
                GuideViewActivity.this.finish();
            }
        }
    }
}

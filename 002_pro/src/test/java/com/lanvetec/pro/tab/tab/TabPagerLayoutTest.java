/*
 * Checks that a TabPagerLayout bound to a ViewPager builds one label per page of a
 * TabFragmentAdapter, and that tapping a label moves both the page and the selected style.
 * LabelHolder shows selection as square brackets, so each holder's text shows its state. The
 * adapter gets one page as a ready fragment and one only as a class, and both must come back from
 * getItem.
 */
package com.lanvetec.pro.tab.tab;

import static android.os.Looper.getMainLooper;
import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class TabPagerLayoutTest {

    /** A label whose text shows whether it is selected. */
    private static class LabelHolder extends TabPagerViewHolder {
        /**
         * Kept so that both the normal and the selected style can redraw from the plain text;
         * labelView itself only holds what was last shown.
         */
        private String label;

        LabelHolder(TabPagerLayout tabs) {
            super(new TextView(tabs.getContext()));
        }

        @Override
        protected void setLabelText(String label) {
            this.label = label;
            ((TextView) labelView).setText(label);
        }

        @Override
        public void applyNormalStyle() {
            ((TextView) labelView).setText(label);
        }

        /**
         * Selection is drawn as the label in square brackets, so "Trade" becomes "[Trade]", which
         * is the text the assertions compare.
         */
        @Override
        public void applySelectedStyle() {
            ((TextView) labelView).setText("[" + label + "]");
        }

        String shown() {
            return ((TextView) labelView).getText().toString();
        }
    }

    public static class PageFragment extends Fragment {
    }

    @Test
    public void tappingALabelShowsItsPageAndMarksTheLabel() {
        FragmentActivity activity = Robolectric.buildActivity(FragmentActivity.class).setup().get();
        LinearLayout root = new LinearLayout(activity);
        TabPagerLayout tabs = new TabPagerLayout(activity, null);
        ViewPager pager = new ViewPager(activity);
        // Given an id, because fragment pages are placed into their container by its id.
        pager.setId(View.generateViewId());
        root.addView(tabs);
        root.addView(pager);
        activity.setContentView(root);

        LabelHolder first = new LabelHolder(tabs);
        LabelHolder second = new LabelHolder(tabs);
        Fragment given = new PageFragment();
        new TabFragmentAdapter(activity.getSupportFragmentManager(), pager).setFragments(new FragmentParam[]{
                FragmentParamBuilder.create().title("Trade").fragment(given).viewHolder(first).build(),
                FragmentParamBuilder.create().title("Orders").fragmentClass(PageFragment.class).viewHolder(second).build()});
        tabs.setViewPager(pager);
        // Runs the posted main-looper work so the labels are built and the first page's style is
        // applied before anything is checked.
        shadowOf(getMainLooper()).idle();

        assertEquals(2, tabs.getViewGroup().getChildCount());
        assertEquals("[Trade]", first.shown());
        assertEquals("Orders", second.shown());
        assertEquals(given, ((TabFragmentAdapter) pager.getAdapter()).getItem(0));

        // Taps the second label view; index 1 in the label group matches page 1 of the pager.
        tabs.getViewGroup().getChildAt(1).performClick();
        shadowOf(getMainLooper()).idle();

        assertEquals(1, pager.getCurrentItem());
        assertEquals("Trade", first.shown());
        assertEquals("[Orders]", second.shown());
        // Page 1 was given only as a class, so the adapter must have made a PageFragment instance
        // of its own.
        assertEquals(PageFragment.class, ((TabFragmentAdapter) pager.getAdapter()).getItem(1).getClass());
    }
}

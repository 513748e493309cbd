/*
 * Checks that CommonAdapter binds each item through convert with its position, reads the list it
 * was given rather than a copy, and reports taps and long taps with the row's position.
 * NameAdapter writes "position:name" into Android's simple_list_item_1 row. Every check lays the
 * RecyclerView out first, so that its rows exist before they are read.
 */
package com.lanvetec.pro.views.base;

import static org.junit.Assert.assertEquals;

import android.app.Activity;
import android.app.Application;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class CommonAdapterTest {

    private static class NameAdapter extends CommonAdapter<String> {
        NameAdapter(Activity activity, List<String> names) {
            super(activity, android.R.layout.simple_list_item_1, names);
        }

        @Override
        protected void convert(ViewHolder holder, String name, int position) {
            holder.setText(android.R.id.text1, position + ":" + name);
        }
    }

    private static RecyclerView showList(Activity activity, CommonAdapter<String> adapter) {
        RecyclerView list = new RecyclerView(activity);
        list.setLayoutManager(new LinearLayoutManager(activity));
        list.setAdapter(adapter);
        layOut(list);
        return list;
    }

    /**
     * Exact specs of 480 by 800 give the list room for every row, and rows only exist after
     * measure and layout.
     */
    private static void layOut(RecyclerView list) {
        list.measure(View.MeasureSpec.makeMeasureSpec(480, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(800, View.MeasureSpec.EXACTLY));
        list.layout(0, 0, 480, 800);
    }

    private static String rowText(RecyclerView list, int position) {
        // Returns null for a position that has no laid-out row, so this line would then throw.
        View row = list.findViewHolderForAdapterPosition(position).itemView;
        return ((TextView) row.findViewById(android.R.id.text1)).getText().toString();
    }

    @Test
    public void bindsEachItemAtItsPositionAndFollowsTheSharedList() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        List<String> names = new ArrayList<>(Arrays.asList("BTC", "ETH"));
        NameAdapter adapter = new NameAdapter(activity, names);
        RecyclerView list = showList(activity, adapter);

        assertEquals(2, adapter.getItemCount());
        assertEquals("0:BTC", rowText(list, 0));
        assertEquals("1:ETH", rowText(list, 1));

        // The item goes into the same list the adapter holds. After notifying and laying out
        // again, the count is 3 and row 0 reads "0:USDT", because positions shift.
        names.add(0, "USDT");
        adapter.notifyDataSetChanged();
        layOut(list);
        assertEquals(3, adapter.getItemCount());
        assertEquals("0:USDT", rowText(list, 0));
    }

    @Test
    public void passesRowClicksWithTheirPosition() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        NameAdapter adapter = new NameAdapter(activity, new ArrayList<>(Arrays.asList("BTC", "ETH")));
        final List<Integer> clicked = new ArrayList<>();
        // Clicks record their position and long clicks its negative, so one list shows both the
        // kinds and their order.
        adapter.setOnItemClickListener(new MultiItemTypeAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(View view, RecyclerView.ViewHolder holder, int position) {
                clicked.add(position);
            }

            @Override
            public boolean onItemLongClick(View view, RecyclerView.ViewHolder holder, int position) {
                clicked.add(-position);
                // Returning true marks the long click as handled.
                return true;
            }
        });
        RecyclerView list = showList(activity, adapter);

        list.findViewHolderForAdapterPosition(1).itemView.performClick();
        list.findViewHolderForAdapterPosition(1).itemView.performLongClick();

        // Position 1 for the click, then -1 for the long click.
        assertEquals(Arrays.asList(1, -1), clicked);
    }
}

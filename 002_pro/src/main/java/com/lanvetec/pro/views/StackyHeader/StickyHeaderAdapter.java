/*
 * RecyclerView adapter for funds records that shows a month header on each row that begins a run
 * of equal months. onBindViewHolder compares a row's year-month with the previous row's to choose
 * its tag, then stores tag and month on the row view so a pinned header outside the list can read
 * them from visible rows. Rows are built in code by RowHolder, and a click hands the bound
 * FundsBean to OnClickItem.
 */
package com.lanvetec.pro.views.StackyHeader;

import android.content.Context;
import android.graphics.Color;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.lanvetec.pro.provider.bean.FundsBean;
import com.lanvetec.pro.provider.utils.TimeUtils;

import java.util.List;

/**
 * Funds flow grouped by month. The first row of each month shows the month as a header. For the
 * fragment's pinned header, each row carries its month as content description and an Integer
 * tag: 1 for the first row, 2 for a row that starts a new month, 3 for any other row.
 */
public class StickyHeaderAdapter extends RecyclerView.Adapter<StickyHeaderAdapter.RowHolder> {

    /**
     * Values stored as the row view's tag; they are package-visible for the code that reads them.
     */
    static final int FIRST_ROW = 1;
    static final int GROUP_START = 2;
    static final int GROUP_MEMBER = 3;

    public interface OnClickItem {
        void onItemClick(FundsBean bean);
    }

    /**
     * Kept as passed and neither copied nor sorted, so months group only if records of one month
     * are adjacent.
     */
    private final List<FundsBean> funds;
    private final Context context;
    private OnClickItem clickListener;

    public StickyHeaderAdapter(List<FundsBean> funds, Context context) {
        this.funds = funds;
        this.context = context;
    }

    public void setClickListener(OnClickItem clickListener) {
        this.clickListener = clickListener;
    }

    @Override
    public int getItemCount() {
        // A null list shows as empty.
        return funds == null ? 0 : funds.size();
    }

    @Override
    public RowHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // All rows share one layout, so viewType is ignored.
        return new RowHolder(context);
    }

    @Override
    public void onBindViewHolder(RowHolder holder, int position) {
        final FundsBean bean = funds.get(position);
        String month = TimeUtils.formatYearMonth(bean.getTimestamp());
        int tag;
        if (position == 0) {
            tag = FIRST_ROW;
        } else if (!month.equals(TimeUtils.formatYearMonth(funds.get(position - 1).getTimestamp()))) {
            tag = GROUP_START;
        } else {
            tag = GROUP_MEMBER;
        }
        holder.itemView.setTag(tag);
        holder.itemView.setContentDescription(month);
        holder.header.setText(month);
        // Visibility is set on every bind because holders are reused: a recycled group start would
        // otherwise leave its header on a member row.
        holder.header.setVisibility(tag == GROUP_MEMBER ? View.GONE : View.VISIBLE);
        holder.amount.setText(bean.getAmount());
        holder.time.setText(TimeUtils.formatDateTimeMillis(bean.getTimestamp()));
        // A new listener each bind captures this row's bean; clickListener is read at click time,
        // so a later setClickListener still applies.
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (clickListener != null) {
                    clickListener.onItemClick(bean);
                }
            }
        });
    }

    static class RowHolder extends RecyclerView.ViewHolder {
        final TextView header;
        final TextView amount;
        final TextView time;

        RowHolder(Context context) {
            // The header text sits above a horizontal row holding the amount and the time.
            super(new LinearLayout(context));
            LinearLayout root = (LinearLayout) itemView;
            root.setOrientation(LinearLayout.VERTICAL);
            root.setLayoutParams(new RecyclerView.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                    ViewGroup.LayoutParams.WRAP_CONTENT));
            int padding = (int) (12 * context.getResources().getDisplayMetrics().density);
            header = new TextView(context);
            header.setPadding(padding, padding / 2, padding, padding / 2);
            header.setTextColor(Color.GRAY);
            root.addView(header);
            LinearLayout row = new LinearLayout(context);
            row.setPadding(padding, padding, padding, padding);
            amount = new TextView(context);
            // Weight 1 with zero width gives the amount all space the time does not take, pushing
            // the time to the right edge.
            row.addView(amount, new LinearLayout.LayoutParams(0, ViewGroup.LayoutParams.WRAP_CONTENT, 1f));
            time = new TextView(context);
            time.setTextColor(Color.GRAY);
            row.addView(time);
            root.addView(row);
        }
    }
}

/*
 * Lays items out in a grid of rows by columns per page, with the pages placed side by side
 * horizontally and the whole content shifted left by one scroll offset, scrollX. Each item's place
 * comes from its position alone: page = position / (rows*columns), then row and column by
 * row-major order inside the page. Scrolling only moves scrollX, clamped between the first and
 * last page start, and refills the children. Views that fall outside the visible width are skipped
 * and recycled. PagerGridSnapHelper uses the package-private page helpers to turn drags and flings
 * into whole-page moves, and a PageListener hears page-count and current-page changes after each
 * layout and whenever scrolling goes idle.
 */
package com.lanvetec.pro.views.pagescroll;

import android.graphics.PointF;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;

/**
 * Lays items out in pages of rows x columns, filled row by row, the pages side by side
 * horizontally. Paired with PagerGridSnapHelper, a swipe moves one whole page.
 */
public class PagerGridLayoutManager extends RecyclerView.LayoutManager
        implements RecyclerView.SmoothScroller.ScrollVectorProvider {

    /**
     * Called only from notifyPages, and only when a value differs from the last one reported.
     */
    public interface PageListener {
        void onPageSelected(int pageIndex);

        void onPageSizeChanged(int pageSize);
    }

    /**
     * Rows and columns are clamped to at least 1, so itemsPerPage is never zero and the divisions
     * below never divide by zero.
     */
    private final int rows;
    private final int columns;
    /**
     * Pixel offset of the view's left edge from the start of page 0; every child's left coordinate
     * subtracts it, and it stays within 0..maxScroll after each layout.
     */
    private int scrollX;
    /**
     * Starts at -1, which no real page count or page index can equal, so the first notifyPages
     * with a listener set always reports both values.
     */
    private int pageCount = -1;
    private int currentPage = -1;
    private PageListener pageListener;

    /** orientation: callers pass 1 (horizontal), the only paging this manager lays out. */
    public PagerGridLayoutManager(int rows, int columns, int orientation) {
        this.rows = Math.max(1, rows);
        this.columns = Math.max(1, columns);
    }

    public void setPageListener(PageListener pageListener) {
        this.pageListener = pageListener;
    }

    private int itemsPerPage() {
        return rows * columns;
    }

    /**
     * Content width without the horizontal padding; one page spans exactly this many pixels of
     * scroll.
     */
    private int pageWidth() {
        return getWidth() - getPaddingLeft() - getPaddingRight();
    }

    /**
     * Integer division, so any remainder is left blank at the right of each page: a 1000 px page
     * with 3 columns gives 333 px cells and 1 px unused.
     */
    private int itemWidth() {
        return pageWidth() / columns;
    }

    private int itemHeight() {
        return (getHeight() - getPaddingTop() - getPaddingBottom()) / rows;
    }

    /**
     * For example, with 2 rows and 4 columns (8 per page), position 9 is on page 1.
     */
    int getPageIndex(int position) {
        return position / itemsPerPage();
    }

    /**
     * Ceiling division: 9 items at 8 per page give (9 + 7) / 8 = 2 pages; an empty adapter gives
     * 0.
     */
    int getPageCount() {
        return (getItemCount() + itemsPerPage() - 1) / itemsPerPage();
    }

    /** Horizontal distance from the current scroll position to the start of the page. */
    int getDistanceToPage(int pageIndex) {
        return pageIndex * pageWidth() - scrollX;
    }

    /** The page whose start is nearest to the current scroll position. */
    int getNearestPage() {
        // Before the view has a width the page is 0. Otherwise 1300 / 1000 = 1.3 rounds to page 1,
        // and 1600 rounds to page 2.
        return pageWidth() <= 0 ? 0 : Math.round(scrollX / (float) pageWidth());
    }

    int getFirstPositionOfPage(int pageIndex) {
        // Clamped to the last item, so a page index past the end still maps to an existing item.
        // With no items this yields -1, which is why the snap helper checks the item count first.
        return Math.min(getItemCount() - 1, Math.max(0, pageIndex) * itemsPerPage());
    }

    @Override
    public RecyclerView.LayoutParams generateDefaultLayoutParams() {
        return new RecyclerView.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
    }

    @Override
    public void onMeasure(RecyclerView.Recycler recycler, RecyclerView.State state, int widthSpec, int heightSpec) {
        // An exact height, or no item to measure, leaves measuring to the default. Otherwise the
        // height comes from item 0 alone: it is measured at one column's width and its natural
        // height, so a 200 px tall item with 2 rows and no padding gives 400 px.
        if (View.MeasureSpec.getMode(heightSpec) == View.MeasureSpec.EXACTLY || state.getItemCount() == 0) {
            super.onMeasure(recycler, state, widthSpec, heightSpec);
            return;
        }
        int width = View.MeasureSpec.getSize(widthSpec);
        View child = recycler.getViewForPosition(0);
        int childWidth = (width - getPaddingLeft() - getPaddingRight()) / columns;
        child.measure(View.MeasureSpec.makeMeasureSpec(childWidth, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED));
        int height = child.getMeasuredHeight() * rows + getPaddingTop() + getPaddingBottom();
        // The measuring view goes back to the pool, so fill can reuse it for position 0.
        recycler.recycleView(child);
        setMeasuredDimension(width, height);
    }

    @Override
    public void onLayoutChildren(RecyclerView.Recycler recycler, RecyclerView.State state) {
        // With no items the listener is still notified, so it learns that the page count is now 0.
        if (getItemCount() == 0) {
            removeAndRecycleAllViews(recycler);
            scrollX = 0;
            notifyPages();
            return;
        }
        // The offset is clamped again because the item count or the width may have shrunk since
        // the last scroll. Three pages becoming two while on the third page pulls scrollX back to
        // the second page's start.
        scrollX = Math.max(0, Math.min(scrollX, maxScroll()));
        fill(recycler);
        notifyPages();
    }

    private int maxScroll() {
        return Math.max(0, (getPageCount() - 1) * pageWidth());
    }

    private void fill(RecyclerView.Recycler recycler) {
        // All children are scrapped first and only the visible ones are added back. Scrap left
        // over after the loop belongs to items that are now off screen.
        detachAndScrapAttachedViews(recycler);
        int itemWidth = itemWidth();
        int itemHeight = itemHeight();
        int pageWidth = pageWidth();
        // Every position is computed on each fill, including those not shown, so the cost grows
        // with the item count rather than with the number of visible views.
        for (int position = 0; position < getItemCount(); position++) {
            int page = getPageIndex(position);
            int indexInPage = position % itemsPerPage();
            // With 2 rows, 4 columns, 250 px cells and 1000 px pages, position 13 is on page 1 at
            // index 5, so column 1 and row 1: left = 1000 + 250 - scrollX and top = 250 with no
            // padding.
            int left = getPaddingLeft() + page * pageWidth + (indexInPage % columns) * itemWidth - scrollX;
            int top = getPaddingTop() + (indexInPage / columns) * itemHeight;
            // Only items that overlap 0..getWidth() are bound; a cell ending exactly at 0 or
            // starting exactly at the right edge is skipped.
            if (left + itemWidth <= 0 || left >= getWidth()) {
                continue;
            }
            View view = recycler.getViewForPosition(position);
            addView(view);
            view.measure(View.MeasureSpec.makeMeasureSpec(itemWidth, View.MeasureSpec.EXACTLY),
                    View.MeasureSpec.makeMeasureSpec(itemHeight, View.MeasureSpec.EXACTLY));
            layoutDecorated(view, left, top, left + itemWidth, top + itemHeight);
        }
        // The scrap list is copied to an array first because recycling a scrapped view removes it
        // from that same list during the loop.
        for (RecyclerView.ViewHolder scrap : recycler.getScrapList().toArray(new RecyclerView.ViewHolder[0])) {
            removeAndRecycleView(scrap.itemView, recycler);
        }
    }

    @Override
    public boolean canScrollHorizontally() {
        return true;
    }

    @Override
    public int scrollHorizontallyBy(int dx, RecyclerView.Recycler recycler, RecyclerView.State state) {
        // The move stops at the ends: scrollX 900 with maxScroll 1000 and dx 300 consumes only
        // 100. Returning less than dx tells RecyclerView that an edge was reached.
        int target = Math.max(0, Math.min(scrollX + dx, maxScroll()));
        int consumed = target - scrollX;
        scrollX = target;
        fill(recycler);
        return consumed;
    }

    @Override
    public void onScrollStateChanged(int state) {
        // Page changes are reported only when scrolling has come to rest (and after layouts), not
        // on every pixel of a drag.
        if (state == RecyclerView.SCROLL_STATE_IDLE) {
            notifyPages();
        }
    }

    private void notifyPages() {
        if (pageListener == null) {
            return;
        }
        int pages = getPageCount();
        if (pages != pageCount) {
            pageCount = pages;
            pageListener.onPageSizeChanged(pages);
        }
        int page = getNearestPage();
        if (page != currentPage) {
            currentPage = page;
            pageListener.onPageSelected(page);
        }
    }

    @Override
    public void scrollToPosition(int position) {
        // The offset is set to the page start directly, without clamping; the layout this requests
        // clamps it in onLayoutChildren.
        scrollX = getPageIndex(position) * pageWidth();
        requestLayout();
    }

    @Override
    public PointF computeScrollVectorForPosition(int targetPosition) {
        // Only the sign is returned, so the smooth scroller learns the direction toward the
        // target's page and not the distance; a target on the current page start gives (0, 0).
        int distance = getDistanceToPage(getPageIndex(targetPosition));
        return new PointF(Integer.signum(distance), 0);
    }

    @Override
    public int computeHorizontalScrollOffset(RecyclerView.State state) {
        return scrollX;
    }

    @Override
    public int computeHorizontalScrollExtent(RecyclerView.State state) {
        // The scrollbar shows one page as visible out of getPageCount() pages of range, with
        // scrollX as the offset.
        return pageWidth();
    }

    @Override
    public int computeHorizontalScrollRange(RecyclerView.State state) {
        return getPageCount() * pageWidth();
    }
}

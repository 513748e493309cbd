/*
 * Works in whole pages of a PagerGridLayoutManager; for any other layout manager it returns a zero
 * distance, no snap view and NO_POSITION. After a drag, findSnapView picks the first item of the
 * nearest page, and calculateDistanceToFinalSnap turns that item's page into the pixels between
 * scrollX and the page start. For a fling, findTargetSnapPosition chooses the page from the
 * fling's direction and the current offset, then returns that page's first item.
 */
package com.lanvetec.pro.views.pagescroll;

import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.SnapHelper;
import android.view.View;

/**
 * Snaps a PagerGridLayoutManager to whole pages: after a drag to the nearest page, after a fling
 * one page on in the fling's direction.
 */
public class PagerGridSnapHelper extends SnapHelper {

    @Override
    public int[] calculateDistanceToFinalSnap(RecyclerView.LayoutManager layoutManager, View targetView) {
        int[] distance = new int[2];
        if (layoutManager instanceof PagerGridLayoutManager) {
            PagerGridLayoutManager manager = (PagerGridLayoutManager) layoutManager;
            // Any item of a page gives the same page start, so the snap lands on the page boundary
            // whichever item was chosen.
            int page = manager.getPageIndex(manager.getPosition(targetView));
            distance[0] = manager.getDistanceToPage(page);
        }
        return distance;
    }

    @Override
    public View findSnapView(RecyclerView.LayoutManager layoutManager) {
        if (!(layoutManager instanceof PagerGridLayoutManager) || layoutManager.getItemCount() == 0) {
            return null;
        }
        PagerGridLayoutManager manager = (PagerGridLayoutManager) layoutManager;
        return manager.findViewByPosition(manager.getFirstPositionOfPage(manager.getNearestPage()));
    }

    @Override
    public int findTargetSnapPosition(RecyclerView.LayoutManager layoutManager, int velocityX, int velocityY) {
        if (!(layoutManager instanceof PagerGridLayoutManager) || layoutManager.getItemCount() == 0) {
            return RecyclerView.NO_POSITION;
        }
        PagerGridLayoutManager manager = (PagerGridLayoutManager) layoutManager;
        int page = manager.getNearestPage();
        int distance = manager.getDistanceToPage(page);
        // With 1000 px pages and scrollX 1300, the nearest page is 1 at distance -300; a fling to
        // the right (velocityX > 0) then targets page 2. At scrollX 1700 the nearest page is
        // already 2 (distance +300), so the same fling stays on 2 instead of skipping a page.
        if (velocityX > 0 && distance <= 0) {
            page++;
        } else if (velocityX < 0 && distance >= 0) {
            page--;
        }
        // Clamped so that a fling past the first or last page stays on an existing page.
        page = Math.max(0, Math.min(page, manager.getPageCount() - 1));
        return manager.getFirstPositionOfPage(page);
    }
}

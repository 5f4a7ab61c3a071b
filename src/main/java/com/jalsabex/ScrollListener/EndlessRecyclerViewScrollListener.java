/*
 * Fires onLoadMore on a downward scroll that brings the last visible row within visibleThreshold
 * of the item count. It then holds off until the count grows past the count it fired at, so if a
 * load adds nothing it never fires again.
 */
package com.jalsabex.ScrollListener;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

/**
 * Calls onLoadMore once each time the list is scrolled to within visibleThreshold rows of the end
 * of what is loaded, and not again until more rows have come.
 */
public abstract class EndlessRecyclerViewScrollListener extends RecyclerView.OnScrollListener {

    private final GridLayoutManager mLayoutManager;
    private final int visibleThreshold;
    private int currentPage = 0, requestedItemCount = 0;

    public EndlessRecyclerViewScrollListener(GridLayoutManager layoutManager) {
        mLayoutManager = layoutManager;
        // Five rows' worth of spans: with 1 span and 100 items loaded, it fires once the last
        // visible position reaches 95. Page numbers count from 1.
        visibleThreshold = 5 * layoutManager.getSpanCount();
    }

    @Override
    public void onScrolled(RecyclerView view, int dx, int dy) {
        int totalItemCount = mLayoutManager.getItemCount();
        if (dy > 0 && totalItemCount > requestedItemCount
                && mLayoutManager.findLastVisibleItemPosition() + visibleThreshold >= totalItemCount) {
            requestedItemCount = totalItemCount;
            onLoadMore(++currentPage, totalItemCount, view);
        }
    }

    public abstract void onLoadMore(int page, int totalItemsCount, RecyclerView view);
}

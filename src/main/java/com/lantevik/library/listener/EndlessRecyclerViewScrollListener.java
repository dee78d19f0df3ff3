/*
 * Scroll listener for a GridLayoutManager list. Every onScrolled compares the last visible
 * position, plus a small margin, with the item count, and asks the subclass for the next page.
 */
package com.lantevik.library.listener;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

/**
 * Calls onLoadMore once when the list is scrolled within a few items of its end, and again only
 * after the list has changed size.
 */
public abstract class EndlessRecyclerViewScrollListener extends RecyclerView.OnScrollListener {

    private static final int VISIBLE_THRESHOLD = 2;

    private final GridLayoutManager layoutManager;
    /**
     * Starts at 1 and is raised before each call, so the first onLoadMore receives page 2.
     */
    private int page = 1;
    /**
     * -1 lets the first check pass on any non-empty list. Afterwards it holds the count at the
     * last request, so a page that adds no items stops any further calls.
     */
    private int countAtLoad = -1;

    public EndlessRecyclerViewScrollListener(GridLayoutManager layoutManager) {
        this.layoutManager = layoutManager;
    }

    @Override
    public void onScrolled(RecyclerView view, int dx, int dy) {
        int total = layoutManager.getItemCount();
        // With 7 items, a last visible position of 5 gives 5 + 2 >= 7 and loads; a last visible
        // position of 4 does not.
        if (total > 0 && total != countAtLoad
                && layoutManager.findLastVisibleItemPosition() + VISIBLE_THRESHOLD >= total) {
            countAtLoad = total;
            onLoadMore(++page, total);
        }
    }

    public abstract void onLoadMore(int page, int totalItemsCount);
}

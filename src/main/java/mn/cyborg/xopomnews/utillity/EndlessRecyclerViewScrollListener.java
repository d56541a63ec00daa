/*
 * Each onScrolled call compares the grid's item count with the count seen when the last load was
 * requested. Growth ends the loading state, and a drop resets the page counter. When the last
 * visible item comes within VISIBLE_THRESHOLD of the end, the next page is requested.
 */
package mn.cyborg.xopomnews.utillity;

import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.StaggeredGridLayoutManager;

/**
 * Calls onLoadMore once the grid has been scrolled to within a few rows of its end, and not again
 * until the list has grown (or shrunk, after a refresh).
 */
public abstract class EndlessRecyclerViewScrollListener extends RecyclerView.OnScrollListener {
    private static final int VISIBLE_THRESHOLD = 5;
    private final StaggeredGridLayoutManager layoutManager;
    private int currentPage = 0;
    private int previousTotalItemCount = 0;
    /**
     * Starts true, so nothing loads until the first items arrive.
     */
    private boolean loading = true;

    public EndlessRecyclerViewScrollListener(StaggeredGridLayoutManager layoutManager) {
        this.layoutManager = layoutManager;
    }

    @Override
    public void onScrolled(RecyclerView view, int dx, int dy) {
        int lastVisibleItemPosition = 0;
        // findLastVisibleItemPositions gives one position per span; the largest of them is the
        // bottom-most visible item.
        for (int position : layoutManager.findLastVisibleItemPositions(null)) {
            lastVisibleItemPosition = Math.max(lastVisibleItemPosition, position);
        }
        int totalItemCount = layoutManager.getItemCount();
        if (totalItemCount < previousTotalItemCount) {
            currentPage = 0;
            previousTotalItemCount = totalItemCount;
            // An emptied list stays loading until items arrive. A shorter but non-empty list may
            // request page 1 on this same call.
            loading = totalItemCount == 0;
        }
        if (loading && totalItemCount > previousTotalItemCount) {
            loading = false;
            previousTotalItemCount = totalItemCount;
        }
        // For example, with 20 items and item 16 visible last, 16 + 5 = 21 > 20, so page 1 is
        // requested. loading then stays true until the count exceeds 20.
        if (!loading && lastVisibleItemPosition + VISIBLE_THRESHOLD > totalItemCount) {
            currentPage++;
            onLoadMore(currentPage, totalItemCount);
            loading = true;
        }
    }

    public abstract void onLoadMore(int page, int totalItemsCount);
}

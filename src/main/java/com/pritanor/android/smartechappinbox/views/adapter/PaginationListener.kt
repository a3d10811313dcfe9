/*
 * Scroll listener that asks a subclass for more data when a vertical list reaches its end. On
 * every scroll it reports whether the list can scroll at all. If no load is running and the user
 * scrolled down, it calls loadMoreItems once the last item is in view. Scroll-state changes are
 * passed straight through.
 */
package com.pritanor.android.smartechappinbox.views.adapter

import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView

abstract class PaginationListener(private val layoutManager: LinearLayoutManager) :
    RecyclerView.OnScrollListener() {

    companion object {
        const val PAGE_START = 1
        private const val PAGE_SIZE = 10
    }

    abstract fun isLoading(): Boolean
    abstract fun isLastPage(): Boolean


    override fun onScrolled(recyclerView: RecyclerView, dx: Int, dy: Int) {
        super.onScrolled(recyclerView, dx, dy)

        val visibleItemCount = layoutManager.childCount
        val totalItemCount = layoutManager.itemCount
        val firstVisibleItemPosition = layoutManager.findFirstVisibleItemPosition()

        if (recyclerView.canScrollVertically(1) || recyclerView.canScrollVertically(-1) ) {
            isRecylerViewScrollable(true)

        } else {
            isRecylerViewScrollable(false)
        }

        // Load the next page once the end of the list comes into view while scrolling down
        if (!isLoading() && dy>0) {
            // Example: 5 children visible from position 15 in a list of 20 gives 20 >= 20, so a
            // load starts. A negative first position means no item is laid out yet.
            if (visibleItemCount + firstVisibleItemPosition >= totalItemCount
                && firstVisibleItemPosition >= 0
            ) {
                loadMoreItems()
            }
        }

    }

    override fun onScrollStateChanged(recyclerView: RecyclerView, newState: Int) {
        super.onScrollStateChanged(recyclerView, newState)
        onScrollStateChangedRecyclerView(recyclerView,newState)
    }

    abstract fun isRecylerViewScrollable(scrollable: Boolean)
    abstract fun loadMoreItems()
    abstract fun onScrollStateChangedRecyclerView(recyclerView: RecyclerView,newState: Int)
}

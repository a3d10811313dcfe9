// Stand-in for the push SDK's inbox presenter (the SDK is not served by any registry): it pages
// the inbox ten messages at a time and filters it by the categories chosen in the filter popup.
package com.pritanor.android.smartechappinbox.views.fragment

import android.content.Context
import android.os.Handler
import android.os.Looper
import android.view.ViewGroup
import android.widget.PopupWindow
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.pritanor.android.smartechappinbox.SMTAppInboxDataProvider
import com.pritanor.android.smartechappinbox.network.model.SMTInboxCategory
import com.pritanor.android.smartechappinbox.utility.SMTInboxLocalRequestType
import com.pritanor.android.smartechappinbox.views.adapter.CategoryAdapter

class SMTInboxPresenter(private val view: SMTInboxContract.ViewSMTInbox, private val context: Context) :
    SMTInboxContract.SMTInboxPresenter {
    private val provider = SMTAppInboxDataProvider.getInstance(context)
    /** The list the filter popup's CategoryAdapter writes its ticks to: it stays, its rows are replaced. */
    private val categories = ArrayList<SMTInboxCategory>()
    private var shown = PAGE_SIZE

    init {
        view.setPresenter(this)
    }

    private fun selected() = ArrayList(categories.filter { it.state })

    /** Shows the first `shown` messages of the chosen categories and the chips of those categories. */
    private fun show() {
        val messages = provider.getAppInboxMessage(ArrayList(selected().map { it.name }))
        view.setNotificationRecycleViewAdapter(ArrayList(messages.take(shown)))
        view.initCategoryFilter(selected())
    }

    override fun fetchInboxData() {
        view.showLoading(true)
        provider.validateNotificationsTTL()
        categories.clear()
        categories.addAll(provider.category)
        shown = PAGE_SIZE
        show()
        view.showLoading(false)
    }

    override fun handleInboxMessageRequest(type: SMTInboxLocalRequestType) {
        if (type == SMTInboxLocalRequestType.PULLTOREFRESH) {
            shown = PAGE_SIZE
            show()
            view.showPullToRefreshLoader(false)
        } else {
            view.setPaginationLoadingStatus(true)
            view.showPaginationLoader(true)
            shown += PAGE_SIZE
            show()
            view.showPaginationLoader(false)
            view.setPaginationLoadingStatus(false)
        }
    }

    override fun showCategoryFilterView() {
        val list = RecyclerView(context)
        list.layoutManager = LinearLayoutManager(context)
        // The adapter calls back before it stores the new state, so the list is filtered afterwards.
        list.adapter = CategoryAdapter(categories, object : CategoryAdapter.ItemClickListener {
            override fun itemClick(position: Int) {
                Handler(Looper.getMainLooper()).post { updateCategoryFilterAndChips() }
            }
        })
        list.setBackgroundColor(android.graphics.Color.WHITE)
        view.displayCategoryFilterView(PopupWindow(list, ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT, true))
    }

    override fun updateCategoryFilterAndChips() {
        val chosen = selected().map { it.name }
        val current = provider.category.onEach { it.state = it.name in chosen }
        categories.clear()
        categories.addAll(current)
        show()
    }

    companion object {
        const val PAGE_SIZE = 10
    }
}

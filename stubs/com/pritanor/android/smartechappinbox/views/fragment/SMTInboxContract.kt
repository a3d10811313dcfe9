// Stand-in for the push SDK's inbox screen contract (the SDK is not served by any registry).
package com.pritanor.android.smartechappinbox.views.fragment

import android.widget.PopupWindow
import com.pritanor.android.smartechappinbox.network.model.SMTInboxCategory
import com.pritanor.android.smartechappinbox.network.model.SMTInboxMessageData
import com.pritanor.android.smartechappinbox.utility.SMTInboxLocalRequestType

interface SMTInboxContract {
    interface ViewSMTInbox {
        fun setPresenter(presenter: SMTInboxPresenter?)
        fun getPresenter(): SMTInboxPresenter?
        fun showPaginationLoader(isShow: Boolean)
        fun showPullToRefreshLoader(isShow: Boolean)
        fun showLoading(showProgress: Boolean)
        fun showError(message: String)
        fun handleEmptyContainerVisibility(isEmptyView: Boolean)
        fun handleInboxRecyclerContainerVisibility(shouldDisplay: Boolean)
        fun initCategoryFilter(categories: ArrayList<SMTInboxCategory>)
        fun setNotificationRecycleViewAdapter(notificationList: ArrayList<SMTInboxMessageData>)
        fun setPaginationLoadingStatus(isLoading: Boolean)
        fun displayCategoryFilterView(popupWindow: PopupWindow)
    }

    interface SMTInboxPresenter {
        fun fetchInboxData()
        fun showCategoryFilterView()
        fun handleInboxMessageRequest(type: SMTInboxLocalRequestType)
        fun updateCategoryFilterAndChips()
    }
}

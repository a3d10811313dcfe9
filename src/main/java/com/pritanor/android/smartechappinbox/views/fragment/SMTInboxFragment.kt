/*
 * Shows the app inbox as a paged list with swipe-to-delete inside a fragment, and acts as the view
 * side of an SMTInboxContract presenter. onCreateView inflates the layout, sets up the
 * RecyclerView, builds SMTInboxPresenter and asks it for data. The presenter then pushes results
 * and loader states back through the override methods. Scrolling, the load-more button and
 * pull-to-refresh all lead back to the presenter's handleInboxMessageRequest. Completely visible
 * rows are marked viewed and recorded as events. A local broadcast receiver, registered in
 * onCreateView and removed in onDestroyView, keeps rows in step with click, dismiss and refresh
 * actions sent from elsewhere.
 */
package com.pritanor.android.smartechappinbox.views.fragment

import android.annotation.SuppressLint
import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent
import android.content.IntentFilter
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.ViewTreeObserver
import android.widget.Button
import android.widget.LinearLayout
import android.widget.PopupWindow
import android.widget.ProgressBar
import android.widget.RelativeLayout
import android.widget.TextView

import androidx.appcompat.app.AlertDialog
import androidx.appcompat.widget.AppCompatImageView
import androidx.core.content.ContextCompat
import androidx.fragment.app.Fragment
import androidx.localbroadcastmanager.content.LocalBroadcastManager
import androidx.recyclerview.widget.ItemTouchHelper
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout

import com.google.android.material.chip.ChipGroup
import com.pritanor.android.logger.SMTLogger
import com.ixnelin.R
import com.pritanor.android.smartechappinbox.categorychips.CategoryChipController
import com.pritanor.android.smartechappinbox.db.SMTAppInboxDatabaseService
import com.pritanor.android.smartechappinbox.helpers.SMTAppInboxEventRecorder
import com.pritanor.android.smartechappinbox.network.model.SMTInboxCategory
import com.pritanor.android.smartechappinbox.network.model.SMTInboxMessageData
import com.pritanor.android.smartechappinbox.utility.SMTInboxLocalRequestType
import com.pritanor.android.smartechappinbox.utility.SMTInboxMessageStatus
import com.pritanor.android.smartechappinbox.utility.SMTInboxMessageType
import com.pritanor.android.smartechappinbox.utility.SMTInboxUtility
import com.pritanor.android.smartechappinbox.utility.SMTRecyclerSwipeController
import com.pritanor.android.smartechappinbox.utility.SMTSwipeControllerActions
import com.pritanor.android.smartechappinbox.utility.SMTVerticalSpaceItemDecoration
import com.pritanor.android.smartechappinbox.views.SMTViewUtils
import com.pritanor.android.smartechappinbox.views.adapter.PaginationListener
import com.pritanor.android.smartechappinbox.views.adapter.SMTInboxNotificationAdapter

import java.lang.ref.WeakReference
import java.util.ArrayList

class SMTInboxFragment : Fragment(), SMTInboxContract.ViewSMTInbox {

    /**
     * Assigned in onAttach, which runs before onCreateView, so every later use in the view setup
     * finds it initialised.
     */
    private lateinit var mContext: Context
    /**
     * Set to true when a drag starts and back to false when scrolling goes idle.
     */
    private var isUpdateViewStatus = false
    private lateinit var mView: View
    private lateinit var txtDataNotAvailableView: TextView
    private var swipeRefreshLayout: SwipeRefreshLayout? = null
    private lateinit var mMessageRecyclerView: RecyclerView
    private lateinit var mOptionMenu: AppCompatImageView
    private var presenter: SMTInboxContract.SMTInboxPresenter? = null
    private var mAlertDialog: AlertDialog? = null
    /**
     * Read only by toggleBackButton, which hides the toolbar's left section when this is true.
     */
    private var isDisableBack = false

    private lateinit var mLayInboxRecyclerViewContainer: LinearLayout
    lateinit var btnLoadMore: Button
    private lateinit var mLayLoadMoreContainer: LinearLayout
    private lateinit var progressBar: ProgressBar
    private lateinit var chipGroup: ChipGroup

    /**
     * Read by the PaginationListener so it does not ask for another page while one is in flight;
     * the presenter sets it through setPaginationLoadingStatus.
     */
    var isLoading = false
    /**
     * Also read by the PaginationListener; while it is true, scroll-triggered page requests are
     * suppressed.
     */
    var isLastPage = false

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Arguments are optional; the flag keeps its false default unless the "disableBack" key is
        // present.
        arguments?.apply {
            if(containsKey("disableBack")) {
                isDisableBack = getBoolean("disableBack")
            }
        }
    }

    override fun onAttach(context: Context) {
        super.onAttach(context)
        mContext = context
    }

    @SuppressLint("InflateParams")
    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        // Inflated without a parent, so the root's layout params from XML are not applied against
        // a container; the lint warning is suppressed for this reason.
        mView = inflater.inflate(R.layout.smt_inbox_fragment_layout, null)
        txtDataNotAvailableView = mView.findViewById(R.id.txtDataNotAvailableView)!!
        swipeRefreshLayout = mView.findViewById(R.id.swiperefreshLayout)!!
        mMessageRecyclerView = mView.findViewById(R.id.notifications_list)!!
        mLayInboxRecyclerViewContainer = mView.findViewById(R.id.layInboxRecyclerViewContainer)!!
        mLayLoadMoreContainer=mView.findViewById(R.id.container_button)!!
        mOptionMenu = mView.findViewById(R.id.toolbar_option_menu)!!
        progressBar = mView.findViewById(R.id.progressBarFragment)!!
        btnLoadMore = mView.findViewById(R.id.btnLoadMore)!!
        chipGroup = mView.findViewById(R.id.chipGroup)!!
        // The adapter and listeners must exist before the presenter starts fetching, because its
        // results are delivered straight into the adapter.
        setRecyclerviewProperties()
        presenter = SMTInboxPresenter(this, mContext)
        presenter?.fetchInboxData()
        // The presenter builds the category popup and hands it back through
        // displayCategoryFilterView, which anchors it to this icon.
        mOptionMenu.setOnClickListener {
            presenter?.showCategoryFilterView()
        }

        swipeRefreshLayout?.setOnRefreshListener {
            // The presenter drives the spinner through showPullToRefreshLoader once the refresh
            // request is handled.
            presenter?.handleInboxMessageRequest(SMTInboxLocalRequestType.PULLTOREFRESH)
        }

        // Registered here and unregistered in onDestroyView.
        registerLocalBroadcast()
        toggleBackButton()
        // Manual fallback for pagination, used when the list is too short to scroll and so cannot
        // fire the scroll-based loadMoreItems.
        btnLoadMore.setOnClickListener {
            presenter?.handleInboxMessageRequest(SMTInboxLocalRequestType.PAGINATION)
        }
        return mView
    }

    private fun setRecyclerviewProperties() {
        mMessageRecyclerView.layoutManager = LinearLayoutManager(mContext)

        //add decoration for vertical spacing
        mMessageRecyclerView.addItemDecoration(SMTVerticalSpaceItemDecoration(20))
        mMessageRecyclerView.adapter = SMTInboxNotificationAdapter(mContext)

        mMessageRecyclerView.addOnScrollListener(object : PaginationListener(
            mMessageRecyclerView.layoutManager as LinearLayoutManager) {
            override fun loadMoreItems() {
                presenter?.handleInboxMessageRequest(SMTInboxLocalRequestType.PAGINATION)
            }

            override fun isLastPage(): Boolean {
                return this@SMTInboxFragment.isLastPage
            }

            override fun isLoading(): Boolean {
                return this@SMTInboxFragment.isLoading
            }

            // A list that cannot scroll gets the load-more button, since scroll-based paging can
            // never trigger on it; a scrollable list hides the button again.
            override fun isRecylerViewScrollable(isScrollable: Boolean) {
                if (!isScrollable) {
                    activity?.runOnUiThread {
                        btnLoadMore.visibility = View.VISIBLE
                    }
                } else {
                    btnLoadMore.visibility = View.GONE
                }
            }

            override fun onScrollStateChangedRecyclerView(recyclerView: RecyclerView, newState: Int) {
                // Rows are marked viewed only once scrolling settles, not on every scroll frame.
                if (newState == RecyclerView.SCROLL_STATE_IDLE) {
                    isUpdateViewStatus = false
                    updateMessageViewStatus()
                } else if (newState == RecyclerView.SCROLL_STATE_DRAGGING) {
                    isUpdateViewStatus = true
                }
            }
        })


        // This is a one-shot pass after the first layout, so the rows already on screen count as
        // viewed without any scrolling; the listener removes itself so later layouts do not repeat
        // it.
        mMessageRecyclerView.viewTreeObserver.addOnGlobalLayoutListener(object :
            ViewTreeObserver.OnGlobalLayoutListener {
            override fun onGlobalLayout() {
                updateMessageViewStatus()
                mMessageRecyclerView.viewTreeObserver.removeOnGlobalLayoutListener(this)
            }
        })


        // The platform delete icon is drawn behind a swiped row; the non-null assertion throws if
        // it cannot be loaded.
        val drawable = ContextCompat.getDrawable(mContext, android.R.drawable.ic_menu_delete)
        val swipeController = SMTRecyclerSwipeController(
            object : SMTSwipeControllerActions() {
                override fun onRightSwiped(position: Int) {
                    // Passing true records a DELETED event before the row is removed; afterwards
                    // the presenter refreshes the category filter and chips to match the smaller
                    // list.
                    handleInboxDismissEvent(position, true)
                    presenter?.updateCategoryFilterAndChips()
                }
            },drawable!!)

        val itemTouchhelper = ItemTouchHelper(swipeController)
        itemTouchhelper.attachToRecyclerView(mMessageRecyclerView)
        mMessageRecyclerView.setHasFixedSize(true)
        // Keeps up to 25 off-screen row views cached for reuse before they are recycled.
        mMessageRecyclerView.setItemViewCacheSize(25)
    }

    /**
     * All view changes are posted to the UI thread because presenter callbacks may arrive off it.
     * For example, 0 messages shows the empty text and hides the load-more button and container. 2
     * messages shows both. 5 messages leaves the button's visibility to the scroll listener.
     */
    private fun setRecylerViewAdapter(responseArray: ArrayList<SMTInboxMessageData>) {
        try {
            activity?.runOnUiThread {
                if (responseArray.isEmpty()) {
                    handleEmptyContainerVisibility(true)
                    handleInboxRecyclerContainerVisibility(false)
                } else {
                    handleEmptyContainerVisibility(false)
                    handleInboxRecyclerContainerVisibility(true)
                }
                if (responseArray.size in 1..2) {
                    btnLoadMore.visibility = View.VISIBLE
                    mLayLoadMoreContainer.visibility=View.VISIBLE
                }

                if(responseArray.size <1){
                    btnLoadMore.visibility = View.GONE
                    mLayLoadMoreContainer.visibility=View.GONE
                }
                (mMessageRecyclerView.adapter as SMTInboxNotificationAdapter).setMessages(responseArray)
                (mMessageRecyclerView.adapter as SMTInboxNotificationAdapter).notifyDataSetChanged()
            }
        } catch (e: Throwable) {
            SMTLogger.printStackTrace(e)
        }
    }

    /**
     * Walks the range of completely visible positions and passes each row found to
     * updateInboxMessageStatusToViewed. For example, first 3 and last 6 checks positions 3, 4, 5
     * and 6.
     */
    internal fun updateMessageViewStatus(){
        val layoutManager = mMessageRecyclerView.layoutManager
        var linearLayoutManager: LinearLayoutManager? = null
        var firstVisibleItem = 0
        var lastVisibleItem = 0
        if (layoutManager is LinearLayoutManager) {
            linearLayoutManager = layoutManager
        }
        if (linearLayoutManager != null) {
            firstVisibleItem = linearLayoutManager.findFirstCompletelyVisibleItemPosition()
        }
        if (linearLayoutManager != null) {
            lastVisibleItem = linearLayoutManager.findLastCompletelyVisibleItemPosition()
        }
        // Guards against an inverted range, so no loop runs in that case.
        if (firstVisibleItem > lastVisibleItem) return
        for (i in firstVisibleItem..lastVisibleItem) {
            var inboxMessageData: SMTInboxMessageData? = null
            val recyclerAdapter = mMessageRecyclerView.adapter as? SMTInboxNotificationAdapter
            if (recyclerAdapter != null) {
                inboxMessageData = recyclerAdapter.getItemFromPosition(i)
            }
            if (inboxMessageData != null) updateInboxMessageStatusToViewed(inboxMessageData, i)
        }
    }

    private fun updateInboxMessageStatusToViewed(message: SMTInboxMessageData, position: Int) {
        try {
            // Messages whose status ranks above DELIVERED are left alone, so only fresh messages
            // trigger a viewed event.
            if (SMTInboxUtility.getIntInboxStatusFromString(message.smtPayload?.status) > SMTInboxMessageStatus.DELIVERED.value) return
            val recyclerAdapter = mMessageRecyclerView.adapter as? SMTInboxNotificationAdapter
            // The adapter row and the message's payload are both set to "viewed" so later passes
            // see the new status.
            recyclerAdapter?.updateItemStatus(position, "viewed")
            message.smtPayload?.status = "viewed"
            context?.let {
                SMTAppInboxEventRecorder.getInstance(it)
                    .recordInboxEvent(message.smtPayload?.tridOriginal, null,
                        SMTInboxMessageStatus.VIEWED.value, message.identity)
            }
        } catch (e: Throwable) {
            SMTLogger.printStackTrace(e)
        }
    }

    /**
     * The swipe path passes true and records a DELETED event. The broadcast dismissal path passes
     * false and only removes the row locally.
     */
    private fun handleInboxDismissEvent(position: Int, isCallServerUpdate: Boolean) {
        try {
            if (isCallServerUpdate) {
                val recyclerAdapter =
                    mMessageRecyclerView.adapter as? SMTInboxNotificationAdapter
                // The item is looked up before removeItemAtPosition runs, because removal shifts
                // every later position.
                val recyclerEntity = recyclerAdapter?.getItemFromPosition(position)
                recyclerEntity?.let {
                    context?.let { context ->
                        SMTAppInboxEventRecorder.getInstance(context).recordInboxEvent(
                            it.smtPayload?.tridOriginal, null,
                            SMTInboxMessageStatus.DELETED.value, recyclerEntity.identity
                        )
                    }
                }
            }
            val recyclerAdapter =
                mMessageRecyclerView.adapter as? SMTInboxNotificationAdapter
            recyclerAdapter?.removeItemAtPosition(position)
            val adapter =
                mMessageRecyclerView.adapter as? SMTInboxNotificationAdapter
            if (adapter != null) {
                setMessagesCounts(adapter.itemCount)
                // Once the last row is gone, the empty-state text is shown in place of the list.
                if (adapter.getListSize() < 1) {
                    handleEmptyContainerVisibility(true)
                    handleInboxRecyclerContainerVisibility(false)
                }
            }
        } catch (e: Throwable) {
            SMTLogger.printStackTrace(e)
        }
    }

    private fun setMessagesCounts(count: Int) {

    }

    override fun onDestroyView() {
        // Pairs with the registration in onCreateView, so each view instance registers and
        // unregisters the receiver exactly once.
        LocalBroadcastManager.getInstance(mContext).unregisterReceiver(mMessageReceiver)
        super.onDestroyView()
    }

    override fun onDestroy() {
        // Drops the pagination listener so it no longer holds callbacks into this fragment.
        mMessageRecyclerView.clearOnScrollListeners()
        super.onDestroy()
    }

    /**
     * Handles the three actions registered in registerLocalBroadcast and hands each intent to
     * updateInboxMessage.
     */
    private val mMessageReceiver: BroadcastReceiver = object : BroadcastReceiver() {

        override fun onReceive(context: Context, intent: Intent) {
            SMTLogger.d(
                "receiver",
                "Got message and action is " + intent.action + ": "
            )
            updateInboxMessage(context, intent)
        }
    }

    private fun registerLocalBroadcast() {
        try {
            // Listens for a notification click, a notification dismissal and an inbox refresh;
            // updateInboxMessage branches on these same action strings.
            val intentFilter = IntentFilter()
            intentFilter.addAction("com.gardatra.EVENT_PN_CLICKED")
            intentFilter.addAction("com.gardatra.EVENT_PN_DISMISSED")
            intentFilter.addAction("com.gardatra.EVENT_INBOX_REFRESH")
            LocalBroadcastManager.getInstance(mContext).registerReceiver(
                mMessageReceiver, intentFilter
            )
        } catch (e: Throwable) {
            SMTLogger.printStackTrace(e)
        }
    }

    private fun updateInboxMessage(context: Context?, intent: Intent) {
        try {
            val action = intent.action
            // A refresh reloads every stored inbox-type message from the database. A null or empty
            // result leaves the current list untouched, so the inbox is not blanked.
            if (action == "com.gardatra.EVENT_INBOX_REFRESH") {

                val list = SMTAppInboxDatabaseService.getInstance(WeakReference(context)).getAllInboxMessages(SMTInboxMessageType.INBOX_MESSAGE.value)
                if(list!=null && list.size > 0){
                    setRecylerViewAdapter(list)
                }

            } else {
                val bundle = intent.extras
                // The row is found by the "notification_trid" extra; the result is -1 when there
                // are no extras, the value is empty, or no row matches.
                var messagePosition: Int = getInboxItemPosition(bundle?.getString("notification_trid"))
                if (action == "com.gardatra.EVENT_PN_CLICKED") {
                    val recyclerAdapter =  mMessageRecyclerView.adapter as? SMTInboxNotificationAdapter
                    // The row is updated in place to "clicked" without recording any event here.
                    recyclerAdapter?.updateItemStatus(messagePosition, "clicked")
                } else if (action == "com.gardatra.EVENT_PN_DISMISSED") {
                    // Removal happens only when a matching row exists; false means no DELETED
                    // event is recorded from this path.
                    if (messagePosition > -1) handleInboxDismissEvent(messagePosition, false)
                }
            }
        } catch (e: Throwable) {
            SMTLogger.printStackTrace(e)
        }
    }

    /**
     * Linear search returning the index of the first row whose payload trid equals the given
     * value, or -1. For example, rows with trids a, b and c and a search for b return 1.
     */
    private fun getInboxItemPosition(trid:String?): Int {
        if(trid.isNullOrEmpty()){
            return -1
        }
        val recyclerList =  mMessageRecyclerView.adapter as? SMTInboxNotificationAdapter
        var messagePosition: Int = -1
        if (recyclerList?.getNotificationList() != null) {
            for ((counter, inboxMessageData) in recyclerList.getNotificationList()!!.withIndex()) {
                // Matching uses the payload's trid, while the events above record tridOriginal.
                if (trid.equals(inboxMessageData.smtPayload?.trid)) {
                    messagePosition = counter
                    break
                }
            }
        }
        return messagePosition
    }

    private fun hideView(view: View) {
        view.visibility = View.GONE
    }

    private fun showView(view: View) {
        view.visibility = View.VISIBLE
    }

    private fun toggleBackButton() {
        if (isDisableBack) {
            // The left toolbar section is assumed to exist; the non-null assertion throws if the
            // layout lacks it.
            mView.findViewById<RelativeLayout>(R.id.toolbar_layout_left)!!.visibility = View.GONE
        } else {
            mView.findViewById<RelativeLayout>(R.id.toolbar_layout_left)!!.visibility = View.VISIBLE
        }
    }

    override fun setPresenter(presenter: SMTInboxContract.SMTInboxPresenter?) {
        this.presenter = presenter
    }

    override fun getPresenter(): SMTInboxContract.SMTInboxPresenter? {
        return presenter
    }

    override fun showPaginationLoader(isShow: Boolean) {
        // Posted to the UI thread because the presenter may report pagination progress from
        // another thread.
        activity?.runOnUiThread {
            progressBar.visibility = if (isShow)View.VISIBLE else View.GONE
        }
    }

    override fun showPullToRefreshLoader(isShow: Boolean) {
        swipeRefreshLayout?.isRefreshing = isShow
    }

    override fun showLoading(showProgress: Boolean) {
        if (showProgress) {
            // Any earlier dialog is dismissed before a new one is created, so at most one progress
            // dialog is referenced at a time.
            SMTViewUtils.dismissProgress(mAlertDialog)
            mAlertDialog = SMTViewUtils.showProgress(mContext, getString(R.string.inbox_loading))
        } else {
            mAlertDialog?.let { SMTViewUtils.dismissProgress(it) }
        }
    }

    override fun showError(message: String) {

    }

    override fun handleEmptyContainerVisibility(isEmptyView: Boolean) {
        txtDataNotAvailableView.visibility = if (isEmptyView) View.VISIBLE else View.GONE
    }

    override fun handleInboxRecyclerContainerVisibility(shouldDisplay: Boolean) {
        // Toggles the load-more container holding btnLoadMore, not the RecyclerView itself.
        mLayLoadMoreContainer.visibility = if (shouldDisplay) View.VISIBLE else View.GONE
    }

    override fun initCategoryFilter(categories: ArrayList<SMTInboxCategory>) {
        try {
            activity?.let { fragmentActivity ->
                fragmentActivity.runOnUiThread {
                    // Existing chips are cleared first so each call rebuilds the chips from the
                    // given categories, rather than adding to the old set.
                    chipGroup.removeAllViews()
                    CategoryChipController.initCategory(fragmentActivity, mView, categories)
                }
            }
        } catch (e: Throwable) {
            SMTLogger.printStackTrace(e)
        }
    }

    override fun setNotificationRecycleViewAdapter(notificationList: ArrayList<SMTInboxMessageData>) {
        setRecylerViewAdapter(notificationList)
    }

    override fun setPaginationLoadingStatus(isLoading: Boolean) {
        // The PaginationListener reads this value through isLoading to hold back overlapping page
        // requests.
        this.isLoading = isLoading
    }

    override fun displayCategoryFilterView(popupWindow: PopupWindow) {
        val listPopupWindow: PopupWindow = popupWindow
        // The popup drops down beneath the toolbar option icon that opened it.
        listPopupWindow.showAsDropDown(mOptionMenu)
    }


}

/*
 * Feeds inbox messages into a RecyclerView and picks a row layout from each message payload's
 * type. getItemViewType maps the type string to a private int code, onCreateViewHolder turns that
 * code into a holder wrapping the matching custom view, and onBindViewHolder hands the message at
 * that position to the holder. The caller supplies the nullable list through setMessages, and
 * removals and status updates change it in place behind bounds checks.
 */
package com.pritanor.android.smartechappinbox.views.adapter

import android.content.Context
import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import com.pritanor.android.smartechappinbox.network.model.SMTInboxMessageData
import com.pritanor.android.smartechappinbox.utility.SMTInboxNotificationType
import com.pritanor.android.smartechappinbox.viewholders.SMTAudioViewHolder
import com.pritanor.android.smartechappinbox.viewholders.SMTBigImageViewHolder
import com.pritanor.android.smartechappinbox.viewholders.SMTCarouselViewHolder
import com.pritanor.android.smartechappinbox.viewholders.SMTGifViewHolder
import com.pritanor.android.smartechappinbox.viewholders.SMTInboxViewHolder
import com.pritanor.android.smartechappinbox.viewholders.SMTLoadingViewHolder
import com.pritanor.android.smartechappinbox.viewholders.SMTSimpleViewHolder
import com.pritanor.android.smartechappinbox.views.SMTInboxAudioView
import com.pritanor.android.smartechappinbox.views.SMTInboxCarouselView
import com.pritanor.android.smartechappinbox.views.SMTInboxGifMessageView
import com.pritanor.android.smartechappinbox.views.SMTInboxImageMessageView
import com.pritanor.android.smartechappinbox.views.SMTInboxSimpleMessageView
import com.pritanor.android.smartechappinbox.views.SMTLoadingView

internal class SMTInboxNotificationAdapter(val context: Context) : RecyclerView.Adapter<RecyclerView.ViewHolder>() {

    /**
     * These view type codes are shared by getItemViewType and onCreateViewHolder, and each must
     * stay distinct so RecyclerView keeps separate holder pools.
     */
    private val TYPE_SIMPLE = 1
    private val TYPE_BIG_IMAGE = 2
    private val TYPE_AUDIO = 3
    private val TYPE_CAROUSEL_LANDSCAPE = 4
    private val TYPE_CAROUSEL_PORTRAIT = 5
    private val TYPE_GIF = 6
    private val TYPE_LOADING = 7

    private var mMessageList: MutableList<SMTInboxMessageData>? = null

    /**
     * Keeps the given list itself and calls no notify method, so the caller must refresh the view
     * after swapping lists. Passing null makes the adapter empty.
     */
    fun setMessages(msgList: MutableList<SMTInboxMessageData>?) {
        this.mMessageList = msgList
    }

    /**
     * Out-of-range positions or a null list are ignored, so with three items, position 3 or -1
     * does nothing. notifyItemRemoved lets the view animate just that row.
     */
    fun removeItemAtPosition(position: Int) {
        if (mMessageList != null && position > -1 && position < mMessageList?.size ?: 0) {
            mMessageList?.removeAt(position)
            notifyItemRemoved(position)
        }

    }

    fun getNotificationList() = mMessageList

    override fun getItemCount(): Int = mMessageList?.size ?: 0

    /**
     * A missing payload or an unrecognised type falls back to TYPE_SIMPLE, so every row gets a
     * layout.
     */
    override fun getItemViewType(position: Int): Int {
        val smtPayload = mMessageList?.get(position)?.smtPayload
        return when (smtPayload?.type) {
            SMTInboxNotificationType.AUDIO.type -> {
                TYPE_AUDIO
            }

            SMTInboxNotificationType.BIG_IMAGE.type -> {
                TYPE_BIG_IMAGE
            }
            SMTInboxNotificationType.CAROUSEL_LANDSCAPE.type -> {
                TYPE_CAROUSEL_LANDSCAPE
            }
            SMTInboxNotificationType.CAROUSEL_PORTRAIT.type -> {
                TYPE_CAROUSEL_PORTRAIT
            }
            SMTInboxNotificationType.GIF.type -> {
                TYPE_GIF
            }
            SMTInboxNotificationType.SIMPLE.type -> {
                TYPE_SIMPLE
            }
            else -> TYPE_SIMPLE

        }
    }

    /**
     * The cast expects every holder built by onCreateViewHolder to be an SMTInboxViewHolder. With
     * a null list, nothing is bound.
     */
    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        mMessageList?.let {
            (holder as SMTInboxViewHolder).bindView(it[position])
        }
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {


        return when (viewType) {
            TYPE_SIMPLE -> {
                SMTSimpleViewHolder(SMTInboxSimpleMessageView(context, null), context)
            }

            TYPE_AUDIO -> {
                SMTAudioViewHolder(SMTInboxAudioView(context, null), context)
            }
            TYPE_BIG_IMAGE -> {
                SMTBigImageViewHolder(SMTInboxImageMessageView(context, null), context)
            }
            // Landscape and portrait carousels use the same holder and view class but keep
            // separate type codes, so their holders are pooled apart.
            TYPE_CAROUSEL_LANDSCAPE -> {

                SMTCarouselViewHolder(SMTInboxCarouselView(context, null), context)

            }
            TYPE_CAROUSEL_PORTRAIT -> {
                SMTCarouselViewHolder(SMTInboxCarouselView(context, null), context)
            }
            TYPE_GIF -> {
                SMTGifViewHolder(SMTInboxGifMessageView(context, null), context)
            }
            TYPE_LOADING -> {
                SMTLoadingViewHolder(SMTLoadingView(context, null),context)
            }
            else -> SMTSimpleViewHolder(SMTInboxSimpleMessageView(context, null), context)
        }
    }

    /**
     * Returns null instead of throwing for a null list or a position outside 0 until size.
     */
    fun getItemFromPosition(position: Int): SMTInboxMessageData? {
        return if (mMessageList != null && position > -1 && position < mMessageList?.size!!) {
            mMessageList?.get(position)
        } else {
            null
        }
    }

    fun getListSize(): Int = mMessageList?.size ?: 0


    /**
     * Sets the status on the payload in place without notifying the view. A position out of range
     * or a missing payload changes nothing.
     */
    fun updateItemStatus(position: Int, status: String) {
        if (mMessageList != null && position > -1 && position < mMessageList?.size!!) {
            mMessageList?.get(position)?.smtPayload?.setStatus(status)
        }
    }

}

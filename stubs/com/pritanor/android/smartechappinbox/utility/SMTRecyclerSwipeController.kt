// Stand-in for the push SDK's swipe-to-delete (the SDK is not served by any registry): a row swiped
// right shows the delete icon behind it and is handed to the actions.
package com.pritanor.android.smartechappinbox.utility

import android.graphics.Canvas
import android.graphics.drawable.Drawable
import androidx.recyclerview.widget.ItemTouchHelper
import androidx.recyclerview.widget.RecyclerView

class SMTRecyclerSwipeController(private val actions: SMTSwipeControllerActions, private val icon: Drawable) :
    ItemTouchHelper.SimpleCallback(0, ItemTouchHelper.RIGHT) {

    override fun onMove(recyclerView: RecyclerView, viewHolder: RecyclerView.ViewHolder, target: RecyclerView.ViewHolder) = false

    override fun onSwiped(viewHolder: RecyclerView.ViewHolder, direction: Int) = actions.onRightSwiped(viewHolder.adapterPosition)

    override fun onChildDraw(c: Canvas, recyclerView: RecyclerView, viewHolder: RecyclerView.ViewHolder,
                             dX: Float, dY: Float, actionState: Int, isCurrentlyActive: Boolean) {
        val item = viewHolder.itemView
        val top = item.top + (item.height - icon.intrinsicHeight) / 2
        icon.setBounds(item.left + 32, top, item.left + 32 + icon.intrinsicWidth, top + icon.intrinsicHeight)
        if (dX > 0) icon.draw(c)
        super.onChildDraw(c, recyclerView, viewHolder, dX, dY, actionState, isCurrentlyActive)
    }
}

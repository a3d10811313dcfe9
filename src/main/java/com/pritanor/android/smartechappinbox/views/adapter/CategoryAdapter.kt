/*
 * Shows a checkbox list of inbox categories and writes each toggle back into the category list it
 * was given, so the caller can read the selection straight from that list. Each row binds a name
 * and a checked state, and a click reports the row's position to the ItemClickListener.
 */
package com.pritanor.android.smartechappinbox.views.adapter

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.CheckBox
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.ixnelin.R
import com.pritanor.android.smartechappinbox.network.model.SMTInboxCategory

class CategoryAdapter(
    private val categoryList: ArrayList<SMTInboxCategory>,
    var itemClickListener: ItemClickListener
)
    : RecyclerView.Adapter<CategoryAdapter.CategoryViewHolder>() {
    interface ItemClickListener {
        fun itemClick(position : Int)
    }
    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): CategoryViewHolder {
        val view: View =
            LayoutInflater.from(parent.context).inflate(R.layout.smt_category_item_layout, parent, false)
        return CategoryViewHolder(view)
    }

    override fun onBindViewHolder(holder: CategoryViewHolder, position: Int) {
        val category = categoryList[position]
        holder.category_name.text = category.name
        holder.category_checkbox.isChecked = category.state
        // The listener is called before the list entry is updated, so at that moment the entry
        // still holds the previous state. The position is the one captured when the row was bound.
        holder.category_checkbox.setOnClickListener {
                itemClickListener.itemClick(position)
                categoryList[position].state = holder.category_checkbox.isChecked
        }

    }

    override fun getItemCount(): Int {
        return categoryList.size
    }

    class CategoryViewHolder(view: View) : RecyclerView.ViewHolder(view) {
        var category_name = view.findViewById<TextView>(R.id.category_name)!!
        var category_checkbox = view.findViewById<CheckBox>(R.id.category_checkbox)!!
    }
}

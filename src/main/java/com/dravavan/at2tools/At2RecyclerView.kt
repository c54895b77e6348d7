/*
 * A RecyclerView that installs its own adapter, so callers supply only a layout resource, an
 * item-count function and a bind callback. The adapter inflates that layout for every holder, asks
 * getItemCount for the size and passes each view and position to onBindView. After changing the
 * data the caller calls notifyDataSetChanged.
 */
package com.dravavan.at2tools

import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup

import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView

open class At2RecyclerView: RecyclerView {
    var getItemCount: (() -> Int)? = null
    /**
     * Must hold a valid layout resource before items appear, since each new holder inflates it.
     */
    var layout: Int = 0
    var onBindView: ((View, Int) -> Unit)? = null
    /**
     * Falls back to 0 for other layout managers; LinearLayoutManager itself returns NO_POSITION
     * (-1) when nothing is visible.
     */
    val currentPosition: Int get() = (layoutManager as? LinearLayoutManager)?.findFirstVisibleItemPosition() ?: 0

    /**
     * Each constructor installs the adapter, so adapter is set however the view is built.
     */
    constructor(context: Context): super(context) {
        this.adapter = At2RecyclerViewAdapter()
    }

    constructor(context: Context, attrs: AttributeSet): super(context, attrs) {
        this.adapter = At2RecyclerViewAdapter()
    }

    constructor(context: Context, attrs: AttributeSet, defStyleAttr: Int): super(context, attrs, defStyleAttr) {
        this.adapter = At2RecyclerViewAdapter()
    }

    fun notifyDataSetChanged() {
        adapter?.notifyDataSetChanged()
    }

    private inner class At2RecyclerViewAdapter: Adapter<At2RecyclerViewAdapter.ViewHolder>() {
        inner class ViewHolder(val view: View) : RecyclerView.ViewHolder(view)

        override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ViewHolder {
            val view = LayoutInflater.from(parent.context).inflate(layout, parent, false)
            return ViewHolder(view)
        }

        override fun onBindViewHolder(holder: ViewHolder, position: Int) {
            onBindView?.invoke(holder.view, position)
        }

        override fun getItemCount(): Int {
            // With no count function set the list shows zero items.
            return this@At2RecyclerView.getItemCount?.invoke() ?: 0
        }

    }
}

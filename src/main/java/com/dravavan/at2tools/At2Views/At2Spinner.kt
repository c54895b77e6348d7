/*
 * Shows an ObservableList of strings in a spinner and reports each selected position through the
 * onItemClick event. Every change to data, to the list itself through its observer, or to layout
 * rebuilds the adapter through refresh, which reads the current data, layout and
 * onGetDropDownView. When layout is set, each drop-down row is inflated from it and passed to
 * onGetDropDownView to be filled; otherwise the default drop-down row is used. The three
 * constructors all install the same selection listener.
 */
package com.dravavan.at2tools.At2Views

import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.AdapterView
import android.widget.ArrayAdapter

import androidx.appcompat.widget.AppCompatSpinner

import com.dravavan.at2tools.At2Event.At2Event
import com.dravavan.at2tools.At2Utils.ObservableList
import com.dravavan.at2tools.At2Utils.observableListOf

class At2Spinner : AppCompatSpinner{

    val onItemClick = At2Event<Int>()

    /**
     * Assigning a list registers an observer that rebuilds the adapter on every change; the
     * initial empty list gets no observer because a property initializer bypasses the setter.
     */
    var data : ObservableList<String> = observableListOf()
        set(value) {
            field = value
            field.addObserver { _, _ -> refresh() }
            refresh()
        }

    /**
     * Null selects the default drop-down row; a layout resource id makes getDropDownView inflate
     * that layout instead.
     */
    var layout : Int? = null
        set(value) {
            field = value
            refresh()
        }

    /**
     * Receives each newly inflated drop-down view with its position, and is only called while
     * layout is non-null.
     */
    var onGetDropDownView : ((View, Int) -> Unit)? = null

    constructor(context : Context) : super(context){
        // Property initializers have already run at this point, so data is the empty default list
        // when the first adapter is built.
        refresh()
        onItemSelectedListener = object : OnItemSelectedListener {

            override fun onItemSelected(parent: AdapterView<*>, view: View?, position: Int, id: Long) {
                onItemClick.emit(position)
            }

            override fun onNothingSelected(parent: AdapterView<*>) {}

        }
    }

    constructor(context : Context, attrs : AttributeSet) : super(context, attrs){
        refresh()
        onItemSelectedListener = object : OnItemSelectedListener {

            override fun onItemSelected(parent: AdapterView<*>, view: View?, position: Int, id: Long) {
                onItemClick.emit(position)
            }

            override fun onNothingSelected(parent: AdapterView<*>) {}

        }
    }

    constructor(context : Context, attrs : AttributeSet, defStyleAttr : Int) : super(context, attrs, defStyleAttr){
        refresh()
        onItemSelectedListener = object : OnItemSelectedListener {

            override fun onItemSelected(parent: AdapterView<*>, view: View?, position: Int, id: Long) {
                onItemClick.emit(position)
            }

            override fun onNothingSelected(parent: AdapterView<*>) {}

        }
    }

    /**
     * A fresh adapter is built instead of notifying the old one, so the adapter always holds
     * whichever list data refers to now.
     */
    private fun refresh() {
        adapter = At2SpinnerAdapter()
    }

    /**
     * Inner so it can read the spinner's data, layout and onGetDropDownView.
     */
    inner class At2SpinnerAdapter : ArrayAdapter<String>(context, android.R.layout.simple_spinner_item, data) {

        override fun isEnabled(position: Int) = super.isEnabled(position)

        override fun getDropDownView(position: Int, convertView: View?, parent: ViewGroup): View {
            if (layout != null) {
                // A new view is inflated on every call and convertView is ignored in this branch;
                // with a null parent the layout's root layout parameters are not applied.
                val view = LayoutInflater.from(context).inflate(layout!!, null)
                onGetDropDownView?.invoke(view, position)
                return view
            } else {
                return super.getDropDownView(position, convertView, parent)
            }
        }

    }

}

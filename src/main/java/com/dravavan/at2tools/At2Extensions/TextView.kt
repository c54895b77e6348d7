package com.dravavan.at2tools.At2Extensions

import android.widget.TextView
import androidx.annotation.ColorRes
import androidx.core.content.ContextCompat
import com.dravavan.at2tools.At2Provider

/**
 * Set text color via resource including backwards compatibility
 * @param id id of the color in the resource folder in the project
 */
fun TextView.setTextColorFromResource(@ColorRes id: Int) {
    // The color is resolved from the provider's context, not the view's. Without a context the
    // color stays unchanged.
    At2Provider.context?.let {
        this.setTextColor(ContextCompat.getColor(it, id))
    }
}

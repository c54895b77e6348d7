package com.dravavan.at2tools.At2Extensions

import android.view.View
import com.google.android.material.snackbar.Snackbar

/**
 * Shows a Material snackbar on this view; the action button appears only with a label.
 */
fun View.snack(text: String, short: Boolean = true, actionLabel: String? = null, action: (() -> Unit)? = null) {
    val snackbar = Snackbar.make(this, text, if (!short) Snackbar.LENGTH_LONG else Snackbar.LENGTH_SHORT)
    if (actionLabel != null) snackbar.setAction(actionLabel) { action?.invoke() }
    snackbar.show()
}

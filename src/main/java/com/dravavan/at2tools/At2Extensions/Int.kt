package com.dravavan.at2tools.At2Extensions

import android.content.res.Resources
import android.util.DisplayMetrics
import com.dravavan.at2tools.At2Provider

/**
 * Converts Int native component functionality from unit DPI to unit PX
 */
fun Int.dpToPx(): Int {
    val metrics = At2Provider.context?.resources?.displayMetrics ?: Resources.getSystem().displayMetrics
    // The result is truncated toward zero, so 3dp at 420 dpi gives 7.875, which becomes 7px.
    return (this * (metrics.densityDpi.toFloat() / DisplayMetrics.DENSITY_DEFAULT)).toInt()
}

/**
 * Converts Int native component functionality from unit PX to unit DPI
 */
fun Int.pxToDp(): Int {
    val metrics = At2Provider.context?.resources?.displayMetrics ?: Resources.getSystem().displayMetrics
    return (this / (metrics.densityDpi.toFloat() / DisplayMetrics.DENSITY_DEFAULT)).toInt()
}

package com.dravavan.at2tools.At2Extensions

import android.content.res.Resources
import android.util.DisplayMetrics
import com.dravavan.at2tools.At2Provider

/**
 * Converts Float native component functionality from unit DPI to unit PX
 */
fun Float.dpToPx(): Float {
    val metrics = At2Provider.context?.resources?.displayMetrics ?: Resources.getSystem().displayMetrics
    // Scale is densityDpi / 160, so 10dp at 480 dpi gives 30px. Without a provider context the
    // system metrics are used.
    return this * (metrics.densityDpi.toFloat() / DisplayMetrics.DENSITY_DEFAULT)
}

/**
 * Converts Float native component functionality from unit PX to unit DPI
 */
fun Float.pxToDp(): Float {
    val metrics = At2Provider.context?.resources?.displayMetrics ?: Resources.getSystem().displayMetrics
    return this / (metrics.densityDpi.toFloat() / DisplayMetrics.DENSITY_DEFAULT)
}

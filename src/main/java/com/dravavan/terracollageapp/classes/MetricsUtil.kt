/*
 * Converts between dp and pixels by screen density, using system resources when the context is
 * null.
 */
package com.dravavan.terracollageapp.classes

import android.content.Context
import android.content.res.Resources
import android.util.DisplayMetrics

object MetricsUtil {

    fun convertDpToPixel(dp: Float, context: Context?): Float {
        val densityDpi = if (context != null) context.resources.displayMetrics.densityDpi
            else Resources.getSystem().displayMetrics.densityDpi
        // DENSITY_DEFAULT is 160, so 10 dp on a 480 dpi screen gives 10 × 3 = 30 px; converting
        // back divides by the same ratio.
        return dp * (densityDpi.toFloat() / DisplayMetrics.DENSITY_DEFAULT)
    }

    fun convertPixelsToDp(px: Float, context: Context?): Float {
        val densityDpi = if (context != null) context.resources.displayMetrics.densityDpi
            else Resources.getSystem().displayMetrics.densityDpi
        return px / (densityDpi.toFloat() / DisplayMetrics.DENSITY_DEFAULT)
    }

}

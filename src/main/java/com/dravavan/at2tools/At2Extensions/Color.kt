/*
 * Picks black or white text by weighted brightness: gray 200 scores 200, which is above 186, so
 * the result is black.
 */
package com.dravavan.at2tools.At2Extensions

import android.graphics.Color

fun Int.getContrastTextColor(): Int{

    val r = Color.red(this)
    val g = Color.green(this)
    val b = Color.blue(this)

    val o = ((r * 0.299) + (g * 0.587) + (b * 0.114))

    return if(o > 186) Color.BLACK else Color.WHITE

}

/*
 * Converts bitmaps to and from Base64 text and averages a bitmap into one color.
 */
package com.dravavan.at2tools.At2Extensions

import android.graphics.Bitmap
import android.graphics.BitmapFactory
import android.util.Base64
import java.io.ByteArrayOutputStream

fun Bitmap.convertToString(): String {
    val byteArrayOutputStream = ByteArrayOutputStream()
    this.compress(Bitmap.CompressFormat.JPEG, 100, byteArrayOutputStream)
    return Base64.encodeToString(byteArrayOutputStream.toByteArray(), Base64.DEFAULT)
}

fun String.convertToBitmap(): Bitmap {
    // Drops any prefix up to the first comma, such as a data URI header; without a comma, indexOf
    // gives -1, so the whole string is kept.
    val base64String: String = this.substring(this.indexOf(",") + 1)
    val imageBytes = Base64.decode(base64String, Base64.DEFAULT)
    return BitmapFactory.decodeByteArray(imageBytes, 0, imageBytes.size)
}

fun Bitmap.getDominantColor(): Int {
    val newBitmap = Bitmap.createScaledBitmap(this, 1, 1, true)
    val color = newBitmap.getPixel(0, 0)
    newBitmap.recycle()
    return color
}

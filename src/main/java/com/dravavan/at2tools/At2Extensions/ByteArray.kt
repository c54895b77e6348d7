/*
 * Encodes byte arrays as Base64 text and decodes them back, both with DEFAULT flags.
 */
package com.dravavan.at2tools.At2Extensions

import android.util.Base64

fun ByteArray.convertToString(): String {
    return Base64.encodeToString(this, Base64.DEFAULT)
}

fun String.convertToByteArray(): ByteArray {
    return Base64.decode(this, Base64.DEFAULT)
}

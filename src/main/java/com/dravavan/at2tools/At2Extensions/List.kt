package com.dravavan.at2tools.At2Extensions

/**
 * Return the element at the index, or null if the index is out of range
 */
fun <T> List<T>.getSave(index: Int): T? {
    // A null element looks the same as an index out of range.
    if (index < 0 || index >= size) return null
    return get(index)
}

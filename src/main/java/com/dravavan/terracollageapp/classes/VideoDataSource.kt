/*
 * Serves an in-memory byte array to media playback as a MediaDataSource, copying requested ranges
 * straight out of the array.
 */
package com.dravavan.terracollageapp.classes

import android.annotation.SuppressLint
import android.media.MediaDataSource

import java.io.IOException

class VideoDataSource(val byteArray: ByteArray) : MediaDataSource() {
    override fun getSize(): Long {
        return byteArray.size.toLong()
    }

    @SuppressLint("Override")
    override fun readAt(position: Long, buffer: ByteArray, offset: Int, size: Int): Int {
        val length = getSize()

        if (position >= length)
            return -1

        var finalSize = size

        // Clamps the read to the array end: with 100 bytes, position 90 and size 20, only 10 bytes
        // are copied and 10 is returned.
        if (finalSize + position > length)
            finalSize = (length - position).toInt()

        System.arraycopy(byteArray, position.toInt(), buffer, offset, finalSize)
        return finalSize
    }

    @Synchronized
    @Throws(IOException::class)
    override fun close() {
    }
}

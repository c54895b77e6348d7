/*
 * Holds pause, resume and stop flags and forwards each call to an optional callback; setInterval
 * passes callbacks that control its timer loop.
 */
package com.dravavan.at2tools.At2Extensions

class At2Interval (private val onPause: (() -> Unit)? = null, private val onResume: (() -> Unit)? = null, private val onStop: (() -> Unit)? = null) {

    private var paused = false
    private var stopped = false

    fun pause(){
        paused = true
        onPause?.invoke()
    }

    fun resume(){
        paused = false
        onResume?.invoke()
    }

    fun stop(){
        stopped = true
        onStop?.invoke()
    }

}

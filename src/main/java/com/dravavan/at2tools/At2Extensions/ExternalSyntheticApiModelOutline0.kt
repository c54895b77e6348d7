package com.dravavan.at2tools.At2Extensions

import android.content.BroadcastReceiver
import android.content.Intent
import android.content.IntentFilter
import android.database.CursorWindow
import com.dravavan.terracollageapp.services.MotionWallpaperService

/**
 * Static forwarders. Each m passes its arguments unchanged to registerReceiver or the CursorWindow
 * constructor, and the no-argument m does nothing.
 */
object ExternalSyntheticApiModelOutline0 {
    @JvmStatic
    fun m(service: MotionWallpaperService, receiver: BroadcastReceiver, filter: IntentFilter, flags: Int): Intent? {
        return service.registerReceiver(receiver, filter, flags)
    }

    @JvmStatic
    fun m(name: String, windowSizeBytes: Long): CursorWindow {
        return CursorWindow(name, windowSizeBytes)
    }

    @JvmStatic
    fun m() {
    }
}

/*
 * Checks the two wallpaper services on their engines, without a real surface. The still service
 * draws App.stillWallpaper onto a recording Canvas taken from a proxy SurfaceHolder. The motion
 * service plays App.motionWallpaper through ShadowMediaPlayer and follows screen on and off
 * broadcasts, surface loss and changes to the stored video. When either stored value is null, the
 * service routes to the Collections tab.
 */
package com.dravavan.terracollageapp

import android.content.Intent
import android.graphics.Bitmap
import android.graphics.Canvas
import android.graphics.Paint
import android.graphics.Rect
import android.view.SurfaceHolder
import android.view.SurfaceView
import com.dravavan.terracollageapp.services.MotionWallpaperService
import com.dravavan.terracollageapp.services.StillWallpaperService
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowMediaPlayer
import org.robolectric.shadows.ShadowMediaPlayer.State
import java.lang.reflect.Proxy

@RunWith(RobolectricTestRunner::class)
class ServicesTest {
    private lateinit var app: App

    @Before
    fun start() {
        app = startApp()
        // Every media source gets a 1000 ms duration and no preparation delay, so players prepare
        // and start without a real file.
        ShadowMediaPlayer.setMediaInfoProvider { ShadowMediaPlayer.MediaInfo(1000, 0) }
    }

    @Test
    fun stillServiceDrawsTheStoredPictureCropped() {
        // the device's surface: a 60 x 100 canvas that records what is drawn on it
        val drawn = mutableListOf<Pair<Bitmap, Rect>>()
        val canvas = object : Canvas(Bitmap.createBitmap(60, 100, Bitmap.Config.ARGB_8888)) {
            // Records each bitmap drawn and its target rectangle instead of drawing it.
            override fun drawBitmap(bitmap: Bitmap, src: Rect?, dst: Rect, paint: Paint?) { drawn += bitmap to dst }
        }
        val surface = Proxy.newProxyInstance(javaClass.classLoader, arrayOf(SurfaceHolder::class.java)) { _, method, _ ->
            if (method.name == "lockCanvas") canvas else null
        } as SurfaceHolder
        // A 40 x 80 picture ends up as one 60 x 100 bitmap filling the whole 60 x 100 surface.
        App.stillWallpaper = Bitmap.createBitmap(40, 80, Bitmap.Config.ARGB_8888)
        Robolectric.setupService(StillWallpaperService::class.java).onCreateEngine().onSurfaceCreated(surface)
        val (bitmap, place) = drawn.single()
        assertEquals(listOf(60, 100), listOf(bitmap.width, bitmap.height))
        assertEquals(Rect(0, 0, 60, 100), place)

        // With no stored picture, creating the surface routes to the Collections tab.
        App.stillWallpaper = null
        Robolectric.setupService(StillWallpaperService::class.java).onCreateEngine().onSurfaceCreated(surface)
        assertRoutedToCollections(app)
    }

    @Test
    fun motionServicePlaysTheStoredVideoMutedAndLooping() {
        App.motionWallpaper = ByteArray(100) { it.toByte() }
        // The cast reaches mediaPlayer, which the base Engine type lacks.
        val engine = Robolectric.setupService(MotionWallpaperService::class.java).onCreateEngine() as MotionWallpaperService.VideoEngine
        engine.onVisibilityChanged(true)
        idleUntil { shadowOf(engine.mediaPlayer).state == State.STARTED }
        val player = shadowOf(engine.mediaPlayer)
        assertTrue(engine.mediaPlayer!!.isLooping)
        // A left volume of 0 means the video plays muted.
        assertEquals(0f, player.leftVolume)

        // Screen off pauses the player, and screen on starts it again.
        app.sendBroadcast(Intent(Intent.ACTION_SCREEN_OFF))
        idleUntil { player.state == State.PAUSED }
        app.sendBroadcast(Intent(Intent.ACTION_SCREEN_ON))
        idleUntil { player.state == State.STARTED }

        // the surface goes and comes back: a new player plays the video again
        val holder = SurfaceView(app).holder
        engine.onSurfaceDestroyed(holder)
        engine.onSurfaceCreated(holder)
        engine.onVisibilityChanged(true)
        idleUntil { shadowOf(engine.mediaPlayer).state == State.STARTED }

        // With no stored video, turning visible routes to the Collections tab; after new bytes are
        // stored, the next visibility change plays them.
        App.motionWallpaper = null
        engine.onVisibilityChanged(true)
        assertRoutedToCollections(app)
        App.motionWallpaper = ByteArray(50) { it.toByte() }
        engine.onVisibilityChanged(true)
        idleUntil { shadowOf(engine.mediaPlayer).state == State.STARTED }
    }
}

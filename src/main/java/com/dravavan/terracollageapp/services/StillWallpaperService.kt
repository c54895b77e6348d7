package com.dravavan.terracollageapp.services

import android.graphics.Bitmap
import android.graphics.Canvas
import android.graphics.Rect
import android.graphics.RectF
import android.service.wallpaper.WallpaperService
import android.util.Log
import android.view.SurfaceHolder

import com.dravavan.at2tools.At2Provider
import com.dravavan.terracollageapp.App
import kotlin.math.max

/**
 * Static wallpaper that draws App.stillWallpaper scaled to cover the whole surface.
 */
class StillWallpaperService : WallpaperService() {

    override fun onCreateEngine(): WallpaperService.Engine = WallpaperEngine()

    inner class WallpaperEngine : WallpaperService.Engine() {
        /* Fields */
        private var holder: SurfaceHolder? = null

        private fun setHolder(value: SurfaceHolder?) {
            if (value != null && holder != value) {
                holder = value
                // Redraws only when the holder actually changes.
                drawWallpaper()
            }
        }

        override fun onVisibilityChanged(visible: Boolean) {
            super.onVisibilityChanged(visible)
            if (visible) {
                drawWallpaper()
            }
        }

        override fun onSurfaceCreated(holder: SurfaceHolder) {
            setHolder(holder)
        }

        override fun onSurfaceChanged(
            holder: SurfaceHolder, format: Int, width: Int, height: Int
        ) {
            super.onSurfaceChanged(holder, format, width, height)
            setHolder(holder)
        }

        override fun onSurfaceRedrawNeeded(holder: SurfaceHolder) {
            super.onSurfaceRedrawNeeded(holder)
            setHolder(holder)
        }

        private fun drawWallpaper() {
            try {
                holder?.let {
                    // Any exception from locking or drawing is caught below and logged, so the
                    // engine keeps running.
                    val canvas: Canvas = it.lockCanvas()

                    try {
                        App.stillWallpaper?.let { stillWallpaper ->
                            scaleCenterCrop(stillWallpaper, canvas.height, canvas.width).let { bitmap ->
                                canvas.drawBitmap(bitmap, null, Rect(0, 0, bitmap.width, bitmap.height), null)
                            }
                        } ?: At2Provider.router?.start("main/collections")
                    } finally {
                        // Posts the canvas even when nothing was drawn, or drawing threw, which
                        // releases the lock taken above.
                        it.unlockCanvasAndPost(canvas)
                    }
                }
            } catch (e: Exception) {
                Log.e("StillWallpaperService", e.stackTrace.contentToString())
            }
        }
    }

    /***
     * Scales a new bitmap from an existing bitmap to the width and height specified by newWidth and newHeight. The result may be (and usually is) cropped as the new bitmap's dimensions will be the same as the width and height passed.
     * @param source The original bitmap
     * @param newWidth The new bitmap's width
     * @param newHeight The new bitmap's height
     * @return The new bitmap
     */
    fun scaleCenterCrop(
        source: Bitmap, newHeight: Int, newWidth: Int
    ): Bitmap {
        val sourceWidth = source.width
        val sourceHeight = source.height

        // Compute the scaling factors to fit the new height and width, respectively.
        // To cover the final image, the final scaling will be the bigger
        // of these two.
        val xScale = newWidth.toFloat() / sourceWidth.toFloat()
        val yScale = newHeight.toFloat() / sourceHeight.toFloat()
        // The larger factor covers both sides. Example: a 1000x500 source on a 1080x1920 target
        // gives xScale 1.08 and yScale 3.84. At 3.84 the scaled size is 3840x1920.
        val scale = max(xScale, yScale)

        // Now get the size of the source bitmap when scaled
        val scaledWidth = scale * sourceWidth
        val scaledHeight = scale * sourceHeight

        // Let's find out the upper left coordinates if the scaled bitmap
        // should be centered in the new size give by the parameters
        val left = ((newWidth - scaledWidth) / 2)
        val top = ((newHeight - scaledHeight) / 2)

        // The target rectangle for the new, scaled version of the source bitmap will now
        // be
        val destRect = RectF(left, top, left + scaledWidth, top + scaledHeight)

        // Finally, we create a new bitmap of the specified size and draw our new,
        // scaled bitmap onto it.
        val destBitmap = source.config?.let { Bitmap.createBitmap(newWidth, newHeight, it) }
        destBitmap?.let { Canvas(it) }?.drawBitmap(source, null, destRect, null)
        return destBitmap!!
    }
}

/*
 * Shows one wallpaper, passed as JSON in the "background" extra, by loading its thumbnail with
 * Glide and, on each resume, playing its video on a fresh looping MediaPlayer behind the
 * thumbnail. The video bytes come from a field, then App.database(), then the network, with
 * progress shown on a bar. The options dialog sets the wallpaper as a still or motion live
 * wallpaper. It stores the bitmap or video bytes in App.stillWallpaper or App.motionWallpaper and
 * then opens the system live-wallpaper chooser for the matching service. onActivityResult puts the
 * previous App value back when the chooser is cancelled, and the downloading and openAfterDownload
 * flags let a motion request made during a download wait for it to finish.
 */
package com.dravavan.terracollageapp.activities

import android.app.AlertDialog
import android.app.WallpaperManager
import android.content.ComponentName
import android.content.DialogInterface
import android.content.Intent
import android.graphics.Bitmap
import android.graphics.BitmapFactory
import android.media.MediaPlayer
import android.os.Bundle
import android.os.Handler
import android.os.Looper
import android.util.Log
import android.view.Gravity
import android.view.View
import android.view.ViewGroup
import android.view.Window
import androidx.appcompat.app.AppCompatActivity
import com.dravavan.terracollageapp.App
import com.dravavan.terracollageapp.R
import com.dravavan.terracollageapp.classes.VideoDataSource
import com.dravavan.terracollageapp.classes.Wallpaper
import com.dravavan.terracollageapp.databinding.ActivityDetailBinding
import com.dravavan.terracollageapp.services.MotionWallpaperService
import com.dravavan.terracollageapp.services.StillWallpaperService
import com.bumptech.glide.Glide
import com.bumptech.glide.load.DataSource
import com.bumptech.glide.load.engine.DiskCacheStrategy
import com.bumptech.glide.load.engine.GlideException
import com.bumptech.glide.request.RequestListener
import com.bumptech.glide.request.target.Target
import com.google.gson.Gson
import java.io.InputStream
import java.net.URL
import java.net.URLConnection
import kotlinx.coroutines.CoroutineExceptionHandler
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.GlobalScope
import kotlinx.coroutines.launch

class DetailActivity : AppCompatActivity() {
    lateinit var binding: ActivityDetailBinding

    /**
     * Set only while openOptions builds and shows the dialog; a call arriving in that window
     * returns at once.
     */
    private var optionsAreOpening = false
    /**
     * True while getVideo fetches the video over the network; setMotionWallpaper then only sets
     * openAfterDownload, and getVideo calls setMotionWallpaper itself once the bytes are stored.
     */
    private var downloading = false
    private var openAfterDownload = false

    /**
     * These codes tell the two chooser launches apart in onActivityResult.
     */
    private val SET_STILL_WALLPAPER_REQUEST_CODE = 123
    private val SET_MOTION_WALLPAPER_REQUEST_CODE = 456
    /**
     * These hold the App values from before the last set attempt, and onActivityResult restores
     * them when the chooser returns RESULT_CANCELED.
     */
    private var oldStillWallpaper: Bitmap? = null
    private var oldMotionWallpaper: ByteArray? = null
    private var wallpaper: Wallpaper? = null
    /**
     * Once filled, later getVideo calls return a copy of this without asking the database or
     * network.
     */
    private var videoByteArray: ByteArray? = null

    /**
     * Replaced on every resume; initMediaPlayer compares its captured instance with this field to
     * notice the replacement.
     */
    var mediaPlayer = MediaPlayer()

    // Reads from a URL while reporting download progress to the progress bar
    inner class ProgressInputStream(private var url: URL): InputStream() {
        private var bytesRead = 0

        // Opening the connection and its stream happens during construction, so creating this
        // object blocks on the network; contentLength is -1 when the server gives no length.
        val connection: URLConnection = url.openConnection()
        val size = connection.contentLength
        val inputStream: InputStream = connection.getInputStream()

        override fun available() = size - bytesRead

        override fun read(): Int {
            val result = inputStream.read()
            // read() returns -1 at end of stream, so only real bytes are counted.
            if (result != -1) bytesRead++
            updateProgress()
            return result
        }

        override fun read(b: ByteArray): Int {
            val result = inputStream.read(b)
            // Only positive counts are added, since -1 marks end of stream.
            if (result > 0) bytesRead += result
            updateProgress()
            return result
        }

        override fun read(b: ByteArray, off: Int, len: Int): Int {
            val result = inputStream.read(b, off, len)
            if (result > 0) bytesRead += result
            updateProgress()
            return result
        }

        override fun close() = inputStream.close()

        private fun updateProgress() {
            // Percent of contentLength read so far, e.g. 512000 of 2048000 bytes gives 25; an
            // unknown length (-1 or 0) leaves the bar as it is.
            if (size > 0) binding.progressBar.progress = (100f * bytesRead / size).toInt()
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        binding = ActivityDetailBinding.inflate(layoutInflater)
        setContentView(binding.root)
        // Gson returns null for a missing extra, and the activity then simply goes back.
        wallpaper = Gson().fromJson<Wallpaper>(intent.getStringExtra("background"), Wallpaper::class.java)
        if (wallpaper == null) onBackPressed() else {
            Glide.with(binding.imageView.rootView.context)
                .asBitmap()
                .diskCacheStrategy(DiskCacheStrategy.ALL)
                .load(wallpaper!!.thumbnailUrl)
                .listener(object: RequestListener<Bitmap> {
                    override fun onResourceReady(
                        resource: Bitmap,
                        model: Any?,
                        target: Target<Bitmap>?,
                        dataSource: DataSource?,
                        isFirstResource: Boolean
                    ): Boolean {
                        // Keeps the decoded thumbnail on the wallpaper object; returning false
                        // lets Glide still draw it into imageView.
                        wallpaper!!.bitmap = resource
                        return false
                    }
                    override fun onLoadFailed(
                        e: GlideException?,
                        model: Any?,
                        target: Target<Bitmap>?,
                        isFirstResource: Boolean
                    ): Boolean { return false }
                })
                .into(binding.imageView)
            updateFavoriteButton()
            binding.nameTextView.text = wallpaper!!.displayCollection
            setMargin()
        }
    }

    /**
     * Showing the thumbnail and building a new player here makes the preview start over after
     * returning from the chooser; the player hides the thumbnail again once playback starts.
     */
    override fun onResume() {
        super.onResume()
        binding.imageView.visibility = View.VISIBLE
        resetMediaPlayer()
    }

    private fun setMargin() {
        // The bottom margin clears the navigation bar, and the top padding clears the status bar
        // plus 30 pixels.
        val params = binding.container.layoutParams as ViewGroup.MarginLayoutParams
        params.setMargins(0, 0, 0, App.navbarHeight)
        binding.container.layoutParams = params
        binding.nameTextView.setPadding(0, App.statusBarHeight + 30, 0, 30)
    }

    private fun updateFavoriteButton() {
        binding.favoriteButton.setImageResource(if (wallpaper!!.isFavorite) R.drawable.ic_icon_favorite else R.drawable.ic_icon_favourite_unchecked)
    }

    fun openOptions(view: View) {
        if (optionsAreOpening) return
        optionsAreOpening = true
        // Item 0 is always the still option; with stillOnly only that item is offered, so index 1
        // arrives only when both are shown.
        val listener = DialogInterface.OnClickListener { dialog, whichButton ->
            when (whichButton) {
                0 -> setStillWallpaper()
                1 -> setMotionWallpaper()
            }
        }
        val dialogBuilder: AlertDialog.Builder = AlertDialog.Builder(this)
        if (wallpaper!!.stillOnly)
            dialogBuilder.setItems(arrayOf(getString(R.string.set_still_wallpaper)), listener)
        else
            dialogBuilder.setItems(arrayOf(getString(R.string.set_still_wallpaper), getString(R.string.set_motion_wallpaper)), listener)
        val dialog: AlertDialog = dialogBuilder.create()
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE)
        val location = IntArray(2)
        binding.setWallpaperButton.getLocationOnScreen(location)
        val wmlp = dialog.window!!.attributes
        wmlp.gravity = Gravity.BOTTOM or Gravity.CENTER_HORIZONTAL
        // With BOTTOM gravity, y is measured up from the bottom edge; for example, a
        // 2000-pixel-high screen with the button top at 1800 and a 100-pixel navbar gives y = 2000
        // - 1800 + 100 = 300.
        wmlp.y = resources.displayMetrics.heightPixels - location[1] + App.navbarHeight
        dialog.show()
        optionsAreOpening = false
    }

    /**
     * Blocks on database and network access, so callers run it on Dispatchers.Default. It returns
     * a copy of the bytes, or null when the download or database access throws.
     */
    private fun getVideo(): ByteArray? {
        try {
            // For example, collection "nature" and name "lake" give the key "nature.lake".
            val id = "${wallpaper?.collection}.${wallpaper?.name}"
            App.database().get(id)?.let { videoByteArray = it }
            if (videoByteArray == null) {
                downloading = true
                // This runs on a background dispatcher, and views are only touched on the UI thread.
                runOnUiThread {
                    binding.progressBar.visibility = View.VISIBLE
                    binding.textViewDownloading.visibility = View.VISIBLE
                }
                // readBytes reads to the end while updating progress, use closes the stream, and
                // the result is saved under the same key for later visits.
                videoByteArray = ProgressInputStream(URL(wallpaper!!.videoUrl)).use { it.readBytes() }
                videoByteArray?.let { App.database().set(id, it) }
                downloading = false
                if (openAfterDownload) {
                    openAfterDownload = false
                    runOnUiThread { setMotionWallpaper() }
                }
            }
            return videoByteArray?.copyOf()
        }
        catch(ex: Exception) {
            Log.e(this::class.java.simpleName, ex.message.toString())
            // A failed download is over too, so a later motion request is not deferred.
            downloading = false
        }
        return null
    }

    private fun initMediaPlayer() {
        // Captured before the background load so the main-thread part can tell whether a resume
        // has swapped players in the meantime.
        val player = mediaPlayer
        GlobalScope.launch(Dispatchers.Default) {
            val videoByteArray = getVideo()
            videoByteArray?.let {
                GlobalScope.launch(Dispatchers.Main) {
                    // A later resume has replaced this load's player; that resume's own load sets
                    // the new one up.
                    if (player !== mediaPlayer) return@launch
                    mediaPlayer.setDataSource(VideoDataSource(videoByteArray))
                    mediaPlayer.setOnPreparedListener {
                        runOnUiThread {
                            try {
                                binding.textViewDownloading.visibility = View.GONE
                                mediaPlayer.setSurface(binding.videoView.holder.surface)
                            } catch(ex: Exception) {
                                Log.e(this::class.java.simpleName, ex.message.toString())
                            }
                        }
                        // Playback starts 750 ms after preparation, and only then is the thumbnail
                        // hidden, so the video replaces the still image once it is running.
                        Handler(Looper.getMainLooper()).postDelayed({
                            mediaPlayer.start()
                            binding.imageView.visibility = View.GONE
                        }, 750)
                    }
                    // prepareAsync returns at once; looping and scaling are set while preparation
                    // runs, and the indicators are hidden immediately.
                    mediaPlayer.prepareAsync()
                    mediaPlayer.isLooping = true
                    mediaPlayer.setVideoScalingMode(MediaPlayer.VIDEO_SCALING_MODE_SCALE_TO_FIT_WITH_CROPPING)
                    binding.progressBar.visibility = View.GONE
                    binding.textViewDownloading.visibility = View.GONE
                }
                return@launch
            }
            // Reached only when getVideo gave no bytes, so the indicators are hidden without
            // starting playback.
            GlobalScope.launch(Dispatchers.Main) {
                binding.progressBar.visibility = View.GONE
                binding.textViewDownloading.visibility = View.GONE
            }
        }
    }

    /**
     * The old player is released before a new one is made and loaded; if reset or release throws,
     * the error is only logged and no new load starts.
     */
    private fun resetMediaPlayer() {
        try {
            mediaPlayer.reset()
            mediaPlayer.release()
            mediaPlayer = MediaPlayer()
            initMediaPlayer()
        }
        catch(ex: Exception) {
            Log.e(this::class.java.simpleName, ex.message.toString())
        }
    }

    private fun setStillWallpaper() {
        // Stays disabled until onActivityResult or the error handler below enables it again.
        binding.setWallpaperButton.isEnabled = false
        // A failed download ends here: it is logged and the button can be tapped again.
        GlobalScope.launch(Dispatchers.Default + CoroutineExceptionHandler { _, ex ->
            Log.e(this::class.java.simpleName, ex.message.toString())
            runOnUiThread { binding.setWallpaperButton.isEnabled = true }
        }) {
            // The current wallpaper is cleared first. The thumbnail is then fetched and decoded
            // into App.stillWallpaper, after the previous value is saved for a cancelled chooser.
            WallpaperManager.getInstance(this@DetailActivity).clear()

            val url = URL(wallpaper!!.thumbnailUrl)
            oldStillWallpaper = App.stillWallpaper
            App.stillWallpaper = url.openStream().use { BitmapFactory.decodeStream(it) }

            // The component class name is built as the app's package name plus
            // ".services.StillWallpaperService", so the service must sit in that package.
            val wallpaperService = "${packageName}.services.${StillWallpaperService::class.simpleName}"
            val wallpaperComponent = ComponentName(packageName, wallpaperService)
            intent = Intent(WallpaperManager.ACTION_CHANGE_LIVE_WALLPAPER)
            intent.putExtra(WallpaperManager.EXTRA_LIVE_WALLPAPER_COMPONENT, wallpaperComponent)
            startActivityForResult(intent, SET_STILL_WALLPAPER_REQUEST_CODE)
        }
    }

    private fun setMotionWallpaper() {
        // A request during the preview download is remembered and replayed by getVideo instead of
        // starting a second download.
        if (downloading) {
            openAfterDownload = true
            return
        }
        binding.setWallpaperButton.isEnabled = false
        GlobalScope.launch(Dispatchers.Default) {
            WallpaperManager.getInstance(this@DetailActivity).clear()
            // getVideo usually returns the cached bytes here, since the preview load has already
            // filled videoByteArray or the database.
            oldMotionWallpaper = App.motionWallpaper
            App.motionWallpaper = getVideo()
            val wallpaperComponent = ComponentName(packageName, "${packageName}.services.${MotionWallpaperService::class.simpleName}")
            intent = Intent(WallpaperManager.ACTION_CHANGE_LIVE_WALLPAPER)
            intent.putExtra(WallpaperManager.EXTRA_LIVE_WALLPAPER_COMPONENT, wallpaperComponent)
            startActivityForResult(intent, SET_MOTION_WALLPAPER_REQUEST_CODE)
        }
    }

    fun navigateBack(view: View) { onBackPressed() }

    fun toggleFavorite(view: View) {
        // This flips the flag on the in-memory wallpaper and redraws the icon to match.
        wallpaper!!.isFavorite = !wallpaper!!.isFavorite
        updateFavoriteButton()
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        // A cancel restores the saved value only if one existed, so a first-ever attempt leaves
        // the new value in App.
        if (resultCode == RESULT_CANCELED) {
            if (requestCode == SET_STILL_WALLPAPER_REQUEST_CODE)
                oldStillWallpaper?.let { App.stillWallpaper = it }
            else if (requestCode == SET_MOTION_WALLPAPER_REQUEST_CODE)
                oldMotionWallpaper?.let { App.motionWallpaper = it }
        }
        // The button is re-enabled and progress hidden for every result, including request codes
        // other than the two above.
        binding.setWallpaperButton.isEnabled = true
        binding.progressBar.visibility = View.GONE
        if (resultCode == RESULT_OK && (requestCode == SET_MOTION_WALLPAPER_REQUEST_CODE || requestCode == SET_STILL_WALLPAPER_REQUEST_CODE))
            binding.imageView.visibility = View.VISIBLE
    }
}

/*
 * Robolectric tests drive the collection and detail screens against an HTTP API on this machine.
 * They cover the data warning on tile taps, favourites, video caching, the still and motion
 * wallpaper options, failed downloads, and a pause and resume during a download. Most tests serve
 * the `data` fixture through StubApi. Two use heldApi, whose requests wait on the `release` latch
 * so the test decides when responses arrive. The tests share App state: preferences, favorites,
 * the database, stillWallpaper and motionWallpaper.
 */
package com.dravavan.terracollageapp

import android.app.Activity
import android.app.AlertDialog
import android.app.WallpaperManager
import android.content.ComponentName
import android.content.Intent
import android.graphics.Bitmap
import android.view.View
import android.widget.CheckBox
import android.widget.ImageButton
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.dravavan.terracollageapp.activities.CollectionActivity
import com.dravavan.terracollageapp.activities.DetailActivity
import com.dravavan.terracollageapp.classes.Wallpaper
import com.dravavan.terracollageapp.services.MotionWallpaperService
import com.dravavan.terracollageapp.services.StillWallpaperService
import com.google.gson.Gson
import org.junit.Assert.assertArrayEquals
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNotEquals
import org.junit.Assert.assertNotNull
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowAlertDialog
import org.robolectric.shadows.ShadowMediaPlayer
import java.awt.image.BufferedImage
import com.sun.net.httpserver.HttpServer
import java.io.ByteArrayOutputStream
import java.net.InetSocketAddress
import java.util.concurrent.CountDownLatch
import java.util.concurrent.Executors
import java.util.concurrent.TimeUnit
import javax.imageio.ImageIO

@RunWith(RobolectricTestRunner::class)
class WallpaperTest {
    private lateinit var app: App
    /**
     * Byte i is i truncated to a byte, so the count wraps past 127 into negatives;
     * assertArrayEquals later compares cached copies against this exact content.
     */
    private val video = ByteArray(5000) { it.toByte() }
    /**
     * A real 30x60 PNG, so decoding it gives a bitmap 30 wide, which the still-wallpaper test
     * checks.
     */
    private val picture = ByteArrayOutputStream().also { ImageIO.write(BufferedImage(30, 60, BufferedImage.TYPE_INT_RGB), "png", it) }.toByteArray()
    /**
     * Both wallpapers share collection, thumbnail and video; only stillOnly differs, and with it
     * set the options dialog lists one item instead of two.
     */
    private val motion = Wallpaper("Aurora1", "07_Aurora", "t.png", "v.mp4")
    private val still = Wallpaper("Aurora2", "07_Aurora", "t.png", "v.mp4", stillOnly = true)
    /**
     * One collection whose wallpaper list holds motion and still, and whose resource names t.png
     * and v.mp4 map to the bytes above.
     */
    private val data = apiData(
        """[{"name":"07_Aurora","imageCount":2,"videoCount":1,"thumbnail":"t.png","description":"Green"}]""",
        mapOf("07_Aurora" to Gson().toJson(listOf(motion, still))),
        mapOf("t.png" to picture, "v.mp4" to video))

    @Before
    fun start() {
        app = startApp()
        // the device's decoder: every source plays for a second
        ShadowMediaPlayer.setMediaInfoProvider { ShadowMediaPlayer.MediaInfo(1000, 0) }
    }

    /**
     * With a null wallpaper no "background" extra is added, and the screen is then expected to
     * finish; setup() carries the activity through create, start and resume.
     */
    private fun detailScreen(wallpaper: Wallpaper?) = Robolectric.buildActivity(DetailActivity::class.java,
        Intent(app, DetailActivity::class.java).apply { wallpaper?.let { putExtra("background", Gson().toJson(it)) } }).setup()

    private fun detail(wallpaper: Wallpaper?) = detailScreen(wallpaper).get()

    /**
     * The shadow player reaching STARTED is the sign that the video arrived and was prepared.
     */
    private fun playing(activity: DetailActivity) =
        idleUntil { shadowOf(activity.mediaPlayer).state == ShadowMediaPlayer.State.STARTED }

    /**
     * Returns the newest dialog, taken to be the one this click opened; in these tests item 0 is
     * the still option and item 1 the motion one.
     */
    private fun options(activity: DetailActivity): AlertDialog {
        activity.findViewById<View>(R.id.setWallpaperButton).performClick()
        return ShadowAlertDialog.getLatestAlertDialog()
    }

    /**
     * Opened by the test to let held requests answer; JUnit makes a new instance per test, so each
     * test starts with fresh latches.
     */
    private val release = CountDownLatch(1)
    /**
     * Counts down once a request for v.mp4 reaches the server, so the test can release only after
     * the video download has begun.
     */
    private val videoAsked = CountDownLatch(1)

    /** The API on this machine holding each request until release opens, then answering with body, or 404 without one. */
    private fun heldApi(body: ByteArray?) = HttpServer.create(InetSocketAddress("127.0.0.1", 0), 0).apply {
        // Every path gets the same answer; only the query is inspected, so thumbnail and data
        // requests also wait on release.
        createContext("/") { exchange ->
            if ("v.mp4" in exchange.requestURI.query.orEmpty()) videoAsked.countDown()
            // Blocks this server thread; the cached pool below lets several requests wait at once
            // instead of queuing behind one another.
            release.await()
            // A length of -1 tells HttpServer there is no body, which is the case when body is
            // null and the status is 404.
            exchange.sendResponseHeaders(if (body == null) 404 else 200, body?.size?.toLong() ?: -1)
            exchange.responseBody.use { out -> body?.let { out.write(it) } }
        }
        executor = Executors.newCachedThreadPool()
        start()
        // Port 0 bound any free port, so the real one is read back; commit() writes synchronously,
        // so the next screen already sees this endpoint.
        App.getPrefEditor().putString("api_endpoint", "http://127.0.0.1:${address.port}").commit()
    }

    /**
     * Waits for a for-result start, then takes it off the shadow's queue and checks that it is the
     * live wallpaper chooser.
     */
    private fun picker(activity: Activity): Intent {
        idleUntil { shadowOf(activity).peekNextStartedActivityForResult() != null }
        return shadowOf(activity).nextStartedActivityForResult.intent.also {
            assertEquals(WallpaperManager.ACTION_CHANGE_LIVE_WALLPAPER, it.action)
        }
    }

    @Test
    fun tileTapWarnsAboutDataFirst() {
        StubApi(data).use {
            val intent = Intent(app, CollectionActivity::class.java).putExtra("collection", Gson().toJson(mapOf("name" to "07_Aurora")))
            val list = Robolectric.buildActivity(CollectionActivity::class.java, intent).setup().get().findViewById<RecyclerView>(R.id.recyclerView)
            idleUntil { list.adapter != null }
            val tile = shownRows(list)[0].findViewById<View>(R.id.tile1)

            // The first tap only warns; the negative button must start nothing.
            tile.performClick()
            var warning = ShadowAlertDialog.getLatestAlertDialog()
            warning.getButton(AlertDialog.BUTTON_NEGATIVE).performClick()
            idleUntil { !warning.isShowing }
            assertNull(shadowOf(app).nextStartedActivity)

            // Ticking skip and confirming opens the detail screen with the tapped wallpaper as
            // JSON.
            tile.performClick()
            warning = ShadowAlertDialog.getLatestAlertDialog()
            warning.findViewById<CheckBox>(R.id.skip).isChecked = true
            warning.getButton(AlertDialog.BUTTON_POSITIVE).performClick()
            idleUntil { !warning.isShowing }
            val opened = shadowOf(app).nextStartedActivity
            assertEquals(DetailActivity::class.java.name, opened.component?.className)
            assertEquals("Aurora1", Gson().fromJson(opened.getStringExtra("background"), Wallpaper::class.java).name)

            // With skip stored, no new dialog appears and the detail screen opens straight away.
            tile.performClick()
            assertEquals(warning, ShadowAlertDialog.getLatestAlertDialog())
            assertEquals(DetailActivity::class.java.name, shadowOf(app).nextStartedActivity.component?.className)
        }
    }

    @Test
    fun detailTogglesTheFavouriteAndCachesTheVideo() {
        StubApi(data).use {
            val activity = detail(motion)
            // The title shown is the wallpaper name without its trailing digit.
            assertEquals("Aurora", activity.findViewById<TextView>(R.id.nameTextView).text.toString())
            val favorite = activity.findViewById<ImageButton>(R.id.favoriteButton)
            favorite.performClick()
            assertEquals(listOf("Aurora1"), App.favorites.map { it.name })
            assertEquals(R.drawable.ic_icon_favorite, shadowOf(favorite.drawable).createdFromResId)
            favorite.performClick()
            assertTrue(App.favorites.isEmpty())
            assertEquals(R.drawable.ic_icon_favourite_unchecked, shadowOf(favorite.drawable).createdFromResId)

            playing(activity)
            // The cache key joins collection and wallpaper name with a dot.
            assertArrayEquals(video, App.database().get("07_Aurora.Aurora1"))
        }
        // the stub is gone: a second visit plays the video from the database
        playing(detail(motion))
        assertTrue(detail(null).isFinishing)
    }

    @Test
    fun setAsWallpaperStoresItAndOpensThePicker() {
        StubApi(data).use {
            val activity = detail(motion)
            playing(activity)
            // An 8x8 marker shows option 0 replacing it with the 30-wide picture and a cancelled
            // picker restoring it.
            App.stillWallpaper = Bitmap.createBitmap(8, 8, Bitmap.Config.ARGB_8888)

            shadowOf(options(activity)).clickOnItem(0)
            val stillPicker = picker(activity)
            assertEquals(StillWallpaperService::class.java.name,
                stillPicker.getParcelableExtra<ComponentName>(WallpaperManager.EXTRA_LIVE_WALLPAPER_COMPONENT)?.className)
            assertEquals(30, App.stillWallpaper?.width)
            shadowOf(activity).receiveResult(stillPicker, Activity.RESULT_CANCELED, null)
            assertEquals(8, App.stillWallpaper?.width)

            val dialog = options(activity)
            assertEquals(2, shadowOf(dialog).items.size)
            shadowOf(dialog).clickOnItem(1)
            assertEquals(MotionWallpaperService::class.java.name,
                picker(activity).getParcelableExtra<ComponentName>(WallpaperManager.EXTRA_LIVE_WALLPAPER_COMPONENT)?.className)
            assertArrayEquals(video, App.motionWallpaper)

            // A stillOnly wallpaper offers one option.
            assertEquals(1, shadowOf(options(detail(still))).items.size)
        }
    }

    @Test
    fun failedDownloadsLeaveTheOptionsWorking() {
        // Every request gets a 404, so the thumbnail and video downloads both fail.
        val server = heldApi(null)
        val activity = detail(motion)
        // Releases only after the video request is in flight, waiting at most 15 seconds.
        assertTrue(videoAsked.await(15, TimeUnit.SECONDS))
        release.countDown()
        // The hidden downloading label marks that the failures were handled.
        idleUntil { activity.findViewById<View>(R.id.textViewDownloading).visibility == View.GONE }

        // With no picture, option 0 re-enables the button and opens no picker.
        shadowOf(options(activity)).clickOnItem(0)
        idleUntil { activity.findViewById<View>(R.id.setWallpaperButton).isEnabled }
        assertNull(shadowOf(activity).nextStartedActivityForResult)

        // The motion option still reaches the picker after the video failed.
        shadowOf(options(activity)).clickOnItem(1)
        picker(activity)
        server.stop(0)
    }

    @Test
    fun resumingDuringTheDownloadSetsUpOnePlayer() {
        val crashes = mutableListOf<Throwable>()
        // Player errors on other threads would not fail the test by themselves, so they are
        // collected here.
        Thread.setDefaultUncaughtExceptionHandler { _, e -> crashes += e }
        val server = heldApi(video)
        val screen = detailScreen(motion)
        // The pause and resume happen while the response is still held, before any video has
        // arrived.
        screen.pause().resume()
        // the device's player: a call in the wrong state throws
        shadowOf(screen.get().mediaPlayer).setInvalidStateBehavior(ShadowMediaPlayer.InvalidStateBehavior.EMULATE)
        release.countDown()
        playing(screen.get())
        // Keeps idling a further second after playback starts, so a second player setup would have
        // time to throw.
        val settled = System.currentTimeMillis() + 1000
        idleUntil { System.currentTimeMillis() > settled }
        assertEquals(emptyList<Throwable>(), crashes)
        server.stop(0)
    }
}

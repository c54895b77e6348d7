/*
 * Drives the Collections tab of MainActivity and CollectionActivity against stubs/ApiServer.java,
 * which serves JSON that apiData writes to a temporary folder. Each StubApi sits in a use block,
 * so its process ends with the block, and it points the app's api_endpoint preference at that
 * server for as long as the screens load. Requests run off the main thread, so the tests wait with
 * idleUntil on the view state a finished load leaves behind, such as an adapter being set or the
 * no-connection text becoming visible. A server given a token other than App.API_TOKEN makes the
 * requests fail.
 */
package com.dravavan.terracollageapp

import android.content.Context
import android.content.Intent
import android.net.ConnectivityManager
import android.view.View
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.dravavan.terracollageapp.activities.CollectionActivity
import com.dravavan.terracollageapp.activities.MainActivity
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf

@RunWith(RobolectricTestRunner::class)
class CollectionsTest {
    private lateinit var app: App

    /**
     * The first collection has videos and a YouTube link; the second has no videos and no link.
     */
    private val collections = """[
        {"name":"07_Aurora","imageCount":5,"videoCount":4,"thumbnail":"a","thumbnailYoutube":"y","description":"Green lights","youtubeUrl":"https://youtu.be/auroraClip"},
        {"name":"08_Dunes_Night","imageCount":3,"videoCount":0,"thumbnail":"d","description":"Sand"}]"""
    /**
     * Builds five wallpapers for 07_Aurora, and only the fifth has stillOnly true.
     */
    private val aurora = (1..5).joinToString(",", "[", "]") {
        """{"name":"Aurora$it","collection":"07_Aurora","thumbnail":"a","video":"v","stillOnly":${it == 5}}"""
    }

    @Before
    fun start() {
        app = startApp()
    }

    private fun collectionsScreen(): View {
        // Built with no intent, MainActivity opens on its Collections tab; the nav host view is
        // returned so lookups stay inside the tab.
        val activity = Robolectric.buildActivity(MainActivity::class.java).setup().get()
        return activity.findViewById(R.id.nav_host_fragment)
    }

    private fun text(row: View, id: Int) = row.findViewById<TextView>(id).text.toString()

    @Test
    fun collectionsTabListsTheApiCollections() {
        StubApi(apiData(collections)).use {
            val list = collectionsScreen().findViewById<RecyclerView>(R.id.recyclerView)
            // The adapter is set only once the response has arrived, so waiting for it marks the
            // load as done.
            idleUntil { list.adapter != null }
            val rows = shownRows(list)
            assertEquals(2, rows.size)
            // "07_Aurora" is shown as "Aurora", with everything up to the first underscore
            // dropped, and the description is upper-cased; "08_Dunes_Night" keeps its inner
            // underscore.
            assertEquals(listOf("Aurora", "GREEN LIGHTS", "5", "4"), listOf(R.id.nameTextView, R.id.descriptionTextView, R.id.imageCountTextView, R.id.videoCountTextView).map { text(rows[0], it) })
            assertEquals("Dunes_Night", text(rows[1], R.id.nameTextView))
        }
    }

    @Test
    fun offlineEmptyOrFailedShowsNoCollections() {
        // An empty list shows the no-connection text and leaves the list without an adapter.
        StubApi(apiData("[]")).use {
            val screen = collectionsScreen()
            idleUntil { screen.findViewById<View>(R.id.noConnectionsTextView).visibility == View.VISIBLE }
            assertNull(screen.findViewById<RecyclerView>(R.id.recyclerView).adapter)
        }
        // The server expects a token the app does not send, so the request fails; the message
        // shows and the progress bar ends up GONE.
        StubApi(apiData(collections), token = "another-token").use {
            val screen = collectionsScreen()
            idleUntil { screen.findViewById<View>(R.id.noConnectionsTextView).visibility == View.VISIBLE }
            assertEquals(View.GONE, screen.findViewById<View>(R.id.progressBar).visibility)
        }
        val connectivity = app.getSystemService(Context.CONNECTIVITY_SERVICE) as ConnectivityManager
        // With no active network a single idle() is enough, so the offline result comes without
        // waiting on any other thread.
        shadowOf(connectivity).setActiveNetworkInfo(null)
        val offline = collectionsScreen()
        shadowOf(android.os.Looper.getMainLooper()).idle()
        assertEquals(View.VISIBLE, offline.findViewById<View>(R.id.noConnectionsTextView).visibility)
        assertNull(offline.findViewById<RecyclerView>(R.id.recyclerView).adapter)
    }

    @Test
    fun tappingACollectionOpensItsWallpapers() {
        StubApi(apiData(collections, mapOf("07_Aurora" to aurora))).use {
            val list = collectionsScreen().findViewById<RecyclerView>(R.id.recyclerView)
            idleUntil { list.adapter != null }
            shownRows(list)[0].performClick()
            // Robolectric records the started intent but launches nothing, so the test builds
            // CollectionActivity from that same intent.
            val intent = shadowOf(app).nextStartedActivity
            assertEquals(CollectionActivity::class.java.name, intent.component?.className)

            val activity = Robolectric.buildActivity(CollectionActivity::class.java, intent).setup().get()
            val wallpapers = activity.findViewById<RecyclerView>(R.id.recyclerView)
            idleUntil { wallpapers.adapter != null }
            assertEquals("Aurora", activity.findViewById<TextView>(R.id.titleTextView).text.toString())
            val rows = shownRows(wallpapers)
            assertEquals(3, rows.size)
            // Two wallpaper rows of type 0 come first, then one YouTube row of type 1 for the
            // collection's link.
            assertEquals(listOf(0, 0, 1), (0..2).map { wallpapers.adapter!!.getItemViewType(it) })
            assertEquals(View.VISIBLE, rows[0].findViewById<View>(R.id.videoIcon1).visibility)
            assertEquals(View.GONE, rows[1].findViewById<View>(R.id.videoIcon1).visibility)
            // The second row holds the still-only wallpaper: it has no video icon, and its empty
            // second tile is INVISIBLE, so it still takes up its space, unlike GONE.
            assertEquals(View.INVISIBLE, rows[1].findViewById<View>(R.id.tile2).visibility)
            rows[2].performClick()
            // The YouTube row opens the vnd.youtube scheme with the id taken from the short
            // youtu.be link.
            assertEquals("vnd.youtube:auroraClip", shadowOf(app).nextStartedActivity.dataString)
        }
    }

    @Test
    fun collectionScreenGoesBackWithoutItsExtraOrOnAFailedRequest() {
        // The token does not match, so any request this screen makes fails.
        StubApi(apiData(collections, mapOf("07_Aurora" to aurora)), token = "another-token").use {
            // without its extra the screen closes at once, with no request
            assertTrue(Robolectric.buildActivity(CollectionActivity::class.java).setup().get().isFinishing)
            assertRoutedToCollections(app)

            val intent = Intent(app, CollectionActivity::class.java).putExtra("collection", """{"name":"07_Aurora","description":"","thumbnail":"a"}""")
            Robolectric.buildActivity(CollectionActivity::class.java, intent).setup()
            // peek leaves the intent in place, so assertRoutedToCollections can still take it with
            // nextStartedActivity.
            idleUntil { shadowOf(app).peekNextStartedActivity() != null }
            assertRoutedToCollections(app)
        }
    }
}

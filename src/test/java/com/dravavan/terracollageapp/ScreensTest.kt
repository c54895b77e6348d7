/*
 * Opens MainActivity's Favorites and About tabs through its "fragment" extra, the terms screen
 * through its route, and GetProFragment on top of the Collections tab. Favorites come from
 * App.favorites, which the tests set directly. Clicks start activities that Robolectric only
 * records, so the tests read them back with nextStartedActivity. GetProFragment is checked without
 * and then with the is_pro preference stored.
 */
package com.dravavan.terracollageapp

import android.content.Intent
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.appcompat.app.AppCompatActivity
import androidx.core.text.HtmlCompat
import androidx.recyclerview.widget.RecyclerView
import com.dravavan.at2tools.At2Provider
import com.dravavan.terracollageapp.activities.DetailActivity
import com.dravavan.terracollageapp.activities.MainActivity
import com.dravavan.terracollageapp.activities.TermsAndConditionsActivity
import com.dravavan.terracollageapp.classes.Wallpaper
import com.dravavan.terracollageapp.fragments.GetProFragment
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
class ScreensTest {
    private lateinit var app: App

    @Before
    fun start() {
        app = startApp()
    }

    /**
     * Returns the controller rather than the activity, so a test can pause and resume the screen.
     */
    private fun tabScreen(name: String) =
        Robolectric.buildActivity(MainActivity::class.java, Intent(app, MainActivity::class.java).putExtra("fragment", name)).setup()

    private fun tab(name: String): AppCompatActivity = tabScreen(name).get()

    /**
     * Turns a string resource into the plain text a TextView shows for the same HTML.
     */
    private fun html(id: Int) = HtmlCompat.fromHtml(app.getString(id), HtmlCompat.FROM_HTML_MODE_LEGACY).toString()

    @Test
    fun favoritesTabListsAndRemovesFavorites() {
        App.favorites = (1..5).map { Wallpaper("Fav$it", "07_Aurora", "t$it", "v$it") }.toMutableList()
        val list = tab("favorites").findViewById<RecyclerView>(R.id.recyclerView)
        val rows = shownRows(list)
        // Five favourites give 2 rows and four give 1 row, which fits four favourites to a row.
        assertEquals(2, rows.size)

        // Unfavouriting Fav1 takes it out of App.favorites, and the list redraws from the four
        // that remain.
        rows[0].findViewById<View>(R.id.favoriteButton1).performClick()
        assertEquals(listOf("Fav2", "Fav3", "Fav4", "Fav5"), App.favorites.map { it.name })
        assertEquals(1, list.adapter!!.itemCount)

        shownRows(list)[0].findViewById<View>(R.id.tile1).performClick()
        val opened = shadowOf(app).nextStartedActivity
        assertEquals(DetailActivity::class.java.name, opened.component?.className)
        // tile1 of the first row is now Fav2, and its details travel as the "background" extra.
        assertTrue(opened.getStringExtra("background")!!.contains("Fav2"))

        App.favorites = mutableListOf()
        val empty = tabScreen("favorites")
        assertEquals(View.VISIBLE, empty.get().findViewById<View>(R.id.noFavoritesTextView).visibility)
        // a favourite added on another screen is listed on the way back
        Wallpaper("Fav9", "07_Aurora", "t9", "v9").isFavorite = true
        // Resuming rereads the favourites, so the new row appears and the empty text hides.
        empty.pause().resume()
        assertEquals(1, shownRows(empty.get().findViewById(R.id.recyclerView)).size)
        assertEquals(View.GONE, empty.get().findViewById<View>(R.id.noFavoritesTextView).visibility)
    }

    @Test
    fun aboutTabShowsTheTextAndOpensTheThreeLinks() {
        val about = tab("about")
        assertEquals(html(R.string.about_the_artist_text), about.findViewById<TextView>(R.id.aboutTextView).text.toString())
        val hosts = listOf(R.id.buttonYoutube, R.id.buttonInstagram, R.id.buttonTerraCollage).map {
            about.findViewById<View>(it).performClick()
            // Each button starts an ACTION_VIEW intent, and the test keeps only its host.
            shadowOf(app).nextStartedActivity.also { link -> assertEquals(Intent.ACTION_VIEW, link.action) }.data?.host
        }
        assertEquals(listOf("www.youtube.com", "www.instagram.com", "www.artist-site.example"), hosts)
    }

    @Test
    fun termsRouteShowsTheTermsAndGoesBack() {
        At2Provider.router?.start("termsandconditions")
        val terms = Robolectric.buildActivity(TermsAndConditionsActivity::class.java, shadowOf(app).nextStartedActivity).setup().get()
        assertEquals(html(R.string.terms_and_conditions_text), terms.findViewById<TextView>(R.id.contentTextView).text.toString())
        // The first child of the container acts as the back control and finishes the screen.
        terms.findViewById<ViewGroup>(R.id.container).getChildAt(0).performClick()
        assertTrue(terms.isFinishing)
    }

    @Test
    fun getProStaysUnpaidUntilThePurchaseIsStored() {
        val activity = tab("collections")
        // commitNow adds the fragment at once, so requireView works right away; each call makes a
        // new fragment that reads the stored state again.
        fun shown() = GetProFragment().also { activity.supportFragmentManager.beginTransaction().add(android.R.id.content, it).commitNow() }.requireView()

        val unpaid = shown()
        shadowOf(android.os.Looper.getMainLooper()).idle()
        // Without a purchase the purchase items stay GONE and buy starts nothing.
        assertEquals(View.GONE, unpaid.findViewById<View>(R.id.purchaseItems).visibility)
        unpaid.findViewById<View>(R.id.buyButton).performClick()
        assertNull(shadowOf(activity).nextStartedActivity)
        unpaid.findViewById<View>(R.id.termsAndConditions).performClick()
        assertEquals(TermsAndConditionsActivity::class.java.name, shadowOf(app).nextStartedActivity.component?.className)

        // commit writes synchronously, so the next fragment already sees is_pro.
        App.getPrefEditor().putBoolean("is_pro", true).commit()
        val owned = shown()
        assertEquals(View.VISIBLE, owned.findViewById<View>(R.id.alreadyOwnedTextView).visibility)
        assertEquals(View.GONE, owned.findViewById<View>(R.id.container).visibility)
    }
}

/*
 * Checks which tab MainActivity opens on and how At2Router turns route strings into started
 * activities. open builds MainActivity from an intent and reads back the bottom navigation and the
 * fragment the nav host shows. A route started through At2Provider.router is only recorded by
 * Robolectric, so its intent is fed into open to check the result. routerRules builds its own
 * routers to check parameter extras, unknown routes and interceptors.
 */
package com.dravavan.terracollageapp

import android.content.Intent
import androidx.fragment.app.Fragment
import com.dravavan.at2tools.At2Provider
import com.dravavan.at2tools.At2Router.At2Router
import com.dravavan.at2tools.At2Router.Interceptor
import com.dravavan.at2tools.At2Router.Route
import com.dravavan.at2tools.At2Router.Router
import com.dravavan.terracollageapp.activities.MainActivity
import com.dravavan.terracollageapp.activities.TermsAndConditionsActivity
import com.dravavan.terracollageapp.fragments.AboutFragment
import com.dravavan.terracollageapp.fragments.CollectionsFragment
import com.dravavan.terracollageapp.fragments.FavoriteFragment
import com.google.android.material.bottomnavigation.BottomNavigationView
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
class MainActivityTest {
    private lateinit var app: App

    @Before
    fun start() {
        app = startApp()
    }

    private fun open(intent: Intent?): Pair<BottomNavigationView, Fragment?> {
        val activity = Robolectric.buildActivity(MainActivity::class.java, intent).setup().get()
        // The tab's fragment is the nav host's primary navigation fragment, not one found by id.
        val host = activity.supportFragmentManager.findFragmentById(R.id.nav_host_fragment)!!
        return activity.findViewById<BottomNavigationView>(R.id.nav_view) to host.childFragmentManager.primaryNavigationFragment
    }

    @Test
    fun launcherOpensOnCollectionsWithThreeTabs() {
        val (nav, fragment) = open(null)
        assertEquals(3, nav.menu.size())
        assertEquals(R.id.navigation_collections, nav.selectedItemId)
        assertTrue(fragment is CollectionsFragment)
    }

    @Test
    fun mainRouteOpensTheNamedTab() {
        // router is attached during startApp; "main/favorites" names the tab to open.
        At2Provider.router?.start("main/favorites")
        val (favoritesNav, favorites) = open(shadowOf(app).nextStartedActivity)
        assertEquals(R.id.navigation_favorites, favoritesNav.selectedItemId)
        assertTrue(favorites is FavoriteFragment)

        At2Provider.router?.start("main/about")
        val (aboutNav, about) = open(shadowOf(app).nextStartedActivity)
        assertEquals(R.id.navigation_about, aboutNav.selectedItemId)
        assertTrue(about is AboutFragment)
    }

    @Test
    fun routerRules() {
        // The ":id" segment matches any value and reaches the activity as a string extra named
        // "id".
        val router = At2Router.from(mapOf("item/:id" to MainActivity::class.java), app)

        router.start("item/42")
        val started = shadowOf(app).nextStartedActivity
        assertEquals(MainActivity::class.java.name, started.component?.className)
        assertEquals("42", started.getStringExtra("id"))
        // The start is made from the application rather than an activity, and the intent carries
        // FLAG_ACTIVITY_NEW_TASK.
        assertTrue(started.flags and Intent.FLAG_ACTIVITY_NEW_TASK != 0)

        router.start("nowhere/42")
        // A route matching no pattern starts nothing.
        assertNull(shadowOf(app).nextStartedActivity)

        // This interceptor never calls proceed and returns its own Router, so "item/42" opens
        // TermsAndConditionsActivity instead of MainActivity.
        router.addInterceptor(object : Interceptor {
            override fun intercept(chain: Interceptor.Chain) =
                Router("terms", Route("terms"), TermsAndConditionsActivity::class.java, app, At2Router.SUCCESS)
        })
        router.start("item/42")
        assertEquals(TermsAndConditionsActivity::class.java.name, shadowOf(app).nextStartedActivity.component?.className)

        // a route rewritten by one interceptor is what the next one gets
        val seen = mutableListOf<String?>()
        val chained = At2Router.from(mapOf("item/:id" to MainActivity::class.java), app)
        chained.addInterceptor(object : Interceptor {
            override fun intercept(chain: Interceptor.Chain) = chain.proceed(Route("terms"))
        })
        chained.addInterceptor(object : Interceptor {
            override fun intercept(chain: Interceptor.Chain) = chain.proceed(chain.request().also { seen += it?.url })
        })
        chained.start("item/42")
        // The second interceptor sees only the "terms" route from the first, never "item/42".
        assertEquals(listOf("terms"), seen)
    }
}

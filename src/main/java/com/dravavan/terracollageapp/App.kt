/*
 * Application subclass that stores itself in a static instance and gives the rest of the app
 * shared access to preferences, a database helper, saved wallpapers and favorites, a billing
 * client, endpoint URLs and device metrics. Companion members dereference instance with !!, so
 * they only work once the framework has constructed the App. Wallpapers are kept in
 * SharedPreferences as Base64 strings through the extension functions at the bottom, and favorites
 * as Gson JSON. onCreate starts activity tracking and installs the route table on At2Provider.
 */
package com.dravavan.terracollageapp

import android.app.Application
import android.content.Context
import android.graphics.Bitmap
import android.graphics.BitmapFactory
import android.graphics.Color
import android.net.ConnectivityManager
import android.net.Network
import android.net.NetworkCapabilities
import android.util.Base64

import androidx.preference.PreferenceManager

import com.android.billingclient.api.BillingClient
import com.android.billingclient.api.Purchase
import com.dravavan.at2tools.At2Provider
import com.dravavan.at2tools.At2Router.At2Router
import com.dravavan.terracollageapp.activities.CollectionActivity
import com.dravavan.terracollageapp.activities.DetailActivity
import com.dravavan.terracollageapp.activities.MainActivity
import com.dravavan.terracollageapp.activities.TermsAndConditionsActivity
import com.dravavan.terracollageapp.classes.DatabaseHelper
import com.dravavan.terracollageapp.classes.Wallpaper
import com.google.gson.Gson
import com.google.gson.reflect.TypeToken

import java.io.ByteArrayOutputStream

class App : Application() {

    /**
     * Keeps the latest activity reported by its lifecycle callbacks, which currentActivity()
     * returns.
     */
    private val appLifecycleCallbacks = AppLifecycleCallbacks()

    companion object {

        // Set in init, which runs when the object is constructed, before onCreate.
        var instance : App? = null

        fun applicationContext() = instance!!.applicationContext

        fun currentActivity() = instance!!.appLifecycleCallbacks.currentActivity

        fun getPrefs() = PreferenceManager.getDefaultSharedPreferences(instance!!)

        fun getPrefEditor() = PreferenceManager.getDefaultSharedPreferences(instance!!).edit()

        // Builds a new DatabaseHelper on every call.
        fun database() =
            DatabaseHelper(instance!!.applicationContext)

        // Stored as a Base64 JPEG string and decoded in full on each read; assigning null passes
        // null to putString, which the editor treats as removing the key.
        var stillWallpaper : Bitmap?
            get() = getPrefs().getString("still_wallpaper", null)?.convertToBitmap()
            set(value) {
                getPrefEditor().putString("still_wallpaper", value?.convertToString()).apply()
            }

        // Raw bytes are kept as a Base64 string and decoded in full on each read.
        var motionWallpaper : ByteArray?
            get() = getPrefs().getString("motion_wallpaper", null)?.convertToByteArray()
            set(value) {
                getPrefEditor().putString("motion_wallpaper", value?.convertToString()).apply()
            }

        // Each read deserializes a new list, so changes to it are only saved by assigning the
        // whole list back, as in val f = favorites; f.add(w); favorites = f.
        var favorites : MutableList<Wallpaper>
            get() = getPrefs().getString("favorites", null)
                ?.let { Gson().fromJson(it, object : TypeToken<MutableList<Wallpaper>>() {}.type) }
                ?: mutableListOf()
            set(value) {
                getPrefEditor().putString("favorites", Gson().toJson(value)).apply()
            }

        // Set only by the purchase listener below.
        fun isPro() = getPrefs().getBoolean("is_pro", false)

        // Built on first access; the listener sets is_pro only for an OK result that contains at
        // least one PURCHASED purchase, and nothing in it ever sets the flag back to false.
        val billingClient: BillingClient by lazy {
            BillingClient.newBuilder(applicationContext()).setListener { result, purchases ->
                if (result.responseCode == BillingClient.BillingResponseCode.OK &&
                    purchases?.any { it.purchaseState == Purchase.PurchaseState.PURCHASED } == true)
                    getPrefEditor().putBoolean("is_pro", true).apply()
            }.enablePendingPurchases().build()
        }

        const val TERRACOLLAGE_URL = "https://www.gallery-site.example"
        const val YOUTUBE_URL = "https://www.youtube.com/channel/example-channel"
        const val INSTAGRAM_URL = "https://www.instagram.com/example.artist/?hd=he"

        // The "api_endpoint" default preference points the app at another server, such as
        // stubs/ApiServer.java on this machine.
        val API_ENDPOINT get() = getPrefs().getString("api_endpoint", "https://www.media-host.example/app")!!
        // Built on every access from API_ENDPOINT, so a changed api_endpoint preference applies to
        // the next request.
        val WALLPAPER_ENDPOINT get() = "$API_ENDPOINT/wallpaper.php"
        val COLLECTION_ENDPOINT get() = "$API_ENDPOINT/collections.php"
        val RESOURCE_ENDPOINT get() = "$API_ENDPOINT/resource.php"

        const val API_TOKEN = "YOUR_API_TOKEN"

        const val COLLECTION_KEY = "collection"
        const val WALLPAPER_KEY = "background"

        // True only when there is an active network offering cellular, Wi-Fi or Ethernet
        // transport; this checks the kind of transport, not whether the internet can actually be
        // reached.
        val isConnectedToNetwork : Boolean get() {
            val connectivityManager = applicationContext().getSystemService(Context.CONNECTIVITY_SERVICE) as ConnectivityManager
            val network : Network = connectivityManager.activeNetwork ?: return false
            val networkCapabilities = connectivityManager.getNetworkCapabilities(network) ?: return false
            return networkCapabilities.hasTransport(NetworkCapabilities.TRANSPORT_CELLULAR) ||
                    networkCapabilities.hasTransport(NetworkCapabilities.TRANSPORT_WIFI) ||
                    networkCapabilities.hasTransport(NetworkCapabilities.TRANSPORT_ETHERNET)
        }

        val statusBarHeight : Int get() {
            // getIdentifier returns 0 when the name is not found, and the size then falls back to
            // 0.
            val resourceId = applicationContext().resources.getIdentifier("status_bar_height", "dimen", "android")
            return if (resourceId > 0) applicationContext().resources.getDimensionPixelSize(resourceId) else 0
        }

        val navbarHeight : Int get() {
            val resourceId = applicationContext().resources.getIdentifier("navigation_bar_height", "dimen", "android")
            return if (resourceId > 0) applicationContext().resources.getDimensionPixelSize(resourceId) else 0
        }

        val bottomNavigationHeight : Int get() {
            // Looked up in the app's own package rather than in android, so it resolves only if
            // the app or one of its libraries defines this dimen; otherwise the result is 0.
            val resourceId = applicationContext().resources.getIdentifier("design_bottom_navigation_height", "dimen", applicationContext().packageName)
            return if (resourceId > 0) applicationContext().resources.getDimensionPixelSize(resourceId) else 0
        }

    }

    init {
        instance = this
    }

    override fun onCreate() {
        super.onCreate()
        // Activities only register with the tracker once this is installed, so currentActivity()
        // stays null until an activity reports a lifecycle event.
        registerActivityLifecycleCallbacks(appLifecycleCallbacks)
        // Maps route patterns to activity classes and installs the result on At2Provider for
        // navigation elsewhere in the app.
        At2Provider.router = At2Router.from(hashMapOf(
            "main/:fragment" to MainActivity::class.java,
            "collection" to CollectionActivity::class.java,
            "detail" to DetailActivity::class.java,
            "termsandconditions" to TermsAndConditionsActivity::class.java
        ))
    }
}

/**
 * Drops everything up to and including the first comma, so input of the form
 * data:image/jpeg;base64,PAYLOAD decodes only the payload; with no comma indexOf gives -1 and the
 * whole string is decoded.
 */
fun String.convertToBitmap() : Bitmap =
    Base64.decode(substring(this.indexOf(",") + 1), Base64.DEFAULT).let {
        BitmapFactory.decodeByteArray(it, 0, it.size)
    }

fun Bitmap.convertToString() : String {
    val outputStream = ByteArrayOutputStream()
    // JPEG at quality 100 keeps the most detail but cannot store transparency, and Base64.DEFAULT
    // inserts line breaks, which decode accepts.
    compress(Bitmap.CompressFormat.JPEG, 100, outputStream)
    return Base64.encodeToString(outputStream.toByteArray(), Base64.DEFAULT)
}

fun ByteArray.convertToString() =
    Base64.encodeToString(this, Base64.DEFAULT)

fun String.convertToByteArray() =
    Base64.decode(this, Base64.DEFAULT)

// Picks black or white text depending on the perceived brightness of the colour
fun Int.getReadableTextColor() =
    if (0.299 * (Color.red(this)) + 0.587 * (Color.green(this)) + 0.114 * (Color.blue(this)) > 186)
        /**
         * Mid-grey 0xFF808080 scores 0.299·128 + 0.587·128 + 0.114·128 = 128, which is not above
         * 186, so it gets white text; pure yellow scores 0.886·255 ≈ 225.9, so it gets black.
         */
        Color.BLACK
    else
        Color.WHITE

/**
 * Scaling to a single filtered pixel reduces the image to one colour that stands for the whole
 * image; the temporary bitmap is recycled after the pixel is read.
 */
fun Bitmap.getDominantColor() =
    Bitmap.createScaledBitmap(this, 1, 1, true).let { bitmap ->
        bitmap.getPixel(0, 0).also { bitmap.recycle() }
    }

/*
 * Gives any non-null object shortcuts to app-wide services: version info, screen and device facts,
 * connectivity and location checks, toasts, snackbars, dialogs, night modes and main-thread
 * timers. Most members read At2Provider's context or current activity and yield null, false, a 0 x
 * 0 Point or nothing when it is missing. setInterval pairs an At2Interval with a self-reposting
 * Runnable through shared captured flags.
 */
package com.dravavan.at2tools.At2Extensions

import android.content.Context
import android.content.pm.PackageManager
import android.graphics.Point
import android.location.LocationManager
import android.net.ConnectivityManager
import android.net.NetworkCapabilities
import android.os.Build
import android.os.Handler
import android.os.Looper
import android.text.Html
import android.view.LayoutInflater
import android.view.View
import android.view.WindowManager
import android.widget.CheckBox
import android.widget.Toast
import androidx.appcompat.app.AlertDialog
import androidx.appcompat.app.AppCompatDelegate
import androidx.core.location.LocationManagerCompat
import com.dravavan.at2tools.At2Provider
import com.dravavan.at2tools.R

/**
 * Null when there is no context or the package lookup fails.
 */
val Any.versionName: String?
    get() {
        var versionName: String? = null // initial value

        try {
            val context = At2Provider.context
            val pInfo = context?.packageManager?.getPackageInfo(context!!.packageName, 0)
            versionName = pInfo?.versionName
        } catch (e: PackageManager.NameNotFoundException) {
            e.printStackTrace()
        }

        return versionName
    }

@Suppress("DEPRECATION")
val Any.versionCode: Long?
    get() {
        var versionCode: Long? = null // initial value

        try {
            val context = At2Provider.context
            val pInfo = context?.packageManager?.getPackageInfo(context!!.packageName, 0)
            // API 28 and up reports the full long version code, while older releases widen the int
            // versionCode.
            versionCode = if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.P) pInfo?.longVersionCode else pInfo?.versionCode?.toLong()
        } catch (e: PackageManager.NameNotFoundException) {
            e.printStackTrace()
        }

        return versionCode
    }

@Suppress("DEPRECATION")
val Any.screenSize: Point
    get() {
        val size = Point()
        At2Provider.context?.let {
            val wm = it.getSystemService(Context.WINDOW_SERVICE) as WindowManager
            wm.defaultDisplay.getSize(size)
        }
        return size
    }

@Suppress("DEPRECATION")
val Any.deviceName: String
    get() {
        val manufacturer = Build.MANUFACTURER
        val model = Build.MODEL
        // Avoids repeating the maker in the name: maker "foo" with model "foo Z1" gives "Foo Z1",
        // and model "Z1" also gives "Foo Z1".
        return if (model.startsWith(manufacturer)) {
            model.capitalize()
        } else {
            manufacturer.capitalize() + " " + model
        }
    }

val Any.hasNetworkConnection: Boolean
    get() {
        // True only for an active network with Wi-Fi, cellular or Ethernet transport.
        val cm = At2Provider.context?.getSystemService(Context.CONNECTIVITY_SERVICE) as ConnectivityManager? ?: return false

        val network = cm.activeNetwork ?: return false
        val capabilities = cm.getNetworkCapabilities(network)

        return capabilities?.let {
            it.hasTransport(NetworkCapabilities.TRANSPORT_WIFI) ||
            it.hasTransport(NetworkCapabilities.TRANSPORT_CELLULAR) ||
            it.hasTransport(NetworkCapabilities.TRANSPORT_ETHERNET)
        } ?: false
    }

fun Any.isLocationEnabled(): Boolean {

    return At2Provider.context?.let {
        val locationManager =
            it.getSystemService(Context.LOCATION_SERVICE) as LocationManager
        LocationManagerCompat.isLocationEnabled(locationManager)
    } ?: false

}

/**
 * A short value of true picks LENGTH_SHORT, and false picks LENGTH_LONG.
 */
fun Any.toast(text: String, short: Boolean = true){
    At2Provider.context?.let{
        Toast.makeText(it, text, if(!short) Toast.LENGTH_LONG else Toast.LENGTH_SHORT).show()
    }
}
fun Any.snack(text: String, short: Boolean = true, actionLabel: String? = null, action: (() -> Unit)? = null){
    At2Provider.currentActivity?.let{
        // Anchors on the activity's content view and hands every argument to the View snack
        // extension.
        it.window.decorView.findViewById<View>(android.R.id.content).snack(text, short, actionLabel, action)
    }
}

/**
 * The message is parsed as HTML.
 */
@Suppress("DEPRECATION")
fun Any.alert(title: String, message: String, leftLabel: String? = null, leftAction: ((checkBoxState: Boolean?) -> Unit)? = null, rightLabel: String? = null, rightAction: ((checkBoxState: Boolean?) -> Unit)? = null, checkboxLabel: String? = null){

    At2Provider.currentActivity?.let{

        val dialogBuilder = AlertDialog.Builder(it)

        dialogBuilder.setTitle(title)
        dialogBuilder.setMessage(Html.fromHtml(message))

        /* CHECKBOX */

        var checkBox: CheckBox? = null

        if(checkboxLabel !== null){

            // The optional checkbox comes from the do_not_show_again layout and becomes the
            // dialog's custom view.
            val newView = LayoutInflater.from(it).inflate(R.layout.do_not_show_again, null)

            checkBox = newView.findViewById<View>(R.id.skip) as CheckBox
            checkBox?.text = checkboxLabel

            dialogBuilder.setView(newView)

        }

        /* BUTTONS */

        if(leftLabel !== null){
            // Left is the negative button and right the positive one; each action gets the
            // checkbox state, or null when no checkbox was shown.
            dialogBuilder.setNegativeButton(leftLabel) { _, _ -> leftAction?.invoke(checkBox?.isChecked) }
        }
        if(rightLabel !== null){
            dialogBuilder.setPositiveButton(rightLabel) { _, _ -> rightAction?.invoke(checkBox?.isChecked) }
        }

        /* SHOW */

        dialogBuilder.show()

    }

}

/**
 * These three set the app-wide AppCompat night mode.
 */
fun Any.forceLightmode(){
    AppCompatDelegate.setDefaultNightMode(AppCompatDelegate.MODE_NIGHT_NO)
}
fun Any.forceDarkmode(){
    AppCompatDelegate.setDefaultNightMode(AppCompatDelegate.MODE_NIGHT_YES)
}
fun Any.autoColorScheme(){
    AppCompatDelegate.setDefaultNightMode(AppCompatDelegate.MODE_NIGHT_FOLLOW_SYSTEM)
}


/**
 * Runs lambda at once on the main thread, then every delay milliseconds; lambda receives the
 * handle so it can pause or stop itself.
 */
fun Any.setInterval(lambda: (At2Interval) -> Unit, delay: Long): At2Interval {
    var paused = false
    var stopped = false
    // The callbacks write these locals and the Runnable reads them, so the handle controls the
    // loop.
    val at2Interval = At2Interval(onPause = { paused = true }, onResume = { paused = false }, onStop = { stopped = true })
    val handler = Handler(Looper.getMainLooper())
    handler.post(object : Runnable {
        override fun run() {
            if ( !paused && !stopped ){
                lambda(at2Interval)
            }
            // Paused ticks still reschedule so that resume works; once stopped, nothing is
            // reposted and the loop ends.
            if (!stopped) {
                handler.postDelayed(this, delay)
            }
        }
    })
    return at2Interval
}

/**
 * Runs lambda once on the main thread after delay milliseconds, with no way to cancel it.
 */
fun Any.setTimeout(lambda: () -> Unit, delay: Long){
    val handler = Handler(Looper.getMainLooper())
    handler.postDelayed({lambda()}, delay)
}

/*
 * Checks the at2tools helpers one area per test: At2Provider's preferences and activity tracking,
 * At2Event, JSON and Intent extras, unit and string conversions, the toast, snack, alert, night
 * mode and date picker helpers, the interval and timeout timers, device info and At2RecyclerView.
 * Each test starts from startApp, so the provider is attached before anything uses it. snack and
 * alert take no activity and show on the one screen() has just built. The main looper stays
 * paused, so timers and posted work run only when idleFor moves its clock.
 */
package com.dravavan.at2tools

import android.app.Activity
import android.content.DialogInterface
import android.content.Intent
import android.graphics.Bitmap
import android.graphics.Color
import android.os.Build
import android.os.Looper
import android.widget.CheckBox
import android.widget.EditText
import android.widget.FrameLayout
import android.widget.TextView
import androidx.appcompat.app.AlertDialog
import androidx.appcompat.app.AppCompatDelegate
import androidx.recyclerview.widget.LinearLayoutManager
import com.dravavan.at2tools.At2Event.At2Event
import com.dravavan.at2tools.At2Extensions.*
import com.dravavan.at2tools.At2Utils.At2JSON
import com.dravavan.terracollageapp.activities.TermsAndConditionsActivity
import com.dravavan.terracollageapp.shownRows
import com.dravavan.terracollageapp.startApp
import org.junit.Assert.assertArrayEquals
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config
import org.robolectric.shadows.ShadowBuild
import org.robolectric.shadows.ShadowDialog
import org.robolectric.shadows.ShadowToast
import java.time.Duration

@RunWith(RobolectricTestRunner::class)
class At2ToolsTest {
    /**
     * setup() takes the activity through create, start and resume, and each call builds a new
     * instance.
     */
    private fun screen() = Robolectric.buildActivity(TermsAndConditionsActivity::class.java).setup().get()
    /**
     * Moves the paused main looper's clock forward by millis and runs every task due by then;
     * timers and posted clicks run only through this.
     */
    private fun idleFor(millis: Long) = shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(millis))

    @Before
    fun start() {
        startApp()
    }

    @Test
    fun providerKeepsPreferencesAndTracksTheActivity() {
        At2Provider.setPreferences("name", "value")
        At2Provider.setPreferences("flag", true)
        assertEquals("value", At2Provider.getPreferences("name", null))
        assertEquals(true, At2Provider.getPreferences("flag", false))
        // A key never set gives back the default passed in.
        assertEquals(false, At2Provider.getPreferences("other", false))

        val changes = mutableListOf<String?>()
        // Each reported activity adds its class's simple name, and a null report adds null.
        At2Provider.activityChanged += { changes += it?.javaClass?.simpleName }
        screen()
        // Two separate instances of the same class yield just one entry in the expected list,
        // while the plain Activity adds a second.
        screen()
        val plain = Robolectric.buildActivity(Activity::class.java).setup().get()
        assertEquals(listOf("TermsAndConditionsActivity", "Activity"), changes)
        // currentActivity is the activity set up last.
        assertEquals(plain, At2Provider.currentActivity)
    }

    @Test
    fun eventCallsEachObserverUntilRemoved() {
        val event = At2Event<Int>()
        val seen = mutableListOf<String>()
        // Kept in a val because removal with -= needs this same function reference.
        val observer: (Int) -> Unit = { seen += "a$it" }
        event += observer
        event.add { seen += "b$it" }
        // Both observers get 1 ("a1", "b1"); after a is removed, only b gets 2, so "b2" is the one
        // entry added.
        event.emit(1)
        event -= observer
        event.emit(2)
        assertEquals(listOf("a1", "b1", "b2"), seen)
    }

    @Test
    fun jsonAndSerializedExtras() {
        assertEquals("""{"a":1}""", At2JSON.stringify(mapOf("a" to 1)))
        assertEquals(listOf("x", "y"), At2JSON.parse<Array<String>>("""["x","y"]""")?.toList())
        // Malformed input gives null rather than an exception.
        assertNull(At2JSON.parse<Array<String>>("not json"))
        val intent = Intent().apply { putSerialized("list", listOf(1, 2)) }
        assertEquals(listOf(1, 2), intent.getSerialized<List<Int>>("list"))
        // A key never put gives null.
        assertNull(intent.getSerialized<List<Int>>("missing"))
    }

    @Test
    @Config(qualifiers = "xxhdpi")
    fun conversions() {
        assertEquals(30f, 10f.dpToPx())
        assertEquals(10f, 30f.pxToDp())
        assertEquals(9, 3.dpToPx())
        assertEquals(3, 10.pxToDp())
        // A 4 x 6 bitmap goes to a string and back and keeps its size.
        val bitmap = Bitmap.createBitmap(4, 6, Bitmap.Config.ARGB_8888).convertToString().convertToBitmap()
        assertEquals(listOf(4, 6), listOf(bitmap.width, bitmap.height))
        assertArrayEquals(byteArrayOf(1, 2, 3), byteArrayOf(1, 2, 3).convertToString().convertToByteArray())
        // White gets black text and blue gets white text.
        assertEquals(Color.BLACK, Color.WHITE.getContrastTextColor())
        assertEquals(Color.WHITE, Color.BLUE.getContrastTextColor())
        assertEquals("example.org", "https://example.org/a".asUri?.host)
        // Text that isn't a URL gives null.
        assertNull("no url".asUri)
        // The newline and the tab each become one space.
        assertEquals("a b c", "a\nb\tc".plain)
        assertEquals("b", listOf("a", "b").getSave(1))
        // Index 1 of a one-element list gives null instead of an exception.
        assertNull(listOf("a").getSave(1))
    }

    @Test
    fun uiHelpers() {
        // toast needs no screen set up first.
        toast("Saved")
        assertEquals("Saved", ShadowToast.getTextOfLatestToast())

        val activity = screen()
        var acted = false
        snack("Removed", actionLabel = "Undo", action = { acted = true })
        // The snackbar shows through posted steps, so its views are read only after half a second
        // has run.
        idleFor(500)
        assertEquals("Removed", activity.findViewById<TextView>(com.google.android.material.R.id.snackbar_text).text.toString())
        activity.findViewById<TextView>(com.google.android.material.R.id.snackbar_action).performClick()
        assertEquals(true, acted)

        var state: Boolean? = null
        // state starts as null, so the final check also proves rightAction ran; its argument
        // carries the checkbox state, which the test sets to checked before pressing OK.
        alert("Title", "Text", rightLabel = "OK", rightAction = { state = it }, checkboxLabel = "Skip")
        val dialog = ShadowDialog.getLatestDialog() as AlertDialog
        dialog.findViewById<CheckBox>(R.id.skip)!!.isChecked = true
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick()
        // Lets anything the button click posts run before state is read.
        idleFor(10)
        assertEquals(true, state)

        // Each helper sets AppCompat's default night mode for the whole app, not for one activity.
        forceDarkmode()
        assertEquals(AppCompatDelegate.MODE_NIGHT_YES, AppCompatDelegate.getDefaultNightMode())
        forceLightmode()
        assertEquals(AppCompatDelegate.MODE_NIGHT_NO, AppCompatDelegate.getDefaultNightMode())
        autoColorScheme()
        assertEquals(AppCompatDelegate.MODE_NIGHT_FOLLOW_SYSTEM, AppCompatDelegate.getDefaultNightMode())

        val field = EditText(activity)
        var typed = ""
        field.afterTextChanged { typed = it }
        // transformIntoDatePicker returns the dialog, and a click on the field shows it.
        val picker = field.transformIntoDatePicker("dd.MM.yyyy")
        field.performClick()
        // DatePicker months start at 0, so 0 is January and the field gets two-digit day,
        // two-digit month and four-digit year.
        picker.updateDate(2026, 0, 31)
        picker.getButton(DialogInterface.BUTTON_POSITIVE).performClick()
        idleFor(10)
        assertEquals("31.01.2026", field.text.toString())
        // The afterTextChanged listener receives the text the picker writes into the field.
        assertEquals("31.01.2026", typed)
    }

    @Test
    fun timersRunOnTheMainLooper() {
        var runs = 0
        // Runs once at idleFor(0) and again at 100 ms, for 2; 300 ms while paused adds none; after
        // resume, 100 ms adds one, for 3; after stop, 300 ms adds none.
        val interval = setInterval({ runs++ }, 100)
        idleFor(0)
        idleFor(100)
        assertEquals(2, runs)
        interval.pause()
        idleFor(300)
        interval.resume()
        idleFor(100)
        assertEquals(3, runs)
        interval.stop()
        idleFor(300)
        assertEquals(3, runs)

        var fired = false
        // Fires once after its delay: not after 100 ms, but after 200 ms.
        setTimeout({ fired = true }, 200)
        idleFor(100)
        assertEquals(false, fired)
        idleFor(100)
        assertEquals(true, fired)
    }

    @Test
    fun deviceInfo() {
        assertEquals("1.0", versionName)
        ShadowBuild.setManufacturer("abc")
        ShadowBuild.setModel("abc 1")
        // The model "abc 1" already starts with the manufacturer, so it stands alone, capitalised
        // to "Abc 1"; "X2" does not, so the capitalised manufacturer goes in front, giving "Abc
        // X2".
        assertEquals("Abc 1", deviceName)
        ShadowBuild.setModel("X2")
        assertEquals("Abc X2", deviceName)
    }

    @Test
    fun recyclerViewBindsRowsThroughItsCallbacks() {
        val activity = screen()
        // Every row inflates layout; the row count and binding come from the two lambdas, and
        // without a layout manager no rows are laid out.
        val list = At2RecyclerView(activity).apply {
            layout = R.layout.do_not_show_again
            getItemCount = { 3 }
            onBindView = { view, position -> view.findViewById<CheckBox>(R.id.skip).text = "row $position" }
            layoutManager = LinearLayoutManager(activity)
        }
        // The list has to be in the activity's view tree before shownRows can lay it out and bind
        // its rows.
        activity.findViewById<FrameLayout>(android.R.id.content).addView(list)
        assertEquals(listOf("row 0", "row 1", "row 2"), shownRows(list).map { it.findViewById<CheckBox>(R.id.skip).text.toString() })
    }
}

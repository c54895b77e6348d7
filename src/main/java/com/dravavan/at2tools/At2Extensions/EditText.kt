/*
 * Extension functions turn an EditText into a source of text-change callbacks, or into a field
 * filled only through date or time picker dialogs. The picker helpers make the field unfocusable
 * but clickable, so a tap opens the dialog instead of the keyboard. The dialog's listener writes
 * the chosen value back as text, using a SimpleDateFormat pattern in the US locale. The date
 * variant builds its dialog once and returns it, while the time variant builds a new dialog on
 * every click.
 */
package com.dravavan.at2tools.At2Extensions

import android.app.DatePickerDialog
import android.app.TimePickerDialog
import android.text.Editable
import android.text.TextWatcher
import android.widget.EditText
import androidx.annotation.DrawableRes
import androidx.core.content.ContextCompat
import java.text.SimpleDateFormat
import java.util.Calendar
import java.util.Locale

/**
 * Each call adds another watcher, so calling it twice on one field runs both callbacks on every
 * change.
 */
inline fun EditText.afterTextChanged(crossinline afterTextChanged: (String) -> Unit) {
    this.addTextChangedListener(object : TextWatcher {
        override fun afterTextChanged(editable: Editable?) {
            // A null Editable reaches the callback as the string "null".
            afterTextChanged.invoke(editable.toString())
        }
        override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) { /* Do Nothing */ }
        override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) { /* Do Nothing */ }
    })
}
fun EditText.transformIntoDatePicker(format: String = "dd.MM.yyyy", @DrawableRes drawable: Int? = null,
                           theme: Int? = null, onSelect: ((Int, Int, Int) -> Unit)? = null) : DatePickerDialog {
    this.isFocusableInTouchMode = false
    this.isClickable = true
    this.isFocusable = false

    // The date is read once at setup, so the dialog first opens on that day, not on the day of the
    // tap.
    val myCalendar = Calendar.getInstance()
    val dateSetListener = DatePickerDialog.OnDateSetListener { _, year, monthOfYear, dayOfMonth ->
        val sdf = SimpleDateFormat(format, Locale.US)
        val calendar = Calendar.getInstance()
        calendar[Calendar.YEAR] = year
        // The month is zero-based in both the dialog and Calendar, so it is copied unchanged.
        calendar[Calendar.MONTH] = monthOfYear
        calendar[Calendar.DAY_OF_MONTH] = dayOfMonth
        setText(sdf.format(calendar.time))

        onSelect?.invoke(year, monthOfYear, dayOfMonth)
    }
    val picker: DatePickerDialog = if (theme != null) {
        DatePickerDialog(context, theme, dateSetListener,
            myCalendar.get(Calendar.YEAR), myCalendar.get(Calendar.MONTH), myCalendar.get(Calendar.DAY_OF_MONTH))
    } else {
        DatePickerDialog(context, dateSetListener,
            myCalendar.get(Calendar.YEAR), myCalendar.get(Calendar.MONTH), myCalendar.get(Calendar.DAY_OF_MONTH))
    }

    setOnClickListener { picker.show() }

    if (drawable != null) {
        this.setCompoundDrawablesWithIntrinsicBounds(null,null,ContextCompat.getDrawable(context, drawable),null)
    }
    return picker
}
fun EditText.transformIntoTimePicker(format: String = "HH:mm", @DrawableRes drawable: Int? = null) {
    this.isFocusableInTouchMode = false
    this.isClickable = true
    this.isFocusable = false

    val timeSetListener = TimePickerDialog.OnTimeSetListener { _, hour, minute ->
        val sdf = SimpleDateFormat(format, Locale.US)
        // Only hour and minute are set, so any date parts of the pattern show the current day.
        val myCalendar = Calendar.getInstance()
        myCalendar[Calendar.HOUR_OF_DAY] = hour
        myCalendar[Calendar.MINUTE] = minute
        setText(sdf.format(myCalendar.time))
    }

    setOnClickListener {
        val currentTime: Calendar = Calendar.getInstance()
        val hour: Int = currentTime.get(Calendar.HOUR_OF_DAY)
        val minute: Int = currentTime.get(Calendar.MINUTE)
        val timePickerDialog: TimePickerDialog = TimePickerDialog(context, timeSetListener, hour, minute, true) //Yes 24 hour time
        timePickerDialog.show()
    }
    if (drawable != null) {
        this.setCompoundDrawablesWithIntrinsicBounds(null,null,ContextCompat.getDrawable(context, drawable),null)
    }
}

package com.fenvovel.managementassistant.user.report

import java.util.Calendar
import java.util.TimeZone

/**
 * MaterialDatePicker works in days held as UTC midnights. The selection for a calendar is the UTC
 * midnight of the calendar's own day in its own (store) zone.
 */
internal fun Calendar.toPickerSelection(): Long {
    val day = this
    return Calendar.getInstance(TimeZone.getTimeZone("UTC")).apply {
        clear()
        set(day.get(Calendar.YEAR), day.get(Calendar.MONTH), day.get(Calendar.DAY_OF_MONTH))
    }.timeInMillis
}

/**
 * Moves the calendar to the picked day in its own zone, keeping its time of day, so a day picked
 * in a zone west of UTC is not read as the day before.
 */
internal fun Calendar.setPickedDay(selection: Long) {
    val picked = Calendar.getInstance(TimeZone.getTimeZone("UTC")).apply { timeInMillis = selection }
    set(picked.get(Calendar.YEAR), picked.get(Calendar.MONTH), picked.get(Calendar.DAY_OF_MONTH))
}

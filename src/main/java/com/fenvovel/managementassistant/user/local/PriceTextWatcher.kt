package com.fenvovel.managementassistant.user.local

import android.text.Editable
import android.text.TextWatcher
import android.widget.EditText

/**
 * Keeps a price input to at most two decimals: typing a third decimal is undone, and a leading
 * "." becomes "0.".
 */
class PriceTextWatcher(private val editText: EditText) : TextWatcher {

    override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {}

    override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {}

    override fun afterTextChanged(s: Editable?) {
        val text = s?.toString() ?: return
        var formatted = text
        if (formatted.startsWith(".")) {
            formatted = "0$formatted"
        }
        val dot = formatted.indexOf('.')
        if (dot >= 0 && formatted.length - dot - 1 > 2) {
            formatted = formatted.substring(0, dot + 3)
        }
        if (formatted != text) {
            // Setting the text fires this watcher again; the second pass finds nothing to change.
            editText.setText(formatted)
            editText.setSelection(formatted.length)
        }
    }
}

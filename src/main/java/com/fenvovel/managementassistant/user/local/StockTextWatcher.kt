package com.fenvovel.managementassistant.user.local

import android.text.Editable
import android.text.TextWatcher
import android.widget.EditText

/**
 * Keeps a stock input to a whole number: a decimal point and everything after it are dropped,
 * so "12.5" becomes "12". A leading minus sign stays.
 */
class StockTextWatcher(private val editText: EditText) : TextWatcher {

    override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {}

    override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {}

    override fun afterTextChanged(s: Editable?) {
        val text = s?.toString() ?: return
        val dot = text.indexOfFirst { it == '.' || it == ',' }
        if (dot >= 0) {
            val formatted = text.substring(0, dot)
            // Setting the text fires this watcher again; the second pass finds nothing to change.
            editText.setText(formatted)
            editText.setSelection(formatted.length)
        }
    }
}

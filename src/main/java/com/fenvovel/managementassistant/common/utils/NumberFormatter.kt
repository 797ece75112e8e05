package com.fenvovel.managementassistant.common.utils

import java.text.DecimalFormat
import java.text.DecimalFormatSymbols
import java.util.Locale

/**
 * Number formatting utilities
 */
object NumberFormatter {

    /**
     * Format price to two decimal places
     *
     * @param price Raw price string
     * @return Formatted price string (e.g. "12.34", "0.00")
     */
    fun formatPrice(price: String?): String {
        return try {
            // Null or non-numeric input formats as 0.00 rather than failing.
            val value = price?.toDoubleOrNull() ?: 0.0
            // Root-locale symbols keep a decimal point whatever the phone's language; rounding is
            // half-even, e.g. 0.125 gives 0.12.
            val format = DecimalFormat("0.00", DecimalFormatSymbols(Locale.ROOT))
            format.format(value)
        } catch (_: Exception) {
            "0.00"
        }
    }

    /**
     * Format stock; drop the decimal part when it is .0.
     *
     * @param stock Raw stock string
     * @return Formatted stock string (e.g. "10", "10.5")
     */
    fun formatStock(stock: String?): String {
        return try {
            val value = stock?.toDoubleOrNull() ?: 0.0
            if (value == 0.0) {
                "0"
            } else if (value % 1 == 0.0) {
                // Integer
                value.toInt().toString()
            } else {
                // Keep the decimal part
                val format = DecimalFormat("#.#", DecimalFormatSymbols(Locale.ROOT))
                // One decimal at most, e.g. 10.56 gives "10.6" and 10.04 gives "10".
                format.format(value)
            }
        } catch (_: Exception) {
            "0"
        }
    }
}

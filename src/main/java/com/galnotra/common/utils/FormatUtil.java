package com.galnotra.common.utils;

import java.math.BigDecimal;

public class FormatUtil {

    /**
     * Plain text of a decimal without trailing zeros: 12.50 gives "12.5", 10.00 gives "10". Null
     * gives "".
     */
    public static String formatDecimal(BigDecimal value) {
        if (value == null) {
            return "";
        }
        return value.stripTrailingZeros().toPlainString();
    }
}

package com.galnotra.module_server_excel_parse.utils;

import com.galnotra.module_server_excel_parse.view.SalesInputBottomSheet;

import java.math.BigDecimal;
import java.math.RoundingMode;

public class NumberUtils {

    /**
     * " 3.50 " gives 3.50. Null, empty or non-numeric text throws NumberFormatException.
     */
    public static BigDecimal parseToBigDecimal(String value) {
        if (value == null) {
            throw new NumberFormatException("null");
        }
        return new BigDecimal(value.trim());
    }

    /**
     * Two decimals, half up: 3.456 gives "3.46", 10 gives "10.00". Null gives "".
     */
    public static String bigDecimalToString(BigDecimal value) {
        if (value == null) {
            return "";
        }
        return value.setScale(2, RoundingMode.HALF_UP).toPlainString();
    }

    /**
     * 尾数处理: raises the price to the nearest cent amount whose last digit is 9, 0 or 5, or 0,
     * never lowering it. With 9: 3 gives "3.09", 2.31 gives "2.39"; with 0 or 5: 2.31 gives "2.35",
     * 2.36 gives "2.40"; with 0: 2.31 gives "2.40". A price already ending right stays as it is
     * (sub-cent parts are first raised to the next cent). The result always has two decimals.
     */
    public static String formatPrice(String price, SalesInputBottomSheet.NumEndingRound endingRound) {
        long cents = parseToBigDecimal(price).movePointRight(2).setScale(0, RoundingMode.CEILING).longValueExact();
        int step;
        int ending;
        switch (endingRound) {
            case OPTION_NINE:
                step = 10;
                ending = 9;
                break;
            case OPTION_ZERO_OR_FIVE:
                step = 5;
                ending = 0;
                break;
            case OPTION_ZERO:
            default:
                step = 10;
                ending = 0;
                break;
        }
        long rest = Math.floorMod(cents - ending, (long) step);
        if (rest != 0) {
            cents += step - rest;
        }
        return BigDecimal.valueOf(cents, 2).toPlainString();
    }
}

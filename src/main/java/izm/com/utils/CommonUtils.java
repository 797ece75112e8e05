/*
 * Formats and prints a plain-text test receipt on a Printer. printNote derives the column count
 * from the SDK paper width. It builds every line in one StringBuilder, using center, twoColumns
 * and repeat to pad text with spaces to that width. The whole note goes out in a single printText
 * call. The helpers measure text with String.length, so each char counts as one column.
 */
package izm.com.utils;

import android.content.res.Resources;
import android.util.Log;

import com.evlario.printersdk.constant.PrinterConstants;
import com.evlario.printersdk.core.Printer;
import com.galnotra.module_bluetooth_print.R;

import java.text.DecimalFormat;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

/**
 * 打印相关工具
 */
public class CommonUtils {
    private static final String TAG = "CommonUtils";

    /** Width of one character of the printer's default font, in dots. */
    private static final int CHAR_WIDTH = 12;

    /**
     * 打印测试小票：店名、单号、时间、示例商品、合计、找零与页脚，按当前纸宽排版。
     * Blocks until the printer has taken the note, so call it off the UI thread.
     */
    public static void printNote(Resources res, Printer printer) {
        if (printer == null) {
            // 仅 IZM 驱动提供 Printer 对象
            Log.w(TAG, "printNote: no printer");
            return;
        }
        // With a paperWidth of 384 dots this gives 32 columns; integer division drops any
        // remainder.
        int columns = PrinterConstants.paperWidth / CHAR_WIDTH;
        DecimalFormat money = new DecimalFormat("0.00");
        Date now = new Date();

        String[] goods = {res.getString(R.string.coffee), res.getString(R.string.rice), res.getString(R.string.peanuts)};
        int[] quantities = {2, 1, 3};
        double[] prices = {6.00, 8.50, 1.50};

        StringBuilder note = new StringBuilder();
        note.append(center(res.getString(R.string.note_title), columns)).append('\n');
        note.append(center(res.getString(R.string.shop_company_title), columns)).append('\n');
        note.append(repeat('-', columns)).append('\n');
        note.append(res.getString(R.string.shop_receipt_num))
                .append(new SimpleDateFormat("yyyyMMddHHmmss", Locale.US).format(now)).append('\n');
        note.append(res.getString(R.string.shop_print_time))
                .append(new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.US).format(now)).append('\n');
        note.append(repeat('-', columns)).append('\n');

        int count = 0;
        double total = 0;
        for (int i = 0; i < goods.length; i++) {
            // The sample lines are 2 x 6.00 = 12.00, 1 x 8.50 = 8.50 and 3 x 1.50 = 4.50, which
            // gives a count of 6 and a total of 25.00.
            double amount = quantities[i] * prices[i];
            count += quantities[i];
            total += amount;
            note.append(twoColumns(goods[i] + " x" + quantities[i], money.format(amount), columns)).append('\n');
        }
        // Payment rounds the total up to the next multiple of ten: 25.00 gives 30.00 paid and 5.00
        // change, and a total that is already a multiple of ten gives zero change.
        double paid = Math.ceil(total / 10) * 10;
        note.append(repeat('-', columns)).append('\n');
        note.append(twoColumns(res.getString(R.string.shop_goods_number), String.valueOf(count), columns)).append('\n');
        note.append(twoColumns(res.getString(R.string.shop_goods_total_price), money.format(total), columns)).append('\n');
        note.append(twoColumns(res.getString(R.string.shop_payment), money.format(paid), columns)).append('\n');
        note.append(twoColumns(res.getString(R.string.shop_change), money.format(paid - total), columns)).append('\n');
        note.append(repeat('-', columns)).append('\n');
        note.append(res.getString(R.string.shop_company_address)).append('\n');
        note.append(res.getString(R.string.shop_company_tel)).append('\n');
        note.append(center(res.getString(R.string.shop_thanks), columns)).append("\n\n\n");

        // printText reports failure by returning false; here the failure is only logged and the
        // caller gets no result.
        if (!printer.printText(note.toString())) {
            Log.e(TAG, "printNote: print failed");
        }
    }

    private static String center(String text, int columns) {
        // Pads only on the left: with 32 columns, a 10-character title gets 11 spaces. Text as
        // wide as the line or wider is returned unpadded.
        int pad = (columns - text.length()) / 2;
        return pad > 0 ? repeat(' ', pad) + text : text;
    }

    /** Left text and right-aligned value on one line, or on two when they do not fit. */
    private static String twoColumns(String left, String right, int columns) {
        int gap = columns - left.length() - right.length();
        // When fewer than one space would separate the two texts, the value moves to its own
        // right-aligned line: with 32 columns, a 30-character label and a 5-character value take
        // two lines, the second with 27 leading spaces.
        if (gap < 1) {
            return left + '\n' + repeat(' ', Math.max(columns - right.length(), 0)) + right;
        }
        return left + repeat(' ', gap) + right;
    }

    private static String repeat(char c, int count) {
        StringBuilder sb = new StringBuilder();
        for (int i = 0; i < count; i++) {
            sb.append(c);
        }
        return sb.toString();
    }
}

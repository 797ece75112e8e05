/*
 * Renders a product label off-screen and sends it to whatever strategy PrinterManager currently
 * holds. printStyleOne checks the connection and builds the bitmap with createStyleOneBitmap. That
 * method lays out a TemplatePrintStyleOne at the exact label size with a CODE 128 image from
 * createBarcode. printStyleOne then prints one copy or asks for a count in a dialog. printCopies
 * chains the copies through the print callback and starts each one only after the previous one
 * succeeds. All feedback goes through toast, which stays silent when showToast is false.
 */
package com.galnotra.module_bluetooth_print.utils;

import android.app.Activity;
import android.app.AlertDialog;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.text.InputType;
import android.view.View;
import android.widget.EditText;
import android.widget.Toast;

import com.galnotra.module_bluetooth_print.contract.PrintCallback;
import com.google.zxing.BarcodeFormat;
import com.google.zxing.MultiFormatWriter;
import com.google.zxing.common.BitMatrix;

import izm.com.PrinterManager;

/**
 * Renders product labels (TemplatePrintStyleOne) to a bitmap and prints them through the active
 * PrinterManager strategy. With print_count_mode 1 the number of copies is asked first.
 */
public class BluetoothPrintHelper {
    private final Activity activity;
    /** Currency before the price ("€ 3.50") instead of after it ("3.50€"). */
    private final boolean currencyFirst;
    /** Toast the print result. */
    private final boolean showToast;
    private final String currency;
    /**
     * Not final: updateShopName replaces it, and only labels rendered after that call show the new
     * name.
     */
    private String shopName;

    public BluetoothPrintHelper(Activity activity, boolean currencyFirst, boolean showToast, String currency, String shopName) {
        this.activity = activity;
        this.currencyFirst = currencyFirst;
        this.showToast = showToast;
        this.currency = currency;
        this.shopName = shopName;
    }

    public void updateShopName(String shopName) {
        this.shopName = shopName;
    }

    /**
     * 打印样式一标签
     *
     * @param name    商品名称
     * @param code    商品编号
     * @param barcode 条码内容
     * @param width   标签宽度（点），即纸宽
     * @param height  标签高度（点）
     */
    public void printStyleOne(String name, String code, String barcode, double price, double discount, int width, int height) {
        if (!PrinterManager.getInstance().isConnected()) {
            toast("请先连接打印机");
            return;
        }
        // Null texts become empty strings; an empty barcode makes createBarcode return null, so
        // bindData receives no barcode image.
        Bitmap label = createStyleOneBitmap(name == null ? "" : name, code == null ? "" : code,
                barcode == null ? "" : barcode, price, discount, width, height);

        // 打印次数：0 默认一份，1 自定义份数
        if (PrefUtils.getInt(activity, "print_count_mode", 0) == 1) {
            EditText input = new EditText(activity);
            input.setInputType(InputType.TYPE_CLASS_NUMBER);
            input.setText("1");
            // Puts the cursor after the prefilled "1", so the user can edit or extend it at once.
            input.setSelection(1);
            new AlertDialog.Builder(activity)
                    .setTitle("打印份数")
                    .setView(input)
                    .setPositiveButton("打印", (dialog, which) -> {
                        int copies;
                        try {
                            // Empty or non-numeric text falls back to one copy; a number too large
                            // for int also throws NumberFormatException and gives one copy.
                            copies = Integer.parseInt(input.getText().toString().trim());
                        } catch (NumberFormatException e) {
                            copies = 1;
                        }
                        // A count of zero or less prints nothing and shows no toast.
                        if (copies > 0) {
                            printCopies(label, copies);
                        }
                    })
                    .setNegativeButton("取消", null)
                    .show();
        } else {
            printCopies(label, 1);
        }
    }

    /**
     * Prints the copies one after another; the result is shown once, after the last copy or the
     * first failure.
     */
    private void printCopies(Bitmap label, int remaining) {
        PrinterManager.getInstance().printBitmap(label, new PrintCallback() {
            @Override
            public void onSuccess() {
                // Each copy starts from the previous copy's success callback: with 3 copies the
                // calls run with remaining 3, 2 and 1, and only the last success shows the toast.
                if (remaining > 1) {
                    printCopies(label, remaining - 1);
                } else {
                    toast("打印成功");
                }
            }

            @Override
            public void onFailure(String errorMessage) {
                // A failure ends the chain; the remaining copies are not printed or retried.
                toast("打印失败: " + errorMessage);
            }
        });
    }

    private Bitmap createStyleOneBitmap(String name, String code, String barcode, double price, double discount, int width, int height) {
        TemplatePrintStyleOne view = new TemplatePrintStyleOne(activity);
        // The barcode is asked for 16 dots narrower than the label and 70 dots tall: a 384-dot
        // label requests 368 by 70.
        view.bindData(createBarcode(barcode, width - 16, 70), code, name, price, discount, currency, currencyFirst, shopName, width);
        // EXACTLY specs force the view to the label size whatever its own layout params say, so
        // the view and the bitmap have the same dimensions.
        view.measure(View.MeasureSpec.makeMeasureSpec(width, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(height, View.MeasureSpec.EXACTLY));
        view.layout(0, 0, width, height);
        Bitmap bitmap = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(bitmap);
        // White is drawn first because a new ARGB_8888 bitmap starts fully transparent.
        canvas.drawColor(Color.WHITE);
        view.draw(canvas);
        return bitmap;
    }

    /**
     * CODE 128 barcode image, or null when the content cannot be encoded (empty or non-ASCII).
     */
    private Bitmap createBarcode(String content, int width, int height) {
        try {
            BitMatrix matrix = new MultiFormatWriter().encode(content, BarcodeFormat.CODE_128, width, height);
            // The bitmap takes its size from the matrix, not from the requested width and height,
            // because ZXing may return a larger matrix.
            int w = matrix.getWidth();
            int h = matrix.getHeight();
            int[] pixels = new int[w * h];
            for (int y = 0; y < h; y++) {
                for (int x = 0; x < w; x++) {
                    // Row-major index: pixel (x, y) goes to y * w + x, which matches setPixels
                    // with offset 0 and stride w.
                    pixels[y * w + x] = matrix.get(x, y) ? Color.BLACK : Color.WHITE;
                }
            }
            Bitmap bitmap = Bitmap.createBitmap(w, h, Bitmap.Config.ARGB_8888);
            bitmap.setPixels(pixels, 0, w, 0, 0, w, h);
            return bitmap;
        } catch (Exception e) {
            return null;
        }
    }

    private void toast(String message) {
        if (showToast) {
            Toast.makeText(activity, message, Toast.LENGTH_SHORT).show();
        }
    }
}

/*
 * Vertical label view that inflates a fixed layout and fills it with a barcode image, code,
 * product name, price and discount text, sized in raw pixels for a label w pixels wide. bindData
 * sets the parts in order, and setDiscount runs after setPrice. When a discount applies, it
 * overwrites the price text with the discounted value, while the price's font size stays the one
 * chosen from the undiscounted string. A long product name is split across two lines by measuring
 * it with the name view's paint.
 */
package com.galnotra.module_bluetooth_print.utils;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Paint;
import android.text.TextUtils;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.galnotra.module_bluetooth_print.R;

import java.math.BigDecimal;
import java.text.DecimalFormat;

public class TemplatePrintStyleOne extends LinearLayout {
    private ImageView ivBarcode;
    private TextView tvCode;
    private TextView tvPrice;
    private TextView tvName;
    private TextView tvName1;
    private TextView tvShopName;
    private TextView tvOld;
    public TemplatePrintStyleOne(Context context) {
        super(context);
        init();
    }

    private void init() {
        setOrientation(VERTICAL);
        // Attaching to this view makes the layout's children direct children of this LinearLayout,
        // so the findViewById calls below resolve inside it.
        LayoutInflater.from(getContext()).inflate(R.layout.layout_print_style_one_px, this, true);
        ivBarcode = findViewById(R.id.iv_barcode);
        tvCode = findViewById(R.id.tv_code);
        tvPrice = findViewById(R.id.tv_price);
        tvName = findViewById(R.id.tv_name);
        tvName1 = findViewById(R.id.tv_name1);
        tvShopName = findViewById(R.id.tv_shop_name);
        tvOld = findViewById(R.id.tv_old);
    }

    // 绑定数据
    public void bindData(Bitmap bitmap, String code, String productName, double price, double discount, String currency, boolean currencyFirst, String shopName, int w) {
        // 设置条码图片
        ivBarcode.setImageBitmap(bitmap);
        // Called again on a reused view, each setter resets text, size, visibility and flags for
        // both cases, so nothing from an earlier bind is left over.
        tvCode.setText(code);
        setProductName(productName, w);
        setPrice(price, currency, currencyFirst, w);
        setDiscount(discount, price, currency, currencyFirst, shopName);
    }
    // 商品名称显示设置
    private void setProductName(String productName, int w) {
        // 按可用宽度测量商品名称，超出部分换到第二行
        Paint paint = tvName.getPaint();
        // Measured with the paint's current size, which comes from the layout or a previous bind;
        // the size is changed only after this measurement.
        float textWidth = paint.measureText(productName);
        // These are the price view's params: the price line is pulled up 10 px when the name takes
        // two lines and restored to 0 otherwise.
        LayoutParams param = (LayoutParams) tvPrice.getLayoutParams();
        // 16 px of the label width is reserved; for example, with w = 400 the name is split once
        // it measures wider than 384 px.
        if (textWidth > w - 16) {
            // 因为要知道换行从哪里开始，所以不能使用ellipsize = END， 改用动态分割商品名称
            // breakText 返回在给定宽度内能绘制的字符数，即断点位置
            int breakText = paint.breakText(productName, true, w - 16, null);
            // breakText counts how many leading characters fit in the width; the remainder goes to
            // the second line whole and is not measured again.
            tvName.setText(productName.substring(0, breakText));
            tvName1.setText(productName.substring(breakText));
            tvName1.setVisibility(View.VISIBLE);
            tvName.setTextSize(TypedValue.COMPLEX_UNIT_PX,  30);
            tvName1.setTextSize(TypedValue.COMPLEX_UNIT_PX,  30);
            param.topMargin = -10;
        } else {
            tvName.setText(productName);
            tvName1.setVisibility(View.GONE);
            tvName.setTextSize(TypedValue.COMPLEX_UNIT_PX, 40);
            tvName1.setTextSize(TypedValue.COMPLEX_UNIT_PX, 40);
            param.topMargin = 0;
        }
    }

    // 价格显示设置（根据标签宽度和货币格式）
    private void setPrice(double price, String currency, boolean currencyFirst, int w) {
        String showPrice;
        if (!currencyFirst) {
            // With currencyFirst, the currency comes first with a space; otherwise it follows
            // directly. For example, price 3.5 with "X" gives "3.50X" or "X 3.50".
            showPrice = format(price) + currency;
        } else {
            showPrice =  currency + " " + format(price);
        }
        tvPrice.setText(showPrice);
        float textWidth = tvPrice.getPaint().measureText(showPrice);
        // 90% of the label width is the limit: with w = 400, a price string wider than 360 px at
        // the current size drops from 100 px to 80 px.
        if (textWidth > w * 0.9f) {
            // 太长了，调小字号
            tvPrice.setTextSize(TypedValue.COMPLEX_UNIT_PX, 80);
        } else {
            tvPrice.setTextSize(TypedValue.COMPLEX_UNIT_PX, 100);
        }
    }

    private void setDiscount(double discount, double price, String currency, boolean currencyFirst, String shopName) {
        // Discount is a percentage and only its integer part is used, so 15.7 behaves as 15; zero
        // or negative means no discount.
        if (discount > 0) {
            tvShopName.setVisibility(View.VISIBLE);
            tvOld.setVisibility(View.VISIBLE);
            tvShopName.setTextSize(TypedValue.COMPLEX_UNIT_PX, 35);
            tvOld.setTextSize(TypedValue.COMPLEX_UNIT_PX, 35);
            tvShopName.setText((int)discount + "% Dto.");
            // BigDecimal.valueOf(double) keeps the decimal value of price, not its binary error;
            // rounding to 2 places half-up happens only at the divide.
            BigDecimal exactPrice = BigDecimal.valueOf(price);
            // For price 9.99 and discount 15, this gives 9.99 × 85 = 849.15; dividing by 100 gives
            // 8.4915, which rounds to 8.49.
            BigDecimal value = exactPrice.multiply(new BigDecimal(100 - (int) discount));
            BigDecimal discountedPrice = value.divide(new BigDecimal(100), 2, BigDecimal.ROUND_HALF_UP);
            String showPrice;
            if (!currencyFirst) {
                showPrice = format(discountedPrice.doubleValue()) + currency;
            } else {
                showPrice = currency + " " + format(discountedPrice.doubleValue());
            }
            tvPrice.setText(showPrice);
            // The strike-through flag is ORed in to keep the other paint flags; the branch for no
            // discount masks it out again for the next bind.
            tvOld.setPaintFlags(tvOld.getPaintFlags() | Paint.STRIKE_THRU_TEXT_FLAG);
            // The struck-through original price always uses the suffix form, whatever currencyFirst is.
            tvOld.setText(format(price) + currency);
        } else {
            // With no discount, the old-price view shows a fixed label instead of a price.
            tvOld.setText("PVP Iva Inc");
            tvOld.setPaintFlags(tvOld.getPaintFlags() & ~Paint.STRIKE_THRU_TEXT_FLAG);
            tvShopName.setTextSize(TypedValue.COMPLEX_UNIT_PX, 25);
            tvOld.setTextSize(TypedValue.COMPLEX_UNIT_PX, 25);
            tvShopName.setText(shopName);
            // Null or empty shop names hide the view entirely instead of leaving a blank line.
            tvShopName.setVisibility(TextUtils.isEmpty(shopName) ? View.GONE : View.VISIBLE);
        }

    }

    /**
     * Pattern "0.00" always gives two decimals (3.5 becomes "3.50") using the default locale's
     * separators and DecimalFormat's default HALF_EVEN rounding.
     */
    private String format(double price) {
        DecimalFormat decimalFormat = new DecimalFormat("0.00");
        return decimalFormat.format(price);
    }
}

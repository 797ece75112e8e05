/*
 * Shows parsed spreadsheet rows in a RecyclerView list and lets the user type a selling price for
 * each row. Each row shows a running number starting at <1>, a name, a code, the purchase price, a
 * price field and a quantity. Two adapter-wide settings, set through the three-argument
 * submitList, decide which code and which price every row shows. A TextWatcher on each row writes
 * edits straight into its ExcelDataModel, so the caller reads edited prices from the same objects
 * it submitted.
 */
package com.galnotra.module_server_excel_parse.adapter;

import android.content.Context;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.chad.library.adapter4.BaseQuickAdapter;
import com.galnotra.common.utils.FormatUtil;
import com.galnotra.module_server_excel_parse.R;
import com.galnotra.module_server_excel_parse.model.ExcelDataModel;
import com.galnotra.module_server_excel_parse.utils.NumberUtils;

import java.math.BigDecimal;
import java.text.DecimalFormat;
import java.util.List;

public class ExcelDataAdapter extends BaseQuickAdapter<ExcelDataModel, ExcelDataAdapter.ExcelDataViewHolder> {

    /**
     * 0 shows the user code; any other value, including the default 1, shows the barcode.
     */
    private int proType = 1; // 创建一个成员变量来存储 proType
    private boolean useRecommendPriceFlag = false;

    @Override
    protected void onBindViewHolder(ExcelDataViewHolder holder, int position, ExcelDataModel item) {
        // Views are recycled, so the old watcher must be removed first; otherwise bind's setText
        // would fire it and write this row's text into the previous item.
        holder.clearListeners();  // 清理之前绑定的监听器
        holder.bind(item, position);
    }

    // 提供带 proType 参数的 submitList 方法
    public void submitList(List<ExcelDataModel> list, int proType, boolean useRecommendPriceFlag) {
        // Both fields are set before the list is submitted, so rows bound from this list see the
        // new values.
        this.proType = proType;  // 设置 proType
        this.useRecommendPriceFlag = useRecommendPriceFlag;  // 设置 useRecommendPriceFlag
        submitList(list);  // 调用父类的 submitList 方法
    }

    @Override
    protected ExcelDataViewHolder onCreateViewHolder(Context context, ViewGroup parent, int viewType) {
        // 初始化视图
        View view = LayoutInflater.from(context).inflate(R.layout.item_excel_data, parent, false);
        return new ExcelDataViewHolder(view);
    }

    public class ExcelDataViewHolder extends RecyclerView.ViewHolder {
        TextView nameTextView;
        TextView numTextView;  // 添加 numTextView
        TextView codeTextView;
        TextView unitPriceTextView;
        TextView quantityEditText;
        EditText sellingPriceEditText;
        /**
         * Kept so that clearListeners can detach exactly the watcher added by the last bind.
         */
        private TextWatcher priceWatcher;

        public ExcelDataViewHolder(View itemView) {
            super(itemView);
            numTextView = itemView.findViewById(R.id.num);  // 初始化 numTextView
            nameTextView = itemView.findViewById(R.id.name);
            codeTextView = itemView.findViewById(R.id.code);
            unitPriceTextView = itemView.findViewById(R.id.unitPriceText);
            sellingPriceEditText = itemView.findViewById(R.id.sellingPriceEditText);
            quantityEditText = itemView.findViewById(R.id.quantityEditText);
        }

        public void clearListeners() {
            // 清理输入框的 TextWatcher
            if (priceWatcher != null) {
                sellingPriceEditText.removeTextChangedListener(priceWatcher);
            }
        }

        // 定义一个 TextWatcher 处理价格输入框的变化
        private void setupPriceChangeListener(int position, ExcelDataModel item) {
            priceWatcher = new TextWatcher() {
                @Override
                public void beforeTextChanged(CharSequence s, int start, int count, int after) {
                    // 文本变化前的处理
                }

                @Override
                public void onTextChanged(CharSequence s, int start, int before, int count) {
                    // 文本变化时的处理
                }

                @Override
                public void afterTextChanged(Editable s) {
                    // 文本变化后的处理
                    try {
                        // 尝试将输入的文本转换为 BigDecimal
                        BigDecimal salePrice = NumberUtils.parseToBigDecimal(s.toString());
                        // Runs on every keystroke, so the model always holds the latest text that
                        // parsed.
                        item.setSalePrice(salePrice);  // 更新 ExcelDataModel 的销售价格
                    } catch (NumberFormatException e) {
                        // 如果输入的不是有效的数字，提示用户
                        sellingPriceEditText.setError("请输入有效的数字");
                        // An entry that does not parse stores zero rather than keeping the
                        // previous price.
                        item.setSalePrice(new BigDecimal("0"));  // 设置为 0
                    }
                }
            };
            // 将 TextWatcher 添加到 EditText
            sellingPriceEditText.addTextChangedListener(priceWatcher);
        }

        // 使用 position 来设置编号，并填充名称、代码、价格和数量
        public void bind(ExcelDataModel item, int position) {
            // 设置行号，格式化为 <1>, <2>, <3>...
            numTextView.setText("<" + (position + 1) + ">");

            // 设置品名
            String nombreCN = item.getNombreCN();
            // The Spanish name wins over the Chinese one, and the raw name is the fallback when
            // both are null or empty.
            String nombreES = item.getNombreES();

            // 判断显示名称
            if (nombreES != null && !nombreES.isEmpty()) {
                nameTextView.setText(nombreES);
            } else if (nombreCN != null && !nombreCN.isEmpty()) {
                nameTextView.setText(nombreCN);
            } else {
                // 如果都没有，则显示原名称
                nameTextView.setText(item.getName());
            }

            // 根据 proType 设置代码
            if (proType == 0) {
                codeTextView.setText(item.getUserCode());  // 用户编号
            } else {
                codeTextView.setText(item.getBarcode());    // 条形码
            }

            // 设置价格format
            try {
                // For example "12.5" shows as 12.5, "3.456" as 3.46 and "10.00" as 10, since #.##
                // drops trailing zeros; text that is not a number is shown as it is.
                double price = Double.parseDouble(item.getUnitPrice());
                DecimalFormat decimalFormat = new DecimalFormat("#.##");
                String formattedPrice = decimalFormat.format(price);
                unitPriceTextView.setText("进货价：" + formattedPrice);
            } catch (NumberFormatException e) {
                // 在解析失败时，直接显示原始值
                unitPriceTextView.setText("进货价：" + item.getUnitPrice());
            }

            // 设置建议价格
            if (useRecommendPriceFlag) {
                // With the flag on, the suggested price fills the field instead of the stored sale
                // price; the model changes only if the user then edits the field, because the
                // watcher is added after this setText.
                sellingPriceEditText.setText(FormatUtil.formatDecimal(item.getSuggestedSalePrice()));  // 设置建议价格
            } else {
                sellingPriceEditText.setText(NumberUtils.bigDecimalToString(item.getSalePrice()));  // 设置售价
            }

            // 设置数量
            quantityEditText.setText(item.getQuantity());

            // 设置新的价格监听器
            setupPriceChangeListener(position, item);
        }
    }
}

/*
 * Shows a bottom-sheet form for the import preprocessing settings and returns them through
 * SalesInputDialogListener. The constructor loads the saved PreprocessConfig for the current
 * domain; onCreate fills each control from it and attaches listeners that write every change
 * straight back into that same object. Confirm checks that the sales ratio is a number, saves the
 * config for the domain and hands it to the listener before dismissing, while cancel dismisses
 * without saving or calling the listener. The nested enums define the code-type and price-ending
 * choices the config stores.
 */
package com.galnotra.module_server_excel_parse.view;

import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.CompoundButton;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.Spinner;
import android.widget.TextView;
import android.widget.Toast;

import com.google.android.material.bottomsheet.BottomSheetBehavior;
import com.google.android.material.bottomsheet.BottomSheetDialog;
import com.google.android.material.button.MaterialButtonToggleGroup;
import com.google.android.material.materialswitch.MaterialSwitch;
import com.galnotra.common.model.Supplier;
import com.galnotra.common.widget.ModernInputView;
import com.galnotra.module_server_excel_parse.DomainPreferenceManager;
import com.galnotra.module_server_excel_parse.R;
import com.galnotra.module_server_excel_parse.model.GetClassSuccess;
import com.galnotra.module_server_excel_parse.model.PreprocessConfig;

import java.util.ArrayList;
import java.util.List;

public class SalesInputBottomSheet extends BottomSheetDialog {
    private List<Supplier> supplierList;
    private List<GetClassSuccess.DataBean> classList;

    /**
     * Single config instance shared by every control listener; it is what gets saved and passed on
     * at confirm.
     */
    private PreprocessConfig preprocessConfig;

    // 是否有建议售价
    private boolean hasRecommendPrice;

    private String currentDomain;
    private DomainPreferenceManager domainPrefs;

    private SalesInputDialogListener listener;

    /**
     * Reads the saved config during construction, before onCreate, so the config exists even if
     * the sheet is never shown.
     */
    public SalesInputBottomSheet(Context context, List<Supplier> supplierList,
                                 List<GetClassSuccess.DataBean> classList,boolean hasRecommendPrice,
                                 String currentDomain, SalesInputDialogListener listener) {
        super(context);
        this.supplierList = supplierList;
        this.classList = classList;
        this.hasRecommendPrice = hasRecommendPrice;
        this.currentDomain = currentDomain;
        this.domainPrefs = new DomainPreferenceManager(context);

        // 加载该域名配置
        this.preprocessConfig = domainPrefs.loadConfig(currentDomain, supplierList, classList);
        this.listener = listener;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        View view = View.inflate(getContext(), R.layout.dialog_preprocess, null);
        setContentView(view);
        // Posted to the decor view so it runs after the dialog is laid out, when Material's
        // design_bottom_sheet container can be found; the sheet then opens fully expanded and
        // skipCollapsed makes hiding skip the half-open state.
        getWindow().getDecorView().post(() -> {
            FrameLayout bottomSheet = findViewById(com.google.android.material.R.id.design_bottom_sheet);
            if (bottomSheet != null) {
                BottomSheetBehavior<FrameLayout> mBehavior = BottomSheetBehavior.from(bottomSheet);
                mBehavior.setState(BottomSheetBehavior.STATE_EXPANDED); // 关键：无论如何都展开
                mBehavior.setDraggable(true);
                mBehavior.setHideable(true);
                mBehavior.setSkipCollapsed(true);
            }
        });

        ModernInputView etSalesRatio = view.findViewById(R.id.et_sales_ratio);
        TextView selectSupplierText = view.findViewById(R.id.select_supplier_text);
        Spinner selectClassSpinner = view.findViewById(R.id.select_class_text);
        Spinner selectProTypeSpinner = view.findViewById(R.id.select_pro_type_text);
        MaterialButtonToggleGroup toggleGroup = view.findViewById(R.id.toggleEndingRound);
        LinearLayout useRecommendPriceContainer = view.findViewById(R.id.useRecommendPriceContainer);
        MaterialSwitch useRecommendPricePriceSwitch = view.findViewById(R.id.useRecommendPricePriceSwitch);
        MaterialSwitch syncSalesPriceSwitch = view.findViewById(R.id.syncSalesPriceSwitch);
        MaterialSwitch autoTranslateSwitch = view.findViewById(R.id.autoTranslateSwitch);
        MaterialSwitch saveImageSwitch = view.findViewById(R.id.saveImageSwitch);

        // 加载保存的配置
        etSalesRatio.setText(preprocessConfig.getSalesRatio());

        // 供应商选择器
        selectSupplierText.setOnClickListener(v -> {
            // The picked supplier replaces the config's selection at once and its getNombreES text
            // is shown; nothing is saved until confirm.
            SupplierSelectBottomSheet supplierSheet = new SupplierSelectBottomSheet(getContext(), supplierList, selectedSupplier -> {
                preprocessConfig.setSelectedSupplier(selectedSupplier);
                selectSupplierText.setText(selectedSupplier.getNombreES());
            });
            supplierSheet.show();
        });

        // Falls back to the first supplier when none was loaded, so supplierList must not be empty
        // when no saved supplier exists.
        if (preprocessConfig.getSelectedSupplier() == null) {
            preprocessConfig.setSelectedSupplier(supplierList.get(0));
        }
        selectSupplierText.setText(preprocessConfig.getSelectedSupplier().getNombreES());

        // 分类列表
        setupClassSpinner(selectClassSpinner);

        // 只选项
        setupProTypeSpinner(selectProTypeSpinner);
        // 尾数处理方式
        switch (preprocessConfig.getNumEndingRound()) {
            // Restores the saved rounding choice before the listener below is attached, so this
            // check() does not write back into the config.
            case OPTION_NINE:
                toggleGroup.check(R.id.btnNine);
                break;
            case OPTION_ZERO_OR_FIVE:
                toggleGroup.check(R.id.btnZeroOrFive);
                break;
            case OPTION_ZERO:
                toggleGroup.check(R.id.btnZero);
                break;
        }

        // 尾数处理切换选项
        toggleGroup.addOnButtonCheckedListener(new MaterialButtonToggleGroup.OnButtonCheckedListener() {
            @Override
            public void onButtonChecked(MaterialButtonToggleGroup group, int checkedId, boolean isChecked) {
                // The toggle group also reports the previously checked button being unchecked;
                // acting only on isChecked=true keeps that event from overwriting the new choice.
                if (isChecked) {
                    if (checkedId == R.id.btnNine) {
                        preprocessConfig.setNumEndingRound(NumEndingRound.OPTION_NINE);
                    } else if (checkedId == R.id.btnZeroOrFive) {
                        preprocessConfig.setNumEndingRound(NumEndingRound.OPTION_ZERO_OR_FIVE);
                    } else if (checkedId == R.id.btnZero) {
                        preprocessConfig.setNumEndingRound(NumEndingRound.OPTION_ZERO);
                    }
                }
            }
        });

        // Shown only when the caller passed hasRecommendPrice; when hidden, the stored flag keeps
        // its loaded value.
        useRecommendPriceContainer.setVisibility(hasRecommendPrice ? View.VISIBLE : View.GONE);
        useRecommendPricePriceSwitch.setChecked(preprocessConfig.isUseRecommendPriceFlag()); // 默认状态
        useRecommendPricePriceSwitch.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                preprocessConfig.setUseRecommendPriceFlag(isChecked);
                if (isChecked) {
                    etSalesRatio.setEnabled(false);
                } else {
                    etSalesRatio.setEnabled(true);
                }
            }
        });

        syncSalesPriceSwitch.setChecked(preprocessConfig.isSyncAllProductInfoFlag()); // 默认状态
        syncSalesPriceSwitch.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                preprocessConfig.setSyncAllProductInfoFlag(isChecked);
            }
        });

        // 自动翻译
        autoTranslateSwitch.setChecked(preprocessConfig.isAutoTranslateFlag());
        autoTranslateSwitch.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                preprocessConfig.setAutoTranslateFlag(isChecked);
            }
        });

        // 保存图片
        saveImageSwitch.setChecked(preprocessConfig.isSaveImageFlag());
        saveImageSwitch.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                preprocessConfig.setSaveImageFlag(isChecked);
            }
        });

        // 确认按钮
        view.findViewById(R.id.btn_confirm).setOnClickListener(v -> {
            // 获取销售比例
            String salesRatio = etSalesRatio.getText().toString().trim();
            // An empty ratio returns silently with no message and leaves the dialog open, as does
            // a non-number below.
            if (salesRatio.isEmpty()) {
                return;
            }

            if (preprocessConfig.getSelectedSupplier() == null) {
                Toast.makeText(getContext(), "亲选择供应商", Toast.LENGTH_SHORT).show();
                return;
            }

            // 校验销售比例是否为数字
            try {
                // Only validates: the parsed value is discarded and the trimmed text is what gets
                // stored, so "1.5" is kept as "1.5" while "abc" returns here without feedback.
                Double.parseDouble(salesRatio);
            } catch (NumberFormatException e) {
                return;
            }
            preprocessConfig.setSalesRatio(salesRatio);

            // 保存配置到硬盘并带上域名
            domainPrefs.saveConfig(currentDomain, preprocessConfig);

            // The listener receives the same object the dialog edited, not a copy.
            listener.onSalesInputConfirmed(preprocessConfig);
            dismiss();
        });

        // 取消按钮
        view.findViewById(R.id.btn_cancel).setOnClickListener(v -> {
            dismiss();
        });
    }

    private void setupClassSpinner(Spinner spinner) {
        // With no classes the spinner gets no adapter and the config's selected class keeps its
        // loaded value.
        if (classList == null || classList.isEmpty()) {
            return;
        }
        List<String> classNameList = new ArrayList<>();
        int selectIndex = 0;
        // Builds display names in list order and finds the saved class by claseid; with no match,
        // or no saved class, selectIndex stays 0. If the saved class matches index 2, the spinner
        // opens on the third entry.
        for (int i = 0; i < classList.size(); i++) {
            GetClassSuccess.DataBean dataBean = classList.get(i);
            classNameList.add(dataBean.getNombreES());
            if (preprocessConfig.getSelectedClass() != null) {
                if (preprocessConfig.getSelectedClass().getClaseid().equals(dataBean.getClaseid())) {
                    selectIndex = i;
                }
            }
        }
        ArrayAdapter<String> adapter = new ArrayAdapter<>(getContext(),
                android.R.layout.simple_spinner_item, classNameList);
        adapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
        spinner.setAdapter(adapter);
        spinner.setSelection(selectIndex);
        // Android calls onItemSelected once after the adapter is set, so the class at the initial
        // index is written into the config even if the user never touches the spinner.
        spinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                GetClassSuccess.DataBean dataBean = classList.get(position);
                preprocessConfig.setSelectedClass(dataBean);
            }

            @Override
            public void onNothingSelected(AdapterView<?> parent) {

            }
        });
    }

    private void setupProTypeSpinner(Spinner spinner) {
        ArrayAdapter<ProType> adapter = new ArrayAdapter<>(getContext(),
                android.R.layout.simple_spinner_item, ProType.values());
        adapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
        spinner.setAdapter(adapter);
        // Uses getValue() as the spinner position, which holds because each ProType's value equals
        // its position in values(): BOTH has value 2 and sits at index 2.
        spinner.setSelection(preprocessConfig.getSelectProType().getValue());
        spinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                // Maps the position back through values() order rather than through fromValue.
                preprocessConfig.setSelectProType(ProType.values()[position]);
            }

            @Override
            public void onNothingSelected(AdapterView<?> parent) {

            }
        });
    }

    /**
     * 只选项
     */
    public enum ProType {
        /**
         * The display text is what the spinner shows through toString; the value is the stored
         * code and also the spinner index.
         */
        CODE_ONLY("只编码", 0),
        BARCODE_ONLY("只条码", 1),
        BOTH("编码条码", 2);

        private final String displayText;
        private final int value;

        ProType(String displayText, int value) {
            this.displayText = displayText;
            this.value = value;
        }

        /**
         * Inverse of getValue; any number outside 0 to 2, such as 3, throws
         * IllegalArgumentException.
         */
        public static ProType fromValue(int value) {
            switch (value) {
                case 0:
                    return CODE_ONLY;
                case 1:
                    return BARCODE_ONLY;
                case 2:
                    return BOTH;
                default:
                    throw new IllegalArgumentException("无效值: " + value);
            }
        }

        @Override
        public String toString() {
            return displayText;
        }

        public int getValue() {
            return value;
        }

        public String getDisplayText() {
            return displayText;
        }
    }

    /**
     * 尾数处理方式
     */
    public enum NumEndingRound {
        /**
         * The description is the text matched by fromDescription.
         */
        OPTION_NINE("9"),
        OPTION_ZERO_OR_FIVE("0或5"),
        OPTION_ZERO("0");

        private final String description;

        NumEndingRound(String description) {
            this.description = description;
        }

        public String getDescription() {
            return description;
        }

        // 通过描述获取枚举
        public static NumEndingRound fromDescription(String description) {
            // Exact, case-sensitive match on the description, so "0" gives OPTION_ZERO while "5"
            // alone matches nothing and throws.
            for (NumEndingRound endingRound : values()) {
                if (endingRound.getDescription().equals(description)) {
                    return endingRound;
                }
            }
            throw new IllegalArgumentException("未知的描述: " + description);
        }
    }

    /**
     * 回调
     */
    public interface SalesInputDialogListener {
        /**
         * Called once per confirmed dialog, after the config has been saved for the domain.
         */
        void onSalesInputConfirmed(PreprocessConfig config);
    }
}

/*
 * Carries the import preprocessing settings: supplier, product class, sales ratio, code type,
 * price-ending rounding and several feature flags. SalesInputBottomSheet fills it field by field
 * as its controls change and hands it to its listener on confirm. DomainPreferenceManager loads
 * and saves it per domain. The initial values below apply whenever a field has not been loaded or
 * set.
 */
package com.galnotra.module_server_excel_parse.model;

import com.galnotra.common.model.Supplier;
import com.galnotra.module_server_excel_parse.view.SalesInputBottomSheet;

public class PreprocessConfig {
    /**
     * The bottom sheet sets this to the first supplier in its list when nothing was loaded.
     */
    private Supplier selectedSupplier;
    private GetClassSuccess.DataBean selectedClass;
    /**
     * Stored as the raw trimmed text from the input; the bottom sheet stores it only after
     * Double.parseDouble accepts it, for example "1.5".
     */
    private String salesRatio;

    // 0 只编码 1只条码，2编码条码
    private SalesInputBottomSheet.ProType selectProType = SalesInputBottomSheet.ProType.CODE_ONLY;
    /**
     * When switched on in the bottom sheet, the sales ratio input is disabled.
     */
    private boolean useRecommendPriceFlag = false;
    /**
     * Starts at endings of 9; the bottom sheet maps its three toggle buttons onto the three
     * NumEndingRound values.
     */
    private SalesInputBottomSheet.NumEndingRound numEndingRound = SalesInputBottomSheet.NumEndingRound.OPTION_NINE;
    private boolean syncAllProductInfoFlag = false;
    private boolean syncSalesPriceOnlyFlag = false;
    private boolean autoTranslateFlag = false;
    private boolean saveImageFlag = false;
    // 标记是否已经进行过预处理
    private boolean isPreprocessed = false;
    private String taxRateOverride; // 用户修改过的统一税率

    public Supplier getSelectedSupplier() {
        return selectedSupplier;
    }

    public void setSelectedSupplier(Supplier selectedSupplier) {
        this.selectedSupplier = selectedSupplier;
    }

    public GetClassSuccess.DataBean getSelectedClass() {
        return selectedClass;
    }

    public void setSelectedClass(GetClassSuccess.DataBean selectedClass) {
        this.selectedClass = selectedClass;
    }

    public SalesInputBottomSheet.ProType getSelectProType() {
        return selectProType;
    }

    public void setSelectProType(SalesInputBottomSheet.ProType selectProType) {
        this.selectProType = selectProType;
    }

    public String getSalesRatio() {
        return salesRatio;
    }

    public void setSalesRatio(String salesRatio) {
        this.salesRatio = salesRatio;
    }

    public String getTaxRateOverride() {
        return taxRateOverride;
    }

    public void setTaxRateOverride(String taxRateOverride) {
        this.taxRateOverride = taxRateOverride;
    }

    public SalesInputBottomSheet.NumEndingRound getNumEndingRound() {
        return numEndingRound;
    }

    /**
     * Returns the same field as getNumEndingRound; both names read one value.
     */
    public SalesInputBottomSheet.NumEndingRound getEndingRound() {
        return numEndingRound;
    }

    public void setNumEndingRound(SalesInputBottomSheet.NumEndingRound numEndingRound) {
        this.numEndingRound = numEndingRound;
    }

    public boolean isSyncAllProductInfoFlag() {
        return syncAllProductInfoFlag;
    }

    public void setSyncAllProductInfoFlag(boolean syncAllProductInfoFlag) {
        this.syncAllProductInfoFlag = syncAllProductInfoFlag;
    }

    public boolean isSyncSalesPriceOnlyFlag() {
        return syncSalesPriceOnlyFlag;
    }

    public void setSyncSalesPriceOnlyFlag(boolean syncSalesPriceOnlyFlag) {
        this.syncSalesPriceOnlyFlag = syncSalesPriceOnlyFlag;
    }

    public boolean isAutoTranslateFlag() {
        return autoTranslateFlag;
    }

    public void setAutoTranslateFlag(boolean autoTranslateFlag) {
        this.autoTranslateFlag = autoTranslateFlag;
    }

    public boolean isSaveImageFlag() {
        return saveImageFlag;
    }

    public void setSaveImageFlag(boolean saveImageFlag) {
        this.saveImageFlag = saveImageFlag;
    }

    public boolean isPreprocessed() {
        return isPreprocessed;
    }

    /**
     * Plain setter; nothing in this class sets the flag on its own, so callers decide when
     * preprocessing counts as done.
     */
    public void setPreprocessed(boolean preprocessed) {
        isPreprocessed = preprocessed;
    }

    public boolean isUseRecommendPriceFlag() {
        return useRecommendPriceFlag;
    }

    public void setUseRecommendPriceFlag(boolean useRecommendPriceFlag) {
        this.useRecommendPriceFlag = useRecommendPriceFlag;
    }
}

package com.galnotra.module_server_excel_parse.model;

import java.math.BigDecimal;
import java.util.List;

/**
 * Body of /articulo/import/upload. proType says how rows are matched to products (0 code, 1
 * barcode, 2 both); isOnlyUpdatePrice true only updates prices, false also creates products and
 * adds the quantities to stock.
 */
public class ExcelDataRequest {
    private int proType;
    private List<ExcelItem> items;
    private boolean syncAllProductInfo;
    private long empresaID;
    private boolean isOnlyUpdatePrice;
    private boolean saveImage;

    public ExcelDataRequest(int proType, List<ExcelItem> items, boolean syncAllProductInfo,
                            long empresaID, boolean isOnlyUpdatePrice, boolean saveImage) {
        this.proType = proType;
        this.items = items;
        this.syncAllProductInfo = syncAllProductInfo;
        this.empresaID = empresaID;
        this.isOnlyUpdatePrice = isOnlyUpdatePrice;
        this.saveImage = saveImage;
    }

    /**
     * One row to import; claseid is the class chosen for the whole sheet.
     */
    public static class ExcelItem {
        private String icon;
        private String userCode;
        private String barcode;
        private String name;
        private String nombreCN;
        private String nombreES;
        private String unitPrice;
        private BigDecimal salePrice;
        private String quantity;
        private String claseid;
        private BigDecimal suggestedSalePrice;

        public ExcelItem(String icon, String userCode, String barcode, String name, String nombreCN,
                         String nombreES, String unitPrice, BigDecimal salePrice, String quantity,
                         String claseid, BigDecimal suggestedSalePrice) {
            this.icon = icon;
            this.userCode = userCode;
            this.barcode = barcode;
            this.name = name;
            this.nombreCN = nombreCN;
            this.nombreES = nombreES;
            this.unitPrice = unitPrice;
            this.salePrice = salePrice;
            this.quantity = quantity;
            this.claseid = claseid;
            this.suggestedSalePrice = suggestedSalePrice;
        }
    }
}

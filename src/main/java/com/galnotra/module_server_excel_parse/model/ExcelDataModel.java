/*
 * Holds one imported spreadsheet row as plain fields: identifiers, names, and quantity and unit
 * price kept as strings, plus two BigDecimal prices. An instance is built either from a server
 * ExcelDataResponse or by copying another instance, then read and changed through its getters and
 * setters. No field is validated or converted here, so callers must parse quantity and unitPrice
 * themselves.
 */
package com.galnotra.module_server_excel_parse.model;

import java.math.BigDecimal;

public class ExcelDataModel {
    private String barcode;

    private String name;

    private String nombreCN;

    private String nombreES;

    /**
     * Kept as text exactly as received; no numeric parsing happens anywhere in this class.
     */
    private String quantity;

    private String unitPrice;

    private String userCode;

    private String icon;

    // 计算的售价
    private BigDecimal salePrice;

    // 服务器给出的建议售价
    private BigDecimal suggestedSalePrice;

    /**
     * Copies every field of the source, both prices included; String and BigDecimal are immutable,
     * so the copy and the source share no changeable state through these fields. A null source
     * throws NullPointerException on the first field read.
     */
    public ExcelDataModel(ExcelDataModel excelDataModel) {
        this.barcode = excelDataModel.barcode;
        this.name = excelDataModel.name;
        this.nombreCN = excelDataModel.nombreCN;
        this.nombreES = excelDataModel.nombreES;
        this.quantity = excelDataModel.quantity;
        this.unitPrice = excelDataModel.unitPrice;
        this.userCode = excelDataModel.userCode;
        this.icon = excelDataModel.icon;
        this.salePrice = excelDataModel.salePrice;
        this.suggestedSalePrice = excelDataModel.suggestedSalePrice;
    }

    /**
     * Maps response getters onto fields with different names: getBarCode to barcode, getPrice to
     * unitPrice and getId to userCode. salePrice is not set here, so it stays null until
     * setSalePrice is called.
     */
    public ExcelDataModel(ExcelDataResponse excelDataResponse) {
        this.barcode = excelDataResponse.getBarCode();
        this.name = excelDataResponse.getName();
        this.nombreCN = excelDataResponse.getNombreCN();
        this.nombreES = excelDataResponse.getNombreES();
        this.quantity = excelDataResponse.getQuantity();
        this.unitPrice = excelDataResponse.getPrice();
        this.userCode = excelDataResponse.getId();
        this.icon = excelDataResponse.getIcon();
        this.suggestedSalePrice = excelDataResponse.getSuggestedSalePrice();
    }

    public String getBarcode() {
        return barcode;
    }

    public void setBarcode(String barcode) {
        this.barcode = barcode;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getNombreCN() {
        return nombreCN;
    }

    public void setNombreCN(String nombreCN) {
        this.nombreCN = nombreCN;
    }

    public String getNombreES() {
        return nombreES;
    }

    public void setNombreES(String nombreES) {
        this.nombreES = nombreES;
    }

    public String getQuantity() {
        return quantity;
    }

    public void setQuantity(String quantity) {
        this.quantity = quantity;
    }

    public String getUnitPrice() {
        return unitPrice;
    }

    public void setUnitPrice(String unitPrice) {
        this.unitPrice = unitPrice;
    }

    public String getUserCode() {
        return userCode;
    }

    public void setUserCode(String userCode) {
        this.userCode = userCode;
    }

    public BigDecimal getSalePrice() {
        return salePrice;
    }

    public void setSalePrice(BigDecimal salePrice) {
        this.salePrice = salePrice;
    }

    public String getIcon() {
        return icon;
    }

    public void setIcon(String icon) {
        this.icon = icon;
    }

    public BigDecimal getSuggestedSalePrice() {
        return suggestedSalePrice;
    }

    public void setSuggestedSalePrice(BigDecimal suggestedSalePrice) {
        this.suggestedSalePrice = suggestedSalePrice;
    }
}

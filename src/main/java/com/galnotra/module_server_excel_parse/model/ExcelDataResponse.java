package com.galnotra.module_server_excel_parse.model;

import java.math.BigDecimal;

/**
 * One row of a supplier sheet as the server parsed it. id is the supplier's product code, price
 * the unit (cost) price, and suggestedSalePrice -1 when the sheet gives none.
 */
public class ExcelDataResponse {
    private String id;
    private String barCode;
    private String name;
    private String nombreCN;
    private String nombreES;
    private String quantity;
    private String price;
    private String icon;
    private BigDecimal suggestedSalePrice;

    public String getId() {
        return id;
    }

    public String getBarCode() {
        return barCode;
    }

    public String getName() {
        return name;
    }

    public String getNombreCN() {
        return nombreCN;
    }

    public String getNombreES() {
        return nombreES;
    }

    public String getQuantity() {
        return quantity;
    }

    public String getPrice() {
        return price;
    }

    public String getIcon() {
        return icon;
    }

    public BigDecimal getSuggestedSalePrice() {
        return suggestedSalePrice;
    }
}

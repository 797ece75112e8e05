package com.galnotra.common.model;

import java.util.Objects;

/**
 * 供应商. The JSON keys are empresaID and nombreES. Two suppliers with the same id and name are
 * equal, so a selection survives reloading the list.
 */
public class Supplier {
    private String empresaID;
    private String nombreES;

    public String getEmpresaID() {
        return empresaID;
    }

    public void setEmpresaID(String empresaID) {
        this.empresaID = empresaID;
    }

    public String getNombreES() {
        return nombreES;
    }

    public void setNombreES(String nombreES) {
        this.nombreES = nombreES;
    }

    @Override
    public boolean equals(Object o) {
        if (this == o) return true;
        if (o == null || getClass() != o.getClass()) return false;
        Supplier supplier = (Supplier) o;
        return Objects.equals(empresaID, supplier.empresaID) && Objects.equals(nombreES, supplier.nombreES);
    }

    @Override
    public int hashCode() {
        return Objects.hash(empresaID, nombreES);
    }
}

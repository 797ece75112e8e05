/*
 * Gson model of the product class reply. Getters and setters expose the code, the message and the
 * class list, and each DataBean holds a class's claseid and nombreES.
 */
package com.galnotra.module_server_excel_parse.model;

import com.google.gson.annotations.SerializedName;

import java.util.List;
import java.util.Objects;

/**
 * Reply of /articulo/getClass: code is "200" on success and data lists the product classes.
 */
public class GetClassSuccess {
    private String code;
    private String msg;
    private List<DataBean> data;

    public String getCode() {
        return code;
    }

    public void setCode(String code) {
        this.code = code;
    }

    public String getMsg() {
        return msg;
    }

    public void setMsg(String msg) {
        this.msg = msg;
    }

    public List<DataBean> getData() {
        return data;
    }

    public void setData(List<DataBean> data) {
        this.data = data;
    }

    /**
     * 商品类别. The id is read from "claseid" or "classid".
     */
    public static class DataBean {
        /**
         * Gson fills this field from either key; when a reply carries both, the value read last is
         * kept.
         */
        @SerializedName(value = "claseid", alternate = {"classid"})
        private String claseid;
        private String nombreES;

        public String getClaseid() {
            return claseid;
        }

        public void setClaseid(String claseid) {
            this.claseid = claseid;
        }

        public String getNombreES() {
            return nombreES;
        }

        public void setNombreES(String nombreES) {
            this.nombreES = nombreES;
        }

        /**
         * Equality needs both claseid and nombreES to match, so two entries with the same id but
         * different names count as different in sets and list lookups.
         */
        @Override
        public boolean equals(Object o) {
            if (this == o) return true;
            if (o == null || getClass() != o.getClass()) return false;
            DataBean dataBean = (DataBean) o;
            return Objects.equals(claseid, dataBean.claseid) && Objects.equals(nombreES, dataBean.nombreES);
        }

        @Override
        public int hashCode() {
            // Hashes the same two fields that equals compares, so equal beans land in the same
            // HashSet or HashMap bucket.
            return Objects.hash(claseid, nombreES);
        }
    }
}

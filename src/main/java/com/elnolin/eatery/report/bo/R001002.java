/*
 * Holds one result row of amounts and text fields on top of ReportBase, and nests TimeArrangeVO,
 * the value object for a selectable time span. Neither class has logic beyond its getters and
 * setters. The numeric fields are boxed types, so a missing value is null rather than 0, and
 * callers doing arithmetic on them must check for null first.
 */
package com.elnolin.eatery.report.bo;

import java.io.Serializable;

/**
 * Row of statement R001002.queryList.
 */
public class R001002 extends ReportBase {

    /**
     * Set to 1 so the serialized identity of this class does not shift when fields are added or
     * removed.
     */
    private static final long serialVersionUID = 1L;

    private String operateDate;

    private Double fee;

    public String getOperateDate() {
        return operateDate;
    }

    public void setOperateDate(String operateDate) {
        this.operateDate = operateDate;
    }

    public Double getFee() {
        return fee;
    }

    public void setFee(Double fee) {
        this.fee = fee;
    }

    private Double discountfee;

    private String idStr;

    private String invoiceCode;

    private Double outfee;

    private String payStr;

    private Double ratio;

    private Double serverfee;

    /**
     * Integer, unlike the Double amounts, so a row count is a whole number and may also be null.
     */
    private Integer rowCount;

    public Double getDiscountfee() {
        return discountfee;
    }

    public void setDiscountfee(Double discountfee) {
        this.discountfee = discountfee;
    }

    public String getIdStr() {
        return idStr;
    }

    public void setIdStr(String idStr) {
        this.idStr = idStr;
    }

    public String getInvoiceCode() {
        return invoiceCode;
    }

    public void setInvoiceCode(String invoiceCode) {
        this.invoiceCode = invoiceCode;
    }

    public Double getOutfee() {
        return outfee;
    }

    public void setOutfee(Double outfee) {
        this.outfee = outfee;
    }

    public String getPayStr() {
        return payStr;
    }

    public void setPayStr(String payStr) {
        this.payStr = payStr;
    }

    public Double getRatio() {
        return ratio;
    }

    public void setRatio(Double ratio) {
        this.ratio = ratio;
    }

    public Double getServerfee() {
        return serverfee;
    }

    public void setServerfee(Double serverfee) {
        this.serverfee = serverfee;
    }

    public Integer getRowCount() {
        return rowCount;
    }

    public void setRowCount(Integer rowCount) {
        this.rowCount = rowCount;
    }

    /**
     * A time span offered as report filter: start and end hour/minute as text, fixed (system) or
     * own span.
     */
    public static class TimeArrangeVO implements Serializable {

        /**
         * The nested class is static, so it holds no reference to an enclosing R001002 and is
         * serialized on its own; this value belongs to it alone.
         */
        private static final long serialVersionUID = 1L;

        private String id;

        private String name;

        /**
         * Hours and minutes are kept as text, so comparing or ordering spans needs parsing first,
         * and a non-numeric value is not rejected here.
         */
        private String startH;

        private String startM;

        private String endH;

        private String endM;

        /**
         * Also text rather than a boolean; this class does not restrict which values it may take.
         */
        private String fixed;

        public String getId() {
            return id;
        }

        public void setId(String id) {
            this.id = id;
        }

        public String getName() {
            return name;
        }

        public void setName(String name) {
            this.name = name;
        }

        public String getStartH() {
            return startH;
        }

        public void setStartH(String startH) {
            this.startH = startH;
        }

        public String getStartM() {
            return startM;
        }

        public void setStartM(String startM) {
            this.startM = startM;
        }

        public String getEndH() {
            return endH;
        }

        public void setEndH(String endH) {
            this.endH = endH;
        }

        public String getEndM() {
            return endM;
        }

        public void setEndM(String endM) {
            this.endM = endM;
        }

        public String getFixed() {
            return fixed;
        }

        public void setFixed(String fixed) {
            this.fixed = fixed;
        }
    }
}

package com.brasaren.entity;

import java.io.Serializable;

/**
 * An order record that can be serialized.
 */
public class PayInfo implements Serializable {
    
    private String submittime;
    private String outorderno;
    private String orderno;
    private String amt;
    private String productName;
    
    /**
     * This static method only returns 1. No serialVersionUID field is declared, so Java computes
     * the serialization id from the class shape, and changing fields can break reading older
     * serialized data.
     */
    public static long getSerialVersionUID() {
        return 1L;
    }

    /**
     * get the amt value
     * @return {@link PayInfo #amt}
     */
    public String getAmt() {
        return amt;
    }

    /**
     * get the orderNo value
     * @return {@link PayInfo #orderno}
     */
    public String getOrderno() {
        return orderno;
    }

    /**
     * get the outOrderNo value
     * @return {@link PayInfo #outorderno}
     */
    public String getOutorderno() {
        return outorderno;
    }

    /**
     * get the productName value
     * @return {@link PayInfo #productName}
     */
    public String getProductName() {
        return productName;
    }

    /**
     * get the submittime value
     * @return {@link PayInfo #submittime}
     */
    public String getSubmittime() {
        return submittime;
    }

    /**
     * set the amt value
     * @param amt {@link PayInfo #amt}
     */
    public void setAmt(String amt) {
        this.amt = amt;
    }

    /**
     * set the orderNo value
     * @param orderno {@link PayInfo #orderno}
     */
    public void setOrderno(String orderno) {
        this.orderno = orderno;
    }

    /**
     * set the outOrderNo value
     * @param outorderno {@link PayInfo #outorderno}
     */
    public void setOutorderno(String outorderno) {
        this.outorderno = outorderno;
    }

    /**
     * set the productName value
     * @param productName {@link PayInfo #productName}
     */
    public void setProductName(String productName) {
        this.productName = productName;
    }

    /**
     * set the submittime value
     * @param submittime {@link PayInfo #submittime}
     */
    public void setSubmittime(String submittime) {
        this.submittime = submittime;
    }

    /**
     * Lists every field. Null fields print as "null".
     */
    @Override
    public String toString() {
        return "PayInfo [submittime=" + submittime + ", outorderno="
                + outorderno + ", orderno=" + orderno + ", amt=" + amt
                + ", productName=" + productName + "]";
    }
    
    
}

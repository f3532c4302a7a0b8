/*
 * Plain holder for three string values, ranges, s_price and u_price, exposed through getters and
 * setters with no parsing or checking.
 */
package com.lantavan.calldragon.model;

/**
 * 司机，乘客规则
 */
public class RescuePriceBean {
    /**
     * Kept as strings, so the caller must parse any numeric meaning.
     */
    private String ranges;
    private String s_price;
    private String u_price;

    public String getRanges() {
        return ranges;
    }

    public void setRanges(String ranges) {
        this.ranges = ranges;
    }

    public String getS_price() {
        return s_price;
    }

    public void setS_price(String s_price) {
        this.s_price = s_price;
    }

    public String getU_price() {
        return u_price;
    }

    public void setU_price(String u_price) {
        this.u_price = u_price;
    }
}

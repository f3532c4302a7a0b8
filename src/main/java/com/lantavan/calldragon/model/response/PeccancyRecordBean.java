/*
 * Describes one record as seven strings with accessors and implements Serializable, so it can be
 * put into a Bundle or Intent extra; every field is a String and serializes without extra work.
 */
package com.lantavan.calldragon.model.response;

import java.io.Serializable;

/**
 * 违章记录
 */
public class PeccancyRecordBean implements Serializable {
    private String act;
    private String code;
    /**
     * Handled is a string, not a boolean, so test it by exact text comparison.
     */
    private String handled;
    private String area;
    /**
     * Fen and money are held as text; "3" and "200" stay strings until they are parsed, so sums or
     * totals must convert them first.
     */
    private String fen;
    private String money;
    private String date;

    public String getAct() {
        return act;
    }

    public void setAct(String act) {
        this.act = act;
    }

    public String getCode() {
        return code;
    }

    public void setCode(String code) {
        this.code = code;
    }

    public String getHandled() {
        return handled;
    }

    public void setHandled(String handled) {
        this.handled = handled;
    }

    public String getArea() {
        return area;
    }

    public void setArea(String area) {
        this.area = area;
    }

    public String getFen() {
        return fen;
    }

    public void setFen(String fen) {
        this.fen = fen;
    }

    public String getMoney() {
        return money;
    }

    public void setMoney(String money) {
        this.money = money;
    }

    public String getDate() {
        return date;
    }

    public void setDate(String date) {
        this.date = date;
    }
}

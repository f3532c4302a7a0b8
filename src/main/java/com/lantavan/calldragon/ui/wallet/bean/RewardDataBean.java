/*
 * Holds one reward's values as strings, each with a getter and setter and no checks, so every
 * field is null until set.
 */
package com.lantavan.calldragon.ui.wallet.bean;

/**
 * 一次打赏：对象、金额、类型（m_type）和内容 id，支付后带上订单号
 */
public class RewardDataBean {
    private String title;
    private String touid;
    /**
     * The amount is text; nothing here parses, checks or rounds it.
     */
    private String amount;
    private String m_type;
    private String mid;
    /**
     * Nothing in this class fills the order number, so it stays null until a caller sets it.
     */
    private String order_no;

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getTouid() {
        return touid;
    }

    public void setTouid(String touid) {
        this.touid = touid;
    }

    public String getAmount() {
        return amount;
    }

    public void setAmount(String amount) {
        this.amount = amount;
    }

    public String getM_type() {
        return m_type;
    }

    public void setM_type(String m_type) {
        this.m_type = m_type;
    }

    public String getMid() {
        return mid;
    }

    public void setMid(String mid) {
        this.mid = mid;
    }

    public String getOrder_no() {
        return order_no;
    }

    public void setOrder_no(String order_no) {
        this.order_no = order_no;
    }
}

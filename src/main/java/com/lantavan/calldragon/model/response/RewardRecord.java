/*
 * Stores one reward record as ten String fields with plain getters and setters; nothing is parsed,
 * validated or derived.
 */
package com.lantavan.calldragon.model.response;

/**
 * 打赏记录
 */
public class RewardRecord {
    private String uid;
    private String name;
    private String logo;
    /**
     * auth_level is kept as text; any level logic lives in the caller.
     */
    private String auth_level;
    /**
     * Text, so sums or comparisons of amounts need parsing first; an unset amount is null, not
     * zero.
     */
    private String amount;
    /**
     * create_time is plain text with no format enforced.
     */
    private String create_time;
    /**
     * message is null when no note was set.
     */
    private String message;
    /**
     * order_no, m_type and mid are independent text fields; the class does not tie them to each
     * other.
     */
    private String order_no;
    private String m_type;
    private String mid;

    public String getUid() {
        return uid;
    }

    public void setUid(String uid) {
        this.uid = uid;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getLogo() {
        return logo;
    }

    public void setLogo(String logo) {
        this.logo = logo;
    }

    public String getAuth_level() {
        return auth_level;
    }

    public void setAuth_level(String auth_level) {
        this.auth_level = auth_level;
    }

    public String getAmount() {
        return amount;
    }

    public void setAmount(String amount) {
        this.amount = amount;
    }

    public String getCreate_time() {
        return create_time;
    }

    public void setCreate_time(String create_time) {
        this.create_time = create_time;
    }

    public String getMessage() {
        return message;
    }

    public void setMessage(String message) {
        this.message = message;
    }

    public String getOrder_no() {
        return order_no;
    }

    public void setOrder_no(String order_no) {
        this.order_no = order_no;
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
}

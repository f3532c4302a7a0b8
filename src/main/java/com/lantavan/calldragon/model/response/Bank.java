/*
 * Holds a bank's id, name and icon reference as text. It is Serializable, so it can be passed
 * whole between screens in an Android Bundle.
 */
package com.lantavan.calldragon.model.response;

import java.io.Serializable;

public class Bank implements Serializable {
    private String bank_id;
    private String bank;
    private String icon_url;

    public String getBank_id() {
        return bank_id;
    }

    public void setBank_id(String bank_id) {
        this.bank_id = bank_id;
    }

    public String getBank() {
        return bank;
    }

    public void setBank(String bank) {
        this.bank = bank;
    }

    public String getIcon_url() {
        return icon_url;
    }

    public void setIcon_url(String icon_url) {
        this.icon_url = icon_url;
    }

    /**
     * Returns only the bank name, so a picker showing Bank objects displays names; null if it is
     * unset.
     */
    @Override
    public String toString() {
        return bank;
    }
}

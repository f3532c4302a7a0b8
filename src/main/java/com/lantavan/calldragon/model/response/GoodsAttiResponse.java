/*
 * Carries a single status string, which this class leaves uninterpreted.
 */
package com.lantavan.calldragon.model.response;

public class GoodsAttiResponse {
    private String status;

    public String getStatus() {
        return status;
    }

    public void setStatus(String status) {
        this.status = status;
    }
}

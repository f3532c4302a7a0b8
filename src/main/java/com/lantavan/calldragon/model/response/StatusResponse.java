/*
 * Wraps a single status string, returned as set and null until then.
 */
package com.lantavan.calldragon.model.response;

/**
 * 收藏状态
 */
public class StatusResponse {
    private String status;

    public String getStatus() {
        return status;
    }

    public void setStatus(String status) {
        this.status = status;
    }
}

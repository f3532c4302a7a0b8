/*
 * Public id and status strings; status is kept as unparsed text.
 */
package com.lantavan.calldragon.model.response;

/**
 * 检查是否有可用的直播ID
 */
public class CheckLiveResponse {
    public String id; //直播ID
    public String status;
}

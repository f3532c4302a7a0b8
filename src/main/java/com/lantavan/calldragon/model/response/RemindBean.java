package com.lantavan.calldragon.model.response;

/**
 * 提醒消息
 */
public class RemindBean {
}

/*
 * Carries a numeric code and a message string as public serializable fields.
 */
package com.lantavan.calldragon.model;

import java.io.Serializable;

/**
 * api服务返回的json格式
 */
public class BaseResponse implements Serializable {
    public int code;
    public String message;
}

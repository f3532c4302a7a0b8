/*
 * Carries rsp, message and data as public strings; data stays as raw, unparsed text.
 */
package com.lantavan.calldragon.model;

import java.io.Serializable;

/**
 * 接口标准返回格式：rsp、message、data
 */
public class SimpleResponse implements Serializable {
    public String rsp;
    public String message;
    public String data;
}

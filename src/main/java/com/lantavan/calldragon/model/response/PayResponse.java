/*
 * Holds payment parameters as eight string fields. ParameterStr and the group from appid to sign
 * are filled independently, and nothing here checks which group is present.
 */
package com.lantavan.calldragon.model.response;

import com.alibaba.fastjson.annotation.JSONField;

/**
 * 下单、打赏的支付参数：支付宝用 parameterStr，微信用其余字段
 */
public class PayResponse {
    /**
     * Out_trade_no belongs to neither group and is stored unchanged.
     */
    private String out_trade_no;
    private String parameterStr;
    private String appid;
    private String mch_id;
    private String prepay_id;
    private String nonce_str;
    /**
     * Package is a Java keyword, so the field is named packageX, and fastjson's JSONField maps it
     * to the JSON key package for both reading and writing; changing the annotation's name breaks
     * that mapping.
     */
    @JSONField(name = "package")
    private String packageX;
    /**
     * Sign is kept as received; nothing here recomputes it or checks it against the other fields.
     */
    private String sign;

    public String getOut_trade_no() {
        return out_trade_no;
    }

    public void setOut_trade_no(String out_trade_no) {
        this.out_trade_no = out_trade_no;
    }

    public String getParameterStr() {
        return parameterStr;
    }

    public void setParameterStr(String parameterStr) {
        this.parameterStr = parameterStr;
    }

    public String getAppid() {
        return appid;
    }

    public void setAppid(String appid) {
        this.appid = appid;
    }

    public String getMch_id() {
        return mch_id;
    }

    public void setMch_id(String mch_id) {
        this.mch_id = mch_id;
    }

    public String getPrepay_id() {
        return prepay_id;
    }

    public void setPrepay_id(String prepay_id) {
        this.prepay_id = prepay_id;
    }

    public String getNonce_str() {
        return nonce_str;
    }

    public void setNonce_str(String nonce_str) {
        this.nonce_str = nonce_str;
    }

    public String getPackageX() {
        return packageX;
    }

    public void setPackageX(String packageX) {
        this.packageX = packageX;
    }

    public String getSign() {
        return sign;
    }

    public void setSign(String sign) {
        this.sign = sign;
    }
}

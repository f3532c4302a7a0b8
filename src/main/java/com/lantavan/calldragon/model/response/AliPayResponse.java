/*
 * Holds an order number and the full Alipay request parameter string as private strings with plain
 * accessors.
 */
package com.lantavan.calldragon.model.response;

public class AliPayResponse {
    /**
     * 订单号
     */
    private String out_trade_no;
    /**
     * 支付宝支付请求完整参数
     */
    private String parameterStr;

    /**
     * Returned exactly as set; nothing here builds, signs or splits the parameter string.
     */
    public String getParameterStr() {
        return parameterStr;
    }

    public void setParameterStr(String parameterStr) {
        this.parameterStr = parameterStr;
    }

    public String getOut_trade_no() {
        return out_trade_no;
    }

    public void setOut_trade_no(String out_trade_no) {
        this.out_trade_no = out_trade_no;
    }
}

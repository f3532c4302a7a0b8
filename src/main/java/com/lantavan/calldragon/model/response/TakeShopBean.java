/*
 * Carries one jump string; the class only stores it and does not open anything.
 */
package com.lantavan.calldragon.model.response;

/**
 * 认领店铺的结果：jump 为要打开的页面
 */
public class TakeShopBean {
    private String jump;

    public String getJump() {
        return jump;
    }

    public void setJump(String jump) {
        this.jump = jump;
    }
}

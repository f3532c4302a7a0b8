/*
 * Holds one int, reg, which stays 0 until setReg is called.
 */
package com.lantavan.calldragon.model.response;

public class CheckBind {
    private int reg;

    public int getReg() {
        return reg;
    }

    public void setReg(int reg) {
        this.reg = reg;
    }
}

/*
 * Wraps a list of LotteryPrize entries under the single field info, which stays null until set.
 */
package com.lantavan.calldragon.model.response;

import com.lantavan.calldragon.ui.business.bean.LotteryPrize;

import java.util.List;

public class ActivityInfo {
    private List<LotteryPrize> info;

    public List<LotteryPrize> getInfo() {
        return info;
    }

    public void setInfo(List<LotteryPrize> info) {
        this.info = info;
    }
}

/*
 * Plain serializable holder for one prize. All five fields are Strings, each with a getter and
 * setter, and nothing is parsed or checked here, so whoever reads percent and count must convert
 * them.
 */
package com.lantavan.calldragon.ui.business.bean;

import java.io.Serializable;

/**
 * 抽奖活动的一个奖品；type 为奖品类型 id，percent 为中奖概率
 */
public class LotteryPrize implements Serializable {
    private String type;
    private String name;
    private String image_url;
    /**
     * Kept as text with no range enforced, so a caller that treats it as a probability must parse
     * it and handle null or malformed values.
     */
    private String percent;
    private String count;

    public String getType() {
        return type;
    }

    public void setType(String type) {
        this.type = type;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getImage_url() {
        return image_url;
    }

    public void setImage_url(String image_url) {
        this.image_url = image_url;
    }

    public String getPercent() {
        return percent;
    }

    public void setPercent(String percent) {
        this.percent = percent;
    }

    public String getCount() {
        return count;
    }

    public void setCount(String count) {
        this.count = count;
    }
}

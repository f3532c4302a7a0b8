/*
 * One consumption row whose raw times value is turned into display dates on demand; nothing is
 * cached, so each date getter calls TimeUtil again on the current times.
 */
package com.lantavan.calldragon.model.response;

import com.lantavan.calldragon.utils.TimeUtil;

public class ConsumptionRecord {
    private String id;
    private String mark;
    private String price;
    private String times;

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getMark() {
        return mark;
    }

    public void setMark(String mark) {
        this.mark = mark;
    }

    public String getPrice() {
        return price;
    }

    public void setPrice(String price) {
        this.price = price;
    }

    public String getTimes() {
        return times;
    }

    public void setTimes(String times) {
        this.times = times;
    }

    /**
     * Year-month-day with hours and minutes, for a label on a single entry.
     */
    public String getMinuteDate() {
        return TimeUtil.timeStamp2Date(times, "yyyy-MM-dd HH:mm");
    }

    /**
     * Drops day and time, so records of one month give the same string.
     */
    public String getMonthDate() {
        return TimeUtil.timeStamp2Date(times, "yyyy年MM月");
    }
}

/*
 * Describes one calendar day with text fields, plus an optional departure that holds its date and
 * price as strings. Unlike OrderInfo, it is not Serializable.
 */
package com.lantavan.calldragon.ui.travel.bean;

/**
 * 出团日历中的一天；goods 为当天的团期（没有则为 null）
 */
public class TravelDate {
    private String year;
    private String month;
    private String day;
    private String dateString;
    private GoodsBean goods;

    /**
     * year and month have setters only, so nothing here reads them back.
     */
    public void setYear(String year) {
        this.year = year;
    }

    public void setMonth(String month) {
        this.month = month;
    }

    public String getDay() {
        return day;
    }

    public void setDay(String day) {
        this.day = day;
    }

    public String getDateString() {
        return dateString;
    }

    public void setDateString(String dateString) {
        this.dateString = dateString;
    }

    public GoodsBean getGoods() {
        return goods;
    }

    public void setGoods(GoodsBean goods) {
        this.goods = goods;
    }

    public static class GoodsBean {
        private String date;
        /**
         * Kept as text, so any number handling of the price is left to the caller.
         */
        private String price;

        public String getDate() {
            return date;
        }

        public void setDate(String date) {
            this.date = date;
        }

        public String getPrice() {
            return price;
        }

        public void setPrice(String price) {
            this.price = price;
        }
    }
}

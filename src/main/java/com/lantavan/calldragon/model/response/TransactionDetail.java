/*
 * Holds three totals and a bill list; every value is a String, so no total here is derived from
 * the bills.
 */
package com.lantavan.calldragon.model.response;

import java.util.List;

/**
 * 交易明细：今日、本月、累计收入和账单
 */
public class TransactionDetail {
    /**
     * Accessor names track each field's spelling exactly, for example getTodayAmonat beside
     * getMonthAmount.
     */
    private String todayAmonat;
    private String monthAmount;
    private String totalAmonat;
    /**
     * Null until set; the totals above are not recomputed when this list changes.
     */
    private List<BillBean> bill;

    public String getTodayAmonat() {
        return todayAmonat;
    }

    public void setTodayAmonat(String todayAmonat) {
        this.todayAmonat = todayAmonat;
    }

    public String getMonthAmount() {
        return monthAmount;
    }

    public void setMonthAmount(String monthAmount) {
        this.monthAmount = monthAmount;
    }

    public String getTotalAmonat() {
        return totalAmonat;
    }

    public void setTotalAmonat(String totalAmonat) {
        this.totalAmonat = totalAmonat;
    }

    public List<BillBean> getBill() {
        return bill;
    }

    public void setBill(List<BillBean> bill) {
        this.bill = bill;
    }

    /**
     * Static nested type for one bill entry, all text.
     */
    public static class BillBean {
        private String message;
        private String time;
        /**
         * amount is text, so summing bills needs parsing; any sign or currency is whatever the
         * string holds.
         */
        private String amount;
        private String icon_url;
        /**
         * bill_type is text; the class gives its values no meaning.
         */
        private String bill_type;

        public String getMessage() {
            return message;
        }

        public void setMessage(String message) {
            this.message = message;
        }

        public String getTime() {
            return time;
        }

        public void setTime(String time) {
            this.time = time;
        }

        public String getAmount() {
            return amount;
        }

        public void setAmount(String amount) {
            this.amount = amount;
        }

        public String getIcon_url() {
            return icon_url;
        }

        public void setIcon_url(String icon_url) {
            this.icon_url = icon_url;
        }

        public String getBill_type() {
            return bill_type;
        }

        public void setBill_type(String bill_type) {
            this.bill_type = bill_type;
        }
    }
}

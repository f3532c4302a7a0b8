/*
 * Data holder for the wallet: advance, rate and withdrawNumber as Strings, plus the bound cards as
 * BindnoBean items. Each card also has a select flag that starts false and changes only through
 * setSelect. Marking one card as chosen therefore means clearing the others by hand.
 */
package com.lantavan.calldragon.model.response;

import java.util.List;

/**
 * 钱包：余额、手续费率、剩余提现次数和绑定的银行卡
 */
public class WalletInfo {
    private String advance;
    /**
     * rate and withdrawNumber are Strings. Parse them before arithmetic or comparison, because as
     * text "10" sorts before "9".
     */
    private String rate;
    private String withdrawNumber;
    private List<BindnoBean> bindno;

    public String getAdvance() {
        return advance;
    }

    public void setAdvance(String advance) {
        this.advance = advance;
    }

    public String getRate() {
        return rate;
    }

    public void setRate(String rate) {
        this.rate = rate;
    }

    public String getWithdrawNumber() {
        return withdrawNumber;
    }

    public void setWithdrawNumber(String withdrawNumber) {
        this.withdrawNumber = withdrawNumber;
    }

    public List<BindnoBean> getBindno() {
        return bindno;
    }

    public void setBindno(List<BindnoBean> bindno) {
        this.bindno = bindno;
    }

    /**
     * One bound card. Nothing checks that bindno_id or bank_id is unique within the list, so two
     * entries with the same id stay separate items.
     */
    public static class BindnoBean {
        private String bindno_id;
        private String bank_id;
        private String uid;
        private String name;
        private String mobile;
        private String bank;
        private String no;
        private String icon_url;
        /**
         * The only field that is not a String. Setting it on one card does not clear it on the
         * others.
         */
        private boolean select;

        public String getBindno_id() {
            return bindno_id;
        }

        public void setBindno_id(String bindno_id) {
            this.bindno_id = bindno_id;
        }

        public String getBank_id() {
            return bank_id;
        }

        public void setBank_id(String bank_id) {
            this.bank_id = bank_id;
        }

        public String getUid() {
            return uid;
        }

        public void setUid(String uid) {
            this.uid = uid;
        }

        public String getName() {
            return name;
        }

        public void setName(String name) {
            this.name = name;
        }

        public String getMobile() {
            return mobile;
        }

        public void setMobile(String mobile) {
            this.mobile = mobile;
        }

        public String getBank() {
            return bank;
        }

        public void setBank(String bank) {
            this.bank = bank;
        }

        public String getNo() {
            return no;
        }

        public void setNo(String no) {
            this.no = no;
        }

        public String getIcon_url() {
            return icon_url;
        }

        public void setIcon_url(String icon_url) {
            this.icon_url = icon_url;
        }

        public boolean isSelect() {
            return select;
        }

        public void setSelect(boolean select) {
            this.select = select;
        }
    }
}

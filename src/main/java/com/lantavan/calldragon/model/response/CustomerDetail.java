/*
 * Wraps a customer's profile under a single info object holding name, mobile, gender and remark,
 * all as Strings. Callers reach every value through getInfo(), which is null until set, so it
 * needs a check before the inner fields are read.
 */
package com.lantavan.calldragon.model.response;

public class CustomerDetail {
    private InfoBean info;

    public InfoBean getInfo() {
        return info;
    }

    public void setInfo(InfoBean info) {
        this.info = info;
    }

    public static class InfoBean {
        private String name;
        private String mobile;
        /**
         * Stored as given; no set of allowed values is enforced here.
         */
        private String gender;
        private String remark;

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

        public String getGender() {
            return gender;
        }

        public void setGender(String gender) {
            this.gender = gender;
        }

        public String getRemark() {
            return remark;
        }

        public void setRemark(String remark) {
            this.remark = remark;
        }
    }
}

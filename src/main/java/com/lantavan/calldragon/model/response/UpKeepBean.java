/*
 * Holds an ad list of AdvertisementResponse and a list of MyFollow entries, each null until set,
 * with plain accessors.
 */
package com.lantavan.calldragon.model.response;

import java.util.List;

public class UpKeepBean {

    private List<AdvertisementResponse> ad;
    private List<MyFollow> list;

    public List<AdvertisementResponse> getAd() {
        return ad;
    }

    public void setAd(List<AdvertisementResponse> ad) {
        this.ad = ad;
    }

    public List<MyFollow> getList() {
        return list;
    }

    public void setList(List<MyFollow> list) {
        this.list = list;
    }
}

package com.lantavan.calldragon.model.response;

import java.io.Serializable;
import java.util.List;

/**
 * Holds one ad: its name, its type text and a list of materials, plus a local flag recording
 * whether it has been displayed.
 */
public class AdvertisementResponse implements Serializable {
    private String ad_name;
    private String ad_type;
    /**
     * Null until set, so callers check it before reading entries.
     */
    private List<AdMaterial> material;
    /**
     * Set once the ad has been shown, so a popup is not shown twice.
     */
    private boolean hasShown;

    public String getAd_name() {
        return ad_name;
    }

    public void setAd_name(String ad_name) {
        this.ad_name = ad_name;
    }

    public String getAd_type() {
        return ad_type;
    }

    public void setAd_type(String ad_type) {
        this.ad_type = ad_type;
    }

    public List<AdMaterial> getMaterial() {
        return material;
    }

    public void setMaterial(List<AdMaterial> material) {
        this.material = material;
    }

    /**
     * Reads false for a new instance until setHasShown(true) is called.
     */
    public boolean hasShown() {
        return hasShown;
    }

    public void setHasShown(boolean hasShown) {
        this.hasShown = hasShown;
    }
}

/*
 * Holds two lists of AdvertisementResponse, popup and buoy, each behind a getter and setter.
 */
package com.lantavan.calldragon.model.response;

import java.util.List;

public class PopupAdvertisement {
    private List<AdvertisementResponse> popup;

    public List<AdvertisementResponse> getPopup() {
        return popup;
    }

    public void setPopup(List<AdvertisementResponse> popup) {
        this.popup = popup;
    }

    public void setBuoy(List<AdvertisementResponse> buoy) {
        this.buoy = buoy;
    }

    /**
     * Declared after its setter, which has no effect on behaviour; it stays null until setBuoy
     * assigns it.
     */
    private List<AdvertisementResponse> buoy;

    public List<AdvertisementResponse> getBuoy() {
        return buoy;
    }
}

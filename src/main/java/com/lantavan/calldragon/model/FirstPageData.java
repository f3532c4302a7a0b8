/*
 * Stores two public strings, ad_url and ad_href, which can be read or written directly as well as
 * through the accessors.
 */
package com.lantavan.calldragon.Model;

import java.io.Serializable;

public class FirstPageData implements Serializable {
    /**
     * The fixed identifier keeps serialized copies readable after compatible class changes.
     */
    private static final long serialVersionUID = 1L;

    public String ad_url;
    public String ad_href;
    public String getAd_url() {
        return ad_url;
    }
    public void setAd_url(String ad_url) {
        this.ad_url = ad_url;
    }
    public String getAd_href() {
        return ad_href;
    }
    public void setAd_href(String ad_href) {
        this.ad_href = ad_href;
    }

}

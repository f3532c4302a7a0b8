/*
 * Plain id-and-name pair for a coupon.
 */
package com.lantavan.calldragon.model.response;

public class CouponBean {
    private String id;
    private String name;

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    /**
     * Shows only the name wherever the bean is turned into text, and returns null when name is
     * unset.
     */
    @Override
    public String toString() {
        return name;
    }
}

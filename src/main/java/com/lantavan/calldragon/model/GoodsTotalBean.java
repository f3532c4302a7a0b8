package com.lantavan.calldragon.Model;

/**
 * The user's garage in one row: how many goods it holds and the picture of the newest.
 */
public class GoodsTotalBean {
    private String total;
    private String img;

    public String getTotal() {
        return total;
    }

    public void setTotal(String total) {
        this.total = total;
    }

    public String getImg() {
        return img;
    }

    public void setImg(String img) {
        this.img = img;
    }
}

/*
 * One product card with a name, price, buy_count, image_url and goods_url, all kept as Strings
 * with no parsing. buy_count is text too, so any ordering by it needs a numeric parse by the
 * caller.
 */
package com.lantavan.calldragon.model.response;

public class FindGoodBean {
    private String name;
    private String price;
    private String buy_count;
    private String image_url;
    private String goods_url;

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getPrice() {
        return price;
    }

    public void setPrice(String price) {
        this.price = price;
    }

    public String getBuy_count() {
        return buy_count;
    }

    public void setBuy_count(String buy_count) {
        this.buy_count = buy_count;
    }

    public String getImage_url() {
        return image_url;
    }

    public void setImage_url(String image_url) {
        this.image_url = image_url;
    }

    public String getGoods_url() {
        return goods_url;
    }

    public void setGoods_url(String goods_url) {
        this.goods_url = goods_url;
    }
}

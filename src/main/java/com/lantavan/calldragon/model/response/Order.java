/*
 * Carries one order as seven text fields with matching accessors and no checks, so every absent
 * value stays null.
 */
package com.lantavan.calldragon.model.response;

/**
 * 旅游订单
 */
public class Order {
    private String order_id;
    /**
     * Order_status is text; compare it with constant.equals(value) so that a null status gives
     * false instead of throwing.
     */
    private String order_status;
    /**
     * Goods_name and product_name are separate, and nothing here chooses between them or falls
     * back from one to the other.
     */
    private String goods_name;
    private String product_name;
    /**
     * Departure_time and end_time are unparsed strings, so the caller parses them before working
     * out an order or a duration.
     */
    private String departure_time;
    private String end_time;
    private String pic;

    public String getOrder_id() {
        return order_id;
    }

    public void setOrder_id(String order_id) {
        this.order_id = order_id;
    }

    public String getOrder_status() {
        return order_status;
    }

    public void setOrder_status(String order_status) {
        this.order_status = order_status;
    }

    public String getGoods_name() {
        return goods_name;
    }

    public void setGoods_name(String goods_name) {
        this.goods_name = goods_name;
    }

    public String getProduct_name() {
        return product_name;
    }

    public void setProduct_name(String product_name) {
        this.product_name = product_name;
    }

    public String getDeparture_time() {
        return departure_time;
    }

    public void setDeparture_time(String departure_time) {
        this.departure_time = departure_time;
    }

    public String getEnd_time() {
        return end_time;
    }

    public void setEnd_time(String end_time) {
        this.end_time = end_time;
    }

    public String getPic() {
        return pic;
    }

    public void setPic(String pic) {
        this.pic = pic;
    }
}

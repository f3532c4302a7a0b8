/*
 * Holds four public strings that start empty rather than null, and the class is Serializable.
 */
package com.lantavan.calldragon.Model;

import java.io.Serializable;

public class LiveListGoodsData implements Serializable {
    public String goods_id = "";
    public String goods_name = "";
    public String goods_price = "";
    public String goods_image = "";
}

/*
 * Event carrying one Goods item in a public field, set at construction.
 */
package com.lantavan.calldragon.event;

import com.lantavan.calldragon.ui.article.bean.content.Goods;

public class AddGoodsLinkEvent {
    public Goods goods;

    public AddGoodsLinkEvent(Goods goods){
        this.goods = goods;
    }

}

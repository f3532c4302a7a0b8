/*
 * Travel post draft that reuses the normal draft's content list and cover photo and adds a
 * departure city and a destination city.
 */
package com.lantavan.calldragon.ui.article.bean.draft;

import com.lantavan.calldragon.model.response.CityListBean;
import com.lantavan.calldragon.ui.article.bean.content.ArticleItemEntity;
import com.lantavan.calldragon.ui.article.bean.content.Photo;

import java.util.List;

public class TravelArticleDraft extends NormalArticleDraft {

    private static final long serialVersionUID = -5355264351077172182L;
    private CityListBean departure;
    private CityListBean destination;

    public TravelArticleDraft(List<ArticleItemEntity> list, Photo headPhoto, CityListBean departure, CityListBean destination) {
        // Passes null as the category, so a travel draft carries none unless setArticleCategory is
        // called later.
        super(list, null, headPhoto);
        this.departure = departure;
        this.destination = destination;


    }

    public CityListBean getDeparture() {
        return departure;
    }

    public void setDeparture(CityListBean departure) {
        this.departure = departure;
    }

    public CityListBean getDestination() {
        return destination;
    }

    public void setDestination(CityListBean destination) {
        this.destination = destination;
    }


}

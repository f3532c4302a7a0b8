/*
 * Groups one discovery-page response: a single CarBean plus two product lists, you_may_want_to_buy
 * and we_want_to_buy, both made of FindGoodBean. The two lists share the element type, so the same
 * accessors read entries from either. Each list, and car, is null until set and is returned as
 * stored.
 */
package com.lantavan.calldragon.model.response;

import java.util.List;

public class FindListBean {
    private CarBean car;
    private List<FindGoodBean> you_may_want_to_buy;
    private List<FindGoodBean> we_want_to_buy;

    public CarBean getCar() {
        return car;
    }

    public void setCar(CarBean car) {
        this.car = car;
    }

    public List<FindGoodBean> getYou_may_want_to_buy() {
        return you_may_want_to_buy;
    }

    public void setYou_may_want_to_buy(List<FindGoodBean> you_may_want_to_buy) {
        this.you_may_want_to_buy = you_may_want_to_buy;
    }

    public List<FindGoodBean> getWe_want_to_buy() {
        return we_want_to_buy;
    }

    public void setWe_want_to_buy(List<FindGoodBean> we_want_to_buy) {
        this.we_want_to_buy = we_want_to_buy;
    }

    /**
     * Uses img_url, not the image_url spelling of FindGoodBean.
     */
    public static class CarBean {
        private String name;
        private String img_url;

        public String getName() {
            return name;
        }

        public void setName(String name) {
            this.name = name;
        }

        public String getImg_url() {
            return img_url;
        }

        public void setImg_url(String img_url) {
            this.img_url = img_url;
        }
    }
}

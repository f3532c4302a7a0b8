/*
 * Wraps a list of FindGoodBean entries under data; the list is null until set.
 */
package com.lantavan.calldragon.model.response;

import java.util.List;

public class FindSearchResultBean {
    private List<FindGoodBean> data ;

    public List<FindGoodBean> getData() {
        return data;
    }

    public void setData(List<FindGoodBean> data) {
        this.data = data;
    }
}

/*
 * Lists provinces, each with a flow layout of its cities backed by a new CityTagAdapter on every
 * bind. setNewData drops provinces that have no cities before passing the list on. If a bound item
 * still has no cities, convert falls back to a single tag for the province itself.
 */
package com.lantavan.calldragon.ui.travel.adapter;

import android.support.annotation.Nullable;

import com.lantavan.calldragon.R;
import com.lantavan.calldragon.model.response.TravelDestination;
import com.lantavan.calldragon.widget.autolayout.AutoQuickAdapter;
import com.lantavan.calldragon.widget.autolayout.AutoViewHolder;
import com.zhy.view.flowlayout.TagFlowLayout;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

public class ProvinceCityAdapter extends AutoQuickAdapter<TravelDestination.ProviceBean, AutoViewHolder> {
    public ProvinceCityAdapter() {
        super(R.layout.item_travel_destination_city, new ArrayList<>());
    }

    @Override
    public void setNewData(@Nullable List<TravelDestination.ProviceBean> data) {
        // Removal goes through the iterator, which avoids ConcurrentModificationException and
        // changes the caller's own list. A null list is passed on unchanged.
        if (data != null && data.size() > 0) {
            Iterator<TravelDestination.ProviceBean> it = data.iterator();
            while (it.hasNext()) {
                TravelDestination.ProviceBean bean = it.next();
                List<TravelDestination.ProviceBean.ChildrenBean> cities = bean.getChildren();
                if (cities == null || cities.size() == 0){
                    it.remove();
                }
            }
        }

        super.setNewData(data);
    }

    @Override
    protected void convert(AutoViewHolder helper, TravelDestination.ProviceBean item) {
        String region_name = item.getRegion_name();
        if (region_name == null){
            region_name = "";
        }else{
            // Newlines are stripped so the province name stays on one line; a null name shows as
            // empty.
            region_name = region_name.replaceAll("\\n", "");
        }
        helper.setText(R.id.tv_province, region_name);

        TagFlowLayout flowLayout = helper.getView(R.id.tfl_city);
        List<TravelDestination.ProviceBean.ChildrenBean> cities = item.getChildren();
        // Builds a one-item list from the province's id, region id and name, so the province
        // appears as its own tag. The name is copied as is, and CityTagAdapter strips its
        // newlines.
        if (cities == null || cities.size() == 0) {
            List<TravelDestination.ProviceBean.ChildrenBean> list = new ArrayList<>();
            TravelDestination.ProviceBean.ChildrenBean bean = new TravelDestination.ProviceBean.ChildrenBean();
            bean.setId(item.getId());
            bean.setRegion_id(item.getRegion_id());
            bean.setRegion_name(item.getRegion_name());
            list.add(bean);

            // hasMoreItem stays false, so these tags get no "more" entry.
            flowLayout.setAdapter(new CityTagAdapter(mContext, list));
        } else {
            flowLayout.setAdapter(new CityTagAdapter(mContext, cities));
        }
    }
}

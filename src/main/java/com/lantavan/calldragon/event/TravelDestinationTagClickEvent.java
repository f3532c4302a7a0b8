/*
 * Event wrapping a single ChildrenBean, the entry type nested under TravelDestination's
 * ProviceBean. The constructor stores the reference, the getter returns it unchanged, and the
 * setter can replace it afterwards.
 */
package com.lantavan.calldragon.event;

import com.lantavan.calldragon.model.response.TravelDestination;

public class TravelDestinationTagClickEvent {

    private TravelDestination.ProviceBean.ChildrenBean travelDestination;

    public TravelDestinationTagClickEvent(TravelDestination.ProviceBean.ChildrenBean travelDestination){
        this.travelDestination = travelDestination;
    }

    public TravelDestination.ProviceBean.ChildrenBean getTravelDestination() {
        return travelDestination;
    }

    public void setTravelDestination(TravelDestination.ProviceBean.ChildrenBean travelDestination) {
        this.travelDestination = travelDestination;
    }
}

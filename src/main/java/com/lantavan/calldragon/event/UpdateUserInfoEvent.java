/*
 * Event with two flags. needToRequest stays false unless the one-argument constructor or its
 * setter changes it. needUpdateMoreFollowInfo starts true whichever constructor is used.
 */
package com.lantavan.calldragon.event;

public class UpdateUserInfoEvent {

    private boolean needToRequest;
    private boolean needUpdateMoreFollowInfo = true;

    public UpdateUserInfoEvent(boolean status) {
        needToRequest = status;
    }

    /**
     * Leaves needToRequest false and needUpdateMoreFollowInfo true.
     */
    public UpdateUserInfoEvent() {
    }

    public boolean isNeedToRequest() {
        return needToRequest;
    }
    public  void setNeedToRequest(boolean needToRequest){
        this.needToRequest = needToRequest;
    }

    public boolean isNeedUpdateMoreFollowInfo() {
        return needUpdateMoreFollowInfo;
    }

    public void setNeedUpdateMoreFollowInfo(boolean needUpdateMoreFollowInfo) {
        this.needUpdateMoreFollowInfo = needUpdateMoreFollowInfo;
    }
}

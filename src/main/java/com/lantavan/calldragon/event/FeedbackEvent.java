/*
 * Event wrapping one FeedbackBean. The constructor sets it, the setter can replace it, and the
 * getter returns the stored reference.
 */
package com.lantavan.calldragon.event;

import com.lantavan.calldragon.model.response.FeedbackBean;

public class FeedbackEvent {

    private FeedbackBean feedbackBean;

    public FeedbackEvent(FeedbackBean feedbackBean) {
        this.feedbackBean = feedbackBean;
    }

    public FeedbackBean getFeedbackBean() {
        return feedbackBean;
    }

    public void setFeedbackBean(FeedbackBean feedbackBean) {
        this.feedbackBean = feedbackBean;
    }
}

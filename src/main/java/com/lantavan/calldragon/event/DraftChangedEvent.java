/*
 * Event wrapping a map of drafts keyed by Long. The getter returns the very map reference that was
 * stored, so changes to it are shared with the sender.
 */
package com.lantavan.calldragon.event;

import com.lantavan.calldragon.ui.article.bean.draft.DraftEntity;

import java.util.HashMap;

public class DraftChangedEvent {
    private HashMap<Long, DraftEntity> drafts;

    public DraftChangedEvent(HashMap<Long, DraftEntity> drafts){
        this.drafts = drafts;
    }

    public HashMap<Long, DraftEntity> getDrafts(){
        return drafts;
    }

    public void setDrafts(HashMap<Long, DraftEntity> drafts){
        this.drafts = drafts;
    }
}

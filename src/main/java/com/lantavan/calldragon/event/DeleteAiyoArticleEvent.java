/*
 * Event holding only an id string, passed in at construction.
 */
package com.lantavan.calldragon.event;

public class DeleteAiyoArticleEvent {
    public String id;

    public DeleteAiyoArticleEvent(String id){
        this.id = id;
    }
}

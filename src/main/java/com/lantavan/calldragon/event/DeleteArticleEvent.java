/*
 * Event holding only an id string, passed in at construction.
 */
package com.lantavan.calldragon.event;

public class DeleteArticleEvent {
    public String id;

    public DeleteArticleEvent(String id){
        this.id = id;
    }
}

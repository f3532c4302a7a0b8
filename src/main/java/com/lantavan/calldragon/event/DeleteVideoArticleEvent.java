/*
 * Event holding only an id string, passed in at construction.
 */
package com.lantavan.calldragon.event;

public class DeleteVideoArticleEvent {
   public String id;

    public DeleteVideoArticleEvent(String id){
        this.id = id;
    }
}

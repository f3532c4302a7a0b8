/*
 * Event carrying one path string in a public field, set at construction.
 */
package com.lantavan.calldragon.event;

public class SelectVideoCoverImageEvent {

    public String path;

   public SelectVideoCoverImageEvent(String path) {
       this.path = path;
   }
}

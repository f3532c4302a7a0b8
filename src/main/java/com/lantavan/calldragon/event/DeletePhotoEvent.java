/*
 * Event holding one int position, given at construction.
 */
package com.lantavan.calldragon.event;

public class DeletePhotoEvent {
    public int position;

    public DeletePhotoEvent(int position) {
        this.position = position;
    }
}

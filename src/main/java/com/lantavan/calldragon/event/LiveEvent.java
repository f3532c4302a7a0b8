/*
 * Event carrying one final int code, fixed at construction.
 */
package com.lantavan.calldragon.event;

public class LiveEvent {

   public final int message;

    public LiveEvent(int msg){
        message = msg;
    }
}

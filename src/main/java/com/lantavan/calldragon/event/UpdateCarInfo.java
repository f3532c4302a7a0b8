/*
 * Marker event with no fields; its type alone is the signal.
 */
package com.lantavan.calldragon.event;

/**
 * 刷新车辆信息事件
 */

public class UpdateCarInfo {

    public UpdateCarInfo(){
    }

}

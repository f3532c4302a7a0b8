/*
 * Holds a live_code string and three public lists, all null until assigned.
 */
package com.lantavan.calldragon.Model;

import java.util.ArrayList;

public class LiveHData {
    public String live_code;
    public ArrayList<LiveListData> live;
    public ArrayList<LiveMenuData> nav;
    public ArrayList<LiveListData> livepreview;
}

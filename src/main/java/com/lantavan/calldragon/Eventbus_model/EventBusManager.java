/*
 * Holds string keys naming app actions, such as refreshing the home list, jumping to the list top,
 * or showing and hiding the home title; each value equals its lower-cased constant name.
 */
package com.lantavan.calldragon.Eventbus_model;

public class EventBusManager {

    public static final String ACTION_LOGIN_HOME_LIST_REFRESH = "action_login_home_list_refresh";
    public static final String ACTION_LIST_TOP = "action_list_top";
    public static final String ACTION_HOME_TITLE_SHOW = "action_home_title_show";
    public static final String ACTION_HOME_TITLE_HIDE = "action_home_title_hide";
    public static final String ACTION_HOME_LIKE_REFRESH = "action_home_like_refresh";
    public static final String ACTION_HOME_SCROLL = "action_home_scroll";

}

package com.dradatro.sino_library.framework.Utils;

/**
 * Where BaseHttpUtils sends relative request paths: the back end that the setting calldragon.server
 * names (this machine by default), and the token that every request carries when one is set.
 */
public class BaseUrlManager {

    public static String Domain = System.getProperty("calldragon.server", "http://127.0.0.1:8080/");

    public static String baseToken;
}

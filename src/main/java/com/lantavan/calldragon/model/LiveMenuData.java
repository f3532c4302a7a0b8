/*
 * Holds five public strings, each starting as an empty string rather than null.
 */
package com.lantavan.calldragon.Model;

public class LiveMenuData {
    public String id = "";
    public String name = "";
    public String is_default = "";
    public String is_top = "";
    public String sort = "";
}

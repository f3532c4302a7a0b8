/*
 * Holds one comment record as ten public string fields. It is Serializable without a
 * serialVersionUID, and every field starts null.
 */
package com.lantavan.calldragon.Model;

import java.io.Serializable;

public class LiveListCommentsData implements Serializable {
    public String id;
    public String live_id;
    public String member_id;
    public String member_pic;
    public String name;
    public String ip;
    public String comment;
    public String time;
    public String is_show;
    public String parent_id;
}

/*
 * Holds an accid and a display name, both as Strings with no checks; each is null until set.
 */
package com.lantavan.calldragon.model.response;

public class ImLoginInfo {
    private String accid;
    private String name;

    public String getAccid() {
        return accid;
    }

    public void setAccid(String accid) {
        this.accid = accid;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }
}

/*
 * Carries one version's number, name, description, download address and an update flag, stored and
 * returned without checks.
 */
package com.lantavan.calldragon.Model;

public class VersionInfoBean {

    /**
     * Stays 0 until set, so a missing value compares as lower than any positive version number.
     */
    private int version_number;
    private String version_name;
    private String version_desc;
    private String down_url;
    private boolean update;

    public void setVersion_number(int version_number) {
        this.version_number = version_number;
    }

    public void setVersion_name(String version_name) {
        this.version_name = version_name;
    }

    public void setVersion_desc(String version_desc) {
        this.version_desc = version_desc;
    }

    public void setDown_url(String down_url) {
        this.down_url = down_url;
    }

    public void setUpdate(boolean update) {
        this.update = update;
    }

    public int getVersion_number() {
        return version_number;
    }

    public String getVersion_name() {
        return version_name;
    }

    public String getVersion_desc() {
        return version_desc;
    }

    /**
     * May be null if no address was set.
     */
    public String getDown_url() {
        return down_url;
    }

    /**
     * Reads false until setUpdate(true) is called.
     */
    public boolean getUpdate() {
        return update;
    }
}

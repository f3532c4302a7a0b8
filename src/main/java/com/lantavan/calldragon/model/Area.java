package com.lantavan.calldragon.Model;

/**
 * A province, city or district: its code and name.
 */
public class Area {
    private final String code;
    private final String name;

    public Area(String code, String name) {
        this.code = code;
        this.name = name;
    }

    public String getCode() {
        return code;
    }

    public String getName() {
        return name;
    }
}

/*
 * Holds one receiving address as plain fields, each with a getter and a setter, named after the
 * server's JSON keys.
 */
package com.lantavan.calldragon.Model;

/**
 * The user's receiving address of the older API: recipient, phone, area ("local") and street.
 */
public class AddressBean {
    /**
     * Kept as a String, like the phone and every other field here, so nothing is parsed as a
     * number on read.
     */
    private String local_id;
    private String name;
    private String phone;
    private String local;
    private String street;

    public String getLocal_id() {
        return local_id;
    }

    public void setLocal_id(String local_id) {
        this.local_id = local_id;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getPhone() {
        return phone;
    }

    public void setPhone(String phone) {
        this.phone = phone;
    }

    public String getLocal() {
        return local;
    }

    public void setLocal(String local) {
        this.local = local;
    }

    public String getStreet() {
        return street;
    }

    public void setStreet(String street) {
        this.street = street;
    }
}

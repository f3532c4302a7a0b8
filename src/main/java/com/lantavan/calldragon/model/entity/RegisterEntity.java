/*
 * Carries the fields of a registration form as one Serializable object: username, password and its
 * repeat, a display name, a numeric code and a numeric sex value.
 */
package com.lantavan.calldragon.model.entity;

import java.io.Serializable;

public class RegisterEntity implements Serializable {
    private String username;
    private String password;
    /**
     * Kept beside password as a separate value; nothing here compares the two.
     */
    private String pwdconfirm;
    private String name;
    /**
     * An int, so it reads 0 until setCode is called, as does sex until setSex.
     */
    private int code;
    private int sex;

    public String getUsername() {
        return username;
    }

    public void setUsername(String username) {
        this.username = username;
    }

    public String getPassword() {
        return password;
    }

    public void setPassword(String password) {
        this.password = password;
    }

    public String getPwdconfirm() {
        return pwdconfirm;
    }

    public void setPwdconfirm(String pwdconfirm) {
        this.pwdconfirm = pwdconfirm;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public int getCode() {
        return code;
    }

    public void setCode(int code) {
        this.code = code;
    }

    public int getSex() {
        return sex;
    }

    public void setSex(int sex) {
        this.sex = sex;
    }
}

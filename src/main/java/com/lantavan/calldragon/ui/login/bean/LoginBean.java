/*
 * Stores one saved login account as a LitePal row holding the phone, password, logo URL and a
 * login flag. The password field is marked for LitePal's AES encryption, and getPassword and
 * setPassword read and write that field directly.
 */
package com.lantavan.calldragon.ui.login.bean;

import org.litepal.annotation.Encrypt;
import org.litepal.crud.DataSupport;

public class LoginBean extends DataSupport {
    private String phone;
    @Encrypt(algorithm = "AES")
    private String passWord;
    private int isLogin;//是否登录 0未登录 1登录
    private String logo;

    public String getLogo() {
        return logo;
    }

    public void setLogo(String logo) {
        this.logo = logo;
    }

    /**
     * Returns the raw int flag rather than a boolean, so callers compare it with 0 or 1.
     */
    public int isLogin() {
        return isLogin;
    }

    public void setLogin(int login) {
        isLogin = login;
    }

    public String getPhone() {
        return phone;
    }

    public void setPhone(String phone) {
        this.phone = phone;
    }

    public String getPassword() {
        return passWord;
    }

    public void setPassword(String password) {
        this.passWord = password;
    }
}

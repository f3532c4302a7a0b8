/*
 * One tool entry with a name, an icon, and the model, data, login and last_time strings, all
 * stored and returned as given. The class does not read or convert any of them: login is text
 * rather than a boolean, and last_time is not parsed into a date here.
 */
package com.lantavan.calldragon.model.response;

public class IndexTool {
    private String name;
    private String icon;
    private String model;
    private String data;
    private String login;
    private String last_time;

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getIcon() {
        return icon;
    }

    public void setIcon(String icon) {
        this.icon = icon;
    }

    public String getModel() {
        return model;
    }

    public void setModel(String model) {
        this.model = model;
    }

    public String getData() {
        return data;
    }

    public void setData(String data) {
        this.data = data;
    }

    public String getLogin() {
        return login;
    }

    public void setLogin(String login) {
        this.login = login;
    }

    public String getLast_time() {
        return last_time;
    }

    public void setLast_time(String last_time) {
        this.last_time = last_time;
    }
}

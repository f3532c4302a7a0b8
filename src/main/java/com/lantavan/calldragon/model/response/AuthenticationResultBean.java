/*
 * Holds three plain text fields, subject, content and time, through getters and setters with no
 * parsing or checks. Callers must parse time themselves if they need a date.
 */
package com.lantavan.calldragon.model.response;

public class AuthenticationResultBean {
    private String subject;
    private String content;
    private String time;

    public String getSubject() {
        return subject;
    }

    public void setSubject(String subject) {
        this.subject = subject;
    }

    public String getContent() {
        return content;
    }

    public void setContent(String content) {
        this.content = content;
    }

    public String getTime() {
        return time;
    }

    public void setTime(String time) {
        this.time = time;
    }
}

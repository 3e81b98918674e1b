/*
 * Plain holder of SMTP settings: five String fields and one boolean, each behind a getter and
 * setter that does no checks. needAuth is primitive and reads false until set, while the String
 * fields read null. Code that reads this bean to send mail has to handle those unset values.
 */
package com.tallevia.model.bean;

/**
 * SMTP settings of the check-in service, used to mail reports.
 */
public class SmtpHostInfo {

    private String host;
    private String user;
    private String pwd;
    private String senderEmail;
    private String subject;
    /**
     * A primitive boolean, so an instance where this is never set reports false and does not ask
     * for authentication.
     */
    private boolean needAuth;

    public String getHost() {
        return host;
    }

    public void setHost(String host) {
        this.host = host;
    }

    public String getUser() {
        return user;
    }

    public void setUser(String user) {
        this.user = user;
    }

    public String getPwd() {
        return pwd;
    }

    public void setPwd(String pwd) {
        this.pwd = pwd;
    }

    public String getSenderEmail() {
        return senderEmail;
    }

    public void setSenderEmail(String senderEmail) {
        this.senderEmail = senderEmail;
    }

    public String getSubject() {
        return subject;
    }

    public void setSubject(String subject) {
        this.subject = subject;
    }

    public boolean isNeedAuth() {
        return needAuth;
    }

    public void setNeedAuth(boolean needAuth) {
        this.needAuth = needAuth;
    }

}

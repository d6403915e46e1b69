/*
 * Holds a user's login answer as plain strings, each filled through its own setter. Only sessionId
 * and userId have getters, so those two are what other code can read from an instance.
 */
package com.obdenix.brokermarkclient.data.model.demand.entity;

/**
 * The user of the road-show and meeting services, as their login answer describes him.
 */
public class UserInfo {

    /**
     * Every field is a String, so comparisons on them are text comparisons, and a missing value is
     * null rather than 0 or false.
     */
    private String errmsg;
    private String sessionId;
    private String userId;
    private String empname;
    private String mobilePhone;
    private String email;
    private String role;
    private String type;
    private String corpsimplename;
    private String corpid;
    private String haspwd;
    private String androidversion;
    private String imgurl;

    /**
     * Setters store what they get with no checks, so null or empty input is kept as it is.
     */
    public void setErrmsg(String errmsg) {
        this.errmsg = errmsg;
    }

    public String getSessionId() {
        return sessionId;
    }

    public void setSessionId(String sessionId) {
        this.sessionId = sessionId;
    }

    public String getUserId() {
        return userId;
    }

    public void setUserId(String userId) {
        this.userId = userId;
    }

    public void setEmpname(String empname) {
        this.empname = empname;
    }

    public void setMobilePhone(String mobilePhone) {
        this.mobilePhone = mobilePhone;
    }

    public void setEmail(String email) {
        this.email = email;
    }

    public void setRole(String role) {
        this.role = role;
    }

    public void setType(String type) {
        this.type = type;
    }

    public void setCorpsimplename(String corpsimplename) {
        this.corpsimplename = corpsimplename;
    }

    public void setCorpid(String corpid) {
        this.corpid = corpid;
    }

    public void setHaspwd(String haspwd) {
        this.haspwd = haspwd;
    }

    public void setAndroidversion(String androidversion) {
        this.androidversion = androidversion;
    }

    public void setImgurl(String imgurl) {
        this.imgurl = imgurl;
    }
}

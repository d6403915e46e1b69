package com.obdenix.brokermarkclient.data.model.demand.entity;

/**
<<<<<<< HEAD
 * 当前登录用户（路演、需求等 v2 接口的会话），由 UserService 按登录结果填写，存于 GlobalCache
 */
public class UserInfo {
=======
 * The user of the road-show and meeting services, as their login answer describes him.
 */
public class UserInfo {

    private String errmsg;
>>>>>>> main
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
<<<<<<< HEAD
    private String errmsg;
    private String imgurl;

=======
    private String imgurl;

    public void setErrmsg(String errmsg) {
        this.errmsg = errmsg;
    }

>>>>>>> main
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

<<<<<<< HEAD
    public void setErrmsg(String errmsg) {
        this.errmsg = errmsg;
    }

=======
>>>>>>> main
    public void setImgurl(String imgurl) {
        this.imgurl = imgurl;
    }
}

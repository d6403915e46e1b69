/*
 * Keeps the signed-in user's account fields. All are read-only here except the session id and
 * secret key, the only fields with setters, so they alone can be replaced after the object is
 * built. Serializable with a fixed version id, so it can be stored and restored whole.
 */
package com.obdenix.brokermarkclient.util.bean.user;

import java.io.Serializable;

/**
 * The signed-in user (the "user" object of the login answer), kept by UserHabit.
 */
public class UserInfo implements Serializable {

    /**
     * Kept constant so serialized copies still match this class after compatible changes.
     */
    private static final long serialVersionUID = 1L;

    private String userId;
    private String realName;
    /** "20", "99", ... */
    private String userType;
    private String customerId;
    private String customerName;
    private String email;
    private String mobile;
    /** 1 when the mobile number is confirmed */
    private int mobileconfirmed;
    private boolean publicUser;
    private String sessionid;
    private String secretKey;
    private String service_note;

    public String getUserId() {
        return userId;
    }

    public String getRealName() {
        return realName;
    }

    public String getUserType() {
        return userType;
    }

    public String getCustomerId() {
        return customerId;
    }

    public String getCustomerName() {
        return customerName;
    }

    public String getEmail() {
        return email;
    }

    public String getMobile() {
        return mobile;
    }

    public int getMobileconfirmed() {
        return mobileconfirmed;
    }

    public boolean isPublicUser() {
        return publicUser;
    }

    public String getSessionid() {
        return sessionid;
    }

    /**
     * Apart from this setter and setSecretKey, fields get values only when the object is built or
     * deserialized.
     */
    public void setSessionid(String sessionid) {
        this.sessionid = sessionid;
    }

    public String getSecretKey() {
        return secretKey;
    }

    public void setSecretKey(String secretKey) {
        this.secretKey = secretKey;
    }

    public String getService_note() {
        return service_note;
    }
}

/*
 * Login fields added on top of the common HttpResult fields. secretKey is the only field with a
 * setter, so it is the only one code can replace after the answer is filled.
 */
package com.obdenix.brokermarkclient.data.model;

import com.obdenix.brokermarkclient.data.model.user.UserContactModel;
import com.obdenix.brokermarkclient.data.model.user.UserIconModel;
import com.obdenix.brokermarkclient.data.model.user.UserInfoModel;

/**
 * Answer to user/login.json: the session, its (RSA-encrypted) secret key and the user's details.
 */
public class AccessUserInfo extends HttpResult {

    /**
     * Holds the value as received until setSecretKey replaces it. Nothing here tracks which form
     * it currently holds.
     */
    private String secretKey;
    private String sessionid;
    private UserInfoModel user;
    private UserContactModel contact;
    private UserIconModel avatar;

    public String getSecretKey() {
        return secretKey;
    }

    public void setSecretKey(String secretKey) {
        this.secretKey = secretKey;
    }

    public String getSessionid() {
        return sessionid;
    }

    public UserInfoModel getUser() {
        return user;
    }

    public UserContactModel getContact() {
        return contact;
    }

    public UserIconModel getAvatar() {
        return avatar;
    }
}

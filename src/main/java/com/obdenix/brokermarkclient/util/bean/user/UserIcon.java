package com.obdenix.brokermarkclient.util.bean.user;

import java.io.Serializable;

/**
 * The user's avatar (the "avatar" object of the login answer): when it last changed.
 */
public class UserIcon implements Serializable {

    private static final long serialVersionUID = 1L;

    private String timestamp;

    public String getTimestamp() {
        return timestamp;
    }
}

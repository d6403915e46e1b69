package com.obdenix.brokermarkclient.data.model.user;

import java.io.Serializable;

/**
 * Part of the login answer that the user repository keeps in Prefs.
 */
public class UserContactModel implements Serializable {
    private static final long serialVersionUID = 1L;
}

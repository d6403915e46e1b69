/*
 * Serializable user record that holds only a code string; its fixed serialVersionUID keeps stored
 * instances readable after compatible changes to the class.
 */
package com.obdenix.brokermarkclient.data.model.user;

import java.io.Serializable;

public class UserIrexModel implements Serializable {
    private static final long serialVersionUID = 5445054074518127488L;
    public String usercode;
}

/*
 * Login reply that does not extend HttpResult; it carries its own error code and message strings
 * along with the user data.
 */
package com.obdenix.brokermarkclient.data.model.user;

public class UserIrexLoginResult {
    public String errcode;
    public String errmsg;
    public UserIrexModel data;
}

/*
 * HttpResult extended with a single integer status, which defaults to 0.
 */
package com.obdenix.brokermarkclient.data.model.login;

import com.obdenix.brokermarkclient.data.model.HttpResult;

public class LoginCheckResult extends HttpResult {
    public int status;
}

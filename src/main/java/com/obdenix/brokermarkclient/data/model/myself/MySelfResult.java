/*
 * Response model that exposes a status string and two session-related values through getters and
 * setters. Because status is also a public field, it can be read or written either way.
 */
package com.obdenix.brokermarkclient.data.model.myself;

import com.obdenix.brokermarkclient.data.model.HttpResult;

public class MySelfResult extends HttpResult {

    public String status;
    private String JSESSIONID;
    private String REMOTEADDR;

    public String getStatus() {
        return status;
    }

    public void setStatus(String status) {
        this.status = status;
    }

    public String getJSESSIONID() {
        return JSESSIONID;
    }

    public void setJSESSIONID(String JSESSIONID) {
        this.JSESSIONID = JSESSIONID;
    }

    public String getREMOTEADDR() {
        return REMOTEADDR;
    }

    public void setREMOTEADDR(String REMOTEADDR) {
        this.REMOTEADDR = REMOTEADDR;
    }
}

/*
 * Holds a return code ret and a message; ConfsDefaultInfoResult nests it as status.
 */
package com.obdenix.brokermarkclient.data.model.meeting;

public class StatusResult {
    public int ret;
    public String message;
}

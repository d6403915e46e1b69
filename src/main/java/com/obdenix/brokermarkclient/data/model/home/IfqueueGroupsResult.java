/*
 * Adds group counters to HttpResult; first_time and last_time are Strings, so ordering them is
 * textual, not numeric.
 */
package com.obdenix.brokermarkclient.data.model.home;

import com.obdenix.brokermarkclient.data.model.HttpResult;

public class IfqueueGroupsResult  extends HttpResult{
    public String SOURCE;
    public int UNREAD_COUNT;
    public int last_id;
    public String first_time;
    public String last_time;
}

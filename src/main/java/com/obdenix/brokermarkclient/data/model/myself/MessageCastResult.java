/*
 * Response model that adds the fields of one message record to the common HttpResult fields.
 */
package com.obdenix.brokermarkclient.data.model.myself;

import com.obdenix.brokermarkclient.data.model.HttpResult;

public class MessageCastResult extends HttpResult {

    public int id;
    public int sourceId;
    public boolean bold;
    public String content;
    public boolean recommend;
    public String type;
    /**
     * Boxed, so both times can be null, and unboxing a null into a long throws
     * NullPointerException.
     */
    public Long createTime;
    public Long dtime;
    public String sourceType;
}

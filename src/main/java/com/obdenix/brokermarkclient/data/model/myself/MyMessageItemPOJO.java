/*
 * Serializable per-subscription row of the message list, keyed by subscribe_id, with unread and
 * total counts. Its fields use snake_case names, unlike the queue item classes.
 */
package com.obdenix.brokermarkclient.data.model.myself;

import java.io.Serializable;

public class MyMessageItemPOJO implements Serializable {

    private static final long serialVersionUID = -764898951991237585L;
    public int subscribe_id;
    public String subscribe_name;
    public String title;
    public String source;
    public int lastid;
    public int unread;
    public int total;
    public long lasttime;
    public int read_status;
    public int user_id;
}

/*
 * Paged response for news messages: pr carries the paging state, and queues holds the items for
 * that page.
 */
package com.obdenix.brokermarkclient.data.model.myself;

import com.obdenix.brokermarkclient.data.model.HttpResult;

import java.io.Serializable;
import java.util.ArrayList;

public class MessageNewsResult extends HttpResult implements Serializable {


    private static final long serialVersionUID = -5720105723156538988L;
    public MyMessagePrItemPOJO pr;
    public ArrayList<MessageNewsItemPOJO> queues;
}

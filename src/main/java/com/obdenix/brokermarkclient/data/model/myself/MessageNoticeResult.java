/*
 * Paged response for notice messages: pr carries the paging state, and queues holds the notice
 * items for that page.
 */
package com.obdenix.brokermarkclient.data.model.myself;

import com.obdenix.brokermarkclient.data.model.HttpResult;

import java.io.Serializable;
import java.util.ArrayList;

public class MessageNoticeResult extends HttpResult implements Serializable {

    private static final long serialVersionUID = -1551705357110063157L;
    public MyMessagePrItemPOJO pr;
    public ArrayList<MessageNoticeItemPOJO> queues;
}

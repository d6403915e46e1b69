/*
 * Paged response for report messages: pr carries the paging state, and queues holds the report
 * items for that page.
 */
package com.obdenix.brokermarkclient.data.model.myself;

import com.obdenix.brokermarkclient.data.model.HttpResult;

import java.io.Serializable;
import java.util.ArrayList;

public class MessageReportResult extends HttpResult implements Serializable{

    private static final long serialVersionUID = 4974856357192502690L;
    public MyMessagePrItemPOJO pr;
    public ArrayList<MessageReportItemPOJO> queues;
}

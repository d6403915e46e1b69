/*
 * HttpResult that carries several list feeds at once: conferences, news, subscribed news, sellers,
 * roadshows and notices, plus a paging record pr. Any list the response lacks stays null.
 */
package com.obdenix.brokermarkclient.data.model.meeting;

import com.obdenix.brokermarkclient.data.model.HttpResult;
import com.obdenix.brokermarkclient.data.model.demand.MicroShowInfo;
import com.obdenix.brokermarkclient.data.model.myself.MessageNoticeItemPOJO;
import com.obdenix.brokermarkclient.data.model.myself.MyMessagePrItemPOJO;

import java.util.List;

public class ConfsListResult extends HttpResult{
    public List<ConfsResult> confs;
    /**
     * news and subsNews share the OriginalBean element type (data.model.meeting.OriginalBean).
     */
    public List<OriginalBean> news;
    public List<OriginalBean> subsNews;
    /**
     * sellerrs and roadshows share the MicroShowInfo element type.
     */
    public List<MicroShowInfo> sellerrs;
    public List<MicroShowInfo> roadshows;
    public List<MessageNoticeItemPOJO> ifQueues;
    public MyMessagePrItemPOJO pr;
}

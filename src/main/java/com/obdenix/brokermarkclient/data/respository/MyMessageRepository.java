/*
 * Contract for the message centre: channel message lists, publishing, publish options, and
 * reading, updating or deleting drafts. Publishing and draft updates take the same fields as
 * separate strings, with two differences. Publishing also carries IMAGE_LIST. Publishing
 * identifies the item by a String GLOBAL_ID, while updates and deletes use an int.
 */
package com.obdenix.brokermarkclient.data.respository;

import com.obdenix.brokermarkclient.data.model.HttpResult;
import com.obdenix.brokermarkclient.data.model.meeting.ConfsListResult;
import com.obdenix.brokermarkclient.data.model.myself.MessageCastResult;
import com.obdenix.brokermarkclient.data.model.myself.MessageNewsResult;
import com.obdenix.brokermarkclient.data.model.myself.MessageNoticeResult;
import com.obdenix.brokermarkclient.data.model.myself.MessageReportResult;
import com.obdenix.brokermarkclient.data.model.myself.MyMessageItemPOJO;
import com.obdenix.brokermarkclient.data.model.myself.OriginalPublishPOJOResult;
import com.obdenix.brokermarkclient.data.model.myself.OriginalPublishResult;
import com.obdenix.brokermarkclient.data.model.myself.PublishInfoResult;

import java.util.ArrayList;

/**
 * Each channel getter pairs a name with an int id, except getCastData, which takes only the id.
 */
public interface MyMessageRepository {
    /**
     * Returns the plain list rather than a result wrapper and takes no filter.
     */
    ArrayList<MyMessageItemPOJO> getMessageData();
    //消息-研报
    MessageReportResult getMessageReportData(String name,int id);
    //消息-新闻
    MessageNewsResult getMessageNewData(String name, int id);
    //消息-公告
    MessageNoticeResult getMessageNoticeData(String name,int id);
    //消息-投研互动
    ConfsListResult getMessageRecivedInteractionData(String name,int id);
    //消息-广播
    MessageCastResult getCastData(int id);

    //发布消息:公共接口
    HttpResult textPulish(String GLOBAL_ID,
                          String CHANNEL_LIST,
                          String INSTRUCTION,
                          String SUB_TITLE,
                          String MESSAGE_TITLE,
                          String MESSAGE_AUTHOR,
                          String REFER_URL,
                          String CLASS_LIST,
                          String CONTENT,
                          String IMAGE_LIST);
    PublishInfoResult getPulishInfo();

    //草稿箱内容更新
    OriginalPublishPOJOResult getUrlContent(int GLOBAL_ID);
    /**
     * Overloads getUrlContent. An int GLOBAL_ID yields OriginalPublishPOJOResult and a String guid
     * yields OriginalPublishResult, so the argument type alone picks the result shape.
     */
    OriginalPublishResult getUrlContent(String guid);

    //删除草稿箱内容
    HttpResult delete(int GLOBAL_ID);

    //草稿更新:公共接口
    HttpResult updateUrlContent(int GLOBAL_ID,
                                String CHANNEL_LIST,
                                String INSTRUCTION,
                                String SUB_TITLE,
                                String MESSAGE_TITLE,
                                String MESSAGE_AUTHOR,
                                String REFER_URL,
                                String CLASS_LIST,
                                String CONTENT);
}

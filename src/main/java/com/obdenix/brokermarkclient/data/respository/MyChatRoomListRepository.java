package com.obdenix.brokermarkclient.data.respository;

import com.obdenix.brokermarkclient.data.model.livetelecast.HistoryVideoAllList;
import com.obdenix.brokermarkclient.data.model.livetelecast.HistoryVideoResult;
import com.obdenix.brokermarkclient.data.model.livetelecast.MyChatRoomListResult;
import com.obdenix.brokermarkclient.data.model.livetelecast.PrivateLiveDocResult;

/**
 * Paging values are strings. getLiveDocList takes page last, after type, whereas getMyChatRoomList
 * puts pageSize and page first. getPrivateSessionId returns the same MyChatRoomListResult type.
 */
public interface MyChatRoomListRepository {
    /**
     * 获取我的聊天室列表
     *
     * @param pageSize 每页数据条数
     * @param page     页数
     * @param type     解析类型defaultLive
     * @return
     */
    MyChatRoomListResult getMyChatRoomList(String pageSize, String page, String type);

    /**
     * 缓存文件
     *
     * @param liveId
     * @return
     */
    PrivateLiveDocResult getLiveDocList(String liveId, String type, String page);

    /**
     * 获取私有聊天室Id
     *
     * @param uid
     * @return
     */
    MyChatRoomListResult getPrivateSessionId(String uid);

    /**
     * 获取文件目录
     *
     * @param liveId  聊天室id
     * @param session 文件货会话id
     * @return HistoryVideoResult
     */
    HistoryVideoResult getHistoryVideo(String id);

    /**
     * 获取所有文件的url
     * @param liveId  聊天室id
     * @return HistoryVideoAllList
     */
    HistoryVideoAllList getAllHistoryVideo(String liveId);
}

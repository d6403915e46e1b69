package com.obdenix.brokermarkclient.data.respository;

import com.obdenix.brokermarkclient.data.model.livetelecast.LiveTelecastResult;

/**
 * stopToLive, readyLiveUrl and privateCheckAir share the (liveId, session) signature, so swapped
 * arguments still compile. In privatereadyLiveUrl, session holds a title value.
 */
public interface LiveTelecastRepository {
    /**
     * 停止直播
     *
     * @param liveId  直播聊天室编号
     * @param session 会话标识
     * @return
     */
    LiveTelecastResult stopToLive(String liveId, String session);

    /**
     * 再次直播
     *
     * @param liveId
     * @param session
     * @return LiveTelecastResult
     */
    LiveTelecastResult readyLiveUrl(String liveId, String session);

    /**
     * 督察我的
     *
     * @param liveId  直播聊天室编号
     * @param session 会话标识
     * @return LiveTelecastResult
     */
    LiveTelecastResult privateCheckAir(String liveId, String session);

    /**
     * 督察科目二开始录制
     *
     * @param uid     用户id
     * @param liveId  直播聊天室编号
     * @param session 是否是直播的标题(science2_test or science2_obdenix)
     * @return LiveTelecastResult
     */
    LiveTelecastResult privatereadyLiveUrl(String uid, String liveId, String session);

    /**
     * 督察科目二停止录制
     *
     * @param liveId 直播id
     * @return LiveTelecastResult
     */
    LiveTelecastResult privateStopToLive(String liveId);

    /**
     * 点击直播时拿取数据
     *
     * @param managerId 管理员id
     * @return
     */
    LiveTelecastResult showshortdetail(String managerId);
}

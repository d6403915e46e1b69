/*
 * Reads chat-room and live-video lists. The constructor makes a MyChatRoomListService from the
 * shared HttpReqBaseApi, and each method wraps one service call in executeHttp and casts the body
 * to its result type. Paged endpoints take page numbers as strings, and the history lookups take
 * either a page or a private session id.
 */
package com.obdenix.brokermarkclient.data.respository.impl;

import com.obdenix.brokermarkclient.data.model.livetelecast.HistoryVideoAllList;
import com.obdenix.brokermarkclient.data.model.livetelecast.HistoryVideoResult;
import com.obdenix.brokermarkclient.data.model.livetelecast.MyChatRoomListResult;
import com.obdenix.brokermarkclient.data.model.livetelecast.PrivateLiveDocResult;
import com.obdenix.brokermarkclient.data.net.HttpReqBaseApi;
import com.obdenix.brokermarkclient.data.net.MyChatRoomListService;
import com.obdenix.brokermarkclient.data.respository.MyChatRoomListRepository;

import retrofit2.Call;

public class MyChatRoomListRepositoryImpl implements MyChatRoomListRepository {

    /**
     * Single service proxy, created in the constructor and used by every method.
     */
    private MyChatRoomListService myChatRoomListService;

    public MyChatRoomListRepositoryImpl() {
        myChatRoomListService = HttpReqBaseApi.getInstance().createService(MyChatRoomListService.class);
    }

    @Override
    public MyChatRoomListResult getMyChatRoomList(String page, String pageSize, String openid) {

        // page, pageSize and openid go through unchanged to the service method
        // getMyChatRoomListAll.
        Call<MyChatRoomListResult> subscribesResultCall = myChatRoomListService.getMyChatRoomListAll(page, pageSize, openid);
        MyChatRoomListResult subscribeSettingResult = (MyChatRoomListResult) HttpReqBaseApi.getInstance().executeHttp(subscribesResultCall);

        return subscribeSettingResult;
    }

    @Override
    public MyChatRoomListResult getPrivateSessionId(String pages) {

        // Takes only a page value and returns the same MyChatRoomListResult type as the room list.
        Call<MyChatRoomListResult> subscribesResultCall = myChatRoomListService.getPrivateSessionId(pages);
        MyChatRoomListResult subscribeSettingResult = (MyChatRoomListResult) HttpReqBaseApi.getInstance().executeHttp(subscribesResultCall);

        return subscribeSettingResult;
    }

    @Override
    public PrivateLiveDocResult getLiveDocList(String page, String pageSize, String name) {

        // The document list is filtered by name and paged through the service's getLivePPTList
        // endpoint.
        Call<PrivateLiveDocResult> subscribesResultCall = myChatRoomListService.getLivePPTList( page,  pageSize,  name );
        PrivateLiveDocResult subscribeSettingResult = (PrivateLiveDocResult) HttpReqBaseApi.getInstance().executeHttp(subscribesResultCall);

        return subscribeSettingResult;
    }

    @Override
    public HistoryVideoResult getHistoryVideo(String pages) {
        // History is paged by a single pages value.
        Call<HistoryVideoResult> subscribesResultCall = myChatRoomListService.getHistoryVideo(pages);
        HistoryVideoResult subscribeSettingResult = (HistoryVideoResult) HttpReqBaseApi.getInstance().executeHttp(subscribesResultCall);

        return subscribeSettingResult;
    }

    @Override
    public HistoryVideoAllList getAllHistoryVideo(String sessionid) {
        // Full history for one session, keyed by sessionid rather than by page.
        Call<HistoryVideoAllList> subscribesResultCall = myChatRoomListService.getPrivateAllHistorylive(sessionid);
        HistoryVideoAllList subscribeSettingResult = (HistoryVideoAllList) HttpReqBaseApi.getInstance().executeHttp(subscribesResultCall);

        return subscribeSettingResult;
    }


}

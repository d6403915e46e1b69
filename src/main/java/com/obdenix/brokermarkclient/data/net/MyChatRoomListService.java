/*
 * Declares Retrofit endpoints for road-show chat rooms and private live rooms: paging all rooms,
 * getting a session id for a user, listing a session's replayable history, loading one history
 * record by id and paging PPT documents. Each method returns an unexecuted Call.
 */
package com.obdenix.brokermarkclient.data.net;

import com.obdenix.brokermarkclient.data.model.livetelecast.HistoryVideoAllList;
import com.obdenix.brokermarkclient.data.model.livetelecast.HistoryVideoResult;
import com.obdenix.brokermarkclient.data.model.livetelecast.MyChatRoomListResult;
import com.obdenix.brokermarkclient.data.model.livetelecast.PrivateLiveDocResult;

import retrofit2.Call;
import retrofit2.http.POST;
import retrofit2.http.Query;

public interface MyChatRoomListService {
    /**
     * 路演聊天室
     */
    String MY_CHAT_ROOM_DATA_URL = "newsadapter/roadshow/allRooms.json";
    /**
     * 接口调回所有私密直播室的历史直播列表历史
     */
    String PRIVATE_HISTORY_LIVE_URL = "newsadapter/p2pmsg/historylive.json";
    /**
     * Path for getPrivateSessionId, whose response is parsed with the same MyChatRoomListResult
     * model as the room list.
     */
    String PRIVATE_SESSIONID_URL = "newsadapter/p2pmsg/sessionid.json";
    /**
     * 接口调回所有私密直播室的历史直播列表可以回看的历史 文章id
     */
    String PRIVATE_ALL_HISTORY_LIVE_URL = "newsadapter/p2pmsg/historylivelist.json";
    /**
     * 调会所有直播间列表
     */
    @POST(MY_CHAT_ROOM_DATA_URL)
    Call<MyChatRoomListResult> getMyChatRoomListAll(
            @Query("page") String page,
            @Query("pageSize") String pageSize,
            @Query("openid") String openid);

    /**
     * 拿到历史直播的数据
     */
    @POST(PRIVATE_HISTORY_LIVE_URL)
    Call<HistoryVideoResult> getHistoryVideo(
            @Query("id") String id
    );


    /**
     * 私密直播历史直播可以回看的id的次啊能拿到
     */
    @POST(PRIVATE_ALL_HISTORY_LIVE_URL)
    Call<HistoryVideoAllList> getPrivateAllHistorylive(
            @Query("sessionid") String sessionid
    );
    /**
     * PPT
     * 得到所有的PPT数据
     */
    String PRIVATE_LIVE_PPT_URL = "newsadapter2/mydoc/search.json";
    /**
     * The path constant just above is declared among the methods, but it is still an implicitly
     * public static final field like the others, so this annotation can use it. The PPT list pages
     * with string page and pageSize values plus a status filter.
     */
    @POST(PRIVATE_LIVE_PPT_URL)
    Call<PrivateLiveDocResult> getLivePPTList(
            @Query("page") String page,
            @Query("pageSize") String pageSize,
            @Query("status") String status);


    @POST(PRIVATE_SESSIONID_URL)
    Call<MyChatRoomListResult> getPrivateSessionId(
            @Query("userid") String userid);


}

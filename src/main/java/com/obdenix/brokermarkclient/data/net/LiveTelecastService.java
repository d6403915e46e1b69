/*
 * Declares calls that start, stop and describe live broadcasts. The sellerrs paths take a
 * roadshowid, while the p2pmsg paths identify the broadcast by a sessionid query parameter. Every
 * call parses its response into LiveTelecastResult.
 */
package com.obdenix.brokermarkclient.data.net;

import com.obdenix.brokermarkclient.data.model.livetelecast.LiveTelecastResult;

import retrofit2.Call;
import retrofit2.http.POST;
import retrofit2.http.Query;

public interface LiveTelecastService {

    String READY_TO_LIVE = "newsadapter/sellerrs/readytolive.json";
    String STOP_TO_LIVE = "newsadapter/sellerrs/stoptolive.json";
    String SHORT_DETAIL_URL = "newsadapter/sellerrs/showshortdetail.json";
    String PRIVATE_READY_LIVE = "newsadapter/p2pmsg/readytolive.json";
    String PRIVATE_STOP_LIVE = "newsadapter/p2pmsg/stoptolive.json";
    String PRIVATE_CHECK_AIR = "newsadapter/p2pmsg/checkonair.json";

    @POST(STOP_TO_LIVE + "")
    Call<LiveTelecastResult> stopToLive(@Query("roadshowid") String roadshowId, @Query("livetype") String livetype);

    @POST(SHORT_DETAIL_URL + "")
    Call<LiveTelecastResult> shortdetail(@Query("roadshowid") String roadshowId);

    /**
     * The roadshowId argument is sent under the sessionid query name, the same name the other
     * p2pmsg calls use.
     */
    @POST(PRIVATE_CHECK_AIR + "")
    Call<LiveTelecastResult> private_check_air(@Query("sessionid") String roadshowId, @Query("isseller") String isseller);

    @POST(READY_TO_LIVE + "")
    Call<LiveTelecastResult> readyLiveUrl(@Query("roadshowid") String roadshowId, @Query("livetype") String livetype);

    @POST(PRIVATE_READY_LIVE + "")
    Call<LiveTelecastResult> private_ready_live(@Query("sessionid") String sessionid, @Query("livetype") String livetype, @Query("bceDocumentId") String bceDocumentId);

    @POST(PRIVATE_STOP_LIVE + "")
    Call<LiveTelecastResult> private_stop_live(@Query("sessionid") String sessionid);
}

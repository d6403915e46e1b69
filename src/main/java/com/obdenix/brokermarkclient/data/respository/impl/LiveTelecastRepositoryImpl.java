/*
 * Wraps the live-broadcast endpoints. The constructor creates a LiveTelecastService from the
 * shared HttpReqBaseApi, and every method builds one Call, runs it through executeHttp and returns
 * the body as a LiveTelecastResult. The public road-show methods take a roadshowid, while the
 * private ones take a session id or a seller flag, so callers must supply whichever identifier
 * that endpoint expects.
 */
package com.obdenix.brokermarkclient.data.respository.impl;

import com.obdenix.brokermarkclient.data.model.livetelecast.LiveTelecastResult;
import com.obdenix.brokermarkclient.data.net.HttpReqBaseApi;
import com.obdenix.brokermarkclient.data.net.LiveTelecastService;
import com.obdenix.brokermarkclient.data.respository.LiveTelecastRepository;

import retrofit2.Call;

public class LiveTelecastRepositoryImpl implements LiveTelecastRepository {
    /**
     * Retrofit proxy created once per repository instance and shared by all calls.
     */
    private LiveTelecastService liveTelecastService;

    public LiveTelecastRepositoryImpl() {
        liveTelecastService = HttpReqBaseApi.getInstance().createService(LiveTelecastService.class);
    }

    @Override
    public LiveTelecastResult readyLiveUrl(String roadshowid, String livetype) {
        // readyLiveUrl and stopToLive send the same roadshowid and livetype pair; only the
        // endpoint differs.
        Call<LiveTelecastResult> call =
                liveTelecastService.readyLiveUrl(roadshowid, livetype);
        LiveTelecastResult result = (LiveTelecastResult) HttpReqBaseApi.getInstance().executeHttp(call);
        return result;
    }

    @Override
    public LiveTelecastResult stopToLive(String roadshowid, String livetype) {
        Call<LiveTelecastResult> call =
                liveTelecastService.stopToLive(roadshowid, livetype);
        LiveTelecastResult result = (LiveTelecastResult) HttpReqBaseApi.getInstance().executeHttp(call);
        return result;
    }

    @Override
    public LiveTelecastResult showshortdetail(String roadshowid) {
        // Only the road-show id is sent for the short detail lookup.
        Call<LiveTelecastResult> call =
                liveTelecastService.shortdetail(roadshowid);
        LiveTelecastResult result = (LiveTelecastResult) HttpReqBaseApi.getInstance().executeHttp(call);
        return result;
    }

    @Override
    public LiveTelecastResult privatereadyLiveUrl(String sessionid, String livetype, String bceDocumentId) {
        // The private start forwards bceDocumentId unchanged, together with the session id and
        // live type.
        Call<LiveTelecastResult> call = liveTelecastService.private_ready_live(sessionid, livetype, bceDocumentId);
        LiveTelecastResult result = (LiveTelecastResult) HttpReqBaseApi.getInstance().executeHttp(call);
        return result;
    }

    @Override
    public LiveTelecastResult privateStopToLive(String sessionid) {
        // The private stop needs only the session id, unlike the public stop, which also takes a
        // live type.
        Call<LiveTelecastResult> call = liveTelecastService.private_stop_live(sessionid);
        LiveTelecastResult result = (LiveTelecastResult) HttpReqBaseApi.getInstance().executeHttp(call);
        return result;
    }

    @Override
    public LiveTelecastResult privateCheckAir(String roadshowid, String isseller) {
        // Sends the road-show id together with the isseller flag, both as strings.
        Call<LiveTelecastResult> call = liveTelecastService.private_check_air(roadshowid, isseller);
        LiveTelecastResult result = (LiveTelecastResult) HttpReqBaseApi.getInstance().executeHttp(call);
        return result;
    }

}

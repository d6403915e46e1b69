/*
 * Starts, stops, checks or describes a live roadshow through LiveTelecastRepository, with one
 * operation per instance chosen by action id, and returns the LiveTelecastResult to the CallBack
 * on the main thread. The constructors fix roadshowid, livetype and optionally bceDocumentId.
 * run() executes on the worker executor, calls the matching repository method and passes its
 * result to OnComplete, which posts the callback through mMainThread. An id matching no branch
 * ends run() with no callback.
 */
package com.obdenix.brokermarkclient.domain.interactors.livetelecast;

import com.obdenix.brokermarkclient.data.model.ErrorHttpResult;
import com.obdenix.brokermarkclient.data.model.livetelecast.LiveTelecastResult;
import com.obdenix.brokermarkclient.data.respository.LiveTelecastRepository;
import com.obdenix.brokermarkclient.domain.executor.Executor;
import com.obdenix.brokermarkclient.domain.executor.MainThread;
import com.obdenix.brokermarkclient.domain.interactors.base.AbstractInteractor;

public class LiveTelecastInteractorImpl extends AbstractInteractor implements LiveTelecastInteractor {
    private LiveTelecastRepository repository;
    private String roadshowid;
    private String livetype;
    private LiveTelecastInteractor.CallBack mCallBack;
    private int mActionId;
    private String bceDocumentId;
    public LiveTelecastInteractorImpl(Executor threadExecutor, MainThread mainThread, LiveTelecastRepository repository, CallBack callBack, int actionId, String roadshowid, String livetype) {
        super(threadExecutor, mainThread);
        this.repository=repository;
        this.roadshowid=roadshowid;
        this.livetype=livetype;
        mActionId = actionId;
        mCallBack = callBack;
    }

    /**
     * Only PRIVATE_READY_LIVE_ACTION reads bceDocumentId; if the instance was built with the
     * shorter constructor, privatereadyLiveUrl receives it as null.
     */
    public LiveTelecastInteractorImpl(Executor threadExecutor, MainThread mainThread, LiveTelecastRepository repository, CallBack callBack, int actionId, String roadshowid, String livetype, String bceDocumentId) {
        super(threadExecutor, mainThread);
        this.repository=repository;
        this.roadshowid=roadshowid;
        this.livetype=livetype;
        this.bceDocumentId = bceDocumentId;
        mActionId = actionId;
        mCallBack = callBack;
    }

    @Override
    public void run() {
        if (mActionId == READY_LIVE_ACTION) {
            LiveTelecastResult liveTelecastResult = repository.readyLiveUrl(roadshowid, livetype);
            OnComplete(liveTelecastResult);
        } else if (mActionId == STOP_LIVE_ACTION) {
            LiveTelecastResult liveTelecastResult= repository.stopToLive(roadshowid, livetype);
            OnComplete(liveTelecastResult);
        } else if (mActionId == ENTER_ROOM_ACTION) {
            LiveTelecastResult liveTelecastResult = repository.showshortdetail(roadshowid);
            OnComplete(liveTelecastResult);
        }else if (mActionId == PRIVATE_READY_LIVE_ACTION) {
            LiveTelecastResult liveTelecastResult = repository.privatereadyLiveUrl(roadshowid, livetype, bceDocumentId);
            OnComplete(liveTelecastResult);
        }else if (mActionId == PRIVATE_STOP_LIVE_ACTION) {
            LiveTelecastResult liveTelecastResult= repository.privateStopToLive(roadshowid);
            OnComplete(liveTelecastResult);
        }else if (mActionId == PRIVATE_CHECK_LIVE_ACTION) {
            LiveTelecastResult liveTelecastResult = repository.privateCheckAir(roadshowid, livetype);
            OnComplete(liveTelecastResult);
        }
    }

    /**
     * Posting keeps the callback off the worker thread. mActionId is read when the Runnable runs,
     * and it still holds the constructor's value because nothing reassigns it.
     */
    public <T> void OnComplete(final T t) {
        mMainThread.post(new Runnable() {
            @Override
            public void run() {
                mCallBack.OnComplete(mActionId,t);
            }
        });
    }

    /**
     * Sends a fixed message meaning "processing failed, please retry" as an ErrorHttpResult,
     * tagged with the action id.
     */
    public void onFailure() {

        mMainThread.post(new Runnable() {
            @Override
            public void run() {
                mCallBack.onFailure(mActionId,new ErrorHttpResult("处理失败了,请重试"));
            }
        });

    }
}

/*
 * Starts live-broadcast requests for roadshows and private sessions and routes each response to a
 * matching view method. Each public request method builds a fresh interactor with a fixed action
 * id from 1 to 6 and runs it. OnComplete uses that id to cast the result to LiveTelecastResult and
 * choose the view callback. Ids 1 to 3 cover roadshow ready, stop and detail, and 4 to 6 cover
 * private ready, stop and status check. The presenter keeps only the repository and the view, with
 * no per-request state.
 */
package com.obdenix.brokermarkclientv2.presentation.presenters.impl.livetelecast;

import com.obdenix.brokermarkclient.data.model.HttpResult;
import com.obdenix.brokermarkclient.data.model.livetelecast.LiveTelecastResult;
import com.obdenix.brokermarkclient.data.respository.LiveTelecastRepository;
import com.obdenix.brokermarkclient.domain.executor.Executor;
import com.obdenix.brokermarkclient.domain.executor.MainThread;
import com.obdenix.brokermarkclient.domain.interactors.livetelecast.LiveTelecastInteractor;
import com.obdenix.brokermarkclient.domain.interactors.livetelecast.LiveTelecastInteractorImpl;
import com.obdenix.brokermarkclientv2.presentation.presenters.base.AbstractPresenter;
import com.obdenix.brokermarkclientv2.presentation.ui.BaseView;

public class LivetelecastPresenterImpl extends AbstractPresenter implements LiveTelecastInteractor.CallBack {
    private LiveTelecastRepository repository;
    private View view;

    public LivetelecastPresenterImpl(Executor executor, MainThread mainThread, View view, LiveTelecastRepository repository) {
        super(executor, mainThread);
        this.repository = repository;
        this.view = view;
    }

    /**
     * 路演详情即将开播接口调用
     */
    public void getReadyToLive(String roadshowid, String livetype) {
        // Action id 1 must match the ready branch in OnComplete; a change to either one has to be
        // made in both places.
        LiveTelecastInteractor interactor = new LiveTelecastInteractorImpl(mExecutor, mMainThread,
                repository, this, 1, roadshowid,livetype);
        interactor.execute();
    }

    /**
     * 路演详情停止观看接口调用
     */
    public void getStopToLive(String roadshowid, String livetype) {
        // Takes the same arguments as the ready call, and only the action id 2 tells the two
        // requests apart.
        LiveTelecastInteractor interactor = new LiveTelecastInteractorImpl(mExecutor, mMainThread,
                repository, this, 2, roadshowid, livetype);
        interactor.execute();
    }

    /**
     * 路演详情调用
     */
    public void getShowShortDetail(String roadshowid) {
        // The detail call has no live type, so an empty string fills that slot; its result comes
        // back under action id 3.
        LiveTelecastInteractor interactor = new LiveTelecastInteractorImpl(mExecutor, mMainThread,
                repository, this, 3, roadshowid,"");
        interactor.execute();
    }

    /**
     * 私有直播即将开播接口调用
     */
    public void getPrivateReadyToLive(String sessionid, String livetype,String bceDocumentId) {
        // This uses the interactor constructor that takes a third string for the document id; its
        // result comes back under action id 4.
        LiveTelecastInteractor interactor = new LiveTelecastInteractorImpl(mExecutor, mMainThread,
                repository, this, 4, sessionid,livetype,bceDocumentId);
        interactor.execute();
    }

    /**
     * 私有直播停止观看接口调用
     */
    public void getPrivateStopToLive(String sessionid, String livetype) {
        // The private stop request takes no document id, unlike the private ready request; its
        // result comes back under action id 5.
        LiveTelecastInteractor interactor = new LiveTelecastInteractorImpl(mExecutor, mMainThread,
                repository, this, 5, sessionid,livetype);
        interactor.execute();
    }

    /**
     * 私有直播状态检查调用
     */
    public void getPrivateCheckAir(String sessionid, String isseller) {
        // isseller sits in the position that the other calls use for livetype; its result comes
        // back under action id 6.
        LiveTelecastInteractor interactor = new LiveTelecastInteractorImpl(mExecutor, mMainThread,
                repository, this, 6, sessionid,isseller);
        interactor.execute();
    }

    @Override
    public <T> void OnComplete(int actionId, T result) {
        // Every branch casts to the same result type and differs only in which view method it
        // calls. An id with no branch, such as 0 or 7, reaches no view method.
        if (actionId == 1) {
            LiveTelecastResult liveResult = (LiveTelecastResult) result;
            view.ReadyToLive(liveResult);
        } else if (actionId == 2) {
            LiveTelecastResult liveResult = (LiveTelecastResult) result;
            view.StopToLive(liveResult);
        } else if (actionId == 3) {
            LiveTelecastResult liveResult = (LiveTelecastResult) result;
            view.showShortDetail(liveResult);
        }else if (actionId == 4) {
            LiveTelecastResult liveResult = (LiveTelecastResult) result;
            view.showPrivateReady(liveResult);
        }else if (actionId == 5) {
            LiveTelecastResult liveResult = (LiveTelecastResult) result;
            view.showPrivateStop(liveResult);
        }else if (actionId == 6) {
            LiveTelecastResult liveResult = (LiveTelecastResult) result;
            view.showPrivateAir(liveResult);
        }

    }

    @Override
    public void onFailure(int actionId, HttpResult result) {

    }

    /**
     * The screen implements these methods, and each one receives the response for one action id,
     * from 1 to 6 in the order declared.
     */
    public interface View extends BaseView {
        void ReadyToLive(LiveTelecastResult result);

        void StopToLive(LiveTelecastResult result);

        void showShortDetail(LiveTelecastResult result);

        void showPrivateReady(LiveTelecastResult result);

        void showPrivateStop(LiveTelecastResult result);

        void showPrivateAir(LiveTelecastResult result);
    }
}

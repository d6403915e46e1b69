/*
 * Drives a research-meeting details screen. Five request methods each build a new
 * ResearchMeetingDetailsInteractorImpl and call execute on it. Each interactor gets an action id
 * from 0 to 4, the meeting identifiers, this presenter as callback and the repository given at
 * construction. onComplete maps each id back to a cast and a View call, so the id chosen in a
 * request method decides which View method shows its outcome. The view and repository fields are
 * the only state and are shared by all requests.
 */
package com.obdenix.brokermarkclientv2.presentation.presenters.impl.meeting;

import com.obdenix.brokermarkclient.data.model.HttpResult;
import com.obdenix.brokermarkclient.data.model.meeting.ConfsDefaultInfoResult;
import com.obdenix.brokermarkclient.data.model.meeting.CreateNewChatRoomResult;
import com.obdenix.brokermarkclient.data.respository.ResearchMeetingDetailsRepository;
import com.obdenix.brokermarkclient.domain.executor.Executor;
import com.obdenix.brokermarkclient.domain.executor.MainThread;
import com.obdenix.brokermarkclient.domain.interactors.meeting.ResearchMeetingDetailsInteractor;
import com.obdenix.brokermarkclient.domain.interactors.meeting.ResearchMeetingDetailsInteractorImpl;
import com.obdenix.brokermarkclientv2.presentation.presenters.base.AbstractPresenter;
import com.obdenix.brokermarkclientv2.presentation.ui.BaseView;

public class ResearchMeetingDetailsPresenterImpl extends AbstractPresenter implements ResearchMeetingDetailsInteractor.Callback {
    private View view;
    private ResearchMeetingDetailsRepository researchMeetingDetailsRepository;

    /**
     * Ids map to methods as 0 showMeetingDetailsInfo, 1 JoinConfSuccess, 2 CancelConfSuccess, 3
     * UnValidConfSuccess and 4 showCreateNewChatroom.
     */
    public interface View extends BaseView {
        void showMeetingDetailsInfo(ConfsDefaultInfoResult subscribeResult);

        void JoinConfSuccess(HttpResult subscribeResult);

        void CancelConfSuccess(HttpResult subscribeResult);

        void UnValidConfSuccess(HttpResult subscribeResult);

        void showCreateNewChatroom(CreateNewChatRoomResult subscribeResult);
    }

    /**
     * The repository argument is stored as researchMeetingDetailsRepository and reused by every
     * interactor this presenter builds.
     */
    public ResearchMeetingDetailsPresenterImpl(Executor executor, MainThread mainThread, View view, ResearchMeetingDetailsRepository mySubscribeSettingRepository) {
        super(executor, mainThread);

        this.view = view;
        this.researchMeetingDetailsRepository = mySubscribeSettingRepository;
    }

    public void getMeetingDetailsInfo(String id) {
        ResearchMeetingDetailsInteractor mySubscribeInteractor = new ResearchMeetingDetailsInteractorImpl(mExecutor, mMainThread,
                0, id,this, this.researchMeetingDetailsRepository);
        mySubscribeInteractor.execute();
    }

    /**
     * Actions 1, 2 and 3 share one constructor shape with a single meeting id; only the action id
     * differs, and all three results are cast to HttpResult.
     */
    public void getJoinConfInfo(String meetingid) {
        ResearchMeetingDetailsInteractor mySubscribeInteractor = new ResearchMeetingDetailsInteractorImpl(mExecutor, mMainThread,
                1, meetingid,this, this.researchMeetingDetailsRepository);
        mySubscribeInteractor.execute();
    }

    public void getCancelJoinConfInfo(String meetingid) {
        ResearchMeetingDetailsInteractor mySubscribeInteractor = new ResearchMeetingDetailsInteractorImpl(mExecutor, mMainThread,
                2, meetingid,this, this.researchMeetingDetailsRepository);
        mySubscribeInteractor.execute();
    }

    public void getUnValidConfInfo(String meetingid) {
        ResearchMeetingDetailsInteractor mySubscribeInteractor = new ResearchMeetingDetailsInteractorImpl(mExecutor, mMainThread,
                3, meetingid,this, this.researchMeetingDetailsRepository);
        mySubscribeInteractor.execute();
    }

    /**
     * Action 4 is the only request with three strings, adding entityType and userid after the
     * meeting id.
     */
    public void getCreateNewChatRoom(String meetingid,String entityType ,String userid) {
        ResearchMeetingDetailsInteractor mySubscribeInteractor = new ResearchMeetingDetailsInteractorImpl(mExecutor, mMainThread,
                4, meetingid,entityType,userid,this, this.researchMeetingDetailsRepository);
        mySubscribeInteractor.execute();
    }

    @Override
    public <T> void onComplete(int actionId, T result) {
        // A result whose runtime type differs from the cast for its id throws ClassCastException;
        // ids outside 0 to 4 fall through every branch and reach no View method.
        if (actionId == 0) {
            ConfsDefaultInfoResult subscribeResult = (ConfsDefaultInfoResult) result;
            view.showMeetingDetailsInfo(subscribeResult);
        }else if (actionId == 1) {
            HttpResult subscribeResult = (HttpResult) result;
            view.JoinConfSuccess(subscribeResult);
        }else if (actionId == 2) {
            HttpResult subscribeResult = (HttpResult) result;
            view.CancelConfSuccess(subscribeResult);
        }else if (actionId == 3) {
            HttpResult subscribeResult = (HttpResult) result;
            view.UnValidConfSuccess(subscribeResult);
        }else if (actionId == 4) {
            CreateNewChatRoomResult subscribeResult = (CreateNewChatRoomResult) result;
            view.showCreateNewChatroom(subscribeResult);
        }
    }

    @Override
    public <T> void onFailure(int actionId, HttpResult errresult) {
    }
}

/*
 * Connects a meeting-summary screen to its repository. Each public request method builds a fresh
 * MeetingSummaryInteractorImpl and calls execute on it. The interactor gets an integer action id,
 * the request's strings in a fixed order, this presenter as callback and the shared repository.
 * onComplete, the callback side, branches on the same ids, casts the result to that action's type
 * and hands it to one View method. The view and repository are set once at construction and shared
 * by every request, while the executor and main-thread objects passed along come from
 * AbstractPresenter.
 */
package com.obdenix.brokermarkclientv2.presentation.presenters.impl.meeting;

import com.obdenix.brokermarkclient.data.model.HttpResult;
import com.obdenix.brokermarkclient.data.model.meeting.ConfsDefaultInfoResult;
import com.obdenix.brokermarkclient.data.model.meeting.MeetingSummaryNewsResult;
import com.obdenix.brokermarkclient.data.respository.MeetingSummaryRepository;
import com.obdenix.brokermarkclient.domain.executor.Executor;
import com.obdenix.brokermarkclient.domain.executor.MainThread;
import com.obdenix.brokermarkclient.domain.interactors.meeting.MeetingSummaryInteractor;
import com.obdenix.brokermarkclient.domain.interactors.meeting.MeetingSummaryInteractorImpl;
import com.obdenix.brokermarkclientv2.presentation.presenters.base.AbstractPresenter;
import com.obdenix.brokermarkclientv2.presentation.ui.BaseView;

public class MeetingSummaryPresenterImpl extends AbstractPresenter implements MeetingSummaryInteractor.Callback {

    /**
     * Receives every successful result; onComplete calls it without a null check, so it must be
     * non-null whenever a result arrives.
     */
    private MeetingSummaryPresenterImpl.View view;
    private MeetingSummaryRepository meetingSummaryRepository;

    /**
     * Each method pairs with one onComplete branch: showBuildResearchMeetingStatus for id 0,
     * showBuildMeetingSuccess for 1, showRemoveAttachResult for 2 and showMeetingSummaryList for
     * 3.
     */
    public interface View extends BaseView {

        void showBuildResearchMeetingStatus(ConfsDefaultInfoResult result);

        void showBuildMeetingSuccess(HttpResult result);

        void showMeetingSummaryList(MeetingSummaryNewsResult result);

        void showRemoveAttachResult(HttpResult result);
    }

    public MeetingSummaryPresenterImpl(Executor executor, MainThread mainThread, MeetingSummaryPresenterImpl.View view, MeetingSummaryRepository meetingSummaryRepository) {
        super(executor, mainThread);

        this.view = view;
        this.meetingSummaryRepository = meetingSummaryRepository;
    }

    /**
     * Action 0; the three strings go to the interactor in this order, and the result reaches
     * showBuildResearchMeetingStatus as a ConfsDefaultInfoResult.
     */
    public void getBuildResearchStatus(String itConfSummary,String id ,String newsId) {
        MeetingSummaryInteractor buildResearchMeetingInteractor = new MeetingSummaryInteractorImpl(mExecutor, mMainThread,0,
                itConfSummary,id,newsId,this,this.meetingSummaryRepository);
        buildResearchMeetingInteractor.execute();
    }

    /**
     * Action 3; id, page and search fill the same three string slots that getBuildResearchStatus
     * fills with itConfSummary, id and newsId, and the result is shown as a
     * MeetingSummaryNewsResult.
     */
    public void getMeetingSummaryList(String id ,String page,String search) {
        MeetingSummaryInteractor buildResearchMeetingInteractor = new MeetingSummaryInteractorImpl(mExecutor, mMainThread,3,
                id,page,search,this,this.meetingSummaryRepository);
        buildResearchMeetingInteractor.execute();
    }

    /**
     * Action 2 passes only two strings, so it uses a shorter interactor constructor than actions 0
     * and 3.
     */
    public void removeMeetingAttach(String confId ,String attachId) {
        MeetingSummaryInteractor buildResearchMeetingInteractor = new MeetingSummaryInteractorImpl(mExecutor, mMainThread,2,
                confId,attachId,this,this.meetingSummaryRepository);
        buildResearchMeetingInteractor.execute();
    }

    /**
     * Action 1 with eighteen strings in declaration order; position is the only link to the
     * interactor's parameters, so swapping two adjacent strings still compiles but sends the
     * values to the wrong fields.
     */
    public void updateBuildResearchStatus(String itConfSummary, String confId, String id, String openId, String cjtype, String title, String author,
                                          String keyword, String broker, String dtime, String abstract_text, String body_html,
                                          String body_file_text, String body_type, String inviteCustomerIds, String stocks, String openLevel, String groupIds) {
        MeetingSummaryInteractor buildResearchMeetingInteractor = new MeetingSummaryInteractorImpl(mExecutor, mMainThread,1,itConfSummary,confId,id,
                openId,cjtype,title,author,keyword,broker,dtime,abstract_text,body_html,body_file_text,body_type,inviteCustomerIds,
                stocks,openLevel,groupIds,this,this.meetingSummaryRepository);
        buildResearchMeetingInteractor.execute();
    }

    /**
     * Also action 1, so its result goes to showBuildMeetingSuccess like updateBuildResearchStatus;
     * it passes an empty string where that method passes itConfSummary and adds path after
     * groupIds.
     */
    public void updateBuildResearchStatusAndAttach(String confId, String id, String openId, String cjtype, String title, String author,
                                                   String keyword, String broker, String dtime, String abstract_text,
                                                   String body_html, String body_file_text, String body_type, String inviteCustomerIds,
                                                   String stocks, String openLevel, String groupIds,String path) {
        MeetingSummaryInteractor buildResearchMeetingInteractor = new MeetingSummaryInteractorImpl(mExecutor, mMainThread,1,"",confId,id,
                openId,cjtype,title,author,keyword,broker,dtime,abstract_text,body_html,body_file_text,body_type,inviteCustomerIds,
                stocks,openLevel,groupIds,path,this,this.meetingSummaryRepository);
        buildResearchMeetingInteractor.execute();
    }

    @Override
    public <T> void onComplete(int actionId, T result) {
        // Each branch casts the erased result to the type its action produces; a result of another
        // type throws ClassCastException here, and an id outside 0 to 3 matches no branch and is
        // ignored.
        if (actionId == 0) {
            ConfsDefaultInfoResult confsDefaultInfoResult = (ConfsDefaultInfoResult) result;
            this.view.showBuildResearchMeetingStatus(confsDefaultInfoResult);
        } else if (actionId == 1) {
            HttpResult httpResult = (HttpResult) result;
            this.view.showBuildMeetingSuccess(httpResult);
        }else if (actionId == 2) {
            HttpResult httpResult = (HttpResult) result;
            this.view.showRemoveAttachResult(httpResult);
        }else if (actionId == 3) {
            MeetingSummaryNewsResult confsDefaultInfoResult = (MeetingSummaryNewsResult) result;
            this.view.showMeetingSummaryList(confsDefaultInfoResult);
        }
    }

    @Override
    public <T> void onFailure(int actionId, HttpResult errresult) {

    }


}

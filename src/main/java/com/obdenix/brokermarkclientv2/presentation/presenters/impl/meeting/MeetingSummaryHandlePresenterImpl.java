/*
 * Lists, applies for, cancels and approves meeting-summary handling requests through one
 * interactor type. Each public method creates a MeetingSummaryHandleInteractorImpl with an action
 * id from 0 to 4 and runs it. Different argument counts select different constructor overloads,
 * and unused positions are filled with empty strings. onComplete sends ids 0 and 4 to the same
 * list view method and ids 1 to 3 to separate methods, each of which receives an HttpResult.
 */
package com.obdenix.brokermarkclientv2.presentation.presenters.impl.meeting;

import com.obdenix.brokermarkclient.data.model.HttpResult;
import com.obdenix.brokermarkclient.data.model.meeting.NewsAppliesResult;
import com.obdenix.brokermarkclient.data.respository.MeetingSummaryHandleRepository;
import com.obdenix.brokermarkclient.domain.executor.Executor;
import com.obdenix.brokermarkclient.domain.executor.MainThread;
import com.obdenix.brokermarkclient.domain.interactors.meeting.MeetingSummaryHandleInteractor;
import com.obdenix.brokermarkclient.domain.interactors.meeting.MeetingSummaryHandleInteractorImpl;
import com.obdenix.brokermarkclientv2.presentation.presenters.base.AbstractPresenter;
import com.obdenix.brokermarkclientv2.presentation.ui.BaseView;

public class MeetingSummaryHandlePresenterImpl extends AbstractPresenter implements MeetingSummaryHandleInteractor.Callback{

    private MeetingSummaryHandleRepository meetingSummaryRepository;
    private View view;

    public MeetingSummaryHandlePresenterImpl(Executor executor, MainThread mainThread, View view, MeetingSummaryHandleRepository meetingSummaryRepositorys) {
        super(executor, mainThread);
        this.view = view;
        this.meetingSummaryRepository = meetingSummaryRepositorys;
    }

    /**
     * Action id 0 passes the open id, status, page, page size and news id in that order.
     */
    public void getMeetingSummaryHandleList(String openId, String status, String page, String pageSize, String newsId) {
        MeetingSummaryHandleInteractor buildResearchMeetingInteractor = new MeetingSummaryHandleInteractorImpl(mExecutor, mMainThread,
                0, openId, status, page, pageSize, newsId, this, meetingSummaryRepository);
        buildResearchMeetingInteractor.execute();
    }
    /**
     * This uses the same slots as the list call but under action id 4, with empty strings for the
     * open id and news id.
     */
    public void getMineMeetingSummaryHandleList(String status, String page, String pageSize) {
        MeetingSummaryHandleInteractor buildResearchMeetingInteractor = new MeetingSummaryHandleInteractorImpl(mExecutor, mMainThread,
                4, "", status, page, pageSize, "", this, meetingSummaryRepository);
        buildResearchMeetingInteractor.execute();
    }

    /**
     * Action id 1 uses the constructor that takes two strings, news id and message.
     */
    public void applyMeetingSummaryHandle(String newsId, String applyMessage) {
        MeetingSummaryHandleInteractor buildResearchMeetingInteractor = new MeetingSummaryHandleInteractorImpl(mExecutor, mMainThread,
                1, newsId, applyMessage, this, meetingSummaryRepository);
        buildResearchMeetingInteractor.execute();
    }
    /**
     * The cancel call uses the same two-string constructor as the apply call, with an empty
     * message.
     */
    public void cancelMeetingSummaryHandle(String newsId) {
        MeetingSummaryHandleInteractor buildResearchMeetingInteractor = new MeetingSummaryHandleInteractorImpl(mExecutor, mMainThread,
                2, newsId, "", this, meetingSummaryRepository);
        buildResearchMeetingInteractor.execute();
    }
    /**
     * Action id 3 uses the overload with five strings, and the last one is left empty.
     */
    public void MeetingSummaryAgreeHandle(String newsId, String userId, String status,String approveMessage) {
        MeetingSummaryHandleInteractor buildResearchMeetingInteractor = new MeetingSummaryHandleInteractorImpl(mExecutor, mMainThread,
                3, newsId, userId, status, approveMessage,"",this, meetingSummaryRepository);
        buildResearchMeetingInteractor.execute();
    }

    @Override
    public <T> void onComplete(int actionId, T result) {
        // Ids 0 and 4 both return NewsAppliesResult and share one view method, so the view cannot
        // tell which list request produced the result.
        if (actionId == 0 || actionId == 4) {
            NewsAppliesResult newsAppliesResult = (NewsAppliesResult) result;
            view.showMeetingSummaryHandleList(newsAppliesResult);
        } else if (actionId == 1) {
            HttpResult httpResult = (HttpResult) result;
            view.showMeetingSummaryHandleApply(httpResult);
        } else if (actionId == 2) {
            HttpResult httpResult = (HttpResult) result;
            view.showMeetingSummaryHandleCancel(httpResult);
        }else if (actionId == 3) {
            HttpResult httpResult = (HttpResult) result;
            view.showMeetingSummaryHandle(httpResult);
        }
    }

    @Override
    public <T> void onFailure(int actionId, HttpResult errresult) {

    }

    /**
     * The list method serves ids 0 and 4, and the other three methods each serve one of the ids 1
     * to 3.
     */
    public interface View extends BaseView {

        void showMeetingSummaryHandleList(NewsAppliesResult result);

        void showMeetingSummaryHandleApply(HttpResult result);

        void showMeetingSummaryHandleCancel(HttpResult result);

        void showMeetingSummaryHandle(HttpResult result);
    }
}

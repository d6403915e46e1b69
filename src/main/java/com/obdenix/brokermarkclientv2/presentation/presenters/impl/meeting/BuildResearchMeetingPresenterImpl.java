/*
 * Loads, saves and edits research-meeting settings through one interactor type. Each public method
 * creates a BuildResearchMeetingInteractorImpl with an action id: 0 loads the meeting's current
 * settings, 1 saves the meeting form, and 2 removes one attachment. Both save methods use id 1, so
 * their results go to the same view method. onComplete casts each result from its id, and only id
 * 0 returns a model richer than HttpResult.
 */
package com.obdenix.brokermarkclientv2.presentation.presenters.impl.meeting;

import com.obdenix.brokermarkclient.data.model.HttpResult;
import com.obdenix.brokermarkclient.data.model.meeting.ConfsDefaultInfoResult;
import com.obdenix.brokermarkclient.data.respository.BuildResearchMeetingRepository;
import com.obdenix.brokermarkclient.domain.executor.Executor;
import com.obdenix.brokermarkclient.domain.executor.MainThread;
import com.obdenix.brokermarkclient.domain.interactors.meeting.BuildResearchMeetingInteractor;
import com.obdenix.brokermarkclient.domain.interactors.meeting.BuildResearchMeetingInteractorImpl;
import com.obdenix.brokermarkclientv2.presentation.presenters.base.AbstractPresenter;
import com.obdenix.brokermarkclientv2.presentation.ui.BaseView;

public class BuildResearchMeetingPresenterImpl extends AbstractPresenter implements BuildResearchMeetingInteractor.Callback{

    private BuildResearchMeetingRepository buildResearchMeetingRepository;
    private View view;

    public BuildResearchMeetingPresenterImpl(Executor executor, MainThread mainThread, View view, BuildResearchMeetingRepository buildResearchMeetingRepositorys) {
        super(executor, mainThread);
        this.view = view;
        this.buildResearchMeetingRepository = buildResearchMeetingRepositorys;
    }

    /**
     * The meeting id is the only input, and the result comes back under action id 0 as a
     * ConfsDefaultInfoResult.
     */
    public void getBuildResearchStatus(String id) {
        BuildResearchMeetingInteractor buildResearchMeetingInteractor = new BuildResearchMeetingInteractorImpl(mExecutor, mMainThread,
                0, id, this, buildResearchMeetingRepository);
        buildResearchMeetingInteractor.execute();
    }

    /**
     * All values are plain strings passed by position, so their order here must stay the same as
     * the interactor constructor's order; swapping two of them would not fail at compile time.
     */
    public void updateBuildResearchStatus(String meetingId, String sponsor, String inputerid,
                                          String contact, String signupno, String begin_str,
                                          String end_str, String subject, String topic, String typeid,
                                          String tele_conf, String openLevel, String groupIds,
                                          String city, String stkcode, String stkname, String guests,
                                          String techsuport, String location, String openId,
                                          String inviteUserIds,String inviteCustomerIds) {
        // Action id 1 sends the form without a path argument, so this uses the constructor
        // overload that has no attachment path.
        BuildResearchMeetingInteractor buildResearchMeetingInteractor = new BuildResearchMeetingInteractorImpl(mExecutor, mMainThread,
                1, meetingId, sponsor, inputerid, contact, signupno, begin_str, end_str, subject,
                topic, typeid, tele_conf, openLevel, groupIds, city,
                stkcode, stkname, guests, techsuport, location, openId, inviteUserIds,inviteCustomerIds,
                this, buildResearchMeetingRepository);
        buildResearchMeetingInteractor.execute();
    }
    /**
     * This takes the same parameters as updateBuildResearchStatus plus a path at the end.
     */
    public void updateBuildResearchStatusAndAttach(String meetingId, String sponsor, String inputerid,
                                          String contact, String signupno, String begin_str,
                                          String end_str, String subject, String topic, String typeid,
                                          String tele_conf, String openLevel, String groupIds,
                                          String city, String stkcode, String stkname, String guests,
                                          String techsuport, String location, String openId,
                                          String inviteUserIds,String inviteCustomerIds,String path) {
        // The path is passed just before the callback, which selects the overload with one more
        // string. It reuses action id 1, so the view cannot tell from the result which save method
        // was called.
        BuildResearchMeetingInteractor buildResearchMeetingInteractor = new BuildResearchMeetingInteractorImpl(mExecutor, mMainThread,
                1, meetingId, sponsor, inputerid, contact, signupno, begin_str, end_str, subject,
                topic, typeid, tele_conf, openLevel, groupIds, city,
                stkcode, stkname, guests, techsuport, location, openId, inviteUserIds,inviteCustomerIds,path,
                this, buildResearchMeetingRepository);
        buildResearchMeetingInteractor.execute();
    }


    /**
     * The conference id and attachment id are passed in that order under action id 2.
     */
    public void removeMeetingAttach(String confId, String attachId) {
        BuildResearchMeetingInteractor buildResearchMeetingInteractor = new BuildResearchMeetingInteractorImpl(mExecutor, mMainThread,
                2, confId, attachId, this, buildResearchMeetingRepository);
        buildResearchMeetingInteractor.execute();
    }

    @Override
    public <T> void onComplete(int actionId, T result) {
        // Each branch casts to the type that its action id is known to produce; an id outside 0 to
        // 2 reaches no view method.
        if (actionId == 0) {
            ConfsDefaultInfoResult infoResult = (ConfsDefaultInfoResult) result;
            view.showBuildResearchMeetingStatus(infoResult);
        } else if (actionId == 1) {
            // The save result is a bare HttpResult, so any success check is left to the view.
            HttpResult httpResult = (HttpResult) result;
            view.showBuildMeetingSuccess(httpResult);
        } else if (actionId == 2) {
            HttpResult httpResult = (HttpResult) result;
            view.showRemoveAttachResult(httpResult);
        }
    }

    @Override
    public <T> void onFailure(int actionId, HttpResult errresult) {

    }

    /**
     * There is one method for each action id from 0 to 2, and the save methods share the second
     * one.
     */
    public interface View extends BaseView {

        void showBuildResearchMeetingStatus(ConfsDefaultInfoResult result);

        void showBuildMeetingSuccess(HttpResult result);

        void showRemoveAttachResult(HttpResult result);
    }
}

/*
 * Declares action ids 0 to 4, which MeetingSummaryHandleInteractorImpl.run matches to five
 * repository calls on meeting-summary requests, plus the callback that gets each result tagged
 * with its id.
 */
package com.obdenix.brokermarkclient.domain.interactors.meeting;

import com.obdenix.brokermarkclient.data.model.HttpResult;
import com.obdenix.brokermarkclient.domain.interactors.base.Interactor;

/**
 * 会议纪要处理 Interactor
 */
public interface MeetingSummaryHandleInteractor extends Interactor {

    int MEETING_SUMMARY_HANDLE_INIT_ACTION = 0;

    int MEETING_SUMMARY_HANDLE_APPLY_ACTION = 1;

    int MEETING_SUMMARY_HANDLE_CANCEL_ACTION = 2;

    int MEETING_SUMMARY_HANDLE_ACTION = 3;

    int MINE_SUMMARY_HANDLE_INIT_ACTION = 4;

    interface Callback {
        <T> void onComplete(int actionId, T t);

        <T> void onFailure(int actionId, HttpResult result);
    }
}

/*
 * Declares action ids 0 to 3 for meeting-summary work, and the callback that receives each result
 * along with the id that produced it.
 */
package com.obdenix.brokermarkclient.domain.interactors.meeting;

import com.obdenix.brokermarkclient.data.model.HttpResult;
import com.obdenix.brokermarkclient.domain.interactors.base.Interactor;

/**
 * 会议纪要 Interactor
 */
public interface MeetingSummaryInteractor extends Interactor {

    int MEETING_SUMMARY_INIT_ACTION = 0;

    int BUILD_MEETING_SUMMARY_ACTION = 1;

    /**
     * Shares the value 2 with BuildResearchMeetingInteractor.REMOVE_MEETING_ATTACH_ACTION. Ids are
     * distinct only within one interface.
     */
    int REMOVE_MEETING_ATTACH_ACTION = 2;

    int MEETING_SUMMARY_LIST_ACTION = 3;

    interface Callback {
        <T> void onComplete(int actionId, T t);

        <T> void onFailure(int actionId, HttpResult result);
    }
}

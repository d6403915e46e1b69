/*
 * Declares the action ids for listing, deleting and date-querying research meetings, and the
 * callback through which the implementation reports results tagged with the action id.
 */
package com.obdenix.brokermarkclient.domain.interactors.meeting;

import com.obdenix.brokermarkclient.data.model.HttpResult;
import com.obdenix.brokermarkclient.domain.interactors.base.Interactor;

public interface ResearchMeetingInteractor extends Interactor{

    /**
     * Values 0 to 4 select the branch in the implementation's run.
     */
    int RESEARCH_MEETING_LIST_ACTION= 0;
    int CONF_DELETE_ACTION= 1;
    int GET_ALL_MONTH_DATE_ACTION = 2;
    int GET_FIND_JOIN_CONF_ACTION = 3;
    int GET_FIND_ALL_CONF_ACTION = 4;

    interface Callback {
        <T> void onFailure(int actionId, HttpResult mErrorResult);
        <T> void onComplete(int actionId, T result);
    }

}

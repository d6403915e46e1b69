/*
 * Declares the action ids for research meeting detail requests and the callback that receives each
 * result with the id of the action that produced it.
 */
package com.obdenix.brokermarkclient.domain.interactors.meeting;

import com.obdenix.brokermarkclient.data.model.HttpResult;
import com.obdenix.brokermarkclient.domain.interactors.base.Interactor;

public interface ResearchMeetingDetailsInteractor extends Interactor{

    /**
     * These five values, 0 to 4, are what the implementation's run compares mActionId with.
     */
    int RESEARCH_MEETING_DETAILS_ACTION= 0;
    int JOIN_CONF_ACTION = 1;
    int UNJOIN_CONF_ACTION= 2;
    int UN_VALID_CONF_ACTION= 3;
    int CREATE_NEW_CHAT_ROOM=4;

    interface Callback {
        <T> void onFailure(int actionId, HttpResult mErrorResult);
        <T> void onComplete(int actionId, T result);
    }

}

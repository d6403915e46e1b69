/*
 * Declares ids 0 to 2, which BuildResearchMeetingInteractorImpl.run matches to its three
 * repository calls, and the callback that receives each result tagged with its id.
 */
package com.obdenix.brokermarkclient.domain.interactors.meeting;

import com.obdenix.brokermarkclient.data.model.HttpResult;
import com.obdenix.brokermarkclient.domain.interactors.base.Interactor;

/**
 * 创建调研会议 Interactor
 */
public interface BuildResearchMeetingInteractor extends Interactor {
    int BUILD_RESEARCH_MEETING_LIST_ACTION = 0;
    int BUILD_MEETING_COME_BACK_ACTION = 1;
    int REMOVE_MEETING_ATTACH_ACTION = 2;

    interface Callback {
        <T> void onComplete(int actionId, T t);

        public <T> void onFailure(int actionId, HttpResult result);
    }
}

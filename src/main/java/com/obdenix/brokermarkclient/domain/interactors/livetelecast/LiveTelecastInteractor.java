/*
 * Declares the action ids for public and private live-stream control, and the CallBack that
 * reports results tagged with the action id.
 */
package com.obdenix.brokermarkclient.domain.interactors.livetelecast;

import com.obdenix.brokermarkclient.data.model.HttpResult;
import com.obdenix.brokermarkclient.domain.interactors.base.Interactor;

public interface LiveTelecastInteractor extends Interactor {
    int READY_LIVE_ACTION = 0x00000001;
    int STOP_LIVE_ACTION = 0x00000002;
    int ENTER_ROOM_ACTION=0x00000003;
    /**
     * Shares the value 3 with ENTER_ROOM_ACTION, so run() handles it through the ENTER_ROOM_ACTION
     * branch.
     */
    int SHOW_SHORT_DETAIL=0x00000003;
    int PRIVATE_READY_LIVE_ACTION = 0x00000004;
    int PRIVATE_STOP_LIVE_ACTION = 0x00000005;
    int PRIVATE_CHECK_LIVE_ACTION = 0x00000006;
    interface CallBack{
        <T> void OnComplete(int actionId,T result);

        void onFailure(int actionId,HttpResult httpResult);
    }
}

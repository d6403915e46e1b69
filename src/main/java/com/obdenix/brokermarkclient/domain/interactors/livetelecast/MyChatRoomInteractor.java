/*
 * Declares action ids numbered from zero for chat-room list, private session, live document and
 * history-video requests, and the Callback that reports results with that id.
 */
package com.obdenix.brokermarkclient.domain.interactors.livetelecast;

import com.obdenix.brokermarkclient.data.model.HttpResult;
import com.obdenix.brokermarkclient.domain.interactors.base.Interactor;

public interface MyChatRoomInteractor  extends Interactor{
    int MY_CHAT_ROOM_LIST_ACTION=0;
    int PRIVATE_CHAT_SESSIONID_ACTION=1;
    int PRIVATE_LIVE_DOC_ACTION=2;
    int PRIVATE_HISTORY_VIDEO=3;
    int PRIVATE_ALL_HISTORY_VIDEO=4;
    interface Callback{
        <T> void onComplete(int actionId,T result);

        <T> void onFailure(int actionId,HttpResult httpResult);
    }
}

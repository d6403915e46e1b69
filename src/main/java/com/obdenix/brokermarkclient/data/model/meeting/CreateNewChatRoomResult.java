/*
 * HttpResult whose object field carries a CreateNewChatRoomEntity.
 */
package com.obdenix.brokermarkclient.data.model.meeting;

import com.obdenix.brokermarkclient.data.model.HttpResult;

public class CreateNewChatRoomResult extends HttpResult {
    public CreateNewChatRoomEntity object;
}

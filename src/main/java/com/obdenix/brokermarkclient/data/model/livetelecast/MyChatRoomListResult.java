/*
 * HttpResult wrapper whose object field carries a MyChatResult.
 */
package com.obdenix.brokermarkclient.data.model.livetelecast;

import com.obdenix.brokermarkclient.data.model.HttpResult;

public class MyChatRoomListResult extends HttpResult {
    public MyChatResult object;

}

/*
 * Holds one integer, chatSessionId, which is 0 until set.
 */
package com.obdenix.brokermarkclient.data.model.meeting;

/**
 *  创建一个新会话对象
 */

public class CreateNewChatRoomEntity {
    public int chatSessionId;
}

package com.obdenix.chat.socket.param.group;

import com.obdenix.chat.socket.param.message.Message;

/**
 * 群消息
 */
public class GroupMessage extends Message {

	
}

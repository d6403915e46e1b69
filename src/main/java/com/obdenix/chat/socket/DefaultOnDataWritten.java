package com.obdenix.chat.socket;

import com.obdenix.chat.socket.pojo.message.BaseMessage;

/**
 * The callback every message starts with, bound to that message.
 */
public class DefaultOnDataWritten implements OnDataWritten {
	private final BaseMessage message;

	public DefaultOnDataWritten(BaseMessage message) {
		this.message = message;
	}
}

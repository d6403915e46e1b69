/*
 * Adds a check, done by instanceof, for whether a user message is one of three group message
 * classes.
 */
package com.obdenix.chat.socket.pojo.message;

public abstract class CommonUserMessage extends MessageHasFrom {

	public boolean isGroupMessage() {
		return (this instanceof GroupTextMessage || this instanceof GroupFileMessage
				|| this instanceof GroupActionMessage);
	}
}

/*
 * Contract for messages that carry an Action together with a command string, each readable and
 * writable.
 */
package com.obdenix.chat.socket.pojo.message.action;

import com.obdenix.chat.socket.param.Action;

public interface ActionMessageAction {
	public Action getAction();
	public void setAction(Action action);
	public String getCommand();
	public void setCommand(String command);
}

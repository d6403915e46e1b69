/*
 * Message whose verb and type are both CONTROL, carrying a command and content. Its fluent setters
 * return this so a message can be built in one chain, e.g. new ControlMessage(cmd,
 * text).fromUser(a).toUser(b). The overloads that take MessageUser, ConnUser, UserWithKey or
 * ChatGroup store converted copies, while those that take FromUser or ToUser store the given
 * object itself.
 */
package com.obdenix.chat.socket.pojo.message;

import com.google.gson.annotations.Expose;
import com.obdenix.chat.socket.pojo.ChatGroup;
import com.obdenix.chat.socket.pojo.user.ConnUser;
import com.obdenix.chat.socket.pojo.user.FromUser;
import com.obdenix.chat.socket.pojo.user.MessageUser;
import com.obdenix.chat.socket.pojo.user.ToUser;
import com.obdenix.chat.socket.pojo.user.UserWithKey;

public class ControlMessage extends MessageHasFrom {
	@Expose
	private String command;

	public ControlMessage() {
		this.createTime = "" + System.currentTimeMillis();
		this.verb = "CONTROL";
		this.type = "CONTROL";
	}

	public ControlMessage(String command, String content) {
		this.createTime = "" + System.currentTimeMillis();
		this.type = "CONTROL";
		this.verb = "CONTROL";
		this.command = command;
		this.content = content;
	}

	public ControlMessage toUser(ToUser to_user) {
		this.toUser = to_user;
		return this;
	}

	public ControlMessage toCustomerUser(ConnUser to_user) {
		// Converts the connection user into a ToUser through cloneCustomerUser.
		this.toUser = to_user.cloneCustomerUser(ToUser.class);
		return this;
	}

	public ControlMessage toUser(MessageUser to_user) {
		this.toUser = to_user.clone(ToUser.class);
		return this;
	}

	public ControlMessage fromUser(FromUser from_user) {
		this.fromUser = from_user;
		return this;
	}

	public ControlMessage fromUser(MessageUser from_user) {
		this.fromUser = from_user.clone(FromUser.class);
		return this;
	}

	public ControlMessage fromUserWithKey(UserWithKey from_user) {
		// Builds the sender with cloneKeyUser, a separate conversion from the one
		// fromUser(MessageUser) uses.
		this.fromUser = from_user.cloneKeyUser(FromUser.class);
		return this;
	}

	public ControlMessage toGroup(ChatGroup to_group) {
		// Stores ChatGroup.clone, so the message carries the group settings without its member
		// list.
		this.toGroup = to_group.clone();
		return this;
	}

	public String getCommand() {
		return command;
	}

	public void setCommand(String command) {
		this.command = command;
	}

	@Override
	public ControlMessage clone() {

		// The command is copied here as well, and the copy gets a fresh createTime.
		ControlMessage cm = new ControlMessage();
		cm.setToUser(this.toUser);
		cm.setToGroup(this.toGroup);
		cm.setFromUser(this.fromUser);
		cm.setSequence_id(this.sequence_id);
		cm.setCommand(this.command);
		cm.setContent(this.content);
		cm.setType(this.type);
		return cm;
	}

}

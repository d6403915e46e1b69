package com.obdenix.chat.socket.pojo;

import com.google.gson.annotations.Expose;

/**
 * A member of a chat group; admin marks the ones who manage it.
 */
public class ChatGroupMember {
	@Expose
	protected int groupId;
	@Expose
	protected int userId;
	@Expose
	protected String realName;
	@Expose
	protected boolean admin;

	public ChatGroupMember() {
	}

	public ChatGroupMember(int userId, String realName, boolean admin) {
		this.userId = userId;
		this.realName = realName;
		this.admin = admin;
	}

	public void setGroupId(int groupId) {
		this.groupId = groupId;
	}

	public int getUserId() {
		return userId;
	}

	public String getRealName() {
		return realName;
	}
}

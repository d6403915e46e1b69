/*
 * Extends a group member record with a last chat login time kept as a string, an app id, a contact
 * flag and an online flag, all exposed for JSON. Instances of this class fill the members array of
 * GroupMemberResult.
 */
package com.obdenix.chat.socket.pojo;

import com.google.gson.annotations.Expose;

public class ChatGroupMemberD extends ChatGroupMember {
	@Expose
	protected String lastChatLoginTime;
	@Expose
	protected int appId;
	@Expose
	protected boolean inContact;
	@Expose
	private boolean online;

	public boolean isOnline() {
		return online;
	}

	public void setOnline(boolean online) {
		this.online = online;
	}

	public int getAppId() {
		return appId;
	}

	public void setAppId(int appId) {
		this.appId = appId;
	}

	public String getLastChatLoginTime() {
		return lastChatLoginTime;
	}

	public void setLastChatLoginTime(String lastChatLoginTime) {
		this.lastChatLoginTime = lastChatLoginTime;
	}

	public boolean isInContact() {
		return inContact;
	}

	public void setInContact(boolean inContact) {
		this.inContact = inContact;
	}
}

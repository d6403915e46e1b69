/*
 * A chat-side user that adds online status, an iv string, an app id, the last chat login time and
 * a contact flag to User. All five fields carry @Expose, so a Gson instance limited to exposed
 * fields still writes them.
 */
package com.obdenix.chat.socket.pojo.user;

import com.google.gson.annotations.Expose;
import com.obdenix.chat.web.usermgr.User;

public class ChatUser extends User {
	@Expose
	private boolean online;
	@Expose
	protected String iv;
	@Expose
	protected int appId;
	@Expose
	protected String lastChatLoginTime;
	@Expose
	protected boolean inContact;

	public boolean isOnline() {
		return online;
	}

	public void setOnline(boolean online) {
		this.online = online;
	}

	public String getIv() {
		return iv;
	}

	public void setIv(String iv) {
		this.iv = iv;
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

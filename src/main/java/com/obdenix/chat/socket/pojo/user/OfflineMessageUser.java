/*
 * Extends FromUser with the time, id and content of the last offline message. It declares its own
 * private offlineMsgCount, which shadows FromUser's field of the same name. The getter and setter
 * here override FromUser's and touch only this copy, so FromUser code that reads its own field,
 * such as cloneFromUser, sees a separate value.
 */
package com.obdenix.chat.socket.pojo.user;

import com.google.gson.annotations.Expose;

import java.util.Date;

public class OfflineMessageUser extends FromUser {

	@Expose
	private int offlineMsgCount;
	@Expose
	private Date offlineMsgTime;
	@Expose
	private int lastMsgId;
	@Expose
	private String lastContent;

	
	public OfflineMessageUser() {
	}
	
	public OfflineMessageUser(int userId, String realName) {
		super(userId,realName);
	}
	
	
	public int getOfflineMsgCount() {
		return offlineMsgCount;
	}

	public void setOfflineMsgCount(int offlineMsgCount) {
		this.offlineMsgCount = offlineMsgCount;
	}

	public Date getOfflineMsgTime() {
		return offlineMsgTime;
	}

	public void setOfflineMsgTime(Date offlineMsgTime) {
		this.offlineMsgTime = offlineMsgTime;
	}

	public int getLastMsgId() {
		return lastMsgId;
	}

	public void setLastMsgId(int lastMsgId) {
		this.lastMsgId = lastMsgId;
	}

	public String getLastContent() {
		return lastContent;
	}

	public void setLastContent(String lastContent) {
		this.lastContent = lastContent;
	}

	

}

/*
 * Adds to a chat group a summary of its latest offline message: type, sender id and name, message
 * id, content and offline message time, all exposed for JSON.
 */
package com.obdenix.chat.socket.pojo;

import com.google.gson.annotations.Expose;

/**
 * ChatGroup.clone builds a plain ChatGroup, so cloning an instance of this class drops all of
 * these fields.
 */
public class OfflineChatGroup extends ChatGroup {
	@Expose
	private String lastMsgType;
	@Expose
	private String lastFrom;
	@Expose
	private String lastFromName;
	/**
	 * Numeric, while the sender id lastFrom is kept as a string.
	 */
	@Expose
	private int lastMsgId;
	@Expose
	private String lastContent;
	@Expose
	private String offlineMsgTime;

	public String getLastMsgType() {
		return lastMsgType;
	}

	public void setLastMsgType(String lastMsgType) {
		this.lastMsgType = lastMsgType;
	}

	public String getLastFrom() {
		return lastFrom;
	}

	public void setLastFrom(String lastFrom) {
		this.lastFrom = lastFrom;
	}

	public String getLastFromName() {
		return lastFromName;
	}

	public void setLastFromName(String lastFromName) {
		this.lastFromName = lastFromName;
	}

	public String getOfflineMsgTime() {
		return offlineMsgTime;
	}

	public void setOfflineMsgTime(String offlineMsgTime) {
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

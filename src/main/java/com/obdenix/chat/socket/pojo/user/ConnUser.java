/*
 * A connection view of a user that adds an encryption flag and an unread message count to
 * UserWithKey. Both fields carry @Expose.
 */
package com.obdenix.chat.socket.pojo.user;

import com.google.gson.annotations.Expose;

public class ConnUser extends UserWithKey {
	@Expose
	protected boolean encrytable;
	@Expose
	protected int unreadMsgCount;

	public boolean isEncrytable() {
		return encrytable;
	}

	public void setEncrytable(boolean encrytable) {
		this.encrytable = encrytable;
	}

	public int getUnreadMsgCount() {
		return unreadMsgCount;
	}

	public void setUnreadMsgCount(int unreadMsgCount) {
		this.unreadMsgCount = unreadMsgCount;
	}

}

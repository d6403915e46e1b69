/*
 * A sender record that adds an offline message count and the time of the last offline message to
 * UserWithKey. The two-argument constructor sets only the id and the real name, and cloneFromUser
 * copies named fields one by one into a new instance.
 */
package com.obdenix.chat.socket.pojo.user;

import com.google.gson.annotations.Expose;

public class FromUser extends UserWithKey {
	@Expose
	private int offlineMsgCount;

	@Expose
	private String lastOfflineMessageTime;
	

	
	public FromUser() {
	}

	public FromUser(int userId, String realName) {
		this.userId = userId;
		this.realName = realName;
	}

	public int getOfflineMsgCount() {
		return offlineMsgCount;
	}

	public void setOfflineMsgCount(int offlineMsgCount) {
		this.offlineMsgCount = offlineMsgCount;
	}

	public String getLastOfflineMessageTime() {
		return lastOfflineMessageTime;
	}

	public void setLastOfflineMessageTime(String lastOfflineMessageTime) {
		this.lastOfflineMessageTime = lastOfflineMessageTime;
	}

	/**
	 * The copy is always a plain FromUser, even when called on a subclass. It reads this class's
	 * own private offlineMsgCount, so a subclass that shadows that field does not have its value
	 * copied. Fields not listed here keep whatever the no-argument constructor leaves.
	 */
	public FromUser cloneFromUser() {
		FromUser user = new FromUser();
		user.setUserId(userId);
		user.setUserType(userType);
		user.setRealName(realName);
		user.setAppId(appId);
		user.setConnectionId(connectionId);
		user.setOnline(online);
		user.setOfflineMsgCount(offlineMsgCount);
		user.setLastOfflineMessageTime(lastOfflineMessageTime);
		return user;
	}
	

}

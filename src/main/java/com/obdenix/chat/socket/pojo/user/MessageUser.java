package com.obdenix.chat.socket.pojo.user;

import com.google.gson.annotations.Expose;
import com.obdenix.chat.web.usermgr.User;

/**
 * A chat user as messages carry it: the platform user, on which app and connection.
 */
public class MessageUser extends User {
	@Expose
	protected int appId;
	@Expose
	protected String connectionId;
	@Expose
	protected boolean online;

	public int getAppId() {
		return appId;
	}

	public void setAppId(int appId) {
		this.appId = appId;
	}

	public String getConnectionId() {
		return connectionId;
	}

	public void setConnectionId(String connectionId) {
		this.connectionId = connectionId;
	}

	public boolean isOnline() {
		return online;
	}

	public void setOnline(boolean online) {
		this.online = online;
	}

	/**
	 * A new user of the given class with this user's identity fields.
	 */
	public <T extends MessageUser> T clone(Class<T> type) {
		T user;
		try {
			user = type.newInstance();
		} catch (InstantiationException | IllegalAccessException e) {
			throw new IllegalArgumentException(type.getName(), e);
		}
		user.setUserId(userId);
		user.setUserType(userType);
		user.setRealName(realName);
		user.setAppId(appId);
		user.setConnectionId(connectionId);
		user.setOnline(online);
		return user;
	}

	@Override
	public String toString() {
		return realName + "(" + userId + "@" + appId + ")";
	}
}

/*
 * A platform user with id, type and real name, all exposed. MessageUser.clone copies exactly these
 * three through the setters.
 */
package com.obdenix.chat.web.usermgr;

import com.google.gson.annotations.Expose;

/**
 * A platform user.
 */
public class User {
	@Expose
	protected int userId;
	@Expose
	protected int userType;
	@Expose
	protected String realName;

	public int getUserId() {
		return userId;
	}

	public void setUserId(int userId) {
		this.userId = userId;
	}

	public int getUserType() {
		return userType;
	}

	public void setUserType(int userType) {
		this.userType = userType;
	}

	public String getRealName() {
		return realName;
	}

	public void setRealName(String realName) {
		this.realName = realName;
	}
}

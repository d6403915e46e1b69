/*
 * Serializable extension of PagedResult with two Gson-exposed arrays: users paired with customer
 * data, and integer user type codes. Both are null until set.
 */
package com.obdenix.chat.socket.param;

import com.google.gson.annotations.Expose;
import com.obdenix.chat.socket.pojo.user.UserWithCustomer;
import com.obdenix.chat.web.util.PagedResult;

import java.io.Serializable;

public class GetConnUser extends PagedResult implements Serializable{
	@Expose private UserWithCustomer[] users;
	@Expose private int[] userTypes;
	
	
	public int[] getUserTypes() {
		return userTypes;
	}

	/**
	 * The parameter is named userType but it fills userTypes. The array reference is stored as
	 * given.
	 */
	public void setUserTypes(int[] userType) {
		this.userTypes = userType;
	}

	public UserWithCustomer[] getUsers() {
		return users;
	}

	public void setUsers(UserWithCustomer[] users) {
		this.users = users;
	}

	
}

/*
 * Extends GroupRequest with a Gson-exposed array of MessageUser entries. The setter stores the
 * array reference as given, and it is null until set.
 */
package com.obdenix.chat.socket.param.group;

import com.google.gson.annotations.Expose;
import com.obdenix.chat.socket.pojo.user.MessageUser;

public class AddRemoveGroupMemberJson extends GroupRequest {
	@Expose private MessageUser[] users;

	public MessageUser[] getUsers() {
		return users;
	}

	public void setUsers(MessageUser[] users) {
		this.users = users;
	}
	
}

/*
 * Gson-exposed pair of primitive ints, a group id and a member limit, both 0 until set.
 */
package com.obdenix.chat.socket.param.group;

import com.google.gson.annotations.Expose;

public class GetGroup {
	@Expose private int group;
	@Expose private int member_limit;
	
	public int getGroup() {
		return group;
	}
	public void setGroup(int group) {
		this.group = group;
	}
	public int getMember_limit() {
		return member_limit;
	}
	public void setMember_limit(int member_limit) {
		this.member_limit = member_limit;
	}
	

}

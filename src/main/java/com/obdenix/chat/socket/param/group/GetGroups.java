/*
 * Extends PagedResult with a Gson-exposed my flag, a ChatGroup array and a member limit, each
 * behind a plain accessor pair.
 */
package com.obdenix.chat.socket.param.group;

import com.google.gson.annotations.Expose;
import com.obdenix.chat.socket.pojo.ChatGroup;
import com.obdenix.chat.web.util.PagedResult;

/**
 *  get_groups action
 */
public class GetGroups extends PagedResult {
	/**
	 * A primitive boolean, so an omitted value reads as false.
	 */
	@Expose private boolean my;
	@Expose private ChatGroup[] groups;
	/**
	 * Set through a parameter spelled membe_limit, which still assigns this field.
	 */
	@Expose private int member_limit;
	public boolean isMy() {
		return my;
	}
	public void setMy(boolean my) {
		this.my = my;
	}
	public ChatGroup[] getGroups() {
		return groups;
	}
	public void setGroups(ChatGroup[] groups) {
		this.groups = groups;
	}
	public int getMember_limit() {
		return member_limit;
	}
	public void setMember_limit(int membe_limit) {
		this.member_limit = membe_limit;
	}
	
}

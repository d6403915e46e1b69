/*
 * Serializable extension of PagedResult. It carries a ChatUser array along with filter values: a
 * customer id, user type codes, a search string and a prefix string. Each field sits behind an
 * unchecked accessor pair.
 */
package com.obdenix.chat.socket.param;

import com.google.gson.annotations.Expose;
import com.obdenix.chat.socket.pojo.user.ChatUser;
import com.obdenix.chat.web.util.PagedResult;

import java.io.Serializable;

public class GetUser extends PagedResult implements Serializable{
	@Expose private ChatUser[] users;
	/**
	 * This is Integer rather than int, so it can stay null when no customer is given. The
	 * primitive fields default to 0 instead.
	 */
	@Expose private Integer customerId;
	/**
	 * An array of codes, not a single value, so several user types can be supplied together. It is
	 * null until set.
	 */
	@Expose private int[] userTypes;
	@Expose private String search;
	/**
	 * Held apart from search, and it too is null until set. This class does not combine the two.
	 */
	@Expose private String prefix;
	
	public Integer getCustomerId() {
		return customerId;
	}
	public void setCustomerId(Integer customerId) {
		this.customerId = customerId;
	}
	public int[] getUserTypes() {
		return userTypes;
	}
	public void setUserTypes(int[] userTypes) {
		this.userTypes = userTypes;
	}
	public String getSearch() {
		return search;
	}
	public void setSearch(String search) {
		this.search = search;
	}
	public ChatUser[] getUsers() {
		return users;
	}
	public void setUsers(ChatUser[] users) {
		this.users = users;
	}
	public String getPrefix() {
		return prefix;
	}
	public void setPrefix(String prefix) {
		this.prefix = prefix;
	}
	

	
}

/*
 * Extends the PagedResult from com.obdenix.brokermarkclient.dao, which is a different type from
 * the com.obdenix.chat.web.util.PagedResult that the other paged classes here extend. It adds a
 * ChatContact array, search and prefix strings, and two user type codes, one to include and one to
 * exclude.
 */
package com.obdenix.chat.socket.param.group;

import com.google.gson.annotations.Expose;
import com.obdenix.brokermarkclient.dao.PagedResult;
import com.obdenix.chat.socket.pojo.ChatContact;

public class GetContacts extends PagedResult{
	@Expose private ChatContact[] contacts;
	/**
	 * Strings start as null, not empty, so callers must tell null apart from empty themselves.
	 */
	@Expose private String search;
	@Expose private String prefix;
	/**
	 * A primitive int, so an unset value is 0. The same applies to exclude_usertype.
	 */
	@Expose private int include_usertype;
	@Expose private int exclude_usertype;
	
	public ChatContact[] getContacts() {
		return contacts;
	}
	public void setContacts(ChatContact[] contacts) {
		this.contacts = contacts;
	}
	public String getSearch() {
		return search;
	}
	public void setSearch(String search) {
		this.search = search;
	}
	public String getPrefix() {
		return prefix;
	}
	public void setPrefix(String prefix) {
		this.prefix = prefix;
	}
	public int getInclude_usertype() {
		return include_usertype;
	}
	public void setInclude_usertype(int include_usertype) {
		this.include_usertype = include_usertype;
	}
	public int getExclude_usertype() {
		return exclude_usertype;
	}
	public void setExclude_usertype(int exclude_usertype) {
		this.exclude_usertype = exclude_usertype;
	}
	

}

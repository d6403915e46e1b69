/*
 * Gson-exposed holder linking a FromUser, a ChatGroup, a free-text note and an optional request
 * log id. Subclasses such as AddRemoveGroupMemberJson build on it.
 */
package com.obdenix.chat.socket.param.group;

import com.google.gson.annotations.Expose;
import com.obdenix.chat.socket.pojo.ChatGroup;
import com.obdenix.chat.socket.pojo.user.FromUser;

public class GroupRequest {
	@Expose private FromUser from;
	@Expose private ChatGroup group;
	@Expose private String note;
	/**
	 * This is Integer, so it can be null when no log id is given. Gson uses the field's spelling,
	 * requstlog_id, as the key unless a naming policy changes it.
	 */
	@Expose private Integer requstlog_id;
	
	
	public FromUser getFrom() {
		return from;
	}
	public void setFrom(FromUser from) {
		this.from = from;
	}
	public ChatGroup getGroup() {
		return group;
	}
	public void setGroup(ChatGroup group) {
		this.group = group;
	}
	public String getNote() {
		return note;
	}
	public void setNote(String note) {
		this.note = note;
	}
	public Integer getRequstlog_id() {
		return requstlog_id;
	}
	public void setRequstlog_id(Integer requstlog_id) {
		this.requstlog_id = requstlog_id;
	}
	
	
	
}

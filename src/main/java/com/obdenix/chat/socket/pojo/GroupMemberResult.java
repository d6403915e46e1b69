/*
 * One page of a group's member listing. Paging state lives in PagedResult, sized by the
 * constructor's pageSize, while this class adds the group id, the members on the page and an
 * avatar-only flag; members stays null until setMembers is called.
 */
package com.obdenix.chat.socket.pojo;

import com.google.gson.annotations.Expose;
import com.obdenix.chat.web.util.PagedResult;

public class GroupMemberResult extends PagedResult {
	@Expose
	private ChatGroupMemberD[] members;
	@Expose
	private int group;
	@Expose
	private boolean avatarOnly;

	public ChatGroupMemberD[] getMembers() {
		return members;
	}

	public void setMembers(ChatGroupMemberD[] members) {
		this.members = members;
	}

	public int getGroup() {
		return group;
	}

	public void setGroup(int group) {
		this.group = group;
	}

	public boolean isAvatarOnly() {
		return avatarOnly;
	}

	public void setAvatarOnly(boolean avatarOnly) {
		this.avatarOnly = avatarOnly;
	}

	public GroupMemberResult(int groupid, int pageSize) {
		super(pageSize);
		group = groupid;
	}

}

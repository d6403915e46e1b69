/*
 * Gson-exposed holder for a peer user id, an array of user ids and a group type code.
 */
package com.obdenix.chat.socket.param.group;

import com.google.gson.annotations.Expose;

/**
 * 新建群
 */
public class CreateGroup {
	@Expose private int peer_userid;
	@Expose private int[] user_ids;
	/**
	 * Starts at 1. Because the class has an implicit no-argument constructor, a new instance, or a
	 * Gson read that omits groupType, keeps 1 rather than 0.
	 */
	@Expose private int groupType = 1;
	public int getGroupType() {
		return groupType;
	}
	public void setGroupType(int type) {
		this.groupType = type;
	}
	public int getPeer_userid() {
		return peer_userid;
	}
	public void setPeer_userid(int peerUserid) {
		this.peer_userid = peerUserid;
	}
	public int[] getUser_ids() {
		return user_ids;
	}
	public void setUser_ids(int[] userIds) {
		this.user_ids = userIds;
	}
	
}

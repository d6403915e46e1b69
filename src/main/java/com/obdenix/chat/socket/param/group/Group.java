/*
 * Wraps a single ChatGroup in one Gson-exposed field. Under default naming the group is serialized
 * nested under the key group.
 */
package com.obdenix.chat.socket.param.group;

import com.google.gson.annotations.Expose;
import com.obdenix.chat.socket.pojo.ChatGroup;

public class Group {
	@Expose private ChatGroup group;

	public ChatGroup getGroup() {
		return group;
	}

	public void setGroup(ChatGroup group) {
		this.group = group;
	}

	
}

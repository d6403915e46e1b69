/*
 * Reply to a join-group request, with accepted as an exposed field.
 */
package com.obdenix.chat.socket.param.group;

import com.google.gson.annotations.Expose;

/**
 * 加群申请的回复
 */
public class JoinGroupReply extends GroupRequest {
	@Expose private boolean accepted;

	public boolean isAccepted() {
		return accepted;
	}
}

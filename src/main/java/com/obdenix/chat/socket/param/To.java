package com.obdenix.chat.socket.param;

import com.google.gson.annotations.Expose;

/**
 * The addressee of a request: a user on an app, or a group.
 */
public class To {
	@Expose protected int to;
	@Expose protected int appid;
	@Expose protected int group;

	public int getTo() {
		return to;
	}

	public int getAppid() {
		return appid;
	}

	public int getGroup() {
		return group;
	}
}

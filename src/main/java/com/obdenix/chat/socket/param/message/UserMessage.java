/*
 * Extends Message with one Gson-exposed encrypt flag, which is false unless it is set.
 */
package com.obdenix.chat.socket.param.message;

import com.google.gson.annotations.Expose;

/**
 * 用户消息
 */
public class UserMessage extends Message {
	@Expose private boolean encrypt;

	public boolean isEncrypt() {
		return encrypt;
	}

	public void setEncrypt(boolean encrypt) {
		this.encrypt = encrypt;
	}
	
	
}

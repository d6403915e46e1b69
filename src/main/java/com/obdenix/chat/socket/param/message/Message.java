package com.obdenix.chat.socket.param.message;

import com.google.gson.annotations.Expose;
import com.obdenix.chat.socket.param.To;

/**
 * A text to send, with the sequence id that its deliveries refer to.
 */
public class Message extends To {
	@Expose private String content;
	@Expose private String sequence_id;

	public String getContent() {
		return content;
	}

	public String getSequence_id() {
		return sequence_id;
	}
}

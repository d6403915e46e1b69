package com.obdenix.chat.socket.param.contact;

import com.google.gson.annotations.Expose;

/**
 * A contact request to the peer user, with its note.
 */
public class Contact {
	@Expose private String note;

	public String getNote() {
		return note;
	}
}

/*
 * Serializable extension of Contact that adds two Gson-exposed values, an accepted flag and a
 * sequence id string, each with a plain accessor pair.
 */
package com.obdenix.chat.socket.param.contact;

import com.google.gson.annotations.Expose;

import java.io.Serializable;

public class ContactReply extends Contact implements Serializable{
	/**
	 * A primitive boolean, so an absent value reads as false.
	 */
	@Expose private boolean accepted;
	@Expose private String sequence_id;
	
	public boolean isAccepted() {
		return accepted;
	}
	public void setAccepted(boolean accepted) {
		this.accepted = accepted;
	}
	public String getSequence_id() {
		return sequence_id;
	}
	public void setSequence_id(String sequence_id) {
		this.sequence_id = sequence_id;
	}
	
}

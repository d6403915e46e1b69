/*
 * Extends To with six Gson-exposed delivery fields, each kept as a plain value behind getters and
 * setters that do no checking. Because the class has an implicit no-argument constructor, any
 * field left unset or missing from the JSON stays at its Java default.
 */
package com.obdenix.chat.socket.param;

import com.google.gson.annotations.Expose;

public class Delivery extends To {
	/**
	 * A primitive int, so if the value is absent it reads as 0, never null.
	 */
	@Expose private int source_msg_id;
	/**
	 * Defaults to false when not set.
	 */
	@Expose private boolean self_read;
	/**
	 * Kept as a String, so the id passes through exactly as received, with no numeric parsing.
	 */
	@Expose private String sequence_id;
	@Expose private String source_type;
	/**
	 * Another primitive int, so it is 0 until set.
	 */
	@Expose private int client_status;
	@Expose private String content;
	
	public int getSource_msg_id() {
		return source_msg_id;
	}
	public void setSource_msg_id(int source_msg_id) {
		this.source_msg_id = source_msg_id;
	}
	public boolean isSelf_read() {
		return self_read;
	}
	public void setSelf_read(boolean self_read) {
		this.self_read = self_read;
	}
	public String getSequence_id() {
		return sequence_id;
	}
	public void setSequence_id(String sequence_id) {
		this.sequence_id = sequence_id;
	}
	public String getSource_type() {
		return source_type;
	}
	public void setSource_type(String source_type) {
		this.source_type = source_type;
	}
	public int getClient_status() {
		return client_status;
	}
	public void setClient_status(int client_status) {
		this.client_status = client_status;
	}
	public String getContent() {
		return content;
	}
	public void setContent(String content) {
		this.content = content;
	}
	
	
}

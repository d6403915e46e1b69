/*
 * Addressing and attachment details for a file message. Every field is exposed, so
 * Util.messageToJson writes all of them. The setters are the only accessors, so the sender fills
 * the object and the JSON is what reads it.
 */
package com.obdenix.chat.socket.pojo;

import com.google.gson.annotations.Expose;

/**
 * What a file message says about its attachment and where it goes.
 */
public class FileInfo {
	@Expose
	private String name;
	@Expose
	private int size;
	@Expose
	private int length;
	/**
	 * to, appid and group match the addressee fields of To, in the same form.
	 */
	@Expose
	private int to;
	@Expose
	private int appid;
	@Expose
	private int group;
	@Expose
	private String type;
	@Expose
	private boolean embedded;
	@Expose
	private String sequence_id;

	public void setName(String name) {
		this.name = name;
	}

	public void setSize(int size) {
		this.size = size;
	}

	public void setLength(int length) {
		this.length = length;
	}

	public void setTo(int to) {
		this.to = to;
	}

	public void setAppid(int appid) {
		this.appid = appid;
	}

	public void setGroup(int group) {
		this.group = group;
	}

	public void setType(String type) {
		this.type = type;
	}

	public void setEmbedded(boolean embedded) {
		this.embedded = embedded;
	}

	public void setSequence_id(String sequence_id) {
		this.sequence_id = sequence_id;
	}
}

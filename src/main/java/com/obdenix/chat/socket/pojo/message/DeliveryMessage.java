/*
 * Receipt message whose verb and type are both DELIVERY. It reports a client status for an earlier
 * message, which it identifies by sequence id and server message id, along with a source type and
 * a self_read flag.
 */
package com.obdenix.chat.socket.pojo.message;

import com.google.gson.annotations.Expose;

public class DeliveryMessage extends MessageHasFrom {
	@Expose
	private int client_status;
	@Expose
	private int source_msg_id;
	@Expose
	private boolean self_read;
	@Expose
	private String source_type;

	/**
	 * Unlike the full constructor, this one leaves createTime unset and keeps the random
	 * sequence_id.
	 */
	public DeliveryMessage() {
		this.verb = "DELIVERY";
		this.type = "DELIVERY";
	}

	/**
	 * 
	 * @param sequence_id
	 * @param source_type
	 *            message或notify类型
	 * @param client_status
	 *            接收状态
	 * @param source_msg_id
	 *            server model里的msgId
	 * @param self_read
	 *            是否清除自己的未读信息
	 */
	public DeliveryMessage(String sequence_id, String source_type, int client_status, int source_msg_id,
			boolean self_read) {

		this.createTime = "" + System.currentTimeMillis();
		this.verb = "DELIVERY";
		this.type = "DELIVERY";
		// Replaces the random sequence_id with the caller's, so the receipt carries the sequence
		// id it was given.
		this.sequence_id = sequence_id;
		this.source_type = source_type;
		this.client_status = client_status;
		this.source_msg_id = source_msg_id;
		this.self_read = self_read;
	}

	public int getClient_status() {
		return client_status;
	}

	public String getSource_type() {
		return source_type;
	}

	public void setSource_type(String source_type) {
		this.source_type = source_type;
	}

	public void setClient_status(int client_status) {
		this.client_status = client_status;
	}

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

	@Override
	public DeliveryMessage clone() {

		// The copy takes the sequence_id and the delivery fields but not toGroup, and since it
		// comes from the no-arg constructor it has no createTime.
		DeliveryMessage dm = new DeliveryMessage();
		dm.setToUser(this.toUser);
		dm.setFromUser(this.fromUser);
		dm.setType(this.type);
		dm.setSequence_id(this.sequence_id);
		dm.setContent(this.content);
		dm.setContentType(this.contentType);
		dm.setSource_type(this.source_type);
		dm.setClient_status(this.client_status);
		dm.setSource_msg_id(this.source_msg_id);
		dm.setSelf_read(this.self_read);
		return dm;
	}

}

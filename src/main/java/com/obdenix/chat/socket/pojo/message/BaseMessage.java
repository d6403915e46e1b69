/*
 * Root of the message types sent over the chat socket. It carries routing to a target user or
 * group, plus content, status and timing fields, along with the message-type and status constants.
 * On construction each instance gets a random UUID as its sequence_id and a default write callback
 * bound to itself. verb has no setter, so subclasses assign it directly; toString prints it in
 * front of the JSON from toJson, which subclasses may override.
 */
package com.obdenix.chat.socket.pojo.message;

import com.google.gson.annotations.Expose;
import com.obdenix.chat.socket.DefaultOnDataWritten;
import com.obdenix.chat.socket.OnDataWritten;
import com.obdenix.chat.socket.Util;
import com.obdenix.chat.socket.pojo.ChatGroup;
import com.obdenix.chat.socket.pojo.user.ToUser;

import java.io.Serializable;
import java.util.UUID;

public class BaseMessage implements Serializable {
	public static final String MESSAGE_TYPE_USERMESSAGE = "USER";
	public static final String MESSAGE_TYPE_GROUPMESSAGE = "GROUP";
	public static final String MESSAGE_TYPE_USERFILE = "USER_FILE";
	public static final String MESSAGE_TYPE_GROUPFILE = "GROUP_FILE";
	public static final String MESSAGE_TYPE_NOTIFY = "NOTIFY";
	public static final String MESSAGE_TYPE_DELIVERY = "DELIVERY";// FROM_SERVER
	public static final String MESSAGE_TYPE_PING = "PING";// FROM_SERVER
	public static final String MESSAGE_TYPE_CONTROL = "CONTROL";// FROM_CLIENT
	public static final String MESSAGE_TYPE_CONTACT = "CONTACT";// FROM_CLIENT
	public static final String MESSAGE_TYPE_STATUS = "STATUS";// FROM_CLIENT
	public static final String MESSAGE_TYPE_FAIL = "FAIL";
	public static final String MESSAGE_TYPE_OTHER = "OTHER";
	public static final String MESSAGE_TYPE_GROUPACTION = "GROUP_ACTION";
	public static final String MESSAGE_TYPE_USERACTION = "USER_ACTION";
	public static final int STATUS_REMOTEFAILED = -1;
	public static final int STATUS_UNSENT = -100;
	public static final int STATUS_PROCESSED = 1;
	public static final int STATUS_SERVER_RECEIVED = 5;
	public static final int STATUS_SENTTO_CLIENT = 10;
	public static final int STATUS_CLIENT_READ = 21;
	public static final int STATUS_CLIENT_RSA_FAILED = -10;
	public static final int STATUS_NOTIFICATION_PUSHED = 9;
	public static final int STATUS_ATTACH_NOTFOUND = -11;
	public static final int STATUS_CLIENT_WRITE_SERVER_FAILED = -4;
	public static final int STATUS_MESSAGE_INVALID = -12;
	protected String verb;
	@Expose
	protected int id;
	@Expose
	protected String type;
	@Expose
	protected String sequence_id;
	@Expose
	protected String createTime;
	@Expose
	protected String deliveryTime;
	@Expose
	protected int status;
	@Expose
	protected String delivery_note;
	@Expose
	protected ChatGroup toGroup;
	@Expose
	protected String content;
	@Expose
	protected String contentType;
	@Expose
	protected ToUser toUser;
	@Expose
	protected String content_url;

	/**
	 * Not exposed; it defaults to a DefaultOnDataWritten bound to this message and can be replaced
	 * through setCallback.
	 */
	private OnDataWritten callback;

	public BaseMessage() {
		// The random UUID keeps each new message's sequence_id distinct; clones and
		// DeliveryMessage replace it with an existing id afterwards.
		UUID uuid = UUID.randomUUID();
		sequence_id = uuid.toString();

		// Passes this before construction finishes, so the callback is created while subclass
		// fields are still unset.
		callback = new DefaultOnDataWritten(this);
	}

	public int getId() {
		return id;
	}

	public void setId(int id) {
		this.id = id;
	}

	public String getVerb() {
		return verb;
	}

	public String getSequence_id() {
		return sequence_id;
	}

	public void setSequence_id(String sequence_id) {
		this.sequence_id = sequence_id;
	}

	public String getType() {
		return type;
	}

	public void setType(String type) {
		this.type = type;
	}

	public String getCreateTime() {
		return createTime;
	}

	public void setCreateTime(String createTime) {
		this.createTime = createTime;
	}

	public int getStatus() {
		return status;
	}

	public void setStatus(int status) {
		this.status = status;
	}

	public String getDeliveryTime() {
		return deliveryTime;
	}

	public void setDeliveryTime(String deliveryTime) {
		this.deliveryTime = deliveryTime;
	}

	public ChatGroup getToGroup() {
		return toGroup;
	}

	public void setToGroup(ChatGroup toGroup) {
		this.toGroup = toGroup;
	}

	public ToUser getToUser() {
		return toUser;
	}

	public void setToUser(ToUser toUser) {
		this.toUser = toUser;
	}

	public String getContent() {
		return content;
	}

	public void setContent(String content) {
		this.content = content;
	}

	public String getContentType() {
		return contentType;
	}

	public void setContentType(String contentType) {
		this.contentType = contentType;
	}

	public String getDelivery_note() {
		return delivery_note;
	}

	public void setDelivery_note(String delivery_note) {
		this.delivery_note = delivery_note;
	}

	public String getContent_url() {
		return content_url;
	}

	public void setContent_url(String content_url) {
		this.content_url = content_url;
	}

	public String getMsgTmpFileName() {
		// Names a per-message JSON file after the sequence_id, e.g. abc gives abc.json, so
		// messages sharing a sequence_id share a file name.
		return this.sequence_id + ".json";
	}

	public OnDataWritten getCallback() {
		return callback;
	}

	public void setCallback(OnDataWritten callback) {
		this.callback = callback;
	}

	@Override
	public String toString() {
		// verb is null for a plain BaseMessage, so the text then starts with null.
		return verb + " " + toJson();
	}

	public String toJson() {
		// Delegates to the shared helper in Util; ConnectMessage overrides this with its own Gson.
		return Util.messageToJson(this);
	}
}

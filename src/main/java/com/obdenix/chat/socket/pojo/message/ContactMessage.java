/*
 * Message whose verb and type are both CONTACT, carrying a command, content and an accepted flag.
 */
package com.obdenix.chat.socket.pojo.message;

import com.google.gson.annotations.Expose;

public class ContactMessage extends MessageHasFrom {
	@Expose
	private String command;
	@Expose
	private boolean accepted;

	public ContactMessage() {
		// Construction time in epoch milliseconds, stored as text.
		this.createTime = "" + System.currentTimeMillis();
		this.verb = "CONTACT";
		this.type = "CONTACT";
	}

	public ContactMessage(String command, String content) {
		this.createTime = "" + System.currentTimeMillis();
		this.verb = "CONTACT";
		this.type = "CONTACT";
		this.command = command;
		this.content = content;
	}

	public String getCommand() {
		return command;
	}

	public void setCommand(String command) {
		this.command = command;
	}

	public boolean isAccepted() {
		return accepted;
	}

	public void setAccepted(boolean accepted) {
		this.accepted = accepted;
	}

	@Override
	public ContactMessage clone() {

		// The copy keeps the sender, recipients, sequence_id, content and type, but gets a new
		// createTime, and its command and accepted keep the no-arg defaults.
		ContactMessage cm = new ContactMessage();
		cm.setToUser(this.toUser);
		cm.setToGroup(this.toGroup);
		cm.setFromUser(this.fromUser);
		cm.setSequence_id(this.sequence_id);
		cm.setContent(this.content);
		cm.setType(this.type);
		return cm;
	}

}

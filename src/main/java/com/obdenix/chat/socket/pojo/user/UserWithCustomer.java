package com.obdenix.chat.socket.pojo.user;

import com.google.gson.annotations.Expose;

/**
 * A user that may act for a customer user (a supplier's or service desk's user).
 */
public class UserWithCustomer extends MessageUser {
	@Expose
	protected MessageUser customerUser;

	public MessageUser getCustomerUser() {
		return customerUser;
	}

	public void setCustomerUser(MessageUser customerUser) {
		this.customerUser = customerUser;
	}

	/**
	 * The customer user as the given class; the user itself when it acts for nobody.
	 */
	public <T extends MessageUser> T cloneCustomerUser(Class<T> type) {
		return customerUser != null ? customerUser.clone(type) : clone(type);
	}
}

package com.obdenix.chat.socket.pojo.user;

import com.google.gson.annotations.Expose;

/**
 * A user with the public key the peers encrypt to.
 */
public class UserWithKey extends UserWithCustomer {
	@Expose
	protected String pubkey;

	public String getPubkey() {
		return pubkey;
	}

	public void setPubkey(String pubkey) {
		this.pubkey = pubkey;
	}

	/**
	 * Like clone, and keeps the key when the given class holds one.
	 */
	public <T extends MessageUser> T cloneKeyUser(Class<T> type) {
		T user = clone(type);
		if (user instanceof UserWithKey) {
			((UserWithKey) user).setPubkey(pubkey);
		}
		return user;
	}
}

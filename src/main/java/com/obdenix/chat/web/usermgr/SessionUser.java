/*
 * A user plus the broker id lists from the session. These fields lack @Expose, so messageToJson
 * leaves them out.
 */
package com.obdenix.chat.web.usermgr;

/**
 * 会话中的用户，带其可列出、可阅读与可下载的券商 id
 */
public class SessionUser extends User {
	protected int[] brokersList;
	protected int[] brokersRead;
	protected int[] brokersDown;

	public int[] getBrokersList() {
		return brokersList;
	}

	public int[] getBrokersRead() {
		return brokersRead;
	}

	public int[] getBrokersDown() {
		return brokersDown;
	}
}

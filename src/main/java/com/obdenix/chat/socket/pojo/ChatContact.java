/*
 * Holds one contact record that pairs a user with a peer user. It carries display names, a
 * creation time kept as a string, and the peer's customer-side id and name. Every field is marked
 * @Expose, so a Gson instance that skips unexposed fields still reads and writes all eight; the
 * class has only plain getters and setters.
 */
package com.obdenix.chat.socket.pojo;

import com.google.gson.annotations.Expose;

public class ChatContact {
	@Expose
	private int userId;
	@Expose
	private int peerUserId;
	@Expose
	private String createTime;
	@Expose
	private String peerAlias;
	@Expose
	private String realName;
	@Expose
	private String peerRealName;
	@Expose
	private int peerCustomerId;// 供应商或客服的用户id
	@Expose
	private String peerCustomerName;// 供应商或客服的用户姓名

	public int getUserId() {
		return userId;
	}

	public void setUserId(int userId) {
		this.userId = userId;
	}

	public int getPeerUserId() {
		return peerUserId;
	}

	public void setPeerUserId(int peerUserId) {
		this.peerUserId = peerUserId;
	}

	public String getCreateTime() {
		return createTime;
	}

	public void setCreateTime(String createTime) {
		this.createTime = createTime;
	}

	public String getPeerAlias() {
		return peerAlias;
	}

	public void setPeerAlias(String peerAlias) {
		this.peerAlias = peerAlias;
	}

	public String getRealName() {
		return realName;
	}

	public void setRealName(String realName) {
		this.realName = realName;
	}

	public String getPeerRealName() {
		return peerRealName;
	}

	public void setPeerRealName(String peerRealName) {
		this.peerRealName = peerRealName;
	}

	public int getPeerCustomerId() {
		return peerCustomerId;
	}

	public void setPeerCustomerId(int peerCustomerId) {
		this.peerCustomerId = peerCustomerId;
	}

	public String getPeerCustomerName() {
		return peerCustomerName;
	}

	public void setPeerCustomerName(String peerCustomerName) {
		this.peerCustomerName = peerCustomerName;
	}

}

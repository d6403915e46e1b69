/*
 * Serializable contact entry for a chat address book. It records who started the contact, the user
 * and peer user with their real and customer names, online and invitation flags, a creation time,
 * an app id and a connection id. Two more fields, sortLetters and firstLetters, carry display
 * state for an index sorted by initial letter. The static getList turns a JSON array into these
 * entries with Gson.
 */
package com.obdenix.brokermarkclient.dao;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

public class ChatBookEntity implements Serializable {

	private String customerName;//发起人姓名
	private String customerId;//发起人ID
	private boolean inContact;//是不是已受邀
	
	private String userId;
	private String realName;
	private boolean online;
	private String peerUserId;
	private String peerRealName;
	private String peerCustomerId;
	private String peerCustomerName;

	/**
	 * Kept as the raw string; nothing in this class parses it.
	 */
	private String createTime;
	
	/**
	 * A primitive, so it reads 0 when the JSON has no appId.
	 */
	private int appId;
	private String connectionId;
	
	private String sortLetters;  //显示数据拼音的首字母
	
	private boolean firstLetters;//是不是索引上面的首字母
	
	
	public boolean isFirstLetters() {
		return firstLetters;
	}

	public void setFirstLetters(boolean firstLetters) {
		this.firstLetters = firstLetters;
	}

	public String getSortLetters() {
		return sortLetters;
	}

	public void setSortLetters(String sortLetters) {
		this.sortLetters = sortLetters;
	}

	public String getCustomerName() {
		return customerName;
	}

	public void setCustomerName(String customerName) {
		this.customerName = customerName;
	}

	public String getCustomerId() {
		return customerId;
	}

	public void setCustomerId(String customerId) {
		this.customerId = customerId;
	}

	public boolean isInContact() {
		return inContact;
	}

	public void setInContact(boolean inContact) {
		this.inContact = inContact;
	}

	public String getCreateTime() {
		return createTime;
	}

	public void setCreateTime(String createTime) {
		this.createTime = createTime;
	}

	public String getPeerUserId() {
		return peerUserId;
	}

	public void setPeerUserId(String peerUserId) {
		this.peerUserId = peerUserId;
	}

	public String getPeerRealName() {
		return peerRealName;
	}

	public void setPeerRealName(String peerRealName) {
		this.peerRealName = peerRealName;
	}

	public String getPeerCustomerId() {
		return peerCustomerId;
	}

	public void setPeerCustomerId(String peerCustomerId) {
		this.peerCustomerId = peerCustomerId;
	}

	public String getPeerCustomerName() {
		return peerCustomerName;
	}

	public void setPeerCustomerName(String peerCustomerName) {
		this.peerCustomerName = peerCustomerName;
	}

	public boolean isOnline() {
		return online;
	}

	public void setOnline(boolean online) {
		this.online = online;
	}

	public String getUserId() {
		return userId;
	}

	public void setUserId(String userId) {
		this.userId = userId;
	}

	public String getRealName() {
		return realName;
	}

	public void setRealName(String realName) {
		this.realName = realName;
	}



	public int getAppId() {
		return appId;
	}

	public void setAppId(int appId) {
		this.appId = appId;
	}

	public String getConnectionId() {
		return connectionId;
	}

	public void setConnectionId(String connectionId) {
		this.connectionId = connectionId;
	}



	/**
	 * The TypeToken tells Gson the element type; a plain List target would give maps instead of
	 * ChatBookEntity objects. For example, [{"userId":"7","online":true}] yields one entry with
	 * those two fields set, other strings null and other booleans false.
	 */
	public static List<ChatBookEntity> getList(String json){
		// Starts as an empty list, so when parsing throws, the exception is dropped unlogged and
		// this empty list is returned.
		List<ChatBookEntity> list = new ArrayList<ChatBookEntity>();
		try {
			Gson gson = new Gson();
			list = gson.fromJson(json, new TypeToken<List<ChatBookEntity>>() {
			}.getType());
		} catch (Exception e) {
		}
		return list;
	}
	
}

/*
 * Holds the values used in authentication and session id requests. It has an empty constructor
 * that leaves the fields at 0, null, null and false, and a full constructor that sets all four
 * fields.
 */
package com.obdenix.chat.socket.param;

import com.google.gson.annotations.Expose;

/**
 * 用于认证，申请sessionid的回馈
 */
public class UserAuth {
	@Expose private int appid;//用户APPI_ID
	@Expose private String keystr;//key
	@Expose private String sessionid;//用于申请sessonid的回馈
	@Expose private boolean authenticated;//是否认证成功
	
	public UserAuth() {
		super();
	}
	/**
	 * The arguments come in the order appid, sessionid, keystr, authenticated. This differs from
	 * the order the fields are declared, so callers must pass sessionid second and keystr third.
	 */
	public UserAuth(int appid, String sessionid, String keystr,boolean authenticated) {
		super();
		this.appid = appid;
		this.keystr = keystr;
		this.sessionid = sessionid;
		this.authenticated = authenticated;
	}

	public boolean isAuthenticated() {
		return authenticated;
	}
	public void setAuthenticated(boolean authenticated) {
		this.authenticated = authenticated;
	}
	public int getAppid() {
		return appid;
	}
	public void setAppid(int appid) {
		this.appid = appid;
	}
	public String getKeystr() {
		return keystr;
	}
	public void setKeystr(String keystr) {
		this.keystr = keystr;
	}
	public String getSessionid() {
		return sessionid;
	}	
	public void setSessionid(String sessionid) {
		this.sessionid = sessionid;
	}
	@Override
	public String toString() {
		// keystr is left out of the output. For appid 3, sessionid "abc" and authenticated true
		// this gives appid:3,sessionid:abc,authenticated:true. A null sessionid prints as null.
		return "appid:" + appid + ",sessionid:" + sessionid + ",authenticated:" + authenticated;
	}
	
}

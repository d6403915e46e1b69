/*
 * Holds four text values, DOCID, EPS, ESTIMATEYEAR and NETPROFIT, each null until set and kept
 * exactly as given. Any numeric use needs parsing first.
 */
package com.obdenix.brokermarkclient.dao;

public class Estimates {
	private String DOCID;
	private String EPS;
	private String ESTIMATEYEAR;
	private String NETPROFIT;
	public String getDOCID() {
		return DOCID;
	}
	public void setDOCID(String DOCID) {
		this.DOCID = DOCID;
	}
	public String getEPS() {
		return EPS;
	}
	public void setEPS(String EPS) {
		this.EPS = EPS;
	}
	public String getESTIMATEYEAR() {
		return ESTIMATEYEAR;
	}
	public void setESTIMATEYEAR(String ESTIMATEYEAR) {
		this.ESTIMATEYEAR = ESTIMATEYEAR;
	}
	public String getNETPROFIT() {
		return NETPROFIT;
	}
	public void setNETPROFIT(String NETPROFIT) {
		this.NETPROFIT = NETPROFIT;
	}
	
}

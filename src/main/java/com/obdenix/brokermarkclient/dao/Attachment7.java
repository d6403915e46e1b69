/*
 * Two-string holder for topics and a record text, with a plain getter and setter for each.
 */
package com.obdenix.brokermarkclient.dao;

public class Attachment7 {

	private String TOPICS;
	private String RECORD;

	public String getTOPICS() {
		return TOPICS;
	}

	public void setTOPICS(String tOPICS) {
		TOPICS = tOPICS;
	}

	public String getRECORD() {
		return RECORD;
	}

	public void setRECORD(String rECORD) {
		RECORD = rECORD;
	}

}

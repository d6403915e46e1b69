/*
 * Smaller attachment record with a numeric OBJID, unlike Attachment's string one, plus file name,
 * size and content type as strings. Each getter and setter simply reads or writes its field.
 */
package com.obdenix.brokermarkclient.dao;

public class Attachment3 {

	private int OBJID;
	private String FILENAME;
	private String CONTENTSIZE;
	private String CONTENTTYPE;

	public int getOBJID() {
		return OBJID;
	}

	public void setOBJID(int oBJID) {
		OBJID = oBJID;
	}

	public String getFILENAME() {
		return FILENAME;
	}

	public void setFILENAME(String fILENAME) {
		FILENAME = fILENAME;
	}

	public String getCONTENTSIZE() {
		return CONTENTSIZE;
	}

	public void setCONTENTSIZE(String cONTENTSIZE) {
		CONTENTSIZE = cONTENTSIZE;
	}

	public String getCONTENTTYPE() {
		return CONTENTTYPE;
	}

	public void setCONTENTTYPE(String cONTENTTYPE) {
		CONTENTTYPE = cONTENTTYPE;
	}

}

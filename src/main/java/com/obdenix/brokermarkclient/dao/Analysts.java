/*
 * Plain data holder that pairs an analyst id and name with a document id, all kept as strings and
 * read or written only through matching getters and setters.
 */
package com.obdenix.brokermarkclient.dao;

public class Analysts {

	private String ANALYSTID;
	private String ANALYSTNAME;
	private String DOCID;

	public String getANALYSTID() {
		return ANALYSTID;
	}

	public void setANALYSTID(String aNALYSTID) {
		ANALYSTID = aNALYSTID;
	}

	public String getANALYSTNAME() {
		return ANALYSTNAME;
	}

	public void setANALYSTNAME(String aNALYSTNAME) {
		ANALYSTNAME = aNALYSTNAME;
	}

	public String getDOCID() {
		return DOCID;
	}

	public void setDOCID(String dOCID) {
		DOCID = dOCID;
	}
}

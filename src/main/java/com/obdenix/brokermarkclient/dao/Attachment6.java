/*
 * Two-string holder for a name and a position name, read and written only through its getter and
 * setter pairs.
 */
package com.obdenix.brokermarkclient.dao;

public class Attachment6 {

	private String NAME;
	private String POSITIONNAME;

	public String getNAME() {
		return NAME;
	}

	public void setNAME(String nAME) {
		NAME = nAME;
	}

	public String getPOSITIONNAME() {
		return POSITIONNAME;
	}

	public void setPOSITIONNAME(String pOSITIONNAME) {
		POSITIONNAME = pOSITIONNAME;
	}

}

/*
 * One person record tied to a company: person, company, investor and investor-company ids, plus
 * the company and person names, all strings behind plain getters and setters. Its COMPANYID and
 * INVESTORCOMPANYID fields share their names with those in Attachment4, whose V_PERSONS list holds
 * these records.
 */
package com.obdenix.brokermarkclient.dao;

public class Attachment5 {

	private String PERSONID;
	private String COMPANYID;
	private String COMPANYNAME;
	private String PERSONNAME;
	private String INVESTORCOMPANYID;
	private String INVESTORID;


	public String getCOMPANYNAME() {
		return COMPANYNAME;
	}

	public void setCOMPANYNAME(String cOMPANYNAME) {
		COMPANYNAME = cOMPANYNAME;
	}

	public String getPERSONNAME() {
		return PERSONNAME;
	}

	public void setPERSONNAME(String pERSONNAME) {
		PERSONNAME = pERSONNAME;
	}

	public String getCOMPANYID() {
		return COMPANYID;
	}

	public void setCOMPANYID(String cOMPANYID) {
		COMPANYID = cOMPANYID;
	}

	public String getPERSONID() {
		return PERSONID;
	}

	public void setPERSONID(String pERSONID) {
		PERSONID = pERSONID;
	}

	public String getINVESTORID() {
		return INVESTORID;
	}

	public void setINVESTORID(String iNVESTORID) {
		INVESTORID = iNVESTORID;
	}

	public String getINVESTORCOMPANYID() {
		return INVESTORCOMPANYID;
	}

	public void setINVESTORCOMPANYID(String iNVESTORCOMPANYID) {
		INVESTORCOMPANYID = iNVESTORCOMPANYID;
	}

}

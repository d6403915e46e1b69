/*
 * Groups people under one company entry: investor-company and company ids, a name, a count held as
 * a string, a broker type, and the V_PERSONS list of Attachment5 records.
 */
package com.obdenix.brokermarkclient.dao;

import java.util.List;

public class Attachment4 {

	private String INVESTORCOMPANYID;
	private String NAME;
	private String COMPANYID;
	private String NUM;
	/**
	 * The list reference is stored and returned as is, so changes made to the list obtained from
	 * the getter show up in this object.
	 */
	private List<Attachment5> V_PERSONS;
	private String BROKERTYPE;

	public String getINVESTORCOMPANYID() {
		return INVESTORCOMPANYID;
	}

	public void setINVESTORCOMPANYID(String iNVESTORCOMPANYID) {
		INVESTORCOMPANYID = iNVESTORCOMPANYID;
	}

	public String getNAME() {
		return NAME;
	}

	public void setNAME(String nAME) {
		NAME = nAME;
	}

	public String getCOMPANYID() {
		return COMPANYID;
	}

	public void setCOMPANYID(String cOMPANYID) {
		COMPANYID = cOMPANYID;
	}

	public String getNUM() {
		return NUM;
	}

	public void setNUM(String nUM) {
		NUM = nUM;
	}

	public List<Attachment5> getV_PERSONS() {
		return V_PERSONS;
	}

	public void setV_PERSONS(List<Attachment5> v_PERSONS) {
		V_PERSONS = v_PERSONS;
	}

	public String getBROKERTYPE() {
		return BROKERTYPE;
	}

	public void setBROKERTYPE(String bROKERTYPE) {
		BROKERTYPE = bROKERTYPE;
	}

}

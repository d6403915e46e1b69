/*
 * Holds one report detail record as a plain mutable bean: text fields, a single attachment object
 * and three lists of related entries, each reached through a matching getter and setter. No method
 * validates, converts or links the values, so whatever a caller sets is read back unchanged, and
 * the setters can be called in any order.
 */
package com.obdenix.brokermarkclient.dao;

import java.util.List;

public class Reportsdetail {
	/**
	 * A primitive int, so an unset id reads as 0 rather than null, unlike every other field here,
	 * which starts as null.
	 */
	private int OBJID;
	private String TITLE;
	private String DATETYPE;
	/**
	 * Both dates are kept as raw strings and nothing in this class parses or orders them, so
	 * comparing them is left to callers.
	 */
	private String DATE1;
	private String DATE2;
	
	private String ACTIVITYSITE;
	private String ACTIVITYTYPE;
	private String STKCODE;
	private String ISSUEDATE;
	private String ATTACHTYPE;
	private String ATTACHID;
	
	
	
	/**
	 * These counts are strings, not numbers, so a caller must parse them before any arithmetic and
	 * handle null or non-numeric text itself.
	 */
	private String RECEPTIONNUMBER;
	private String COMPANYNUMBER;
	private String TOPICSNUMBER;
	
    private Attachment3 V_ATTACH;
    
    
	/**
	 * The three lists are held by reference: setters store the caller's list and getters hand back
	 * that same list, so changes made through either side show up in this object.
	 */
	private List<Attachment4> V_COMPANIES;
	private List<Attachment6> V_RECEPTS;
	private List<Attachment7> V_TOPICS;
	
	
	public int getOBJID() {
		return OBJID;
	}
	public void setOBJID(int OBJID) {
		this.OBJID = OBJID;
	}
	public String getTITLE() {
		return TITLE;
	}
	public void setTITLE(String TITLE) {
		this.TITLE = TITLE;
	}
	public String getDATETYPE() {
		return DATETYPE;
	}
	public void setDATETYPE(String DATETYPE) {
		this.DATETYPE = DATETYPE;
	}
	public String getDATE1() {
		return DATE1;
	}
	public void setDATE1(String DATE1) {
		this.DATE1 = DATE1;
	}
	public String getDATE2() {
		return DATE2;
	}
	public void setDATE2(String DATE2) {
		this.DATE2 = DATE2;
	}
	public String getACTIVITYSITE() {
		return ACTIVITYSITE;
	}
	public void setACTIVITYSITE(String ACTIVITYSITE) {
		this.ACTIVITYSITE = ACTIVITYSITE;
	}
	public String getACTIVITYTYPE() {
		return ACTIVITYTYPE;
	}
	public void setACTIVITYTYPE(String ACTIVITYTYPE) {
		this.ACTIVITYTYPE = ACTIVITYTYPE;
	}
	public String getSTKCODE() {
		return STKCODE;
	}
	public void setSTKCODE(String STKCODE) {
		this.STKCODE = STKCODE;
	}
	public String getISSUEDATE() {
		return ISSUEDATE;
	}
	public void setISSUEDATE(String ISSUEDATE) {
		this.ISSUEDATE = ISSUEDATE;
	}
	public String getATTACHTYPE() {
		return ATTACHTYPE;
	}
	public void setATTACHTYPE(String ATTACHTYPE) {
		this.ATTACHTYPE = ATTACHTYPE;
	}
	public String getATTACHID() {
		return ATTACHID;
	}
	public void setATTACHID(String ATTACHID) {
		this.ATTACHID = ATTACHID;
	}
	public String getRECEPTIONNUMBER() {
		return RECEPTIONNUMBER;
	}
	public void setRECEPTIONNUMBER(String RECEPTIONNUMBER) {
		this.RECEPTIONNUMBER = RECEPTIONNUMBER;
	}
	public String getCOMPANYNUMBER() {
		return COMPANYNUMBER;
	}
	public void setCOMPANYNUMBER(String COMPANYNUMBER) {
		this.COMPANYNUMBER = COMPANYNUMBER;
	}
	public String getTOPICSNUMBER() {
		return TOPICSNUMBER;
	}
	public void setTOPICSNUMBER(String TOPICSNUMBER) {
		this.TOPICSNUMBER = TOPICSNUMBER;
	}
	/**
	 * Accessor names keep the field's underscore and upper case, so bean-style property names
	 * derived from them follow that spelling, and renaming one changes that name.
	 */
	public Attachment3 getV_ATTACH() {
		return V_ATTACH;
	}
	public void setV_ATTACH(Attachment3 v_ATTACH) {
		V_ATTACH = v_ATTACH;
	}
	public List<Attachment4> getV_COMPANIES() {
		return V_COMPANIES;
	}
	public void setV_COMPANIES(List<Attachment4> v_COMPANIES) {
		V_COMPANIES = v_COMPANIES;
	}
	public List<Attachment6> getV_RECEPTS() {
		return V_RECEPTS;
	}
	public void setV_RECEPTS(List<Attachment6> v_RECEPTS) {
		V_RECEPTS = v_RECEPTS;
	}
	public List<Attachment7> getV_TOPICS() {
		return V_TOPICS;
	}
	public void setV_TOPICS(List<Attachment7> v_TOPICS) {
		V_TOPICS = v_TOPICS;
	}
	
	

}

/*
 * Carries one report summary row as a mutable bean: broker, document, industry and stock values as
 * strings, plus lists of analyst and estimate entries, all exposed through paired getters and
 * setters. Values pass through untouched, with no checks, defaults or conversions, so nulls and
 * malformed text reach callers exactly as they were set.
 */
package com.obdenix.brokermarkclient.dao;

import java.util.List;

public class Reportss {
	/**
	 * The lists start as null, not empty, until a setter runs, so callers iterating them must
	 * check for null first.
	 */
	private List<Analysts> ANALYSTS;
	private String BROKERID;
	private String BROKERNAME;
	private String DOCID;
	private String DOCTIME;
	private String DOCTYPEID;
	private String DOCTYPENAME;
	/**
	 * Like the analyst list, the estimates list is stored and returned as the same reference, so
	 * editing the returned list edits this object's data.
	 */
	private List<Estimates> ESTIMATES;
	private String FIRSTYEARE;
	private String INDUSTRYCODE;
	private String INDUSTRYNAME;
	private String INVESTRANK;
	private String INVESTRANKORIGIN;
	private String LASTYEARE;
	/**
	 * Kept as a string, so a page count such as "12" must be parsed by the caller before it can be
	 * used as a number.
	 */
	private String PAGENUMBER;
	private String RN;
	private String STKCODE;
	private String STKNAME;
	/**
	 * Also a string with no numeric form kept, so a value like "15.20" comes back exactly as set,
	 * including its formatting and trailing zero.
	 */
	private String TARGETPRICE;
	private String TITLE;
	public List<Analysts> getANALYSTS() {
		return ANALYSTS;
	}
	/**
	 * Each setter's parameter is the field name with its first letter lowered, which is why the
	 * assignment needs no this prefix; a parameter spelled exactly like its field would need one.
	 */
	public void setANALYSTS(List<Analysts> aNALYSTS) {
		ANALYSTS = aNALYSTS;
	}
	public String getBROKERID() {
		return BROKERID;
	}
	public void setBROKERID(String bROKERID) {
		BROKERID = bROKERID;
	}
	public String getBROKERNAME() {
		return BROKERNAME;
	}
	public void setBROKERNAME(String bROKERNAME) {
		BROKERNAME = bROKERNAME;
	}
	public String getDOCID() {
		return DOCID;
	}
	public void setDOCID(String dOCID) {
		DOCID = dOCID;
	}
	public String getDOCTIME() {
		return DOCTIME;
	}
	public void setDOCTIME(String dOCTIME) {
		DOCTIME = dOCTIME;
	}
	public String getDOCTYPEID() {
		return DOCTYPEID;
	}
	public void setDOCTYPEID(String dOCTYPEID) {
		DOCTYPEID = dOCTYPEID;
	}
	public String getDOCTYPENAME() {
		return DOCTYPENAME;
	}
	public void setDOCTYPENAME(String dOCTYPENAME) {
		DOCTYPENAME = dOCTYPENAME;
	}
	public List<Estimates> getESTIMATES() {
		return ESTIMATES;
	}
	public void setESTIMATES(List<Estimates> eSTIMATES) {
		ESTIMATES = eSTIMATES;
	}
	public String getFIRSTYEARE() {
		return FIRSTYEARE;
	}
	public void setFIRSTYEARE(String fIRSTYEARE) {
		FIRSTYEARE = fIRSTYEARE;
	}
	public String getINDUSTRYCODE() {
		return INDUSTRYCODE;
	}
	public void setINDUSTRYCODE(String iNDUSTRYCODE) {
		INDUSTRYCODE = iNDUSTRYCODE;
	}
	public String getINDUSTRYNAME() {
		return INDUSTRYNAME;
	}
	public void setINDUSTRYNAME(String iNDUSTRYNAME) {
		INDUSTRYNAME = iNDUSTRYNAME;
	}
	public String getINVESTRANK() {
		return INVESTRANK;
	}
	public void setINVESTRANK(String iNVESTRANK) {
		INVESTRANK = iNVESTRANK;
	}
	public String getINVESTRANKORIGIN() {
		return INVESTRANKORIGIN;
	}
	public void setINVESTRANKORIGIN(String iNVESTRANKORIGIN) {
		INVESTRANKORIGIN = iNVESTRANKORIGIN;
	}
	public String getLASTYEARE() {
		return LASTYEARE;
	}
	public void setLASTYEARE(String lASTYEARE) {
		LASTYEARE = lASTYEARE;
	}
	public String getPAGENUMBER() {
		return PAGENUMBER;
	}
	public void setPAGENUMBER(String pAGENUMBER) {
		PAGENUMBER = pAGENUMBER;
	}
	public String getRN() {
		return RN;
	}
	public void setRN(String rN) {
		RN = rN;
	}
	public String getSTKCODE() {
		return STKCODE;
	}
	public void setSTKCODE(String sTKCODE) {
		STKCODE = sTKCODE;
	}
	public String getSTKNAME() {
		return STKNAME;
	}
	public void setSTKNAME(String sTKNAME) {
		STKNAME = sTKNAME;
	}
	public String getTITLE() {
		return TITLE;
	}
	public void setTITLE(String tITLE) {
		TITLE = tITLE;
	}
	public String getTARGETPRICE() {
		return TARGETPRICE;
	}
	public void setTARGETPRICE(String tARGETPRICE) {
		TARGETPRICE = tARGETPRICE;
	}
	

}

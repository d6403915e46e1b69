/*
 * Holds six text values under upper-case field names: CALCDATE, RECOMMFORECAST, RECOMMVALUE,
 * STKCODE, TARGETPRICE and TARGETPRICE_RATE. Each reads null until set and keeps its text
 * unchanged.
 */
package com.obdenix.brokermarkclient.dao;

public class Recomm {
	private String CALCDATE;
	private String RECOMMFORECAST;
	private String RECOMMVALUE;
	private String STKCODE;
	/**
	 * TARGETPRICE_RATE is stored separately and never computed from TARGETPRICE here. The two
	 * agree only if the code that fills them keeps them in step.
	 */
	private String TARGETPRICE;
	private String TARGETPRICE_RATE;
	public String getCALCDATE() {
		return CALCDATE;
	}
	public void setCALCDATE(String CALCDATE) {
		this.CALCDATE = CALCDATE;
	}
	public String getRECOMMFORECAST() {
		return RECOMMFORECAST;
	}
	public void setRECOMMFORECAST(String RECOMMFORECAST) {
		this.RECOMMFORECAST = RECOMMFORECAST;
	}
	public String getRECOMMVALUE() {
		return RECOMMVALUE;
	}
	public void setRECOMMVALUE(String RECOMMVALUE) {
		this.RECOMMVALUE = RECOMMVALUE;
	}
	public String getSTKCODE() {
		return STKCODE;
	}
	public void setSTKCODE(String STKCODE) {
		this.STKCODE = STKCODE;
	}
	public String getTARGETPRICE() {
		return TARGETPRICE;
	}
	public void setTARGETPRICE(String TARGETPRICE) {
		this.TARGETPRICE = TARGETPRICE;
	}
	public String getTARGETPRICE_RATE() {
		return TARGETPRICE_RATE;
	}
	public void setTARGETPRICE_RATE(String TARGETPRICE_RATE) {
		this.TARGETPRICE_RATE = TARGETPRICE_RATE;
	}
	
}

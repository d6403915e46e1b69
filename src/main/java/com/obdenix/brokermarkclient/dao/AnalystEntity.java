/*
 * Holds one parsed analyst response: an Analyst, a list of Xcf items and a PagedResult, filled
 * from JSON by the static getAnalystEntity.
 */
package com.obdenix.brokermarkclient.dao;

import com.obdenix.brokermarkclient.util.JsonConvertor;

import java.util.List;

public class AnalystEntity {

	private Analyst analyst;
	private List<Xcf> xcf;
	private PagedResult pagedresult;

	public Analyst getAnalyst() {
		return analyst;
	}

	public void setAnalyst(Analyst analyst) {
		this.analyst = analyst;
	}

	public List<Xcf> getXcf() {
		return xcf;
	}

	public void setXcf(List<Xcf> xcf) {
		this.xcf = xcf;
	}

	public PagedResult getPagedresult() {
		return pagedresult;
	}

	public void setPagedresult(PagedResult pagedresult) {
		this.pagedresult = pagedresult;
	}

	/**
	 * 获取AnalystEntity对象
	 */
	public static AnalystEntity getAnalystEntity(String json) {
		// Stays null if the conversion throws; the stack trace is printed and null is returned, so
		// callers have to check the result.
		AnalystEntity analystEntity = null;
		try {
			analystEntity = JsonConvertor.getObject(json,
					AnalystEntity.class);
		} catch (Exception e) {
			e.printStackTrace();
		}
		return analystEntity;
	}

}

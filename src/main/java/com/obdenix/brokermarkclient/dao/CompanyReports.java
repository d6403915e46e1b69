/*
 * Wraps one CompanyReportEntity in a field named result, stored and returned unchanged.
 */
package com.obdenix.brokermarkclient.dao;

public class CompanyReports {
	private CompanyReportEntity result;

	public CompanyReportEntity getResult() {
		return result;
	}

	public void setResult(CompanyReportEntity result) {
		this.result = result;
	}
	
	
}

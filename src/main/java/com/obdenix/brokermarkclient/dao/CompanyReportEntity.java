package com.obdenix.brokermarkclient.dao;

import java.util.List;

/**
 * The result of a company's report list: one page of reports and whether it is the last.
 */
public class CompanyReportEntity {
	private String lastPage;
	private List<Reportss> reports;

	public String getLastPage() {
		return lastPage;
	}

	public List<Reportss> getReports() {
		return reports;
	}
}

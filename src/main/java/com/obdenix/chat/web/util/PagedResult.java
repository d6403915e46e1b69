/*
 * Carries paging state for a list query; page, pageSize, totalPage, totalResults, sort and asc
 * carry Gson's @Expose, while spanPage does not. totalPage is derived: setTotalResults and
 * setPageSize recompute it, but the constructors do not, so totalResults must be set before
 * totalPage, getEnd or isLastPage give useful values.
 */
package com.obdenix.chat.web.util;

import com.google.gson.annotations.Expose;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

public class PagedResult implements Serializable {
	@Expose
	protected int page = 1;
	protected int spanPage = 3;// 前后合计显示3个页码
	@Expose
	protected int pageSize = 50;
	@Expose
	protected int totalPage;
	@Expose
	protected int totalResults;
	@Expose
	protected String sort;
	@Expose
	protected boolean asc;

	public PagedResult() {
		super();
	}

	public PagedResult(int pageSize) {
		super();
		this.pageSize = pageSize;
	}

	public PagedResult(int page, int pageSize) {
		super();
		this.page = page;
		this.pageSize = pageSize;
	}

	public int getPage() {
		return this.page;
	}

	public void setPage(int page) {
		this.page = page;
	}

	public int getPageSize() {
		return pageSize;
	}

	/**
	 * Zero-based offset of the page's first row, for example page 3 with pageSize 50 gives 100.
	 */
	public int getStart() {
		return (this.page - 1) * this.pageSize;
	}
	
	/**
	 * Exclusive end index clamped to the total, for example page 3, size 50 and 120 results give
	 * min(150, 120) = 120.
	 */
	public int getEnd() {
		int r = this.page * this.pageSize;
		if (r > this.totalResults) r = this.totalResults;
		return r;
	}

	public void setPageSize(int pageSize) {
		this.pageSize = pageSize;
		resetTotalPage();
	}

	public int getTotalPage() {
		return totalPage;
	}

	public void resetTotalPage() {
		if (this.totalResults > 0) {
			// Ceiling division in integers, for example 101 results at 50 per page give 100 / 50 +
			// 1 = 3; a pageSize of zero throws ArithmeticException here.
			this.totalPage = (this.totalResults - 1) / this.pageSize + 1;
		} else {
			this.totalPage = 0;
		}
	}

	public int getTotalResults() {
		return totalResults;
	}

	public void setTotalResults(int totalResults) {
		this.totalResults = totalResults;
		resetTotalPage();
	}

	public String getSort() {
		return sort;
	}

	public void setSort(String sort) {
		this.sort = sort;
	}

	public boolean isAsc() {
		return asc;
	}

	public void setAsc(boolean asc) {
		this.asc = asc;
	}

	public boolean isFirstPage() {
		return page <= 1;
	}

	public boolean isLastPage() {
		return page >= totalPage;
	}

	/**
	 * Builds an ordered list with no duplicates: first the first two pages, then page-2 through
	 * page+2 kept within 1..totalPage, then the last two pages. For page 7 of 20 it yields 1, 2,
	 * 5, 6, 7, 8, 9, 19, 20, so a gap shows where neighbouring values differ by more than one.
	 */
	public Integer[] getPageNumbers() {
		List<Integer> r = new ArrayList<Integer>();
		for (int i = 1; i <= 2 && i <= this.totalPage; ++i) {
			r.add(i);
		}
		for (int i = page - 2; i <= page + 2; ++i) {
			if (i > 0 && i <= this.totalPage && !r.contains(i)) {
				r.add(i);
			}
		}
		for (int i = totalPage - 1; i <= totalPage; ++i) {
			if (i > 0 && !r.contains(i)) {
				r.add(i);
			}
		}
		return r.toArray(new Integer[0]);
	}
}

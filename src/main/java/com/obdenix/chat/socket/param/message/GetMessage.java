/*
 * Serializable extension of PagedResult that holds Gson-exposed message query values. These are a
 * sender user id, a dayoff count, a status range given by low and high bounds, target app, user
 * and group ids, a row cap, a search string, and start and end dates. Every int field defaults to
 * 0 and every string to null. The class does no checking of its own and only stores the values for
 * whatever code reads them.
 */
package com.obdenix.chat.socket.param.message;

import com.google.gson.annotations.Expose;
import com.obdenix.chat.web.util.PagedResult;

import java.io.Serializable;

public class GetMessage extends PagedResult implements Serializable {
	@Expose private int fromUserId;
	@Expose private int dayoff;
	/**
	 * The lower bound of a status range paired with status_high. Nothing here enforces low <=
	 * high.
	 */
	@Expose private int status_low;
	@Expose private int status_high;
	@Expose private int toAppId;//对方用户ID
	@Expose private int toUserId;
	@Expose private int toGroupId;
	/**
	 * A primitive int, so it is 0 if it is never set.
	 */
	@Expose private int maxRows;
	@Expose private String search;
	/**
	 * Dates are kept as raw strings. No parsing or format check happens here, and end_date is
	 * treated the same way.
	 */
	@Expose private String start_date;
	@Expose private String end_date;
	
	
	public int getMaxRows() {
		return maxRows;
	}

	public void setMaxRows(int maxRows) {
		this.maxRows = maxRows;
	}

	public int getToGroupId() {
		return toGroupId;
	}

	public void setToGroupId(int toGroupId) {
		this.toGroupId = toGroupId;
	}

	public int getFromUserId() {
		return fromUserId;
	}

	public void setFromUserId(int fromUserId) {
		this.fromUserId = fromUserId;
	}

	public int getDayoff() {
		return dayoff;
	}

	public void setDayoff(int dayoff) {
		this.dayoff = dayoff;
	}

	public int getStatus_low() {
		return status_low;
	}

	public void setStatus_low(int status_low) {
		this.status_low = status_low;
	}

	public int getStatus_high() {
		return status_high;
	}

	public void setStatus_high(int status_high) {
		this.status_high = status_high;
	}

	public int getToUserId() {
		return toUserId;
	}

	public void setToUserId(int toUserId) {
		this.toUserId = toUserId;
	}

	public int getToAppId() {
		return toAppId;
	}

	public void setToAppId(int toAppId) {
		this.toAppId = toAppId;
	}

	public String getSearch() {
		return search;
	}

	public void setSearch(String search) {
		this.search = search;
	}

	public String getStart_date() {
		return start_date;
	}

	public void setStart_date(String start_date) {
		this.start_date = start_date;
	}

	public String getEnd_date() {
		return end_date;
	}

	public void setEnd_date(String end_date) {
		this.end_date = end_date;
	}

	@Override
	public String toString(){
		// Only four fields are printed. For fromUserId 7, dayoff 3, status_low 0 and status_high 2
		// this returns 7/3/0->2.
		return fromUserId + "/" + dayoff + "/" + status_low + "->" + status_high;
	}
	
	
}

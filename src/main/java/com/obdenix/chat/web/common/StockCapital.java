/*
 * A serializable holder for one stock's capital figures on a trading day: total and circulating
 * share counts, their market values, and the day itself. The values are boxed Doubles, so any of
 * them may be null when unset. The class only stores what it is given; no setter derives or checks
 * one value from another.
 */
package com.obdenix.chat.web.common;

import java.io.Serializable;
import java.util.Date;

public class StockCapital implements Serializable{
	private String stkCode;
	private Double totalShares;
	private Double circulateShares;
	private Double marketValue;
	private Double circulateMarketValue;
	private Date tradeDay;
	public String getStkCode() {
		return stkCode;
	}
	public void setStkCode(String stkCode) {
		this.stkCode = stkCode;
	}
	public Double getTotalShares() {
		return totalShares;
	}
	public void setTotalShares(Double totalShares) {
		this.totalShares = totalShares;
	}
	public Double getCirculateShares() {
		return circulateShares;
	}
	public void setCirculateShares(Double circulateShares) {
		this.circulateShares = circulateShares;
	}
	public Double getMarketValue() {
		return marketValue;
	}
	public void setMarketValue(Double marketValue) {
		this.marketValue = marketValue;
	}
	public Double getCirculateMarketValue() {
		return circulateMarketValue;
	}
	public void setCirculateMarketValue(Double circulateMarketValue) {
		this.circulateMarketValue = circulateMarketValue;
	}
	public Date getTradeDay() {
		return tradeDay;
	}
	public void setTradeDay(Date tradeDay) {
		this.tradeDay = tradeDay;
	}
	
}

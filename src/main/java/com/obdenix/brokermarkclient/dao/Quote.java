/*
 * Holds fifteen text values for one stock: its codes, name and trade date, the price fields, buy
 * and sell, and amount and volume. It shares seven field names with LastQuote without any type
 * link between the two. Every value is a String kept exactly as set and reads null until set.
 */
package com.obdenix.brokermarkclient.dao;

public class Quote {
	/**
	 * amount and volume are text as well, so summing them across quotes means parsing each value
	 * first. A missing value reads null, not 0.
	 */
	private String amount;
	private String buy;
	private String mktcode;
	private String price;
	private String priceChange2;
	private String priceChangeRate2;
	/**
	 * priceHigh, priceLow and priceOpen are independent strings. No code here checks that the low
	 * is at most the high or that the other prices fall between them.
	 */
	private String priceHigh;
	private String priceLast;
	private String priceLow;
	private String priceOpen;
	private String sell;
	private String stkCode;
	private String stkName;
	private String tradeDate;
	private String volume;
	public String getAmount() {
		return amount;
	}
	public void setAmount(String amount) {
		this.amount = amount;
	}
	public String getBuy() {
		return buy;
	}
	public void setBuy(String buy) {
		this.buy = buy;
	}
	public String getMktcode() {
		return mktcode;
	}
	public void setMktcode(String mktcode) {
		this.mktcode = mktcode;
	}
	public String getPrice() {
		return price;
	}
	public void setPrice(String price) {
		this.price = price;
	}
	public String getPriceChange2() {
		return priceChange2;
	}
	public void setPriceChange2(String priceChange2) {
		this.priceChange2 = priceChange2;
	}
	public String getPriceChangeRate2() {
		return priceChangeRate2;
	}
	public void setPriceChangeRate2(String priceChangeRate2) {
		this.priceChangeRate2 = priceChangeRate2;
	}
	public String getPriceHigh() {
		return priceHigh;
	}
	public void setPriceHigh(String priceHigh) {
		this.priceHigh = priceHigh;
	}
	public String getPriceLast() {
		return priceLast;
	}
	public void setPriceLast(String priceLast) {
		this.priceLast = priceLast;
	}
	public String getPriceLow() {
		return priceLow;
	}
	public void setPriceLow(String priceLow) {
		this.priceLow = priceLow;
	}
	public String getPriceOpen() {
		return priceOpen;
	}
	public void setPriceOpen(String priceOpen) {
		this.priceOpen = priceOpen;
	}
	public String getSell() {
		return sell;
	}
	public void setSell(String sell) {
		this.sell = sell;
	}
	public String getStkCode() {
		return stkCode;
	}
	public void setStkCode(String stkCode) {
		this.stkCode = stkCode;
	}
	public String getStkName() {
		return stkName;
	}
	public void setStkName(String stkName) {
		this.stkName = stkName;
	}
	public String getTradeDate() {
		return tradeDate;
	}
	public void setTradeDate(String tradeDate) {
		this.tradeDate = tradeDate;
	}
	public String getVolume() {
		return volume;
	}
	public void setVolume(String volume) {
		this.volume = volume;
	}
	
	
}

/*
 * Holds seven text values: a stock code, a market code, a trade date and four price-related
 * values. Each is null until set and kept exactly as given. Quote has fields with the same seven
 * names, but neither type extends the other, so moving data between them means copying each field.
 */
package com.obdenix.brokermarkclient.dao;

public class LastQuote {
	private String mktcode;
	private String price;
	/**
	 * priceChange2 and priceChangeRate2 are stored as given; neither is computed here from price
	 * or priceLast.
	 */
	private String priceChange2;
	private String priceChangeRate2;
	private String priceLast;
	private String stkCode;
	private String tradeDate;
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
	public String getPriceLast() {
		return priceLast;
	}
	public void setPriceLast(String priceLast) {
		this.priceLast = priceLast;
	}
	public String getStkCode() {
		return stkCode;
	}
	public void setStkCode(String stkCode) {
		this.stkCode = stkCode;
	}
	public String getTradeDate() {
		return tradeDate;
	}
	public void setTradeDate(String tradeDate) {
		this.tradeDate = tradeDate;
	}
	
}

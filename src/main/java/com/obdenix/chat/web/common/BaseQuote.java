/*
 * A serializable quote that holds a stock code, a numeric market code, a trade date, and the
 * current and previous price. It derives the price change and the change rate from the two prices.
 */
package com.obdenix.chat.web.common;

import java.io.Serializable;
import java.util.Date;

public class BaseQuote implements CommonQuoteEntity,Serializable {

	protected String stkCode;
	protected int mktcode;
	protected Date tradeDate;
	protected Double price;
	protected Double priceLast;
	
	public String getStkCode() {
		return stkCode;
	}
	/**
	 * A leading sh, sz or hk sets mktcode to 1, 2 or 3 and is stripped off, so "sz123" gives
	 * mktcode 2 and stkCode "123". Any other code is stored whole and mktcode keeps its old value.
	 * A null code throws NullPointerException.
	 */
	public void setStkCode(String code) {
		if(code.startsWith("sh")){
			mktcode =1;
			stkCode = code.substring(2);
		}else if(code.startsWith("sz")){
			mktcode =2;
			stkCode = code.substring(2);
		}else if(code.startsWith("hk")){
			mktcode =3;
			stkCode = code.substring(2);
		}else{
			stkCode = code;
		}
	}
	public Date getTradeDate() {
		return tradeDate;
	}
	public void setTradeDate(Date tradeDate) {
		this.tradeDate = tradeDate;
	}
	public Double getPrice() {
		return price;
	}
	public void setPrice(Double price) {
		this.price = price;
	}
	public Double getPriceLast() {
		return priceLast;
	}
	public void setPriceLast(Double priceLast) {
		this.priceLast = priceLast;
	}
	public int getMktcode() {
		return mktcode;
	}
	public void setMktcode(int mktcode) {
		this.mktcode = mktcode;
	}
    /**
     * Returns null unless both prices are set and price is positive. For example, 10.5 and 10.0
     * give 0.5.
     */
    public Double getPriceChange2(){
    	return price!=null&&priceLast!=null&&price>0?price-priceLast:null;
    }
    
    /**
     * The previous price is the divisor and must be positive. For example, 10.5 against 10.0 gives
     * 0.05, a fraction rather than a percent.
     */
    public Double getPriceChangeRate2(){
    	return price!=null&&priceLast!=null&&priceLast>0?(price-priceLast)/priceLast:null;
    } 
    
    
}

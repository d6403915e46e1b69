/*
 * A stock entry that extends the key/value/pinyin triple with market, industry, coverage, quote
 * and forecast data, and uses the inherited key as the stock code. Many fields are transient, so
 * Java serialization skips them. Some of those also carry @Expose, but Gson's default settings
 * skip transient fields as well. getBaseQuote picks a usable price source from the live quote and
 * lastQuote, and clone builds its copy through the four-argument constructor.
 */
package com.obdenix.chat.web.common;

import com.google.gson.annotations.Expose;
import com.obdenix.chat.web.client.SOAPQuote;

import java.io.Serializable;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class StockKeyValue extends StringKeyValue implements Serializable,CommonStockEntity {

	@Expose
	private transient String companyCode;
	@Expose
	private transient int companyId;
	@Expose
	private String industryCode;
	@Expose
	private String industryName;
	@Expose
	private int coverBrokers;
	@Expose
	private int coverAnalysts;
	/**
	 * Transient, so both Java serialization and Gson's default settings leave it out.
	 */
	protected transient int lastCount;
	@Expose
	private boolean hgt;
	@Expose
	private int mktcode;
	@Expose
	private String market;


	private transient StockCapital capital;
	
	private transient Quote lastQuote;
	private transient List<Map<String,Object>> lastdocs;

	/**
	 * Not transient, so it is kept when the object is serialized. As a BaseQuote subtype it is
	 * Serializable.
	 */
	private SOAPQuote quote;
	
	private transient Map profit;
	private transient Map<String,Object> recomm;
	/**
	 * Both constructors start this as an empty HashMap, so it is null only if setEstimates is
	 * given null.
	 */
	private transient Map<Integer,Map> estimates;
	
	/**
	 * This constructor leaves mktcode at 0 and market at null.
	 */
	public StockKeyValue(String key, String value, String pinyin){
		super(key,value,pinyin);
		this.estimates = new HashMap<Integer,Map>();
	}
	
	/**
	 * Maps 1, 2 and 3 to sh, sz and hk, matching the prefixes that BaseQuote.setStkCode strips.
	 * Any other value leaves market null.
	 */
	public StockKeyValue(String key, String value, String pinyin, int mktcode){
		super(key,value,pinyin);
		this.mktcode = mktcode;
		if (this.mktcode==1) {
			this.market="sh";
		}
		else if (this.mktcode==2) {
			this.market="sz";
		}
		else if (this.mktcode==3) {
			this.market="hk";
		}
		this.estimates = new HashMap<Integer,Map>();
	}
	
	public String getMarket() {
		return market;
	}

	public void setMarket(String market) {
		this.market = market;
	}

	public String getStkcode(){
		return this.key;
	}

	public int getMktcode() {
		return mktcode;
	}

	public void setMktcode(int mktcode) {
		this.mktcode = mktcode;
	}

	/**
	 * Prefers the live quote when its price is positive, otherwise lastQuote when its price is
	 * positive, otherwise returns null. For example, a quote price of 0 and a lastQuote price of
	 * 12.3 return lastQuote. A non-null quote with a null price throws NullPointerException on
	 * unboxing.
	 */
	public BaseQuote getBaseQuote(){
		return quote!=null&&quote.getPrice().doubleValue()>0?quote:
			lastQuote!=null&&lastQuote.getPrice().doubleValue()>0?lastQuote:null;
	}
	
	public SOAPQuote getQuote() {
		return quote;
	}
	

	public void setQuote(SOAPQuote quote) {
		this.quote = quote;
	}

	public String getIndustryCode() {
		return industryCode;
	}
	
	public Quote getLastQuote() {
		return lastQuote;
	}

	public void setLastQuote(Quote lastQuote) {
		this.lastQuote = lastQuote;
	}

	public StockCapital getCapital() {
		return capital;
	}

	public void setCapital(StockCapital capital) {
		this.capital = capital;
	}

	public void setIndustryCode(String industryCode) {
		this.industryCode = industryCode;
	}

	public String getIndustryName() {
		return industryName;
	}

	public void setIndustryName(String industryName) {
		this.industryName = industryName;
	}

	public int getCoverBrokers() {
		return coverBrokers;
	}

	public void setCoverBrokers(int coverBrokers) {
		this.coverBrokers = coverBrokers;
	}

	public int getCoverAnalysts() {
		return coverAnalysts;
	}

	public void setCoverAnalysts(int coverAnalysts) {
		this.coverAnalysts = coverAnalysts;
	}

	public int getCompanyId() {
		return companyId;
	}

	public void setCompanyId(int companyId) {
		this.companyId = companyId;
	}

	public String getCompanyCode() {
		return companyCode;
	}

	public void setCompanyCode(String companyCode) {
		this.companyCode = companyCode;
	}

	public Map getRecomm() {
		return recomm;
	}

	public void setRecomm(Map<String,Object> recomm) {
		this.recomm = recomm;
	}

	

	public Map<Integer, Map> getEstimates() {
		return estimates;
	}

	public void setEstimates(Map<Integer, Map> estimates) {
		this.estimates = estimates;
	}

	public Map getProfit() {
		return profit;
	}

	public void setProfit(Map profit) {
		this.profit = profit;
	}


	public int getLastCount() {
		return lastCount;
	}
	public void setLastCount(int lastCount) {
		this.lastCount = lastCount;
	}


	public boolean isHgt() {
		return hgt;
	}

	public void setHgt(boolean hgt) {
		this.hgt = hgt;
	}


	public List<Map<String,Object>> getLastdocs() {
		return lastdocs;
	}

	public void setLastdocs(List<Map<String,Object>> lastdocs) {
		this.lastdocs = lastdocs;
	}

	/**
	 * References are shared for the quote, lastQuote, capital and lastdocs, and market is derived
	 * again from mktcode rather than copied. Coverage counts, lastCount, profit and recomm are not
	 * copied, and estimates starts as a new empty map.
	 */
	@Override
	public StockKeyValue clone() throws CloneNotSupportedException {
		StockKeyValue s = new StockKeyValue(key,name,pinyin,mktcode);
		s.setHgt(hgt);
		s.setLastDocDate(lastDocDate);
		s.setIndustryCode(industryCode);
		s.setIndustryName(industryName);
		s.setCompanyId(companyId);
		s.setCompanyCode(companyCode);
		s.setQuote(quote);
		s.setLastQuote(lastQuote);
		s.setCapital(capital);
		s.setLastdocs(lastdocs);
		return s;
	}	

}

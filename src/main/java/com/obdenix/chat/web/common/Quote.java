/*
 * Builds a BaseQuote in one call. The code is assigned directly, bypassing setStkCode, so any
 * market prefix stays in stkCode and mktcode remains 0.
 */
package com.obdenix.chat.web.common;

import java.io.Serializable;
import java.util.Date;

public class Quote  extends BaseQuote implements Serializable{
	public Quote(String code, Double last, Double lastPrice, Date tradeDate) {
		this.stkCode = code;
		this.price = last;
		this.priceLast = lastPrice;
		this.tradeDate = tradeDate;
	}

}

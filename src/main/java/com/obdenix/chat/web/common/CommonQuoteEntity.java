/*
 * A minimal read view of a quote, its price and trade date, which BaseQuote implements.
 */
package com.obdenix.chat.web.common;

import java.util.Date;

public interface CommonQuoteEntity {
	public Double getPrice();
	public Date getTradeDate();
}

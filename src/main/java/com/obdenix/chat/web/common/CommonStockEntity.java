/*
 * A read view that identifies a stock by code and numeric market code, which StockKeyValue
 * implements.
 */
package com.obdenix.chat.web.common;

public interface CommonStockEntity {
	public String getStkcode();
	public int getMktcode();
}

package com.obdenix.brokermarkclient.util.bean;

/**
 * One day of a combination's earnings history (portfolio/balance_data.json): the date, the net
 * value, the day's profit, the holding percentage and the index and margin total profits, ratios
 * as the server sends them.
 */
public class EarningHistoryInfo {
	private String TDATE;
	private double NETVALUE;
	private double PROFIT;
	private double HOLD_PERC;
	private double INDEX_TOTAL_PROFIT;
	private double TOTAL_MARGIN_PROFIT;

	public String getTDATE() {
		return TDATE;
	}

	public double getNETVALUE() {
		return NETVALUE;
	}

	public double getPROFIT() {
		return PROFIT;
	}

	public double getHOLD_PERC() {
		return HOLD_PERC;
	}

	public double getINDEX_TOTAL_PROFIT() {
		return INDEX_TOTAL_PROFIT;
	}

	public double getTOTAL_MARGIN_PROFIT() {
		return TOTAL_MARGIN_PROFIT;
	}
}

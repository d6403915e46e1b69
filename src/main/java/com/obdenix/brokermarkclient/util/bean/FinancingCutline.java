package com.obdenix.brokermarkclient.util.bean;

/**
 * One point of the financing chart: the day as shown and the SUM group's five values, scaled as
 * FinancingVolumeActivity.ObjectToFloat gives them (data1 to data4 the ratios, data5 the balance).
 */
public class FinancingCutline {
	private String sdate;
	private float data1, data2, data3, data4, data5;

	public FinancingCutline(String sdate, float data1, float data2, float data3, float data4, float data5) {
		this.sdate = sdate;
		this.data1 = data1;
		this.data2 = data2;
		this.data3 = data3;
		this.data4 = data4;
		this.data5 = data5;
	}

	public String getSdate() {
		return sdate;
	}

	public float getData1() {
		return data1;
	}

	public float getData2() {
		return data2;
	}

	public float getData3() {
		return data3;
	}

	public float getData4() {
		return data4;
	}

	public float getData5() {
		return data5;
	}
}

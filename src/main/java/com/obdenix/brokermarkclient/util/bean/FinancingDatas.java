package com.obdenix.brokermarkclient.util.bean;

/**
 * One day of the financing volume answer: its yyyyMMdd key, the date as shown, and the values of
 * the M1, M2 and SUM groups (text0 to text3 the four ratios, sum text4 the balance), as strings.
 */
public class FinancingDatas {
	private String date;
	private String sdate;
	private String m1_text0, m1_text1, m1_text2, m1_text3;
	private String m2_text0, m2_text1, m2_text2, m2_text3;
	private String sum_text0, sum_text1, sum_text2, sum_text3, sum_text4;

	public FinancingDatas(String date, String sdate,
			String m1_text0, String m1_text1, String m1_text2, String m1_text3,
			String m2_text0, String m2_text1, String m2_text2, String m2_text3,
			String sum_text0, String sum_text1, String sum_text2, String sum_text3, String sum_text4) {
		this.date = date;
		this.sdate = sdate;
		this.m1_text0 = m1_text0;
		this.m1_text1 = m1_text1;
		this.m1_text2 = m1_text2;
		this.m1_text3 = m1_text3;
		this.m2_text0 = m2_text0;
		this.m2_text1 = m2_text1;
		this.m2_text2 = m2_text2;
		this.m2_text3 = m2_text3;
		this.sum_text0 = sum_text0;
		this.sum_text1 = sum_text1;
		this.sum_text2 = sum_text2;
		this.sum_text3 = sum_text3;
		this.sum_text4 = sum_text4;
	}

	/** The day as shown (day.month name.year). */
	public String getDate() {
		return sdate;
	}

	public String getM1_text0() {
		return m1_text0;
	}

	public String getM1_text1() {
		return m1_text1;
	}

	public String getM1_text2() {
		return m1_text2;
	}

	public String getM1_text3() {
		return m1_text3;
	}

	public String getM2_text0() {
		return m2_text0;
	}

	public String getM2_text1() {
		return m2_text1;
	}

	public String getM2_text2() {
		return m2_text2;
	}

	public String getM2_text3() {
		return m2_text3;
	}

	public String getSum_text0() {
		return sum_text0;
	}

	public String getSum_text1() {
		return sum_text1;
	}

	public String getSum_text2() {
		return sum_text2;
	}

	public String getSum_text3() {
		return sum_text3;
	}

	public String getSum_text4() {
		return sum_text4;
	}
}

/*
 * Plain holder whose two strings are set and read back unchanged; nothing checks or derives them.
 */
package com.obdenix.brokermarkclient.util.bean.baidu;

/**
 * 城市名与其拼音首字母（城市列表按它分组）
 */
public class CityModel {
	private String cityName;
	private String nameSort;

	public String getCityName() {
		return cityName;
	}

	public void setCityName(String cityName) {
		this.cityName = cityName;
	}

	public String getNameSort() {
		return nameSort;
	}

	public void setNameSort(String nameSort) {
		this.nameSort = nameSort;
	}
}

/*
 * Holds one query row as a map from lowercased column name to the value DataTable read, with typed
 * getters that match names case-insensitively. A missing column, or a value that fails to convert,
 * gives "" for strings, Integer.MIN_VALUE for ints, Double.MIN_VALUE for doubles and null for
 * dates and blobs; conversion errors are logged.
 */
package com.obdenix.brokermarkclientv2.db;

import android.util.Log;

import java.util.Date;
import java.util.Hashtable;

@SuppressWarnings({"rawtypes","unchecked"})
public class DataRow {
	private Hashtable data = new Hashtable();

	public Hashtable getData() {
		return data;
	}

	public String getString(final String columnName) {
		return this.data.size() > 0 && this.data.containsKey(columnName.toLowerCase()) ? this.data.get(columnName.toLowerCase()).toString() : "";
	}

	public int getInt(final String columnName) {
		// Parses the stored value's text, so a String "42" gives 42, but a Double 3.0 reads as
		// "3.0", fails to parse and gives Integer.MIN_VALUE.
		int _value = Integer.MIN_VALUE;
		if (this.data.size() > 0 && this.data.containsKey(columnName.toLowerCase())) {
			try {
				_value = Integer.parseInt(this.data.get(columnName.toLowerCase()).toString());
			} catch (Exception e) {
				Log.e("Error", "获取整型数据出错，列名：" + columnName + "\r\n" + e.toString());
			}
		}
		return _value;
	}

	public double getDouble(final String columnName) {
		// Double.MIN_VALUE is the smallest positive double, not a negative number, so the fallback
		// is a value just above zero.
		double _value = Double.MIN_VALUE;
		if (this.data.size() > 0 && this.data.containsKey(columnName.toLowerCase())) {
			try {
				_value = Double.parseDouble(this.data.get(columnName.toLowerCase()).toString());
			} catch (Exception e) {
				Log.e("Error", "获取双精度数据出错，列名：" + columnName + "\r\n" + e.toString());
			}
		}
		return _value;
	}

	public Date getDate(final String columnName) {
		Date _value = null;
		if (this.data.size() > 0 && this.data.containsKey(columnName.toLowerCase())) {
			try {
				_value = new Date(this.data.get(columnName.toLowerCase()).toString());
			} catch (Exception e) {
				Log.e("Error", "获取日期数据出错，列名：" + columnName + "\r\n" + e.toString());
			}
		}
		return _value;
	}

	public byte[] getBlob(final String columnName) {
		byte[] _value = null;
		if (this.data.size() > 0 && this.data.containsKey(columnName.toLowerCase())) {
			try {
				// A non-byte[] value makes the cast throw, and null is returned.
				_value = (byte[]) this.data.get(columnName.toLowerCase());
			} catch (Exception e) {
				Log.e("Error", "获取blob数据出错，列名：" + columnName + "\r\n" + e.toString());
			}
		}
		return _value;
	}
}

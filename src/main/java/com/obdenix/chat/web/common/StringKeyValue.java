package com.obdenix.chat.web.common;

import com.google.gson.annotations.Expose;

import java.util.Date;

/**
 * A string key with its name, the name's pinyin and the date of its last document.
 */
public class StringKeyValue {
	@Expose
	protected String key;
	@Expose
	protected String name;
	@Expose
	protected String pinyin;
	@Expose
	protected Date lastDocDate;

	public StringKeyValue(String key, String value, String pinyin) {
		this.key = key;
		this.name = value;
		this.pinyin = pinyin;
	}

	public void setLastDocDate(Date lastDocDate) {
		this.lastDocDate = lastDocDate;
	}

	public String getKey() {
		return key;
	}

	public String getName() {
		return name;
	}
}

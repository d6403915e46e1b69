package com.obdenix.chat.web.common;

import com.google.gson.annotations.Expose;

/**
 * An int key with its name and the name's pinyin.
 */
public class IntKeyValue {
	@Expose
	protected int key;
	@Expose
	protected String name;
	@Expose
	protected String pinyin;

	public IntKeyValue(int key, String value, String pinyin) {
		this.key = key;
		this.name = value;
		this.pinyin = pinyin;
	}

	public int getId() {
		return key;
	}

	public String getName() {
		return name;
	}
}

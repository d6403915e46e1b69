/*
 * Pairs the integer key, value and pinyin kept by IntKeyValue with a mutable tag count.
 */
package com.obdenix.chat.web.report;

import com.obdenix.chat.web.common.IntKeyValue;

public class TagKeyValue extends IntKeyValue {
	private int tagCount;
	/**
	 * Leaves tagCount at its default of zero.
	 */
	public TagKeyValue(int key, String value, String pinyin) {
		super(key, value, pinyin);
	}
	public TagKeyValue(int key, String value, String pinyin, int tagCount) {
		super(key, value, pinyin);
		this.tagCount = tagCount;
	}
	public int getTagCount() {
		return tagCount;
	}
	public void setTagCount(int tagCount) {
		this.tagCount = tagCount;
	}
}

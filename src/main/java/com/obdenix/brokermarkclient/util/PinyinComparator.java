/*
 * Orders chat contacts for display. Contacts whose sort letter is "#" go last. All others are
 * sorted by real name using a Chinese-locale collator, with null names placed after named
 * contacts.
 */
package com.obdenix.brokermarkclient.util;

import com.obdenix.brokermarkclient.dao.ChatBookEntity;
import com.obdenix.brokermarkclient.tool.Tool;

import java.text.Collator;
import java.util.Comparator;
import java.util.Locale;

public class PinyinComparator implements Comparator<ChatBookEntity> {

	public PinyinComparator() {
	}

	private Collator cmp = Collator.getInstance(Locale.CHINA);

	public int compare(ChatBookEntity o1, ChatBookEntity o2) {
		// Takes this branch only when neither contact's sort letter is "#".
		if (!Tool.instance().getString(o2.getSortLetters())
				.equalsIgnoreCase("#")
				&& !Tool.instance().getString(o1.getSortLetters())
						.equalsIgnoreCase("#")) {
			if (o1.getPeerRealName() == null) {
				return o2.getPeerRealName() == null ? 0 : 1;
			} else if (o2.getPeerRealName() == null) {
				return -1;
			} else {
				return cmp.compare(
						Tool.instance().getString(o1.getPeerRealName()),
						Tool.instance().getString(o2.getPeerRealName()));
			}
		} else {
			// If o1 is "#", it sorts after o2 unless o2 is also "#". Otherwise only o2 is "#", so
			// o1 comes first.
			if (Tool.instance().getString(o1.getSortLetters()).equalsIgnoreCase("#")) {
				return Tool.instance().getString(o2.getSortLetters()).equalsIgnoreCase("#") ? 0 : 1;
			}
			return -1;
		}
	}

}

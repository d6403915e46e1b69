/*
 * Static helpers for a web application that handles broker research. The helpers cover broker
 * access checks against a session user's broker id arrays; conversions between int/String arrays,
 * comma-separated strings and quoted SQL IN lists; HTML fragments for search highlighting, stock
 * quotes and rating labels; and date arithmetic and display text built around yyyyMMdd integers.
 * They also cover random codes, file and classpath reading, and IP location lookups. Many date
 * helpers chain through parseDateInt and getDateInt to move between int dates and Date objects.
 * Apart from a logger and a constant label array there is no static state: every Calendar,
 * SimpleDateFormat and Random is created per call, and all dates use the JVM's default time zone.
 */
package com.obdenix.chat.web.util;

import com.google.gson.JsonParser;
import com.obdenix.chat.web.client.SOAPQuote;
import com.obdenix.chat.web.common.BaseQuote;
import com.obdenix.chat.web.common.IntKeyValue;
import com.obdenix.chat.web.common.StockKeyValue;
import com.obdenix.chat.web.common.StringKeyValue;
import com.obdenix.chat.web.report.TagKeyValue;
import com.obdenix.chat.web.usermgr.AbstractBrokerRight;
import com.obdenix.chat.web.usermgr.SessionUser;
import com.obdenix.chat.web.util.open189.HttpInvoker;
import com.obdenix.chat.web.util.pinyin.PinYin;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.math.BigDecimal;
import java.net.URL;
import java.security.SecureRandom;
import java.sql.Timestamp;
import java.text.DateFormat;
import java.text.DecimalFormat;
import java.text.NumberFormat;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.HashMap;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Random;
import java.util.TreeMap;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.apache.commons.lang.ArrayUtils;
import org.apache.commons.lang.StringEscapeUtils;
import org.apache.commons.lang.StringUtils;
import org.apache.commons.logging.Log;
import org.apache.commons.logging.LogFactory;

/**
 * Declared abstract and made up only of static members, so callers use it as Function.method(...)
 * without an instance.
 */
public abstract class Function {

	/**
	 * Shared by the file readers below to log I/O failures; the other methods print to standard
	 * output instead.
	 */
	protected static final Log logger = LogFactory.getLog(Function.class);

	/**
	 * Labels looked up by getActivitySite with a 1-based code, so code 1 gives the first entry and
	 * code 4 the last.
	 */
	public static final String[] INVRELA_ACTSITES = new String[] { "公司会议室",
			"公司管理层办公室", "公司办公楼", "公司外" };

	/**
	 * The right code selects which of the user's broker id arrays is searched: "L" the list array,
	 * "R" the read array, "D" the download array (case-insensitive). User type 99, labelled SYSTEM
	 * ADMIN by getUserTypeName, skips the lookup and gets true. ArrayUtils.indexOf returns -1 for
	 * a null array, so a user with no array for that right is denied. brokerId and right must be
	 * non-null.
	 */
	public static boolean checkUserBrokerAccess(SessionUser user,
			Number brokerId, String right) {
		boolean r = true;
		if (user.getUserType() == 1) {

		}

		// system admins and users holding the requested right pass; unknown right types are denied
		return user.getUserType() != 99
				&& (right.equalsIgnoreCase("L") ? (ArrayUtils.indexOf(
						user.getBrokersList(), brokerId.intValue()) == -1)
						: right.equalsIgnoreCase("R") ? (ArrayUtils.indexOf(
								user.getBrokersRead(), brokerId.intValue()) == -1)
								: (!right.equalsIgnoreCase("D") || ArrayUtils
										.indexOf(user.getBrokersDown(),
												brokerId.intValue()) == -1))
				? false : r;
	}

	/**
	 * Merges the three per-right id arrays into one AbstractBrokerRight per broker id, setting a
	 * flag for each array the id appears in. For example, list {5} and read {5, 7} give broker 5
	 * listable+readable and broker 7 readable only. Null arrays are skipped.
	 */
	public static AbstractBrokerRight[] getBrokerRights(SessionUser user) {
		Map<Integer, AbstractBrokerRight> r = new HashMap<Integer, AbstractBrokerRight>();

		if (user.getBrokersList() != null) {
			for (int b : user.getBrokersList()) {
				if (r.containsKey(b)) {
					r.get(b).setListable(true);
				} else
					r.put(b, new AbstractBrokerRight(b, true, false, false));
			}
		}

		if (user.getBrokersRead() != null) {
			for (int b : user.getBrokersRead()) {
				if (r.containsKey(b)) {
					r.get(b).setReadable(true);
				} else
					r.put(b, new AbstractBrokerRight(b, false, true, false));
			}
		}

		if (user.getBrokersDown() != null) {
			for (int b : user.getBrokersDown()) {
				if (r.containsKey(b)) {
					r.get(b).setDownloadable(true);
				} else
					r.put(b, new AbstractBrokerRight(b, false, false, true));
			}
		}
		// The array order follows HashMap iteration and is not tied to broker id or input order.
		return r.values().toArray(new AbstractBrokerRight[0]);

	}

	/**
	 * Matches on the part of the file name before its last dot, ignoring case. With name "logo",
	 * "Logo.png" matches, while "logo" (no dot) and "logo.big.png" (base "logo.big") do not.
	 * Returns the first match in array order, or null for a null or empty array.
	 */
	public static File checkImageLogoExists(File[] files, String name) {

		if (files != null && files.length > 0) {
			for (File file : files) {
				if (file.getName().lastIndexOf(".") == -1) {
					continue;
				} else {
					String n = file.getName();
					if (n.substring(0, n.lastIndexOf(".")).equalsIgnoreCase(name)) {
						return file;
					} else {
						continue;
					}
				}

			}
		}
		return null;

	}

	public static Boolean checkStringChinese(String str) {
		// True when the string takes more bytes than chars in the platform default charset. That
		// happens as soon as one char needs a multi-byte encoding, for example "abc" gives 3 chars
		// and 3 bytes, so false.
		if (str != null && str.length() < str.getBytes().length) {
			return Boolean.valueOf(true);
		} else {
			return Boolean.valueOf(false);
		}
	}

	/**
	 * Case-insensitive exact match on keys; the array must be non-null, and a null key in an
	 * element throws.
	 */
	public static boolean checkStringInStringKeyValueArray(
			StringKeyValue[] array, String s) {
		boolean r = false;
		for (StringKeyValue t : array) {
			if (t.getKey().equalsIgnoreCase(s)) {
				r = true;
				break;
			}
		}
		return r;
	}

	/**
	 * Case-sensitive prefix test: each element's key is checked for starting with s, so key
	 * "600036" matches s "600".
	 */
	public static boolean checkKeyMatchStringKeyValueArray(
			StringKeyValue[] array, String s) {
		boolean r = false;
		for (StringKeyValue t : array) {
			if (t.getKey().startsWith(s)) {
				r = true;
				break;
			}
		}
		return r;
	}

	/**
	 * Compares each element's name, not its id, ignoring case.
	 */
	public static boolean checkStringInIntKeyValueArray(IntKeyValue[] array,
			String s) {
		boolean r = false;
		for (IntKeyValue t : array) {
			if (t.getName().equalsIgnoreCase(s)) {
				r = true;
				break;
			}
		}
		return r;
	}

	public static boolean checkStringInArray(String[] array, String s) {
		boolean r = false;
		for (String t : array) {
			if (t.equalsIgnoreCase(s)) {
				r = true;
				break;
			}
		}
		return r;
	}

    /**
     * Splits on commas and parses each token, so "3,5,7" with 5 gives true. Every token must be a
     * plain integer with no spaces, or Integer.parseInt throws NumberFormatException; an empty
     * string splits to one empty token and throws too. Null input returns false.
     */
    public static boolean checkIntInString(String ss, int s) {
        boolean r = false;
        if(ss!=null){

        for(String t:ss.split(",")){
            if (Integer.parseInt(t) == s) {

                return true;
            }
        }
        }
        return r;
    }

	public static boolean checkIntInArray(int[] array, int s) {
		boolean r = false;
		for (int t : array) {
			if (t == s) {
				r = true;
				break;
			}
		}
		return r;
	}

	public static boolean checkIntInKeyValues(IntKeyValue[] array, int s) {
		boolean r = false;
		for (IntKeyValue t : array) {
			if (t.getId() == s) {
				r = true;
				break;
			}
		}
		return r;
	}

	/**
	 * Joins with commas and no spaces; an empty array gives "" and a null array throws.
	 */
	public static String array2String(String[] arr) {
		String r = "";
		for (int i = 0; i < arr.length; i++) {
			if (i > 0)
				r += ",";

			r += arr[i];
		}
		return r;
	}

	/**
	 * Every element must parse as an int, or NumberFormatException is thrown.
	 */
	public static int[] stringArray2IntArray(String[] arr) {
		int[] r = new int[arr.length];
		for (int i = 0; i < arr.length; i++) {
			r[i] = Integer.parseInt(arr[i]);
		}
		return r;
	}

	/**
	 * String.split drops trailing empty tokens, so "a,b,," yields {"a","b"}.
	 */
	public static String[] string2StringArray(String s) {
		return s.split(",");
	}

	/**
	 * Null or empty input gives ""; {1,2,3} gives "1,2,3".
	 */
	public static String intArray2String(int[] arr) {
		String r = "";
		if (arr != null && arr.length > 0)
			for (int i = 0; i < arr.length; i++) {
				if (i > 0)
					r += ",";
				r += arr[i];

			}
		return r;
	}

	/**
	 * Null elements are skipped, but the comma depends only on the index, so {1,null,3} gives
	 * "1,3" and {null,2} gives ",2".
	 */
	public static String intArray2String(Integer[] arr) {
		String r = "";
		if (arr != null && arr.length > 0)
			for (int i = 0; i < arr.length; i++) {
				if (arr[i] != null) {
					if (i > 0)
						r += ",";
					r += arr[i];
				}

			}
		return r;
	}

	/**
	 * Joins the ids of the elements; the elements themselves must be non-null.
	 */
	public static String intArray2IdString(IntKeyValue[] arr) {
		String r = "";
		if (arr != null && arr.length > 0)
			for (int i = 0; i < arr.length; i++) {
				if (i > 0)
					r += ",";
				r += arr[i].getId();
			}
		return r;
	}

	/**
	 * Copies ids in order into an array of the same length.
	 */
	public static int[] intKvArray2intArray(IntKeyValue[] arr) {
		int[] r = new int[arr.length];
		if (arr != null && arr.length > 0)
			for (int i = 0; i < arr.length; i++) {
				r[i] = arr[i].getId();
			}
		return r;
	}

	/**
	 * Joins element names with commas; null or empty input gives "".
	 */
	public static String intArray2NameString(IntKeyValue[] arr) {
		String r = "";
		if (arr != null && arr.length > 0)
			for (int i = 0; i < arr.length; i++) {
				if (i > 0)
					r += ",";
				r += arr[i].getName();
			}
		return r;
	}

	public static String stringArray2NameString(StringKeyValue[] arr) {
		String r = "";
		if (arr != null && arr.length > 0)
			for (int i = 0; i < arr.length; i++) {
				if (i > 0)
					r += ",";
				r += arr[i].getName();
			}
		return r;
	}

	/**
	 * Joins element keys with commas; null or empty input gives "".
	 */
	public static String stringArray2KeyString(StringKeyValue[] arr) {
		String r = "";
		if (arr != null && arr.length > 0)
			for (int i = 0; i < arr.length; i++) {
				if (i > 0)
					r += ",";
				r += arr[i].getKey();
			}
		return r;
	}

	/**
	 * Builds the body of an SQL IN clause without parentheses. Each value goes through escapeSql,
	 * which doubles single quotes, and is then wrapped in single quotes, so {"a","O'Neil"} gives
	 * 'a','O''Neil'. Empty or null input gives "", which the caller must handle before putting it
	 * inside IN ( ).
	 */
	public static String StringArray2SqlIn(String[] arr) {
		String r = "";
		if (arr != null && arr.length > 0)
			for (int i = 0; i < arr.length; i++) {
				if (i > 0)
					r += ",";
				r += "'" + StringEscapeUtils.escapeSql(arr[i]) + "'";
			}
		return r;
	}

	/**
	 * Same quoting as the String[] overload, applied to each element's key.
	 */
	public static String StringArray2SqlIn(StringKeyValue[] arr) {
		String r = "";
		if (arr != null && arr.length > 0)
			for (int i = 0; i < arr.length; i++) {
				if (i > 0)
					r += ",";
				r += "'" + StringEscapeUtils.escapeSql(arr[i].getKey()) + "'";
			}
		return r;
	}

	/**
	 * Boxes each value into a new modifiable list in array order.
	 */
	public static List<Integer> intArray2List(int[] arr) {
		List<Integer> list = new ArrayList<Integer>();

		for (int k : arr) {
			list.add(k);
		}
		return list;
	}

	/**
	 * Whole-token, case-insensitive membership in a comma list: "a,b" contains "B" but not "a,b".
	 */
	public static boolean checkStringInString(String longstr, String shortstr) {
		String[] ss = longstr.split(",");

		return checkStringInArray(ss, shortstr);
	}

	/**
	 * Converts with String.valueOf, keeping array order and length.
	 */
	public static String[] intArray2StringArr(int[] ss) {
		String[] r = new String[ss.length];
		for (int i = 0; i < ss.length; i++) {
			r[i] = String.valueOf(ss[i]);
		}
		return r;
	}

	public static String[] string2Array(String s) {
		return s.split(",");
	}

	/**
	 * Parses a free-form list of ints in which ASCII and full-width commas and semicolons and any
	 * whitespace all act as separators. Empty tokens are skipped, and duplicates are dropped while
	 * keeping first-seen order. Null gives an empty array, and any non-numeric token throws
	 * NumberFormatException.
	 */
	public static int[] string2IntArray(String s) {
		int[] is;
		if (s != null) {

			// Trace for "3; 5，3 7": after the replacements it becomes "3,,5,3,7", the empty token
			// is skipped and the repeated 3 is dropped, giving [3,5,7].
			String[] ss = s.replaceAll(";", ",").replaceAll("，", ",")
					.replaceAll("；", ",").replaceAll("\\s+", ",").split(",");
			List<Integer> ll = new ArrayList<Integer>();
			for (String i : ss) {
				if (i.trim().length() > 0) {
					int k = Integer.parseInt(i);
					if (!intInList(ll, k))
						ll.add(k);
				}
			}
			is = list2Array(ll);
		} else
			is = new int[0];
		return is;

	}

	/**
	 * Linear scan with unboxed comparison; string2IntArray calls it once per token, so
	 * deduplication grows with the square of the list size.
	 */
	public static boolean intInList(List<Integer> ll, int t) {
		boolean is = false;
		for (Integer i : ll) {
			if (i == t) {
				is = true;
				break;
			}
		}
		return is;
	}

	/**
	 * Unboxes each element; a null element throws NullPointerException.
	 */
	public static int[] list2Array(List<Integer> ll) {
		int[] arr = new int[ll.size()];
		for (int i = 0; i < ll.size(); i++) {
			arr[i] = ll.get(i);
		}
		return arr;

	}

	public static String[] listStr2Array(List<String> ll) {
		String[] arr = new String[ll.size()];
		for (int i = 0; i < ll.size(); i++) {
			arr[i] = ll.get(i);
		}
		return arr;

	}

	/**
	 * Appends "..." after cutting, so the result can be length + 3 chars long: ("abcdef", 3) gives
	 * "abc...". Null gives "".
	 */
	public static String bridge(String src, int length) {
		if (src != null) {
			if (src.length() > length)
				src = src.substring(0, length) + "...";

		} else
			src = "";
		return src;
	}

	/**
	 * Shortens only the base name and keeps the extension from the last dot: ("annualreport.pdf",
	 * 6) gives "annual....pdf". Names without a dot are cut like bridge, and null gives "".
	 */
	public static String bridgeFileName(String src, int length) {
		if (src != null) {

			if (src.lastIndexOf(".") != -1) {
				String s = src.substring(0, src.lastIndexOf("."));
				String f = src.substring(src.lastIndexOf("."));
				if (s.length() > length)
					src = s.substring(0, length) + "..." + f;
			} else {
				if (src.length() > length)
					src = src.substring(0, length) + "...";

			}
		} else
			src = "";
		return src;
	}

	public static String replaceSpace2Comma(String src) {
        return src.replaceAll("\\s+", ",");
    }

	public static String replaceComma2Space(String src) {
        return src.replaceAll(",", " ");
    }

    public static String text2Html(String src) {
		// CRLF pairs are replaced first. If the lone-LF replacement ran first, each CRLF would
		// turn into a stray CR before the break. "a\r\nb\nc" gives "a<br/>b<br/>\r\nc".
		return src != null ? src.replaceAll("\r\n", "<br/>").replaceAll("\n", "<br/>\r\n") : null;
	}

	public static String previewText(String src, int length) {
		String s;
		if (src != null){
			// Only CRLF pairs and the literal tags "<br>" and "<br/>" are removed; a lone LF
			// stays. Then the text is cut to length with "..." appended. Null input gives null.
			s = src.replaceAll("\\r\\n", "").replaceAll("<br>", "").replaceAll("<br/>", "");
				if (s.length() > length)
					s = s.substring(0, length) + "...";
		}else
			s = null;
		return s;
	}

	/**
	 * Wraps every literal occurrence of each term in a searchhighlight span. Terms are applied in
	 * array order to the already-modified string. Matching is case-sensitive.
	 */
	public static String highlight(String src, String[] search) {
		if (search != null && search.length > 0) {
			for (String s : search) {
				src = src
						.replace(s, "<span class=\"searchhighlight\">" + s
								+ "</span>");
			}
		}
		return src;
	}

	public static String highlightBold(String src, String search) {

		// An exact match wraps every occurrence in <b>. Only when there is no exact match is the
		// lowercased search looked for in the simple pinyin of src, and then only the first hit is
		// bolded.
		if (src != null && search != null && search.length() > 0) {
			if (src.indexOf(search) != -1) {
				src = src.replace(search, "<b>" + search + "</b>");
			} else {
				//尝试添加简拼匹配
				String s = search.toLowerCase();
				String py = PinYin.getSimplePinYin(src);
				int st = py.indexOf(s);
				if (st != -1) {
					int mid = st + s.length();
					// The index found in the pinyin string is used directly as a position in src,
					// which relies on both strings lining up one character to one character.
					src = src.substring(0, st) + "<b>"
							+ src.substring(st, mid) + "</b>"
							+ src.substring(mid);
				}
			}
		}
		return src;
	}

	/**
	 * Returns a snippet of the highlighted text starting up to offset chars before the earliest
	 * term found. If no term occurs, it starts at 0. The snippet is at most bridge chars long and
	 * always ends with "...".
	 */
	public static String highlightBridge(String src, String[] search,
			int offset, int bridge) {
        // search first occur
        int firstOccur = -1;
        // Keeps the smallest non-negative index over all terms: if the first term is missing (-1),
        // the first later term that is found takes over.
        for (String s : search) {
            int i = src.indexOf(s);
            if (firstOccur == -1)
                firstOccur = i;
            else if (i != -1 && i < firstOccur)
                firstOccur = i;
        }
        // Positions found in src are applied to the marked-up string; the start is unaffected
        // because markup is only inserted at or after firstOccur, but the bridge length also
        // counts inserted span tags.
        String s = highlight(src, search);

        int _b1 = 0;
        if (firstOccur > offset)
            _b1 = firstOccur - offset;
        // Example: firstOccur 50, offset 20, bridge 100 gives the window [30, 130), clipped to the
        // string's end.
        int _b2 = _b1 + bridge;

        if (_b2 > s.length())
            _b2 = s.length();
        return s.substring(_b1, _b2) + "...";
    }

	/**
	 * Rewrites every src="cid:local@domain" image reference to a download.jsp URL carrying the
	 * mail id, so src="cid:img1@host" with mailId 7 becomes
	 * src="download.jsp?mailId=7&cid=img1@host". Each match is also printed to standard output.
	 */
	public static String parseInlinePicture(int mailId, String src) {
		String pat;
		if (src.indexOf("src=\"cid:") != -1) {
			// The one capture group holds the content id: word chars, '-', '.', or '$' before the
			// '@', and word chars, '-', or '.' after it.
			pat = "src=\"cid:([\\w\\-\\.\\$]+\\@[\\w\\-\\.]+)\"";
			System.out.println("pattern:" + pat);

			Pattern pattern = Pattern.compile(pat, Pattern.MULTILINE
					| Pattern.CASE_INSENSITIVE);
			Matcher m = pattern.matcher(src);
			int count = 0;
			while (m.find()) {
				count++;
				System.out.println("Match number " + count);
				System.out.println("start(): " + m.start());
				System.out.println("end(): " + m.end());
				if (m.groupCount() > 0) {
					for (int i = 0; i <= m.groupCount(); i++) {
						System.out.println("group" + i + "\t" + m.group(i));
					}

					String cid = m.group(1);
					System.out.println("cid:" + cid);
					src = src.substring(0, m.start())
							+ "src=\"download.jsp?mailId=" + mailId + "&cid="
							+ cid + "\"" + src.substring(m.end());
					// The matcher is rebuilt after each splice because the old one still refers to
					// the previous string. The inserted text contains no "cid:", so the next find
					// moves on to the next original reference, and the loop ends once none remain.
					m = pattern.matcher(src);
					System.out.println(src);
				}
			}

		}
		return src;
	}

	/**
	 * Returns a new Date at midnight of the same day in the default time zone; src must be
	 * non-null.
	 */
	public static Date clearDay(Date src) {
		Calendar cld = Calendar.getInstance();
		cld.setTime(src);
		cld.set(Calendar.HOUR_OF_DAY, 0);
		cld.set(Calendar.MINUTE, 0);
		cld.set(Calendar.SECOND, 0);
		cld.set(Calendar.MILLISECOND, 0);
		return cld.getTime();
	}

	/**
	 * Moves to midnight on day 1 of src's month.
	 */
	public static Date setFirstDayOfMonth(Date src) {
		Calendar cld = Calendar.getInstance();
		cld.setTime(src);
		cld.set(Calendar.DAY_OF_MONTH, 1);
		cld.set(Calendar.HOUR_OF_DAY, 0);
		cld.set(Calendar.MINUTE, 0);
		cld.set(Calendar.SECOND, 0);
		cld.set(Calendar.MILLISECOND, 0);
		return cld.getTime();
	}

	/**
	 * Uses Calendar.add, so overflow carries into hours and days; a negative i moves back.
	 */
	public static Date addMinute(Date src, int i) {
		Calendar cld = Calendar.getInstance();
		cld.setTime(src);
		cld.add(Calendar.MINUTE, i);
		return cld.getTime();
	}

	/**
	 * Calendar.add with DATE carries across month and year ends: Dec 31 plus 1 gives Jan 1 of the
	 * next year.
	 */
	public static Date addDay(Date src, int i) {
		Calendar cld = Calendar.getInstance();
		cld.setTime(src);
		cld.add(Calendar.DATE, i);
		return cld.getTime();
	}

	/**
	 * Int round trip through yyyyMMdd: (20141231, 1) gives 20150101. dt must be a valid yyyyMMdd
	 * value, because parseDateInt returns null on a parse failure.
	 */
	public static int addDay(int dt, int i) {
		return getDateInt(addDay(parseDateInt(dt), i));
	}

	public static Date addWeek(Date src, int i) {
		Calendar cld = Calendar.getInstance();
		cld.setTime(src);
		cld.add(Calendar.WEEK_OF_YEAR, i);
		return cld.getTime();
	}

	/**
	 * Calendar.add clamps the day to the target month's length, so Jan 31 plus one month gives Feb
	 * 28 (or 29 in a leap year).
	 */
	public static Date addMonth(Date src, int i) {
		Calendar cld = Calendar.getInstance();
		cld.setTime(src);
		cld.add(Calendar.MONTH, i);
		return cld.getTime();
	}

	public static Date addYear(Date src, int i) {
		Calendar cld = Calendar.getInstance();
		cld.setTime(src);
		cld.add(Calendar.YEAR, i);
		return cld.getTime();
	}

	/**
	 * Only Number values are mapped; codes outside 1..4 throw ArrayIndexOutOfBoundsException, and
	 * null or non-numbers give null.
	 */
	public static String getActivitySite(Object v) {
		String s;
		if (v != null && v instanceof Number) {

			int i = ((Number) v).intValue();
			s = INVRELA_ACTSITES[i - 1];
		} else
			s = null;
		return s;
	}

	public static boolean dateInToday(Date dt) {

		boolean r = false;
		if (dt != null) {
			// Today's midnight is built by formatting the current date as yyyyMMdd and parsing it
			// back.
			DateFormat df = new SimpleDateFormat("yyyyMMdd");
			Date bd = null;
			try {
				bd = df.parse(df.format(new Date()));
			} catch (ParseException e) {
				e.printStackTrace();
			}
			// True for any instant from today's midnight onward, so future dates also return true.
			if (!dt.before(bd))
				r = true;
		}
		return r;
	}

	/**
	 * 检查某个报告是更新还是添加
	 *
	 * @param oplogs
	 * @param objid
	 * @return
	 */
	public static int checkReportChange(List<Map<String, Object>> oplogs,
			Number objid) {

		// Scans the rows in order for the first OBJID equal to objid, comparing int values. It
		// returns 1 for INSERT and 2 for UPDATE. A matching row with any other OPTYPE does not
		// stop the scan.
		try {
			if (oplogs != null && objid != null) {
				for (Map<String, Object> m : oplogs) {
					// OBJID must be a BigDecimal. A different type, or a null OBJID or OPTYPE,
					// throws inside the try, which prints the trace and returns 0 with the rest of
					// the rows unchecked.
					if ((( 
							BigDecimal) m.get("OBJID"))
							.intValue() == objid.intValue()) {
						String op = (String) m.get("OPTYPE");
						if (op.equalsIgnoreCase("INSERT")) {
							return 1;
						} else if (op.equalsIgnoreCase("UPDATE")) {
							return 2;
						}
					}

				}
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		return 0;
	}

	/**
	 * The extension test runs on the name with all whitespace removed and in lower case, so
	 * "report .XLSX" counts as ".xlsx". A missing map or NAME gives false.
	 */
	public static boolean checkAttachmentDownloadable(Map att) {
		if (att != null) {
			String name = ((String) att.get("NAME"));
			if (name != null) {
				name = name.trim().replaceAll("\\s+", "");

				if (name.toLowerCase().endsWith(".xls")
						|| name.toLowerCase().endsWith(".xlsx")
						|| name.toLowerCase().endsWith(".xlsb")
						|| name.toLowerCase().endsWith(".ppt")
						|| name.toLowerCase().endsWith(".pptx")
						|| name.toLowerCase().endsWith(".rar")
						|| name.toLowerCase().endsWith(".zip")) {
					return true;
				}
			}
		}

		return false;
	}

	/**
	 * Returns the extension including its dot, from the last dot only: "a.tar.gz" gives ".gz". A
	 * name without a dot, or null, gives null.
	 */
	public static String getSuffix(String name) {
		return (name != null && name.lastIndexOf(".") != -1) ? name
				.substring(name.lastIndexOf(".")) : null;
	}

	/**
	 * Upper-cases only the first char: "zhang" gives "Z". Null or empty input gives null.
	 */
	public static String getFirstLetter(String pinyin) {
		return (pinyin != null && pinyin.length() > 0) ? pinyin.substring(0, 1).toUpperCase() : null;

	}

	/**
	 * Removes all whitespace and lower-cases before testing the extension; ppt and pptx pass both
	 * this check and checkAttachmentDownloadable.
	 */
	public static boolean checkAttachmentViewable(Map att) {
		if (att != null) {
			String name = ((String) att.get("NAME"));
			if (name != null) {
				name = name.replaceAll("\\s+", "");
				if (name.toLowerCase().endsWith(".pdf")
						|| name.toLowerCase().endsWith(".doc")
						|| name.toLowerCase().endsWith(".docx")
						|| name.toLowerCase().endsWith(".ppt")
						|| name.toLowerCase().endsWith(".pptx")) {
					return true;
				}
			}
		}

		return false;
	}

	/**
	 * LinkedHashMap keeps insertion order for display. Each key is a code that getDateByPattern
	 * understands: "dod2" goes to its dod branch, and d1, w1, m1, m3, m5 and y1 go to its
	 * letter-plus-count branch.
	 */
	public static Map<String, String> getDateOptions() {
		Map<String, String> dates = new LinkedHashMap<String, String>();
		dates.put("all", "全部");
		dates.put("new", "最新");
		dates.put("today", "今天");
		dates.put("yesterday", "昨天");
		dates.put("dod2", "前天");
		dates.put("week", "本周");
		dates.put("d1", "近1天");
		dates.put("w1", "近1周");
		dates.put("m1", "近1月");
		dates.put("m3", "近3月");
		dates.put("m5", "近5月");
		dates.put("y1", "近1年");
		dates.put("ytd", "YTD");
		return dates;
	}

	/**
	 * Turns a date option key (see getDateOptions) into a {start, end} range; null means open.
	 * @param datepattern
	 * @return
	 */
	public static Date[] getDateByPattern(String datepattern) {
		// Starts from the current instant; branches that do not call clearTime keep the current
		// time of day in start.
		Calendar cld = Calendar.getInstance();
		Date start = null;
		Date end = null;

		// "all" leaves both bounds null. Matching is case-insensitive except for the "dod" prefix,
		// which must be lower case.
		if (!datepattern.equalsIgnoreCase("all")) {
			// Moves to Jan 1 of the current year but keeps the current time of day.
			if (datepattern.equalsIgnoreCase("ytd")) {
				cld.set(Calendar.MONTH, Calendar.JANUARY);
				cld.set(Calendar.DAY_OF_MONTH, 1);
				start = cld.getTime();
			}else if (datepattern.equalsIgnoreCase("new")) {
                // On Monday it goes back three days to Friday midnight, otherwise to yesterday's
                // midnight.
                if(cld.get(Calendar.DAY_OF_WEEK) == Calendar.MONDAY){
                    cld.add(Calendar.DATE, -3);
                }else
                    cld.add(Calendar.DATE, -1);
                clearTime(cld);

                start = cld.getTime();
            } else if (datepattern.equalsIgnoreCase("today")) {
				clearTime(cld);
				start = cld.getTime();
			} else if (datepattern.equalsIgnoreCase("yesterday")) {
				cld.add(Calendar.DATE, -1);
				clearTime(cld);
				start = cld.getTime();
				// Start and end are the same midnight instant, so the range covers exactly one
				// day.
				end = start;
			} else if (datepattern.equalsIgnoreCase("week")) {
				// Walks back one day at a time until Monday, then clears the time; on a Monday it
				// just clears the time.
				int wd = cld.get(Calendar.DAY_OF_WEEK);
				if (wd != Calendar.MONDAY) {
                    do{
                        cld.add(Calendar.DATE, -1);

                    }while(cld.get(Calendar.DAY_OF_WEEK)!=Calendar.MONDAY);
					clearTime(cld);
					start = cld.getTime();
				} else {
					clearTime(cld);
					start = cld.getTime();
				}
            } else if (datepattern.startsWith("dod")) {
                // The digits after "dod" give how many days back: "dod2" is two days ago at
                // midnight, and both start and end are set to it.
                int v = Integer.parseInt(datepattern.substring(3));
                cld.add(Calendar.DAY_OF_MONTH, -v);
                clearTime(cld);
                start = cld.getTime();
                end = start;
            } else {
                // Splits codes such as "m3" into a letter and a count and moves start back by that
                // many years, months, weeks or days. The current time of day is kept, so "d1"
                // means exactly 24 hours ago. Any letter other than y, m or w counts as days, and
                // a non-numeric count throws NumberFormatException.
                String k = datepattern.substring(0, 1);
				int v = Integer.parseInt(datepattern.substring(1));
				if (k.equalsIgnoreCase("y")) {
					cld.add(Calendar.YEAR, -v);
                } else if (k.equalsIgnoreCase("m")) {
                    cld.add(Calendar.MONTH, -v);
                } else if (k.equalsIgnoreCase("w")) {
                    cld.add(Calendar.WEEK_OF_YEAR, -v);
                } else
                    cld.add(Calendar.DATE, -v);
                start = cld.getTime();
            }
		}
		return new Date[] { start, end };
        }

	/**
	 * Negative values give "green", positive give "red", and zero or null give "", which callers
	 * can use as a CSS class or color name.
	 */
	public static String getPriceColor(Number v) {
		if (v != null) {
			if (v.doubleValue() < 0)
				return "green";
			else if (v.doubleValue() > 0)
				return "red";
		}
		return "";
	}

	/**
	 * The class suffix follows the sign of getPriceChange2, and only rises get a "+" prefix. A
	 * change rate of 0.0123 renders as <span class="quote_rate red">+1.23%</span>. stock itself
	 * must be non-null.
	 */
	public static String getStockQuoteChangeRate(StockKeyValue stock) {
		String s;
		if (stock.getBaseQuote() != null) {
			BaseQuote q = stock.getBaseQuote();

			// The "0.00%" pattern multiplies by 100 and rounds to two decimals.
			NumberFormat nf = new DecimalFormat("0.00%");

			String r = "<span class=\"quote_rate";
			if (q.getPriceChange2().doubleValue() != 0) {
				r += ((q.getPriceChange2().doubleValue() > 0) ? " red\">+"
						: " green\">");
			} else
				r += "\">";
			r += nf.format(q.getPriceChangeRate2()) + "</span>";
			s = r;
		} else
			s = "";
		return s;
	}

	public static String getStockQuotePrice(StockKeyValue stock) {
		String s;
		if (stock != null && stock.getBaseQuote() != null) {
			BaseQuote q = stock.getBaseQuote();
			// The trade date goes into the span's title attribute, so it shows as a tooltip over
			// the price.
			String r = "<span title=\"" + q.getTradeDate()
					+ "\" class=\"quote_value";
			if (q.getPriceChange2().doubleValue() != 0) {
				r += ((q.getPriceChange2().doubleValue() > 0) ? " red\">"
						: " green\">");
			} else
				r += "\">";
			r += q.getPrice() + "</span>";
			s = r;
		} else
			s = "";
		return s;
	}

	/**
	 * Keys are looked up by int value, not with map.get, because the keys are BigDecimal and a
	 * Number of another type would not be equal to them. A fractional rank is truncated first, so
	 * 20.7 matches 20. An unknown rank gives null.
	 */
	public static String getInvestRankNameHtml(Number rank) {
		if (rank != null) {
			for (Map.Entry<Number, String> en : getInvestRankEnums().entrySet()) {
				if (rank.intValue() == en.getKey().intValue()) {
					return en.getValue();
				}
			}
		}
		return null;
	}

	/**
	 * Builds a new HashMap on every call, mapping rating codes 0, 20, 30, 40, 50, 60 and 80 to
	 * styled HTML labels.
	 */
	public static Map<Number, String> getInvestRankEnums() {
		Map<Number, String> e = new HashMap<Number, String>();
		e.put(new BigDecimal(0), "<span style=\"color:gray;\">未评级</span>");
		e.put(new BigDecimal(20),
				"<span style=\"font-weight:bold; color:red;\">买入</span>");
		e.put(new BigDecimal(30), "<span style=\"color:red;\">增持</span>");
		e.put(new BigDecimal(40), "<span style=\"color:black;\">持有</span>");
        e.put(new BigDecimal(50), "<span style=\"color:green;\">减持</span>");
        e.put(new BigDecimal(60),
                "<span style=\"font-weight:bold; color:green;\">卖出</span>");

        e.put(new BigDecimal(80), "<span style=\"color:gray;\">停止评级</span>");
        return e;
    }

    public static String getInvestRankColor(Number rank) {

        // Ranks 20..39 give "red", 50..69 give "green", and everything else, including 40, 80,
        // zero, negatives and null, gives "gray".
        return rank != null && rank.intValue() > 0 ? (rank.intValue() >= 20
                && rank.intValue() < 40 ? "red" : (rank.intValue() >= 50
                && rank.intValue() < 70 ? "green" : "gray")) : "gray";
    }

    /**
     * Only codes 30, 40 and 50 are defined; the 40 label is plain text without a span.
     */
    public static Map<Number, String> getIndustryRankEnums() {
        Map<Number, String> e = new HashMap<Number, String>();

        e.put(new BigDecimal(30), "<span style=\"color:red;\">增持</span>");
        e.put(new BigDecimal(40), "中性");
        e.put(new BigDecimal(50), "<span style=\"color:green;\">减持</span>");

        return e;
    }

    /**
     * Maps a 0..100 score to a rating label in bands: 90 and above (100 included) give 买入, 70..89
     * give 增持, 50..69 give 持有, 30..49 give 减持, and above 0 but below 30 give 卖出. For example, 75
     * gives 增持. Zero, negatives and null give null.
     */
    public static String getExRecommendName(Number v) {
        if (v != null) {
            double d = v.doubleValue();
            if (d == 100) {
                return "买入";
            }
            if (d >= 80) {
                return d >= 90 ? "买入" : "增持";
            }
            if (d >= 60) {
                return d >= 70 ? "增持" : "持有";
            }
            if (d >= 40) {
                return d >= 50 ? "持有" : "减持";
            }
            if (d >= 30) {
                return "减持";
            }
            if (d > 0) {
                return "卖出";
            }
        }
        return null;
    }

    /**
     * Uses the same score bands as getExRecommendName but returns numbers: 90+ gives 40, 70..89
     * gives 30, 50..69 gives 20, 30..49 gives 10, and (0,30) gives -10. So 85 gives 30 and 15
     * gives -10, while 0 or null give null.
     */
    public static Integer getExRecommendValue(Double d) {
        if (d != null) {
            if (d == 100) {
                return 40;
            }
            if (d >= 80) {
                return (d >= 90) ? 40 : 30;
            }
            if (d >= 60) {
                return (d >= 70) ? 30 : 20;
            }
            if (d >= 40) {
                return (d >= 50) ? 20 : 10;
            }
            if (d >= 30) {
                return 10;
            }
            if (d > 0) {
                return -10;
            }
        }
        return null;
    }

    /**
     * Only codes 1, 2 and 3 have labels; any other value gives null.
     */
    public static String getExRecommendForcastName(int d) {
        if (d > 0) {
            if (d == 1) {
                return "稳定";
            }
            if (d == 2) {
                return "正面";
            }
            if (d == 3) {
                return "负面";
            }
        }
        return null;
    }

    /**
     * Same bands as getExRecommendName, wrapped in a span whose class (buy, hold or sell) follows
     * the rating. A score of 65 gives <span class="hold">持有</span>.
     */
    public static String getExRecommendHtml(Number v) {
        if (v != null) {
            double d = v.doubleValue();
            if (d > 0) {
            	return d == 100 ? "<span class=\"buy\">买入</span>"
                		: d >= 80 ? (d >= 90 ? "<span class=\"buy\">买入</span>"
                        : "<span class=\"buy\">增持</span>")
                        : d >= 60 ? (d >= 70 ? "<span class=\"buy\">增持</span>"
                                : "<span class=\"hold\">持有</span>")
                        : d >= 40 ? (d >= 50 ? "<span class=\"hold\">持有</span>"
                        : "<span class=\"sell\">减持</span>")
                        : (d >= 30 ? "<span class=\"sell\">减持</span>"
                        : "<span class=\"sell\">卖出</span>");
            }
		}
		return null;
	}

	public static String getExIndRecommendHtml(Double d) {
		// Coarser three-band version: 80 and above gives the buy span, 40..79 the hold span, and
		// (0,40) the sell span. Null or non-positive scores give null.
		return (d != null && d > 0) ? (d >= 80 ? "<span class=\"buy\">增持</span>" : (d >= 40 ? "<span class=\"hold\">持有</span>" : "<span class=\"sell\">减持</span>")) : null;
	}

	/**
	 * The Double is compared against the codes 1, 2 and 3 exactly; 1.5 or any other value gives
	 * null.
	 */
	public static String getExRecommendForcastHtml(Double d) {
        if (d != null && d > 0) {
            if (d == 1) {
                return "<span class=\"hold\">稳定</span>";
            }
            if (d == 2) {
                return "<span class=\"buy\">正面</span>";
            }
            if (d == 3) {
                return "<span class=\"sell\">负面</span>";
            }
        }
        return null;
    }

    /**
     * Sets the calendar to midnight in place; getDateByPattern relies on this mutation before
     * reading cld.getTime().
     */
    private static void clearTime(Calendar cld) {
        cld.set(Calendar.HOUR_OF_DAY, 0);
        cld.set(Calendar.MINUTE, 0);
        cld.set(Calendar.SECOND, 0);
        cld.set(Calendar.MILLISECOND, 0);
    }

    /**
     * Returns the system temp directory plus a kyb_tmp subfolder, always ending in a separator.
     */
    public static String getTmpPath() {

        String tmpPath = System.getProperty("java.io.tmpdir");
        if (!tmpPath.endsWith(File.separator))
            tmpPath = tmpPath + File.separator;

        // check if exists
        tmpPath = tmpPath + "kyb_tmp" + File.separator;
        File f = new File(tmpPath);
        if (!f.exists()) {
            // mkdir creates only the last level and its result is only used for the log line, so
            // the path is returned even if creation failed.
            if (f.mkdir()) {
                System.out.println(tmpPath + " created.");
            }
        }
        return tmpPath;
    }

    /**
     * Returns null when the system property is not set.
     */
    public static String getInstanceName() {
        return System.getProperty("com.sun.aas.instanceName");
    }

    public static double getGaussian(double aMean, double aVariance) {
        Random fRandom = new Random();
        // aVariance multiplies the standard normal sample, so it acts as the standard deviation
        // rather than the variance. A new Random is created on every call.
        return fRandom.nextGaussian() * aVariance + aMean;
    }

    public static String getRandomString(double mean, double variance) {
        double r = getGaussian(mean, variance);
        // The decimal point is dropped and at most the last 8 characters are kept: a sample of
        // 10.123456789 becomes "10123456789" and then "23456789".
        String s = String.valueOf(r).replace(".", "");
		if(s.length()>8)
			s = s.substring(s.length() - 8);
        return s;

    }

    public static String getRandomString() {
        return getRandomString(10, 1);

    }

    /**
     * For each position the char class (digit, upper case, lower case) is chosen first with equal
     * odds, then a char within it. The codes used are 49..57 for '1'..'9' (no zero), 65..90 for
     * 'A'..'Z', and 97..122 for 'a'..'z'.
     */
    public static String getRandomCode(int length) {
        Random generator = new SecureRandom();
        char[] cs = new char[length];
        for (int i = 0; i < cs.length; i++) {

            int characterType = generator.nextInt(3);
            int k = 0;
            // [1-9]
            if (characterType == 0)
                k = generator.nextInt(9) + 49;
                // [A-Z]
            else if (characterType == 1)
                k = generator.nextInt(26) + 65;
                // [a-z]
            else if (characterType == 2)
                k = generator.nextInt(26) + 97;

            // k is always set, because nextInt(3) only returns 0, 1 or 2.
            cs[i] = (char) k;
        }
        return new String(cs);
    }

    /**
     * Each position is an independent digit 0..9 from SecureRandom, so leading zeros can occur and
     * the result must be kept as a string.
     */
    public static String getRandomNumber(int length) {
        Random generator = new SecureRandom();
        StringBuffer sb = new StringBuffer();
        for (int i = 0; i < length; i++) {

            int k = generator.nextInt(10);

            sb.append(k);
        }
        return sb.toString();
    }

    public static String hideEmail(String s) {
        return StringUtils.isNotBlank(s) && s.indexOf("@") > 0
                && s.length() > 10 ? s.replace(
                s.substring(5, s.length() - 4),
                "*") : s;
    }

    //获取最大值
    public static int getMaxTagCount(List<TagKeyValue> l) {
        // An empty list gives 0, and a list where every count is 0 or below also gives 0.
        int _max = 0;
        for (TagKeyValue t : l) {
            if (t.getTagCount() > _max)
                _max = t.getTagCount();
        }
        return _max;
    }

    public static int getTagFontSize(int max, int tagcount) {
        // Seven font sizes from smallest to largest, picked by bucket index.
        int[] fontSize = new int[] { 9, 14, 18, 24, 30, 36, 40 };
        int fontSizeCount = fontSize.length;
        // When max is at most 7 no buckets are built and every tag gets the smallest size.
        if (max > fontSizeCount) {
            // Bucket width is max / 7 (integer division), and bucket i covers (i*b, (i+1)*b], with
            // the last bucket also taking anything above. With max 70, b is 10, so a count of 25
            // lands in bucket 2 and gets size 18.
            int b = max / fontSizeCount;
            for (int i = 0; i < fontSizeCount; i++) {
                if (tagcount > i * b && (tagcount <= (i + 1) * b || i == fontSizeCount - 1)) {
                    return fontSize[i];
                }
            }
        }
        // Also reached for counts of 0 or less, which fall into no bucket.
        return fontSize[0];
    }

    public static Date parseDateInt(Number input) {
        Date date = null;
        try {
            // SimpleDateFormat is lenient by default, so out-of-range parts roll over: 20140231
            // parses as 3 March 2014. Unparseable input gives null.
            date = new SimpleDateFormat("yyyyMMdd").parse(String.valueOf(input));
        } catch (ParseException e) {
        }
        return date;
    }

    public static int getDateInt(Date dt) {
        // Produces an int such as 20141022; dt must be non-null.
        return Integer.parseInt(new SimpleDateFormat("yyyyMMdd").format(dt));
    }

    public static int getDateYear(Date dt) {
        Calendar cld = Calendar.getInstance();
        cld.setTime(dt);
        return cld.get(Calendar.YEAR);
    }

    public static int getDateMonth(Date dt) {
        Calendar cld = Calendar.getInstance();
        cld.setTime(dt);
        // Calendar months are 0-based, so 1 is added to return 1..12.
        return cld.get(Calendar.MONTH) + 1;
    }

    /**
     * Moves back one month from now and sets the day, keeping the current time of day. A day past
     * the month's end rolls forward (lenient Calendar); for example, the 31st set in a 28-day
     * February gives 3 March.
     */
    public static Date getPreviousMonthStart(int date) {
        Calendar cld = Calendar.getInstance();
        cld.add(Calendar.MONTH, -1);
        cld.set(Calendar.DAY_OF_MONTH, date);
        return cld.getTime();
    }

    /**
     * Same as the no-argument form but counted from end instead of now.
     */
    public static Date getPreviousMonthStart(int date,Date end) {
        Calendar cld = Calendar.getInstance();
        cld.setTime(end);
        cld.add(Calendar.MONTH, -1);
        cld.set(Calendar.DAY_OF_MONTH, date);
        return cld.getTime();
    }

    //yyyy-MM-dd, yyyy/MM/dd, yyyy年MM月dd日 or yyyyMMdd
    public static Date parseDate(String input) {
        // The format is chosen by the first separator found. A parse failure prints the trace and
        // returns null, and a null input throws NullPointerException.
        if (input.indexOf("-") != -1) {
            try {
                return new SimpleDateFormat("yyyy-MM-dd").parse(input);
            } catch (ParseException e) {
                e.printStackTrace();
            }
        } else if (input.indexOf("/") != -1) {
            try {
                return new SimpleDateFormat("yyyy/MM/dd").parse(input);
            } catch (ParseException e) {
                e.printStackTrace();
            }
        } else if (input.indexOf("年") != -1) {
            try {
                return new SimpleDateFormat("yyyy年MM月dd日").parse(input);
            } catch (ParseException e) {
                e.printStackTrace();
            }
        } else {
            try {
                return new SimpleDateFormat("yyyyMMdd").parse(input);
            } catch (ParseException e) {
                e.printStackTrace();
            }
        }
        return null;
    }

    /**
     * Only the quarter-end months map to a quarter: March 1, June 2, September 3, December 4;
     * every other month gives 0.
     */
    public static int getSeason(Date d) {
        Calendar cld = Calendar.getInstance();
        cld.setTime(d);

        int month = cld.get(Calendar.MONTH);
        int i;
        if(month == Calendar.MARCH)i =1;
        else if(month == Calendar.JUNE)i =2;
        else if(month == Calendar.SEPTEMBER) i =3;
        else if(month == Calendar.DECEMBER) i =4;
        else i = 0;
        return i;
    }

    /**
     * d is a yyyyMMdd quarter-end int; with showyear, 20140630 gives "2014年中期". A non-quarter-end
     * date gives a null period name, which is concatenated as "null".
     */
    public static String showSeason(int d,boolean showyear) {
        String s="";
       if(showyear){
           Date dt = parseDateInt(d);
           s =getDateYear(dt)+"年"+getPeriodName(d);
       }
       else
           s = getPeriodName(d);
       return s;
    }

    public static String showQuoteDateTime(Date dt) {
        DateFormat df = new SimpleDateFormat("MM/dd HH:mm:ss");
        String r = df.format(dt);
        // A time of exactly midnight is taken to mean no time, so only "MM/dd" is kept: a midnight
        // on 22 Oct gives "10/22".
        if(r.endsWith("00:00:00"))
            r = r.substring(0,5);
        return r;
    }

    public static long getHighChartsDate(Date dt) throws ParseException {
        // Returns epoch millis for 08:00 local time on the given day, so the same instant comes
        // out whichever overload is used.
        return new SimpleDateFormat("yyyyMMdd HH").parse(getDateInt(dt) + " 08").getTime();
    }

    public static long getHighChartsDate(int dt) throws ParseException {
        // dt must be a yyyyMMdd int.
        return new SimpleDateFormat("yyyyMMdd HH").parse(dt + " 08").getTime();
    }

    public static long getHighChartsDate(String dt) throws ParseException {
        // dt must be yyyy-MM-dd text.
        return new SimpleDateFormat("yyyy-MM-dd HH").parse(dt + " 08").getTime();
    }

    public static long getTimestamp() {
        return new Date().getTime();
    }

    public static Timestamp getTimestamp(Date dt) {
        return new Timestamp(dt.getTime());
    }

    public static Date getNow() {
        return new Date();
    }

    public static int getIntSafe(Object i, int nullVal) {
        // Any non-Number, including null, gives nullVal; a Number is truncated to int.
        return (i instanceof Number) ? ((Number) i).intValue() : nullVal;
    }

    public static int getIntSafe(Object i) {
        // Falls back to -1, so a stored -1 cannot be told apart from a missing value.
        return (i instanceof Number) ? ((Number) i).intValue() : -1;
    }

    public static double getDoubleSafe(Object i) {
        // Falls back to -1.0 for non-numbers and null.
        return (i instanceof Number) ? ((Number) i).doubleValue() : -1;
    }

    public static Double getAsDouble(Number i) {
        // Null stays null instead of becoming 0.
        return (i != null) ? i.doubleValue() : null;
    }

    public static Integer getAsInteger(int v) {
        return v;
    }

    public static Number getAsNumber(int v) {
        // Returns a BigDecimal, matching the key type used by the rank enum maps.
        return BigDecimal.valueOf(v);
    }

    public static String number2String(Number v) {
        return String.valueOf(v);
    }

    public static Boolean isSoapQuote(BaseQuote quote) {
        // Returns null, not false, for a null quote.
        return (quote != null) ? (quote instanceof SOAPQuote) : null;
    }

    public static String typeof(Object o) {
        return (o != null) ? o.getClass().getName() : null;
    }

    /**
     * The path comes straight from URL.getPath, so it is not URL-decoded; for example, a space in
     * a directory name stays as %20. A missing resource returns null.
     */
    public static String getFileFromResource(String fileName) {
        ClassLoader cl = Function.class.getClassLoader();
        System.out.println("try to load:" + fileName + "\t" + cl);
        URL f = cl.getResource(fileName);
        String path;
        if (f != null) {
            System.out.println("found:" + f.getPath());
            path = f.getPath();
        } else {
            System.out.println("can not find resource");
            path = null;
        }
        return path;
    }

    public static String readFileContent(File file) {

        StringBuffer sb = new StringBuffer();
        try {
            // A missing file throws FileNotFoundException into the outer catch, so the method
            // returns "" instead of failing.
            InputStream is = new FileInputStream(file);
            try {
                InputStreamReader isr = new InputStreamReader(is, "UTF-8");
                BufferedReader br = new BufferedReader(isr);
                String str;
                // Every line gets CRLF appended whatever its original terminator was, so a
                // non-empty result always ends with CRLF.
                while ((str = br.readLine()) != null) {
                    sb.append(str);
                    sb.append("\r\n");
                }
                br.close();
                isr.close();
            } catch (IOException e) {
                logger.error(e.getMessage());
                e.printStackTrace();
            } finally {
                // The raw stream is closed even when reading fails; anything read before a failure
                // is still returned.
                if (is != null)
                    is.close();
            }
        } catch (IOException e) {
            logger.error(e.getMessage());
            e.printStackTrace();
        }
        return sb.toString();
    }

    /**
     * Loads a classpath resource as UTF-8 text with CRLF after every line, returning null when the
     * resource is not found.
     */
    public static String readFileToString(String fileName) {

        StringBuffer sb = new StringBuffer();
        ClassLoader cl = Function.class.getClassLoader();
        System.out.println("try to load:" + fileName + "\t" + cl);
        URL f = cl.getResource(fileName);
        String s;
        if (f != null) {
            System.out.println("found:" + f.getPath());
            // The resource is located twice: getResource only checks that it exists, and
            // getResourceAsStream opens it.
            InputStream fis = cl.getResourceAsStream(fileName);
            try {
                InputStreamReader isr = new InputStreamReader(fis, "UTF-8");
                BufferedReader br = new BufferedReader(isr);
                String str;
                while ((str = br.readLine()) != null) {
                    sb.append(str);
                    sb.append("\r\n");
                }
                br.close();
                isr.close();
            } catch (IOException e) {
                e.printStackTrace();
            } finally {
                try {
                    if (fis != null)
                        fis.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
            s = sb.toString();
        } else {
            System.out.println("can not find resource");
            s = null;
        }
        return s;
    }

    /**
     * Builds a string of length random decimal digits from SecureRandom; a length of 0 or less
     * gives "".
     */
    public static String generateRandomString(int length){
        String str =new String( "1234567890");
        StringBuffer sb =new StringBuffer();
        String ar =null;
        Random r =new SecureRandom();
        for(int i=1;i<=length;i++){
            int te=r.nextInt(str.length());
            ar+=str.charAt(te);
            sb.append(str.charAt(te));
        }
        return sb.toString();
    }

    public static String showFriendlyNumber(int num){
        // Thousands are truncated, not rounded: 1999 gives "1k". Exactly 1000 is returned
        // unchanged.
        return (num>1000)?(num/1000) + "k":String.valueOf(num);
    }


    /**
     * format is a DecimalFormat pattern such as "#,##0.00"; a null value gives null.
     */
    public static String formatNumber(Number v, String format) {
        String s;
        if (v != null) {
            DecimalFormat nf = new DecimalFormat(format);
            s = nf.format(v);
        } else
            s = null;
        return s;
    }

    public static long getDiffDaysFromNow(Date earlier){
        return getDiffDays(new Date(), earlier);
    }

    public static long getDiffDays(Date later, Date earlier){
        // Counts whole 24-hour blocks, truncated toward zero, not calendar days: 36 hours gives 1.
        // The result is negative when later is before earlier.
        return  (later.getTime()-earlier.getTime())/(60*1000)/60/24;
    }

    public static int getDateSpan(int start,int end){
        // Both ints must be valid yyyyMMdd values, since parseDateInt returns null on a parse
        // failure.
        final Date startdt = parseDateInt(start);
        final Date enddt = parseDateInt(end);

        Calendar cld =Calendar.getInstance();
        cld.setTime(startdt);
        // Counts the days strictly between the two dates: 20141020 to 20141023 gives 2, and equal
        // or adjacent days give 0.
        cld.add(Calendar.DAY_OF_MONTH, 1);
        int date_span =0;
        while(cld.getTime().before(enddt)){
            date_span++;
            cld.add(Calendar.DAY_OF_MONTH, 1);
        }
        return date_span;
    }

    public static long getDiffMinutes(Date later, Date earlier){
        // Truncates toward zero, so 119 seconds gives 1.
        long diffMinutes = (later.getTime()-earlier.getTime())/(60*1000);
        return diffMinutes;
    }

    public static long getDiffHours(Date later, Date earlier){
        // Truncates toward zero, so 119 minutes gives 1.
        long diffHours = (later.getTime()-earlier.getTime())/(60*1000)/60;
        return diffHours;
    }

    public static String getFriendlyDiffTime(Date start, Date end){
        String s;
        if(start!=null && end!=null) {
            long diff =end.getTime()-start.getTime();
            // This condition is true only when diff is exactly 0, which gives "".
            if(diff<=0 && diff >=0)
                s = "";
            else{
               String s1;
                // The suffix follows direction: end after start gives 后, end before start gives 前.
                if(diff>0)
                    s1 = "后";
                else
                    s1 = "前";

            // The unit goes up only when the amount is strictly over the limit. Up to 60 minutes
            // shows minutes, up to 24 hours shows hours, and up to 180 days shows days. Beyond
            // that it shows months as days / 30, so 90 minutes gives "1小时后" and 200 days gives
            // "6月后".
            long diffMinutes = Math.abs(diff)/(60*1000);
            if(diffMinutes>60){
                long diffHours = diffMinutes/60;
                if(diffHours>24){
                    long diffDays = diffHours/24;
                    if(diffDays>180){
                        long diffMonths =diffDays/30;
                        s =diffMonths+"月"+s1;
                    }
                    else
                        s =diffDays+"天"+s1;
                }
                else
                    s = diffHours+"小时"+s1;
            }else
                s= diffMinutes+"分钟"+s1;
            }
        }
        else
            s="";
        return s;
    }

    public static String showFriendlyDate(Date dt) {
        DateFormat df = new SimpleDateFormat("yyyy/MM/dd HH:mm");
        DateFormat dft = new SimpleDateFormat("HH:mm");
        String s;
        Calendar cld = Calendar.getInstance();
        // Only dates within the last 72 hours get relative wording; older ones use the full
        // yyyy/MM/dd HH:mm form.
        cld.add(Calendar.DATE, -3);
        if (dt.after(cld.getTime())) {
            Calendar now = Calendar.getInstance();
            int dy_now = now.get(Calendar.DAY_OF_YEAR);
            Calendar then = Calendar.getInstance();
            then.setTime(dt);

            int dy_then = then.get(Calendar.DAY_OF_YEAR);
            // For a date in the previous year, that year's length is subtracted so day differences
            // still work across New Year. With now on Jan 1 (day 1) and then on Dec 31 of a
            // 365-day year, dy_then becomes 0 and the result is "yesterday".
            if (then.get(Calendar.YEAR) < now.get(Calendar.YEAR))
                dy_then -= then.getActualMaximum(Calendar.DAY_OF_YEAR);

            StringBuffer sb = new StringBuffer();
            if (dy_now == dy_then) {
                long diffMinutes = (new Date().getTime()-dt.getTime())/(60*1000);

                long diffHours = diffMinutes/60;
                // More than 10 hours ago on the same day shows just the clock time after the
                // "today" label.
                if(diffHours>10)
                    sb.append("今天 " + dft.format(dt));
                else{
                    if(diffHours<1){
                        if(diffMinutes<1)
                            sb.append("刚刚");
                        else
                            sb.append(diffMinutes+"分钟前");
                    }
                    else{
                        // Splits the elapsed minutes into hours and minutes: 135 minutes gives
                        // "2小时15分钟前" followed by the clock time.
                        long remainMin = diffMinutes-diffHours*60;
                        sb.append(diffHours+"小时"+remainMin+"分钟前");
                    }
                    sb.append(" " + dft.format(dt));
                }
            } else if (dy_now - dy_then == 1) {
                sb.append("昨天 " + dft.format(dt));
            } else if (dy_now - dy_then == 2) {
                sb.append("前天 " + dft.format(dt));
            } else
                sb.append(df.format(dt));
            s = sb.toString();
        } else
            s = df.format(dt);
        return s;
    }

    public static String showFriendlyDay2(String dt) {
        // The string goes through parseDate, so any format it accepts works; unparseable input
        // gives a null Date and a NullPointerException in showFriendlyDay.
        return showFriendlyDay(parseDate(dt));
    }

    public static String showFriendlyDay(Date dt) {
        String s;
        final int dd = getDateInt(dt);
        Calendar cld = Calendar.getInstance();
        // Compares yyyyMMdd ints, so only the calendar day matters, not the time of day.
        if (getDateInt(cld.getTime()) == dd)
            s = "今天";
        else {
            cld.add(Calendar.DATE, -1);
            if (getDateInt(cld.getTime()) == dd)
                s = "昨天";
            else {
                cld.add(Calendar.DATE, -1);
                if (getDateInt(cld.getTime()) == dd) {
                    s = "前天";
                } else {
                    // Dates 3 to 5 days ago show the weekday name; anything older, or any future
                    // date, falls through to "MM月dd日".
                    for (int i = 0; i < 3; i++) {
                        cld.add(Calendar.DATE, -1);
                        if (getDateInt(cld.getTime()) == dd) {
                            return getWeekDayName(cld.get(Calendar.DAY_OF_WEEK));
                        }
                    }

                    s = new SimpleDateFormat("MM月dd日").format(dt);
                }
            }
        }
        return s;
    }

    public static int getDateYearWeek(Date d) {
        Calendar cld = Calendar.getInstance();
        cld.setTime(d);
        // Encodes as year * 100 + week number, for example 201443 for week 43 of 2014.
        return cld.get(Calendar.YEAR) * 100 + cld.get(Calendar.WEEK_OF_YEAR);
    }

    /**
     * 返回星期几的值  0-周日 1-周一 2-周二 ...
     *
     * @param dt
     * @return
     */
    public static int getWeekDay(Date dt) {
        Calendar cld = Calendar.getInstance();
        cld.setTime(dt);
        return cld.get(Calendar.DAY_OF_WEEK) - 1;
    }

    public static String getWeekDayName(int weekday) {
        // Expects Calendar.DAY_OF_WEEK values (SUNDAY = 1 .. SATURDAY = 7), not getWeekDay's
        // 0-based result, which would be off by one day. Any other value gives "-".
        return weekday == Calendar.SUNDAY ? "周日" : (weekday == Calendar.MONDAY ? "周一"
                : (weekday == Calendar.TUESDAY ? "周二"
                : (weekday == Calendar.WEDNESDAY ? "周三"
                : (weekday == Calendar.THURSDAY ? "周四"
                : (weekday == Calendar.FRIDAY ? "周五"
                : (weekday == Calendar.SATURDAY ? "周六" : "-"))))));
    }

    public static String getWeekDates(Date src) {
        Calendar cld = Calendar.getInstance();
        cld.setTime(src);
        cld.get(Calendar.YEAR);
        // The week number is read before the first day of the week is changed, so it follows the
        // default locale's week rules.
        final int week = cld.get(Calendar.WEEK_OF_YEAR);

        // With Monday as the first day of the week, setting DAY_OF_WEEK to Monday moves to that
        // week's Monday, and adding 6 days gives its Sunday. A Wednesday, 22 Oct 2014, gives the
        // range 10月20日-10月26日.
        cld.setFirstDayOfWeek(Calendar.MONDAY);
        cld.set(Calendar.DAY_OF_WEEK, Calendar.MONDAY);
        final Date d1 = cld.getTime();
        cld.add(Calendar.DATE, 6);
        final Date d2 = cld.getTime();

        DateFormat df = new SimpleDateFormat("MM月d日");

        String name = df.format(d1) + "-" + df.format(d2) + "(第" + week + "周)";
        return name;
    }

    public static String getDateAndWeekDayFromNumber(Number dt) {
        // dt must be a yyyyMMdd number; the output looks like "10月22日(周三)".
        return getDateAndWeekday(parseDateInt(dt));
    }

    public static String getDateAndWeekday(Date src) {
        DateFormat df = new SimpleDateFormat("MM月d日");
        String s = df.format(src);
        Calendar cld = Calendar.getInstance();
        cld.setTime(src);
        return s + "(" + getWeekDayName(cld.get(Calendar.DAY_OF_WEEK)) + ")";
    }

    public static String showEventDateRange(Date start, Date end) {
        DateFormat df = new SimpleDateFormat("HH:mm");
        DateFormat df1 = new SimpleDateFormat("yyyy/MM/dd HH:mm");
        DateFormat df2 = new SimpleDateFormat("yyyy/MM/dd");

        StringBuffer sb = new StringBuffer();
        if (start != null) {
            // A time of exactly 00:00 is treated as a date-only value, so the time part is left
            // out.
            if (df.format(start).equalsIgnoreCase("00:00"))
                sb.append(df2.format(start));
            else
                sb.append(df1.format(start));
        }
        // End is joined with "-"; with only an end the result starts with "-", and with neither
        // bound it is "".
        if (end != null) {
            sb.append("-");
            if (df.format(end).equalsIgnoreCase("00:00"))
                sb.append(df2.format(end));
            else
                sb.append(df1.format(end));
        }
        return sb.toString();
    }

    public static Double getPriceProfit(Double targetPrice, SOAPQuote quote) {
        // Returns the relative gap (target - price) / price: a target of 12 against a price of 10
        // gives 0.2. Null if either value is missing or not positive.
        return (targetPrice != null && quote != null && quote.getPrice() != null && targetPrice.doubleValue() > 0 && quote.getPrice().doubleValue() > 0) ? Double.valueOf((targetPrice.doubleValue() - quote.getPrice().doubleValue()) / quote.getPrice().doubleValue()) : null;
    }

    /**
     * Reads the SUMMARY entry as a String and turns it into one-line plain text cut to length
     * chars plus "...". A missing entry gives null.
     */
    public static String getCleanedSummary(Map v, int length) {
        final String SUMMARY = "SUMMARY";
        String s = (String) v.get(SUMMARY);
        if (s != null) {
            // Cutting to length + 100 first keeps the regex work bounded and leaves slack for the
            // characters the cleanup removes.
            if (s.length() > length + 100) {
                s = s.substring(0, length + 100);
            }
            // Line breaks become spaces. Then runs of two or more underscores, '=', '*' or
            // whitespace are deleted entirely, not collapsed to one space. Next come whole tags, a
            // tag opening cut off at the end ("<" up to whitespace), and any text up to a stray
            // ">" left from a tag cut at the start. Finally, leftover angle brackets are dropped.
            s = s.replaceAll("\\r\\n", " ")
                    .replaceAll("\\n", " ")
                    .replaceAll("\\r", " ")
                    .replaceAll("(_|=|\\*|\\s){2,}", "")
                    .replaceAll("<.*?>|<.*?\\s+|.*?>", "")
                    .replaceAll("<|>", "");
            if (s.length() > length)
                s = s.substring(0, length) + "...";
        } else
            s = null;
        return s;
    }


    public static String getIpLocationCity(String ip) throws IOException {
        // Calls the Baidu Maps IP location service and reads content.address from the JSON reply.
        // The IP is put into the query string without URL encoding.
        final String url = "http://api.map.baidu.com/location/ip?ak=YOUR_BAIDU_MAP_AK&ip=" + ip;
        final String ret = HttpInvoker.httpGet(url);
        final JsonParser jp = new JsonParser();
        // A reply without content or address makes the Gson chain throw at run time, not return
        // null.
        return jp.parse(ret).getAsJsonObject().get("content").getAsJsonObject().get("address").getAsString();
    }

    public static String getIpLocationAddress(String ip) throws IOException {
        final String url = "http://api.map.baidu.com/location/ip?ak=YOUR_BAIDU_MAP_AK&ip=" + ip;
        final String ret = HttpInvoker.httpGet(url);
        final JsonParser jp = new JsonParser();
        // Reads address from the top level of the reply, unlike getIpLocationCity, which reads it
        // under content.
        return jp.parse(ret).getAsJsonObject().get("address").getAsString();
    }

    public static String getMapValues(Map v) {
        // Keys must be Strings, or the cast in next() throws ClassCastException; each entry is
        // written as key, tab, value and CRLF.
        @SuppressWarnings("unchecked")
        Iterator<String> it = v.keySet().iterator();
        StringBuffer sb = new StringBuffer();
        while (it.hasNext()) {
            String k = it.next();
            sb.append(k + "\t" + v.get(k) + "\r\n");
        }
        return sb.toString();
    }

    public static String getAppIdName(int appId) {
        String s;
        // Unknown app ids give the unknown label followed by the number, so the result is never
        // null.
        switch (appId) {
            case 0:
                s = "网站";
                break;
            case 1:
                s = "后台管理";
                break;
            case 10:
                s = "iPhone";
                break;
            case 11:
                s = "iPad";
                break;

            case 20:
                s = "Android";
                break;
            default:
                s = "未知" + appId;
                break;
        }
        return s;
    }

    public static String getAppIdIcon(int appId) {
        String s;
        // Uses the same app ids as getAppIdName but returns Font Awesome icon markup followed by a
        // label.
        switch (appId) {
            case 0:
                s = "<i class=\"fa fa-desktop fa-fw\" title=\"浏览器\"></i>浏览器";
                break;
            case 1:
                s = "<i class=\"fa fa-key fa-fw\" title=\"后台\"></i>管理员";
                break;
            case 10:
                s = "<i class=\"fa fa-apple fa-fw\" title=\"iphone\"></i>iPhone";
                break;
            case 11:
                s = "<i class=\"fa fa-apple fa-fw\" title=\"ipad\"></i>iPad";
                break;
            case 20:
                s = "<i class=\"fa fa-android fa-fw\" title=\"android\"></i>Android";
                break;
            default:
                s = "未知" + appId;
                break;
        }
        return s;
    }

    public static String getUserEnabledName(int enabled) {

        // Status 9, 1 and 0 have labels; other values get the unknown label with the number
        // appended.
        return enabled == 9 ? "正式用户" : (enabled == 1 ? "未审批" : (enabled == 0 ? "已禁止"
                : "未知状态:" + enabled));
    }

    public static String getUserTypeName(int userType) {
        String s;
        // Code 99 is the one checkUserBrokerAccess lets through without looking up broker rights.
        switch (userType) {
            case 1:
                s = "CUSTOMER ADMIN";
                break;
            case 2:
                s = "SALES";
                break;
            case 5:
                s = "PUBLIC_USER";
                break;
            case 10:
                s = "BUY_USER";
                break;
            case 20:
                s = "SELL_USER";
                break;
            case 99:
                s = "SYSTEM ADMIN";
                break;
            default:
                s = "UNKNOWN" + userType;
                break;
        }
        return s;
    }

    public static String getUserTypeNameC(int userType) {
        String s;
        switch (userType) {
            case 1:
                s = "机构管理员";
                break;
            case 2:
                s = "销售";
                break;
            case 5:
                s = "公众用户";
                break;
            case 10:
                s = "买方用户";
                break;
            case 20:
                s = "卖方分析师";
                break;
            case 99:
                s = "全局管理员";
                break;
            default:
                s = "未知" + userType;
                break;
        }
        return s;
    }

    public static String getReadTypeName(String readtype, Integer appId) {
        String s;
        if (readtype != null) {
            int _appId;
            if (appId != null)
                _appId = appId;
            else
                _appId = -1;
            // For DOWNLOADAPP, an appId above 0 gives the client label; 0 or null (treated as -1)
            // give the other label. Unknown read types are returned unchanged.
            s = readtype.equalsIgnoreCase("DETAIL") ? "摘要阅读" : (
                    readtype.equalsIgnoreCase("IMAGE") ?
                            "图片阅读" : (
                            readtype.equalsIgnoreCase("FLEX") ?
                                    "Flash阅读" : (
                                    readtype.equalsIgnoreCase("DOWNLOAD") ? "下载" : (
                                            readtype.equalsIgnoreCase("DOWNLOADAPP") ? (_appId > 0 ? "客户端阅读" : "JS阅读") : readtype))))
            ;
        } else
            s = null;

        return s;
    }

    public static String getCustomerTypeName(int customerType) {
        String s;
        // Only 1 and 2 are defined; anything else is reported with its number.
        switch (customerType) {
            case 1:
                s = "BUY";
                break;
            case 2:
                s = "SELL";
                break;

            default:
                s = "UNKNONW:" + customerType;
                break;
        }
        return s;
    }

    public static String getCustomerTypeNameC(int customerType) {
        String s;
        switch (customerType) {
            case 1:
                s = "买方机构";
                break;
            case 2:
                s = "卖方机构";
                break;

            default:
                s = "未知:" + customerType;
                break;
        }
        return s;
    }

    public static int calcPageJump(int last,int curr){
        // Going forward jumps halfway, rounded down: last 10 and curr 21 give 15. Going back or
        // staying returns curr unchanged.
        return curr>last?(last+ (curr-last)/2):curr;
    }

    public static String cleanJson(String src) {
        // Removes single and double quotes and replaces each backslash with the "╱" character.
        // Null gives "".
        return src != null ? (src.trim().replaceAll("'", "")
                .replaceAll("\"", "")
                .replaceAll("\\\\", "╱")) : "";
    }

    public static String cleanQuoteMarks(String src) {
        // Same quote removal as cleanJson without the trim or backslash change; null stays null.
        return src != null ? (src.replaceAll("'", "").replaceAll("\"", "")) : null;
    }

    public static boolean validateEmail(String src){
        return (src!=null)?Pattern.compile("^[A-Z0-9._%+-]+@[A-Z0-9.-]+\\.[A-Z]{2,4}$", Pattern.CASE_INSENSITIVE).matcher(src.trim()).find():false;
    }

    public static boolean validateMobile(String src){
        // Accepts exactly 11 digits after trimming, with no '+' or separators.
        return StringUtils.isNotBlank(src)?Pattern.compile("^\\d{11}$", Pattern.CASE_INSENSITIVE).matcher(src.trim()).find():false;
    }

    public static String getAlphabet(int i){
        String al = "ABCDEFGHIJKLMN";
       // Only indexes 0..13 (A..N) are valid; anything else throws
       // StringIndexOutOfBoundsException.
       return al.substring(i,i+1);
    }

    public static String getHostname(){
        // Reads the HOSTNAME environment variable, which is null when the process environment does
        // not set it.
        return System.getenv("HOSTNAME");
    }

    public static Map reverseMap(TreeMap m){
        // descendingMap returns a reversed view backed by m, not a copy, so later changes to m
        // show through.
        return m.descendingMap();
    }

    /**
     * Only null-ness is compared: two non-null objects always give 0, whatever their values.
     */
    public static int compareNullObject(Object o1,Object o2){
		/*
		 * 如果 o1 和 o2 都是null返回0
			如果 o1 是null则返回 -1
			如果 o2是 null则返回 1
		 */
        return (o1!=null && o2==null)?1: ((o1==null && o2!=null)?-1:0);
    }

    public static int compareNullable(Double d1, Double d2){
        // Nulls sort before any value, and two non-null values use Double.compareTo.
        return (d1!=null && d2!=null) ? d1.compareTo(d2) :
                (d1!=null && d2==null )?1: ((d2!=null && d1==null ) ?-1:0);
    }

    public static int compareNullable(BigDecimal d1, BigDecimal d2){
        // Nulls sort first; BigDecimal.compareTo ignores scale, so 1.0 and 1.00 compare as 0.
        return (d1!=null && d2!=null) ? d1.compareTo(d2) :
                (d1!=null && d2==null )?1: ((d2!=null && d1==null ) ?-1:0);
    }

    public static int getDefaultPeriod(){
        Calendar cld = Calendar.getInstance();
        int month = cld.get(Calendar.MONTH)+1;
        int year = cld.get(Calendar.YEAR);
        int period = 0;
        // March returns December 31 of the previous year. This first if is separate from the chain
        // below, and March matches none of the chain's ranges, so the value is kept.
        if(month>=3 && month <=3)
            period = (year-1)*10000+1231;
        // January and February give September 30 of the previous year, and later months give the
        // quarter end two quarters back. October 2014, for example, gives 20140930.
        if(month>=1 && month <=2)
            period = (year-1)*10000+930;
        else if(month>=4 && month <=6)
            period = year*10000+331;
        else if(month>=7 && month <=9)
            period = year*10000+630;
        else if(month>=10 && month <=12)
            period = year*10000+930;
        return period;
    }

    public static int getPreviousPeriod(int period){
        String s = String.valueOf(period);
        // The year comes from the first four digits, so period must be an 8-digit yyyyMMdd int.
        int year = Integer.parseInt(s.substring(0,4));
        int r =0;
        // Steps back one quarter end: 20141231 gives 20140930, and 20140331 gives 20131231. Any
        // other suffix gives 0.
        if(s.endsWith("1231"))
            r = year*10000+930;
        else if(s.endsWith("0331"))
            r = (year-1)*10000+1231;
        else if(s.endsWith("0630"))
            r = year*10000+331;
        else if(s.endsWith("0930"))
            r = year*10000+630;
        return r;
    }

    public static int getNextPeriod(int period){
        String s = String.valueOf(period);
        int year = Integer.parseInt(s.substring(0,4));
        int r =0;
        // Steps forward one quarter end: 20141231 gives 20150331. A suffix that is not a quarter
        // end gives 0.
        if(s.endsWith("1231"))
            r = (year+1)*10000+331;
        else if(s.endsWith("0331"))
            r = year*10000+630;
        else if(s.endsWith("0630"))
            r = year*10000+930;
        else if(s.endsWith("0930"))
            r = year*10000+1231;
        return r;
    }

    public static String getPeriodName(int period){
        String s = String.valueOf(period);
        // Only the four quarter-end suffixes have names, 1231 being the annual one; any other date
        // gives null.
        return s.endsWith("1231")?"年度":(s.endsWith("0331")?"1季度":(s.endsWith("0630")?"中期":(s.endsWith("0930")?"3季度":null)));
    }


    public static String getHGTTypeName(String hgt) {
        // SH and HK are matched ignoring case, anything else gives the default label, and a null
        // code throws.
        String r = "全部";
        if(hgt.equalsIgnoreCase("SH"))
            r = "上海";
        else if(hgt.equalsIgnoreCase("HK"))
            r = "香港";
        return r;
    }

    public static String bytesToHex(byte[] bytes) {
        StringBuilder sb = new StringBuilder();
        for (byte b : bytes) {
            // Masking with 0xff makes negative bytes print as two hex digits: {0x0A, (byte) 0xFF}
            // gives "0aff".
            sb.append(String.format("%02x", b & 0xff));
        }
        return sb.toString();
    }

    public static void main(String[] args) throws Exception {
        // Parses a sample yyyyMMdd string and prints the resulting Date.
        System.out.println(Function.parseDate("20141022"));
    }

}

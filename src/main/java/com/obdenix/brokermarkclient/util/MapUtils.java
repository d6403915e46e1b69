/*
 * Builds lookup tables that map numeric rating codes and search or file-type keys to Chinese
 * display labels. It also resolves a file extension to a coarse type name. Each call returns a
 * fresh HashMap, so callers can modify the result without affecting later calls. RankConvertor
 * reads the rating tables to build recommendation text.
 */
package com.obdenix.brokermarkclient.util;

import java.util.HashMap;
import java.util.Map;

public class MapUtils {

	/**
	 * Stock rating codes run in steps of ten from 20 to 70, and 0 means unrated. Codes outside
	 * this set look up as null.
	 */
	public static Map<Integer, String> getInvestRankEnums() {
		Map<Integer, String> m = new HashMap<Integer, String>();
		m.put(0, "未评级");
		m.put(20, "买入");
		m.put(30, "增持");
		m.put(40, "持有");
		m.put(50, "减持");
		m.put(60, "卖出");
		m.put(70, "停止评级");
		return m;
	}

	/**
	 * Uses the same codes as getInvestRankEnums, but each label is wrapped in an HTML font color
	 * tag for rich-text display. Code 40 is left uncolored.
	 */
	public static Map<Integer, String> getInvestRankEnumsWithColor() {
		Map<Integer, String> m = new HashMap<Integer, String>();
		m.put(0, "<font color='#666666'>未评级</font>");
		m.put(20, "<font color='#ff0000'>买入</font>");
		m.put(30, "<font color='#ff0000'>增持</font>");
		m.put(40, "持有");
		m.put(50, "<font color='#00ff00'>减持</font>");
		m.put(60, "<font color='#00ff00'>卖出</font>");
		m.put(70, "<font color='#666666'>停止评级</font>");
		return m;
	}

	/**
	 * Industry ratings use only codes 30, 40 and 50, so any other code, including 0, looks up as
	 * null.
	 */
	public static Map<Integer, String> getIndustryRankEnums() {
		Map<Integer, String> m = new HashMap<Integer, String>();
		m.put(30, "增持");
		m.put(40, "中性");
		m.put(50, "减持");
		return m;
	}

	/**
	 * Colored variant of the industry labels, with code 40 left plain in the same way as the stock
	 * table.
	 */
	public static Map<Integer, String> getIndustryRankEnumsWithColor() {
		Map<Integer, String> m = new HashMap<Integer, String>();
		m.put(30, "<font color='#ff0000'>增持</font>");
		m.put(40, "中性");
		m.put(50, "<font color='#00ff00'>减持</font>");
		return m;
	}

	/**
	 * 搜索列表综合搜索
	 */
	public static Map<String, String> getSerarchListGenerals() {
		Map<String, String> generalMap = new HashMap<String, String>();
		generalMap.put("tags", "标签");
		generalMap.put("stocks", "股票");
		generalMap.put("brokers", "机构");
		generalMap.put("analysts", "分析师");
		generalMap.put("searches", "热门");
		generalMap.put("columns", "栏目");
		generalMap.put("types", "类型");
		generalMap.put("industries", "行业");
		return generalMap;
	}

	/**
	 * 文件类型
	 */
	public static Map<String, Object> fileTypeMap() {
		// The map is raw so that the String values can be returned as Map<String, Object>.
		Map typeMap = new HashMap();
		typeMap.put("doc", "WORD");
		typeMap.put("docx", "WORD");
		typeMap.put("xls", "EXCEL");
		typeMap.put("xlsx", "EXCEL");
		typeMap.put("pdf", "PDF");
		return typeMap;
	}

	/**
	 * The lookup is case-sensitive and exact, for example "pdf" gives "PDF" while "PDF" or null
	 * gives "ELSE".
	 */
	public static String getFileType(String type) {
		String _type = "ELSE";
		Map map = fileTypeMap();
		if (map.get(type) != null) {
			_type = map.get(type).toString();
		}
		return _type;
	}
}

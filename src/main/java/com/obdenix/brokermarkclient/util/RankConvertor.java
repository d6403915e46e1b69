/*
 * Builds a short HTML snippet that describes an analyst recommendation, using the rating tables in
 * MapUtils. The stock rating is preferred, and the industry rating is used only when no stock
 * rating text was produced.
 */
package com.obdenix.brokermarkclient.util;

public class RankConvertor {

	/**
	 * The original-text arguments are appended in parentheses only when StringUtils.stringCompare
	 * reports that they differ from the table label for the code. For example, a rank of 20 with
	 * differing original text gives the colored label followed by "(text)".
	 */
	public static String getRecommendationByRank(int investRank,
			Object _investOrigin, int industryRank, Object _industryOrign) {
		String recommendation = "";
		// 个股评级中文转换
		String _invest = MapUtils.getInvestRankEnums().get(investRank);
		// Code 0 has a label but never shows it. However, its original text can still be appended,
		// and that non-empty result then blocks the industry fallback below.
		if (investRank > 0) {
			recommendation += MapUtils.getInvestRankEnumsWithColor().get(
					investRank);
		}
		// 个股评级原文如果和投资评价不一样再显示出来
		if (!"".equals(_investOrigin)
				&& _investOrigin != null
				&& _invest != null
				&& !StringUtils.stringCompare(_invest,
						_investOrigin.toString())) {
			recommendation += "(" + _investOrigin.toString() + ")";
		}
		// 个股评级没有评级就显示行业
		if (investRank <= 0 && "".equals(recommendation)) {
			// 行业评级中文转换
			String _industry = MapUtils.getIndustryRankEnums().get(
					industryRank);
			// Industry codes with no table entry append null, which string concatenation turns
			// into the text "null".
			if (industryRank > 0) {
				recommendation += MapUtils.getIndustryRankEnumsWithColor().get(
						industryRank);
			}
			// 行业评级原文和投资建议一致则不再现实
			if (!"".equals(_industryOrign)
					&& _industryOrign != null
					&& _industry != null
					&& !StringUtils.stringCompare(_industry,
							_industryOrign.toString())) {
				recommendation += "(" + _industryOrign.toString() + ")";
			}
		}
		// The result is always wrapped in small tags, so it is "<small></small>" when no rating
		// applies.
		return "<small>" + recommendation + "</small>";
	}

}

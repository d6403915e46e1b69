package com.obdenix.brokermarkclientv2.utils;

/**
 * 常量类
 * */
public class Contant {
    public final static int REQUESTCODE=1000;
    public final static int REQUESTCODE1=1001;
    public final static int REQUESTCODE2=1002;
    public final static int REQUESTCODE3=1003;
    public final static int REQUESTCODE_ANALYST=1100;//分析师
    public final static int REQUESTCODE_ANALYST_RESULT=1101;//分析师
    public final static int REQUESTCODE_ANALYST_CHOICE_RESULT=1102;//分析师组件返回结果
    public final static int REQUESTCODE_ANALYST_CHOICE_REQUEST=1103;//分析师组件调起结果
    public final static int RESULTCODE=100;
    public final static int RESULTCODE1=101;
	/**
	 * ICON_FONT_TTF is a file name, not a path.
	 */
	public final static String IREX_APP_ID="65";
	public final static String ICON_FONT_TTF = "iconfont.ttf";

	public final static String KEY_SOURCE_TYPE = "sourceType";
	public final static String KEY_TYPE_ID = "typeId";
	public final static String KEY_STATUS = "status";
	public final static String KEY_SEARCH = "search";

	/**
	 * Holds the single value "all" under name.
	 */
	public static interface ALL{
		public final static String name="all";
	}

	/**
	 * name equals KEY_STATUS ("status"). The string values below go with that key, and none of
	 * them is in numeric order.
	 */
	public static interface MY_SELECT_ITEM{
		public final static String name="status";

		public final static String SELECT = "0";//默认

		public final static String NEWS = "1";//最新观点

		public final static String NOTICES = "100";//公司公告

		public final static String MEETINT = "50";//机构调研

		public final static String REPORT = "10";//研究报告

		public final static String POINT = "150";//华点
	}
}

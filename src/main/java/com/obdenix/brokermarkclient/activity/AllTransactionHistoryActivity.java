/*
 * Loads the adjustment history of one combination and builds it as nested tables. The combination
 * id from the intent is appended to a base URL, and GainAdjustTransData posts it in the
 * background. The reply is parsed as a JSON array: each element becomes a trans_table block with
 * its trade date, adjust date and total fee. Its DETAIL_TRANS list becomes one striped row per
 * stock. The row TextView fields are shared and are rebound to each newly inflated view
 * (initTable, init) just before they are written (operationTab, operation), so those calls must
 * stay paired in that order.
 */
package com.obdenix.brokermarkclient.activity;

import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.text.Spannable;
import android.util.DisplayMetrics;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.artifex.mupdfdemo.AsyncTask;
import com.obdenix.brokermarkclient.R;
import com.obdenix.brokermarkclient.systemUtil.ExitApplication;
import com.obdenix.brokermarkclient.tool.ConVaule;
import com.obdenix.brokermarkclient.tool.Tool;
import com.obdenix.brokermarkclient.util.HttpUtil;
import com.obdenix.brokermarkclient.util.JsonConvertor;
import com.obdenix.brokermarkclient.util.bean.DetailTransInfo;
import com.obdenix.brokermarkclient.widget.CombinationTitle;
import com.obdenix.brokermarkclient.widget.MainHeadView;
import com.obdenix.brokermarkclient.widget.RefreshListView;

import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

public class AllTransactionHistoryActivity extends com.obdenix.brokermarkclientv2.controllers.activity.BaseActivity {

	private MainHeadView headView;
	protected LinearLayout list_footer;
	protected RefreshListView mainList;
	protected LinearLayout loading;
	protected TextView tv_msg;
	protected boolean isLoading = false;

	private String jsonStr;
	protected LinearLayout noResult;// 无数据时显示的layout

	private CombinationTitle transaction_history_title;
	private String projectId;
	private LinearLayout transaction_content;
	protected String mUrl;

	// alltransaction_history
	private TextView tv_date;
	private TextView tv_total_fee;

	/**
	 * Points at the content_item of the most recently inflated table, which is where that table's
	 * detail rows are added.
	 */
	private LinearLayout trans_history_content;

	private TextView tv_adjust_date;

	private TextView tv7;

	/**
	 * These six fields always refer to the detail row inflated last; init rebinds them for every
	 * row.
	 */
	private TextView stockCode;
	private TextView stockName;
	private TextView percent;
	private TextView transMoney;
	private TextView fee;
	private TextView tranPrice;
	private String url;
	/**
	 * Replaced by a freshly parsed list for every table.
	 */
	private List<DetailTransInfo> infos;
	/**
	 * Screen metrics, filled in initOperation; init uses the density to convert its padding.
	 */
	private DisplayMetrics metric;

	@Override
	public void onCreate(Bundle savedInstanceState){
		super.onCreate(savedInstanceState);
		// The order is required: views are bound first, then the URL is built, and only then is
		// the request started.
		initDefine();
		initOperation();
		initListener();
	}
	
	@Override
	protected int initLayoutInflater() {
		return R.layout.transaction_history;
	}

	@Override
	protected void initParam() {

	}

	@Override
	protected void initView() {

	}

	public void initDefine() {
		headView= (MainHeadView) findViewById(R.id.headView);
		noResult = (LinearLayout) findViewById(R.id.main_noresult);
		noResult.setVisibility(View.GONE);
		transaction_content = (LinearLayout) findViewById(R.id.transaction_content);
		transaction_history_title = (CombinationTitle) findViewById(R.id.transaction_history_title);
	}

	public void initOperation() {
		headView.setTitleText(getString(R.string.all_transaction_history_table));
		Intent intent = getIntent();
		// A missing extra makes projectId null, and string concatenation then appends the text
		// "null" to the URL.
		projectId = intent.getStringExtra("COMBINATION_ID");
		
		infos = new ArrayList<DetailTransInfo>();
		
		metric = new DisplayMetrics();
		// Must be filled before any row is built, because init multiplies by metric.density.
		getWindowManager().getDefaultDisplay().getMetrics(metric);
		url = HttpUtil.COMBINATION_adjust_trans_HISTORY_URL + projectId;
		// The array needs six entries for the six headings. The seventh title column is hidden
		// because each row shows six values.
		String[] arr = getResources().getStringArray(R.array.transaction_history);
		transaction_history_title.getTv1().setText(arr[0]);
		transaction_history_title.getTv1().setTextColor(Color.BLACK);
		transaction_history_title.getTv2().setTextColor(Color.BLACK);
		transaction_history_title.getTv3().setTextColor(Color.BLACK);
		transaction_history_title.getTv4().setTextColor(Color.BLACK);
		transaction_history_title.getTv5().setTextColor(Color.BLACK);
		transaction_history_title.getTv6().setTextColor(Color.BLACK);
		
		transaction_history_title.getTv2().setText(arr[1]);
		transaction_history_title.getTv3().setText(arr[2]);
		transaction_history_title.getTv4().setText(arr[3]);
		transaction_history_title.getTv5().setText(arr[4]);
		transaction_history_title.getTv6().setText(arr[5]);

		transaction_history_title.setTv7Gone();
	}

	public void initListener() {
		// 整体表格
		getServerData(url);
	}

	protected void getServerData(String url) {
		// Each call starts a new task. The reply is handled on onPostExecute, which builds the
		// views.
		new GainAdjustTransData().execute(url);
	}

	class GainAdjustTransData extends AsyncTask<String, String, String> {

		@Override
		protected String doInBackground(String... params) {
			// 获取数据
			String result = null;
			try {
				// Any exception leaves result null, and onPostExecute then shows the no-result
				// layout.
				result = HttpUtil.getPostRequest(
						AllTransactionHistoryActivity.this.getApplicationContext(),
						params[0], null, false);
			} catch (Exception e) {
				e.printStackTrace();
			}
			return result;
		}

		@Override
		protected void onPostExecute(String s) {
			// A null result means the request threw or returned nothing; only the no-result layout
			// is shown.
			if (s != null) {
				// 解析数据
				jsonStr = s;
				parseJson();
			} else {
				noResult.setVisibility(View.VISIBLE);
			}
		}

	}

	protected void parseJson() {
		jsonConvert(jsonStr);
	}

	protected void jsonConvert(String json) {
		// Clearing first keeps a repeated load from stacking a second copy of the tables.
		transaction_content.removeAllViews();
		// 主体json解析
		List<Map<String, Object>> listMap = JsonConvertor.jsonArray2List(json);
		// A null or empty array shows the no-result layout. Otherwise each element gets its own
		// trans_table view, bound by initTable before operationTab writes to it.
		if (listMap != null && listMap.size() > 0) {
			for (int i = 0; i < listMap.size(); i++) {
				Map<String, Object> map = listMap.get(i);
				View view = View.inflate(getApplicationContext(),
						R.layout.trans_table, null);
				initTable(view);
				operationTab(i, map);
				transaction_content.addView(view);
			}
		} else
			noResult.setVisibility(View.VISIBLE);
	}

	private void operationTab(int i, Map<String, Object> map) {
		Spannable Str;
		// Date strings pass through getTimeLong and then getTimeDate. Each is paired with its
		// label and given black and analystColor for the two parts.
		long tDate = Tool.instance().getTimeLong(
				Tool.instance().getString(map.get("TDATE")));
		Str = Tool.instance().getSpannableColor(
				getString(R.string.transDate),
				Tool.instance().getTimeDate(tDate), Color.BLACK,
				getResources().getColor(R.color.analystColor));
		tv_date.setText(Str);
		long adjustDate = Tool.instance().getTimeLong(
				Tool.instance().getString(map.get("ADJUSTDATE")));
		Str = Tool.instance().getSpannableColor(
				getString(R.string.transAdjust),
				Tool.instance().getTimeDate(adjustDate), Color.BLACK,
				getResources().getColor(R.color.analystColor));
		tv_adjust_date.setText(Str);
		// TOTAL_FEES must parse as a number; for example, "12.345" is shown as 12.35 after the
		// label.
		tv_total_fee.setText(getString(R.string.transFee)
				+ setScale(Double.parseDouble(Tool.instance().getString(
						map.get("TOTAL_FEES")))));
		// 表格里面调仓信息
		Object attachInfo = map.get("DETAIL_TRANS");
		if (infos != null && infos.size() > 0) {
			infos.clear();
		}
		// Every element must carry DETAIL_TRANS, because toString is called on it without a null
		// check.
		infos = JsonConvertor.getListDetailTransInfo(attachInfo.toString());
		for (int j = 0, size = infos.size(); j < size; j++) {
			DetailTransInfo info = infos.get(j);
			View item = LayoutInflater.from(getApplicationContext()).inflate(
					R.layout.combination_title, null);
			init(item);
			// Striping follows the index j, which also counts hidden rows. For example, if row 1
			// is "NA", rows 0 and 2 are both white and appear next to each other.
			if (j % 2 == 0) {
				item.setBackgroundColor(Color.WHITE);
			} else {
				item.setBackgroundColor(getResources().getColor(R.color.mint));
			}
			// An "NA" row is inflated but never added, so it is discarded together with its
			// divider.
			if ("NA".equals(info.getTRANS_FLAG())) {
				item.setVisibility(View.GONE);
			} else {
				// This must follow init(item), because operation writes into the fields init has
				// just bound to this row.
				operation(info);
				trans_history_content.addView(item);
				trans_history_content.addView(Tool.instance().getLineView(
						getApplicationContext()));
			}
		}
	}

	private void operation(DetailTransInfo info) {
		stockCode.setText(Tool.instance().getString(info.getSTKCODE()));
		stockName.setText(getName(info.getSTKCODE()));
		percent.setText(Tool.instance().getString(
				getPercent(info.getWEIGHT())));
		// The money is shown in units of ten thousand: 123456 becomes 12.3456 and is displayed as
		// "12.35".
		transMoney.setText(Tool.instance().getString(
				setScale(info.getTRANS_MONEY() / 10000.0)));
		fee.setText(Tool.instance().getString(setScale(info.getFEES())));
		tranPrice.setText(Tool.instance().getString(
				setScale(info.getTRANS_PRICE())));
	}

	/**
	 * 保留小数点后两位
	 * 
	 * @return
	 */
	private String getPercent(String key) {
		// Multiplies the fraction by 100 and rounds half-up to two places: "0.1234" becomes
		// "12.34%". Null or unparseable input is caught, and "" is returned.
		StringBuffer sb;
		String s = "";
		try {
			BigDecimal bd = new BigDecimal(Double.parseDouble(key) * 100)
					.setScale(2, BigDecimal.ROUND_HALF_UP);

			sb = new StringBuffer();
			sb.append(bd);
			sb.append("%");
			s = sb.toString();
		} catch (Exception e) {

		}
		return s;
	}

	private String setScale(double data) {
		BigDecimal result;
		// BigDecimal.valueOf rounds the shortest decimal text of the double, so 2.675 becomes 2.68.
		result = BigDecimal.valueOf(data).setScale(2, BigDecimal.ROUND_HALF_UP);
		// toString keeps the scale, so 3.0 is shown as "3.00".
		return result.toString();
	}

	/**
	 * Captures whatever ConVaule.listList references when this activity object is constructed.
	 * Each map is keyed by stock code and holds a "name" entry.
	 */
	List<Map<String, Map<String, Object>>> listList = ConVaule.listList;

	/**
	 * 传入股票代码返回股票名字
	 * 
	 * @param key
	 *            股票代码
	 * @return
	 */
	private String getName(String key) {
		// Returns the name from the first map that contains the code, or "" when no map does or
		// the list is null or empty.
		if (listList != null && listList.size() > 0) {
			for (Map<String, Map<String, Object>> mapMap : listList) {
				if (mapMap.get(key) != null) {
					String name = Tool.instance().getString(
							mapMap.get(key).get("name"));
					return name;
				}
			}
		}
		return "";
	}

	/**
	 * 调仓明细行
	 * 
	 * @param convertView
	 */
	private void init(View convertView) {
		LinearLayout parentLayout = (LinearLayout) convertView
				.findViewById(R.id.parentLayout);
		// Uses 15dp of top and bottom padding: at density 2.0 this is 30 px.
		parentLayout.setPadding(0, (int) (15 * metric.density), 0,
				(int) (15 * metric.density));
		stockCode = (TextView) convertView.findViewById(R.id.tv01);
		stockName = (TextView) convertView.findViewById(R.id.tv02);
		percent = (TextView) convertView.findViewById(R.id.tv03);
		transMoney = (TextView) convertView.findViewById(R.id.tv04);
		fee = (TextView) convertView.findViewById(R.id.tv05);
		tranPrice = (TextView) convertView.findViewById(R.id.tv06);
		tv7 = (TextView) convertView.findViewById(R.id.tv07);
		// The seventh column is hidden to match the six-column heading.
		tv7.setVisibility(View.GONE);

		stockCode.setTextColor(Color.BLUE);
		stockName.setTextColor(Color.BLACK);
		percent.setTextColor(Color.BLACK);
		transMoney.setTextColor(Color.BLACK);
		fee.setTextColor(Color.BLACK);
		tranPrice.setTextColor(Color.BLACK);
	}

	/**
	 * 交易历史Item
	 * 
	 * @param view
	 */
	private void initTable(View view) {
		tv_date = (TextView) view.findViewById(R.id.tv_date);
		tv_total_fee = (TextView) view.findViewById(R.id.tv_total_fee);
		tv_adjust_date = (TextView) view.findViewById(R.id.tv_adjust_date);
		trans_history_content = (LinearLayout) view
				.findViewById(R.id.content_item);
	}

	@Override
	public void onResume() {
		super.onResume();
	}

	@Override
	public void onClick(View v) {
		super.onClick(v);
	}

	@Override
	public void onPause() {
		super.onPause();
	}

	@Override
	public void onDestroy() {
		super.onDestroy();
		System.gc();
		ExitApplication.getInstance().exit(this);
	}
}

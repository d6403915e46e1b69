/*
 * Lists the rebalancing history of one combination, whose id comes from the intent extra
 * COMBINATION_ID. onCreate runs initDefine (finds views), then initOperation (header texts, screen
 * metrics, request URL), then initListener, which starts GainAdjustTransData. When that task
 * returns a body, parseJson and jsonConvert build one table per record, and operationTab fills
 * that table with dates, remark and one row per holding detail. The row and table view fields are
 * shared mutable state: initTable and init repoint them at the freshly inflated views, so each
 * must run just before the fill that writes to them.
 */
package com.obdenix.brokermarkclient.activity;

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
import com.obdenix.brokermarkclient.tool.ConVaule;
import com.obdenix.brokermarkclient.tool.Tool;
import com.obdenix.brokermarkclient.util.HttpUtil;
import com.obdenix.brokermarkclient.util.JsonConvertor;
import com.obdenix.brokermarkclient.widget.CombinationTitle;
import com.obdenix.brokermarkclient.widget.MainHeadView;
import com.obdenix.brokermarkclient.widget.RefreshListView;
import com.obdenix.brokermarkclientv2.controllers.activity.BaseActivity;

import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;

/**
 * 组合调仓记录列表
 */
public class AllAdjustHistoryActivity extends BaseActivity{
	private MainHeadView headView;
	private CombinationTitle transaction_history_title;
	private LinearLayout  trans_history_content,adjustLayout;
	private TextView stockCode,stockName,goalPercent,lastHandle,
			 tv5,tv6, tv7,tv_remark;
	private List<Map<String, Object>> infos;
	private TextView tv_adjust_date,tv_settlement_date;
	private String projectId,jsonStr,url;
	private DisplayMetrics metric;
	protected LinearLayout loading,noResult,list_footer;
	
	protected RefreshListView mainList;
	
	protected TextView tv_msg;
	protected String mUrl;
	
	protected boolean isLoading = false;
	/**
	 * This is a reference to the static list shared through ConVaule, taken when the activity is
	 * constructed. getName searches it to turn stock codes into names.
	 */
	List<Map<String, Map<String, Object>>> listList = ConVaule.listList;
	
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		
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
		headView=(MainHeadView)findViewById(R.id.headView);
		noResult=(LinearLayout) findViewById(R.id.main_noresult);//暂无数据
		noResult.setVisibility(View.GONE);
		adjustLayout = (LinearLayout) findViewById(R.id.transaction_content);
		transaction_history_title = (CombinationTitle)findViewById(R.id.transaction_history_title);
	}
	
	public void initOperation() {
		headView.setTitleText(getString(R.string.all_adjust_history_table));
		// Density is read once here. init() later uses it to size row padding, so initOperation
		// must run before any row is built.
		metric = new DisplayMetrics(); 
		getWindowManager().getDefaultDisplay().getMetrics(metric);
		
		projectId = getIntent().getStringExtra("COMBINATION_ID");
		infos = new ArrayList<Map<String,Object>>();
		url = HttpUtil.COMBINATION_adjust_table_URL + projectId;
		transaction_history_title.setVisibility(View.VISIBLE);
		// The adjust_history array must have at least four entries, one for each visible header
		// column. Columns 5 to 7 are hidden below.
		String[] arr = getResources().getStringArray(R.array.adjust_history);
		transaction_history_title.getTv1().setText(arr[0]);
		transaction_history_title.getTv2().setText(arr[1]);
		transaction_history_title.getTv3().setText(arr[2]);
		transaction_history_title.getTv4().setText(arr[3]);
		transaction_history_title.getTv5().setVisibility(View.GONE);
		transaction_history_title.getTv6().setVisibility(View.GONE);
		transaction_history_title.setTv7Gone();
		transaction_history_title.getTv1().setTextColor(Color.BLACK);
		transaction_history_title.getTv2().setTextColor(Color.BLACK);
		transaction_history_title.getTv3().setTextColor(Color.BLACK);
		transaction_history_title.getTv4().setTextColor(Color.BLACK);

	}
	
	
	protected void initListener() {	
		getServerData(url);
	}
	
	/**
	 * The task always requests the url field built in initOperation, whatever argument is passed.
	 */
	protected void getServerData(String currentPage) {
		new GainAdjustTransData().execute(url);
	}
	
	class GainAdjustTransData extends AsyncTask<String, String, String>{

		@Override
		protected String doInBackground(String... params) {
			String result = null;
			try {
				// Any failure leaves result null. onPostExecute then shows the no-data view
				// instead of parsing.
				result = HttpUtil.getPostRequest(AllAdjustHistoryActivity.this.getApplicationContext(),params[0], null, false);
			} catch (Exception e) {
				e.printStackTrace();
			}
			return result;
		}

		@Override
		protected void onPostExecute(String result) {			
			if (result != null) {
				jsonStr = result;
				parseJson();
			} else {
				noResult.setVisibility(View.VISIBLE);
			}
		}	
	}
	
	protected void parseJson() {	
		jsonConvert(jsonStr);
	}
	
	protected void jsonConvert(String jsonStr) {	
		// Old tables are removed first, so parsing a new body replaces the list rather than
		// appending to it.
		adjustLayout.removeAllViews();
		List<Map<String, Object>> listMap = JsonConvertor.jsonArray2List(jsonStr);
		// A null or empty parsed array shows the no-data view. Otherwise one table is inflated per
		// record.
		if(listMap!=null&&listMap.size()>0){
			for(int i=0;i<listMap.size();i++){
				Map<String, Object> map=listMap.get(i);
				View convertView = View.inflate(getApplicationContext(), R.layout.trans_table, null);
				// initTable must come before operationTab, because operationTab writes into the
				// fields that initTable has just pointed at this record's views.
				initTable(convertView);
				operationTab(i,map);
				adjustLayout.addView(convertView);
			}
		}else{
			noResult.setVisibility(View.VISIBLE);
		}
	}
	
	private void  operationTab(int position,Map<String, Object> info){
		// Each date string is turned into a long by getTimeLong and then formatted by getTimeDate.
		// The label is drawn in black and the value in analystColor.
		long lastTime = Tool.instance().getTimeLong(Tool.instance().getString(info.get("LAST_PROC_TDATE")));
		Spannable span = Tool.instance().getSpannableColor(getString(R.string.settlement_date), Tool.instance().getTimeDate(lastTime), Color.BLACK, getResources().getColor(R.color.analystColor));
		tv_settlement_date.setText(span);
		
		long adjustTime = Tool.instance().getTimeLong(Tool.instance().getString(info.get("ADJUSTDATE")));
		Spannable span2 = Tool.instance().getSpannableColor(getString(R.string.adjust_date), Tool.instance().getTimeDate(adjustTime), Color.BLACK, getResources().getColor(R.color.analystColor));
		tv_adjust_date.setText(span2);
		
		Spannable span3 = Tool.instance().getSpannableColor(getString(R.string._remark), Tool.instance().getString(info.get("REMARK")), Color.BLACK, getResources().getColor(R.color.analystColor));
		tv_remark.setText(span3);
		
		Object object = info.get("details");
		if(infos!=null&&infos.size()>0){
			infos.clear();
		}
		// The details field holds its own JSON array, which is parsed from its string form. infos
		// is replaced for every record, so it only ever holds the current record's details.
		infos = JsonConvertor.jsonArray2List(object.toString());
		for (int j = 0; j < infos.size(); j++) {
			Map<String, Object> map = infos.get(j);
				View convertView = LayoutInflater.from(getApplicationContext()).inflate(R.layout.combination_title, null);
				init(convertView);
				// Row backgrounds alternate: even indexes are white and odd ones mint. For
				// example, j=0 is white and j=1 is mint.
				if(j%2==0){
					convertView.setBackgroundColor(Color.WHITE);
				}else{
					convertView.setBackgroundColor(getResources().getColor(R.color.mint));
				}
				operation(map);
				trans_history_content.addView(convertView);
				// A separator line follows every detail row, including the last.
				trans_history_content.addView(Tool.instance().getLineView(getApplicationContext()));
		} 
	}
	
	private void operation(Map<String, Object> info){
		stockCode.setText(Tool.instance().getString(info.get("stkcode")));
		stockName.setText(getName(Tool.instance().getString(info.get("stkcode"))));
		goalPercent.setText(getPercent(Tool.instance().getString(info.get("weight"))));
		// procTdate and procMessage are joined with a space before getString converts the result.
		lastHandle.setText(Tool.instance().getString(info.get("procTdate")+" "+info.get("procMessage")));
	}
	
	/**
	 * Turns a weight fraction into a percentage rounded half up to two decimals. For example,
	 * "0.25" gives 25.0 and then "25.00%". Null or non-numeric input throws inside the try and
	 * yields an empty string.
	 */
	private String getPercent(String data){
		String result = "";
		try {
			double d = Double.parseDouble(data) * 100;
			BigDecimal decimal = new BigDecimal(d).setScale(2 , BigDecimal.ROUND_HALF_UP);
			StringBuffer buffer = new StringBuffer();
			buffer.append(decimal);
			buffer.append("%");
			result = buffer.toString();
		}catch (Exception e){
		}

		return result;
	}
	
	/**
	 * Rounds half up to two decimals and returns the result as a string. For example, 2.5 gives
	 * "2.50".
	 */
	private String setScale(double data){
		String result = new BigDecimal(data).setScale(2 , BigDecimal.ROUND_HALF_UP).toString();
		return result;
	}
	
	/**
	 * Scans the shared maps, each keyed by stock code, and uses the first map that contains the
	 * code. If the list is null or empty, or no map has the code, the result is an empty string.
	 */
	private String getName(String code){
		String name="";
		if(listList!=null&&listList.size()>0){
			for (Map<String, Map<String, Object>> mapMap : listList) {
				if(mapMap.get(code)!=null){
					name = Tool.instance().getString(mapMap.get(code).get("name"));
					break;
				}
			}
		}
		return name;
	}
	
	private void init(View convertView){
		LinearLayout parentLayout = (LinearLayout) convertView.findViewById(R.id.parentLayout);
		// The padding is 15dp converted to pixels. For example, density 2.0 gives 30px top and
		// bottom.
		parentLayout.setPadding(0, (int)(15*metric.density), 0, (int)(15*metric.density));
	    stockCode = (TextView) convertView.findViewById(R.id.tv01);
	    stockName = (TextView) convertView.findViewById(R.id.tv02);
	    goalPercent = (TextView) convertView.findViewById(R.id.tv03);
	    lastHandle = (TextView) convertView.findViewById(R.id.tv04);
		tv5 = (TextView) convertView.findViewById(R.id.tv05);
		tv6 = (TextView) convertView.findViewById(R.id.tv06);
		tv7 = (TextView) convertView.findViewById(R.id.tv07);
		// Only the first four columns are used, so the other three cells are hidden.
		tv5.setVisibility(View.GONE);
		tv6.setVisibility(View.GONE);
		tv7.setVisibility(View.GONE);
		
		stockCode.setTextColor(Color.BLUE);
		stockName.setTextColor(Color.BLACK);
		goalPercent.setTextColor(Color.BLACK);
		lastHandle.setTextColor(Color.BLACK);

	}
	
	private void initTable(View convertView) {
		tv_adjust_date = (TextView) convertView.findViewById(R.id.tv_date);
		tv_settlement_date = (TextView) convertView.findViewById(R.id.tv_total_fee);
		tv_remark = (TextView) convertView.findViewById(R.id.tv_adjust_date);
		// This repoints the shared title field at the title inside the new table, replacing the
		// one found in initDefine.
		transaction_history_title = (CombinationTitle) convertView.findViewById(R.id.transaction_history_title);
		trans_history_content = (LinearLayout) convertView.findViewById(R.id.content_item);
		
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
	}
}

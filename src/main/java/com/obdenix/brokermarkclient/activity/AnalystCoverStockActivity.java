/*
 * Shows the stocks covered by one analyst, using the name and id passed in the intent.
 * Auto-refresh and pull-to-refresh both run CoverStockTask with a URL built from that id. On
 * success the task replaces the whole list with the "covers" array, attaches a new adapter, and
 * then fills in one price string per row from each row's QUOTE JSON. Tapping a row opens the
 * rating history for that stock and this analyst.
 */
package com.obdenix.brokermarkclient.activity;

import android.content.Intent;
import android.os.AsyncTask;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.obdenix.brokermarkclient.R;
import com.obdenix.brokermarkclient.adapter.AnalystCoverStockAdapter;
import com.obdenix.brokermarkclient.tool.ConVaule;
import com.obdenix.brokermarkclient.tool.Tool;
import com.obdenix.brokermarkclient.util.HttpUtil;
import com.obdenix.brokermarkclient.util.JsonConvertor;
import com.obdenix.brokermarkclient.widget.RefreshListView;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Map;

/**
 * 显示分析师覆盖股票
 */
public class AnalystCoverStockActivity extends com.obdenix.brokermarkclientv2.controllers.activity.BaseActivity implements View.OnClickListener{

	private ImageView img_cover_stock_back;	
	private TextView analystDetailsCoverStockTitle;//分析师覆盖股票标题（分析师名称 的覆盖股票）
	private RefreshListView analystCoverStockListView;//分析师所涉股票列表
	private AnalystCoverStockAdapter adapter;
	private String analystDetailsId;
	private String coverStockUrl;
	/**
	 * Made visible only by auto-refresh and hidden again on every task outcome.
	 */
	private LinearLayout coverStockLoading;//页面加载提示

	private Toast mToast;
	private TextView noResult;//未搜索到结果
	/**
	 * Replaced on each successful load; the item click and scroll-to-end handlers both read from
	 * it.
	 */
	private List<Map<String, Object>> list;
	private Boolean isLoading;
	protected LinearLayout list_footer, loading;
	protected TextView tv_msg;


	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		findViewById();
		// 显示传过来的view
		showView();
		// 添加监听事件
		AddListener();
		//自动刷新加载数据
		analystCoverStockListView.autoRefresh();
	}

	@Override
	protected int initLayoutInflater() {
		return R.layout.layout_analyst_cover_stock;
	}

	@Override
	protected void initParam() {

	}

	@Override
	protected void initView() {

	}

	/**
	 * 显示传过来的view
	 */
	private void showView() {
		Intent intent = getIntent();
		Bundle bundle = intent.getExtras();
		String analystName = bundle.getString("ANALYSTNAME");
		analystDetailsCoverStockTitle.setText(analystName + " 的覆盖股票");
		analystDetailsId = bundle.getString("alsId");
		//分析师覆盖股票的url
		coverStockUrl = HttpUtil.ANALYST_COVER_STOCK_URL + analystDetailsId;
	}
	/**
	 * 找到主要控件
	 */
	private void findViewById() {
		img_cover_stock_back = (ImageView) findViewById(R.id.imgview_cover_stock_back);
		analystCoverStockListView = (RefreshListView)findViewById(R.id.analyst_details_cover_stock_listView);//分析师覆盖股票列表
		// The list stays hidden until the first successful response makes it visible.
		analystCoverStockListView.setVisibility(View.GONE);
		analystDetailsCoverStockTitle = (TextView) findViewById(R.id.analyst_details_cover_stock_title);
		coverStockLoading = (LinearLayout) findViewById(R.id.cover_stock_loading);
		noResult = (TextView) findViewById(R.id.no_result);//未搜索结果文字提示
		analystCoverStockListView.autoRefresh();
	}
	private void setFooterView() {
		list_footer = (LinearLayout) LayoutInflater.from(this).inflate(
				R.layout.list_footer, null);
		list_footer.setTag("footer");
		tv_msg = (TextView) list_footer.findViewById(R.id.tv_msg);
		loading = (LinearLayout) list_footer.findViewById(R.id.loading);
		list_footer.setVisibility(View.GONE);
		// 加入底部view
		analystCoverStockListView.addFooterView(list_footer);
	}
	/**
	 * 返回
	 */
	@Override
	public void onBackPressed() {
		// 替换销毁当前toast
		cancelToast();
		super.onBackPressed();
	}
	public void cancelToast() {
		if (mToast != null) {
			mToast.cancel();
		}
	}		

	/**
	 * 显示toast
	 */
	@Override
	public void showToast(String text) {
		if (mToast == null) {
			mToast = Toast.makeText(AnalystCoverStockActivity.this, text,
					Toast.LENGTH_SHORT);
		} else {
			mToast.setText(text);
			mToast.setDuration(Toast.LENGTH_SHORT);
		}
		mToast.show();
	}

	/**
	 * 添加监听事件
	 */
	private void AddListener() {
		img_cover_stock_back.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				onBackPressed();
				finish();
			}
		});
		//分析师覆盖跳转到股票覆盖记录
		analystCoverStockListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position,long id) {
				// Position 1 maps to list index 0, because positions are offset by one from the
				// data.
				Map<String,Object> stkCode = list.get(position - 1);
				Intent intent = new Intent(AnalystCoverStockActivity.this,AnalystStockRatingHistoryActivity.class);
				// The stock code and analyst id are passed on so the next screen can load the
				// history for that pair.
				String stockCode = Tool.instance().getString(stkCode.get("STKCODE"));
				intent.putExtra("StkCode", stockCode);
				intent.putExtra("analystId", analystDetailsId);
				startActivity(intent);
			}
		});
		analystCoverStockListView
		.setOnRefreshListener(new RefreshListView.OnRefreshListener() {

			@Override
			public void onRefresh() {

				// 加载覆盖股票数据
				CoverStockTask task = new CoverStockTask();
				task.execute(coverStockUrl);
			}

			@Override
			public void OnScrollToEnd() {
				// 判断是否已经滑到底
				if (analystCoverStockListView.getLastVisiblePosition()
						- analystCoverStockListView.getFirstVisiblePosition() < list
						.size())
					showToast("已为最后一页");
			}

			@Override
			public void onAutoRefresh() {
				coverStockLoading.setVisibility(View.VISIBLE);//加载之前的请求提示
				// 加载覆盖股票数据
				CoverStockTask task = new CoverStockTask();
				task.execute(coverStockUrl);
			}
		});
	}
	/**
	 * 异步方式请求覆盖股票
	 */
	private class CoverStockTask extends AsyncTask<String, String, String>{

		@Override
		protected String doInBackground(String... params) {
			String coverStockInfo = null;
			try {
				// params[0] is the URL given to execute; any exception leaves the result null.
				coverStockInfo = HttpUtil.postRequest(AnalystCoverStockActivity.this, params[0], null, false);
			} catch (Exception e) {
				e.printStackTrace();
			}
			return coverStockInfo;
		}

		@Override
		protected void onPostExecute(String coverStockInfo) {
			if(coverStockInfo != null){
				list = JsonConvertor.getList(coverStockInfo, "covers");
				noResult.setVisibility(View.GONE);
				// An empty result still builds an adapter below, so any old rows are cleared from
				// the screen.
				if(list.size() == 0){
					showToast("未查询到该分析师的覆盖股票");
					coverStockLoading.setVisibility(View.GONE);
					noResult.setVisibility(View.VISIBLE);
				}
				// A new adapter is created on every load instead of updating the previous one.
				adapter = new AnalystCoverStockAdapter(AnalystCoverStockActivity.this, list,ConVaule.listList);
				analystCoverStockListView.setAdapter(adapter);
				analystCoverStockListView.onRefreshComplete();
				// Prices are added in row order; a row with an empty QUOTE gets an empty string as
				// its price.
				List<String> prices = Collections.synchronizedList(new ArrayList<String>());
				for(int i = 0; i < list.size(); i++){
					String stkName = Tool.instance().getString(list.get(i).get("QUOTE"));
					if(!stkName.equals("")){
						// QUOTE holds JSON text, and its priceChange2 value becomes the price; if
						// it cannot be parsed, the price stays "".
						Map<String, Object> stkNameMap = JsonConvertor.getMap(stkName);
						String price = "";
						if(stkNameMap != null){
							price = Tool.instance().getString(stkNameMap.get("priceChange2"));
						}
						if(price != null){
							prices.add(price);
							// The adapter is given the growing price list and redrawn once per row
							// inside the loop.
							adapter.setPrice(prices);
							adapter.notifyDataSetChanged();
						}
					}else{
						prices.add("");
						adapter.setPrice(prices);
						adapter.notifyDataSetChanged();
					}
				}
				coverStockLoading.setVisibility(View.GONE);
				analystCoverStockListView.setVisibility(View.VISIBLE);
			}else{
				// On failure the previous list and adapter are left as they were, and only the
				// no-result label is shown.
				coverStockLoading.setVisibility(View.GONE);
				noResult.setVisibility(View.VISIBLE);
				analystCoverStockListView.onRefreshComplete();
			}
		}
	}

}

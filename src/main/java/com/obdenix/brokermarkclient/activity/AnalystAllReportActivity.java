/*
 * Shows a paged list of research reports for one analyst, whose name and id come from the
 * launching intent. Auto-refresh and pull-to-refresh reset currentPage to 1, while scrolling to
 * the end advances it, and each path runs AnalystAllReportTask to fetch that page. The task merges
 * the returned report list and its three side maps into collections shared with the adapter. Page
 * 1 clears those collections first, and later pages append to them. The isLoading flag and the
 * previous page's row count decide whether another load-more may start, and the handler resets the
 * list position after each message.
 */
package com.obdenix.brokermarkclient.activity;

import android.content.Intent;
import android.content.SharedPreferences;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.obdenix.brokermarkclient.R;
import com.obdenix.brokermarkclient.adapter.AnalystAllReportAdapter;
import com.obdenix.brokermarkclient.util.HttpUtil;
import com.obdenix.brokermarkclient.util.JsonConvertor;
import com.obdenix.brokermarkclient.util.SharePreferenceUtil;
import com.obdenix.brokermarkclient.widget.RefreshListView;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class AnalystAllReportActivity extends com.obdenix.brokermarkclientv2.controllers.activity.BaseActivity{
	private ImageView img_back;
	/**
	 * Read from the "alsId" extra and sent as the analyst parameter of every page request.
	 */
	private String analystNewReportId;//分析师所有研报Id
	/**
	 * Reset to 1 by refresh, raised by load-more, and lowered again when a load-more request
	 * returns nothing.
	 */
	private int currentPage = 1;// 报告中心当前页数
	private RefreshListView mainList;// 主页面List
	private TextView analystDetailsAllReportTitle;//分析师所有研报标题（分析师名称 的全部研报）
	/**
	 * The same list object is handed to every adapter, so clearing or adding here changes what the
	 * adapter shows once it is notified.
	 */
	private List<Map<String, Object>> mData;
	/**
	 * Set only when a load-more starts and cleared in onPostExecute, so overlapping load-more
	 * requests cannot start.
	 */
	private boolean isLoading;
	private LinearLayout list_footer,loading;
	private TextView tv_msg;
	private AnalystAllReportAdapter adapter;// 报告列表适配器
	private HashMap<String, Map<String, Object>> attImageMap;
	private TextView noResult;//未搜索结果文字提示
	private HashMap<String, Object> summaryMap;
	private HashMap<String, List<Map<String, Object>>> reportAttMap;
	private List<String> ImageIdList;
	private String lastSearchTime = null; // 当前页数的上一页请求后返回的时间

	/**
	 * Starts at 0, so load-more stays blocked until a page has returned rows.
	 */
	private int _currentPageResultCount; // 报告中心当前页返回的结果数
	private int read_model = 0; // 正文夜间模式
	private Toast mToast;
	private SharedPreferences share;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		findViewById();
		// 显示传过来的view
		showView();
		// 添加监听事件
		AddListener();
		// 自动刷新
		mainList.autoRefresh();

	}

	@Override
	protected int initLayoutInflater() {
		return R.layout.layout_analyst_all_report;
	}

	@Override
	protected void initParam() {

	}

	@Override
	protected void initView() {

	}

	/**
	 * 找到主要控件
	 */
	private void findViewById() {
		img_back = (ImageView) findViewById(R.id.imgview_all_report_back);
		analystDetailsAllReportTitle = (TextView) findViewById(R.id.analyst_details_all_report_title);
		noResult = (TextView) findViewById(R.id.no_result);
		mainList = (RefreshListView) findViewById(R.id.mainlist);//列表的单元格
		setFooterView();//底部标签
		isLoading = false;
		mData = new ArrayList<Map<String, Object>>();
		attImageMap = new HashMap<String, Map<String, Object>>();
		summaryMap = new HashMap<String, Object>();
		reportAttMap = new HashMap<String, List<Map<String,Object>>>();
		ImageIdList = new ArrayList<String>();
		// 取正文夜间模式
		share = getSharedPreferences(SharePreferenceUtil.SHARE_USER_HABIT,
				MODE_PRIVATE);
		// Falls back to mode 0 when no read mode has been saved.
		read_model = share.getInt(SharePreferenceUtil.SHARE_USER_HABIT_READMODE,
				0);
		// The handler field initializer has already run before onCreate, so the adapter receives a
		// non-null handler here.
		adapter = new AnalystAllReportAdapter(read_model, ImageIdList,
				mData, attImageMap, summaryMap, AnalystAllReportActivity.this, 
				reportAttMap, lastSearchTime, handler);
		mainList.setAdapter(adapter);
	}
	/**
	 * 设置底部view
	 */
	private void setFooterView() {
		list_footer = (LinearLayout) LayoutInflater.from(this).inflate(
				R.layout.list_footer, null);
		// The item click listener checks this tag so that taps on the footer are ignored.
		list_footer.setTag("footer");
		tv_msg = (TextView) list_footer.findViewById(R.id.tv_msg);
		loading = (LinearLayout) list_footer.findViewById(R.id.loading);
		list_footer.setVisibility(View.GONE);
		// 加入底部view
		mainList.addFooterView(list_footer);
	}
	/**
	 * 添加监听事件
	 */
	private void AddListener() {
		img_back.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				onBackPressed();
				finish();
			}
		});
		//添加点击监听事件
		mainList.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> l, View v, int position, long id) {
				// 列表单元格点击监听事件
				if(!(v.getTag().toString()).equals("footer")){
					String docid;
					Map<String, Object> map = new HashMap<String, Object>();
					// List positions are offset by one from mData, so position 1 maps to mData
					// index 0.
					docid = mData.get(position - 1).get("OBJID")
							.toString();
					//点这篇报告这篇报告的已读状态变为已读
					mData.get(position - 1).remove("READ_LOG");
					// Marks the row as read in memory only; no adapter refresh is triggered here.
					mData.get(position - 1).put("READ_LOG", "1");
					Intent intent = new Intent(AnalystAllReportActivity.this, ReportDetailActivity.class);
					intent.putExtra("docid", docid);
					startActivity(intent);
				}
			}
		});
		/******************** 刷新和加载更多 **********************/
		mainList.setOnRefreshListener(new RefreshListView.OnRefreshListener() {
			//已经刷新
			@Override
			public void onRefresh() {
				currentPage = 1;//设置页数的状态为1
				new AnalystAllReportTask().execute();//异步的进行网络请求 可以控制 展示进度条与网络请求的联系
			}
			//往下滑的最底部
			@Override
			public void OnScrollToEnd() {
				// 判断是否已经滑到底
				if (!isLoading && _currentPageResultCount > 0) {
					list_footer.setVisibility(View.VISIBLE);
					tv_msg.setVisibility(View.GONE);
					loading.setVisibility(View.VISIBLE);

					// 页数加1，正在加载更多
					currentPage += 1;
					isLoading = true;

					new AnalystAllReportTask().execute();//刷新内容
				} else {
					// 当前页就20条内容，只有当前页内容大于等于20的时候才能滑倒加载页面 小于20条就提示已经到底了
					// 当已经到底时，就判断这个刷新是不是刷出来的而不是滑动刷出来的，只有是从滑动刷出来的的并且不足以20条的才提示已经到底了
					// 也就是说在还可以实现加载更多见面的时候，直接去刷新而不必提示已经是最后一页了
					if (!isLoading && _currentPageResultCount < 20) {
						showToast("已为最后一页");
					}
				}
			}

			@Override
			public void onAutoRefresh() {
				currentPage = 1;
				new AnalystAllReportTask().execute();
			}
		});
	}
	/**
	 * 显示值
	 */
	private void showView() {
		Intent intent = getIntent();
		Bundle bundle = intent.getExtras();
		// Assumes the intent carries extras; the title is built from the analyst name.
		String analystName = bundle.getString("ANALYSTNAME");
		analystDetailsAllReportTitle.setText(analystName + " 的全部研报");
		analystNewReportId = bundle.getString("alsId");
	}

	//向handler发送消息
	private void sendMessage(int num, String load_status) {
		Message msg = new Message();
		msg.what = num;
		msg.obj = load_status;
		handler.sendMessage(msg);
	}
    //handler 的实现
	private Handler handler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			// 如果收到刷新数据广播
			if (msg.what == 1) {
				// Message 1 rebuilds the adapter around the same shared collections.
				adapter = new AnalystAllReportAdapter(read_model,
						ImageIdList, mData, attImageMap, summaryMap, AnalystAllReportActivity.this,
						reportAttMap, lastSearchTime, handler);
				mainList.setAdapter(adapter);
			} 
			// For example, currentPage 3 selects position 41, the first row of the third page.
			mainList.setSelectionFromTop((currentPage - 1) * 20 + 1, 0);// 刷新后都显示其头部
			super.handleMessage(msg);
		}
	};	
	
	//显示toast，复用已有的toast
	@Override
	public void showToast(String text) {
		// One Toast is reused, so a new message replaces the visible text instead of queuing
		// another toast.
		if (mToast == null) {
			mToast = Toast.makeText(AnalystAllReportActivity.this, text,
					Toast.LENGTH_SHORT);
		} else {
			mToast.setText(text);
			mToast.setDuration(Toast.LENGTH_SHORT);
		}
		mToast.show();
	}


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
	
	/****************** 异步网络请求 ************************/
	public class AnalystAllReportTask extends AsyncTask<String, String, String> {
		@Override
		protected void onPreExecute() {
			super.onPreExecute();
		}
		@Override
		protected String doInBackground(String... params) {
			
			String allReportJson = null;
			try {
				// For page 2 the request URL becomes REPORTLIST_URL + "&page=2&analyst=" + the
				// analyst id.
				String allReportUrl = HttpUtil.REPORTLIST_URL + "&page="
						+ currentPage;
				allReportUrl += "&analyst=" + analystNewReportId;
				allReportJson = HttpUtil.getPostRequest(AnalystAllReportActivity.this,
						allReportUrl, null, false);
			} catch (Exception e) {
				// Any failure leaves the result null, which sends onPostExecute into its failure
				// branch.
				e.printStackTrace();
			}
			return allReportJson;
		}
		// 请求后返回的内容为allReportJson
		@Override
		protected void onPostExecute(String allReportJson) {
			// Cleared on both the success path and the failure path, so a failed load-more does
			// not block later attempts.
			isLoading = false;
			if (allReportJson != null) {
				// 先停止刷新
				mainList.onRefreshComplete();
				noResult.setVisibility(View.GONE);

				loading.setVisibility(View.GONE);
				tv_msg.setVisibility(View.VISIBLE);
				//展示刷新的东西
				List<Map<String, Object>> addData = JsonConvertor.getList(allReportJson, "reports");
				HashMap<String , Map<String, Object>> addAttImageMap = JsonConvertor.getMapInMapInMap(allReportJson, "attImageMap");
				Map<String , Object> addSummaryMap = JsonConvertor.getMapInMap(allReportJson, "summaryMap");
				Map<String , List<Map<String, Object>>> reportAtt = JsonConvertor.searchJsonConvertor(allReportJson, "reportAttachMap");
				// An empty first page with none of the three maps present counts as no reports. In
				// that case nothing is cleared and the row count is not updated.
				if (currentPage == 1 && addData.size() == 0 && addAttImageMap == null && addSummaryMap == null && reportAtt == null) {
					showToast("未查询到该分析师的报告");
				} else {
					// 当前页条目数
					_currentPageResultCount = addData.size();
					// 重新merge数据
					if (currentPage == 1) {
						// Old data is dropped only on a page-1 load and only when rows already
						// exist, so a refresh replaces the list rather than extending it.
						if (mData.size() > 0 && attImageMap != null && summaryMap != null && reportAttMap != null) {
							mData.clear();
							attImageMap.clear();
							summaryMap.clear();
							reportAttMap.clear();
						}
					}
					// Each side map is merged only when present, so a page missing one map keeps
					// the earlier entries for it.
					if (addData != null && addData.size() > 0) {
						mData.addAll(addData);
						adapter.setList(mData);
					}
					if(addAttImageMap != null ){
						attImageMap.putAll(addAttImageMap);
						adapter.setMapInMapInMap(attImageMap);
					}
					if(addSummaryMap != null){
						summaryMap.putAll(addSummaryMap);
						adapter.setMap(summaryMap);
					}
					if(reportAtt != null){
						reportAttMap.putAll(reportAtt);
						adapter.setListMap(reportAttMap);
					}
					// A single notify after all merges redraws the list with the combined data.
					adapter.notifyDataSetChanged();
				}
			}else{
				// On a null response the existing rows are kept, a pending load-more page is given
				// back, and the no-result label and the toast are shown.
				if (currentPage > 1) {
					// Rolls back the page number so the next scroll-to-end requests the same page
					// again.
					currentPage -= 1;
				}
				loading.setVisibility(View.GONE);
				tv_msg.setVisibility(View.VISIBLE);
				noResult.setVisibility(View.VISIBLE);
				//网络异常提示
				showToast("未搜索到结果");
				mainList.onRefreshComplete();
				return;
			}
		}
	}

}

/*
 * Shows a paged list of investor-relations reports from the server, with pull-to-refresh and
 * load-more paging, and a slide-in popup for filtering the list, managing stock subscriptions and
 * opening statistics screens. Paging requests run in InvestorGetData, whose result is posted to
 * handler as SUCCESS or FAIL; handler then replaces or extends listMap, the list the adapter
 * shares. A filtered search goes through sendMessageTo and mmHandler instead, and always asks for
 * page 1. Subscription save, delete, list and email-status calls each use BaseAsyncTask with their
 * own handler, and a successful save or delete reloads the list through mListSubsHandler. The
 * popup's views are created once, on the first displayPopupWindow call, so the filter fields stay
 * null until the popup has been shown.
 */
package com.obdenix.brokermarkclient.activity;

import android.content.Intent;
import android.graphics.Color;
import android.graphics.Rect;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.obdenix.brokermarkclient.R;
import com.obdenix.brokermarkclient.adapter.BaseSimpleAdapter;
import com.obdenix.brokermarkclient.adapter.InvestorRelationAdapter;
import com.obdenix.brokermarkclient.dao.Attachment;
import com.obdenix.brokermarkclient.dao.Reports;
import com.obdenix.brokermarkclient.db.DatabaseHelper;
import com.obdenix.brokermarkclient.tool.BaseAsyncTask;
import com.obdenix.brokermarkclient.tool.ConVaule;
import com.obdenix.brokermarkclient.tool.Tool;
import com.obdenix.brokermarkclient.util.FileOpenIntentUtil;
import com.obdenix.brokermarkclient.util.HttpUtil;
import com.obdenix.brokermarkclient.util.JsonConvertor;
import com.obdenix.brokermarkclient.util.Util;
import com.obdenix.brokermarkclient.widget.DateTimeSelectorDialogBuilder;
import com.obdenix.brokermarkclient.widget.MainHeadView;
import com.obdenix.brokermarkclient.widget.NewsGatherItemView;
import com.obdenix.brokermarkclient.widget.RefreshListView;
import com.obdenix.brokermarkclientv2.utils.SubmitClicklogUtil;
import com.fenlerel.common.utils.FileUtils;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONObject;

/**
 * Implements the date picker's save listener so chosen dates come back through onSaveSelectedDate.
 * Views register this activity as their click listener, and onClick dispatches on the view id.
 */
public class  InvestorRelationship extends com.obdenix.brokermarkclientv2.controllers.activity.BaseActivity implements DateTimeSelectorDialogBuilder.OnSaveListener {
	private ListView lv_showForm;
	private TextView tvForm;

	private MainHeadView headView;

	private CheckBox mMailBox;
	private LinearLayout mDialogLayout;
	private PopupWindow mWindow;

	private LinearLayout search_noresult;
	/**
	 * Rows parsed from the most recent successful response. OnScrollToEnd uses whether it is empty
	 * to decide if another page exists.
	 */
	private List<Reports> reportsList;
	private RefreshListView refreshListView;

	private LinearLayout list_footer;
	private LinearLayout loading;
	private TextView tv_msg;
	/**
	 * 1-based number of the last page requested. It is raised before a load-more request and
	 * lowered again on FAIL, so a failed load-more retries the same page next time.
	 */
	private int currentPage = 1;
	private boolean isLoading = false;
	/**
	 * Stays true until the first successful response. While it is true, reaching the end with no
	 * data shows no "last page" toast.
	 */
	private boolean isFirst = true;

    /**
     * Result codes that InvestorGetData posts to handler: SUCCESS carries the response text in
     * msg.obj, and FAIL carries nothing.
     */
    private final static int SUCCESS = 200;
    private final static int FAIL = -200;
	/**
	 * Taken from the launching intent and sent with every paging request.
	 */
	private String ifid;
	private InvestorRelationAdapter investorAdapter;

	/**
	 * The list the adapter displays. Handlers clear it when page 1 arrives and append to it for
	 * later pages.
	 */
	private List<Reports> listMap;
	private PopupWindow mTitleWindow;

	private int statusBarHeight;
	private MainHeadView dialogHeadView;
	private LinearLayout linearSearch;
	private LinearLayout linearStatistics;

	private TextView mDialogStartDate;
	private TextView mDialogEndDate;
	private TextView mDialogOrganizationNum;
	private EditText mDialogStock;
	private EditText mDialogOrganizationName;
	private Button mStockBtn;
	private Button mUnitBtn;
	/**
	 * Value sent as "companynumber" in the filter request. It is 0 when no organization count is
	 * chosen, otherwise it is set by ItemOnclick.
	 */
	private int mOrgPosition;
	/**
	 * filetype and attachmentFileName are filled while listMap is scanned for the attachment of a
	 * finished download.
	 */
	private String filetype;
	private String attachmentFileName;
	private Button showMySubscibe;
	private TextView searchCondition;
	private int maxPageSize;
	/**
	 * Handles paging results and download-finished messages. It is passed to the adapter, which is
	 * how DOWNLOADFINISH messages can reach it.
	 */
	private Handler handler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			super.handleMessage(msg);
			switch (msg.what) {
				case SUCCESS:
					// The footer and refresh state was already reset in onPostExecute before this
					// message was sent, so this branch only updates the data.
					reportsList = Reports.getReportsList(msg.obj.toString());
					// Page 1 replaces the rows, which covers both pull-to-refresh and the first
					// load. Later pages are appended.
					if(currentPage == 1 && listMap.size() > 0){
						listMap.clear();
					}
					isFirst = false;
					listMap.addAll(reportsList);
					investorAdapter.setmListMap(listMap);
					investorAdapter.notifyDataSetChanged();
					maxPageSize=listMap.size();
					search_noresult.setVisibility(View.GONE);
					break;
				case FAIL:
					// The failure path resets the refresh and footer state here, because
					// onPostExecute does that only when the response is non-null.
					refreshListView.onRefreshComplete();
					isLoading = false;
					loading.setVisibility(View.GONE);
					tv_msg.setVisibility(View.VISIBLE);
					if (currentPage > 1) {
						currentPage--;
					}
					if (listMap.isEmpty()) {
						search_noresult.setVisibility(View.VISIBLE);
					}
					list_footer.setVisibility(View.GONE);
					break;
				// The message carries "bondId docId" separated by one space in msg.obj; arr[1]
				// throws if the space is missing.
				case ConVaule.DOWNLOADFINISH:
					Tool.instance().showTextToast(
							InvestorRelationship.this,
							"已经下载完成，现在为您打开");
			   	   final String[] arr = msg.obj.toString().split(" ");
				   final String bondId = arr[0];
				   final String docId = arr[1];
				   
					// If more than one attachment matches, the last match wins. If none matches,
					// filetype and attachmentFileName keep the values from an earlier download.
					for (Reports reports:listMap) {
						Attachment files = reports.getV_ATTACH();
						if (!files.equals("")) {
							if(files.getOBJID().equals(bondId)) {
								attachmentFileName = files.getFILENAME();
								// lastIndexOf gives the index of the last dot. For "report.pdf" it
								// returns 6, so filetype becomes "pdf". With no dot it returns -1,
								// and substring(0) returns the whole name.
								int nameLength = attachmentFileName.lastIndexOf(".");
								filetype = attachmentFileName.substring(nameLength+1);
								}
									
							}
						}
					// The local path is built from the PDF directory, the bondId and the
					// extension. For example, bondId "123" with filetype "pdf" gives
					// <pdfPath>123.pdf.
					String currentFile = new FileUtils().getPdfPath() + bondId + "." + filetype;
					DatabaseHelper databaseHelper = new DatabaseHelper(InvestorRelationship.this);
					
					/**
					 * 取得文件，如果文件存在
					 */
					if (new FileUtils().isPdfExist(currentFile) &&
							Tool.instance().cheakPdfExistInDB(bondId, databaseHelper)) {
						
						// 直接打开文件
						if(!FileOpenIntentUtil.openFile(InvestorRelationship.this, currentFile, attachmentFileName, bondId, docId)){
							Tool.instance().showTextToast(InvestorRelationship.this, "打开失败");
						}
					}
					break;
			}

		}
	};
	private int timeType; // 用于判断开始日期还是结束日期
	/**
	 * Created on the first date click and then reused for both the start date and the end date.
	 */
	private DateTimeSelectorDialogBuilder dialogBuilder;
	/**
	 * When it is false, the next checkbox change is not sent to the server, and the flag is then
	 * set back to true.
	 */
	private boolean mMailBool = true;
	private boolean mSmsBool = true;
	/**
	 * Sent as "mysub" in the filter request and flipped by toShowTitle. It is not cleared by the
	 * popup's clear action.
	 */
	private boolean mySub=false;
	/**
	 * Leading text of the condition summary. It is non-empty only while mySub is true.
	 */
	private String mySubString="";
	private LinearLayout statisticsAllLayout;
	/**
	 * Filter values. The date picker sets startTime and endTime. showSearchCondition reloads
	 * stocks and orgNum from the input fields. The clear action empties all four.
	 */
	private String startTime = "";
	private String endTime = "";
	private String stocks = "";
	private String orgNum = "";
	/**
	 * The "status" object from the latest subscription-list response. setDialogStockData reads its
	 * "email" and "sms" flags.
	 */
	private Map<String, Object> mMspStatus;
	/**
	 * Handles the result of subscribing a stock. On ret > 0 it reloads the subscription list, so
	 * the popup rows include the new entry.
	 */
	private Handler mStockSaveHandler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			super.handleMessage(msg);
			if (msg != null && msg.what == ConVaule.SUCCESS) {
				try {
					JSONObject jsonObject = new JSONObject(msg.obj.toString());
					if (jsonObject.has("ret") && jsonObject.getInt("ret") > 0) {
						Tool.instance().showTextToast(InvestorRelationship.this, "订阅成功");
						new BaseAsyncTask(InvestorRelationship.this, HttpUtil.INVRELA_SUBS_CLICK_QUOTE, null, false, mListSubsHandler).execute();
					}else{
						Tool.instance().showTextToast(InvestorRelationship.this, "订阅失败");
					}
				} catch (Exception e) {
					e.printStackTrace();
				}
			}
		}
	};

	/**
	 * 搜索查询Handler
	 */
	private Handler mmHandler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			super.handleMessage(msg);
			if(msg.what == ConVaule.SUCCESS){
				// A filtered search always asks for page 1, so paging restarts at page 1 and the
				// filtered results replace what is already shown.
				reportsList = Reports.getReportsList(msg.obj.toString());
				currentPage = 1;
				if(currentPage == 1 && listMap.size() > 0){
					listMap.clear();
				}
				isFirst = false;
				listMap.addAll(reportsList);
				investorAdapter.setmListMap(listMap);
				investorAdapter.notifyDataSetChanged();
				maxPageSize=listMap.size();
				search_noresult.setVisibility(View.GONE);
				}
		}
	};

	/**
	 * 订阅列表Handler
	 */
	private Handler mListSubsHandler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			super.handleMessage(msg);
			if (msg != null && msg.what == ConVaule.SUCCESS) {
				List<Map<String, Object>> mapList = JsonConvertor.getList(msg.obj.toString(), "subs");
				mMspStatus = JsonConvertor.getMapInMap(msg.obj.toString(), "status");
				setDialogStockData(mapList);
			}
		}
	};

	/**
	 * Handles the result of saving the email flag. Only success shows a toast; a failed save shows
	 * nothing.
	 */
	private Handler mSaveStatusHandler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			super.handleMessage(msg);
			if (msg.what == ConVaule.SUCCESS) {
				try {
					JSONObject jsonObject = new JSONObject(msg.obj.toString());
					if (jsonObject.has("ret") && jsonObject.getInt("ret") > 0) {
						Tool.instance().showTextToast(InvestorRelationship.this, getResources().getString(R.string.setSuccess));
					}
				} catch (Exception e) {
					e.printStackTrace();
				}
			}
		}
	};

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);


		initDefine();
		initOperation();
		initListener();
	}

	@Override
	protected int initLayoutInflater() {
		return R.layout.invertor_relations_main;
	}

	@Override
	protected void initParam() {

	}

	@Override
	protected void initView() {

	}

	/**
	 * 初始化变量
	 */
	public void initDefine(){

		headView = (MainHeadView) findViewById(R.id.headView);
		refreshListView = (RefreshListView) findViewById(R.id.refreshListView);
		searchCondition=(TextView)findViewById(R.id.search_condition);
		statisticsAllLayout=(LinearLayout)findViewById(R.id.statisticsAllLayout);
		search_noresult = (LinearLayout) findViewById(R.id.main_noresult);
	}
	/**
	 * 初始化操作
	 */
	public void initOperation(){
		/*
		 * 页面来源
		 */
		getIntent().getIntExtra("fromInfoDataCenter",0);
		ifid = getIntent().getStringExtra("ifid");
		headView.setTitleText(getResources().getString(R.string.businessRelationActivity));
		headView.setShowTvStatistics(View.VISIBLE);
		headView.getTvStatistics().setText(getResources().getString(R.string._screenSubscribe));
		// Both header views send their clicks to this activity's onClick, which dispatches on the
		// view id.
		headView.getTvStatistics().setOnClickListener(this);
		headView.getClose().setOnClickListener(this);
		headView.getClose().setVisibility(View.VISIBLE);
		headView.getClose().setText(R.string.statistics);
		headView.setHiddenIcon(View.GONE);

		// The footer starts hidden. OnScrollToEnd shows it while a further page loads.
		setFooterView();
		list_footer.setVisibility(View.GONE);
		search_noresult.setVisibility(View.GONE);

		listMap = new ArrayList<Reports>();
		// The adapter holds the same listMap reference that the handlers change, and it receives
		// handler, the one that processes DOWNLOADFINISH.
		investorAdapter = new InvestorRelationAdapter(InvestorRelationship.this, listMap, handler);
		refreshListView.setAdapter(investorAdapter);
	}
	
	
	/**
	 * Inside the footer, loading is shown while a page is being fetched, and tv_msg is shown once
	 * the fetch ends.
	 */
	private void setFooterView() {
		// 加载更多
		list_footer = (LinearLayout) LayoutInflater.from(
				getApplicationContext()).inflate(R.layout.list_footer, null);
		list_footer.setTag("footer");
		tv_msg = (TextView) list_footer.findViewById(R.id.tv_msg);
		loading = (LinearLayout) list_footer.findViewById(R.id.loading);

		refreshListView.addFooterView(list_footer);
	}
	
	
	/*
	 * 初始化监听器
	 */
	private void initListener(){
		//设置刷新
		refreshListView.setOnRefreshListener(new RefreshListView.OnRefreshListener() {
			@Override
			public void onRefresh() {
				// Resetting to page 1 makes the SUCCESS branch clear the list before adding the
				// fresh rows.
				currentPage = 1;
				getInvestorRelation(currentPage + "");
			}

			@Override
			public void OnScrollToEnd() {
				// A further page is requested only if the last parsed page had rows. Example:
				// after page 2 returns 20 rows, scrolling to the end asks for page 3; if page 3
				// comes back empty, the next scroll shows the last-page toast instead.
				if (reportsList != null && reportsList.size() != 0) {
					list_footer.setVisibility(View.VISIBLE);
					isLoading = true;
					tv_msg.setVisibility(View.GONE);
					loading.setVisibility(View.VISIBLE);
					getInvestorRelation(++currentPage + "");
				} else {
					if(!isFirst){
						Tool.instance().showTextToast(
								InvestorRelationship.this,
								R.string.alreadyLastPage);
						list_footer.setVisibility(View.GONE);
					}
				}
			}

			@Override
			public void onAutoRefresh() {
				// Uses currentPage as it stands, which is 1 on the first automatic load.
				getInvestorRelation(currentPage+"");
			}
		});

		// Starts the first load as soon as the listeners are in place.
		refreshListView.autoRefresh();
	}

	/*
	 * 网络请求数据
	 * @param currentStr
	 */
	private void  getInvestorRelation(String currentStr){
		new InvestorGetData().execute(currentStr);
	}

	@Override
	protected void onResume() {
		super.onResume();
	}

	@Override
	protected void onPause() {
		super.onPause();
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
	}

	@Override
	public void onClick(View v) {
		super.onClick(v);
		switch (v.getId()) {
		case R.id.complateT:
			/**
			 * 点击条件筛选
			 */
			displayPopupWindow(0);
			break;
		case R.id.close:
			/**
			 * 点击统计分析
			 */
			displayPopupWindow(1);
			break;

		case R.id.id_select:
			// showSearchCondition must run before sendMessageTo, because it refreshes "stocks" from
			// the input field that the request sends. mySub stays as the switch left it.
			showSearchCondition(mySubString);
			sendMessageTo();
			Util.instance().hideSoftInputFromWindow(InvestorRelationship.this, mDialogOrganizationName);
			Util.instance().hideSoftInputFromWindow(InvestorRelationship.this, mDialogStock);
			if (mWindow != null && mWindow.isShowing()) {
				mWindow.dismiss();
			}
			break;
		case R.id.id_show_my_subscibe:
            // Toggles mySub once and then sends the filtered request.
            toShowTitle();
			sendMessageTo();
			Util.instance().hideSoftInputFromWindow(InvestorRelationship.this, mDialogOrganizationName);
			Util.instance().hideSoftInputFromWindow(InvestorRelationship.this, mDialogStock);
			if (mWindow != null && mWindow.isShowing()) {
				mWindow.dismiss();
			}
			break;
		// Subscribes the "MYSTOCK" keyword. Once the list reloads, getItemView shows that row and
		// disables this button again.
		case R.id.id_subscribeUnit:
			Map<String, String> map = new HashMap<String, String>();
			map.put("keyword", "MYSTOCK");
			map.put("keytype", "STOCK");
			new BaseAsyncTask(this, HttpUtil.INVRELA_SAVE_SUB_CLICK_MY_STOCK_QUOTE, map, false, mStockSaveHandler).execute();
			break;

		case R.id.id_dialogStartDate:
			// timeType records which field the picker's result belongs to, and onSaveSelectedDate
			// reads it.
			timeType = 1; // 开始日期
			if (dialogBuilder == null) {
				dialogBuilder = DateTimeSelectorDialogBuilder.getInstance(this);
				dialogBuilder.setOnSaveListener(this);
			}
			dialogBuilder.show();
			break;
		case R.id.id_dialogEndDate:
			timeType = 2; // 结束日期
			if (dialogBuilder == null) {
				dialogBuilder = DateTimeSelectorDialogBuilder.getInstance(this);
				dialogBuilder.setOnSaveListener(this);
			}
			dialogBuilder.show();
			break;

		case R.id.id_dialogOrganizationNum:
			getTiltePopupWindow();
			break;

		case R.id.id_subcribeStock:
			// Nothing is sent when the stock field is blank. The field is cleared before the
			// request starts, so the typed code exists only in map2.
			if (mDialogStock != null
					&& !Tool.instance().getString(mDialogStock.getText().toString()).equalsIgnoreCase("")) {
				Map<String, String> map2 = new HashMap<String, String>();
				map2.put("keyword", mDialogStock.getText().toString());
				map2.put("keytype", "STOCK");
				mDialogStock.setText("");
				new BaseAsyncTask(this, HttpUtil.INVRELA_SAVE_SUB_CLICK_MY_STOCK_QUOTE, map2, false, mStockSaveHandler).execute();
			}

			break;

		case R.id.button:
			// Closes the popup without sending a request. The filter values stay as they were.
			Util.instance().hideSoftInputFromWindow(InvestorRelationship.this, mDialogOrganizationName);
			Util.instance().hideSoftInputFromWindow(InvestorRelationship.this, mDialogStock);
			if (mWindow != null && mWindow.isShowing()) {
				mWindow.dismiss();
			}
			break;

		default:
			break;
		}

	}

	/**
	 * Always asks for page 1 with 20 rows. brokername is read fresh from its field, while stocks
	 * keeps the value that showSearchCondition last read.
	 */
	private void sendMessageTo() {
		Map<String,String> map = new HashMap<String,String>();
		orgNum = mDialogOrganizationName.getText().toString();
		map.put("page", "1");
		map.put("pageSize", "20");
		map.put("mysub", "" + mySub);
		map.put("start", startTime);
		map.put("end", endTime);
		map.put("stocks", stocks);
		map.put("brokername", orgNum);
		map.put("companynumber", "" + mOrgPosition);
		new BaseAsyncTask(this,HttpUtil.INVRELA_URL,map,false,mmHandler).execute();
	}

	private void toShowTitle() {
		// setSelectMySub runs before mySub flips, so it styles the button from the old value.
		// Turning the filter on gives the button its "cancel" look.
		if(!mySub){
			setSelectMySub();
			mySub=true;
			mySubString="我订阅的所有会议";
		}else{
			setSelectMySub();
			mySub=false;
			mySubString="";
		}
		if (mWindow != null && mWindow.isShowing()) {
			mWindow.dismiss();
		}
		showSearchCondition(mySubString);
	}

	/**
	 * Besides building the summary, this reloads stocks and orgNum from the input fields. Each
	 * non-empty condition adds a label separated by two spaces, and the summary is hidden when no
	 * condition is set.
	 */
	private void  showSearchCondition(String mySubString){
		StringBuffer buffer=new StringBuffer();
		stocks = mDialogStock.getText().toString();
		orgNum = mDialogOrganizationName.getText().toString();
		if(!mySubString.equals("")){
			buffer.append(mySubString);
        }
		if(!startTime.equals("")){
			buffer.append("  开始日期最早:"+startTime);
        }
		if(!endTime.equals("")){
			buffer.append("  开始日期最晚:"+endTime);
        }
		if(!stocks.equals("")){
			buffer.append("  股票代码:"+stocks);
        }
		if(!orgNum.equals("")){
			buffer.append("  参加机构名称:"+orgNum);
        }
		if(mOrgPosition!=0){
			buffer.append("  参加机构数量:"+mOrgPosition);
		}
		if(buffer.toString().equals("")){
			searchCondition.setVisibility(View.GONE);
		}else{
			searchCondition.setText("当前查询条件  "+buffer.toString());
			searchCondition.setVisibility(View.VISIBLE);
		}
	}
	/**
	 * Reads mySub before the caller changes it. When mySub is false, the button offers cancelling;
	 * when it is true, the button offers showing only subscriptions.
	 */
	private void setSelectMySub() {
		if (!mySub) {
			showMySubscibe.setBackgroundResource(R.drawable.btn_cancel_show_my_subscibe);
			showMySubscibe.setText(getResources().getString(R.string.cancelonlyShowMySubscribeEvent));
			showMySubscibe.setTextColor(getResources().getColor(R.color.text_normal));
		} else {
			showMySubscibe.setBackgroundResource(R.drawable.btn_show_my_subscibe);
			showMySubscibe.setText(getResources().getString(R.string.onlyShowMySubscribeEvent));
			showMySubscibe.setTextColor(getResources().getColor(R.color.black));
		}
	}

	/**
	 * 条件筛选日期选择
	 */
	@Override
	public void onSaveSelectedDate(String selectedDate) {
		// If timeType is still 0, because no date field was ever clicked, the date is ignored.
		if (timeType == 1) {
			startTime = selectedDate;
			mDialogStartDate.setText(selectedDate);
		} else if (timeType == 2) {
			endTime = selectedDate;
			mDialogEndDate.setText(selectedDate);
		}

	}


	/**
	 * Fetches one page of the unfiltered list, by ifid with page size 20. Any exception makes the
	 * result null, which onPostExecute reports as FAIL.
	 */
	private class InvestorGetData extends AsyncTask<String,String,String>{
		@Override
		protected String doInBackground(String... params) {
			String str = null;
			try {
				Map<String,String> map = new HashMap<String,String>();
				map.put("page",params[0]);
				map.put("ifid", ifid);
				map.put("pagesize", "20");
				str = HttpUtil.getPostRequest(InvestorRelationship.this, HttpUtil.INVRELA_URL, map,false);
			} catch (Exception e) {
				e.printStackTrace();
			}

			return str;
		}

		@Override
		protected void onPostExecute(String s) {
			super.onPostExecute(s);
			// The click log is sent for every finished request, whether or not it succeeded.
			SubmitClicklogUtil.instance().statisticsLog(InvestorRelationship.this,32);
			if (s != null) {
				refreshListView.onRefreshComplete();
				tv_msg.setVisibility(View.VISIBLE);
				loading.setVisibility(View.GONE);
				isLoading = false;
				Message msg = new Message();
				msg.obj = s;
				msg.what = SUCCESS;
				handler.sendMessage(msg);
			} else {
				handler.sendEmptyMessage(FAIL);
			}
		}

	}

	/**
	 * Switches between the statistics layout and the report list, and sets the header text to
	 * match the view now shown.
	 */
	public void showStatisticsList() {
		if (statisticsAllLayout.getVisibility() == View.GONE) {
			headView.getTvStatistics().setText(getResources().getString(R.string.shutdown));
			statisticsAllLayout.setVisibility(View.VISIBLE);
			refreshListView.setVisibility(View.GONE);
		} else {
			headView.getTvStatistics().setText(getResources().getString(R.string.statistics));
			refreshListView.setVisibility(View.VISIBLE);
			statisticsAllLayout.setVisibility(View.GONE);
		}
	}

	public void showList() {
		tvForm.setText(getResources().getString(R.string.selectStatisticsForm));
		// The order of these six labels matches positions 0 to 5 in the lv_showForm item listener
		// in initDialog.
		String[] forms = { getResources().getString(R.string.receiveStatistics), getResources().getString(R.string.laststatistics),
				getResources().getString(R.string.laststatisticsBuy), getResources().getString(R.string.laststatisticsSell),
				getResources().getString(R.string.buyBrokerstatistics), getResources().getString(R.string.sellBrokerstatistics) };

		BaseSimpleAdapter adapter = new BaseSimpleAdapter(forms, this);
		lv_showForm.setAdapter(adapter);

	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		return super.onKeyDown(keyCode, event);
	}

	/**
	 * The first call inflates and sets up the popup, loads the subscription list and shows it.
	 * Later calls only show it again, so the subscription list is otherwise reloaded only after a
	 * save or delete. type 1 opens the statistics section; any other value opens the search
	 * section.
	 */
	public void displayPopupWindow(int type) {
		View parentView = getWindow().getDecorView();
		if (mWindow == null) {
			View view = LayoutInflater.from(this).inflate(R.layout.invertor_relations_dialog, null, false);
			mWindow = Tool.instance().getPopupWindow(view, this);
			mWindow.setAnimationStyle(R.style.dialogAnimationLR);
			mWindow.setOutsideTouchable(true);
			Rect rectangle = new Rect();
			Window window = getWindow();
			window.getDecorView().getWindowVisibleDisplayFrame(rectangle);
			statusBarHeight = rectangle.top;
			// The height leaves out the status bar. For example, a 1920-pixel decor view with a
			// 72-pixel status bar gives 1848, and the popup is placed 72 pixels from the top.
			mWindow.setHeight(parentView.getMeasuredHeight() - statusBarHeight);
			initDialog(view);
			new BaseAsyncTask(InvestorRelationship.this, HttpUtil.INVRELA_SUBS_CLICK_QUOTE, null, false, mListSubsHandler).execute();
			mWindow.showAtLocation(parentView, Gravity.TOP, 0, statusBarHeight);
		} else {
			mWindow.showAtLocation(parentView, Gravity.TOP, 0, statusBarHeight);
		}
		if (type == 1) {
			linearSearch.setVisibility(View.GONE);
			dialogHeadView.getTvStatistics().setVisibility(View.GONE);
			linearStatistics.setVisibility(View.VISIBLE);
			dialogHeadView.getClose().setText(R.string.shutdown);
			showList();
		} else {
			dialogHeadView.getTvStatistics().setVisibility(View.VISIBLE);
			linearSearch.setVisibility(View.VISIBLE);
			linearStatistics.setVisibility(View.GONE);
			dialogHeadView.getClose().setText(R.string.statistics);
		}
	}

	/**
	 * Called once, from the first displayPopupWindow, so the listeners here are attached only
	 * once.
	 */
	private void initDialog(View view) {
		dialogHeadView = (MainHeadView) view.findViewById(R.id.id_dialogHeadView);
		dialogHeadView.getClose().setVisibility(View.GONE);
		Button selectBtn = (Button) view.findViewById(R.id.id_select);
		showMySubscibe = (Button) view.findViewById(R.id.id_show_my_subscibe);
		mDialogStartDate = (TextView) view.findViewById(R.id.id_dialogStartDate);
		mDialogEndDate = (TextView) view.findViewById(R.id.id_dialogEndDate);
		mDialogOrganizationNum = (TextView) view.findViewById(R.id.id_dialogOrganizationNum);
		mDialogStock = (EditText) view.findViewById(R.id.id_dialogStocks);
		mDialogOrganizationName = (EditText) view.findViewById(R.id.id_dialogOrganizationName);
		mStockBtn = (Button) view.findViewById(R.id.id_subcribeStock);
		mUnitBtn = (Button) view.findViewById(R.id.id_subscribeUnit);
		tvForm = (TextView) view.findViewById(R.id.selectForm);
		lv_showForm = (ListView) view.findViewById(R.id.showForm);


		mMailBox = (CheckBox) view.findViewById(R.id.id_mailBox);
		mDialogLayout = (LinearLayout) view.findViewById(R.id.id_dialogLayout);
		linearSearch = (LinearLayout) view.findViewById(R.id.Linear_search);
		linearStatistics = (LinearLayout) view.findViewById(R.id.linear_statistics);
		mDialogOrganizationNum.setOnClickListener(this);
		showMySubscibe.setOnClickListener(this);
		selectBtn.setOnClickListener(this);
		mStockBtn.setOnClickListener(this);
		mDialogStartDate.setOnClickListener(this);
		mDialogEndDate.setOnClickListener(this);
		mUnitBtn.setOnClickListener(this);
		dialogHeadView.getClose().setVisibility(View.GONE);

		Util.instance().setStockTextWatcher(mDialogStock, mStockBtn, this); // 输入框监听控制订阅股票按钮

		// The dialog head's close view toggles between the statistics list and the search fields.
		dialogHeadView.getClose().setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				if (linearStatistics.getVisibility() == View.GONE) {
					linearSearch.setVisibility(View.GONE);
					linearStatistics.setVisibility(View.VISIBLE);
					dialogHeadView.getClose().setText(R.string.shutdown);
					showList();
				} else {
					linearSearch.setVisibility(View.VISIBLE);
					linearStatistics.setVisibility(View.GONE);
					dialogHeadView.getClose().setText(R.string.statistics);
				}
			}
		});
		dialogHeadView.getTvStatistics().setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				// Acts as the "clear" action. It resets the fields and the filter values but
				// leaves mySub alone and sends no request.
				mStockBtn.setEnabled(false);
				mStockBtn.setTextColor(getResources().getColor(R.color.gray));
				mDialogStartDate.setText("");
				mDialogEndDate.setText("");
				mDialogOrganizationName.setText("");
				mDialogStock.setText("");
				mDialogOrganizationNum.setText("- -");
				startTime = "";
				endTime = "";
				stocks = "";
				orgNum = "";
				mOrgPosition=0;
			}
		});

		mMailBox.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
			@Override
			public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
				// The email flag is saved only when the change came from the user.
				// setDialogStockData lowers mMailBool before changing the box itself.
				if (mMailBool) {
					Map<String, String> map = new HashMap<String, String>();
					map.put("email", mMailBox.isChecked() + "");
					new BaseAsyncTask(InvestorRelationship.this, HttpUtil.INVRELA_SAVE_SUB_CLICK_QUOTE, map, false, mSaveStatusHandler).execute();
				}
				mMailBool = true;
			}
		});

		dialogHeadView.getTvStatistics().setVisibility(View.VISIBLE);
		dialogHeadView.getTvStatistics().setText(R.string.clear);
		dialogHeadView.getClose().setVisibility(View.GONE);
		dialogHeadView.getClose().setText(R.string.statistics);
		dialogHeadView.getButton().setText(R.string.cancel);
		dialogHeadView.getButton().setTextSize(14);
		dialogHeadView.getButton().setOnClickListener(this);
		dialogHeadView.setTitleText(getString(R.string._screenSubscribe));

		lv_showForm.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				// Each position opens one statistics screen, in the same order as the labels set
				// in showList.
				switch (position) {
				case 0:

					Intent intent1 = new Intent(InvestorRelationship.this, ReceiverResearchStatistics.class);
					Log.i("zl", "1");
					startActivity(intent1);
					break;
				case 1:
					Intent intent2 = new Intent(InvestorRelationship.this, LastReceiverResearchStatistics.class);
					startActivity(intent2);
					Log.i("zl", "2");
					break;
				case 2:
					Intent intent3 = new Intent(InvestorRelationship.this, LastBuyStatistics.class);
					startActivity(intent3);
					Log.i("zl", "3");
					break;
				case 3:
					Intent intent4 = new Intent(InvestorRelationship.this, LastSellerStatistics.class);
					startActivity(intent4);
					Log.i("zl", "4");
					break;
				case 4:
					Intent intent5 = new Intent(InvestorRelationship.this, BuyBrokerStatistics.class);
					startActivity(intent5);
					Log.i("zl", "5");
					break;
				case 5:
					Intent intent6 = new Intent(InvestorRelationship.this, SellerBrokerStatistics.class);
					startActivity(intent6);
					Log.i("zl", "6");
					break;
				default:
					break;
				}

			}
		});
	}

	private void setDialogStockData(List<Map<String, Object>> mapList) {
		// Rows are rebuilt for any non-null list; a null list leaves the rows already shown.
		if (mDialogLayout != null && mapList != null) {
			// The unit button is enabled again here, and getItemView disables it once more if a
			// MYSTOCK row is present.
			mDialogLayout.removeAllViews();
			int size = mapList.size();
			mUnitBtn.setEnabled(true);
			mUnitBtn.setTextColor(getResources().getColor(R.color.button));
			for (int i = 0; i < size; i++) {
				Map<String, Object> map = mapList.get(i);
				mDialogLayout.addView(getItemView(map));
			}
		}
		if (mMspStatus != null) {
			if (Tool.instance().getBoolean(Tool.instance().getString(mMspStatus.get("email")))) {
				// Cleared before setChecked when the box will change, so the checkbox listener
				// does not send the value straight back to the server.
				mMailBool = mMailBox.isChecked();
				mMailBox.setChecked(true);
			}
			// The sms flag only sets mSmsBool; no view changes here.
			if (Tool.instance().getBoolean(Tool.instance().getString(mMspStatus.get("sms")))) {
				mSmsBool = false;
			}
		}
	}

	/**
	 * Builds one subscription row. Only rows whose keytype is STOCK get text, but every row gets
	 * the delete action.
	 */
	private NewsGatherItemView getItemView(Map<String, Object> map) {
		NewsGatherItemView mItemView = new NewsGatherItemView(this);
		mItemView.getmLayout().setPadding(0, getResources().getDimensionPixelOffset(R.dimen.font10), 0,
				getResources().getDimensionPixelOffset(R.dimen.font10));
		if (Tool.instance().getString(map.get("keytype")).equalsIgnoreCase("STOCK")) {
			String stkcode = Tool.instance().getString(map.get("keyword"));
			// The MYSTOCK keyword shows a fixed label instead of a code, and the unit-subscribe
			// button is disabled while that row exists.
			if (stkcode.equals("MYSTOCK")) {
				mItemView.getmNewsItem1().setText(getResources().getString(R.string.optionalUnitStockEvent));
				mUnitBtn.setEnabled(false);
				mUnitBtn.setTextColor(getResources().getColor(R.color.gray));
			} else {
				mItemView.getmNewsItem1().setText(stkcode);
			}
		}
		mItemView.getmNewsItem3().setText(R.string.deleteLine);
		mItemView.getmNewsItem1().setTextColor(Color.BLACK);
		mItemView.getmNewsItem3().setTextColor(Color.GRAY);
		mItemView.getmNewsItem3().setGravity(Gravity.RIGHT);
		mItemView.getmNewsItem3().setPadding(0, 0, getResources().getDimensionPixelOffset(R.dimen.font10), 0);
		mItemView.getmNewsItem3().setOnClickListener(new StockDeleteClick(map, mItemView));
		return mItemView;
	}

	/**
	 * The organization-count popup is built once and reused. Its items come from the meetingType
	 * string array.
	 */
	private void getTiltePopupWindow() {
		View parentView = getWindow().getDecorView();
		if (mTitleWindow == null) {
			View view = LayoutInflater.from(this).inflate(R.layout.text_popupwindow_view, null, false);
			mTitleWindow = Tool.instance().getPopupWindow(view, this);
			mTitleWindow.setAnimationStyle(R.style.dialogAnimationLR);
			mTitleWindow.setOutsideTouchable(true);
			initTitleDialog(view);
			mTitleWindow.showAtLocation(parentView, Gravity.CENTER, 0, 0);
		} else {
			mTitleWindow.showAtLocation(parentView, Gravity.CENTER, 0, 0);
		}
	}

	private void initTitleDialog(View view) {

		View mOutsideView = view.findViewById(R.id.id_outsideView);
		LinearLayout mLayout = (LinearLayout) view.findViewById(R.id.id_dialogLayout);
		mOutsideView.setOnClickListener(this);

		String[] titleArr = getBrokerNumArray();
		if (titleArr != null && titleArr.length > 0) {
			for (int i = 0; i < titleArr.length; i++) {
				NewsGatherItemView mItemView = new NewsGatherItemView(this);
				mItemView.getmLayout().setPadding(0, getResources().getDimensionPixelOffset(R.dimen.font10), 0,
						getResources().getDimensionPixelOffset(R.dimen.font10));
				mItemView.getmNewsItem1().setText(titleArr[i]);
				mItemView.getmNewsItem3().setVisibility(View.GONE);
				// Each item remembers its own text and index, and ItemOnclick uses them.
				mItemView.setOnClickListener(new ItemOnclick(titleArr[i], i));
				mLayout.addView(mItemView);
			}
		}
	}

	private String[] getBrokerNumArray() {
		String[] array = getResources().getStringArray(R.array.meetingType);
		return array;
	}

	/**
	 * Maps the chosen item to mOrgPosition. Index 0 clears the filter to 0; any other index i
	 * gives i + 4. For example, index 1 gives 5 and index 3 gives 7.
	 */
	private class ItemOnclick implements View.OnClickListener {
		private String mString;
		private int mPosition;

		private ItemOnclick(String mString, int mPosition) {
			this.mString = mString;
			this.mPosition = mPosition;
		}

		@Override
		public void onClick(View v) {
			mDialogOrganizationNum.setText(mString);
			if (mPosition == 0) {
				mOrgPosition = 0;
			} else {
				mOrgPosition = mPosition + 4;
			}
			if (mTitleWindow != null && mTitleWindow.isShowing()) {
				mTitleWindow.dismiss();
			}
		}
	}

	/**
	 * Deletes one subscription. The row is removed only after the server answers with ret > 0, and
	 * the list is reloaded, which rebuilds the rows anyway.
	 */
	private class StockDeleteClick implements View.OnClickListener {
		private Map<String, Object> mMap;
		private NewsGatherItemView mItemView;

		private StockDeleteClick(Map<String, Object> map, NewsGatherItemView mItemView) {
			this.mMap = map;
			this.mItemView = mItemView;
		}

		@Override
		public void onClick(View v) {
			Map<String, String> map = new HashMap<String, String>();
			map.put("keytype", Tool.instance().getString(mMap.get("keytype")));
			map.put("keyword", Tool.instance().getString(mMap.get("keyword")));
			new BaseAsyncTask(InvestorRelationship.this, HttpUtil.INVRELA_DELETE_SUB_CLICK_QUOTE, map, false, mDeleteSubHandler).execute();
		}

		/**
		 * Each row's listener has its own handler, so mItemView refers to the row whose delete was
		 * clicked.
		 */
		private Handler mDeleteSubHandler = new Handler() {
			@Override
			public void handleMessage(Message msg) {
				super.handleMessage(msg);
				if (msg.what == ConVaule.SUCCESS) {
					try {
						JSONObject jsonObject = new JSONObject(msg.obj.toString());
						if (jsonObject.has("ret") && jsonObject.getInt("ret") > 0) {
							Tool.instance().showTextToast(InvestorRelationship.this, Tool.instance().getString(jsonObject.getString("message")));
							new BaseAsyncTask(InvestorRelationship.this, HttpUtil.INVRELA_SUBS_CLICK_QUOTE, null, false, mListSubsHandler).execute();
							mDialogLayout.removeView(mItemView);
						}
					} catch (Exception e) {
						e.printStackTrace();
					}
				}
			}
		};
	}



}
